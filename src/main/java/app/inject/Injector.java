/*
 * Single-method contract that receives one target object and returns nothing.
 */
package app.inject;

public interface Injector {
    void inject(Object obj);
}

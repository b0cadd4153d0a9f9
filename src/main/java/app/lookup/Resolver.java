/*
 * Contract that produces an object from the DependencyLocator it is given, as returned by
 * ComponentLocator's search.
 */
package app.lookup;

public interface Resolver {
    Object get(DependencyLocator dependencyLocator);
}

/*
 * Abstract ValueHolder subtype whose constructor only passes the value up.
 */
package app.belneno;

public abstract class ValueBase extends ValueHolder {
    protected ValueBase(Object value) {
        super(value);
    }
}

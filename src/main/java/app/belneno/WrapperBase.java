/*
 * Abstract ValueHolder subtype whose constructor only passes the value up.
 */
package app.belneno;

public abstract class WrapperBase extends ValueHolder {
    protected WrapperBase(Object value) {
        super(value);
    }
}

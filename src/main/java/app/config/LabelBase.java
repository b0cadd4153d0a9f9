/*
 * Abstract base whose subclasses take a text label through setLabel.
 */
package app.config;

public abstract class LabelBase {
    public abstract void setLabel(String label);
}

/*
 * Keeps the label from the latest setLabel call in a private field.
 */
package app.config;

class LabelHolder extends LabelBase{
    private String label;

    @Override
    public void setLabel(String label) {
        this.label = label;

    }
}

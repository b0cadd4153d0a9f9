/*
 * Default factory whose create returns a new LabelHolder on each call.
 */
package app.config;

class DefaultConfigHolder extends ConfigHolder{
    @Override
    public LabelBase create() {
        return new LabelHolder();
    }

}

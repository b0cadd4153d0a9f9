/*
 * Lazily creates one shared DefaultConfigHolder on the first getInstance call; subclasses supply
 * LabelBase objects through create.
 */
package app.config;

public abstract class ConfigHolder {
    private static ConfigHolder instance;
    public static ConfigHolder getInstance(){
        if(instance == null){
            instance = new DefaultConfigHolder();
        }return instance;
    }
    public abstract LabelBase create();
}

/*
 * Exposes one private Object instance that can serve as a unique identity marker.
 */
package app.lookup;

public abstract class Sentinel {
    private static final Object marker = new Object();

    public static final Object getMarker() {
        return marker;
    }
}

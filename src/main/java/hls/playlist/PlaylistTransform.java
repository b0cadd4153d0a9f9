/*
 * Defines one operation that combines the implementing object with a list and returns the
 * resulting object.
 */
package hls.playlist;

import java.util.List;

public interface PlaylistTransform {
    Object apply(List list);
}

/*
 * Declares an empty abstract class with no members or behavior.
 */
package map.render;

public abstract class MapRendererBase {
}

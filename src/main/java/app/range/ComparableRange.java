/*
 * Adds no members; inherits only the start and inclusive end accessors of RangeBounds.
 */
package app.range;

public interface ComparableRange extends RangeBounds {
}

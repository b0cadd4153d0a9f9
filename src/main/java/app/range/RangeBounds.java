/*
 * Exposes a range's lower bound and its inclusive upper bound as Comparable values.
 */
package app.range;

public interface RangeBounds {
    Comparable getStart();
    Comparable getEndInclusive();
}

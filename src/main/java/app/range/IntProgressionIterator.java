/*
 * Yields first, first plus step, and so on up to last, one int per nextInt call.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
  private final int step;
  private final int last;
  private boolean hasRemaining;
  private int next;

  public IntProgressionIterator(int first, int last, int step) {
    this.step = step;
    this.last = last;
    hasRemaining = (step > 0) ? (first <= last) : (first >= last);
    // With nothing to yield, next holds last, so the first nextInt reaches the else branch and
    // throws.
    next = hasRemaining ? first : last;
  }

  @Override
  public boolean hasNext() {
    return hasRemaining;
  }

  @Override
  public int nextInt() {
    int value = next;
    // Reaching last exactly ends the run, so last must lie a whole number of steps from first.
    if (value != last) {
      next += step;
    } else {
      if (!hasRemaining) {
        throw new NoSuchElementException();
      }
      hasRemaining = false;
    }
    return value;
  }
}

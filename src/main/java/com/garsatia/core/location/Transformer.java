package com.garsatia.core.location;

import sg.b_2;

/**
 * Implementations return a plain Object, so callers must cast the result to whatever type they
 * expect.
 */
public interface Transformer {

  /**
   * The single argument is the only input the conversion receives.
   */
  public abstract Object convert(b_2 continuation);
}

package appnative;

import com.bellelor.pizzahut.R;

/** The app's themes, as the native screens set them. */
public final class Styles {
  /**
   * The theme's resource id is exposed here so native screens can set it without reaching into R.
   */
  public static final int AppTheme = R.style.AppTheme;

  private Styles() {}
}

/*
 * Holds integer resource ids for the dimensions used by fast scrolling and by item-touch drag
 * scrolling and swipe-escape velocity.
 */
package recyclerview.res;

public abstract class DimenIds {
    public static int fastscroll_default_thickness = 2131165409;
    public static int fastscroll_margin = 2131165410;
    public static int fastscroll_minimum_range = 2131165411;
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165422;
    public static int item_touch_helper_swipe_escape_max_velocity = 2131165423;
    public static int item_touch_helper_swipe_escape_velocity = 2131165424;
}

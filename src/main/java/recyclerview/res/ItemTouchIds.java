/*
 * Holds the single integer id named item_touch_helper_previous_elevation.
 */
package recyclerview.res;

public abstract class ItemTouchIds {
    public static int item_touch_helper_previous_elevation = 2131362265;
}

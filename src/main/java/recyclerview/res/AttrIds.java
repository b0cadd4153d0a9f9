/*
 * Holds integer resource ids for RecyclerView attributes, such as the fast-scroll drawables, the
 * layout manager, the span count and the stacking order.
 */
package recyclerview.res;

public abstract class AttrIds {
    /**
     * The five fast-scroll ids are consecutive and match entries 3 to 7 of
     * RecyclerViewStyleable.RecyclerView.
     */
    public static int fastScrollEnabled = 2130969143;
    public static int fastScrollHorizontalThumbDrawable = 2130969144;
    public static int fastScrollHorizontalTrackDrawable = 2130969145;
    public static int fastScrollVerticalThumbDrawable = 2130969146;
    public static int fastScrollVerticalTrackDrawable = 2130969147;
    public static int layoutManager = 2130969339;
    public static int recyclerViewStyle = 2130969788;
    public static int reverseLayout = 2130969802;
    public static int spanCount = 2130969907;
    public static int stackFromEnd = 2130969923;
}

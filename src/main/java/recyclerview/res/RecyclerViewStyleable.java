/*
 * Pairs an array of RecyclerView attribute ids with index constants that give each attribute's
 * position in that array, for reading styled attributes from a TypedArray.
 */
package recyclerview.res;

public abstract class RecyclerViewStyleable {
    /**
     * Order matters, because each RecyclerView_ constant below is an index into this array. For
     * example, RecyclerView_spanCount is 10, the slot holding the same value as AttrIds.spanCount.
     */
    public static int[] RecyclerView = {16842948, 16842987, 16842993, 2130969143, 2130969144, 2130969145, 2130969146,
            2130969147, 2130969339, 2130969802, 2130969907, 2130969923};
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    /**
     * Left at the default of 0, which is the array's first slot.
     */
    public static int RecyclerView_android_orientation;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;
}

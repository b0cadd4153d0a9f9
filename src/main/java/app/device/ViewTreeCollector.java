/*
 * Flattens a view hierarchy into a list by breadth-first traversal. The FIFO queue yields the root
 * first, then each level's children in child-index order, and views that are not groups are
 * leaves.
 */
package app.device;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class ViewTreeCollector {
    public static List collectViews(View view) {
        ArrayList arrayList = new ArrayList();
        LinkedList linkedList = new LinkedList();
        linkedList.add(view);
        while (!linkedList.isEmpty()) {
            // Taking the queue head each time is what makes the order breadth-first. A null root
            // comes back as a one-element list holding null, since instanceof is false for null.
            View current = (View) linkedList.remove();
            arrayList.add(current);
            if (current instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) current;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    linkedList.add(viewGroup.getChildAt(i));
                }
            }
        }
        return arrayList;
    }
}

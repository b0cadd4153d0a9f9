/*
 * Offers one shared instance whose methods pass a view's identity, position, size and child slots
 * straight through to a ViewStructure, so callers can build the node tree for autofill or assist.
 */
package R;

import android.view.ViewStructure;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ViewStructureCompat {
    public static final ViewStructureCompat INSTANCE = new ViewStructureCompat();

    private ViewStructureCompat() {
    }

    public final void setIdentity(@NotNull ViewStructure structure, int viewId, @Nullable String packageName,
            @Nullable String typeName, @Nullable String entryName) {
        structure.setId(viewId, packageName, typeName, entryName);
    }

    public final void setDimensions(@NotNull ViewStructure structure, int left, int top, int scrollX, int scrollY, int width, int height) {
        // The arguments keep ViewStructure.setDimens order: position within the parent, then
        // scroll offset, then size.
        structure.setDimens(left, top, scrollX, scrollY, width, height);
    }

    @Nullable
    public final ViewStructure createChild(@NotNull ViewStructure viewStructure, int index) {
        // index must be below the slot count already reserved through the child-count calls, such
        // as addChildren.
        return viewStructure.newChild(index);
    }

    public final int addChildren(@NotNull ViewStructure viewStructure, int childCount) {
        // Returns the index of the first new slot. For example, with 2 slots present, adding 3
        // returns 2, and slots 2 to 4 are then filled through createChild.
        return viewStructure.addChildCount(childCount);
    }
}

/*
 * Defines a subtype of Android Menu that adds no members of its own.
 */
package menu;

import android.view.Menu;

public interface MenuWrapper extends Menu {
}

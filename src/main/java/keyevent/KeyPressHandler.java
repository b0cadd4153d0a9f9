/*
 * A modifier node that receives key-down and key-up events, returning a boolean for each.
 */
package keyevent;

import android.view.KeyEvent;

import modifier.ModifierNode;

public interface KeyPressHandler extends ModifierNode {

    boolean handleKeyDown(KeyEvent keyEvent);

    boolean handleKeyUp(KeyEvent keyEvent);
}

/*
 * Converts Android KeyEvents into this package's key value and event type, and forwards the Ctrl
 * and Shift modifier queries unchanged.
 */
package keyevent;

public abstract class KeyEventUtils
{
    /**
     * The key code goes through KeyConverter.toKey, which places it in the upper 32 bits of the
     * long.
     */
    public static final long getKey(android.view.KeyEvent keyEvent) {
        return KeyConverter.toKey(keyEvent.getKeyCode());
    }

    /**
     * On android.view.KeyEvent, action 0 is ACTION_DOWN and 1 is ACTION_UP. Any other action, such
     * as ACTION_MULTIPLE, maps to the unknown type.
     */
    public static final int getType(android.view.KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        if (action != 0) {
            if (action != 1) {
                return KeyEventType.Companion.getUnknown();
            }
            return KeyEventType.Companion.getKeyUp();
        }
        return KeyEventType.Companion.getKeyDown();
    }

    public static final boolean isCtrlPressed(android.view.KeyEvent keyEvent) {
        return keyEvent.isCtrlPressed();
    }

    public static final boolean isShiftPressed(android.view.KeyEvent keyEvent) {
        return keyEvent.isShiftPressed();
    }
}

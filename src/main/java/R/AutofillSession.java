package R;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * Keeps entries in insertion order, keyed by integer id.
 */
public final class AutofillSession {
    private final Map entries = new LinkedHashMap();

    /**
     * The value argument is not used, and the method always returns null.
     */
    public final Unit dispatch(int id, String value) {
        // Looks up the entry registered under the id and hands it on.
        android.support.v4.media.session.b_2.a(this.entries.get(id));
        return null;
    }

    public final Map getEntries() {
        return this.entries;
    }
}

/*
 * Provides one shared instance whose methods each forward a single call to an Android
 * ViewStructure or AutofillValue. Callers use it to read a structure's autofill id, read a value's
 * text, test whether a value is a date, list, text or toggle, and set hints, id or type on a
 * structure.
 */
package R;

import android.view.ViewStructure;
import android.view.autofill.AutofillId;
import android.view.autofill.AutofillValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AutofillHelper {
    /**
     * The only instance, because the private constructor below blocks any other from being
     * created.
     */
    public static final AutofillHelper INSTANCE = new AutofillHelper();

    private AutofillHelper() {
    }

    @Nullable
    public final AutofillId getAutofillId(@NotNull ViewStructure viewStructure) {
        return viewStructure.getAutofillId();
    }

    @NotNull
    public final CharSequence getTextValue(@NotNull AutofillValue autofillValue) {
        return autofillValue.getTextValue();
    }

    public final boolean isDate(@NotNull AutofillValue autofillValue) {
        return autofillValue.isDate();
    }

    public final boolean isList(@NotNull AutofillValue autofillValue) {
        return autofillValue.isList();
    }

    public final boolean isText(@NotNull AutofillValue autofillValue) {
        return autofillValue.isText();
    }

    public final boolean isToggle(@NotNull AutofillValue autofillValue) {
        return autofillValue.isToggle();
    }

    public final void setAutofillHints(@NotNull ViewStructure viewStructure, @NotNull String[] hints) {
        viewStructure.setAutofillHints(hints);
    }

    /**
     * virtualId names a child node inside the host view identified by autofillId, so one host can
     * expose several virtual fields.
     */
    public final void setAutofillId(@NotNull ViewStructure viewStructure, @NotNull AutofillId autofillId, int virtualId) {
        viewStructure.setAutofillId(autofillId, virtualId);
    }

    /**
     * type is one of the View.AUTOFILL_TYPE constants and tells the service which kind of
     * AutofillValue this node takes.
     */
    public final void setAutofillType(@NotNull ViewStructure viewStructure, int type) {
        viewStructure.setAutofillType(type);
    }
}

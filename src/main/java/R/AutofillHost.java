/*
 * Ties a host View to an AutofillSession and to the platform AutofillManager. It looks up the
 * manager once, at construction, and marks the view as important for autofill.
 */
package R;

import android.view.View;
import android.view.autofill.AutofillManager;

public final class AutofillHost implements BackgroundStyle {
    private final View view;
    private final AutofillSession session;
    private final AutofillManager autofillManager;

    public AutofillHost(View hostView, AutofillSession session) {
        this.view = hostView;
        this.session = session;
        // Construction fails with IllegalStateException when the context yields no
        // AutofillManager, so every host that is built holds a non-null manager.
        AutofillManager manager = hostView.getContext().getSystemService(AutofillManager.class);
        if (manager == null) {
            throw new IllegalStateException("Autofill service could not be located.");
        }
        this.autofillManager = manager;
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES, so the system includes this view when it builds
        // the autofill structure.
        hostView.setImportantForAutofill(1);
    }

    public final AutofillManager getAutofillManager() {
        return autofillManager;
    }

    public final View getView() {
        return view;
    }

    public final AutofillSession getSession() {
        return session;
    }
}

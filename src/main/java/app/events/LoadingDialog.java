package app.events;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinning wait dialog the user cannot cancel; the caller dismisses it.
 */
public class LoadingDialog extends ProgressDialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static LoadingDialog show(Context context) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setIndeterminate(true);
        // Back and outside touches do not close it, so a missing dismiss leaves it up.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}

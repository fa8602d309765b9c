/*
 * Presets a ButtonDialog for a full card: a title, a message and an OK button whose null action
 * only dismisses.
 */
package app.events;

import android.content.Context;

import com.pritenia.photo.objectremove.R;

public class SdcardFullDialog extends ButtonDialog {
    public SdcardFullDialog(Context context) {
        super(context);
        this.setDialogTitle(context.getString(R.string.sdcard_full_title));
        this.setDescription(context.getString(R.string.sdcard_full_text));
        this.setPositiveButton(context.getString(R.string.ok), null);
    }
}

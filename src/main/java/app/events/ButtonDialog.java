/*
 * Provides a chainable dialog with up to three buttons, a title and a description, all taken from
 * alert_dialog and hidden at construction. Each setter makes its view visible and stores the text
 * and, for buttons, the action. The int overloads resolve a string resource and delegate to the
 * String versions. A button tap runs its stored action, if any, and then dismisses the dialog,
 * while a cancel listener covers back-key or outside-touch cancellation.
 */
package app.events;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritenia.photo.objectremove.R;

public class ButtonDialog extends Dialog implements View.OnClickListener {
    public interface ButtonAction {
        public void onClick();
    }

    protected Context mContext;

    protected TextView mDescriptionView;
    protected Button mOkButton;
    protected Button mCancelButton;
    protected Button mNeutralButton;
    protected TextView mTitleView;

    protected ButtonAction mPositiveListener;
    protected ButtonAction mNegativeListener;
    protected ButtonAction mNeutralListener;

    public ButtonDialog(Context context) {
        super(context, R.style.update_dialog);
        mContext = context;
        this.setContentView(R.layout.alert_dialog);

        mDescriptionView = findViewById(R.id.description_tv);
        mOkButton = findViewById(R.id.btn_ok);
        mCancelButton = findViewById(R.id.btn_cancel);
        mNeutralButton = findViewById(R.id.btn_neutral);
        mTitleView = findViewById(R.id.dialog_title);

        mOkButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
        mNeutralButton.setOnClickListener(this);

        // Everything starts hidden, so an element shows only once its setter is called; a dialog
        // with no button setters has no buttons at all.
        mOkButton.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
        mNeutralButton.setVisibility(View.GONE);
        mTitleView.setVisibility(View.GONE);
        mDescriptionView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickGuard.isFastClick() flags are dropped entirely: no action runs and the
        // dialog stays open.
        if (ClickGuard.isFastClick()) return;
        // The action runs before dismiss(); a null action, as SdcardFullDialog passes, just closes
        // the dialog.
        if (v.getId() == R.id.btn_ok) {
            if (mPositiveListener != null) {
                mPositiveListener.onClick();
            }
            dismiss();
        } else if( v.getId() == R.id.btn_cancel){
	        if(mNegativeListener != null){
		        mNegativeListener.onClick();
	        }
	        this.dismiss();
        }else if( v.getId() == R.id.btn_neutral){
	        if(mNeutralListener != null){
		        mNeutralListener.onClick();
	        }
	        this.dismiss();
        }
    }

    /**
     * Calling it again replaces both the label and the action, since only one positive action is
     * stored.
     */
    public ButtonDialog setPositiveButton(String text, ButtonAction listener) {
        mOkButton.setVisibility(View.VISIBLE);
        mOkButton.setText(text);
        mPositiveListener = listener;
        return this;
    }

    public ButtonDialog setPositiveButton(int strID, ButtonAction listener) {
        return setPositiveButton(mContext.getString(strID), listener);
    }

    public ButtonDialog setNegativeButton(String text, ButtonAction listener) {
        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setText(text);
        mNegativeListener = listener;
        return this;
    }

    public ButtonDialog setNegativeButton(int strID, ButtonAction listener) {
        return setNegativeButton(mContext.getString(strID), listener);
    }

	public ButtonDialog setNeutralButton(String text, ButtonAction listener) {
		mNeutralButton.setVisibility(View.VISIBLE);
		mNeutralButton.setText(text);
		mNeutralListener = listener;
		return this;
	}

    /**
     * Only cancellation (back key or outside touch) reaches this listener; button taps call
     * dismiss(), which does not report a cancel.
     */
    public ButtonDialog setCancelListener(DialogInterface.OnCancelListener listener) {
        this.setOnCancelListener(listener);
        return this;
    }

	public ButtonDialog setNeutralButton(int strID, ButtonAction listener) {
		return setNeutralButton(mContext.getString(strID), listener);
	}

    public ButtonDialog setDescription(String text) {
        mDescriptionView.setVisibility(View.VISIBLE);
        mDescriptionView.setText(text);
        return this;
    }

    public ButtonDialog setDescription(int strID) {
        return setDescription(mContext.getString(strID));
    }

    /**
     * Only changes alignment and does not make the description visible, so setDescription is still
     * needed.
     */
    public ButtonDialog setDescriptionGravity(int gravity) {
        mDescriptionView.setGravity(gravity);
        return this;
    }

    public ButtonDialog setDialogTitle(String title) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(title);
        return this;
    }

    public ButtonDialog setDialogTitle(int strID) {
        return setDialogTitle(mContext.getString(strID));
    }
}

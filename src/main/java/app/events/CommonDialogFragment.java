/*
 * Serves as the abstract base for option and message dialog fragments. onCreateView inflates one
 * shared layout and hooks up a radio group, and subclasses then fill it through setTitle, the
 * description setters, addRadioOption, setCancelText and setEnterText. Every such setter reads
 * mRootView, so it must run after onCreateView. User input comes back through overridable hooks:
 * onRadioChecked for radio choices, onOptionClicked for plain option rows, and onCancelClicked and
 * onEnterClicked for the bottom buttons.
 */
package app.events;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pritenia.photo.objectremove.R;

public abstract class CommonDialogFragment extends DialogFragment implements DialogInterface.OnCancelListener, View.OnTouchListener {

    /**
     * When true, a tap on a plain option row dismisses the dialog right after onOptionClicked;
     * setting it false keeps the dialog open.
     */
    protected boolean mAutoDismiss = true;

    private LayoutInflater mInflater;
    private View mRootView;
    private RadioGroup mRadioGroup;
    /**
     * Set by either setTitle overload; applyDescriptionPadding reads it at the moment a
     * description is set.
     */
    private boolean mHasTitle;

    private RadioGroup.OnCheckedChangeListener mCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            onRadioChecked(checkedId);
        }
    };

    /**
     * Attached only to rows added with radio set to false; radio rows report through
     * mCheckListener instead.
     */
    private View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onOptionClicked(v.getId());
            if (mAutoDismiss) {
                dismiss();
            }
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.more_icon_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so addRadioOption can inflate option rows later.
        mInflater = inflater;
        mRootView = inflater.inflate(R.layout.common_dialog_fragment_layout, container, false);
        mRadioGroup = mRootView.findViewById(R.id.radio_selector_group);
        mRadioGroup.setOnCheckedChangeListener(mCheckListener);
        return mRootView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a touch on the fragment's own root view dismisses; touches on other views are not
        // consumed.
        if (v == getView()) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // With no manager this does nothing rather than show the dialog.
        if (manager == null) {
            return;
        }

        FragmentTransaction transaction = manager.beginTransaction();
        if (transaction == null) {
            return;
        }

        // A fragment not attached yet is added; one attached to a finishing activity is skipped.
        // Committing with state loss avoids an exception when the activity has already saved its state.
        if (getActivity() == null || !getActivity().isFinishing()) {
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存状态
    }

    /**
     * Both setTitle overloads show the title view and set mHasTitle, which changes how later
     * description setters pad, so the title should be set first.
     */
    protected void setTitle(int titleResId) {
        TextView title = mRootView.findViewById(R.id.common_dialog_tile_text_view);
        if (title != null) {
            title.setText(titleResId);
            title.setVisibility(View.VISIBLE);
            mHasTitle = true;
        }
    }

    protected void setTitle(String titleStr) {
        TextView title = mRootView.findViewById(R.id.common_dialog_tile_text_view);
        if (title != null) {
            title.setText(titleStr);
            title.setVisibility(View.VISIBLE);
            mHasTitle = true;
        }
    }

    protected void setDescriptionRes(int descRes) {
        TextView description = mRootView.findViewById(R.id.common_dialog_description_text_view);
        if (description != null) {
            description.setText(descRes);
            applyDescriptionPadding(description);
            description.setVisibility(View.VISIBLE);
        }
    }

    protected void setDescription(String description) {
        TextView descriptionTv = mRootView.findViewById(R.id.common_dialog_description_text_view);
        if (descriptionTv != null) {
            descriptionTv.setText(description);
            applyDescriptionPadding(descriptionTv);
            descriptionTv.setVisibility(View.VISIBLE);
        }
    }

    protected void setDescriptionWithGravity(int descRes, int gravity) {
        TextView descriptionTv = mRootView.findViewById(R.id.common_dialog_description_text_view);
        if (descriptionTv != null) {
            descriptionTv.setText(descRes);
            descriptionTv.setGravity(gravity);
            applyDescriptionPadding(descriptionTv);
            descriptionTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a dialog without a title gets vertical padding of large_item_spacing above and below
     * the description. With a title the view's padding is left as it is, and a title set after the
     * description does not undo padding already applied.
     */
    private void applyDescriptionPadding(TextView descriptionTv) {
        if (!mHasTitle) {
            int paddingVertical = (int) getResources().getDimension(R.dimen.large_item_spacing);
            descriptionTv.setPadding(0, paddingVertical, 0, paddingVertical);
        }
    }

    /**
     * @param id
     * @param title
     * @param radio true:RadioButton false :button
     */
    protected void addRadioOption(int id, int title, boolean radio) {
        // radio true inflates a checkable row whose selection the group reports to onRadioChecked;
        // false inflates a plain row that calls onOptionClicked and, with mAutoDismiss, dismisses.
        // Both layouts need a RadioButton root because of the cast, and the given id is what the
        // hooks receive, so ids should be unique within the group.
        RadioButton selector;
        if (radio) {
            selector = (RadioButton) mInflater.inflate(R.layout.common_dialog_radio_button_item, null);
        } else {
            selector = (RadioButton) mInflater.inflate(R.layout.common_dialog_normal_button_item, null);
            selector.setOnClickListener(mItemClickListener);
        }
        selector.setId(id);
        selector.setText(title);
        mRadioGroup.addView(selector, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRadioGroup.setVisibility(View.VISIBLE);
    }

    protected void setOptionChecked(int id, boolean isChecked) {
        // Expects an id added through addRadioOption; checking a button that belongs to the group
        // also goes through mCheckListener, so onRadioChecked runs for it.
        RadioButton button = mRadioGroup.findViewById(id);
        button.setChecked(isChecked);
    }

    /**
     * Sets only the text and the handler, and the cancel view's visibility comes from the layout.
     * A tap calls onCancelClicked and then dismiss.
     */
    protected void setCancelText(int resId) {
        TextView cancelTextView = mRootView.findViewById(R.id.custom_dialog_cancel_text_view);
        if (cancelTextView == null) {
            return;
        }
        cancelTextView.setText(resId);
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
                dismiss();
            }
        });
    }

    /**
     * Unlike the cancel view, this view and the bottom divider are made visible here, so the enter
     * button appears only when this is called.
     */
    protected void setEnterText(int resId) {
        TextView enterTextView = mRootView.findViewById(R.id.custom_dialog_enter_text_view);
        if (enterTextView == null) {
            return;
        }
        enterTextView.setVisibility(View.VISIBLE);
        enterTextView.setText(resId);
        enterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onEnterClicked();
                dismiss();
            }
        });
        mRootView.findViewById(R.id.custom_dialog_bottom_divider).setVisibility(View.VISIBLE);
    }

    protected void onRadioChecked(int id) {
    }

    /**
     * The default already dismisses, and the click handler dismisses again afterwards, so
     * overrides need not.
     */
    protected void onCancelClicked() {
        dismiss();
    }

    protected void onEnterClicked() {
        dismiss();
    }

    protected void onOptionClicked(int id) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    /**
     * Nothing in this class calls these callback interfaces.
     */
    public interface CancelCallback {
        void onCancel();
    }

    public interface EnterListener {
        void onEnter();
    }

    public interface OptionSelectedListener {
        void onOptionSelected(int resId);
    }

    public interface CancelButtonListener {
        void onCancelButton();
    }

}

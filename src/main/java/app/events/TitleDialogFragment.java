/*
 * Shows a one-button message dialog whose title, subtitle and button label come from the fragment
 * arguments; an empty or missing title hides the title view, and tapping the button only
 * dismisses.
 */
package app.events;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritenia.photo.objectremove.R;

public class TitleDialogFragment extends DialogFragment {

    public static final String TITLE = "title";
    public static final String SUB_TITLE_KEY = "sub_title";
    public static final String BUTTON_TEXT_KEY = "button_text";

    private String mTitle;
    private String mSubTitle;
    private String mButtonText;

    private View mRootView;
    private TextView mTitleView;
    private TextView mSubTitleView;
    private TextView mOkView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.more_icon_dialog);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(TITLE);
            // The default applies when a key is missing, so the subtitle and button label come out
            // empty rather than null; without any arguments all three stay null.
            mSubTitle = bundle.getString(SUB_TITLE_KEY, "");
            mButtonText = bundle.getString(BUTTON_TEXT_KEY, "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.common_alert_dialog, container, false);
        bindViews(mRootView);
        return mRootView;
    }

    private void bindViews(View view) {
        mTitleView = view.findViewById(R.id.dialog_title);
        if (TextUtils.isEmpty(mTitle)) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(mTitle);
        }

        mSubTitleView = view.findViewById(R.id.dialog_sub_title);
        mSubTitleView.setText(mSubTitle);
        mOkView = view.findViewById(R.id.btn_ok);
        mOkView.setText(mButtonText);

        // The method reference matches View.OnClickListener's single method, so onOkClicked
        // receives the tapped view.
        mOkView.setOnClickListener(this::onOkClicked);
    }

    private void onOkClicked(View view) {
        dismiss();
    }
}

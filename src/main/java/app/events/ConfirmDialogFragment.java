/*
 * Shows a two-button confirm dialog whose title and message come from the fragment arguments under
 * TITLE and INFO_KEY. onCreate reads them before onCreateView binds them into
 * common_confirm_dialog. Button taps are only forwarded to a ConfirmListener: confirm for the
 * confirm view, reject for the cancel view.
 */
package app.events;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritenia.photo.objectremove.R;

public class ConfirmDialogFragment extends DialogFragment {

    public static final String TITLE = "title";
    public static final String INFO_KEY = "info";

    private String mInfo;
    private String mTitle;

    private View mRootView;
    private TextView mTitleView;
    private TextView mInfoView;
    private TextView mConfirmView;
    private TextView mCancelView;

    /**
     * Held only in this instance, not in the arguments, so it must be set through
     * setConfirmListener on the instance that is shown; while it is null both buttons do nothing.
     */
    private ConfirmListener mListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.more_icon_dialog);

        // Without arguments both strings stay null and the views show no text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString(TITLE);
            mInfo = bundle.getString(INFO_KEY);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.common_confirm_dialog, container, false);
        bindViews(mRootView);
        return mRootView;
    }

    private void bindViews(View view) {
        mTitleView = view.findViewById(R.id.dialog_title);
        mInfoView = view.findViewById(R.id.dialog_info);
        mConfirmView = view.findViewById(R.id.btn_confirm);
        mCancelView = view.findViewById(R.id.btn_cancel);

        mTitleView.setText(mTitle);
        mInfoView.setText(mInfo);
        // Neither handler calls dismiss, so the dialog stays open after a tap unless the listener
        // closes it.
        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.confirm();
                }
            }
        });
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.reject();
                }
            }
        });
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.mListener = listener;
    }

    public interface ConfirmListener {
        void confirm();
        void reject();
    }
}

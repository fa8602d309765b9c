/*
 * Builds and shows a modal dialog whose content string is formatted with the two document names,
 * then made clickable where those names appear. Taps on the names go to the LinkListener, and the
 * two buttons dismiss the dialog and then call the AgreeListener. Both listeners come from the
 * Builder and are fixed once built.
 */
package app.events;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.pritenia.photo.objectremove.R;

/**
 * The consent dialog: the user agreement and privacy policy as links, agree and disagree. It cannot
 * be cancelled, so it closes only through its two buttons.
 */
public class AgreementDialog {

    public interface AgreeListener {
        void onAgree();

        void onDisagree();
    }

    public interface LinkListener {
        void onUserAgreementClick();

        void onPrivacyPolicyClick();
    }

    private final AgreeListener agreeListener;
    private final LinkListener linkListener;

    /**
     * Neither listener is checked for null when it is called, so a builder must set both before
     * the dialog's links or buttons are tapped.
     */
    private AgreementDialog(Builder builder) {
        agreeListener = builder.agreeListener;
        linkListener = builder.linkListener;
    }

    public void show(Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.agreement_dialog);
        dialog.setCancelable(false);

        String userAgreement = activity.getString(R.string.agreement_user_agreement);
        String privacyPolicy = activity.getString(R.string.agreement_privacy_policy);
        // The two names are formatted into the content, so link can find them again by their text.
        SpannableString text = new SpannableString(activity.getString(R.string.agreement_dialog_content, userAgreement, privacyPolicy));
        link(text, userAgreement, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linkListener.onUserAgreementClick();
            }
        });
        link(text, privacyPolicy, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                linkListener.onPrivacyPolicyClick();
            }
        });
        TextView contentView = dialog.findViewById(R.id.agreement_dialog_content);
        contentView.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, and
        // the links would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());

        // The dialog is dismissed first, so it is already gone whatever the listener then does,
        // such as finishing the activity.
        dialog.findViewById(R.id.agreement_agree).setOnClickListener(v -> {
            dialog.dismiss();
            agreeListener.onAgree();
        });
        dialog.findViewById(R.id.agreement_disagree).setOnClickListener(v -> {
            dialog.dismiss();
            agreeListener.onDisagree();
        });
        dialog.show();
    }

    /**
     * Spans the first occurrence of part. For the content "Read A and B" and part "B", start is 11
     * and the span covers 11 to 12. The content must contain part, since indexOf gives -1
     * otherwise and setSpan rejects that range.
     */
    private static void link(SpannableString text, String part, ClickableSpan span) {
        int start = text.toString().indexOf(part);
        text.setSpan(span, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * A setter that is never called leaves its listener null.
     */
    public static class Builder {
        private AgreeListener agreeListener;
        private LinkListener linkListener;

        public Builder setAgreeListener(AgreeListener listener) {
            agreeListener = listener;
            return this;
        }

        public Builder setLinkListener(LinkListener listener) {
            linkListener = listener;
            return this;
        }

        public AgreementDialog build() {
            return new AgreementDialog(this);
        }
    }
}

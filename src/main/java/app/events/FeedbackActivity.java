/*
 * Checks the trimmed feedback text, and for non-empty text opens a mail composer through
 * ACTION_SENDTO with a mailto: Uri built from the feedback_email string, the lbl_feedback subject
 * and the text as body. The screen then sets its result and finishes.
 */
package app.events;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pritenia.photo.objectremove.R;

/**
 * 意见反馈: the text goes to a mail app, and the screen finishes with result
 * {@link MainActivity#REQUEST_FEEDBACK}.
 */
public class FeedbackActivity extends BaseActivity {

    private EditText contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        findViewById(R.id.feedback_back).setOnClickListener(v -> finish());
        contentView = findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(this::onSendClicked);
    }

    private void onSendClicked(View v) {
        // Trimming first means whitespace-only input counts as empty and is refused with the
        // feedback_empty toast.
        String text = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.lbl_feedback));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intent);
        // REQUEST_FEEDBACK is passed as the result code, so the caller sees it in
        // onActivityResult's resultCode.
        setResult(MainActivity.REQUEST_FEEDBACK);
        finish();
    }

    @Override
    protected String getPageName() {
        return "page_feedback";
    }
}

/*
 * show puts a title and text into the intent that starts this screen, and onCreate reads both back
 * into the title and text views; the back view only finishes the screen.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pritenia.photo.objectremove.R;

/**
 * Shows one document (user agreement, privacy policy, purchase instructions): its title and text.
 */
public class AgreementDetail extends BaseActivity {
    /**
     * show writes and onCreate reads under these two keys, so changing one key on only one side
     * leaves that extra unread.
     */
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_TEXT = "text";

    public static void show(Context context, String title, String text) {
        Intent intent = new Intent(context, AgreementDetail.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agreement_detail_activity);
        findViewById(R.id.agreement_detail_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.agreement_detail_title)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        ((TextView) findViewById(R.id.agreement_detail_text)).setText(getIntent().getStringExtra(EXTRA_TEXT));
    }

    @Override
    protected String getPageName() {
        return "page_agreement";
    }
}

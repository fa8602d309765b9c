/*
 * Reads the saved image's Uri from the launching intent's "share_uri" text extra, shows it with
 * Glide, and builds the share bar from the targets ShareTargetFactory reports as available. Each
 * share button hands that same Uri to its target. Back just finishes; "once more" returns to
 * MainActivity and finishes this page.
 */
package app.events;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pritenia.photo.objectremove.R;

/**
 * The result page after a save: shows the saved image (share_uri), a button per available share
 * target, and "once more", which goes back to MainActivity for the next photo.
 */
public class EditorActivity extends BaseActivity {

    private Uri shareUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_result_activity);
        String uriText = getIntent().getStringExtra("share_uri");
        // A missing extra leaves shareUri null: no image is loaded, and the share buttons still
        // pass null to their targets.
        shareUri = uriText == null ? null : Uri.parse(uriText);
        if (shareUri != null) {
            Glide.with(this).load(shareUri).into((ImageView) findViewById(R.id.result_image));
        }
        findViewById(R.id.result_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.result_once_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EditorActivity.this, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already in the task and closes
                // the activities above it, rather than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        });
        ViewGroup shareBar = findViewById(R.id.result_share_bar);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (final ShareTarget target : ShareTargetFactory.getAvailableTargets(this)) {
            // Inflating against shareBar without attaching gives the item the bar's layout params;
            // addView below attaches it, once per target.
            View item = inflater.inflate(R.layout.editor_share_item, shareBar, false);
            ((ImageView) item.findViewById(R.id.share_item_icon)).setImageResource(target.getIconRes());
            ((TextView) item.findViewById(R.id.share_item_name)).setText(target.getNameRes());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the saved Uri carries data here; the other share arguments are passed
                    // as null and false.
                    target.share(EditorActivity.this, shareUri, null, null, null, null, false);
                }
            });
            shareBar.addView(item);
        }
    }

    @Override
    protected String getPageName() {
        return "page_result";
    }
}

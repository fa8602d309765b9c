package app.events;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Asks the system for an image; the chosen one becomes MainActivity.uri and opens the editor with
 * the caller's "from" as its result source. A cancel just finishes.
 */
public class ImagePicker extends BaseActivity {

    private static final String FROM_KEY = "from";
    private static final int REQUEST_PICK = 1;

    public static void start(Activity activity, String from, Bundle extras) {
        Intent intent = new Intent(activity, ImagePicker.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Put after the extras, so a "from" among them is overwritten.
        intent.putExtra(FROM_KEY, from);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A picker recreated while the system one is open waits for its result.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pick, REQUEST_PICK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, or a result without data, finishes without opening the editor.
        if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // Stored in MainActivity's static field before the editor starts.
            MainActivity.uri = uri;
            ImageAdapterActivity.startEditor(this, uri, false, ImageAdapterActivity.defaultMode, getIntent().getStringExtra(FROM_KEY));
        }
        // Finishes in every case, so the picker never stays behind after the system picker closes.
        finish();
    }

    @Override
    protected String getPageName() {
        return "page_picker";
    }
}

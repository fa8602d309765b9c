package app.events;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritenia.photo.buy.BuyActivity;
import com.pritenia.photo.material.utils.ProductType;
import com.pritenia.photo.objectremove.R;

import java.io.File;
import java.io.IOException;

/**
 * Runs the editor of ImageAdapterActivity: its layout (top bar with back, undo and save, the
 * EditView, the panel container with the tool bar), the tools, the bars, the save flow and exit.
 */
public class EditorController {
    private static final String TAG = "EditorController";

    /**
     * The folder under the pictures folder that saved images go to.
     */
    static final String SAVE_FOLDER = "ObjectRemover";

    public interface EditorListener {
        void onExitRequested();
    }

    /**
     * Set once an image is shown: the host then reports each return to the editor.
     */
    public boolean needReport = false;

    private final Activity activity;
    private final EditView editView;
    private final ImageState imageState = new ImageState();
    private EditorListener listener;
    private EditTask editTask;

    private View topBar;
    private ViewGroup toolBar;
    private RelativeLayout panelContainer;
    /**
     * True from the start, as the bars are visible in the layout.
     */
    private boolean menuShown = true;

    public EditorController(Activity activity) {
        this.activity = activity;
        editView = new EditView(activity);
    }

    public void setEditorListener(EditorListener listener) {
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public EditView getEditView() {
        return editView;
    }

    public EditTask getEditTask() {
        return editTask;
    }

    public ImageState getImageState() {
        return imageState;
    }

    public RelativeLayout getPanelContainer() {
        return panelContainer;
    }

    /**
     * Sets the editor layout on the activity and fills the tool bar with one item per ProductType.
     */
    public void attach(Activity activity) {
        // This replaces the activity's whole content, so it must run before any bar or panel
        // method.
        activity.setContentView(R.layout.editor_layout);
        ViewGroup editContainer = activity.findViewById(R.id.editor_image_container);
        editContainer.addView(editView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        topBar = activity.findViewById(R.id.editor_top_bar);
        toolBar = activity.findViewById(R.id.topbar_layout);
        panelContainer = activity.findViewById(R.id.editor_panel_container);
        activity.findViewById(R.id.editor_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        activity.findViewById(R.id.editor_undo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView.getStore().canUndo()) {
                    editView.getStore().undo();
                    // Every undo marks the image unsaved, even one that returns to the saved
                    // state.
                    imageState.setSaved(false, null);
                }
            }
        });
        activity.findViewById(R.id.editor_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (ProductType type : ProductType.values()) {
            final FilterItem item = FilterItem.of(type);
            View itemView = inflater.inflate(R.layout.editor_filter_item, toolBar, false);
            ((ImageView) itemView.findViewById(R.id.filter_item_icon)).setImageResource(item.getIconRes());
            ((TextView) itemView.findViewById(R.id.filter_item_name)).setText(item.getNameRes());
            itemView.setTag(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyItem(item);
                }
            });
            toolBar.addView(itemView);
        }
        menuShown = true;
        // Only attach sets this, and nothing in this class clears it.
        needReport = true;
    }

    /**
     * A panel view went up above the tool bar: the bars must be showing for it.
     */
    public void onViewShown(View view) {
        // This only turns the bars on; bars already shown are left alone.
        if (!menuShown) {
            toggleMenu();
        }
    }

    public void onViewRemoved() {
        editView.invalidate();
    }

    public boolean isMenuShown() {
        return menuShown;
    }

    /**
     * Shows or hides the top bar and the tool bar.
     */
    public void toggleMenu() {
        menuShown = !menuShown;
        // Before attach there are no bars and only the flag flips; attach sets it back to true.
        if (topBar != null) {
            int visibility = menuShown ? View.VISIBLE : View.GONE;
            topBar.setVisibility(visibility);
            toolBar.setVisibility(visibility);
        }
    }

    public boolean hasChanges() {
        return imageState.hasUnsavedChanges();
    }

    public void showSaveDialog() {
        new ButtonDialog(activity)
                .setDialogTitle(R.string.editor_save_title)
                .setDescription(R.string.editor_save_message)
                .setPositiveButton(R.string.editor_save, new ButtonDialog.ButtonAction() {
                    @Override
                    public void onClick() {
                        save();
                    }
                })
                .setNegativeButton(R.string.editor_discard, new ButtonDialog.ButtonAction() {
                    @Override
                    public void onClick() {
                        exit();
                    }
                })
                .setNeutralButton(R.string.lbl_cancel, null)
                .show();
    }

    /**
     * Hands the exit to the listener when one is set; else frees the editor's cache and finishes.
     */
    public void exit() {
        // With a listener, the cache is not freed here; the listener owns the whole exit.
        if (listener != null) {
            listener.onExitRequested();
        } else {
            ImageCache.release(editView);
            activity.finish();
        }
    }

    public void handleError() {
        ToastUtil.showToast(R.string.open_error);
        activity.finish();
    }

    /**
     * The activity must be an ImageAdapterActivity, or the cast inside throws.
     */
    public void onBackPressed() {
        ((ImageAdapterActivity) activity).handleBackPress();
    }

    /**
     * Opens the tool of that type, or closes the open one for null.
     */
    public void selectProduct(ProductType type) {
        editView.setMode(type == null ? -1 : type.ordinal());
    }

    /**
     * Marks the tool bar item of mode (a ProductType ordinal, -1 for none) selected.
     */
    void markTool(int mode) {
        // Before attach there is no tool bar to mark.
        if (toolBar == null) {
            return;
        }
        for (int i = 0; i < toolBar.getChildCount(); i++) {
            View itemView = toolBar.getChildAt(i);
            // Every child needs the FilterItem tag that attach sets; any other child would throw
            // here.
            itemView.setSelected(((FilterItem) itemView.getTag()).getType().ordinal() == mode);
        }
    }

    public void applyItem(FilterItem item) {
        selectProduct(item.getType());
    }

    void startEditTask(Bitmap image, Bitmap mask, EditTask.Callback callback) {
        // The new task replaces the stored one, so getEditTask returns only the latest.
        editTask = new EditTask();
        editTask.start(image, mask, callback);
    }

    /**
     * A premium user's image is written at once; anyone else is sent to the buy page first
     * (REQUEST_BUY), and a purchase comes back through onPurchased.
     */
    public void save() {
        // Premium is checked on each save, so a purchase made elsewhere counts at once.
        if (PurchaseManager.getInstance().isPremium()) {
            saveImage();
        } else {
            Intent intent = new Intent(activity, BuyActivity.class);
            intent.putExtra(BuyActivity.FROM, BuyActivity.FUNCTION);
            activity.startActivityForResult(intent, ImageAdapterActivity.REQUEST_BUY);
        }
    }

    public void onPurchased() {
        saveImage();
    }

    /**
     * Writes the edited image as a JPEG to the pictures folder, marks it saved and opens the
     * result page with it.
     */
    private void saveImage() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_FOLDER);
        // mkdirs returns false when the folder already exists, so its result is not read.
        dir.mkdirs();
        // The millisecond time keeps apart the names of saves made at least a millisecond apart.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            BitmapSaver.save(editView.getBitmap(), 95, file.getPath());
        } catch (IOException e) {
            Logger.e(TAG, "save failed: " + e);
            ToastUtil.showToast(R.string.editor_save_failed);
            // On failure the image stays unsaved and the result page is not opened.
            return;
        }
        // Lets gallery apps see the new file. No callback is given, so the result page does not
        // wait for the scan.
        MediaScannerConnection.scanFile(activity, new String[]{file.getPath()}, null, null);
        // Marked saved only after the write succeeded.
        imageState.setSaved(true, Uri.fromFile(file));
        ((ImageAdapterActivity) activity).openEditorActivity(imageState.getSavedUri());
    }
}

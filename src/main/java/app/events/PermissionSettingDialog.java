/*
 * Shows a permission message with one action button and reports its use to Analytics under the
 * "cpr" event. A Builder collects the text, button label, width, style and listener. build derives
 * the dialog type from the button label, and the private constructor copies the settings and
 * inflates the layout. onCreate applies the content and the window width. show reports the display
 * and registers a receiver for system-dialog close broadcasts, which dismiss unregisters. Closes
 * by button, back key and home or recents are reported with rst values "btn", "back" and "home".
 */
package app.events;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritenia.photo.objectremove.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PermissionSettingDialog extends Dialog {
    private View mView;
    private Context mContext;
    private boolean cancelOnTouchOutside;
    private int mWidth;
    private TextView contentTextView;
    private String content;
    private int mIcon;
    private TextView saveView;
    private int saveTextRes;
    private PermissionDialogListener listener;
    private String type;
    private BroadcastReceiver closeReceiver;
    private String dialogType;

    private PermissionSettingDialog(Builder builder) {
        // Uses the style held on the builder; build calls the two-argument form directly with that
        // same style.
        this(builder, builder.mStyle);
    }

    private PermissionSettingDialog(Builder builder, int resStyle) {
        super(builder.mContext, resStyle);
        mContext = builder.mContext;
        cancelOnTouchOutside = builder.cancelOnTouchOutside;
        mWidth = builder.mWidth;
        content = builder.content;
        mIcon = builder.mIcon;
        // Inflated without a parent, so the root's layout size parameters are dropped; the
        // dialog's width comes from applyWindowWidth instead.
        mView = View.inflate(mContext, R.layout.permission_setting_dialog, null);
        saveTextRes = builder.saveTextRes;
        listener = builder.listener;
        type = builder.type;
        dialogType = builder.dialogType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mView);
        // Window attributes are changed after setContentView, once the window has its content;
        // lp.width is in pixels.
        applyWindowWidth();
        initViews();
    }

    private void applyWindowWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = mWidth;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public void initViews() {
        contentTextView = mView.findViewById(R.id.permission_dialog_content);
        // content is null when setContent was never called, which leaves the text empty.
        contentTextView.setText(content);

        saveView = mView.findViewById(R.id.permission_dialog_save);
        // saveTextRes is a string resource id, so the int overload of setText resolves it.
        saveView.setText(saveTextRes);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only calls the listener and reports the tap; closing the dialog is
                // left to onConfirm. A listener has to be set on the Builder, because it is called
                // here without a null check.
                listener.onConfirm();
                try {
                    JSONObject params = new JSONObject();
                    params.put("act", "cl_dlg");
                    params.put("dlg_type", dialogType);
                    params.put("type", type);
                    params.put("rst", "btn");
                    Analytics.getInstance(getContext()).onEvent("cpr", params);
                } catch (JSONException e) {
                }
            }
        });

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the release of a first back press counts, so the key-down and auto-repeats
                // neither dismiss nor report a second time.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                    try {
                        JSONObject params = new JSONObject();
                        params.put("act", "cl_dlg");
                        params.put("dlg_type", dialogType);
                        params.put("type", type);
                        params.put("rst", "back");
                        Analytics.getInstance(getContext()).onEvent("cpr", params);
                    } catch (JSONException e) {
                    }
                }
                // Returning false leaves the key event to the dialog's default handling as well.
                return false;
            }
        });
    }

    @Override
    public void show() {
        // The receiver is registered once the dialog is shown, and dismiss unregisters it.
        super.show();
        registerCloseReceiver();
        try {
            JSONObject params = new JSONObject();
            params.put("act", "sh_dlg");
            params.put("dlg_type", dialogType);
            params.put("type", type);
            Analytics.getInstance(getContext()).onEvent("cpr", params);
        } catch (JSONException e) {
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The field is cleared after unregistering because unregistering the same receiver twice
        // throws IllegalArgumentException, so a second dismiss skips this step.
        if (closeReceiver!=null) {
            mContext.unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }
    }

    private void registerCloseReceiver() {
        IntentFilter filter= new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        closeReceiver = new BroadcastReceiver() {
            private static final String REASON_KEY = "reason";
            private static final String HOME_KEY = "homekey";
            private static final String RECENT_APPS = "recentapps";
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action == null) {
                    return;
                }
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    // The system sets a "reason" extra on this broadcast. Only "homekey" and
                    // "recentapps" are reported; other reasons or a missing extra are ignored, and
                    // the dialog itself is not closed here.
                    String reason = intent.getStringExtra(REASON_KEY);
                    if (reason != null) {
                        if (reason.equals(HOME_KEY) || reason.equals(RECENT_APPS)) {
                            //按home键或者多任务键
                            try {
                                JSONObject params = new JSONObject();
                                params.put("act", "cl_dlg");
                                params.put("dlg_type", dialogType);
                                params.put("type", type);
                                params.put("rst", "home");
                                Analytics.getInstance(getContext()).onEvent("cpr", params);
                            } catch (JSONException e) {
                            }

                        }
                    }
                }
            }
        };
        // Registered on the Builder's context, which dismiss also uses to unregister.
        mContext.registerReceiver(closeReceiver,filter);
    }

    public static class Builder {
        private Context mContext;
        private boolean cancelOnTouchOutside;
        private int mWidth;
        private String content;
        private int mIcon = R.drawable.permission_storage;
        private int mStyle = R.style.PermissionSettingDialog;
        private int saveTextRes = R.string.permission_dialog_btn_ok;
        private PermissionDialogListener listener;
        private String type = "common";
        private String dialogType = "gd_dlg";

        public Builder(Context context) {
            mContext = context;
            // The context must be an Activity because of this cast. The default width is 90% of
            // the display width, so 1080 px gives 972.
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            mWidth = (int) (display.getWidth() * 0.9d);
        }

        public Builder setListener(PermissionDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setSaveTextRes(int textRes) {
            saveTextRes = textRes;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        /**
         * A null id keeps the current icon.
         */
        public Builder setIcon(Integer id) {
            if (id != null) {
                this.mIcon = id;
            }
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancel) {
            this.cancelOnTouchOutside = cancel;
            return this;
        }

        public Builder setStyle(int style) {
            this.mStyle = style;
            return this;
        }

        public PermissionSettingDialog build() {
            // The type is decided from the final button text. The permission_dialog_btn_goto label
            // gives "gd_dlg" and any other label gives "dnd_dlg", replacing the field's initial
            // value.
            if (saveTextRes == R.string.permission_dialog_btn_goto) {
                dialogType = "gd_dlg";
            } else {
                dialogType = "dnd_dlg";
            }
            return new PermissionSettingDialog(this, mStyle);
        }
    }

    /**
     * Called when the dialog's action button is tapped.
     */
    public interface PermissionDialogListener {
        void onConfirm();
    }
}

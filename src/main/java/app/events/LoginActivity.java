package app.events;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pritenia.photo.objectremove.R;

/**
 * Sign-in screen for a signed-out user: one WeChat sign-in button. Success goes on to the main
 * screen; a failure shows a toast and stays.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        findViewById(R.id.btn_wechat_login).setOnClickListener(v -> login());
    }

    private void login() {
        // Sign-in here is a purchase query; only its success opens the main screen.
        PurchaseManager.getInstance().queryPurchase(new QueryCallback() {
            @Override
            public void onSuccess() {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finished so that back from the main screen does not return here.
                finish();
            }

            @Override
            public void onQueryError(int errorCode) {
                // The error code is not shown; every failure gives the same toast.
                Toast.makeText(LoginActivity.this, R.string.login_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "login";
    }
}

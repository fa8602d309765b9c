/*
 * Shared base for screens. On each resume and pause it reports to the mobile analytics agent and
 * to Analytics, recording a page_show event and the time spent on the page under the subclass's
 * getPageName. A subclass gets this only while its overrides call super.
 */
package app.events;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity共享基类
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * 如果Activity由另一个Activity启动，子Activity需要知道父Activity。
     * 在Intent属性中存放这个父Activity的值的key
     */
    public static final String FROM_PAGE = "from_page";

    private long pageStartTime = -1;

    private Context mContext = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
    }

    /**
     * 得到启动该Activity的父Activity标识
     * 数据存放在Intent中
     * @return 父Activity标识
     */
    public String getFromPage() {
        // Returns null when there is no intent or when the launching code put no FROM_PAGE extra.
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getStringExtra(FROM_PAGE);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        AppStateUtil.updateState(AppContext.getContext(), 0);

        // The start time is stored before the empty-name check, so the pause event still gets a
        // duration even for pages that skip page_show.
        pageStartTime = System.currentTimeMillis();
        if(TextUtils.isEmpty(getPageName())){
            return ;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", getPageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Analytics.getInstance(BaseActivity.this).onEvent("page_show",jsonObject);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", getPageName());
            // The duration is reported in whole seconds, truncated: a 2,750 ms stay reports 2.
            long duration = System.currentTimeMillis() - pageStartTime;
            jsonObject.put("page_sh_t", duration/1000);
            Analytics.getInstance(this).onEvent("basc", jsonObject);
        } catch (JSONException e) {
        }
    }

    /**
     * 页面名称，用于统计页面展示和停留时长；为空时不上报页面展示
     *
     * @return 页面名称
     */
    protected abstract String getPageName();

    protected void finishSafely() {
        // Does nothing if the activity is already finishing. On Lollipop and later,
        // finishAndRemoveTask also removes the activity's task from the recents list.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }
}

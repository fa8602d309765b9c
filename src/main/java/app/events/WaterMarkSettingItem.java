/*
 * Settings row that toggles the watermark flag in WaterMarkConfig and shows its state as an on/off
 * toggle icon. updateIcon must be called with the row's ImageView before onClick, because onClick
 * redraws through the view stored there. Every redraw also sends the current state as an analytics
 * event: "1" for on, "2" for off.
 */
package app.events;

import android.content.Context;
import android.widget.ImageView;

import com.pritenia.photo.objectremove.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterMarkSettingItem extends SettingItem {

  private ImageView iconView;

  public WaterMarkSettingItem(Context context) {
    super(context);
  }

  @Override
  public String getTitle() {
    return mContext.getResources().getString(R.string.setting_item_water_mark);
  }

  @Override
  public void onClick() {
    WaterMarkConfig.setWaterMarkEnabled(!WaterMarkConfig.isWaterMarkEnabled());
    updateIcon(iconView);
  }

  @Override
  public boolean isVisible() {
    return true;
  }

  public void updateIcon(ImageView icon) {
    iconView = icon;
    boolean enable = WaterMarkConfig.isWaterMarkEnabled();
    icon.setImageResource(enable ? R.drawable.toggle_button_on : R.drawable.toggle_button_off);
    reportState(enable ? "1" : "2");
  }

  public void reportState(String state) {
    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("st", state);
      Analytics.getInstance(AppContext.getContext()).onEvent("wm_st", jsonObject);
    } catch (JSONException e) {
    }
  }
}

/*
 * Base for a settings row: it keeps a Context for subclasses, which supply visibility, title text
 * and the click action.
 */
package app.events;

import android.content.Context;

public abstract class SettingItem {

  protected Context mContext;

  public SettingItem(Context context) {
    mContext = context;
  }

  public abstract boolean isVisible();

  public abstract String getTitle();

  public abstract void onClick();
}

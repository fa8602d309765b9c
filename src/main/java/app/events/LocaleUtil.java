/*
 * True only when the context's locale language code is exactly "zh".
 */
package app.events;

import android.content.Context;

public class LocaleUtil {

    public static boolean isChinese(Context context) {
        return "zh".equals(LanguageUtils.getLanguage(context));
    }
}

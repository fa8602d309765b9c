package app.events;

import android.content.Context;

public class LanguageUtils {

    /**
     * The language code of the context's current locale, such as "en" or "zh".
     */
    public static String getLanguage(Context context) {
        // Only the language of the primary locale is returned, with the region dropped, so zh_TW
        // gives "zh".
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}

/*
 * Builds a display-ready SKU from one JSON entry. fromJson copies plain fields with JSONObject opt
 * getters, so absent keys become empty strings, zero or false. It then derives a localized
 * duration label and reads the optional extraConfig and its description block. The private
 * constructor leaves fromJson as the only factory, and toString prints the fields in a bracketed
 * multi-line form.
 */
package app.events;

import android.support.annotation.NonNull;

import com.pritenia.photo.objectremove.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SkuItem {

    private static final String TAG = "SkuItem";

    public @interface DurationUnit {
    }

    public static final String UNIT_MONTH = "MONTH";
    public static final String UNIT_YEAR = "YEAR";
    public static final String UNIT_FOREVER = "FOREVER";

    public String id;
    public String pkg;
    public String itemDescription;
    public long totalPrice;
    public int duration;
    public @DurationUnit
    String durationUnit;
    public String displayDuration;
    /**
     * Starts empty and grows only in fromJson, in the JSON array's order.
     */
    public List<String> tags = new ArrayList<>();
    public int sortOrder;
    public boolean selected;
    public boolean enabled;
    public boolean limitTime;
    public long originalPrice;
    public boolean summaryDeletedStyle;
    public String displaySummary;

    public int extraFlag;
    public String displayName;


    private SkuItem() {
    }

    public static SkuItem fromJson(@NonNull JSONObject skuEntry) {
        SkuItem item = new SkuItem();
        item.id = skuEntry.optString("id");
        item.pkg = skuEntry.optString("pkg");
        item.itemDescription = skuEntry.optString("body");
        item.totalPrice = skuEntry.optLong("totalFee");
        item.duration = skuEntry.optInt("duration");
        item.durationUnit = skuEntry.optString("durationUnit");

        // FOREVER ignores duration. MONTH and YEAR show the bare unit word for 1 and prefix the
        // count otherwise, so duration 3 with MONTH gives "3" followed by the month string. Any
        // other unit gives an empty label.
        if (UNIT_FOREVER.equals(item.durationUnit)) {
            item.displayDuration = AppContext.getContext()
                    .getString(R.string.duration_forever);
        } else if (UNIT_MONTH.equals(item.durationUnit)) {
            item.displayDuration = item.duration == 1 ? AppContext.getContext().getString(R.string.duration_month) : (item.duration + AppContext.getContext().getString(R.string.duration_month));
        } else if (UNIT_YEAR.equals(item.durationUnit)) {
            item.displayDuration = item.duration == 1 ? AppContext.getContext().getString(R.string.duration_year) : (item.duration + AppContext.getContext().getString(R.string.duration_year));
        } else {
            item.displayDuration = "";
        }

        item.sortOrder = skuEntry.optInt("sort");

        JSONArray tagsArr = skuEntry.optJSONArray("tags");
        if (tagsArr != null) {
            int len = tagsArr.length();
            for (int idx = 0; idx < len; idx++) {
                // Each slot adds one tag; optString converts non-string values to text instead of
                // skipping them.
                item.tags.add(tagsArr.optString(idx));
            }
        }

        JSONObject extraConfig = skuEntry.optJSONObject("extraConfig");
        // Without extraConfig, selected, originalPrice, limitTime and the summary fields keep
        // their Java defaults.
        if (extraConfig == null) {
            return item;
        }

        item.selected = extraConfig.optBoolean("selected");
        item.originalPrice = extraConfig.optLong("originalPrice");

        JSONObject descJson = extraConfig.optJSONObject("description");
        // limitTime is read before the description check, so it is set even when description is
        // absent.
        item.limitTime = extraConfig.optBoolean("limitTime");
        // A missing description leaves displaySummary null, whereas a description without text
        // gives the empty string.
        if (descJson == null) {
            return item;
        }

        item.displaySummary = descJson.optString("text");
        item.summaryDeletedStyle = descJson.optBoolean("deleted");
        return item;
    }

    @Override
    public @NonNull
    String toString() {
        return "\n" +
                "[\n" +
                "id = " + id + ", \n" +
                "pkg = " + pkg + ", \n" +
                "itemDescription = " + itemDescription + ", \n" +
                "totalPrice = " + totalPrice + ", \n" +
                "duration = " + duration + ", \n" +
                "durationUnit = " + durationUnit + ", \n" +
                "displayDuration = " + displayDuration + ", \n" +
                "tags = " + Arrays.toString(tags.toArray()) + ", \n" +
                "sort = " + sortOrder + ", \n" +
                "isSelected = " + selected + ", \n" +
                "isLimitTime = " + limitTime + ", \n" +
                "originalPrice = " + originalPrice + ", \n" +
                "isSummaryDeletedStyle = " + summaryDeletedStyle + ", \n" +
                "displaySummary = " + displaySummary + "\n" +
                "]\n";
    }
}

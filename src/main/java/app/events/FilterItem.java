/*
 * Pairs each ProductType with a drawable and a string resource through the factory of(); the
 * editor's tool bar builds one item per type and reads these back.
 */
package app.events;

import com.pritenia.photo.material.utils.ProductType;
import com.pritenia.photo.objectremove.R;

/**
 * One entry of the editor's tool bar: a tool with its icon and name.
 */
public class FilterItem {

    private final ProductType type;
    private final int iconRes;
    private final int nameRes;

    private FilterItem(ProductType type, int iconRes, int nameRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public static FilterItem of(ProductType type) {
        switch (type) {
            case CLONE_STAMP:
                return new FilterItem(type, R.drawable.editor_tool_clone, R.string.editor_tool_clone);
            case WATER_REFLEX:
                return new FilterItem(type, R.drawable.editor_tool_water, R.string.editor_tool_water);
            // Any type other than CLONE_STAMP and WATER_REFLEX gets the remover's icon and name.
            default:
                return new FilterItem(type, R.drawable.editor_tool_remover, R.string.editor_tool_remover);
        }
    }

    public ProductType getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }
}

package app.events;

import com.pritenia.photo.material.utils.ProductType;

import java.io.File;

/**
 * Type codes and folders of the materials. Each type has its folder under files/material/, and a
 * product's files lie in the folder named by its id.
 */
public class MaterialUtils {

    /**
     * The order sets the codes, so moving an entry changes the flag of its type.
     */
    private static final String[] TYPE_PATHS = {"remover_pen", "clone_stamp", "water_reflex"};

    /**
     * The code of a type's path: 1, 2, 3 in TYPE_PATHS order, 0 for an unknown path. ProductType
     * reads it while its constants are built, so this must not touch ProductType.
     */
    public static int getTypeFlag(String path) {
        for (int i = 0; i < TYPE_PATHS.length; i++) {
            if (TYPE_PATHS[i].equals(path)) {
                // Codes start at 1, so 0 can mean unknown.
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * The type whose flag is the code, or null for an unknown code.
     */
    public static ProductType getProductType(int typeCode) {
        for (ProductType type : ProductType.values()) {
            if (type.getFlag() == typeCode) {
                return type;
            }
        }
        // 0, and any code past the table, gives null.
        return null;
    }

    /**
     * The type's folder, ending in a separator; create makes it when it does not exist yet.
     */
    public static String getProductDir(ProductType type, boolean create) {
        // For a type whose path is clone_stamp, this is the app's files folder followed by
        // material/clone_stamp.
        File dir = new File(App.getInstance().getFilesDir(), "material" + File.separator + type.getPath());
        if (create) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a name directly.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The path of a product's resource number index: its id folder in the type's folder, then the
     * index as the file name.
     */
    public static String getProductPath(ProductType type, int productId, int index) {
        // For example, product 7 at index 2 of clone_stamp gives .../material/clone_stamp/7/2.
        return getProductDir(type, false) + productId + File.separator + index;
    }
}

/*
 * Holds one material product's metadata and its purchase and download state. The constructors fill
 * it from JSON. A plain string or a JSONObject goes through parseJsonObject, while the result-page
 * form reads a localized name and description, falling back to English and then Chinese. The state
 * queries combine mState with mIsFree, equality and hashing use only mProductId, and compareTo
 * orders products by mLastModified. Until a parse sets the id, mProductId stays ID_EMPTY, and
 * mState starts at DOWNLOAD_SUCCESS.
 */
package com.pritenia.photo.material.model;

import android.content.Context;

import com.pritenia.photo.material.utils.ProductType;

import java.io.File;
import java.io.Serializable;

import app.events.LanguageUtils;
import app.events.NewMaterialPrefs;
import app.events.MaterialUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductInformation implements Serializable, Comparable {
  private static final long serialVersionUID = -231733323960087908L;
  /**
   * JSON field names; parseJsonObject joins the baseurl value with the icon value to build
   * mIconUrl.
   */
  private static final String KEY_BASE_URL = "baseurl";
  private static final String KEY_ID = "id";
  private static final String KEY_TYPE = "type";
  private static final String KEY_NAME = "name";
  private static final String KEY_ICON = "icon";
  private static final String KEY_RENDERINGS = "renderings";
  private static final String KEY_THUMB = "thumb";
  private static final String KEY_GOOGLE_PLAY_ID = "google_play_id";
  private static final String KEY_PAGE_IMG = "pageimg";
  private static final String KEY_AUTHOR_NAME = "author_name";
  private static final String KEY_AUTHOR_DESCRIPTION = "author_description";
  private static final String KEY_AUTHOR_ID = "author_id";

  private static final String KEY_DESC = "desc";
  private static final String KEY_ZIP_URL = "zipurl";
  private static final String KEY_IMG_URL = "imgurl";
  private static final String KEY_IS_NEW = "is_new";
  private static final String KEY_IS_HOT = "is_hot";
  private static final String KEY_TYPE_ID = "type_id";
  private static final String KEY_AMOUNT = "amount";
  private static final String KEY_SIZE = "size";
  private static final String KEY_SMALL = "small";
  private static final String KEY_AUTHOR_SIGNATURE = "author_signature";
  private static final String KEY_AUTHOR_HEAD_URL = "author_headurl";

  /**
   * Sentinel ids: isLocalProduct treats ID_LOCAL and ID_UNKNOWN as local, and isEmpty checks for
   * ID_EMPTY, the value a product keeps until parsing assigns an id.
   */
  public static final int ID_ZERO = 0;
  public static final int ID_UNKNOWN = -1;
  public static final int ID_LOCAL = -2;
  public static final int ID_OFFLINE = -3;
  public static final int ID_NOT_FOUND = -4;
  public static final int ID_EMPTY = -10;

  public int itemAmount;
  public String itemSize;

  /**
   * Purchase and download states; mState holds one of them, and each constant's int is read
   * through getValue.
   */
  public enum ProductState {
    // 缺省状态
    NOT_CHOOSE(0),
    /**
     * Default for mState and the value resetState restores; isDownloadSuccess tests for it.
     */
    DOWNLOAD_SUCCESS(1),
    /**
     * isPaidOrFailed groups this state with HAS_PAY.
     */
    DOWNLOAD_FAILED(2),
    // 正在下载
    DOWNLOADING(3),
    // 付费成功
    HAS_PAY(4),
    // 需要付费
    NEED_PAY(5),

    /**
     * isQueryLoading returns true for this state only when the product is not free.
     */
    QUERY_LOADING(6),

    /**
     * needPay treats a failed query like NEED_PAY, so a non-free product in this state still asks
     * for payment.
     */
    QUERY_FAILED(7),

    PAYING(8);

    private int val;

    ProductState(int val) {
      this.val = val;
    }

    public int getValue() {
      return val;
    }
  }

  /**
   * A parse overwrites this with optInt, which yields 0 (ID_ZERO) when the id key is missing.
   */
  public int mProductId = ID_EMPTY;

  public ProductType mProductType;

  public String mGoogleId = "";

  public String mIconUrl;

  /**
   * Four slots are allocated for every instance, and the entries stay null until they are
   * assigned.
   */
  public String[] mIconUrls = new String[4];

  public String mZipUrl;

  public String mDescription;

  public String mProductName;

  public boolean mIsLocked;

  public ProductState mState = ProductState.DOWNLOAD_SUCCESS;

  public boolean mIsFree;

  public boolean mIsHot;

  /**
   * Starts true, and only setInitialized changes it.
   */
  private boolean mInitialized = true;

  public String mPrice;

  public AuthorInformation mAuthor;

  private boolean mIsDownload = false;

  public String[] mThumbUrls;

  /**
   * Sort key that compareTo reads through compareByLastModified.
   */
  public long mLastModified;

  public Object mIconList;

  private boolean mIsAssetType = false;
  private boolean mIsShowInMaterialCenter = true;

  public boolean mIsNew = false;

  /**
   * Parses the full record format; no Context is needed because resultpage is false.
   */
  public ProductInformation(String str) {
    loadInformation(str, false,null);
  }

  /**
   * With resultpage true, the context goes to LanguageUtils.getLanguage to pick the suffix for the
   * name_ and desc_ keys.
   */
  public ProductInformation(String str, boolean resultpage,Context context) {
    loadInformation(str, resultpage,context);
  }

  public ProductInformation(JSONObject obj) {
    parseJsonObject(obj);
  }

  /**
   * Leaves every default in place, so isEmpty returns true until an id is set.
   */
  public ProductInformation() {}

  public boolean isDownload() {
    return mIsDownload;
  }

  public void setDownload(boolean isDownload) {
    mIsDownload = isDownload;
  }

  public boolean isAssetType() {
    return mIsAssetType;
  }

  public void setAssetType(boolean mIsAssetType) {
    this.mIsAssetType = mIsAssetType;
  }

  public boolean isShowInMaterialCenter() {
    return mIsShowInMaterialCenter;
  }

  public void setShowInMaterialCenter(boolean mIsShowInMaterialCenter) {
    this.mIsShowInMaterialCenter = mIsShowInMaterialCenter;
  }

  public Boolean mIsSelected = false;

  public boolean mIsHideContent = false;

  public void resetState() {
    mState = ProductState.DOWNLOAD_SUCCESS;
  }

  public File getFile() {
    // Builds the path by appending the id as text to the directory string from MaterialUtils, e.g.
    // id 12 gives that directory string followed by "12".
    StringBuilder sb = new StringBuilder(MaterialUtils.getProductDir(mProductType, true));
    sb.append(getProductId());
    return new File(sb.toString());
  }

  private void loadInformation(String str, boolean resultpage,Context context) {
    if (!resultpage) {
      parseJson(str);
    } else {
      try {
        JSONObject jsonObject = new JSONObject(str);
        // optString gives "" for a missing key, so an absent or empty localized name falls back to
        // name_en and then to name_zh.
        mProductName = jsonObject.optString("name_"+LanguageUtils.getLanguage(context));
        if(mProductName.equals("")){
          mProductName = jsonObject.optString("name_en");
        }
        if(mProductName.equals("")){
          mProductName = jsonObject.optString("name_zh");
        }
        mDescription = jsonObject.optString("desc_"+LanguageUtils.getLanguage(context));
        if(mDescription.equals("")){
          mDescription = jsonObject.optString("desc_en");
        }
        if(mDescription.equals("")){
          mDescription = jsonObject.optString("desc_zh");
        }
        // This format reads the type from type_id, while parseJsonObject reads it from type.
        mProductId = jsonObject.optInt(KEY_ID);
        mProductType = MaterialUtils.getProductType(jsonObject.optInt(KEY_TYPE_ID));
      } catch (JSONException e) {
        // Only the JSONObject constructor throws here, so malformed text leaves every field at its
        // default.
        e.printStackTrace();
      }
    }
  }

  private void parseJson(String result) {
    JSONObject obj;
    try {
      obj = new JSONObject(result);
      parseJsonObject(obj);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void parseJsonObject(JSONObject json) {
    try {
      // optString returns "" when baseurl is missing, so mIconUrl is then the icon value alone;
      // base "a/" with icon "b.png" gives "a/b.png".
      String baseUrl = json.optString(KEY_BASE_URL);
      mProductId = json.optInt(KEY_ID);
      mIconUrl = baseUrl + json.optString(KEY_ICON);
      mProductType = MaterialUtils.getProductType(json.optInt(KEY_TYPE));

      // Without the key, mProductName keeps its current value.
      if (json.has(KEY_NAME)) {
        mProductName = json.optString(KEY_NAME);
      }
      if (json.has(KEY_IS_NEW)) {
        // An is_new of true holds only if NewMaterialPrefs.isNewMaterial also reports this id as
        // new; a missing key leaves mIsNew false.
        mIsNew = json.optBoolean(KEY_IS_NEW);
        if (mIsNew) {
          mIsNew = NewMaterialPrefs.isNewMaterial(mProductId);
        }
      }
      mIsHot = json.optBoolean(KEY_IS_HOT);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  public boolean isSelected() {
    return mIsSelected;
  }

  public void setSelected(boolean isSelected) {
    mIsSelected = isSelected;
  }

  public int getProductId() {
    return mProductId;
  }

  public void setProductId(int mProductId) {
    this.mProductId = mProductId;
  }

  public boolean isNew() {
    return mIsNew;
  }

  public void setNew(boolean mIsNew) {
    this.mIsNew = mIsNew;
  }

  @Override
  public int compareTo(Object another) {
    // The argument must be a ProductInformation; the cast throws ClassCastException for anything
    // else.
    return compareByLastModified((ProductInformation) another);
  }

  public boolean isDownloadSuccess() {
    return mState == ProductState.DOWNLOAD_SUCCESS;
  }

  public boolean needPay() {
    // Free products never need payment, whatever mState holds.
    if (mIsFree) {
      return false;
    }
    return ProductState.NEED_PAY.equals(mState) || ProductState.QUERY_FAILED.equals(mState);
  }

  public boolean isQueryLoading() {
    if (mIsFree) {
      return false;
    }
    if (ProductState.QUERY_LOADING.equals(mState)) {
      return true;
    }
    return false;
  }

  public String getResourcePath() {
    return MaterialUtils.getProductPath(mProductType, mProductId, 0);
  }

  public boolean isPaidOrFailed() {
    // Ignores mIsFree, unlike needPay and isQueryLoading.
    return ProductState.DOWNLOAD_FAILED.equals(mState) || ProductState.HAS_PAY.equals(mState);
  }

  public boolean isLocalProduct() {
    return mProductId == ID_LOCAL || mProductId == ID_UNKNOWN;
  }

  public boolean isEmpty() {
    return mProductId == ID_EMPTY;
  }

  /**
   * hashCode is the id, so hashed collections group equal products.
   */
  @Override
  public boolean equals(Object o) {
    // An Integer equal to the id also counts as equal, e.g. Integer 12 against a product with id
    // 12; objects of any other type are never equal.
    if (o instanceof Integer) {
      if (o.equals(mProductId)) {
        return true;
      }
      return false;
    }
    if (o instanceof ProductInformation) {
      return ((ProductInformation) o).mProductId == mProductId;
    }
    return false;
  }

  @Override
  public int hashCode() {
    return mProductId;
  }

  @Override
  public String toString() {
    return "ProductInformation [mProductId=" + mProductId + ", mProductType=" + mProductType
        + ", mGoogleId=" + mGoogleId + ", mProductName=" + mProductName + ", mIsFree=" + mIsFree
        + ", mLastModified=" + mLastModified + "]";
  }

  public String getGoogleId() {
    return mGoogleId;
  }

  public boolean isInitialized() {
    return mInitialized;
  }

  public void setInitialized(boolean isInitialized) {
    mInitialized = isInitialized;
  }

  /**
   * 比较离线日期，越大越排前面
   */
  public int compareByLastModified(ProductInformation product) {
    // A zero mLastModified sorts first; two zeros are equal. Otherwise larger timestamps come
    // first, e.g. 200 before 100.
    if (this.mLastModified == 0) {
      return product.mLastModified == 0 ? 0 : -1;
    }
    if (product.mLastModified == 0) {
      return 1;
    }
    if (this.mLastModified > product.mLastModified) {
      return -1;
    } else if (this.mLastModified < product.mLastModified) {
      return 1;
    }
    return 0;
  }

  public int getSortOrder() {
    return 0;
  }

}

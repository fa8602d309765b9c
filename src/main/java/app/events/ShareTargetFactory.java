/*
 * Builds ShareTarget objects for a share-type code and fills in their type, icon and name.
 * createShareTarget has a concrete class only for the more, Facebook and Instagram codes, and
 * returns null for every other code. createDefaultShareTarget passes -1 for both resource ids, so
 * the per-type defaults in setDefaultIconAndName are applied. getAvailableTargets returns at most
 * one entry, the system share target, and only when DeviceUtils.canShare allows it.
 */
package app.events;

import android.app.Activity;

import com.pritenia.photo.objectremove.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享目标工厂类 - 创建不同类型的分享目标
 */
public class ShareTargetFactory {

    /**
     * 创建默认的分享目标
     * @param shareType 分享类型
     * @param activity Activity实例
     * @return 分享目标实例
     */
    public static ShareTarget createDefaultShareTarget(int shareType, Activity activity) {
        // -1 is the marker meaning "use the default icon and name".
        return createShareTarget(shareType, activity, -1, -1);
    }

    /**
     * 创建指定的分享目标
     * @param shareType 分享类型
     * @param activity Activity实例
     * @param iconResId 图标资源ID
     * @param nameResId 名称资源ID
     * @return 分享目标实例
     */
    public static ShareTarget createShareTarget(int shareType, Activity activity, int iconResId, int nameResId) {
        ShareTarget target = null;
        
        switch (shareType) {
            // 更多 - 系统分享
            case ShareConstants.SHARE_TYPE_MORE:
                target = new SystemShareTarget(activity);
                break;
                
            // Facebook分享
            case ShareConstants.SHARE_TYPE_FACEBOOK:
                target = new FacebookShareTarget(activity);
                break;

            case ShareConstants.SHARE_TYPE_INSTAGRAM:
                // Built without the activity, unlike the other two targets.
                target = new InstagramShareTarget();
                break;
                
            default:
                break;
        }

        // Unsupported codes stop here with null, for example SHARE_TYPE_WECHAT (2), so callers
        // must check the result.
        if (target == null) {
            return null;
        }
        
        // 设置分享类型
        target.setShareType(shareType);
        
        // 设置图标和名称
        if (iconResId != -1 && nameResId != -1) {
            target.setIconRes(iconResId);
            target.setNameRes(nameResId);
        } else {
            setDefaultIconAndName(target);
        }
        
        return target;
    }

    /**
     * 为分享目标设置默认图标和名称
     */
    private static void setDefaultIconAndName(ShareTarget target) {
        // Handles only the three codes that createShareTarget builds. It runs after setShareType,
        // so getShareType already returns the requested code.
        switch (target.getShareType()) {
            case ShareConstants.SHARE_TYPE_MORE:
                target.setIconRes(R.drawable.save_share_more);
                target.setNameRes(R.string.share_more);
                break;
                
            case ShareConstants.SHARE_TYPE_FACEBOOK:
                target.setIconRes(R.drawable.save_share_facebook);
                target.setNameRes(R.string.share_facebook);
                break;
                
            case ShareConstants.SHARE_TYPE_INSTAGRAM:
                target.setIconRes(R.drawable.save_share_instagram);
                target.setNameRes(R.string.share_instagram);
                break;
        }
    }

    /**
     * 获取当前可用的分享目标列表
     * @param activity Activity实例
     * @return 可用分享目标列表
     */
    public static List<ShareTarget> getAvailableTargets(Activity activity) {
        List<ShareTarget> targets = new ArrayList<>();
        
        // 检查并添加系统分享
        if (DeviceUtils.canShare(activity)) {
            // The list is returned even when empty. It holds no null, because SHARE_TYPE_MORE
            // always maps to SystemShareTarget.
            targets.add(createDefaultShareTarget(ShareConstants.SHARE_TYPE_MORE, activity));
        }

        return targets;
    }
}

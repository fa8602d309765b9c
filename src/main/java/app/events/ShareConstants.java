/*
 * Holds the string keys, share-type codes, statistics labels and share kinds used to pass share
 * requests between components. It also provides getShareTypeName, which turns a share-type code
 * into a readable name. The codes are plain ints rather than an enum, so any int can be passed.
 * Codes without a case in the switch, such as 0, the RESERVED values and the SHARE_CODE values,
 * get the default name.
 */
package app.events;

public class ShareConstants {
    /**
     * Extra keys are matched exactly, so their mixed casing is part of the key and must match
     * wherever the value is read.
     */
    public static final String SHARE_TEXT_KEY = "ShareText";
    public static final String SHARE_URI_KEY = "ShareURI";
    public static final String SHARE_URL_KEY = "shareUrl";

    public static final String DURATION = "duration";

    /**
     * Share-type codes are compared as ints. The sequence skips 17 to 19, and 20 is Instagram.
     */
    public static final int SHARE_TYPE_NONE = 0;
    public static final int SHARE_TYPE_SINA_WEIBO = 1; // 新浪微博
    public static final int SHARE_TYPE_WECHAT = 2; // 微信
    public static final int SHARE_TYPE_WECHAT_MOMENTS = 3; // 微信朋友圈
    public static final int SHARE_TYPE_QQ_ZONE = 4; // qq空间
    public static final int SHARE_TYPE_RESERVED_5 = 5;
    public static final int SHARE_TYPE_RESERVED_6 = 6;
    public static final int SHARE_TYPE_FACEBOOK = 7; // facebook
    public static final int SHARE_TYPE_TWITTER = 8; // twitter
    public static final int SHARE_TYPE_MORE = 9; // 更多
    public static final int SHARE_TYPE_KAKAO_TALK = 10; // KaKaoTalk
    public static final int SHARE_TYPE_KAKAO_STORY = 11; //KaKaoStory
    public static final int SHARE_TYPE_EMAIL = 12; //email
    public static final int SHARE_TYPE_RESERVED_13 = 13;
    public static final int SHARE_TYPE_QQ = 14; //qq
    public static final int SHARE_TYPE_RESERVED_15 = 15;
    public static final int SHARE_TYPE_LINE = 16; // Line
    public static final int SHARE_TYPE_INSTAGRAM = 20; //Instagram
    /**
     * These codes lie outside the share-type range and have no case in getShareTypeName.
     */
    public static final int SHARE_CODE_100 = 100;
    public static final int SHARE_CODE_101 = 101;
    public static final int SHARE_CODE_102 = 102;
    public static final int SHARE_CODE_103 = 103;

    /**
     * Literal event labels; editing one changes the label wherever it is used.
     */
    public static final String SHARE_STAT_EVENT_1 = "新美化分享点击";
    public static final String SHARE_STAT_EVENT_2 = "新拼图分享点击";
    public static final String SHARE_STAT_EVENT_3 = "本地广告分享点击";
    public static final String SHARE_STAT_EVENT_4 = "新特效视频分享点击";
    public static final String SHARE_STAT_EVENT_5 = "视频管理页面本地特效视频分享点击";
    public static final String SHARE_STAT_EVENT_6 = "视频管理页面云端特效视频分享点击";
    public static final String SHARE_STAT_EVENT_7 = "新表情实验室分享点击";
    public static final String SHARE_STAT_EVENT_8 = "新求红包分享点击";
    public static final String SHARE_STAT_EVENT_9 = "新穿越分享点击";
    public static final String SHARE_STAT_EVENT_10 = "新PK大咖分享点击";
    public static final String SHARE_STAT_EVENT_11 = "新大咖配分享点击";
    public static final String SHARE_STAT_EVENT_12 = "新分享成功";
    public static final String SHARE_STAT_EVENT_13 = "新分享失败";

    /**
     * Kind values 1 to 4 overlap the share-type codes with the same numbers, and nothing in the
     * type distinguishes the two.
     */
    public static final int SHARE_KIND_1 = 1;
    public static final int SHARE_KIND_2 = 2;
    public static final int SHARE_KIND_3 = 3;
    public static final int SHARE_KIND_4 = 4;

    public static final String SHARE_TYPE_KEY = "ShareType";

    public static final String SHARE_ID_KEY = "ShareID";
    public static final String FULL_SCREEN_KEY = "full_screen";
    public static final String CATEGORY_ID_KEY = "categoryId";
    public static final String TOPIC_KEY = "topic";

    public static final String SHARE_TITLE_KEY = "shareTitle";
    public static final String SHARE_DESC_KEY = "shareDesc";
    public static final String SHARE_IMAGE_PATH_KEY = "shareImagePath";
    public static final String HTML5_URL_KEY = "html5_url";
    public static final String LINKCARD_USE_IMG_KEY = "linkcard_useimg";

    public static final String VIDEO_URL_KEY = "videoUrl";
    public static final String IS_TO_MSG_ACTIVITY_KEY = "isToMsgActivity";
    public static final String PATH_SHARE = "retouch://com.easy.remover.pic/lc_send_share";

    /**
     * Looks up a fixed name for each listed code. For example, 7 returns "FaceBook", 20 returns
     * "InstagramShare", and 0, 5 or 100 fall to the default. The returned spellings are used
     * exactly as written.
     */
    public static String getShareTypeName(int shareType) {
        String name;
        switch (shareType) {
            case SHARE_TYPE_FACEBOOK:
                name = "FaceBook";
                break;
            case SHARE_TYPE_EMAIL:
                name = "邮件";
                break;
            case SHARE_TYPE_KAKAO_TALK:
                name = "KakaoTalk";
                break;
            case SHARE_TYPE_KAKAO_STORY:
                name = "KaKaoStory";
                break;
            case SHARE_TYPE_LINE:
                name = "Line";
                break;
            case SHARE_TYPE_MORE:
                name = "更多";
                break;
            case SHARE_TYPE_QQ_ZONE:
                name = "QQ空间";
                break;
            case SHARE_TYPE_SINA_WEIBO:
                name = "新浪微博";
                break;
            case SHARE_TYPE_TWITTER:
                name = "Twitter";
                break;
            case SHARE_TYPE_WECHAT:
                name = "微信";
                break;
            case SHARE_TYPE_WECHAT_MOMENTS:
                name = "朋友圈";
                break;
            case SHARE_TYPE_QQ:
                name = "QQ";
                break;
            case SHARE_TYPE_INSTAGRAM:
                name = "InstagramShare";
                break;
            default:
                name = "未知";
                break;
        }
        return name;
    }
}

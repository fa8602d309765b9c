/*
 * Defines compile-time constants: strings used as event names, parameter keys and parameter
 * values, plus a few int and boolean constants, all public static final fields of one class with
 * no methods. Each field is a constant expression, so javac copies its value into every class that
 * reads it, and a changed value takes effect there only after those classes are recompiled. Many
 * names share one value, such as "action", "from", "channel" or "error_code". Identical literals
 * are interned to one String instance, so such fields compare equal with both equals and ==. Many
 * values are prefixes of other values, so code that matches keys by prefix rather than by equality
 * can pick up more than one field.
 */
package app.events;

/**
 * Holds the string and int constants used as event names, parameter keys and parameter values.
 */
public class EventKeys {

    /**
     * The only field named in upper-case constant style; the value itself is the lower-case word
     * "icon", like every other value in the class.
     */
    public static final String KEY_ICON = "icon";

    /**
     * The digit at the end of each value matches the step number in its name, so actStep3 yields
     * "act3". Each value also begins with "act", which actKey and actTwo hold on their own, so a
     * prefix test on "act" matches all six.
     */
    public static final String actStep1 = "act1";
    public static final String actStep2 = "act2";
    public static final String actStep3 = "act3";
    public static final String actStep4 = "act4";
    public static final String actStep5 = "act5";
    public static final String actStep6 = "act6";

    public static final String failType = "fail_type";

    /**
     * Each value equals the number in its name, from indexZero = 0 to indexSix = 6. For 1 to 6
     * these are the same ints as codeOne to codeSix, so an int comparison cannot tell an index
     * from a code.
     */
    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;
    public static final int indexThree = 3;
    public static final int indexFour = 4;
    public static final int indexFive = 5;
    public static final int indexSix = 6;

    /**
     * Each value is three or four letters long and differs from the others in this group.
     * oldPage's "old" is the start of oldBeauty's "oldb", so only an equality test keeps the two
     * apart.
     */
    public static final String mainPage = "mai";
    public static final String oldPage = "old";
    public static final String oldBeauty = "oldb";
    public static final String stickerPage = "stic";
    public static final String makeupPage = "mkup";
    public static final String hairPage = "hir";

    /**
     * All six values are "rm" plus one letter, three characters each and all distinct. A test for
     * the two-character prefix "rm" therefore matches every field in the group.
     */
    public static final String removeClick = "rmc";
    public static final String removeImage = "rmi";
    public static final String removeOk = "rmo";
    public static final String removeVideo = "rmv";
    public static final String removeFilter = "rmf";
    public static final String removePic = "rmp";

    /**
     * The values run from 1 to 6. codeSeven, codeEight and codeEightTwo are declared further down,
     * and codeEightTwo repeats codeEight's value of 8.
     */
    public static final int codeOne = 1;
    public static final int codeTwo = 2;
    public static final int codeThree = 3;
    public static final int codeFour = 4;
    public static final int codeFive = 5;
    public static final int codeSix = 6;

    public static final String classKey = "class";
    public static final String cleanClick = "clean_click";
    /**
     * uncheckEvent and circleClick are the only values in this run that begin with "m_". The other
     * values use whole words or shortened words joined by underscores.
     */
    public static final String uncheckEvent = "m_uncheck";
    public static final String uncheckPkg = "uncheck_pkg";
    public static final String stopDialogShow = "stop_dialog_show";
    public static final String stopDialogContinue = "stop_dialog_continue";
    public static final String stopDialogStop = "stop_dialog_stop";
    public static final String circleClick = "m_circle_cl";
    public static final String mainSetting = "main_setting";
    public static final String selfClick = "slef_cl";
    public static final String chargeClick = "charge_cl";
    public static final String chargeShow = "charge_sh";
    public static final String chargeState = "charge_st";
    public static final String ignoreClick = "ignore_cl";
    public static final String ignoreShow = "ignore_sh";
    public static final String ignoreAppClick = "ignore_a_cl";
    public static final String ignoreAppShow = "ignore_a_sh";
    public static final String ignoreAdd = "ignore_add";
    public static final String addPkg = "add_pkg";
    public static final String languageClick = "launage_cl";
    public static final String languageShow = "launage_sh";
    public static final String aboutClick = "about_cl";
    public static final String aboutShow = "about_sh";

    public static final String landingPage = "landingpage";
    /**
     * landingShow, landingBtnClick, landingRecClick and the later landingBackClick all end in an
     * underscore, so any text appended to them stays separated from the prefix. landingPage has no
     * underscore at all and is not a prefix of any of them.
     */
    public static final String landingShow = "landing_sh_";
    public static final String landingBtnClick = "landing_btcl_";
    public static final String landingRecClick = "landing_recl_";

    /**
     * The value is "xcptn", not "exception", so a literal typed from the field name would not
     * match it.
     */
    public static final String exception = "xcptn";
    /**
     * Holds the same "sign" as signKey in the install info group, so both fields name one key.
     */
    public static final String sign = "sign";
    /**
     * A boolean constant fixed at true. Every class that tests it has the result decided at
     * compile time, so changing it needs those classes rebuilt before any branch on it behaves
     * differently.
     */
    public static final boolean enabledFlag = true;
    public static final String installReferrer = "install_referrer";
    /**
     * Each value extends the one before it: "r" is a prefix of "r_t", and "r_t" is a prefix of
     * "r_t_d". "r" also begins many other values in this class, such as "rp_show" and "referrer".
     */
    public static final String rValue = "r";
    public static final String rTime = "r_t";
    public static final String rTimeDelta = "r_t_d";

    /*****************************通用key*****************************************/
    public static final String actionKey = "action";
    /**
     * showKey, showAction and showAct all hold "show". clickKey, filterClick and clickAction all
     * hold "click". Within each set the fields are interchangeable.
     */
    public static final String showKey = "show";
    public static final String clickKey = "click";
    /**
     * fromKey, adFrom, enterFrom, filterFrom and fromKeyAlt all hold "from".
     */
    public static final String fromKey = "from";
    public static final String adChannelType = "ad_ch_type";
    /**
     * snsShowNum and snsClickNum are snsShow and snsClick with "_nu" appended, so the shorter
     * values are prefixes of the longer ones. snsLoadFail starts with "sn" but not with "sno".
     */
    public static final String snsShow = "snosh";
    public static final String snsClick = "snocl";
    public static final String snsLoadFail = "snlof";
    public static final String snsShowNum = "snosh_nu";
    public static final String snsClickNum = "snocl_nu";
    public static final String snsChannelOs = "snoch_os";
    public static final String snsClickOs = "snocl_os";
    public static final String showTime = "showt";
    public static final String clickTime = "clickt";

    public static final String sceneKey = "scene";
    public static final String timeKey = "time";

    public static final String mainHome = "main_home";
    public static final String showInPro = "show_in_pro";
    public static final String showNotInPro = "show_notin_pro";

    /*****************************result page*****************************************/
    public static final String rpScClick = "rp_scck";
    /**
     * Values in the result page group share "rp_". The rpShow... click fields start with "rp_sh",
     * and the rpRet... fields start with "rp_r". Every value is distinct, although several differ
     * by a single letter, as "rp_rcck" does from "rp_rck".
     */
    public static final String rpShowClick = "rp_shck";
    public static final String rpShowCsSkip = "rp_shcsk";
    public static final String rpShowCfClick = "rp_shcfck";
    public static final String rpShowCiClick = "rp_shcick";
    public static final String rpShowCmClick = "rp_shcmck";
    public static final String rpRetClick = "rp_rck";
    public static final String rpRetCsk = "rp_rcsk";
    public static final String rpRetCcClick = "rp_rcck";
    public static final String resultAdClick = "result_ad_click";
    public static final String resultAdShow = "result_ad_show";
    /**
     * typeKey and permissionType both hold "type".
     */
    public static final String typeKey = "type";
    public static final String isFirst = "is_first";
    /**
     * channelKey, fullAdChannel, enterChannel, mbChannel, mgChannel and stickerChannel all hold
     * "channel".
     */
    public static final String channelKey = "channel";
    public static final String resultAdError = "result_ad_error";
    /**
     * errorCode holds the same "error_code" as fullAdErrorCode, enterErrorCode and
     * filterErrorCode. error1 to error3 repeat the strings held by fullAdError1 to fullAdError3,
     * enterError1 to enterError3 and filterError1 to filterError3.
     */
    public static final String errorCode = "error_code";
    public static final String error1 = "error1";
    public static final String error2 = "error2";
    public static final String error3 = "error3";

    /**
     * resultAction holds "action", as do actionKey, filterAction, stickerAction and moduleAction.
     */
    public static final String resultAction = "action";
    public static final String rpAk = "rp_ak";
    public static final String resultPageFrom = "result_page_from";
    public static final String fromPage = "from_page";
    public static final String beauty = "beauty";
    public static final String editor = "editor";
    public static final String makeup = "makeup";

    /**
     * Declared apart from the other landing fields, but it uses the same "landing_" start and the
     * same trailing underscore.
     */
    public static final String landingBackClick = "landing_bacl_";

    public static final String mainCharge = "main_charge";
    /**
     * Holds "charge_st", the same value as chargeState above, so either field selects the same
     * key.
     */
    public static final String chargeStateSecond = "charge_st";

    public static final String chargeUser = "charge_user";
    public static final String screenOnNetState = "screenon_net_st";
    public static final String csNotifyShow = "cs_notify_sh";
    public static final String csNotifyClick = "cs_notify_cl";
    public static final String csDialogShow = "cs_dialog_sh";
    public static final String csDialogClick = "cs_dialog_cl";

    public static final String saskKey = "sask";
    public static final String spstKey = "spst";
    public static final String spstType = "spst_type";

    /**
     * liteTrigger spells out "litetrigger", while the other four values begin with "lt". A prefix
     * check on "lt" therefore does not match liteTrigger.
     */
    public static final String liteTrigger = "litetrigger";
    public static final String liteShow = "ltshow";
    public static final String liteClick = "ltclick";
    public static final String liteNetUa = "ltnetua";
    public static final String liteNumLt = "ltnumlt";

    public static final String lsIcMain = "lsicm";
    public static final String lsIcBack = "lsicb";
    public static final String lsIcShow = "lsics";

    /**
     * Another run of "rp_" values. None of them repeats a value from the result page group. For
     * example, rpShow is "rp_show" while rpShowClick is "rp_shck", and rpShareClick is "rp_sck"
     * while rpScClick is "rp_scck".
     */
    public static final String rpKey = "rp_k";
    public static final String rpShow = "rp_show";
    public static final String rpBackClick = "rp_bck";
    public static final String rpUpClick = "rp_uck";
    public static final String rpHckClick = "rp_hck";
    public static final String rpShareClick = "rp_sck";
    public static final String showAction = "show";

    // filter detail page
    public static final String filterDlPageShow = "filter_dl_page_show";
    /**
     * Apart from downloaded, which is a single word, the values here restate their field names in
     * snake case starting with "filter_dl_".
     */
    public static final String filterDlBtn = "filter_dl_btn";
    public static final String filterDlCloseClick = "filter_dl_close_click";
    public static final String downloaded = "downloaded";

    /**
     * The three event values here share "in_full_ad_". The parameter fields that follow reuse
     * general strings ("channel", "error_code", "error1" to "error6", "ad_close", "from") that the
     * enter ad group also holds. Only the event name tells the two groups apart.
     */
    public static final String inFullAdShow = "in_full_ad_show";
    public static final String inFullAdClick = "in_full_ad_click";
    public static final String fullAdChannel = "channel";
    public static final String inFullAdError = "in_full_ad_error";
    public static final String fullAdErrorCode = "error_code";
    public static final String fullAdError1 = "error1";
    public static final String fullAdError2 = "error2";
    public static final String fullAdError3 = "error3";
    public static final String fullAdError4 = "error4";
    public static final String fullAdError5 = "error5";
    public static final String fullAdError6 = "error6";
    public static final String adClose = "ad_close";
    public static final String adFrom = "from";

    public static final String lsGuide = "lsguide";
    public static final String lsNoShow = "lsnosh";
    public static final String lsNoClick = "lsnocl";
    public static final String lsExShow = "lsexsh";
    public static final String lsExClick = "lsexcl";
    public static final String lsTaskShow = "lstash";
    public static final String lsTaskClick = "lstacl";
    /**
     * lsRetention's "lsreten" is the start of lsRetenShow's "lsretenshow" and lsRetenYes's
     * "lsretenyes", so a prefix test on it matches all three.
     */
    public static final String lsRetention = "lsreten";

    /** moduleId */
    public static final String collage = "collage";
    /**
     * camera holds just "camera". The many camera... fields further down hold longer strings that
     * begin with "camera_", so only an equality test isolates this one.
     */
    public static final String camera = "camera";
    public static final String saveDialog = "save_dialog";
    public static final String fromModule = "from_module";

    // entrance ad
    public static final String enterAdError = "enter_ad_error";
    /**
     * The parameter keys in this group hold exactly the strings the full ad group uses. Only
     * enterAdError, enterAdShow and enterAdClick carry the "enter_ad_" prefix.
     */
    public static final String enterErrorCode = "error_code";
    public static final String enterError1 = "error1";
    public static final String enterError2 = "error2";
    public static final String enterError3 = "error3";
    public static final String enterError4 = "error4";
    public static final String enterError5 = "error5";
    public static final String enterError6 = "error6";
    public static final String enterAdShow = "enter_ad_show";
    public static final String enterAdClick = "enter_ad_click";
    public static final String enterChannel = "channel";
    public static final String enterAdClose = "ad_close";
    public static final String enterFrom = "from";

    // filter ad
    public static final String filterAdError = "filter_ad_error";
    /**
     * filterError1 to filterError3 stop at three, as the result ad group does. The full ad and
     * enter ad groups go up to six.
     */
    public static final String filterErrorCode = "error_code";
    public static final String filterError1 = "error1";
    public static final String filterError2 = "error2";
    public static final String filterError3 = "error3";
    public static final String filterAdResource = "filter_ad_resource";
    public static final String filterFrom = "from";
    public static final String filterAction = "action";
    public static final String filterClick = "click";
    /**
     * pageKey holds "page", which is the start of every page... value further down, such as
     * "page_main".
     */
    public static final String pageKey = "page";
    public static final String filterKey = "filter";
    public static final String filterTypeClick = "filter_type_click";
    /**
     * Holds "changeAlbums" with a capital A, the only value in the class that contains an
     * upper-case letter. Java string equality is case sensitive, so "changealbums" would not
     * match.
     */
    public static final String changeAlbums = "changeAlbums";
    public static final String contrast = "contrast";
    public static final String filterSeekbar = "filter_seekbar";
    public static final String photoEditOk = "photoedit_ok";
    public static final String filterCamera = "filter_camera";
    public static final String filterGridBelt = "filter_grid_belt";
    public static final String filterPic = "filter_pic";
    /**
     * Holds "filter_ad". fliterAd further down holds "fliter_ad", with the letters in a different
     * order, so the two fields never compare equal.
     */
    public static final String filterAd = "filter_ad";

    public static final String pageSelectPicMakeUp = "page_select_pic_make_up";

    public static final String ssKey = "ss";

    public static final String mtCat = "mt_cat";
    public static final String mtShow = "mt_show";
    /**
     * mtClick is "mt_clc", not "mt_click". The three sc... fields that follow have no underscore
     * at all.
     */
    public static final String mtClick = "mt_clc";
    public static final String mtSfk = "mt_sfk";
    public static final String mtNu = "mt_nu";
    public static final String mtMl = "mt_ml";
    public static final String scCc = "sccc";
    public static final String scCt = "scct";
    public static final String scCl = "sccl";

    public static final String nCircle = "n_c";

    /**
     * fnNs is "fnns" and fNs is "fns". They differ by one letter, and neither is a prefix of the
     * other.
     */
    public static final String fnNs = "fnns";
    public static final String fNs = "fns";

    public static final String mbAdClick = "mb_ad_click";

    public static final String lsRetenShow = "lsretenshow";
    public static final String lsRetenYes = "lsretenyes";

    public static final String inCamera = "in_camera";
    /**
     * clickInCamera and showInCamera end in "_in_camrera", not "_in_camera". Neither equals a
     * string built from inCamera's "in_camera".
     */
    public static final String clickInCamera = "click_in_camrera";
    public static final String showInCamera = "show_in_camrera";
    public static final String enterCamera = "enter_camera";
    public static final String cameraConfirm = "camera_confirm";
    public static final String switchCameraClick = "switch_camera_click";
    public static final String filterSelectedInCamera = "filter_selected_in_camera";
    public static final String takePhotoClickInFilter = "take_photo_click_in_filter";
    public static final String toggleFiltersClick = "toggle_filters_click";
    public static final String confirmAfterShoot = "confirm_after_shoot";
    public static final String takePhotoClickAtBottom = "take_photo_click_at_bottom";
    public static final String kct = "kct";
    public static final String enterCameraMakeUpFrom = "enter_camera_make_up_from";
    /**
     * pageCamera's "page_camera" is a prefix of pageCameraConfirm's "page_camera_confirm".
     * pageFilterCamera and pageMakeUpCamera end with "_camera" instead.
     */
    public static final String pageFilterCamera = "page_filter_camera";
    public static final String pageMakeUpCamera = "page_make_up_camera";
    public static final String pageCameraConfirm = "page_camera_confirm";
    public static final String pageCamera = "page_camera";
    public static final String clickAction = "click";
    /**
     * Both values start with pageResultpage's "page_resultpage", which is declared further down,
     * so a prefix test on that shorter value matches these two as well.
     */
    public static final String pageResultMakeUp = "page_resultpage_make_up";
    public static final String pageResultResult = "page_resultpage_result";

    public static final String pageShow = "page_show";
    public static final String showAct = "show";

    public static final String netState = "net_state";

    /**
     * btnKey and permBtn both hold "btn".
     */
    public static final String btnKey = "btn";
    /**
     * cbnClick's "cbncl" begins with cbnc's "cbnc", so only equality separates them.
     */
    public static final String cbnClick = "cbncl";
    /**
     * Holds "n_c", the same value as nCircle. fromKeyAlt likewise repeats fromKey's "from".
     */
    public static final String nCircleAlt = "n_c";
    public static final String fromKeyAlt = "from";

    /**
     * The number is spelled out in English inside each value, from "f_one_ns" to "f_five_ns". The
     * next five fields change the ending to "_nc". The digit-string fields further down, such as
     * stepOne, use numerals instead.
     */
    public static final String fOneNs = "f_one_ns";
    public static final String fTwoNs = "f_two_ns";
    public static final String fThreeNs = "f_three_ns";
    public static final String fFourNs = "f_four_ns";
    public static final String fFiveNs = "f_five_ns";

    public static final String fOneNc = "f_one_nc";
    public static final String fTwoNc = "f_two_nc";
    public static final String fThreeNc = "f_three_nc";
    public static final String fFourNc = "f_four_nc";
    public static final String fFiveNc = "f_five_nc";

    /**
     * Every value starts with "fssp_". fsspMain and fsspShow end in a word or two letters, and the
     * rest end in a two-letter code ending in "c".
     */
    public static final String fsspMain = "fssp_main";
    public static final String fsspShow = "fssp_sh";
    public static final String fsspPc = "fssp_pc";
    public static final String fsspFc = "fssp_fc";
    public static final String fsspIc = "fssp_ic";
    public static final String fsspMc = "fssp_mc";
    public static final String fsspBc = "fssp_bc";
    public static final String fsspCc = "fssp_cc";

    /**
     * Each value is the matching rpRet... value with "sc" in front. A check such as
     * endsWith("rp_rck") is true for both scrpRck and rpRetClick.
     */
    public static final String scrpRck = "scrp_rck";
    public static final String scrpRcsk = "scrp_rcsk";
    public static final String scrpRcck = "scrp_rcck";

    public static final String spk = "spk";
    public static final String spp = "spp";

    public static final String mbAdShow = "mb_ad_show";

    public static final String mbChannel = "channel";
    public static final String mbAdError = "mb_ad_error";

    /**
     * netKey, pullKey and swKey hold the same "net", "pull" and "sw" that stickerNet, stickerPull
     * and stickerSw hold.
     */
    public static final String netKey = "net";
    public static final String pullKey = "pull";
    public static final String swKey = "sw";

    public static final String mgAdShow = "mg_ad_show";
    public static final String mgAdClick = "mg_ad_click";
    public static final String mgChannel = "channel";
    public static final String mgAdFail = "mg_ad_fail";
    public static final String noNet = "no_net";
    public static final String pullError = "pull_error";
    public static final String mgPopShow = "mg_pop_show";
    public static final String mgPopClick = "mg_pop_click";
    public static final String iconChange = "icon_change";
    /**
     * trueFlag and falseFlag are the strings "true" and "false", not booleans.
     * String.valueOf(boolean) produces the same text, and Boolean.parseBoolean turns each back
     * into its boolean.
     */
    public static final String trueFlag = "true";
    public static final String haveRedTip = "have_red_tip";
    public static final String falseFlag = "false";

    /**
     * adNumKey, adNumShow and adNumClick are "ank", "ans" and "anc". anfs and anfc add an "f"
     * before the last letter, so all five begin with "an".
     */
    public static final String adNumKey = "ank";
    public static final String adNumShow = "ans";
    public static final String adNumClick = "anc";
    public static final String anfs = "anfs";
    public static final String anfc = "anfc";
    public static final String fnc = "fnc";
    public static final String cbnc = "cbnc";
    public static final String cbns = "cbns";

    public static final String installerKey = "installer";

    /**
     * Every value starts with "pt_", a prefix shared with ptSd, ptSelf, ptSad, ptSafl, ptIpak and
     * ptIpafk below. ptSad's "pt_sad" and ptSafl's "pt_safl" share "pt_sa" but are distinct.
     */
    public static final String ptCfcpk = "pt_cfcpk";
    public static final String ptCfspk = "pt_cfspk";
    public static final String ptFpty = "pt_fpty";
    public static final String ptFptv = "pt_fptv";
    public static final String ptFmik = "pt_fmik";
    public static final String ptFppk = "pt_fppk";
    public static final String ptPfick = "pt_pfick";
    public static final String ptPfisk = "pt_pfisk";
    public static final String lsCc = "lscc";
    /**
     * lsCsKey and lsCsValue differ only in their last letter, "k" against "v", and lsCyKey and
     * lsCyValue follow the same pattern. The same key-and-value ending appears again in sbsk/sbsv
     * and sbck/sbcv.
     */
    public static final String lsCsKey = "lscs_k";
    public static final String lsCsValue = "lscs_v";
    public static final String lsCyKey = "lscy_k";
    public static final String lsCyValue = "lscy_v";
    /**
     * mdKey's value ends in "k", while the four values after it end in "v". mscValue is msValue's
     * "msv" with "c" inserted before the final letter.
     */
    public static final String mdKey = "mdk";
    public static final String msValue = "msv";
    public static final String mpValue = "mpv";
    public static final String mdcValue = "mdcv";
    public static final String mscValue = "mscv";

    public static final String rassCk = "rassck";

    /**
     * spc's "spc" is a prefix of "spcp", "spcp" of "spcps", and "spcps" of "spcpsc". A prefix test
     * on any of these matches every longer one.
     */
    public static final String dsc = "dsc";
    public static final String dsec = "dsec";
    public static final String deec = "deec";
    public static final String spcp = "spcp";
    public static final String spcps = "spcps";
    public static final String spcpsc = "spcpsc";
    public static final String spc = "spc";

    /**
     * "wm" is a prefix of several other values here, including wmSwOn, wmgk, wmSt and wmSwStatus,
     * so only exact equality selects this field.
     */
    public static final String wm = "wm";
    public static final String ptSd = "pt_sd";
    public static final String ptSelf = "pt_self";
    public static final String ptSad = "pt_sad";
    public static final String ptSafl = "pt_safl";

    public static final int codeSeven = 7;
    public static final int codeEight = 8;

    /**
     * svSplAd's "sv_spl_ad" is the start of both svSplAdFail and svSplAdLoad.
     */
    public static final String svSplAd = "sv_spl_ad";
    public static final String svSplAdFail = "sv_spl_ad_fail";
    public static final String svSplAdLoad = "sv_spl_ad_load";

    public static final String ptIpak = "pt_ipak";
    public static final String ptIpafk = "pt_ipafk";
    /**
     * Holds 8, the same int as codeEight, so the two cannot be told apart at run time.
     */
    public static final int codeEightTwo = 8;

    /**
     * Holds "fliter_ad", and fliterAdFail extends it with "_fail". Neither value equals filterAd's
     * "filter_ad".
     */
    public static final String fliterAd = "fliter_ad";
    public static final String fliterAdFail = "fliter_ad_fail";

    /*****************************install info********************************/
    public static final String installInfo = "install_info";
    /**
     * installTime and installInfo share "install_". installReferrer above also starts with
     * "install_", while referrerKey here is just "referrer".
     */
    public static final String installTime = "install_time";
    public static final String signKey = "sign";
    public static final String lcKey = "lc";
    public static final String referrerKey = "referrer";
    /**
     * deepLink's "deep_link" begins both deepLinkTime and deepLinkRetry. The deeplink... fields
     * further down use "deeplink" without the underscore, so neither family's prefix matches the
     * other's values.
     */
    public static final String deepLink = "deep_link";
    public static final String deepLinkTime = "deep_link_time";
    public static final String deepLinkRetry = "deep_link_retry";
    public static final String aid = "aid";
    public static final String gaid = "gaid";

    /**
     * These values restate their field names in snake case under "value_editor_".
     * valueEditorSaveClick and valueEditorUndoClick further down follow the same form.
     */
    public static final String valueEditorRedoClick = "value_editor_redo_click";
    public static final String valueEditorOkClick = "value_editor_ok_click";
    public static final String valueEditorCancelClick = "value_editor_cancel_click";
    public static final String valueEditorOkShow = "value_editor_ok_show";
    public static final String valueEditorCancelShow = "value_editor_cancel_show";
    public static final String vegc = "vegc";

    /**
     * kegu and vegu differ only in their first letter, as do kegs and vegs, and ksms and vsms,
     * further down.
     */
    public static final String kegu = "kegu";

    public static final String vegu = "vegu";

    public static final String stickerEditorShow = "sticker_editor_show";

    public static final String drc = "drc";

    public static final String sbjk = "sbjk";
    public static final String eventKey = "event";
    /**
     * shKey, stickerSh and showFlag all hold "sh". ckKey and stickerCk both hold "ck", while
     * clickFlag holds "cl", so these two click markers are different strings.
     */
    public static final String shKey = "sh";
    public static final String ckKey = "ck";
    public static final String posKey = "pos";

    public static final String sdakm = "sdakm";

    public static final String stickerChannel = "channel";
    public static final String stickerAction = "action";
    public static final String stickerSh = "sh";
    public static final String stickerCk = "ck";
    public static final String failKey = "fail";
    /**
     * reasonKey holds the full word "reason", while rsnKey further down holds "rsn", so they are
     * different keys. failKey's "fail" is also the start of failType's "fail_type".
     */
    public static final String reasonKey = "reason";
    public static final String stickerNet = "net";
    public static final String stickerPull = "pull";
    public static final String stickerSw = "sw";

    //sticker
    public static final String spgr = "spgr";

    /**
     * stickerSaveClick, stickerUpClick, stickerBackClick and stickerEditorShow above all begin
     * with "sticker_". stickerKey's bare "sticker" is therefore a prefix of each of them.
     */
    public static final String stickerSaveClick = "sticker_save_click";

    public static final String stickerUpClick = "sticker_up_click";

    public static final String stickerBackClick = "sticker_back_click";

    public static final String ksc = "ksc";
    public static final String kss = "kss";

    public static final String skc = "skc";
    public static final String sgs = "sgs";
    public static final String adc = "adc";
    /**
     * vefc, vesc and veec differ only in their third letter, and they share "ve" with the "ve_"
     * values below without its underscore.
     */
    public static final String vefc = "vefc";
    public static final String vesc = "vesc";
    public static final String veec = "veec";
    public static final String kegs = "kegs";
    public static final String vegs = "vegs";
    public static final String ksms = "ksms";
    public static final String vsms = "vsms";
    public static final String keic = "keic";
    public static final String veip = "veip";
    public static final String kes = "kes";

    //ValueEditor
    public static final String veMosaic = "ve_mosaic";
    /**
     * Together with veMosaic, these values are "ve_" followed by the rest of the field name in
     * lower case.
     */
    public static final String veCrop = "ve_crop";
    public static final String veTone = "ve_tone";
    public static final String veRotate = "ve_rotate";
    public static final String veBlur = "ve_blur";

    //KEY EDITOR
    public static final String keyEditor = "key_editor";

    //Value Editor Save
    public static final String valueEditorSaveClick = "value_editor_save_click";
    public static final String valueEditorUndoClick = "value_editor_undo_click";

    /**
     * "download" is the start of downloaded's "downloaded", so only equality separates the two.
     */
    public static final String downloadKey = "download";

    public static final String lfVideoPlayFinish = "lf_video_play_finish";
    public static final String lfAdShowFailure = "lf_ad_show_failure";
    public static final String lfPayFinish = "lf_pay_finish";
    public static final String lfUnlockFinish = "lf_unlock_finish";
    /**
     * The three deeplinkNoti... values share "deeplink_noti_". deeplinkKey's "deeplink_key" shares
     * only "deeplink_" with them.
     */
    public static final String deeplinkKey = "deeplink_key";
    public static final String deeplinkNotiShow = "deeplink_noti_show";
    public static final String deeplinkNotiClick = "deeplink_noti_click";
    public static final String deeplinkNotiJumpSuc = "deeplink_noti_jump_suc";
    public static final String lvjing = "lvjing";
    public static final String meizhuang = "meizhuang";
    public static final String stickerKey = "sticker";
    /**
     * Each dp... value is "dp_" followed by the value of lvjing, meizhuang or stickerKey. Removing
     * the leading "dp_" gives back the plain value, for example "dp_sticker" becomes "sticker".
     */
    public static final String dpLvjing = "dp_lvjing";
    public static final String dpMeizhuang = "dp_meizhuang";
    public static final String dpSticker = "dp_sticker";

    public static final String mbsrk = "mbsrk";
    public static final String mbsri = "mbsri";

    public static final String mbRecActionShow = "mb_rec_action_show";
    public static final String mbRecShow = "mb_rec_show";

    public static final String hbRecKImg = "hb_rec_k_img";
    public static final String hbRecKGpu = "hb_rec_k_gpu";
    public static final String hbRecKPw = "hb_rec_k_pw";
    public static final String hbRecKPepw = "hb_rec_k_pepw";
    public static final String hbRecShow = "hb_rec_show";

    /**
     * hbRecShow's "hb_rec_show" is a prefix of this value. The four hbRecK... values share
     * "hb_rec_k_" instead.
     */
    public static final String hbRecShowFrom = "hb_rec_show_from";
    /**
     * ssKey's "ss" is a prefix of this value "ssk", and also of the "sso_" values further down.
     */
    public static final String ssk = "ssk";

    public static final String oneSidGetData = "one_sid_get_data";
    public static final String twoSidGetData = "two_sid_get_data";

    public static final String gridStickerBottom = "gridsticker_bottom";
    public static final String hscRightSlip = "hscrightslip";
    public static final String scBottomSlip = "scbottomslip";

    public static final String gridRoTopShow = "gridro_top_show";
    public static final String gridRoTopClick = "gridro_top_click";

    /**
     * sbsk and sbsv, and sbck and sbcv, follow the key/value pattern of lsCsKey and lsCsValue,
     * differing only in a final "k" or "v".
     */
    public static final String sbsk = "sbsk";
    public static final String sbsv = "sbsv";

    public static final String sbic = "sbic";
    public static final String sbck = "sbck";
    public static final String sbcv = "sbcv";

    /**
     * makeUpExitDialog's "make_up_exit_dialog" is the start of all three values that follow it.
     */
    public static final String makeUpExitDialog = "make_up_exit_dialog";
    public static final String makeUpExitDialogShow = "make_up_exit_dialog_show";
    public static final String makeUpExitKeepClick = "make_up_exit_dialog_keep_click";
    public static final String makeUpExitDiscardClick = "make_up_exit_dialog_discard_click";

    //lockedFilter
    public static final String lockedFilter = "locked_filter";
    /**
     * The lf... values here, together with lfVideoPlayFinish and the other lf... fields above,
     * share "lf_", while lockedFilter itself is spelled out as "locked_filter".
     */
    public static final String lfItemShow = "lf_item_show";
    public static final String lfItemClick = "lf_item_click";
    public static final String lfUnDiaShow = "lf_un_dia_show";
    public static final String lfFreeItemClick = "lf_free_item_click";
    public static final String lfPayItemClick = "lf_pay_item_click";
    public static final String lfDialogAdShow = "lf_dialog_ad_show";
    public static final String lfDialogAdClick = "lf_dialog_ad_click";

    public static final String facebookKey = "facebook";
    public static final String videoKey = "video";
    /**
     * These values and the later recDetailPageMainKey, recDetailPageAction and
     * recDetailPageProductId all begin with "rec_detail_page_".
     */
    public static final String recDetailPageShow = "rec_detail_page_show";
    public static final String recDetailPageBtnUse = "rec_detail_page_btn_use";
    public static final String recDetailPageImageScroll = "rec_detail_page_image_scroll";

    //camera color
    public static final String cameraColorFilterKey = "camera_color_filter_key";
    /**
     * All values in this group start with "camera_color_filter_" except cameraSavePicFrom, which
     * is "camera_save_pic_from".
     */
    public static final String cameraColorFilterAction = "camera_color_filter_action";
    public static final String cameraColorFilterFrom = "camera_color_filter_from";
    public static final String cameraColorFilterShow = "camera_color_filter_show";
    public static final String cameraColorFilterTakePic = "camera_color_filter_take_pic";
    public static final String cameraColorFilterItemClick = "camera_color_filter_item_click";
    public static final String cameraSavePicFrom = "camera_save_pic_from";

    public static final String keySaveUnderNewFilter = "key_save_under_new_filter";
    public static final String actionSaveUnderColorFilter = "action_save_under_color_filter";

    /**
     * recModuleMainPageKey begins with "rec_module_", while the other four values begin with
     * "main_page_rec_module_". mainKey's "main" is a prefix of those four but not of the first.
     */
    public static final String recModuleMainPageKey = "rec_module_main_page_key";
    public static final String mainPageRecModuleAction = "main_page_rec_module_action";
    public static final String mainPageRecModuleShow = "main_page_rec_module_show";
    public static final String mainPageRecModuleClick = "main_page_rec_module_click";
    public static final String mainPageRecModuleProductId = "main_page_rec_module_product_id";

    public static final String cameraFilterPositionKey = "camera_filter_position_key";
    public static final String cameraFilterActionShow = "camera_filter_action_show";
    public static final String cameraFilterActionClick = "camera_filter_action_click";
    public static final String cameraFilterDoubleClick = "camera_filter_double_click";
    public static final String cameraFilterFrom = "camera_filter_from";
    /**
     * Shares "action_save_under_" with actionSaveUnderColorFilter above. keySaveUnderNewFilter
     * uses "key_save_under_" instead.
     */
    public static final String actionSaveUnderInvertFilter = "action_save_under_invert_filter";

    public static final String hpmvAction = "hpmv_action";
    public static final String hpmvClickKey = "hpmv_click_key";
    public static final String hpmfClickKey = "hpmf_click_key";

    public static final String sls = "sls";
    public static final String srs = "srs";

    public static final String sac = "sac";
    public static final String sas = "sas";

    public static final String seck = "seck";
    public static final String sesk = "sesk";

    public static final String secm = "secm";
    public static final String secp = "secp";
    public static final String secc = "secc";
    /**
     * "seco" is the first four characters of secop and secoc, which are declared further down.
     */
    public static final String seco = "seco";
    public static final String sect = "sect";
    public static final String segp = "segp";

    public static final String sesc = "sesc";

    public static final String dapWthrCate = "dap_wthr_cate";

    public static final String dapWthrSw = "dap_wthr_sw";

    /**
     * dapWns's "dapwns" is a prefix of dapWnsCc's "dapwnscc". Unlike the dapWthr... values, these
     * three have no underscores.
     */
    public static final String dapWnsCc = "dapwnscc";
    public static final String dapWns = "dapwns";
    public static final String dapWnc = "dapwnc";

    public static final String ksik = "ksik";
    public static final String ksic = "ksic";

    public static final String moduleAction = "action";
    public static final String createKey = "create";
    public static final String moduleKey = "module";

    public static final String recDetailPageMainKey = "rec_detail_page_main_key";
    public static final String recDetailPageAction = "rec_detail_page_action";
    public static final String recDetailPageProductId = "rec_detail_page_product_id";

    //  Watermark
    public static final String wmSwOn = "wm_sw_on";
    /**
     * wmSwOn and wmSwOff differ only in their ending, "on" against "off". wmSwStatus further down
     * shares the same "wm_sw_" start.
     */
    public static final String wmSwOff = "wm_sw_off";

    public static final String rcwsKey = "rcws_key";
    public static final String ssoMk = "sso_mk";
    public static final String ssoData = "sso_data";
    public static final String ssoTake = "sso_take";
    public static final String ssoDelay = "sso_delay";

    public static final String splashKey = "splash";
    /**
     * Several values here are prefixes of longer ones. "page_main" begins the two pageMainRec...
     * values, "page_select_pic" begins pageSelectPicCollege and pageSelectPicMakeUp,
     * "page_resultpage" begins pageResultMakeUp and pageResultResult, and "page_material_detail"
     * begins pageMaterialDetailRec.
     */
    public static final String pageMainKey = "page_main";
    public static final String pageSelectPic = "page_select_pic";
    public static final String pagePhotowonder = "page_photowonder";
    public static final String pageResultpage = "page_resultpage";
    public static final String pageResultPreview = "page_result_preview";
    public static final String pageAbout = "page_about";
    public static final String pageMaterialDetail = "page_material_detail";
    public static final String pageSetting = "page_setting";
    public static final String pageStickerBanner = "page_sticker_banner";
    public static final String pageShT = "page_sh_t";
    public static final String basc = "basc";
    public static final String pageMaterialDetailRec = "page_material_detail_rec";
    public static final String pageMainRecColorFilter = "page_main_rec_color_filter";
    public static final String pageMainRecFilter = "page_main_rec_filter";
    public static final String pageCamCorrect = "page_cam_correct";
    public static final String pageFeedback = "page_feedback";
    public static final String pageSelectPicCollege = "page_select_pic_college";
    public static final String pagePrivacy = "page_privacy";

    /**
     * All five feedback page values begin with "feedback_page_".
     */
    public static final String feedbackPageAction = "feedback_page_action";

    public static final String feedbackPageFrom = "feedback_page_from";

    public static final String feedbackPageKey = "feedback_page_key";

    public static final String feedbackPageShow = "feedback_page_show";

    public static final String feedbackPageBtnClick = "feedback_page_btn_click";

    public static final String rateDialogAction = "rate_dialog_action";
    public static final String rateDialogShow = "rate_dialog_show";
    public static final String rateDialogLeftClick = "rate_dialog_left_click";
    public static final String rateDialogRightClick = "rate_dialog_right_click";
    public static final String rateDialogWhichClick = "rate_dialog_which_click";
    /**
     * Ends with an underscore, like the landing... values, so text appended to it stays separated
     * from "rate_star_cl".
     */
    public static final String rateStarClick = "rate_star_cl_";
    public static final String homeRateDialogShowKey = "home_rate_dialog_show_key";
    public static final String resultRateDialogShowKey = "result_rate_dialog_show_key";
    public static final String homeRateDialogClickKey = "home_rate_dialog_click_key";
    public static final String resultRateDialogClickKey = "result_rate_dialog_click_key";
    /**
     * toGpAnimatorShow's "to_gp_animator_show" is a prefix of toGpAnimatorShowFrom's value.
     */
    public static final String toGpAnimatorShow = "to_gp_animator_show";
    public static final String toGpAnimatorShowFrom = "to_gp_animator_show_from";
    public static final String toGpAnimatorKey = "to_gp_animator_key";

    /**
     * srgk, srgc, srgs and wmgk, wmgc, wmgs end in the same three letters, k, c and s, in the same
     * order.
     */
    public static final String srgk = "srgk";
    public static final String srgc = "srgc";
    public static final String srgs = "srgs";

    public static final String wmgk = "wmgk";
    public static final String wmgc = "wmgc";
    public static final String wmgs = "wmgs";

    public static final String watermarkKey = "watermark";
    public static final String wmSwStatus = "wm_sw_status";

    /**
     * Every value here, and every cea... value further down including ceak, starts with "cea".
     */
    public static final String ceacv = "ceacv";
    public static final String ceaborcv = "ceaborcv";
    public static final String ceaemcv = "ceaemcv";
    public static final String ceaemlrv = "ceaemlrv";
    public static final String ceaemudv = "ceaemudv";
    public static final String ceadmev = "ceadmev";
    public static final String ceadmcv = "ceadmcv";

    /**
     * duAd's "du_ad" is a prefix of duAdLoad's "du_adld" and duAdFail's "du_adfl".
     */
    public static final String duAd = "du_ad";
    /**
     * actKey and actTwo both hold "act", which is also the start of actStep1's "act1" and the
     * other actStep values.
     */
    public static final String actKey = "act";
    public static final String showFlag = "sh";
    public static final String clickFlag = "cl";
    public static final String sidKey = "sid";
    public static final String chanKey = "chan";
    public static final String duAdLoad = "du_adld";
    public static final String cdKey = "cd";
    public static final String duAdFail = "du_adfl";
    public static final String rsnKey = "rsn";

    public static final String cpsr = "cpsr";

    /**
     * camKey and camPerm both hold "cam", the start of camStor's "cam_stor".
     */
    public static final String camKey = "cam";
    public static final String alrt = "alrt";
    public static final String strgW = "strg_w";
    public static final String strgR = "strg_r";
    public static final String recAud = "rec_aud";

    public static final String cpr = "cpr";
    public static final String actTwo = "act";
    public static final String rst = "rst";

    public static final String pageCollageEditor = "page_collage_editor";

    public static final String secop = "secop";
    public static final String secoc = "secoc";
    public static final String ipas = "ipas";
    public static final String ipav = "ipav";
    public static final String ipank = "ipank";
    public static final String ipanv = "ipanv";
    public static final String cacsk = "cacsk";
    public static final String cats = "cats";
    public static final String cafs = "cafs";
    public static final String ceak = "ceak";
    public static final String ceabv = "ceabv";
    public static final String ceagv = "ceagv";
    public static final String ceabfv = "ceabfv";
    public static final String ceagfv = "ceagfv";
    public static final String ceastv = "ceastv";
    public static final String ceasbv = "ceasbv";
    public static final String ceadsv = "ceadsv";
    public static final String ceadkcv = "ceadkcv";
    public static final String ceadcv = "ceadcv";
    public static final String ceasmbs = "ceasmbs";
    public static final String ceasmbos = "ceasmbos";
    public static final String ceasmbes = "ceasmbes";
    public static final String ceabiv = "ceabiv";
    public static final String ceabcv = "ceabcv";
    public static final String ceadv = "ceadv";

    public static final String fdPos = "fd_pos";
    /**
     * These are decimal digit strings, not ints: stepOne is "1" and stepTen is "10". stepOne,
     * choiceOne, modeOne, brOne, clTpOne, fkOne, fkTpOne and slOne all hold the same "1".
     * Integer.parseInt turns the step values into 1 to 12, while a string sort puts "10", "11" and
     * "12" before "2".
     */
    public static final String stepOne = "1";
    public static final String stepTwo = "2";
    public static final String stepThree = "3";
    public static final String stepFour = "4";
    public static final String stepFive = "5";
    public static final String stepSix = "6";
    public static final String stepSeven = "7";
    public static final String stepEight = "8";
    public static final String stepNine = "9";
    public static final String stepTen = "10";
    public static final String stepEleven = "11";
    public static final String stepTwelve = "12";
    public static final String pgAbm = "pg_abm";
    public static final String pgFm = "pg_fm";
    /**
     * choiceOne to choiceFive hold "1" to "5", the same strings as stepOne to stepFive.
     */
    public static final String choiceOne = "1";
    public static final String choiceTwo = "2";
    public static final String choiceThree = "3";
    public static final String choiceFour = "4";
    public static final String choiceFive = "5";

    /**
     * wmSt's "wm_st" ends in stKey's "st", and stCon further down begins with it.
     */
    public static final String wmSt = "wm_st";
    public static final String stKey = "st";
    public static final String modeOne = "1";
    public static final String modeTwo = "2";

    //运行时权限
    public static final String reDg = "re_dg";

    /**
     * rdAc's "rd_ac" is a prefix of rdAcSh's "rd_ac_sh" and rdAcCl's "rd_ac_cl".
     */
    public static final String rdAc = "rd_ac";

    public static final String permissionType = "type";

    public static final String dlgType = "dlg_type";

    public static final String orgReq = "org_req";

    public static final String reqCb = "req_cb";

    public static final String shDlg = "sh_dlg";

    public static final String clDlg = "cl_dlg";

    public static final String allow = "allow";

    public static final String deny = "deny";

    public static final String alreadyGranted = "already_granted";

    /**
     * Holds "btn", the same value as btnKey.
     */
    public static final String permBtn = "btn";

    public static final String back = "back";

    public static final String home = "home";

    /**
     * Like shDlg and clDlg, these values end in "_dlg", so a suffix test on "_dlg" matches all
     * four.
     */
    public static final String gdDlg = "gd_dlg";

    public static final String dndDlg = "dnd_dlg";

    public static final String camPerm = "cam";

    public static final String storage = "storage";

    /**
     * The value begins with camPerm's "cam" followed by an underscore.
     */
    public static final String camStor = "cam_stor";

    public static final String common = "common";

    public static final String stDtlIadFail = "st_dtl_iad_fail";

    /**
     * "main" is a prefix of mainBtn, mainHome, mainSetting, mainCharge and the four
     * main_page_rec_module_ values.
     */
    public static final String mainKey = "main";

    public static final String mainBtn = "main_btn";

    /**
     * pgCl shares "pg_" with pgAbm, pgFm, pgAlg and pgSl.
     */
    public static final String pgCl = "pg_cl";

    public static final String itm = "itm";

    /**
     * fdTp, fdPos and fdSh all start with "fd_" and differ in their endings.
     */
    public static final String fdTp = "fd_tp";

    public static final String baTy = "ba_ty";

    public static final String pay = "pay";

    public static final String brPos = "br_pos";

    /**
     * brOne and brTwo hold "1" and "2", the same strings as stepOne and stepTwo.
     */
    public static final String brOne = "1";

    public static final String brTwo = "2";

    public static final String pgAlg = "pg_alg";

    public static final String kmpe = "kmpe";

    public static final String kml = "kml";

    public static final String loca = "loca";

    public static final String kos = "kos";

    public static final String kwt = "kwt";

    /**
     * lcMp4Crt and lcMp4Sta share "lc_mp4_" and differ only in their last three letters. lcKey's
     * "lc" is a prefix of both.
     */
    public static final String lcMp4Crt = "lc_mp4_crt";

    public static final String lcMp4Sta = "lc_mp4_sta";

    public static final String staDelay = "sta_delay";

    public static final String cacheKey = "cache";

    public static final String stc = "stc";

    public static final String issb = "issb";

    public static final String islck = "islck";

    public static final String edtrAct = "edtr_act";

    public static final String edtrOpts = "edtr_opts";

    /**
     * These are rdAc's "rd_ac" with "_sh" or "_cl" appended.
     */
    public static final String rdAcSh = "rd_ac_sh";

    public static final String rdAcCl = "rd_ac_cl";

    /**
     * fkClTp's "fk_cl_tp" ends with this field's "cl_tp". clTpOne to clTpThree hold "1" to "3".
     */
    public static final String clTp = "cl_tp";

    public static final String clTpOne = "1";

    public static final String clTpTwo = "2";

    public static final String clTpThree = "3";

    //fdbk-feed back
    public static final String fdbk = "fdbk";

    /**
     * All fk... values start with "fk_". fkCl's "fk_cl" is also a prefix of fkClTp's "fk_cl_tp".
     * fkOne/fkTwo and fkTpOne/fkTpTwo hold "1" and "2".
     */
    public static final String fkAc = "fk_ac";

    public static final String fkSh = "fk_sh";

    public static final String fkCl = "fk_cl";

    public static final String fkFr = "fk_fr";

    public static final String fkOne = "1";

    public static final String fkTwo = "2";

    public static final String fkClTp = "fk_cl_tp";

    public static final String fkTpOne = "1";

    public static final String fkTpTwo = "2";

    /**
     * Begins with stKey's "st" followed by an underscore.
     */
    public static final String stCon = "st_con";

    public static final String fdSh = "fd_sh";

    /**
     * Each value is "sub_en_" followed by "btn", "ac", "sh" or "cl", the same endings that btnKey,
     * rdAc, rdAcSh and rdAcCl use.
     */
    public static final String subEnBtn = "sub_en_btn";
    public static final String subEnAc = "sub_en_ac";
    public static final String subEnSh = "sub_en_sh";
    public static final String subEnCl = "sub_en_cl";

    public static final String pgSl = "pg_sl";

    /**
     * slTp follows the clTp pattern: the key is "sl_tp", and slOne and slTwo hold "1" and "2", the
     * same strings as stepOne and stepTwo.
     */
    public static final String slTp = "sl_tp";

    public static final String slOne = "1";

    public static final String slTwo = "2";

}

/*
 * Groups the string values the app uses as analytics event names and as parameter keys and values;
 * every field is a public static final String, so callers reference them through the class without
 * an instance.
 */
package app.events;

public class AnalyticsEvents {
    /**
     * Field names are camelCase while the values are snake_case, so logged data must be searched
     * by the quoted value, not by the field name.
     */
    public static final String mainShow = "main_show";
    public static final String spShow = "sp_show";
    public static final String spLoginClick = "sp_login_click";
    public static final String spPurchaseClick = "sp_purchase_click";

    public static final String imagePickerShow = "image_picker_show";
    public static final String imageSelectClick = "image_select_click";

    public static final String userInstructionClick = "user_instruction_click";

    public static final String editNearbyClick = "edit_nearby_click";
    public static final String moreToolClick = "more_tool_click";
    /**
     * The value keeps a capital B, and String comparison is case-sensitive, so user_feedback would
     * not equal it.
     */
    public static final String userFeedback = "user_feedBack";

    public static final String ppShow = "pp_show";
    public static final String ppClose = "pp_close";
    public static final String ppPayClick = "pp_pay_click";
    public static final String ppLoginClick = "pp_login_click";
    public static final String ppLogoutClick = "pp_logout_click";

    //
    // login and purchase related events
    //
    public static final String fromKey = "from";
    public static final String splashSource = "splash";
    public static final String functionSource = "function";

    public static final String startLogin = "start_login";
    public static final String loginSuccess = "login_success";
    /**
     * errCode names a key rather than an event, even though it sits among the login events.
     */
    public static final String errCode = "err_code";
    public static final String loginFailed = "login_failed";

    public static final String startPurchase = "start_purchase";
    public static final String purchaseSuccess = "purchase_success";
    public static final String purchaseFailed = "purchase_failed";

    public static final String ppExitDialogConfirm = "pp_exit_dialog_confirm";
    public static final String ppExitDialogCancel = "pp_exit_dialog_cancel";

    public static final String wpShow = "wp_show";
    public static final String wpLoginClick = "wp_login_click";
}

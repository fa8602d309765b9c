/*
 * Holds no values of its own: every getter and setter goes straight to PrefsHelper, so what it
 * reports lasts across restarts. The single instance is only a shared access point.
 */
package app.events;

/**
 * The signed-in user as PrefsHelper stores it. isVip means signed in; isPremium means the user
 * has bought premium.
 */
public class UserInfoHolder {
    private static final String USER_NAME_KEY = "user_name";
    private static final String AVATAR_URL_KEY = "user_avatar_url";

    private static final UserInfoHolder instance = new UserInfoHolder();

    private UserInfoHolder() {
    }

    public static UserInfoHolder getInstance() {
        return instance;
    }

    public boolean isVip() {
        return PrefsHelper.getInstance().isVip();
    }

    /**
     * Stores a signed-in user. An empty token signs out.
     */
    public void setUser(String token, String userName, String avatarUrl) {
        // All four writes happen on every call, so signing out with an empty token also overwrites
        // the stored name and avatar with whatever is passed.
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.setUserToken(token);
        prefs.putString(USER_NAME_KEY, userName);
        prefs.putString(AVATAR_URL_KEY, avatarUrl);
        // A null token would throw here, so signing out needs an empty string. The VIP flag is
        // derived only from whether the token is empty.
        prefs.setVip(!token.isEmpty());
    }

    public String getToken() {
        return PrefsHelper.getInstance().getUserToken();
    }

    public String getUserName() {
        // Both the name and the avatar read back as an empty string when nothing was stored.
        return PrefsHelper.getInstance().getString(USER_NAME_KEY, "");
    }

    public String getAvatarUrl() {
        return PrefsHelper.getInstance().getString(AVATAR_URL_KEY, "");
    }

    public boolean isPremium() {
        return PrefsHelper.getInstance().isPremiumSaved();
    }

    public void setPremium(boolean premium) {
        PrefsHelper.getInstance().setPremiumSaved(premium);
    }

    /**
     * -1 when none is stored.
     */
    public int getRefundCode() {
        return PrefsHelper.getInstance().getRefundCode();
    }

    public void setRefundCode(int refundCode) {
        PrefsHelper.getInstance().setRefundCode(refundCode);
    }
}

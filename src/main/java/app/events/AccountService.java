package app.events;

/**
 * Account actions that span several stored values.
 */
public class AccountService {
    /**
     * Clears the sign-in with its token, name and avatar, the premium flag and the refund code.
     * Listeners are not told; PurchaseManager sees the change on its next report.
     */
    public static void logout() {
        UserInfoHolder holder = UserInfoHolder.getInstance();
        // Cleared in the same single call that BillingManager.signIn uses to set them.
        holder.setUser("", "", "");
        holder.setPremium(false);
        holder.setRefundCode(-1);
    }
}

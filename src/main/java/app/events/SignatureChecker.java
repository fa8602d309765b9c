package app.events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

/**
 * Checks that the app is signed with the release certificate.
 */
public class SignatureChecker {

    /**
     * SHA-1 of the release signing certificate, upper-case hex without separators.
     */
    private static final String RELEASE_CERT_SHA1 = "YOUR_RELEASE_CERT_SHA1";

    /**
     * @return true only when the SHA-1 of the signing certificate is the release value; false when
     * it differs or cannot be read
     */
    public static boolean verify(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is compared. An empty signatures array throws
            // here and ends in false.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps leading zeros in upper case, so byte 0x0A becomes "0A", matching the
                // stored form.
                hex.append(String.format("%02X", b));
            }
            return RELEASE_CERT_SHA1.equals(hex.toString());
        } catch (Exception e) {
            Logger.e("SignatureChecker", "signature not readable: " + e);
            return false;
        }
    }
}

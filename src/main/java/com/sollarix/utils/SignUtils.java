/*
 * Identifies the app's signing certificate by its MD5 digest in lowercase hex. Any lookup or
 * digest failure is turned into "" rather than thrown.
 */
package com.sollarix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public class SignUtils {
    /** The hex MD5 of the package's first signing certificate, "" when there is none. */
    public static String getPackageSign(Context ctx) {
        try {
            Signature[] signs = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (null == signs || 0 == signs.length) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            // Only the first certificate is hashed. MD5 gives 16 bytes, which become 32 hex
            // characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(signs[0].toByteArray())) {
                // Formatter treats a negative byte as unsigned, so -1 becomes "ff" rather than a
                // sign-extended value.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}

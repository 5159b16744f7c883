package com.galrodex.dodsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app's signing signature, which the server checks against the app id.
 */
public class SignatureUtils {
    /** The MD5 of the app's signing certificate in lower-case hex, or "" where it can't be read. */
    public static String getSignature(Context context) {
        if (context == null)
            return "";
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0)
                return "";
            Signature signature = info.signatures[0];
            return DodSdkUtils.toHex(MessageDigest.getInstance("MD5").digest(signature.toByteArray()));
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}

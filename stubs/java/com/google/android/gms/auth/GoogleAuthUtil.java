/*
 * Stand-in for Google Play services' sign-in (GoogleAuthUtil), which can't run here. It signs
 * nobody in: the token it hands out only names the account and scope it was asked for, for a
 * local server that accepts any token.
 */
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (accountName == null) {
            throw new GoogleAuthException("No account chosen");
        }
        return "stand-in:" + accountName + ":" + scope;
    }

    public static void clearToken(Context context, String token) {
    }
}

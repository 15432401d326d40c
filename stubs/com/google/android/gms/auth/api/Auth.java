/*
 * Stand-in for Google sign-in's entry point (play-services-auth is not served here). The sign-in
 * intent asks the device to choose a Google account. The device's answer comes back as the data
 * Intent of onActivityResult and carries the chosen account in the extras "idToken",
 * "displayName", "email" and "photoUrl"; an answer with no "email" carries no account and is a
 * failed result.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Auth {

    public static final String GOOGLE_SIGN_IN_API = "Auth.GOOGLE_SIGN_IN_API";

    public static final SignInApi GoogleSignInApi = new SignInApi();

    private Auth() {
    }

    public static final class SignInApi {

        private SignInApi() {
        }

        public Intent getSignInIntent(GoogleApiClient client) {
            return AccountPicker.newChooseAccountIntent(null, null, new String[]{"com.google"},
                    true, null, null, null, null);
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra("email") == null) {
                return new GoogleSignInResult(null);
            }
            String photoUrl = data.getStringExtra("photoUrl");
            return new GoogleSignInResult(new GoogleSignInAccount(data.getStringExtra("idToken"),
                    data.getStringExtra("displayName"), data.getStringExtra("email"),
                    photoUrl != null ? Uri.parse(photoUrl) : null));
        }
    }
}

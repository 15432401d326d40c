/*
 * A process-wide singleton signs the user in with a Google account and then with Firebase, and
 * reports the outcome through one listener. signIn checks the network and builds the sign-in
 * options and the API client once. It then either reports success at once when Firebase already
 * has a current user, or starts the Google account picker from the given fragment. The host must
 * forward its activity result to atOnActivityResult, which, for the matching request code,
 * exchanges the account's ID token for a Firebase credential and completes asynchronously. Each
 * success path stores the user in mFirebaseUser and saves it through DBManager before calling
 * onGoogleSignInSuccess.
 */
package com.peltedor.lemiepreghiere.firebase;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.peltedor.lemiepreghiere.R;
import com.peltedor.lemiepreghiere.exceptions.InternetException;
import com.peltedor.lemiepreghiere.storage.DBManager;
import com.peltedor.lemiepreghiere.utils.NetworkUtil;

public class GoogleSignIn {

    /**
     * Created lazily by getInstance; its fields persist across sign-in attempts.
     */
    private static GoogleSignIn instance;
    /**
     * Built on the first signIn call and reused afterwards; startSignIn needs it to create the
     * picker intent.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Passed to startActivityForResult and compared in atOnActivityResult, so results for other
     * requests are ignored.
     */
    private int mRequestCode = 57934;

    private FirebaseAuth mAuth;
    /**
     * Last known Firebase user; null until a sign-in succeeds or signIn finds an existing session.
     * getUser returns it.
     */
    private FirebaseUser mFirebaseUser;
    private GoogleSignInOptions mGso;

    /**
     * Replaced on each signIn call, so the callbacks, including the connection-failure one on the
     * shared client, report to the most recent listener.
     */
    private OnGoogleSignInListener mOnGoogleSignInListener;

    public FirebaseUser getUser() {
        return mFirebaseUser;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized GoogleSignIn getInstance() {
        if (instance == null) {
            instance = new GoogleSignIn();
        }
        return instance;
    }

    public void signIn(final Fragment fragment, OnGoogleSignInListener onGoogleSignInListener) throws InternetException {

        // The network check comes first, so an offline call changes no state and the listener is
        // not stored.
        if (!NetworkUtil.isNetworkConnected(fragment.getActivity())) {
            throw new InternetException();
        } else {
            mOnGoogleSignInListener = onGoogleSignInListener;

            Log.d("MMM", "SignIn");
            // Built only on the first call; later calls reuse these options even when a different
            // fragment is passed.
            if (mGso == null) {
                // Configure sign-in to request the user's ID, email address, and basic profile. ID and
                // basic profile are included in DEFAULT_SIGN_IN.
                mGso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(fragment.getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
            }

            Log.d("MMM", "mGso=" + mGso);

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by mGso.
            if ((mGso != null) && (mGoogleApiClient == null)) {
                // Built once and kept for every later call, on the application context so that no
                // activity is held.
                mGoogleApiClient = new GoogleApiClient.Builder(fragment.getActivity().getApplicationContext())
                        .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                                Log.d("MMM", "google api client - Errore connection failed: " + connectionResult.getErrorMessage());
                                mOnGoogleSignInListener.onGoogleSignInError();
                            }
                        })
                        .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                            @Override
                            public void onConnected(@Nullable Bundle bundle) {
                                Log.d("MMM", "google api client - connected");
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                Log.d("MMM", "google api client - onConnectionSuspended " + i);

                            }
                        })
                        .addApi(Auth.GOOGLE_SIGN_IN_API, mGso)
                        .build();
            }

            Log.d("MMM", "mGoogleApiClient=" + mGoogleApiClient);
            // Initialize FirebaseAuth
            mAuth = FirebaseAuth.getInstance();
            Log.d("MMM", "mAuth=" + mAuth);
            if (mAuth != null) {
                // Picks up a session Firebase already holds, so a returning user skips the account
                // picker.
                mFirebaseUser = mAuth.getCurrentUser();
            }

            Log.d("MMM", "firebaseUser=" + mFirebaseUser);
            if (mFirebaseUser == null) {
                startSignIn(fragment);
            } else {
                // saveUserInfoData can throw InternetException, which here propagates out of
                // signIn before the listener is called.
                DBManager.getInstance(fragment.getActivity()).saveUserInfoData(mFirebaseUser);
                mOnGoogleSignInListener.onGoogleSignInSuccess();
            }
        }
    }

    private void startSignIn(Fragment fragment) {
        Log.d("MMM", "StartSignIn");
        // The intent opens the Google account chooser; its result reaches the host's
        // onActivityResult with mRequestCode.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        fragment.startActivityForResult(signInIntent, mRequestCode);
    }


    // CALL ON ACTIVITY RESULT
    public void atOnActivityResult(final Activity ctx, int requestCode, Intent data) {
        // Results with any other request code are left alone.
        if (requestCode == mRequestCode) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A failed or cancelled pick reports an error without contacting Firebase.
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                firebaseAuthWithGoogle(account, ctx);
            } else {
                // Google Sign In failed, update UI appropriately
                mOnGoogleSignInListener.onGoogleSignInError();
                Log.d("MMM", "google api client - Sign In ERROR");
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct, final Activity ctx) {
        // Only the ID token is used and the access token argument is null; the token is present
        // because the options called requestIdToken.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Bound to the activity, so the listener is removed if the activity stops before the task
        // finishes.
        mAuth.signInWithCredential(credential).addOnCompleteListener(ctx, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Taken from FirebaseAuth rather than the task result, so getUser returns the
                    // newly signed-in account.
                    mFirebaseUser = mAuth.getCurrentUser();
                    if (mFirebaseUser != null) {
                        try {
                            DBManager.getInstance(ctx).saveUserInfoData(mFirebaseUser);
                            mOnGoogleSignInListener.onGoogleSignInSuccess();
                            Log.d("MMM", "google api client - Sign In Success");
                        } catch (InternetException e) {
                            mOnGoogleSignInListener.onGoogleSignInError();
                        }
                    } else {
                        mOnGoogleSignInListener.onGoogleSignInError();
                        Log.d("MMM", "google api client - Sign In ERROR");
                    }

                } else {
                    mOnGoogleSignInListener.onGoogleSignInError();
                    Log.d("MMM", "google api client - Sign In ERROR");
                }
            }
        });
    }

    /**
     * Receives the outcome of signIn; failures from the connection, the picker, Firebase or the
     * save all arrive at onGoogleSignInError.
     */
    public interface OnGoogleSignInListener {
        void onGoogleSignInSuccess();

        void onGoogleSignInError();
    }
}

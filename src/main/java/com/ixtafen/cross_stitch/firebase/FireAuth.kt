/*
 * Signs the user into Firebase through Google or Facebook and signs them out again, as a single
 * app-wide object. Google sign-in starts an activity for result, and its reply must be routed back
 * through onActivityResult. Facebook results reach that same method and are passed to the callback
 * manager, which calls onSuccess or onError here. Both paths turn the provider token into a
 * Firebase credential, show a loading dialog while signing in, and record the provider in
 * GlobalVar.loginWithGoogle, which later decides how switchAccount logs out. The logging flag is
 * raised when a sign-in starts.
 */
package com.ixtafen.cross_stitch.firebase

import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.GlobalVar
import com.ixtafen.cross_stitch.R
import com.ixtafen.cross_stitch.dialog.LoadingDialog
import com.ixtafen.dialog.SimpleDialogCreator
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.StatePool
import com.ixtafen.util.LogUtil
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.GoogleAuthProvider

object FireAuth : FacebookCallback<LoginResult> {

    /**
     * This request code marks the Google sign-in reply in onActivityResult, and any other code
     * goes to the Facebook callback manager.
     */
    private const val GOOGLE_SIGN_IN = 41
    private val mAuth: FirebaseAuth = FirebaseAuth.getInstance()
    private val mCallbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Set to true when a sign-in starts, and set back to false only by showAlertDialog.
     */
    var logging : Boolean = false

    /**
     * Registering once, when the object is created, makes LoginManager report Facebook results to
     * onSuccess, onCancel and onError below.
     */
    init {
        LoginManager.getInstance().registerCallback(mCallbackManager, this)
    }

    /**
     * Exchanges the Google ID token for a Firebase credential. On success it marks the session as
     * a Google login, on failure it shows an error, and in both cases it then dismisses the
     * loading dialog.
     */
    private fun firebaseAuthWithGoogle(activity: FragmentActivity, acct: GoogleSignInAccount) {
        val dialog = LoadingDialog(activity)
        dialog.setMessage(activity.getString(R.string.loading))
        val loading = SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager)
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        // Because the listener is bound to the activity, it is removed if the activity stops
        // before the task completes.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity) { task ->
                    if (task.isSuccessful) {
                        // Sign in success, update UI with the signed-in user's information
                        GlobalVar.loginWithGoogle.value = true
                        EwEventSDK.trackAdjustEvent(activity.getString(R.string.adjust_gp_login_token))
                    } else {
                        // If sign in fails, display a message to the user.
                        showAlertDialog(activity, R.string.auth_failed)
                    }
                    loading.dismissOnShowing()
                }
    }

    override fun onSuccess(loginResult: LoginResult) {
        // No activity is passed here, so handleFacebookAccessToken falls back to the one stored in
        // StatePool.
        handleFacebookAccessToken(null, loginResult.accessToken)
    }

    override fun onCancel() {
    }

    override fun onError(error: FacebookException) {
        // Does nothing when no FragmentActivity is stored under curActivity.
        val activity = StatePool.get("curActivity") as? FragmentActivity ?: return
        showAlertDialog(activity, R.string.auth_failed)
    }

    /**
     * Uses the given activity, or else the current one from StatePool, and returns without signing
     * in if neither is present. On success it marks the session as a Facebook login. The loading
     * dialog is dismissed on completion, and failures are reported through the separate failure
     * listener.
     */
    private fun handleFacebookAccessToken(factActivity: FragmentActivity?, token: AccessToken) {
        val activity = factActivity ?: StatePool.get("curActivity") as? FragmentActivity ?: return
        val dialog = LoadingDialog(activity)
        val loading = SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager)
        val credential = FacebookAuthProvider.getCredential(token.token)
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(activity) { task ->
                    if (task.isSuccessful) {
                        EwEventSDK.trackAdjustEvent(activity.getString(R.string.adjust_fb_login_token))
                        // Sign in success, update UI with the signed-in user's information
                        GlobalVar.loginWithGoogle.value = false
                    }
                    loading.dismissOnShowing()
                }
                .addOnFailureListener {
                    // If sign in fails, display a message to the user.
                    if (it is FirebaseAuthException && "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" == it.errorCode) {
                        showAlertDialog(activity, R.string.auth_failed_error_credential)
                    } else {
                        showAlertDialog(activity, R.string.auth_failed)
                    }
                }
    }

    /**
     * Shows a one-button message and clears the logging flag, so each failure path ends the
     * in-progress state here.
     */
    private fun showAlertDialog(activity: FragmentActivity, messageId: Int) {
        logging = false
        val dialog = AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, null)
                .create()
        SimpleDialogCreator.showDialog(dialog, activity.supportFragmentManager)
    }

    fun setListener(listener: FirebaseAuth.AuthStateListener) {
        mAuth.addAuthStateListener(listener)
    }

    /**
     * Returns true whenever the Google request code is handled, failures included. For any other
     * code it returns whatever the Facebook callback manager reports.
     */
    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return if (requestCode == GOOGLE_SIGN_IN) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            LogUtil.info("FireAuthTag", "onActivityResult", task.isSuccessful, task.exception?.message)

            if (task.isSuccessful) {
                try {
                    // getResult rethrows a stored ApiException, which the catch below handles.
                    val account = task.getResult(ApiException::class.java)
                    // Google Sign In was successful, authenticate with Firebase
                    LogUtil.info("FireAuthTag", "onActivityResult", "account", account)
                    if (account != null) {
                        firebaseAuthWithGoogle(activity, account)
                        return true
                    }
                } catch (e: ApiException) {
                    // Google Sign In failed, update UI appropriately
                    LogUtil.info("FireAuthTag", "onActivityResult", e.statusCode, e.message)
                    e.printStackTrace()
                }

            }
            // Reached when the task failed, an ApiException was thrown or the account was null.
            showAlertDialog(activity, R.string.auth_failed)
            true
        } else {
            mCallbackManager.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun signInWithFacebook(activity: AppCompatActivity) {
        val accessToken = AccessToken.getCurrentAccessToken()
        logging = true
        // A valid cached token skips the login screen and goes straight to Firebase. A missing or
        // expired token opens the Facebook login, whose result returns through onActivityResult
        // and onSuccess.
        if (accessToken == null || accessToken.isExpired) {
            LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))
        } else {
            handleFacebookAccessToken(activity, accessToken)
        }
    }

    fun signInWithGoogle(activity: AppCompatActivity) {
        LogUtil.info("FireAuthTag", "signInWithGoogle")
        var client: GoogleSignInClient? = null
        // Without Play services no client is created, so the null intent below leads to the error
        // dialog.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance) == ConnectionResult.SUCCESS) {
            val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(App.instance.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()

            client = GoogleSignIn.getClient(activity, gso)
        }

        val signInIntent = client?.signInIntent
        if (signInIntent == null) {

            LogUtil.info("FireAuthTag", "signInWithGoogle", "failed")
            showAlertDialog(activity, R.string.auth_failed)
        } else {
            logging = true
            activity.startActivityForResult(signInIntent, GOOGLE_SIGN_IN)
        }
    }

    /**
     * Signs out of Firebase first, then out of the provider recorded at sign-in.
     */
    fun signOut(activity: AppCompatActivity) {
        mAuth.signOut()
        switchAccount(activity)
    }

    fun switchAccount(activity: AppCompatActivity) {
        // The flag set at sign-in picks the provider to log out of. Any value other than true,
        // null included, logs out of Facebook.
        if (GlobalVar.loginWithGoogle.value == true) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance) == ConnectionResult.SUCCESS) {
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(App.instance.getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build()
                try {
                    // Errors from creating the client or signing out with it are printed and
                    // otherwise ignored.
                    GoogleSignIn.getClient(activity, gso).signOut()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            LoginManager.getInstance().logOut()
        }
    }

}

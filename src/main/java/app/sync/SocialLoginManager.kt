/*
 * Signs the user in to Firebase through Google or Facebook and signs them out again. Google
 * sign-in starts an activity for result with request code 41, while Facebook results pass through
 * a per-login CallbackManager to this object as the FacebookCallback; either way the host activity
 * must forward its onActivityResult here. Both paths end by turning the provider token into a
 * Firebase credential. The state that ties the steps together is the activity waiting on Facebook,
 * the progress dialog and the isLoggingIn flag, which showLoginError resets on every failure.
 */
package app.sync

import android.content.Intent
import android.util.Log
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.cross_stitch.App
import com.ixtafen.cross_stitch.AppSettings
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.dialog.DialogHostFragment
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.sdkx.getAds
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
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.GoogleAuthProvider
import com.inapp.cross.stitch.R

object SocialLoginManager : FacebookCallback<LoginResult> {
    private const val RC_SIGN_IN = 41

    /**
     * The one Firebase auth instance used by both sign-in flows, sign-out and added auth state
     * listeners.
     */
    private val auth = FirebaseAuth.getInstance()
    /**
     * Set only by loginWithFacebook and cleared when the Facebook exchange completes or an error
     * dialog is shown; while null, a later cancel is dropped and a success falls back to
     * curActivity.
     */
    private var pendingActivity: FragmentActivity? = null
    private var callbackManager: CallbackManager? = null
    /**
     * Set true when a login starts; only showLoginError and setLoggingIn clear it, so a successful
     * login leaves it true until a caller resets it.
     */
    var isLoggingIn = false
        private set
    private var loginDialog: DialogHostFragment? = null

    private fun firebaseAuthWithGoogle(activity: FragmentActivity, acct: GoogleSignInAccount) {
        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        // The listener is bound to the activity, so it is dropped if that activity stops before
        // Firebase answers.
        auth.signInWithCredential(credential)
            .addOnCompleteListener(activity) {
                onGoogleSignInComplete(activity, it)
            }
    }

    private fun onGoogleSignInComplete(activity: FragmentActivity, task: Task<AuthResult>) {
        if (task.isSuccessful) {
            // Records that the Firebase user came from Google; the Facebook path stores false.
            AppSettings.instance.loginWithGoogle.setValue(true)
            EwEventSDK.trackEvent(activity.getString(R.string.adjust_gp_login_token))
        } else {
            showLoginError(activity, R.string.auth_failed, "GP")
        }
    }

    private fun firebaseAuthWithFacebook(activity: FragmentActivity?, token: AccessToken) {
        // The Facebook callback may come with no pending activity, so the current activity from
        // objectPool is used; with neither, the exchange is skipped and no dialog appears.
        val act = activity ?: KeyValueStore.objectPool["curActivity"] as? FragmentActivity ?: return
        val credential = FacebookAuthProvider.getCredential(token.token)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(act) {
                onFacebookSignInComplete(act, it)
            }
            .addOnFailureListener {
                onFacebookSignInFailed(act, it)
            }
    }

    private fun onFacebookSignInComplete(activity: FragmentActivity, task: Task<AuthResult>) {
        if (task.isSuccessful) {
            EwEventSDK.trackEvent(activity.getString(R.string.adjust_fb_login_token))
            AppSettings.instance.loginWithGoogle.setValue(false)
        } else {
            showLoginError(activity, R.string.auth_failed, "FB")
        }
        pendingActivity = null
    }

    private fun onFacebookSignInFailed(activity: FragmentActivity, exception: Exception) {
        // An email already linked to a different provider gets its own message; every other
        // failure shows the generic one.
        if (exception is FirebaseAuthException
            && "ERROR_ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL" == exception.errorCode
        ) {
            showLoginError(activity, R.string.auth_failed_error_credential, "FB")
        } else {
            showLoginError(activity, R.string.auth_failed, "FB")
        }
    }

    private fun showLoginError(activity: FragmentActivity, @StringRes tip: Int, type: String) {
        // Closes the progress dialog and resets the login state before showing the alert, so a new
        // login can start.
        loginDialog?.dismissSafely()
        loginDialog = null
        isLoggingIn = false
        val dialog = AlertDialog.Builder(activity)
            .setMessage(tip)
            .setPositiveButton(R.string.ok, null)
            .create()
        DialogCreator.show(dialog, activity.supportFragmentManager)
        pendingActivity = null
    }

    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Code 41 is this object's Google request and always counts as handled; both ad-skip calls
        // run before the result is checked.
        if (requestCode == RC_SIGN_IN) {
            getAds().skipSplashAdOnce()
            App.markSkipHotAd()
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            if (task.isSuccessful) {
                try {
                    // getResult rethrows a sign-in failure as ApiException; a null account or a
                    // caught exception falls through to the error dialog below.
                    val account = task.getResult(ApiException::class.java)
                    account?.let {
                        firebaseAuthWithGoogle(activity, it)
                        return true
                    }
                } catch (e: ApiException) {
                    // The ApiException status code indicates the detailed failure reason.
                    // Please refer to the GoogleSignInStatusCodes class reference for more information.
                    Log.i("FireAuthTag", "onActivityResult" + e.statusCode + e.message)
                    e.printStackTrace()
                }
            }
            showLoginError(activity, R.string.auth_failed, "GP")
            return true
        }
        // Any other code goes to the Facebook CallbackManager, which may call onSuccess, onCancel
        // or onError; before any Facebook login callbackManager is null and the result is false.
        val value = callbackManager?.onActivityResult(requestCode, resultCode, data).also {
            Log.i("FireAuthTag", "onActivityResult4${it}")
        }
        return value == true
    }

    override fun onCancel() {
        pendingActivity?.let {
            showLoginError(it, R.string.auth_failed, "FB")
        }
    }

    override fun onError(error: FacebookException) {
        val activity = KeyValueStore.objectPool["curActivity"] as? FragmentActivity ?: return
        showLoginError(activity, R.string.auth_failed, "FB")
    }

    override fun onSuccess(result: LoginResult) {
        onLoginResult(result)
    }

    fun onLoginResult(loginResult: LoginResult) {
        firebaseAuthWithFacebook(pendingActivity, loginResult.accessToken)
    }

    fun addAuthStateListener(authStateListener: FirebaseAuth.AuthStateListener) {
        auth.addAuthStateListener(authStateListener)
    }

    fun setLoggingIn(loggingIn: Boolean) {
        this.isLoggingIn = loggingIn
    }

    fun loginWithFacebook(activity: AppCompatActivity): DialogHostFragment {
        pendingActivity = activity
        getAds().skipSplashAdOnce()
        App.markSkipHotAd()
        // A new CallbackManager for each login; onActivityResult forwards only to the one created
        // last.
        callbackManager = CallbackManager.Factory.create()
        val manager = LoginManager.getInstance()
        manager.registerCallback(callbackManager, this)
        val dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.log_in_ing)
            .setPositiveButton(R.string.log_in_hide, null)
            .create()
        // The progress dialog is kept so showLoginError can dismiss it, and the same host is
        // returned for the caller to close on success.
        val hostFragment = DialogCreator.show(dialog, activity.supportFragmentManager)
        loginDialog = hostFragment
        val accessToken = AccessToken.getCurrentAccessToken()
        // A cached, unexpired Facebook token skips the Facebook login screen and goes straight to
        // the Firebase exchange.
        if (accessToken != null && !accessToken.isExpired) {
            isLoggingIn = true
            firebaseAuthWithFacebook(activity, accessToken)
        } else {
            isLoggingIn = true
            manager.logInWithReadPermissions(activity, listOf("email", "public_profile"))
        }
        return hostFragment
    }

    fun loginWithGoogle(activity: AppCompatActivity): DialogHostFragment? {
        getAds().skipSplashAdOnce()
        App.markSkipHotAd()
        var googleSignInClient: GoogleSignInClient? = null
        // Without usable Play services no client is built, signInIntent stays null and the failure
        // dialog is shown instead.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance) == ConnectionResult.SUCCESS) {
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(App.instance.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
            googleSignInClient = GoogleSignIn.getClient(activity, gso)
        }
        val signInIntent = googleSignInClient?.signInIntent
        val enabled = signInIntent != null
        return if (enabled) {
            isLoggingIn = true
            // The result comes back through the activity, which must pass it to this object's
            // onActivityResult.
            activity.startActivityForResult(signInIntent, RC_SIGN_IN)
            val dialog = AlertDialog.Builder(activity)
                .setTitle(R.string.log_in_ing)
                .setPositiveButton(R.string.log_in_hide, null)
                .create()
            loginDialog = DialogCreator.show(dialog, activity.supportFragmentManager)
            loginDialog
        } else {
            showLoginError(activity, R.string.auth_failed, "GP")
            null
        }
    }

    fun signOut2(activity: AppCompatActivity) {
        // Signs out of Firebase first, then out of the Google and Facebook sessions.
        auth.signOut()
        signOutEverywhere(activity)
    }

    /**
     * Ends only the provider sessions; the Firebase user stays signed in unless signOut2 is used.
     */
    fun signOutEverywhere(activity: AppCompatActivity) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.instance) == ConnectionResult.SUCCESS) {
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(App.instance.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()
            try {
                // Builds a client with the same options as sign-in; any exception is printed and
                // the Facebook logout still runs.
                GoogleSignIn.getClient(activity, gso).signOut()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        LoginManager.getInstance().logOut()
    }
}

package com.ixtafen.cross_stitch.activity

import android.content.Intent
import android.os.Bundle
import app.binding.ActivityLoginBinding
import app.sync.SocialLoginManager
import com.google.firebase.auth.FirebaseAuth
import com.ixtafen.cross_stitch.activity.base.PortraitActivity

/**
 * Sign-in with Google or Facebook through SocialLoginManager. The screen closes once a sign-in
 * it started has signed a user in; MainActivity's auth listener does the rest (sync, first-login
 * coins).
 */
class LoginActivity : PortraitActivity(), FirebaseAuth.AuthStateListener {

    private lateinit var binding: ActivityLoginBinding
    /** Set by a tap on Google or Facebook: MainActivity's listener, told first, resets isLoggingIn. */
    private var signingIn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolBar.setNavigationOnClickListener { finish() }
        binding.google.setOnClickListener { signingIn = true; SocialLoginManager.loginWithGoogle(this) }
        binding.facebook.setOnClickListener { signingIn = true; SocialLoginManager.loginWithFacebook(this) }
        SocialLoginManager.addAuthStateListener(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SocialLoginManager.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onAuthStateChanged(firebaseAuth: FirebaseAuth) {
        if (firebaseAuth.currentUser != null && signingIn) finish()
    }

    override fun onDestroy() {
        FirebaseAuth.getInstance().removeAuthStateListener(this)
        super.onDestroy()
    }
}

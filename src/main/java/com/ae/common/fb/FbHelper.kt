/*
 * Wraps the Facebook SDK login flow in one app-scoped instance. The two-argument initSdk sets the
 * application id and initializes the SDK only if it is not yet initialized, then registers a
 * callback on the login manager on every call. Each login call stores its listener before
 * starting. The callback forwards cancel, error and success to whichever listener was stored last,
 * so initSdk(context, id) must have run for any result to reach a listener.
 */
package com.ae.common.fb

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.ae.common.dependencyinjection.app.AppScope
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import javax.inject.Inject

@AppScope
class FbHelper @Inject constructor() {

    private val loginManager: LoginManager by lazy { LoginManager.getInstance() }
    private val callbackManager: CallbackManager by lazy { CallbackManager.Factory.create() }
    /**
     * Single slot shared by both login overloads; each new login overwrites it, and while it is
     * null the callback drops results.
     */
    private var listener: Listener? = null

    fun initSdk(context: Context, id: String) {
        if (!isInitialized()) {
            setApplicationId(id)
            initSdk(context)
        }

        registerCallback()
    }

    fun initSdk(context: Context) {
        if (!isInitialized()) {
            FacebookSdk.sdkInitialize(context)
        }
    }

    fun logInWithReadPermissions(
        fragment: Fragment,
        permissions: Collection<String>,
        listener: Listener
    ) {
        this.listener = listener
        loginManager.logInWithReadPermissions(fragment, callbackManager, permissions)
    }

    fun logInWithReadPermissions(
        activity: AppCompatActivity,
        permissions: Collection<String>,
        listener: Listener
    ) {
        this.listener = listener
        loginManager.logInWithReadPermissions(activity, callbackManager, permissions)
    }

    /**
     * Skips the call while the SDK is not initialized.
     */
    fun logOut() {
        if (isInitialized()) {
            loginManager.logOut()
        }
    }

    private fun registerCallback() {
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {

            override fun onCancel() {
                listener?.onCancel()
            }

            // The FacebookException reaches the listener as a plain Exception through onFailure.
            override fun onError(error: FacebookException) {
                listener?.onFailure(error)
            }

            override fun onSuccess(result: LoginResult) {
                listener?.onSuccess(result)
            }
        })
    }

    fun isInitialized(): Boolean {
        return FacebookSdk.isInitialized()
    }

    fun setApplicationId(id: String) {
        FacebookSdk.setApplicationId(id)
    }

    interface Listener {
        fun onSuccess(result: LoginResult)
        fun onFailure(ex: Exception)
        fun onCancel()
    }

}

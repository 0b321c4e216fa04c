/*
 * Small view and OkHttp helpers for coroutine code. clicksEffectFlow takes over the view's single
 * click listener while it is collected, so an earlier listener is replaced and none is left
 * afterwards; clicksEventEffect is the same flow under another name. Call.await resumes with any
 * response OkHttp delivers, whatever its HTTP status, and throws only on a failed call's
 * IOException.
 */
package com.ae.portal.widget

import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Emits once per click while collected; the click listener is removed when collection stops.
 */
fun View.clicksEffectFlow(): Flow<Unit> = callbackFlow {
    setOnClickListener { trySend(Unit) }
    awaitClose { setOnClickListener(null) }
}

fun View.clicksEventEffect(): Flow<Unit> = clicksEffectFlow()

fun View.show() {
    visibility = View.VISIBLE
}

fun printThreadInfo(msg: String) {
    println("[${Thread.currentThread().name}] $msg")
}

/**
 * Enqueues the call and suspends until OkHttp answers; cancelling the coroutine cancels the call.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            continuation.resume(response)
        }

        override fun onFailure(call: Call, e: IOException) {
            continuation.resumeWithException(e)
        }
    })
    continuation.invokeOnCancellation { cancel() }
}

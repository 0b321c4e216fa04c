/*
 * Produces an encrypted identifier for the device, trying the Android ID first and the advertising
 * ID second. Each lookup runs on Dispatchers.Default and encrypts the raw id with AESCryptUtil and
 * encryptKey. A lookup returns an empty string when it has nothing usable, and getDeviceUUIDFlow
 * uses that to decide to fall back.
 */
package com.ae.common.device

import android.content.Context
import android.provider.Settings

import com.ae.common.AESCryptUtil
import com.google.android.gms.ads.identifier.AdvertisingIdClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DeviceHelper {

    /**
     * This passphrase is passed to AESCryptUtil.encrypt, so changing it changes every id this
     * class returns.
     */
    private val encryptKey = "ENCRYPT_KEY_PLACEHOLDER"

    // Prefers the Android ID and falls back to the advertising ID when it is empty.
    suspend fun getDeviceUUIDFlow(context: Context): String {
        val uuid = getDeviceAndroidId(context)
        if (uuid.isNotEmpty()) return uuid
        return getDeviceGAID(context)
    }

    suspend fun getDeviceAndroidId(context: Context): String =
        withContext(Dispatchers.Default) {
            val androidId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (androidId.isNotEmpty()) AESCryptUtil.encrypt(androidId, encryptKey) else ""
        }

    suspend fun getDeviceGAID(context: Context): String =
        withContext(Dispatchers.Default) {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
            if (!adInfo.isLimitAdTrackingEnabled && adInfo.id != "00000000-0000-0000-0000-000000000000") {
                return@withContext AESCryptUtil.encrypt(adInfo.id ?: "", encryptKey)
            }
            ""
        }

}

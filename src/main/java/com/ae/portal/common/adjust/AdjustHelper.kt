package com.ae.portal.common.adjust

import android.content.Context
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlin.jvm.internal.Ref

class AdjustHelper {
    fun fetchAdid(context: Context): String {
        // The holder lets onGoogleAdIdFetched write the chosen id: the Google advertising id, else
        // Adjust's id, else the empty string.
        val adidHolder = Ref.ObjectRef<String>()
        adidHolder.element = ""
        val googleAdId = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: ""
        } catch (e: Exception) {
            ""
        }
        onGoogleAdIdFetched(adidHolder, googleAdId)
        return adidHolder.element
    }

    // Prefers the Google advertising id and falls back to the Adjust id
    private fun onGoogleAdIdFetched(adidHolder: Ref.ObjectRef<String>, googleAdId: String) {
        if (googleAdId.isNotEmpty())
            adidHolder.element = googleAdId
        else if (Adjust.getAdid() != null) {
            adidHolder.element = Adjust.getAdid()
        }
    }
}

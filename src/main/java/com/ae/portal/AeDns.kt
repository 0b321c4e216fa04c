/*
 * An OkHttp Dns that asks the system resolver first and turns to DNSService only when the system
 * reports the name unknown. All callers share one instance.
 */
package com.ae.portal

import com.ae.portal.service.DNSService
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import okhttp3.Dns

/**
 * Resolves through the system first; a name the system can't resolve is looked up over DNS over HTTPS.
 */
class AeDns private constructor() : Dns {

    override fun lookup(hostname: String): List<InetAddress> = try {
        Dns.SYSTEM.lookup(hostname)
    } catch (e: UnknownHostException) {
        // runBlocking holds the calling thread until the lookup finishes. An empty answer rethrows
        // the system's own exception, and each returned string is parsed by InetAddress.getByName.
        val ips = runBlocking { DNSService.getIpListByCloudFlareAsync(this, hostname).await() }
        if (ips.isEmpty()) throw e
        ips.map { InetAddress.getByName(it) }
    }

    companion object {
        private val instance = AeDns()

        @JvmStatic
        fun getInstance(): AeDns = instance
    }
}

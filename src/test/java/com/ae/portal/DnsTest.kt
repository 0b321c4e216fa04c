/*
 * Checks host resolution against the stub server. `AeDns` is expected to fall back to
 * DNS-over-HTTPS for a name that only the stub's hosts data knows, and to return every answer in
 * order. `DNSService.changeIpByCloudFlareAsync` keeps just the first answer, or an empty string
 * when there is none. After the stub's `/dns-query` route is turned into a 503, the same lookup
 * gives an empty string, and `DNSServiceRepo` gives `NetworkError("HTTP 503")`.
 */
package com.ae.portal

import com.ae.portal.remote.DNSAPIService
import com.ae.portal.repo.DNSServiceRepo
import com.ae.portal.repo.Result
import com.ae.portal.service.DNSService
import com.ae.portal.utils.HttpUtil
import com.ae.stubs.StubServer
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DnsTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        // A new stub server is started for each test, so the 503 route set in one test does not
        // carry over to another.
        server = startServers()
    }

    @Test
    fun aeDnsFallsBackToDnsOverHttpsKeepingEveryAnswerInOrder() {
        // stubs/data/hosts names it; this machine's resolver does not
        assertEquals(listOf("127.0.0.1", "127.0.0.3"), AeDns.getInstance().lookup("portal.stub.example").map { it.hostAddress })
    }

    @Test
    fun changeIpTakesTheFirstAnswerElseEmpty() = runBlocking {
        assertEquals("127.0.0.1", DNSService.changeIpByCloudFlareAsync(this, "https://portal.stub.example").await())
        assertEquals("", DNSService.changeIpByCloudFlareAsync(this, "https://nothing.stub.example").await())

        server.route("/dns-query", 503, "down".toByteArray())
        assertEquals("", DNSService.changeIpByCloudFlareAsync(this, "https://portal.stub.example").await())
        // The repo is built directly on a plain `OkHttpClient` at the stub's base URL, so its
        // error result can be seen instead of the empty string the service turns failures into.
        val repo = DNSServiceRepo(HttpUtil.createAPIService(OkHttpClient(), server.base, DNSAPIService::class.java))
        assertEquals(Result.NetworkError("HTTP 503"), repo.getCloudFlareDNSResult("portal.stub.example"))
    }
}

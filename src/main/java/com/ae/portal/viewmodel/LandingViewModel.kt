/*
 * The steps are driven in order. getOnlyAppConfig stores the config that initDomainHostAsync and
 * resourceDownloadAsync read later, and checkJsonAndVersion takes the config and the domain result
 * as arguments. Failures travel as Result, AutoLineType and FlowStatusType values, and what later
 * screens need goes into AppRepo. The async steps run on the IO dispatcher in viewModelScope, so
 * clearing the view model cancels them.
 */
package com.ae.portal.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ae.network.urlprovider.ConfigUrlProvider
import com.ae.network.urlprovider.DwjtUrlProvider
import com.ae.portal.AeApplication
import com.ae.portal.Utils
import com.ae.portal.datamodel.AppConfigData
import com.ae.portal.datamodel.AutoLineType
import com.ae.portal.datamodel.FlowStatusType
import com.ae.portal.remote.AppConfigService
import com.ae.portal.repo.AppRepo
import com.ae.portal.repo.InfraDomainsRepo
import com.ae.portal.repo.Result
import com.ae.portal.service.downLoadResAsync
import com.ae.portal.service.extractZipAsync
import com.ae.portal.service.isLocalCheckSumLatest
import com.ae.portal.utils.HttpUtil
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

/**
 * The launcher's start-up steps: app config, domain host, version check, static resource update.
 */
@HiltViewModel
class LandingViewModel @Inject constructor(
    private val configUrlProvider: ConfigUrlProvider,
    private val dwjtUrlProvider: DwjtUrlProvider
) : ViewModel() {

    private val okHttpClient = OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build()

    /** The config of the last successful load; the later steps read it. */
    private var appConfig: AppConfigData? = null

    suspend fun getOnlyAppConfig(): Result<AppConfigData> = withContext(Dispatchers.IO) {
        try {
            // The service is built on each call against configUrlProvider.baseUrl as it stands
            // then. appConfig is replaced only on success, so a failed reload keeps the last good
            // config for the later steps.
            val response = HttpUtil.createAPIService(okHttpClient, configUrlProvider.baseUrl, AppConfigService::class.java).getAppConfig()
            val body = response.body()
            if (response.isSuccessful && body != null) {
                appConfig = body
                Result.Success(body)
            } else {
                Result.NetworkError("HTTP ${response.code()}")
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine really stops. Every other exception
            // becomes a NetworkError with its message, or with its text if it has no message.
            if (e is CancellationException) throw e
            Result.NetworkError(e.message ?: e.toString())
        }
    }

    /**
     * Fetches the dispatch data, moving to the next dispatch host while one fails, then picks the home
     * domain: the first of url_list that answers (FirstHealthyDomain), else the first listed
     * (CompleteInfraTask). None when no host gave a domain list.
     */
    fun initDomainHostAsync(): Deferred<AutoLineType> = viewModelScope.async(Dispatchers.IO) {
        // With no loaded config, or an empty dispatchJson, the u8cp8 file is fetched instead of a
        // named one.
        val jsonName = appConfig?.dispatchJson.orEmpty()
        do {
            // The service is built inside the loop, so each pass reads dwjtUrlProvider.baseUrl
            // again after changeToNext. The loop ends at the first Success, even one with an empty
            // url list, or when changeToNext returns false.
            val repo = InfraDomainsRepo(HttpUtil.createAPIService(okHttpClient, dwjtUrlProvider.baseUrl, AppConfigService::class.java))
            val result = if (jsonName.isNotEmpty()) repo.getDomainList(jsonName) else repo.fetchDomainsInfoOfU8cp8()
            if (result is InfraDomainsRepo.Result.Success) return@async chooseHomeDomain(result.domainsInfo.urlList)
        } while (dwjtUrlProvider.changeToNext())
        AutoLineType.None
    }

    private fun chooseHomeDomain(urls: List<String>): AutoLineType {
        // An empty list leaves AppRepo as it was and reports None.
        if (urls.isEmpty()) return AutoLineType.None
        AppRepo.dispatchDomainList = urls
        // Domains are probed in list order, and probing stops at the first non-negative
        // timeRequest. For example, with [a, b, c] where a fails and b answers, b becomes the home
        // domain and c is never tried.
        val healthy = urls.firstOrNull { HttpUtil.timeRequest(okHttpClient, it) >= 0 }
        AppRepo.setDomainUrl(healthy ?: urls.first())
        return if (healthy != null) AutoLineType.FirstHealthyDomain else AutoLineType.CompleteInfraTask
    }

    /**
     * Keeps the config's versions and download URL in AppRepo and compares them with the app's version.
     */
    fun checkJsonAndVersion(config: AppConfigData, type: AutoLineType): FlowStatusType {
        // This is checked before any write, so a None result leaves AppRepo's version fields
        // unchanged.
        if (type == AutoLineType.None) return FlowStatusType.JsonFailed
        AppRepo.latestVersion = config.latestVersion
        AppRepo.forceVersion = config.forceVersion
        AppRepo.appDownloadUrl = config.downloadUrl
        AppRepo.useECResource = config.useECResource
        val current = Utils.getVersion()
        return when {
            // Force is checked first, so a config raising both versions gives ForceUpdate. With
            // current "1.2.0", forceVersion "9.0.0" gives 9 − 1 > 0, which is ForceUpdate. An
            // empty forceVersion parses to [0] and never forces.
            compareVersions(config.forceVersion, current) > 0 -> FlowStatusType.ForceUpdate
            compareVersions(config.latestVersion, current) > 0 -> FlowStatusType.UpdateAvailable
            else -> FlowStatusType.Updated
        }
    }

    /**
     * Downloads and extracts the static resource zip unless the server's checksum equals oldCheckSum.
     * On a failure the old checksum is kept, so the next start tries again.
     */
    fun resourceDownloadAsync(oldCheckSum: String): Deferred<FlowStatusType> = viewModelScope.async(Dispatchers.IO) {
        // Without a config from getOnlyAppConfig there are no URLs to use, so this fails at once.
        val config = appConfig ?: return@async FlowStatusType.ResDownloadError
        if (isLocalCheckSumLatest(config.checkSumUrl, oldCheckSum)) return@async FlowStatusType.ResDownloadDone
        val zip = try {
            downLoadResAsync(config.resUrl, "zip", File(AeApplication.instance().cacheDir, "res.zip"))
        } catch (e: Exception) {
            null
        }
        // Only an empty result from extractZipAsync counts as success.
        if (zip != null && extractZipAsync(zip).isEmpty()) {
            FlowStatusType.ResDownloadDone
        } else {
            AeApplication.instance().checkSumNew = oldCheckSum
            FlowStatusType.ResDownloadError
        }
    }

    /** Compares dotted versions number by number ("1.10" > "1.9"); a missing or non-numeric part counts as 0. */
    private fun compareVersions(a: String, b: String): Int {
        val left = a.split('.').map { it.toIntOrNull() ?: 0 }
        val right = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = left.getOrElse(i) { 0 } - right.getOrElse(i) { 0 }
            if (diff != 0) return diff
        }
        return 0
    }
}

/*
 * Runs two AppConfigService calls on the IO dispatcher and maps each outcome to a nested Success
 * or Failure, so callers never see exceptions except cancellation.
 */
package com.ae.portal.repo

import com.ae.portal.datamodel.DispatchDomainData
import com.ae.portal.remote.AppConfigService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InfraDomainsRepo(private val infraService: AppConfigService) {

    /**
     * This is distinct from the generic Result in the same package, so callers refer to it as
     * InfraDomainsRepo.Result.
     */
    sealed class Result {
        data class Success(val domainsInfo: DispatchDomainData) : Result()
        object Failure : Result()
    }

    suspend fun fetchDomainsInfoOfU8cp8(): Result = withContext(Dispatchers.IO) {
        return@withContext try {
            val domainsInfoResponse = infraService.getDomainsInfoOfU8cp8()
            // Success needs both a successful status and a non-null body, so a successful response
            // with no body still yields Failure.
            if (domainsInfoResponse.isSuccessful && domainsInfoResponse.body() != null) {
                Result.Success(domainsInfoResponse.body()!!)
            } else {
                Result.Failure
            }
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the caller's coroutine stops instead of receiving
            // Failure.
            if (throwable is CancellationException) throw throwable
            Result.Failure
        }
    }

    suspend fun getDomainList(jsonName: String): Result = withContext(Dispatchers.IO) {
        return@withContext try {
            val domainListResult = infraService.getDispatchDomainNew(jsonName)
            if (domainListResult.isSuccessful && domainListResult.body() != null) {
                Result.Success(domainListResult.body()!!)
            } else {
                Result.Failure
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            Result.Failure
        }
    }
}

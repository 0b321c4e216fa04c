/*
 * Generic outcome holding loaded data, a network error message, or a loading state.
 */
package com.ae.portal.repo

sealed class Result<out R> {
    data class Success<out T>(val data: T) : Result<T>()
    data class NetworkError(val errorMsg: String) : Result<Nothing>()

    object Loading : Result<Nothing>()

}

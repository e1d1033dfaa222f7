/*
 * Holds a request's state in subclasses of one covariant base. The stateless cases extend
 * ResultWrapper<Nothing>, which out T lets stand for any ResultWrapper<T>. The base is abstract,
 * not sealed, so a when over it needs an else branch.
 */
package fr.talvitra.talvitra.domain

/**
 * State of a request held in a flow: none yet, loading, a value, or an error.
 */
abstract class ResultWrapper<out T> {

    data class Success<out T>(val data: T) : ResultWrapper<T>()

    data class Error(val throwable: Throwable) : ResultWrapper<Nothing>()

    data class NetworkIssue(val msg: String?) : ResultWrapper<Nothing>()

    data class SetLoadingStatus(val loading: Boolean) : ResultWrapper<Nothing>()

    object Failure : ResultWrapper<Nothing>()

    object Loading : ResultWrapper<Nothing>()

    object None : ResultWrapper<Nothing>()

    companion object {
        fun <T> none(): ResultWrapper<T> = None
        fun <T> loading(): ResultWrapper<T> = Loading
        fun <T> success(value: T): ResultWrapper<T> = Success(value)
        fun <T> error(throwable: Throwable): ResultWrapper<T> = Error(throwable)
    }
}

fun <T> ResultWrapper<T>.isSuccess(): Boolean = this is ResultWrapper.Success

fun <T> ResultWrapper<T>.isError(): Boolean = this is ResultWrapper.Error

fun <T> ResultWrapper<T>.isLoading(): Boolean = this == ResultWrapper.Loading

/**
 * Casts without checking the state: on anything but Success it throws ClassCastException, so test
 * isSuccess first. takeThrowable below does the same for Error.
 */
fun <T> ResultWrapper<T>.takeValue(): T = (this as ResultWrapper.Success).data

fun <T> ResultWrapper<T>.takeThrowable(): Throwable = (this as ResultWrapper.Error).throwable

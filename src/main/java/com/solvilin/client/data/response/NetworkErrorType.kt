package com.solvilin.client.data.response

/**
 * How a failed call is shown; view models post the ordinal in NetworkErrorInfo.errorType.
 */
enum class NetworkErrorType {
    NoInternetMessage,
    NoInternetLayout,
    LogicError,
    NoDataMessage,
    NoDataLayout,
    NoResponse,
    ServerError,
    EvoltError,
    RetryPaymentUpdateCard,
    SessionFullNoWaitlist,
    SessionFullWithWaitlist
}

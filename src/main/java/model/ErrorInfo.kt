package model

/**
 * The merchant and the amount a transaction is for (amount in minor units).
 */
data class ErrorInfo(val merchantId: String, val amount: Int, val currencyCode: String)

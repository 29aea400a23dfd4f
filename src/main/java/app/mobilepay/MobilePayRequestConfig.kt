package app.mobilepay

/**
 * MobilePayFragment builds this as "<appScheme>://datatrans-sdk/mobilepay".
 */
internal data class MobilePayRequestConfig(val appCallbackUrl: String)

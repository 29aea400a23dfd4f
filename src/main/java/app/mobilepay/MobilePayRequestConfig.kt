package app.mobilepay

/**
 * The activity builds this as "<appScheme>://datatrans-sdk/mobilepay".
 */
internal data class MobilePayRequestConfig(val appCallbackUrl: String)

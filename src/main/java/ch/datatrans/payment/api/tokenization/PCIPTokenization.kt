package ch.datatrans.payment.api.tokenization

/** A tokenization the merchant registered; cvvOnlyCard, when set, is the card whose CVV alone is asked. */
class PCIPTokenization(val cvvOnlyCard: Any?)

object PCIPTokenizationRegistry {
    private var tokenization: PCIPTokenization? = null

    fun register(tokenization: PCIPTokenization?) {
        this.tokenization = tokenization
    }

    fun getTokenization(): PCIPTokenization? = tokenization
}

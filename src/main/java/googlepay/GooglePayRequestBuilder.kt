/*
 * Builds the Google Pay API version 2 PaymentDataRequest JSON from a GooglePayConfig held for the
 * builder's lifetime and a PaymentInfo given per call. buildPaymentDataRequest starts with the
 * version fields and takes the CARD method from buildCardPaymentMethod. It then adds gateway
 * tokenization for the payment's merchant id, the transaction info, and the merchant and customer
 * info. buildCardPaymentMethod is public and can be called alone, but its result then has no
 * tokenizationSpecification. A configured card network outside the five mapped ones raises
 * IllegalArgumentException, not JSONException.
 */
package googlepay

import ch.datatrans.payment.paymentmethods.BillingAddressParameters
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import model.PaymentInfo
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.math.BigDecimal

internal class GooglePayRequestBuilder internal constructor(
    private val config: GooglePayConfig
) {

    /**
     * Creates the Google Pay request for the given payment.
     *
     * @param payment the exact payment info that is requested
     * @return the JSON definition of the Google Pay request
     */
    @Throws(JSONException::class)
    fun buildPaymentDataRequest(payment: PaymentInfo): JSONObject {
        val paymentDataRequest: JSONObject = JSONObject()
            .put("apiVersion", 2)
            .put("apiVersionMinor", 0)

        // The merchant id from PaymentInfo is sent as the gateway merchant id for the datatrans
        // gateway.
        val merchantId = payment.merchantId

        // The array holds a single CARD method, and the tokenization is added to it here rather
        // than inside buildCardPaymentMethod. The gateway is always "datatrans", with the
        // payment's merchant id as gatewayMerchantId.
        val allowedPaymentMethods = JSONArray().put(buildCardPaymentMethod()
            .apply {
                put("tokenizationSpecification", JSONObject().apply {
                    put("type", "PAYMENT_GATEWAY")
                    put("parameters", JSONObject().apply {
                        put("gateway", "datatrans")
                        put("gatewayMerchantId", merchantId)
                    })
                })
            })

        // apply returns the same object, so every key is added to paymentDataRequest in place.
        // addMerchantAndCustomerInfo also receives this same object and mutates it.
        return paymentDataRequest.apply {
            put("allowedPaymentMethods", allowedPaymentMethods)
            put("transactionInfo", buildTransactionInfo(payment.amount, payment.currencyCode))
            addMerchantAndCustomerInfo(this)
        }
    }

    /**
     * Provides the details for the particular payment amount and currency in a [JSONObject].
     *
     * @return the JSON object for the transaction info
     */
    @Throws(JSONException::class)
    private fun buildTransactionInfo(amount: Int, currencyCode: String): JSONObject {
        return JSONObject().apply {
            // The amount is in minor units: 1250 gives "12.50" and 1000 gives "10.00".
            put("totalPrice", BigDecimal.valueOf(amount.toLong(), 2).toPlainString())
            // The price is always sent as FINAL. The label is only added when the config has a
            // customLabel, and is otherwise left out.
            put("totalPriceStatus", "FINAL")
            put("currencyCode", currencyCode)
            config.customLabel?.let { put("totalPriceLabel", it) }
        }
    }

    /**
     * Adds the merchant info and the requested customer data to the PaymentDataRequest object.
     */
    @Throws(JSONException::class)
    private fun addMerchantAndCustomerInfo(request: JSONObject) {
        // merchantName is always sent. Every customer-data flag below is only written when it is
        // true, so false is expressed by the key being absent.
        request.put("merchantInfo", JSONObject()
            .put("merchantName", config.merchantName)
        )

        val customerInfoParameters = config.customerInfoParameters

        if (customerInfoParameters.isEmailRequired) {
            request.put("emailRequired", customerInfoParameters.isEmailRequired)
        }

        if (customerInfoParameters.isShippingAddressRequired) {
            request.put(
                "shippingAddressRequired", customerInfoParameters.isShippingAddressRequired
            )
            // Shipping address parameters are only sent when shipping is required and parameters
            // were configured. Country codes are copied into a JSON array as given.
            customerInfoParameters.shippingAddressParameters?.let {
                request.put(
                    "shippingAddressParameters",
                    JSONObject().apply {
                        put("allowedCountryCodes",
                            JSONArray(it.allowedCountryCodes))
                        put("phoneNumberRequired", it.isPhoneNumberRequired)
                    }
                )
            }
        }
    }

    /**
     * Return a full support PaymentMethod definition compliant with the PaymentDataRequest
     * JSON schema.
     */
    @Throws(JSONException::class)
    fun buildCardPaymentMethod(): JSONObject {
        return JSONObject().apply {
            put("type", "CARD")
            // Auth methods are sent as their enum constant names, unchanged.
            val allowedAuthMethods = config.authenticationMethods.map { it.name }
            // Config network types are mapped to Google Pay network names; for example
            // AMERICAN_EXPRESS becomes "AMEX". The first unmapped type aborts the whole build.
            val allowedCardNetworks = config.supportedNetworks.map { network ->
                when (network) {
                    PaymentMethodType.VISA -> "VISA"
                    PaymentMethodType.MASTER_CARD -> "MASTERCARD"
                    PaymentMethodType.AMERICAN_EXPRESS -> "AMEX"
                    PaymentMethodType.JCB -> "JCB"
                    PaymentMethodType.DISCOVER -> "DISCOVER"
                    else -> throw IllegalArgumentException(
                        "The card network '$network' is not supported by Google Pay."
                    )
                }
            }
            val parameters = JSONObject()
                .put("allowedAuthMethods", JSONArray(allowedAuthMethods))
                .put("allowedCardNetworks", JSONArray(allowedCardNetworks))
                .put("assuranceDetailsRequired", config.customerInfoParameters.areAssuranceDetailsRequired)
                .put("allowCreditCards", config.areCreditCardsAllowed)
                .put("allowPrepaidCards", config.arePrepaidCardsAllowed)
            val customerInfoParameters = config.customerInfoParameters
            // The billing address block is only added when a billing address is required.
            if (customerInfoParameters.isBillingAddressRequired) {
                parameters.put("billingAddressRequired", true)
                // billingFormat is the JSONObject returned by the put chain, or null when no
                // billing address parameters were configured. The null case is used only as a
                // signal to apply the default.
                val billingAddressParameters = JSONObject()
                    .also { jsonObject ->
                        val billingFormat = customerInfoParameters
                            .billingAddressParameters
                            ?.let { addressParameters ->
                                jsonObject
                                    .put("format", addressParameters.format.name)
                                    .put(
                                        "phoneNumberRequired",
                                        addressParameters.isPhoneNumberRequired
                                    )
                            }
                        // With no configured billing parameters, format falls back to MIN and
                        // phoneNumberRequired is not sent at all.
                        if (billingFormat == null) {
                            jsonObject.put("format", BillingAddressParameters.Format.MIN)
                        }
                    }
                parameters.put("billingAddressParameters", billingAddressParameters)
            }
            put("parameters", parameters)
        }
    }
}

/*
 * Checks the JSON that GooglePayRequestBuilder makes from a GooglePayConfig and a PaymentInfo,
 * reading fields back from the built object. The first test sets card networks, shipping
 * countries, email and billing and follows each into the request; the second asks for full billing
 * with phone and shows that options left unset produce no keys.
 */
package googlepay

import ch.datatrans.payment.paymentmethods.BillingAddressParameters
import ch.datatrans.payment.paymentmethods.CustomerInfoParameters
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.ShippingAddressParameters
import model.PaymentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GooglePayRequestBuilderTest {

    @Test
    fun buildsPaymentDataRequest() {
        val config = GooglePayConfig(
            merchantName = "Hotel",
            supportedNetworks = listOf(PaymentMethodType.VISA, PaymentMethodType.AMERICAN_EXPRESS),
            customerInfoParameters = CustomerInfoParameters(
                isEmailRequired = true,
                isShippingAddressRequired = true,
                shippingAddressParameters = ShippingAddressParameters(listOf("CH")),
                isBillingAddressRequired = true
            )
        )
        // PaymentInfo carries the gateway merchant id, the amount in minor units and the currency;
        // 1_000_000_005 becomes "10000000.05" with every digit kept.
        val json = GooglePayRequestBuilder(config).buildPaymentDataRequest(PaymentInfo("M1", 1_000_000_005, "CHF"))

        val card = json.getJSONArray("allowedPaymentMethods").getJSONObject(0)
        // AMERICAN_EXPRESS is written as AMEX, in the configured order.
        assertEquals("[\"VISA\",\"AMEX\"]", card.getJSONObject("parameters").getJSONArray("allowedCardNetworks").toString())
        // Billing required without parameters gives the MIN format.
        assertEquals("MIN", card.getJSONObject("parameters").getJSONObject("billingAddressParameters").get("format").toString())
        assertEquals("M1", card.getJSONObject("tokenizationSpecification").getJSONObject("parameters").getString("gatewayMerchantId"))
        val info = json.getJSONObject("transactionInfo")
        assertEquals("10000000.05", info.getString("totalPrice"))
        assertEquals("CHF", info.getString("currencyCode"))
        assertFalse(info.has("totalPriceLabel"))
        assertEquals("Hotel", json.getJSONObject("merchantInfo").getString("merchantName"))
        assertEquals("[\"CH\"]", json.getJSONObject("shippingAddressParameters").getJSONArray("allowedCountryCodes").toString())
        assertEquals(true, json.getBoolean("emailRequired"))
    }

    @Test
    fun writesBillingFormatAndLeavesOutUnaskedData() {
        val config = GooglePayConfig(customerInfoParameters = CustomerInfoParameters(
            isBillingAddressRequired = true, billingAddressParameters = BillingAddressParameters(BillingAddressParameters.Format.FULL, true)))
        val json = GooglePayRequestBuilder(config).buildPaymentDataRequest(PaymentInfo("M1", 1250, "EUR"))
        val billing = json.getJSONArray("allowedPaymentMethods").getJSONObject(0).getJSONObject("parameters")
            .getJSONObject("billingAddressParameters")
        assertEquals("FULL", billing.getString("format"))
        assertEquals(true, billing.getBoolean("phoneNumberRequired"))
        // 1250 minor units print as 12.50, keeping both decimals.
        assertEquals("12.50", json.getJSONObject("transactionInfo").getString("totalPrice"))
        assertFalse(json.has("emailRequired") || json.has("shippingAddressRequired"))
    }
}

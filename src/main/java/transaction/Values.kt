/*
 * Plain value holders for a transaction's customer, its invoice-provider customer fields, its card
 * fields and its basket, plus two matchers for keys in the answer map. Most fields are nullable,
 * so a value the answer lacks stays null instead of taking a default. The only behavior here is
 * UppArticle.isEmpty, the ProviderKey key strings and the PrefixFilter test.
 */
package transaction

/** Customer data of the transaction. */
class CustomerInfo(
    val customer: Customer?,
    val birthDate: CustomerBirthDate?,
    val cellPhone: String?,
    val companyRegisterNumber: String?,
    val email: String?,
    val fax: String?,
    val gender: String?,
    val id: String?,
    val ipAddress: String?,
    val language: String?,
    val mobile: String?,
    val phone: String?,
    val type: String?
)

/**
 * One shape serves both as the customer's own address in CustomerInfo and as the shipping address
 * in Basket.
 */
class Customer(
    val title: String?,
    val firstName: String?,
    val lastName: String?,
    val street: String?,
    val street2: String?,
    val zipCode: String?,
    val city: String?,
    val country: String?
)

/**
 * The two flags are Boolean, repayment type and first rate amount are Int, and custom data is a
 * list; the rest are strings, and null means absent.
 */
class IntrumCustomerInfo(
    val subPaymentMethod: String?,
    val intrumCustomerEmailConfirmed: Boolean?,
    val intrumCustomerInfo1: String?,
    val intrumCustomerInfo2: String?,
    val intrumDeliveryMethod: String?,
    val intrumDeviceFingerprintId: String?,
    val intrumPaperInvoice: Boolean?,
    val intrumRepaymentType: Int?,
    val intrumRiskOwner: String?,
    val intrumSiteID: String?,
    val intrumVerifiedDocument1Type: String?,
    val intrumVerifiedDocument1Number: String?,
    val intrumVerifiedDocument1Issuer: String?,
    val intrumCustomData: List<String>?,
    val intrumFirstRateAmount: Int?
)

/** Custom card fields, keyed by their flattened names. */
class CardInfo(val values: Map<String, String>)

class CardNumber(val value: String)

class CustomerBirthDate(val value: String)

class SwisspassCredentials(val no: String, val zip: String)

/** The basket. */
class Basket(
    val articles: List<UppArticle>,
    val shipping: Customer?,
    val taxAmount: String?,
    val discountAmount: String?,
    val shippingAmount: String?
)

class UppArticle(
    val priceGross: Int?,
    val price: Int?,
    val priceWithoutVat: Int?,
    val quantity: Int?,
    val type: String?,
    val id: String?,
    val description: String?,
    val name: String?,
    val tax: String?,
    val taxAmount: String?
) {
    // True only when all ten fields are null; an article with just quantity = 0 is not empty,
    // since 0 is a value.
    fun isEmpty(): Boolean = listOf(priceGross, price, priceWithoutVat, quantity, type, id, description, name, tax, taxAmount)
        .all { it == null }
}

/** Keys whose presence in the answer means an invoice provider's customer data comes with it. */
enum class ProviderKey(val key: String) {
    SUB_PAYMENT_METHOD("sub_pmethod"),
    CUSTOMER_INFO("intrumCustomerInfo1"),
    DELIVERY_METHOD("intrumDeliveryMethod"),
    REPAYMENT_TYPE("intrumRepaymentType"),
    SITE_ID("intrumSiteID")
}

/** Picks the custom card fields out of the answer's keys. */
object PrefixFilter : (String) -> Boolean {
    /**
     * Case-sensitive prefix match that includes the bracket: "card[holder]" passes, while "card"
     * and "Card[holder]" do not.
     */
    override fun invoke(key: String): Boolean = key.startsWith("card[")
}

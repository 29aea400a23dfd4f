package transaction

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import ch.datatrans.payment.paymentmethods.boncard.BoncardType
import core.ApiClient
import model.PaymentInfo
import java.net.URLEncoder

/**
 * One payment: the caller's mobile token and options, what the back-end answered for it, and the
 * choices made on the way. Every flow of the payment screens works on this model.
 */
class TransactionModel(
    val mobileToken: String,
    val transactionRef: String? = null,
    swisspassEnabled: Boolean = false,
    val options: TransactionOptions = TransactionOptions()
) : Cloneable {
    val isSwisspassEnabled = lazyOf(swisspassEnabled)
    var transactionId: String? = null
    var id: String? by this::transactionId
    var paymentInfo: PaymentInfo? = null
    var aliasPaymentMethods: List<SavedPaymentMethod> = emptyList()
    var aliasOptions: PaymentOptions? = null

    /** Offered methods, in the order the back-end gave them. */
    var methods: List<PaymentMethodType> = emptyList()
        private set

    /** A saved method the caller asks to pay with; it becomes the only offered method. */
    var savedMethod: SavedPaymentMethod? = null
    var savedMethods: List<SavedPaymentMethod> = options.savedCards.orEmpty()
    var hasSavedMethod = false
    var selectedSavedMethod: SavedPaymentMethod? = null
        private set
    val card: SavedPaymentMethod? get() = selectedSavedMethod
    val lastSavedMethod: SavedPaymentMethod? get() = savedMethods.lastOrNull()

    var paymentMethod: PaymentMethodType? = null

    /** The transaction's address at the back-end for wallet payments; null while no back-end is set. */
    val transactionDomain: String?
        get() = ApiClient.baseUrl.takeIf { it.isNotEmpty() }?.let { it + "/v1/wallets/" + URLEncoder.encode(mobileToken, "UTF-8") }
    val transactionOptions get() = options
    val appScheme get() = options

    /** The apps that can pay with MobilePay. */
    var supportedApps: Collection<String> = listOf("MobilePay")

    /** The saved alias a wallet payment authenticates with; null for a new one. */
    val credentialId get() = savedMethod?.alias
    val authenticationData get() = credentialId
    val savedPaymentMethodData get() = savedMethod?.takeIf { it.type == PaymentMethodType.GOOGLE_PAY }
    var savedPaymentMethod: SavedPaymentMethod? = null

    /** The back-end's reference of a completed wallet payment. */
    var reference: String? = null
    var boncardType: BoncardType? = null
    var result: Any? = null
    var pendingError: Exception? = null

    fun setPaymentMethods(paymentMethods: List<PaymentMethodType>) {
        methods = paymentMethods
    }

    fun selectSavedMethod(method: SavedPaymentMethod?) {
        selectedSavedMethod = method
    }

    /** A method has been chosen, so nothing is left to pick. */
    fun isComplete(): Boolean = paymentMethod != null

    fun snapshot(): TransactionModel = clone() as TransactionModel
}

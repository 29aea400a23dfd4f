package transaction

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import ch.datatrans.payment.paymentmethods.boncard.BoncardType
import model.ErrorInfo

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
    var errorInfo: ErrorInfo? = null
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

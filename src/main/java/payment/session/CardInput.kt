package payment.session

import payment.model.DccNeededState
import java.util.Calendar

/** The card being entered: its CVV, and what its brand asks (expiry digits, whether a CVV is needed). */
class CardInput {
    var complete = false
    var cvv = ""
    var expiry = 0
    var cvvOptional = false

    fun isValid() = (cvvOptional && cvv.isEmpty()) || (cvv.length in 3..4 && cvv.all { it.isDigit() })
}

/** The expiry date entered, as MMYY. */
class ExpiryInput {
    var value = ""

    /** Four digits, a month, and not past. */
    fun isValid(): Boolean {
        if (value.length != 4 || !value.all { it.isDigit() }) return false
        val month = value.take(2).toInt()
        val year = 2000 + value.takeLast(2).toInt()
        val now = Calendar.getInstance()
        val thisYear = now.get(Calendar.YEAR)
        return month in 1..12 && (year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1))
    }
}

/** The card payment's transaction, with its currency conversion if one is offered. */
class TransactionState {
    var transactionId = ""
    var currency = ""
    var amount = -1
    var dccCurrency = ""
    var dccAmount = ""
    var dccNeeded = DccNeededState.NOT_NEEDED
    var dccApplied = false
}

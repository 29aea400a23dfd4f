package payment.form

object MessageKeys {
    /** The card number is done: on to the expiry date and CVV. */
    const val DATE_CVV = "DATE_CVV"
}

package transaction

/** How a new alias is to be made for the chosen method. */
class PaymentOptions(val createAlias: Boolean)

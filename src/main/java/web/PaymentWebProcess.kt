package web

/** A payment step the customer completes outside the app, at [redirectUrl]. */
class PaymentWebProcess(val redirectUrl: String)

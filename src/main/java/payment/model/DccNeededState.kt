/*
 * NEEDED when the registration answer carries both a conversion currency and an amount.
 */
package payment.model

enum class DccNeededState { NOT_NEEDED, NEEDED }

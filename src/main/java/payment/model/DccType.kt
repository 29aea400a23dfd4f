package payment.model

/** Whether currency conversion is offered for a new card or a saved one, and whether the card form is hidden. */
enum class DccType { CARD, CARD_HIDDEN_MODE, SAVED_PAYMENT, SAVED_PAYMENT_HIDDEN_MODE }

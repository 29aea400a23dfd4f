package payment.form

import cardranges.BinRange
import ch.datatrans.payment.R
import ch.datatrans.payment.paymentmethods.PaymentMethodType.AMERICAN_EXPRESS
import ch.datatrans.payment.paymentmethods.PaymentMethodType.DISCOVER
import ch.datatrans.payment.paymentmethods.PaymentMethodType.JCB
import ch.datatrans.payment.paymentmethods.PaymentMethodType.MASTER_CARD
import ch.datatrans.payment.paymentmethods.PaymentMethodType.VISA

/**
 * What the BIN ranges still matching a card number tell: the brand once only one is left, the
 * number's lengths and spacing, and the brands' logos.
 */
class CardBrandInfo(binRanges: List<BinRange>) {

    class CardFormat(val lengthRange: IntRange, val dividerSpaces: List<Int>)

    class CardType(val paymentMethodType: PaymentMethod, val logo: Int, val format: CardFormat, private val cvvOptional: Boolean) {
        fun isCvvOptional() = cvvOptional
    }

    val cardType: CardType? = binRanges.map { it.cardType }.distinct().singleOrNull()?.let { cardTypes[it] }

    val cardFormat: CardFormat = cardType?.format ?: DEFAULT_FORMAT

    val dividerSpaces: List<Int> get() = cardFormat.dividerSpaces

    /** The logos of the brands still possible. */
    val logos: List<Int>? = binRanges.mapNotNull { cardTypes[it.cardType]?.logo }.distinct()

    /** The digits of the expiry date the card asks for (MMYY). */
    val expiry: Int = EXPIRY_DIGITS

    companion object {
        const val NO_LOGO = 0
        val defaultLogo: Int = R.drawable.payment_card_logo
        private const val EXPIRY_DIGITS = 4
        private val DEFAULT_FORMAT = CardFormat(12..19, listOf(4, 8, 12))
        private val FOUR_BY_FOUR = CardFormat(16..16, listOf(4, 8, 12))

        private val cardTypes = listOf(
            CardType(VISA, R.drawable.payment_logo_visa, CardFormat(13..19, listOf(4, 8, 12)), false),
            CardType(MASTER_CARD, R.drawable.payment_logo_master_card, FOUR_BY_FOUR, false),
            CardType(AMERICAN_EXPRESS, R.drawable.payment_logo_american_express, CardFormat(15..15, listOf(4, 10)), false),
            CardType(JCB, R.drawable.payment_logo_jcb, FOUR_BY_FOUR, false),
            CardType(DISCOVER, R.drawable.payment_logo_discover, FOUR_BY_FOUR, false)
        ).associateBy { it.paymentMethodType }

        /** The logo of a card brand. */
        fun logoOf(paymentMethod: PaymentMethod): Int = cardTypes[paymentMethod]?.logo ?: NO_LOGO
    }
}

/*
 * Tests that sortRanges orders ranges by start, with the longer range first when starts are equal,
 * and that checkOverlaps accepts nested ranges but throws IllegalArgumentException for any other
 * overlap.
 */
package ranges

import cardranges.BinRange
import ch.datatrans.payment.paymentmethods.PaymentMethodType.VISA
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class RangeUtilsTest {
    private fun range(start: Int, end: Int): Range = BinRange(start, end, VISA)

    @Test
    fun sortsByStartThenLongerFirstAndAllowsNesting() {
        val ranges = arrayListOf(range(6, 8), range(1, 5), range(1, 10))
        // (1, 10) comes before (1, 5) because both start at 1 and it is longer.
        assertEquals(listOf(range(1, 10), range(1, 5), range(6, 8)), sortRanges(ranges))
        checkOverlaps(ranges)
    }

    @Test
    fun refusesPartialOverlapsSharedEndsAndDuplicates() {
        assertThrows(IllegalArgumentException::class.java) { checkOverlaps(arrayListOf(range(1, 5), range(3, 7))) }
        // These two ranges share only the value 5, yet the test expects them to be refused, so a
        // range's ends count as inside it.
        assertThrows(IllegalArgumentException::class.java) { checkOverlaps(arrayListOf(range(1, 5), range(5, 7))) }
        assertThrows(IllegalArgumentException::class.java) { checkOverlaps(arrayListOf(range(2, 4), range(2, 4))) }
    }
}

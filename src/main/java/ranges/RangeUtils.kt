package ranges

import java.util.LinkedList

/**
 * Sorts the list of ranges. The ranges are sorted primarily by the start values in ascending
 * order, and then secondarily by the end values in descending order.
 */
fun sortRanges(ranges: ArrayList<Range>): List<Range> {
    return ArrayList(ranges).sortedWith { a, b -> compareRanges(a, b) }
}

/**
 * Compares two ranges. The ranges are compared primarily by the starting value in ascending
 * order, and then secondarily by the ending value in descending order.
 *
 * @param a The first range.
 * @param b The second range.
 *
 * @throws IllegalArgumentException if the two ranges have identical starting and ending values.
 */
fun compareRanges(a: Range, b: Range): Int {
    return when {
        a.start != b.start -> a.start.compareTo(b.start)
        // Descending end puts an enclosing range before the ones it contains, e.g. [1,10] before
        // [1,5], so the stack sees the outer range first.
        a.end != b.end -> b.end.compareTo(a.end)
        else -> throw IllegalArgumentException("Duplicated range: $a")
    }
}

/**
 * Checks that a set of [Range]s do not overlap. If an overlap is found an
 * [IllegalArgumentException] is thrown.
 *
 * @param ranges the original input of [Range]s
 */
fun checkOverlaps(ranges: ArrayList<Range>) {
    val copy = sortRanges(ranges)
    var stack: LinkedList<Range> = LinkedList()
    // The stack holds the chain of ranges enclosing the current one. For example,
    // [1,10],[2,5],[6,8] passes but [1,5],[3,7] throws.
    for (current in copy) {
        stack = LinkedList(stack)
        while (!stack.isEmpty()) {
            // A range starting exactly at the top's end is not popped, so ranges that share an
            // endpoint count as overlapping.
            if (current.start > stack.last.end) {
                stack.removeLast()
            } else if (current.end > stack.last.end) {
                require(false) {
                    "Partially overlapping ranges: ${stack.last}, $current"
                }
            } else {
                break
            }
        }
        stack.addLast(current)
    }
}

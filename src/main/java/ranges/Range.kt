package ranges

/**
 * A closed range of values, such as a BIN range, checked and ordered by RangeUtils.
 */
interface Range {
    val start: Int
    val end: Int
}

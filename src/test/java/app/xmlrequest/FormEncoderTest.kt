/*
 * Checks that encodeParameters writes one key=value pair per value in map order, encodes a space
 * as +, and writes nothing for a key without values.
 */
package app.xmlrequest

import org.junit.Assert.assertEquals
import org.junit.Test

class FormEncoderTest {
    @Test
    fun repeatsTheKeyForEachValueAndEncodesSpaces() {
        val body = FormEncoder.encodeParameters(mapOf("a" to listOf("1", "2"), "b" to listOf("x y")), "UTF-8")
        assertEquals("a=1&a=2&b=x+y", String(body, Charsets.UTF_8))
        val withEmpty = FormEncoder.encodeParameters(mapOf("a" to listOf(), "b" to listOf("x"), "c" to listOf()), "UTF-8")
        assertEquals("b=x", String(withEmpty, Charsets.UTF_8))
    }
}

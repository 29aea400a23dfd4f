package app.xmlrequest

import java.net.URLEncoder

object FormEncoder {

    /**
     * Encodes the parameters as a form-urlencoded body, repeating the key for every value.
     */
    @JvmStatic
    fun encodeParameters(parameters: Map<String, List<String>>, encoding: String): ByteArray {
        // Example: {"a" to ["1", "2"], "b" to ["x y"]} gives "a=1&a=2&b=x+y", since URLEncoder
        // encodes a space as "+".
        val sb = StringBuilder()
        val entriesIter = parameters.entries.iterator()
        while (entriesIter.hasNext()) {
            val entry = entriesIter.next()
            val key = URLEncoder.encode(entry.key, encoding)
            val values = entry.value
            val valuesIter = values.iterator()
            while (valuesIter.hasNext()) {
                val value = valuesIter.next()
                val encodedValue = URLEncoder.encode(value, encoding)
                // A key without values writes nothing, so the separator goes before each pair.
                if (sb.isNotEmpty()) {
                    sb.append("&")
                }
                sb.append(key).append("=").append(encodedValue)
            }
        }
        // URLEncoder output is plain ASCII, so converting it with UTF-8 gives the same bytes
        // whatever encoding was used for escaping.
        return sb.toString().toByteArray(Charsets.UTF_8)
    }
}

package app.xmlrequest

/**
 * Writes each extra parameter as an element named by its key; null values are left out.
 */
object ExtraParamWriter {
    fun write(builder: XmlWriter, extraParams: Map<String, Any?>) {
        extraParams.forEach { (key, value) -> value?.let { builder.element(key, it.toString()) } }
    }
}

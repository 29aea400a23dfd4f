package app.xmlrequest

/**
 * The text of the first <tag> element in the response, entities decoded, or null when there is none;
 * trim strips the white space around it.
 */
fun extractTag(response: String, tag: String, trim: Boolean): String? {
    val match = Regex("<$tag(\\s[^>]*)?>(.*?)</$tag>", RegexOption.DOT_MATCHES_ALL).find(response) ?: return null
    val text = match.groupValues[2].replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
        .replace("&apos;", "'").replace("&amp;", "&")
    return if (trim) text.trim() else text
}

package core.text.util.numbers

/**
 * Number parsing for text from outside (ping output, server fields).
 */
object NumberParser {
    /**
     * The number in the text; text that is empty, null or not a number counts as 0.
     */
    @JvmStatic
    fun parseNumber(text: String?): Double = text?.trim()?.toDoubleOrNull() ?: 0.0
}

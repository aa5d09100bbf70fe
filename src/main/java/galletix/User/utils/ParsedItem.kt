package galletix.User.utils

import java.io.Serializable

/**
 * One number and its amount parsed from a clipboard text. Serializable so a list of them travels in
 * an Intent extra.
 */
data class ParsedItem(
    val number: String,
    val amount: Int
) : Serializable

package galletix.User.keypad

/**
 * The keypad field that takes the next digit.
 */
enum class ActiveField { Number, Amount, Description }

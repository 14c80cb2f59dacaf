package extensions

/** The obfuscated account id sent with a purchase: the hash in hexadecimal. */
fun Int.toAccountId(): String = Integer.toHexString(this)

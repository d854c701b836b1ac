package channel

/** The status code read after each channel reply. */
object ReplyStatus {
    val code: Int = 0
}

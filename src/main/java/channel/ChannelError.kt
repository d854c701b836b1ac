package channel

/** An error reported on a messaging channel. */
data class ChannelError(val code: String, val message: String, val details: String?)

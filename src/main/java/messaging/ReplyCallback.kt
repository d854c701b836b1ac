package messaging

/** Called by the host with a messaging channel's reply. */
interface ReplyCallback {
    fun onChannelReply(reply: Any?)
}

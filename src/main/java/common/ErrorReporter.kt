package common

import channel.ChannelError

object ErrorReporter {
    /** Reports the error as one line on standard error: its code, message and details. */
    fun report(error: ChannelError) {
        System.err.println(error)
    }
}

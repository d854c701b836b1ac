package errors

import channel.ChannelError
import common.ErrorReporter

object ChannelErrors {
    /** Makes the error of a failed channel connection and reports it. */
    fun connectionError(code: String, message: String, details: String): ChannelError {
        val error = ChannelError(code, message, details)
        ErrorReporter.report(error)
        return error
    }
}

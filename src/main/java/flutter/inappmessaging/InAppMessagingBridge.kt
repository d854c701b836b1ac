package flutter.inappmessaging

import channel.ChannelError
import common.ErrorReporter
import common.Logging
import errors.ChannelErrors
import messaging.ReplyCallback
import tasks.ResultListener

class InAppMessagingBridge: ResultListener, ReplyCallback {
    override fun onInstallationId(installationId: Any?) {
        // A null ID is logged as "null"; a non-String value throws ClassCastException.
        Logging.info("Starting InAppMessaging runtime with Installation ID " + installationId as String?)
    }

    override fun onChannelReply(reply: Any?) {
        when(reply) {
            is List<*> -> {
                // An error reply carries code, message and, when it has them, details
                if (reply.size > 1) {
                    // The code and message must be Strings, or the cast throws; only the details
                    // may be null or missing.
                    val code = reply[0] as String
                    val message = reply[1] as String
                    val details = reply.getOrNull(2) as String?
                    ErrorReporter.report(ChannelError(code,message,details))
                }
            }
            else -> {
                // Any reply that is not a list is treated as a connection failure, not a channel
                // error.
                ChannelErrors.connectionError(
                    "channel-error",
                    "Unable to establish connection on channel: 'dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onHideCustomView'.",
                    ""
                )
            }
        }
    }
}

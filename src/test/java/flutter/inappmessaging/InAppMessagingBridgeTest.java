/*
 * Checks what InAppMessagingBridge prints: start messages on standard output and channel errors on
 * standard error. Before each test, both streams are swapped for buffers, and the originals are
 * put back afterwards. That way the assertions read exactly what one test printed.
 */
package flutter.inappmessaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class InAppMessagingBridgeTest {
    /**
     * The original streams are saved when JUnit creates the instance for each test, and restore
     * puts them back.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;
    private final ByteArrayOutputStream logged = new ByteArrayOutputStream();
    private final ByteArrayOutputStream reported = new ByteArrayOutputStream();
    private final InAppMessagingBridge bridge = new InAppMessagingBridge();

    @Before
    public void capture() {
        // Autoflushing PrintStreams send each println to the buffer at once.
        System.setOut(new PrintStream(logged, true));
        System.setErr(new PrintStream(reported, true));
    }

    @After
    public void restore() {
        System.setOut(out);
        System.setErr(err);
    }

    @Test
    public void logsTheStartWithTheInstallationId() {
        bridge.onInstallationId("fid-1");
        // A null ID is printed as the word null.
        bridge.onInstallationId(null);
        assertEquals("Starting InAppMessaging runtime with Installation ID fid-1\n"
                + "Starting InAppMessaging runtime with Installation ID null\n", logged.toString());
    }

    @Test
    public void reportsAnErrorReplyAsAChannelError() {
        // A list of code, message and details is a failed reply, reported with its code and
        // message.
        bridge.onChannelReply(Arrays.asList("not-found", "No campaign", null));
        String line = reported.toString();
        assertTrue(line, line.contains("not-found") && line.contains("No campaign"));

        reported.reset();
        // With two elements, details is left null in the reported ChannelError.
        bridge.onChannelReply(Arrays.asList("not-found", "No campaign"));
        assertTrue(reported.toString(), reported.toString().contains("details=null"));
    }

    @Test
    public void reportsNothingForASuccessReply() {
        // A one-element list counts as success, so nothing appears on either stream.
        bridge.onChannelReply(Collections.singletonList("ok"));
        assertEquals("", reported.toString() + logged.toString());
    }

    @Test
    public void reportsAReplyThatIsNotAListAsAConnectionError() {
        // A reply that is not a list is reported with the code channel-error.
        bridge.onChannelReply("unexpected");
        assertTrue(reported.toString(), reported.toString().contains("code=channel-error"));
    }
}

/*
 * Reads one JSON file with the keys values, items, lineNumber, showOrderNumber, installationId and
 * replies. It converts that JSON with plain into maps and lists and uses it to drive
 * InvoicePdfRenderer and then InAppMessagingBridge. All renderer fields are set before initPaints,
 * initPaints runs before printDocument, and writeTo runs before close. The bridge gets the
 * installation ID first, then each reply in array order.
 */
package example;

import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import app.invoice.InvoicePdfRenderer;
import flutter.inappmessaging.InAppMessagingBridge;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The caller's part: renders the invoice in the JSON file named by -Dinput (default example.json)
 * to target/invoice.pdf, then hands the installation ID and the replies to the messaging bridge.
 * Run it with: mvn -q test -Dtest=Example -Dinput=example.json
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {

    @Test
    public void run() throws Exception {
        // The path falls back to example.json and resolves against the working directory.
        String input = System.getProperty("input", "example.json");
        // The bytes decode as UTF-8; a missing file or invalid JSON ends the test with an
        // exception.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(input)), "UTF-8"));

        InvoicePdfRenderer renderer = new InvoicePdfRenderer();
        // Raw casts: values must be a JSON object and items a JSON array, or the cast throws.
        renderer.values = (Map) plain(json.get("values"));
        renderer.items = (List) plain(json.get("items"));
        // getInt and getBoolean throw when the key is missing or cannot be read as that type.
        renderer.lineNumber = json.getInt("lineNumber");
        renderer.showOrderNumber = json.getBoolean("showOrderNumber");
        renderer.itemIndex = 0;
        renderer.regularFont = Typeface.DEFAULT;
        renderer.boldFont = Typeface.DEFAULT_BOLD;
        renderer.codeX = 45;
        renderer.descriptionX = 100;
        renderer.grossX = 305;
        renderer.discountX = 360;
        renderer.taxX = 415;
        renderer.quantityX = 465;
        renderer.document = new PdfDocument();
        renderer.pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        // The target directory must already exist, because FileOutputStream does not create
        // directories.
        renderer.outputFile = new File("target/invoice.pdf");
        renderer.initPaints();
        renderer.printDocument();
        // The stream is closed by try-with-resources before the document itself is closed.
        try (OutputStream out = new FileOutputStream(renderer.outputFile)) {
            renderer.document.writeTo(out);
        }
        renderer.document.close();
        System.out.println("Wrote " + renderer.outputFile.getAbsolutePath()
                + " with " + renderer.pageCount + " page(s)");

        InAppMessagingBridge bridge = new InAppMessagingBridge();
        // A JSON null ID reaches the bridge as Java null.
        bridge.onInstallationId(plain(json.get("installationId")));
        JSONArray replies = json.getJSONArray("replies");
        // Replies go one at a time in array order; after plain, each is a list, a map or a plain
        // value.
        for (int i = 0; i < replies.length(); i++) {
            bridge.onChannelReply(plain(replies.get(i)));
        }
    }

    /** JSON objects become maps, arrays lists, and JSON null null. */
    private static Object plain(Object value) throws Exception {
        // Recurses, so nested objects and arrays become nested maps and lists; strings, numbers
        // and booleans come back unchanged.
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(plain(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL is a sentinel object, compared here by identity.
        return value == JSONObject.NULL ? null : value;
    }
}

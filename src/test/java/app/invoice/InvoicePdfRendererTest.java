/*
 * Robolectric tests drive InvoicePdfRenderer the way a caller does and check the text it draws,
 * page by page. Each test builds a value map whose keys mostly hold their own names, so a drawn
 * string shows which key it came from. It also builds a list of item maps, then calls render.
 * render sets every renderer field, runs initPaints and printDocument, and collects each page's
 * drawn text from the Robolectric canvas shadow. The assertions then check page counts, the row
 * numbers drawn at x 20, column x positions per format and country, cut and capitalized cell text,
 * and a footer that appears only on the last page.
 */
package app.invoice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowCanvas.TextHistoryEvent;

/**
 * Robolectric supplies PdfDocument, Typeface and the canvas shadows on the JVM, so the renderer
 * runs without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class InvoicePdfRendererTest {

    /**
     * Pages the document hands out, in start order; render reads their canvases after printing.
     */
    private final List<PdfDocument.Page> started = new ArrayList<>();
    /**
     * Number of finishPage calls, compared with the pages started so that every started page must
     * also be finished.
     */
    private int finished;

    /** Every key the renderer reads, each holding its own name but for the ones its rules read. */
    private static Map<String, Object> values(String format, String country) {
        Map<String, Object> v = new HashMap<>();
        // Each label and value key maps to its own name, so seeing "lblGross" on a page proves the
        // gross label was read and drawn.
        for (String key : ("lblOrder lblInvoice lblSapNo sapNo lblOrderNo orderNo lblDate trDate"
                + " lblCustomerCode customerCode lblCustomerName customerName lblAddress address1"
                + " address2 lblTelephone phone lblNo lblItemCode lblItemDescription lblGross"
                + " lblDiscount lblTax lblQuantity lblUOM lblTotalAmount lblCS_SU lblCS_PC lblFree"
                + " lblDescription lblTotalGross totalGrossAmt lblTotalDiscount discount lblTotalTax"
                + " totalTax lblLpApplied lPPromoAmount lblCouponApplied couponAmount"
                + " lblLoyaltyVoucherApplied loyaltyVoucherAmt lblBrandCouponApplied promoCouponAmt"
                + " lblDeliveredBy scheduledDeliveryDate balanceDueAmount").split(" ")) {
            v.put(key, key);
        }
        v.put("address3", "");
        // With showOrderNumber true, "1" here is what titlesAnOrderOrAnInvoice expects to produce
        // the invoice title; that test sets it to "0" to get an order.
        v.put("displayInvoiceNumber", "1");
        v.put("displayDeliveryDate", "1");
        // Amounts are drawn behind this symbol and a space, as in "$ totalGrossAmt" and "$
        // balanceDueAmount".
        v.put("currencySymbol", "$");
        // Format and country select the column positions and cut lengths that
        // placesColumnsPerFormatAndCountry and cutsLongTextAndShowsFreeGoods check.
        v.put("pdfDocumentFormat", format);
        v.put("countryCode", country);
        return v;
    }

    /**
     * Quantity, unit and amounts are fixed, so tests can look for "2 BAG" or "10.00". Only the
     * code, description, line total and free flag vary between items.
     */
    private static Map<String, Object> item(String code, String description, String total, String free) {
        Map<String, Object> item = new HashMap<>();
        item.put("itemCode", code);
        item.put("itemDescription", description);
        item.put("displayQty", "2");
        item.put("displayQtyUOM", "BAG");
        item.put("totalLineGrossValue", "10.00");
        item.put("totalLinePromotion", "0.50");
        item.put("itemExciseTax", "0.70");
        item.put("totalLineValue", total);
        item.put("isFreeGood", free);
        return item;
    }

    private static List<Map<String, Object>> items(int count) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Codes C0, C1 and so on keep the items apart; every line is a regular, not free, rice
            // item.
            items.add(item("C" + i, "rice", "10.20", "0"));
        }
        return items;
    }

    /** Renders as a caller does; returns the text drawn on each page. */
    private List<List<TextHistoryEvent>> render(Map values, List items, boolean showOrderNumber) {
        // Capture state is reset because one test may render several times.
        started.clear();
        finished = 0;
        InvoicePdfRenderer renderer = new InvoicePdfRenderer();
        renderer.values = values;
        renderer.items = items;
        // The tests expect the first item to be numbered with this value, so forty items appear as
        // rows 5 to 44.
        renderer.lineNumber = 5;
        renderer.showOrderNumber = showOrderNumber;
        renderer.itemIndex = 0;
        renderer.regularFont = Typeface.DEFAULT;
        renderer.boldFont = Typeface.DEFAULT_BOLD;
        // Default column positions. placesColumnsPerFormatAndCountry finds other positions for
        // some formats and countries, such as gross at 290 for UL_MY.
        renderer.codeX = 45;
        renderer.descriptionX = 100;
        renderer.grossX = 305;
        renderer.discountX = 360;
        renderer.taxX = 415;
        renderer.quantityX = 465;
        // An anonymous subclass records each started page and counts the finished ones, leaving
        // the drawing to the normal implementation.
        renderer.document = new PdfDocument() {
            @Override
            public Page startPage(PageInfo pageInfo) {
                Page page = super.startPage(pageInfo);
                started.add(page);
                return page;
            }

            @Override
            public void finishPage(Page page) {
                super.finishPage(page);
                finished++;
            }
        };
        // A 595 by 842 page, A4 size in PostScript points, numbered 1.
        renderer.pageInfo = new PdfDocument.PageInfo.Builder(595, 842, 1).create();
        // initPaints runs before printDocument, the same order the caller in Example uses.
        renderer.initPaints();
        renderer.printDocument();
        renderer.document.close();
        // The renderer's own pageCount must match the pages it actually started, and so must the
        // finished count.
        assertEquals(started.size(), finished);
        assertEquals(started.size(), renderer.pageCount);
        List<List<TextHistoryEvent>> pages = new ArrayList<>();
        for (PdfDocument.Page page : started) {
            // ShadowCanvas keeps a history of drawText calls; each event carries the text and its
            // x position.
            ShadowCanvas canvas = shadowOf(page.getCanvas());
            List<TextHistoryEvent> texts = new ArrayList<>();
            for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
                texts.add(canvas.getDrawnTextEvent(i));
            }
            pages.add(texts);
        }
        return pages;
    }

    /**
     * Just the drawn strings, for contains checks.
     */
    private static List<String> texts(List<TextHistoryEvent> page) {
        List<String> texts = new ArrayList<>();
        for (TextHistoryEvent event : page) {
            texts.add(event.text);
        }
        return texts;
    }

    /**
     * Row numbers are the all-digit texts drawn at x 20. Header pieces drawn there, such as
     * "Numbe", are not digits and are skipped.
     */
    private static List<Integer> rowNumbers(List<TextHistoryEvent> page) {
        List<Integer> rows = new ArrayList<>();
        for (TextHistoryEvent event : page) {
            if (event.x == 20 && event.text.matches("\\d+")) {
                rows.add(Integer.parseInt(event.text));
            }
        }
        return rows;
    }

    /**
     * Gives the x of the first drawing of exactly this text. If the text is missing, it fails with
     * every text on the page listed, to show what was drawn instead.
     */
    private static float xOf(List<TextHistoryEvent> page, String text) {
        for (TextHistoryEvent event : page) {
            if (event.text.equals(text)) {
                return event.x;
            }
        }
        throw new AssertionError(text + " not drawn in " + texts(page));
    }

    /**
     * Inclusive at both ends, so range(5, 40) holds 36 numbers; a from greater than to gives an
     * empty list.
     */
    private static List<Integer> range(int from, int to) {
        List<Integer> range = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            range.add(i);
        }
        return range;
    }

    @Test
    public void rendersFortyItemsOnTwoPages() {
        // Forty items starting at row 5: page one holds rows 5 to 40, which is 36 rows, and the
        // last four go to page two.
        List<List<TextHistoryEvent>> pages = render(values("", "TH"), items(40), true);
        assertEquals(2, pages.size());
        List<String> first = texts(pages.get(0));
        // Page one already shows the total of two pages.
        assertTrue(first.contains("Page :1/2"));
        assertTrue(first.contains("lblInvoice"));
        for (String header : new String[] {"sapNo", "trDate", "customerCode", "customerName",
                "address1", "address2", "phone", "lblItemDescription", "lblUOM"}) {
            assertTrue(header, first.contains(header));
        }
        assertEquals(range(5, 40), rowNumbers(pages.get(0)));
        // Footer totals are absent from page one and expected only on the last page.
        assertFalse(first.contains("$ balanceDueAmount"));

        List<String> second = texts(pages.get(1));
        assertTrue(second.contains("Page :2/2"));
        // The invoice title and customer header are on page one only, while the table header with
        // lblItemDescription repeats on page two.
        assertFalse(second.contains("lblInvoice"));
        assertTrue(second.contains("lblItemDescription"));
        assertEquals(range(41, 44), rowNumbers(pages.get(1)));
        assertTrue(second.contains("$ totalGrossAmt"));
        // The delivered-by label and the date are one text joined by two spaces.
        assertTrue(second.contains("lblDeliveredBy  scheduledDeliveryDate"));
        assertTrue(second.contains("$ balanceDueAmount"));
    }

    @Test
    public void countsPagesSoTheFooterFits() {
        // 36 items fill page one exactly, rows 5 to 40, leaving no room for the footer, so the
        // second page holds only the footer.
        List<List<TextHistoryEvent>> pages = render(values("", "TH"), items(36), true);
        assertEquals(2, pages.size());
        assertEquals(range(5, 40), rowNumbers(pages.get(0)));
        assertFalse(texts(pages.get(0)).contains("$ balanceDueAmount"));
        // An empty list, not null: page two draws no row numbers.
        assertEquals(new ArrayList<Integer>(), rowNumbers(pages.get(1)));
        assertTrue(texts(pages.get(1)).contains("Page :2/2"));
        assertTrue(texts(pages.get(1)).contains("$ balanceDueAmount"));

        // With 31 items, rows 5 to 35, the footer still does not fit after the last row, so page
        // two again carries only the footer.
        pages = render(values("", "TH"), items(31), true);
        assertEquals(2, pages.size());
        assertEquals(range(5, 35), rowNumbers(pages.get(0)));
        assertFalse(texts(pages.get(0)).contains("$ balanceDueAmount"));
        assertEquals(new ArrayList<Integer>(), rowNumbers(pages.get(1)));
        assertTrue(texts(pages.get(1)).contains("$ balanceDueAmount"));
    }

    @Test
    public void titlesAnOrderOrAnInvoice() {
        // With showOrderNumber false, the page gets the order title and neither the order number
        // nor the SAP number.
        List<String> order = texts(render(values("", "TH"), items(1), false).get(0));
        assertTrue(order.contains("lblOrder"));
        assertFalse(order.contains("orderNo") || order.contains("sapNo"));

        Map<String, Object> orderValues = values("", "TH");
        // With the display flag at "0", the order number shows, but lblDescription is not drawn.
        orderValues.put("displayInvoiceNumber", "0");
        order = texts(render(orderValues, items(1), true).get(0));
        assertTrue(order.contains("lblOrder"));
        assertTrue(order.contains("lblOrderNo") && order.contains("orderNo"));
        assertFalse(order.contains("lblDescription"));

        // The default values give the invoice title, the SAP number and lblDescription.
        List<String> invoice = texts(render(values("", "TH"), items(1), true).get(0));
        assertTrue(invoice.contains("lblInvoice"));
        assertTrue(invoice.contains("lblSapNo") && invoice.contains("sapNo"));
        assertTrue(invoice.contains("lblDescription"));
    }

    @Test
    public void placesColumnsPerFormatAndCountry() {
        // UL_MY in MY moves gross, discount and tax to 290, 350 and 400, and stacks quantity and
        // CS_PC at 510. Each amount is drawn at its header's x. The page shows a "($)" text and no
        // unit header.
        List<TextHistoryEvent> ulMy = render(values("UL_MY", "MY"), items(1), true).get(0);
        assertEquals(290, xOf(ulMy, "lblGross"), 0);
        assertEquals(350, xOf(ulMy, "lblDiscount"), 0);
        assertEquals(400, xOf(ulMy, "lblTax"), 0);
        assertEquals(510, xOf(ulMy, "lblQuantity"), 0);
        assertEquals(510, xOf(ulMy, "lblCS_PC"), 0);
        assertEquals(290, xOf(ulMy, "10.00"), 0);
        assertTrue(texts(ulMy).contains("($)"));
        assertFalse(texts(ulMy).contains("lblUOM"));

        // SL wraps header labels into two texts at one x: "Number" splits after five characters
        // and "ItemCode" after six. The columns shift to 60, 110, 265 and 360.
        Map<String, Object> sl = values("", "SL");
        sl.put("lblNo", "Number");
        sl.put("lblItemCode", "ItemCode");
        List<TextHistoryEvent> slTable = render(sl, items(1), true).get(0);
        assertEquals(20, xOf(slTable, "Numbe"), 0);
        assertEquals(20, xOf(slTable, "r"), 0);
        assertEquals(60, xOf(slTable, "ItemCo"), 0);
        assertEquals(60, xOf(slTable, "de"), 0);
        assertEquals(110, xOf(slTable, "lblItemDescription"), 0);
        assertEquals(265, xOf(slTable, "lblGross"), 0);
        assertEquals(360, xOf(slTable, "lblDiscount"), 0);

        // LA with UL_VN splits "Number" after three characters and places gross through quantity
        // at 280, 335, 390 and 445. The quantity cell "2 BAG" joins displayQty and displayQtyUOM
        // in the quantity column.
        Map<String, Object> la = values("UL_VN", "LA");
        la.put("lblNo", "Number");
        List<TextHistoryEvent> laTable = render(la, items(1), true).get(0);
        assertEquals(20, xOf(laTable, "Num"), 0);
        assertEquals(20, xOf(laTable, "ber"), 0);
        assertEquals(280, xOf(laTable, "lblGross"), 0);
        assertEquals(335, xOf(laTable, "lblDiscount"), 0);
        assertEquals(390, xOf(laTable, "lblTax"), 0);
        assertEquals(445, xOf(laTable, "lblQuantity"), 0);
        assertEquals(445, xOf(laTable, "lblCS_SU"), 0);
        assertEquals(445, xOf(laTable, "2 BAG"), 0);
    }

    @Test
    public void cutsLongTextAndShowsFreeGoods() {
        String description = "very long description of a product line";
        List<Map<String, Object>> rows = new ArrayList<>();
        // A twelve-character code, a long description and a fifteen-digit total test the cutting;
        // the second row is a free good.
        rows.add(item("ABCDEFGHIJKL", description, "123456789012345", "0"));
        rows.add(item("C2", "soap", "1.00", "1"));
        List<String> other = texts(render(values("", "TH"), rows, true).get(0));
        // With the default format and TH, the code is cut to nine characters. The description is
        // capitalized and cut to 27 characters, trailing space included. The total keeps ten
        // digits after "$ ", and the free row shows lblFree between double asterisks.
        assertTrue(other.contains("ABCDEFGHI"));
        assertTrue(other.contains("Very Long Description Of A "));
        assertTrue(other.contains("$ 1234567890"));
        assertTrue(other.contains("**lblFree**"));

        List<String> sl = texts(render(values("", "SL"), rows, true).get(0));
        // SL cuts the description to 18 characters.
        assertTrue(sl.contains("Very Long Descript"));

        List<String> ulVn = texts(render(values("UL_VN", "SL"), rows, true).get(0));
        // UL_VN allows 35 characters even when the country is SL.
        assertTrue(ulVn.contains("Very Long Description Of A Product "));
    }

    @Test
    public void logsAMissingKeyAndStillFinishesThePage() {
        Map<String, Object> v = values("", "TH");
        // Removing a label the top header reads makes the renderer log to standard output and
        // leave the phone value undrawn.
        v.remove("lblTelephone");
        // System.out is swapped for a buffer and put back in finally, even if render throws, so
        // later tests print normally.
        PrintStream out = System.out;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setOut(new PrintStream(logged, true));
        List<List<TextHistoryEvent>> pages;
        try {
            pages = render(v, items(2), true);
        } finally {
            System.setOut(out);
        }
        // The logged text must begin with the printTopHeader message.
        assertTrue(logged.toString(), logged.toString().startsWith("Exception in java printTopHeader:"));
        List<String> page = texts(pages.get(0));
        assertFalse(page.contains("phone"));
        // Rows and footer still appear, so the failure stays inside the header.
        assertEquals(range(5, 6), rowNumbers(pages.get(0)));
        assertTrue(page.contains("$ balanceDueAmount"));
    }

    @Test
    public void capitalizesEachWord() {
        // Each word gets an upper-case first letter and lower-case rest. Runs of spaces and a
        // leading space are kept, empty stays empty and null gives null.
        assertEquals("Hello  World", InvoicePdfRenderer.capitalizeWords("hello  WORLD"));
        assertEquals(" Leading Space", InvoicePdfRenderer.capitalizeWords(" leading space"));
        assertEquals("", InvoicePdfRenderer.capitalizeWords(""));
        assertNull(InvoicePdfRenderer.capitalizeWords(null));
    }
}

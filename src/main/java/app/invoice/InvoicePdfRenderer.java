/*
 * Draws an order or invoice onto the pages of an Android PdfDocument. Its input is a map of labels
 * and values plus a list of per-item maps, each read by key and turned into text with toString.
 * printDocument works out the page count, then handles each page in turn: it starts the page and
 * draws the page number, the top header on page one, the next run of items, and the totals footer
 * on the last page. The methods share cursorY, canvas, itemIndex and lineNumber, so they work only
 * in the order printDocument calls them. Before printDocument runs, the caller fills values,
 * items, document, pageInfo, the fonts and the starting column x's, and calls initPaints.
 */
package app.invoice;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Draws an order/invoice onto Android PdfDocument pages: page number, top header,
 * item table (paginated) and the totals footer on the last page.
 */
public final class InvoicePdfRenderer {

    /**
     * Every label and value is looked up here by key and converted with toString. A missing key
     * therefore throws a NullPointerException, which the enclosing method's catch swallows,
     * leaving the rest of that section undrawn.
     */
    public Map values;
    /**
     * One Map per item line, read by printItems for itemCode, itemDescription, displayQty,
     * displayQtyUOM, the line amounts and isFreeGood.
     */
    public List items;
    /**
     * Number printed in the first column of each item row. printItems increments it after each row
     * and nothing here resets it, so it carries from page to page and the caller supplies its
     * start value.
     */
    public int lineNumber;
    /**
     * Index of the next item to draw. It survives across printItems calls, so each page picks up
     * where the previous one stopped.
     */
    public int itemIndex;

    public PdfDocument document;
    /**
     * The page being drawn; printDocument replaces it and canvas on every pass, and every page is
     * started from the same pageInfo.
     */
    public PdfDocument.Page page;
    public PdfDocument.PageInfo pageInfo;
    public File outputFile;
    public Canvas canvas;
    /**
     * Baseline y of the next text row. It is reset to 0 at the start of each page and only ever
     * moves down, in steps of LINE_STEP.
     */
    public float cursorY;
    /**
     * Total pages from printDocument's calculation, printed as the "/n" part of each page number
     * and used to pick the page that gets the footer.
     */
    public int pageCount;
    /**
     * Set by printDocument when more than one page is needed. Only then does printItems stop a
     * page after MAX_LINES_PER_PAGE items, so a single page draws every item.
     */
    public boolean hasMultiplePages;
    /**
     * When true, the header gets an order or SAP number row and page one may be titled as an
     * invoice; both choices also depend on displayInvoiceNumber.
     */
    public boolean showOrderNumber;

    /**
     * Shared by all drawing methods: leftPaint draws text starting at its x, and rightPaint draws
     * text ending at its x. printItems switches both to bold for the table heading and back
     * afterwards.
     */
    public Paint leftPaint;
    public Paint rightPaint;
    public Typeface regularFont;
    public Typeface boldFont;

    /**
     * Title drawn centered on page one; printHeader sets it to lblOrder or lblInvoice.
     */
    public String orderTitle;

    // Item table column x's; adjusted per document format and country
    public float codeX;
    /**
     * Code, description and the UL_VN quantity are drawn with leftPaint, so their x is the left
     * edge. Gross, discount, tax and the other quantity layouts use rightPaint, so their x is the
     * right edge. Any value printItems does not overwrite keeps what the caller set.
     */
    public float descriptionX;
    public float grossX;
    public float discountX;
    public float taxX;
    public float quantityX;

    /**
     * Items per page once the document spans several pages; printDocument also uses it to count
     * pages.
     */
    private static final int MAX_LINES_PER_PAGE = 36;
    /**
     * Vertical distance between rows, in PdfDocument page units (points).
     */
    private static final float LINE_STEP = 15f;

    // Header column x's
    private static final float HEADER_LABEL_X = 110f;
    /**
     * Header labels are right-aligned to end at HEADER_LABEL_X and values start at HEADER_VALUE_X,
     * leaving a 10-unit gap between them.
     */
    private static final float HEADER_VALUE_X = 120f;
    /**
     * x at which the page-one title is centered, since its paint uses center alignment.
     */
    private static final float ORDER_TITLE_CENTER_X = 297f;

    /**
     * Returns a run of 113 underscores, drawn at x 15 as a horizontal rule under the header and
     * under the table heading.
     */
    public static String replicateString() {
        String output = "";
        try {
            for (int i = 0; i < 113; i++) {
                output += "_";
            }
        } catch (Exception ex) {
            System.out.println("Exception in java replicateString:" + ex.getMessage());
        }
        return output;
    }

    /**
     * Upper-cases the first character of each space-separated word and lower-cases the rest,
     * keeping the input's spacing. A space is appended after each piece while the result is still
     * shorter than the input. For "hello world" (11), the result is "Hello " at length 6, then
     * "Hello World" at 11, where no space is added. Empty pieces from double spaces add only their
     * space, so "a  b" becomes "A  B". Null returns null and "" returns "".
     */
    public static String capitalizeWords(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (String word : text.split(" ")) {
            if (!word.isEmpty()) {
                result.append(word.substring(0, 1).toUpperCase())
                      .append(word.substring(1).toLowerCase());
            }
            if (result.length() != text.length()) {
                result.append(" ");
            }
        }
        return result.toString();
    }

    /**
     * Builds the two black size-9 paints used for all text except the page-one title; rightPaint
     * is right-aligned. Set regularFont first, since a null typeface leaves the paints on the
     * default font.
     */
    public final void initPaints() {
        try {
            leftPaint = new Paint();
            leftPaint.setColor(Color.BLACK);
            leftPaint.setTextSize(9);
            leftPaint.setTypeface(regularFont);
            rightPaint = new Paint();
            rightPaint.setColor(Color.BLACK);
            rightPaint.setTextSize(9);
            rightPaint.setTextAlign(Paint.Align.RIGHT);
            rightPaint.setTypeface(regularFont);
        } catch (Exception ex) {
            System.out.println("Exception in java initPaint:" + ex.getMessage());
        }
    }

    /**
     * Moves the cursor down by whole rows; for example, 5 rows adds 75.
     */
    public final void advanceLines(int lines) {
        cursorY += lines * LINE_STEP;
    }

    public final void nextLine() {
        cursorY += LINE_STEP;
    }

    /**
     * Called right after cursorY is reset, so the five-row advance puts "Page :n/total" at y 75
     * and x 480.
     */
    public final void printPageNumber(int pageNo, int totalPages) {
        try {
            advanceLines(5);
            canvas.drawText("Page :" + pageNo + "/" + totalPages, 480, cursorY, leftPaint);
        } catch (Exception ex) {
            System.out.println("Exception in java printPageNo:" + ex.getMessage());
        }
    }

    /**
     * Draws the customer block as label/value rows, each followed by one row step, and ends with a
     * rule. printDocument calls it only for page one, so the title branch always runs there. If
     * displayInvoiceNumber is not an integer, parseInt throws and the catch drops the rest of the
     * header.
     */
    public final void printHeader(int pageNo) {
        try {
            nextLine();
            if (pageNo == 1) {
                // This paint sets only the bold typeface and centering; size and color stay at
                // Paint defaults.
                Paint textPaint = new Paint();
                textPaint.setTypeface(boldFont);
                textPaint.setTextAlign(Paint.Align.CENTER);
                orderTitle = values.get("lblOrder").toString();

                // The invoice title replaces the order title only when the number row is shown and
                // displayInvoiceNumber parses to 1.
                if (showOrderNumber && Integer.parseInt(values.get("displayInvoiceNumber").toString()) == 1) {
                    orderTitle = values.get("lblInvoice").toString();
                }

                canvas.drawText(orderTitle, ORDER_TITLE_CENTER_X, cursorY, textPaint);
                nextLine();
                nextLine();
            }

            if (showOrderNumber) {
                // An invoice shows the SAP number and anything else shows the order number, on the
                // same row.
                if (Integer.parseInt(values.get("displayInvoiceNumber").toString()) == 1) {
                    canvas.drawText(values.get("lblSapNo").toString(),
                            HEADER_LABEL_X, cursorY, rightPaint);
                    canvas.drawText(values.get("sapNo").toString(),
                            HEADER_VALUE_X, cursorY, leftPaint);
                } else {
                    canvas.drawText(values.get("lblOrderNo").toString(),
                            HEADER_LABEL_X, cursorY, rightPaint);
                    canvas.drawText(values.get("orderNo").toString(),
                            HEADER_VALUE_X, cursorY, leftPaint);
                }
                nextLine();
            }

            canvas.drawText(values.get("lblDate").toString(),
                    HEADER_LABEL_X, cursorY, rightPaint);
            canvas.drawText(values.get("trDate").toString(),
                    HEADER_VALUE_X, cursorY, leftPaint);
            nextLine();
            canvas.drawText(values.get("lblCustomerCode").toString(),
                    HEADER_LABEL_X, cursorY, rightPaint);
            canvas.drawText(values.get("customerCode").toString(),
                    HEADER_VALUE_X, cursorY, leftPaint);
            nextLine();
            canvas.drawText(values.get("lblCustomerName").toString(),
                    HEADER_LABEL_X, cursorY, rightPaint);
            canvas.drawText(values.get("customerName").toString(),
                    HEADER_VALUE_X, cursorY, leftPaint);
            nextLine();
            canvas.drawText(values.get("lblAddress").toString(),
                    HEADER_LABEL_X, cursorY, rightPaint);
            canvas.drawText(values.get("address1").toString(),
                    HEADER_VALUE_X, cursorY, leftPaint);
            nextLine();

            // The second and third address lines are optional and take a row only when present and
            // non-empty, so the following rows move up when they are absent.
            if (values.get("address2") != null
                    && values.get("address2").toString().length() > 0) {
                canvas.drawText(values.get("address2").toString(),
                        HEADER_VALUE_X, cursorY, leftPaint);
                nextLine();
            }

            if (values.get("address3") != null
                    && values.get("address3").toString().length() > 0) {
                canvas.drawText(values.get("address3").toString(),
                        HEADER_VALUE_X, cursorY, leftPaint);
                nextLine();
            }

            canvas.drawText(values.get("lblTelephone").toString(),
                    HEADER_LABEL_X, cursorY, rightPaint);
            canvas.drawText(values.get("phone").toString(),
                    HEADER_VALUE_X, cursorY, leftPaint);
            nextLine();
            // No row step follows the rule. printItems starts with nextLine, so the table heading
            // sits one row below it.
            canvas.drawText(replicateString(), 15, cursorY, leftPaint);
        } catch (Exception ex) {
            System.out.println("Exception in java printTopHeader:" + ex.getMessage());
        }
    }

    /**
     * Draws the table heading on every page it is called for, then item rows from itemIndex. It
     * stops when the items run out or, on a multi-page document, when the page holds
     * MAX_LINES_PER_PAGE rows. Column x's are chosen first, from pdfDocumentFormat and
     * countryCode.
     */
    public final void printItems() {
        try {
            // UL_VN and UL_MY shift the four numeric columns. The country checks below run
            // afterwards, so for LA its positions win: a UL_MY document in LA gets grossX 280, not
            // 290. SL changes only the code, description and gross columns.
            if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_VN")
                    || values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                grossX = 290f;
                discountX = 350f;
                taxX = 400f;
                quantityX = 430f;
            }

            if (values.get("countryCode").toString().equalsIgnoreCase("SL")) {
                codeX = 60f;
                descriptionX = 110f;
                grossX = 265f;
            } else if (values.get("countryCode").toString().equalsIgnoreCase("LA")) {
                grossX = 280f;
                discountX = 335f;
                taxX = 390f;
                quantityX = 445f;
            }

            nextLine();
            leftPaint.setTypeface(boldFont);
            rightPaint.setTypeface(boldFont);
            String lineNoLabel = values.get("lblNo").toString();
            String itemCodeLabel = values.get("lblItemCode").toString();

            // Long labels are split over two lines: first part here, the rest below
            if (values.get("countryCode").toString().equalsIgnoreCase("SL")) {
                // In SL, the No label keeps 5 characters and the item code label 6 on this row;
                // elsewhere No keeps 3 and the code label stays whole. For a 6-letter label
                // "Number", SL draws "Numbe" here and "r" below, while other countries draw "Num"
                // and "ber".
                canvas.drawText(lineNoLabel.length() > 5 ? lineNoLabel.substring(0, 5) : lineNoLabel,
                        20, cursorY, leftPaint);
                canvas.drawText(itemCodeLabel.length() > 6 ? itemCodeLabel.substring(0, 6) : itemCodeLabel,
                        codeX, cursorY, leftPaint);
            } else {
                canvas.drawText(lineNoLabel.length() > 3 ? lineNoLabel.substring(0, 3) : lineNoLabel,
                        20, cursorY, leftPaint);
                canvas.drawText(itemCodeLabel, codeX, cursorY, leftPaint);
            }

            canvas.drawText(values.get("lblItemDescription").toString(),
                    descriptionX, cursorY, leftPaint);
            canvas.drawText(values.get("lblGross").toString(),
                    grossX, cursorY, rightPaint);
            canvas.drawText(values.get("lblDiscount").toString(),
                    discountX, cursorY, rightPaint);
            canvas.drawText(values.get("lblTax").toString(),
                    taxX, cursorY, rightPaint);

            // The quantity heading matches the data rows: left-aligned at quantityX for UL_VN,
            // right-aligned at 510 for UL_MY, and right-aligned at quantityX otherwise.
            if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_VN")) {
                canvas.drawText(values.get("lblQuantity").toString(), quantityX, cursorY, leftPaint);
            } else if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                canvas.drawText(values.get("lblQuantity").toString(), 510, cursorY, rightPaint);
            } else {
                canvas.drawText(values.get("lblQuantity").toString(), quantityX, cursorY, rightPaint);
            }

            // The UOM heading at 510 is drawn only when pdfDocumentFormat is empty. UL_MY puts its
            // quantity there, and UL_VN draws nothing there.
            if (values.get("pdfDocumentFormat").toString().isEmpty()) {
                canvas.drawText(values.get("lblUOM").toString(), 510, cursorY, rightPaint);
            }

            canvas.drawText(values.get("lblTotalAmount").toString(),
                    580, cursorY, rightPaint);
            nextLine();

            // Second heading row: the remainders cut from the No and item code labels, at the same
            // x's.
            if (lineNoLabel.length() > 3) {
                if (values.get("countryCode").toString().equalsIgnoreCase("SL")) {
                    if (lineNoLabel.length() > 5) {
                        canvas.drawText(lineNoLabel.substring(5), 20, cursorY, leftPaint);
                    }
                } else {
                    canvas.drawText(lineNoLabel.substring(3), 20, cursorY, leftPaint);
                }
            }

            if (values.get("countryCode").toString().equalsIgnoreCase("SL")) {
                canvas.drawText(itemCodeLabel.length() > 6 ? itemCodeLabel.substring(6) : "",
                        codeX, cursorY, leftPaint);
            }

            // UL_VN adds a unit caption under the quantity heading and takes an extra row for it.
            if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_VN")) {
                canvas.drawText(values.get("lblCS_SU").toString(), quantityX, cursorY, leftPaint);
                nextLine();
            }

            // UL_MY item rows carry no currency symbol, so the symbol is shown here once per
            // amount column, in parentheses, with the lblCS_PC caption under quantity. The empty
            // strings draw nothing.
            if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                canvas.drawText("", 20, cursorY, leftPaint);
                canvas.drawText("", codeX, cursorY, leftPaint);
                canvas.drawText("", descriptionX, cursorY, leftPaint);
                canvas.drawText("(" + values.get("currencySymbol").toString() + ")",
                        grossX, cursorY, rightPaint);
                canvas.drawText("(" + values.get("currencySymbol").toString() + ")",
                        discountX, cursorY, rightPaint);
                canvas.drawText("(" + values.get("currencySymbol").toString() + ")",
                        taxX, cursorY, rightPaint);
                canvas.drawText(values.get("lblCS_PC").toString(), 510, cursorY, rightPaint);
                canvas.drawText("(" + values.get("currencySymbol").toString() + ")",
                        580, cursorY, rightPaint);
                nextLine();
            }

            canvas.drawText(replicateString(), 15, cursorY, leftPaint);
            nextLine();
            leftPaint.setTypeface(regularFont);
            rightPaint.setTypeface(regularFont);

            // Continues from where the previous page stopped
            int countPerPage = 0;
            // countPerPage is raised before the check, so the 37th item of a page returns without
            // advancing itemIndex and becomes the first item of the next page.
            for (int i = itemIndex; i < items.size(); ++i) {
                countPerPage++;
                if (hasMultiplePages && countPerPage > MAX_LINES_PER_PAGE) {
                    return;
                }
                itemIndex++;
                Map itemMap = (Map) items.get(i);
                String currLineStr = String.valueOf(lineNumber);
                if (currLineStr.length() > 3) {
                    currLineStr = currLineStr.substring(0, 3);
                }
                String itemCodeStr = itemMap.get("itemCode").toString();
                if (itemCodeStr.length() > 9) {
                    itemCodeStr = itemCodeStr.substring(0, 9);
                }
                String descr = capitalizeWords(itemMap.get("itemDescription").toString());

                // Description length limits: 35 characters for UL_VN regardless of country, else
                // 18 for SL, else 27.
                if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_VN")) {
                    if (descr.length() > 35) {
                        descr = descr.substring(0, 35);
                    }
                } else if (values.get("countryCode").toString().equalsIgnoreCase("SL")) {
                    if (descr.length() > 18) {
                        descr = descr.substring(0, 18);
                    }
                } else if (descr.length() > 27) {
                    descr = descr.substring(0, 27);
                }

                String itemQty = itemMap.get("displayQty").toString();
                String itemQtyUom = itemMap.get("displayQtyUOM").toString();
                String itemGrossAmt;
                // Outside UL_MY, each amount is prefixed with the currency symbol and a space, so
                // "$" and "12.50" give "$ 12.50".
                if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                    itemGrossAmt = itemMap.get("totalLineGrossValue").toString();
                } else {
                    itemGrossAmt = values.get("currencySymbol").toString()
                            + " "
                            + itemMap.get("totalLineGrossValue").toString();
                }

                String itemDiscountValue;
                if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                    itemDiscountValue = itemMap.get("totalLinePromotion").toString();
                } else {
                    itemDiscountValue = values.get("currencySymbol").toString()
                            + " "
                            + itemMap.get("totalLinePromotion").toString();
                }

                String itemTaxAmt;
                if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                    itemTaxAmt = itemMap.get("itemExciseTax").toString();
                } else {
                    itemTaxAmt = values.get("currencySymbol").toString()
                            + " "
                            + itemMap.get("itemExciseTax").toString();
                }

                String itemTotalAmt;
                if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                    itemTotalAmt = itemMap.get("totalLineValue").toString();
                } else {
                    itemTotalAmt = values.get("currencySymbol").toString()
                            + " "
                            + itemMap.get("totalLineValue").toString();
                }
                // Only the total is cut to 12 characters, after the symbol is added: "$
                // 1234567.890" (13) becomes "$ 1234567.89".
                if (itemTotalAmt.length() > 12) {
                    itemTotalAmt = itemTotalAmt.substring(0, 12);
                }
                // A free item shows "**" + lblFree + "**" instead of its total. isFreeGood must
                // parse as an integer, or the catch ends the item loop for this page. String
                // concatenation converts lblFree with String.valueOf, so this lookup does not
                // throw when the key is missing.
                if (Integer.parseInt(itemMap.get("isFreeGood").toString()) == 1) {
                    itemTotalAmt = "**"
                            + values.get("lblFree")
                            + "**";
                }

                canvas.drawText(currLineStr, 20, cursorY, leftPaint);
                canvas.drawText(itemCodeStr, codeX, cursorY, leftPaint);
                canvas.drawText(descr, descriptionX, cursorY, leftPaint);

                canvas.drawText(itemGrossAmt, grossX, cursorY, rightPaint);
                canvas.drawText(itemDiscountValue, discountX, cursorY, rightPaint);
                canvas.drawText(itemTaxAmt, taxX, cursorY, rightPaint);

                // UL_VN prints quantity and unit together, left-aligned. UL_MY right-aligns the
                // quantity at 510. Other formats right-align the quantity at quantityX and the
                // unit at 510. The empty strings in the next block draw nothing.
                if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_VN")) {
                    canvas.drawText(itemQty + " " + itemQtyUom,
                            quantityX, cursorY, leftPaint);
                } else if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                    canvas.drawText(itemQty, 510, cursorY, rightPaint);
                } else {
                    canvas.drawText(itemQty, quantityX, cursorY, rightPaint);
                }

                if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_VN")) {
                    canvas.drawText("", 510, cursorY, rightPaint);
                } else if (values.get("pdfDocumentFormat").toString().equalsIgnoreCase("UL_MY")) {
                    canvas.drawText("", quantityX, cursorY, rightPaint);
                } else {
                    canvas.drawText(itemQtyUom, 510, cursorY, rightPaint);
                }
                // The total is right-aligned at 580, the right edge shared with the heading and
                // footer amounts.
                canvas.drawText(itemTotalAmt, 580, cursorY, rightPaint);
                nextLine();
                // lineNumber advances only after the row is drawn.
                ++lineNumber;
            }
        } catch (Exception ex) {
            System.out.println("Exception in java getItemHeaderLabels:" + ex.getMessage());
        }
    }

    /**
     * Counts the pages, then loops over them. The page loop is where pages are started and
     * finished, and an exception anywhere in it ends the run for the remaining pages.
     */
    public final void printDocument() {
        try {
            int totalItems = items.size();
            int totalPages = 0;
            try {
                // Pages are the full pages of 36 items, plus one for any remainder, plus one more
                // when that remainder is over 30 so the totals footer has room. With no remainder
                // the last full page has no room either, so the footer gets a page of its own.
                // Example: 70 items give 1 full page with a remainder of 34, so 3 pages, and the
                // last holds only the footer. 40 items give 2 pages, exactly 36 give 2, and none 1.
                totalPages = totalItems / MAX_LINES_PER_PAGE;
                int remainder = totalItems % MAX_LINES_PER_PAGE;
                // One page for the remainder, or for the footer alone when there is none
                totalPages++;
                // Not enough room left for the footer: add another page
                if (remainder > MAX_LINES_PER_PAGE - 6) {
                    totalPages++;
                }
            } catch (Exception ex) {
                System.out.println("Exception in java getPageCount:" + ex.getMessage());
            }

            pageCount = totalPages;
            // With 31 items the count is 2: page one draws all 31, and page two gets only the
            // table heading and the footer.
            if (pageCount > 1) {
                hasMultiplePages = true;
            }

            int pageCounter = 0;
            // A do-while draws at least one page.
            do {
                // Each page's coordinates start from the top, so cursorY is reset before anything
                // is drawn.
                cursorY = 0;
                ++pageCounter;
                // PdfDocument allows only one started page at a time, so finishPage at the bottom
                // of the loop has to run before the next startPage.
                page = document.startPage(pageInfo);
                canvas = page.getCanvas();
                if (pageCounter == 1) {
                    printPageNumber(pageCounter, pageCount);
                    printHeader(pageCounter);
                } else {
                    // Later pages have no customer header; two rows of space follow the page
                    // number. The table heading then lands at y 120, the same as the order-number
                    // row on page one.
                    printPageNumber(pageCounter, pageCount);
                    advanceLines(2);
                }
                printItems();
                // Only the last page gets the footer, two rows below the last item row.
                if (pageCounter == pageCount) {
                    try {
                        advanceLines(2);
                        printFooter();
                    } catch (Exception ex) {
                        System.out.println("Exception in java getFooter:" + ex.getMessage());
                    }
                }
                document.finishPage(page);
            } while (pageCounter < pageCount);
        } catch (Exception ex) {
            System.out.println("Exception in java getHeaderSection:" + ex.getMessage());
        }
    }

    /**
     * Draws the totals block, with labels right-aligned ending at 480 and amounts right-aligned
     * ending at 580. It starts four rows down, plus two more after the description when
     * displayInvoiceNumber is 1.
     */
    public final void printFooter() {
        try {
            advanceLines(4);
            if (Integer.parseInt(values.get("displayInvoiceNumber").toString()) == 1) {
                canvas.drawText(values.get("lblDescription").toString(),
                        20, cursorY, leftPaint);
                advanceLines(2);
            }
            canvas.drawText(values.get("lblTotalGross").toString(),
                    480, cursorY, rightPaint);
            canvas.drawText(values.get("currencySymbol").toString() + " "
                    + values.get("totalGrossAmt").toString(),
                    580, cursorY, rightPaint);
            nextLine();
            canvas.drawText(values.get("lblTotalDiscount").toString(),
                    480, cursorY, rightPaint);
            canvas.drawText(values.get("currencySymbol").toString() + " "
                    + values.get("discount").toString(),
                    580, cursorY, rightPaint);
            nextLine();
            canvas.drawText(values.get("lblTotalTax").toString(),
                    480, cursorY, rightPaint);
            canvas.drawText(values.get("currencySymbol").toString() + " "
                    + values.get("totalTax").toString(),
                    580, cursorY, rightPaint);
            nextLine();
            canvas.drawText(values.get("lblLpApplied").toString(),
                    480, cursorY, rightPaint);
            // This amount is drawn as stored, without the currency symbol the other footer amounts
            // get.
            canvas.drawText(values.get("lPPromoAmount").toString(),
                    580, cursorY, rightPaint);
            nextLine();
            canvas.drawText(values.get("lblCouponApplied").toString(),
                    480, cursorY, rightPaint);
            canvas.drawText(values.get("currencySymbol").toString() + " "
                    + values.get("couponAmount").toString(),
                    580, cursorY, rightPaint);
            nextLine();
            canvas.drawText(values.get("lblLoyaltyVoucherApplied").toString(),
                    480, cursorY, rightPaint);
            canvas.drawText(values.get("currencySymbol").toString() + " "
                    + values.get("loyaltyVoucherAmt").toString(),
                    580, cursorY, rightPaint);
            nextLine();
            canvas.drawText(values.get("lblBrandCouponApplied").toString(),
                    480, cursorY, rightPaint);
            canvas.drawText(values.get("currencySymbol").toString() + " "
                    + values.get("promoCouponAmt").toString(),
                    580, cursorY, rightPaint);
            nextLine();

            // The delivery text is drawn without a row step, so it shares the row with the total
            // amount line, at x 110 on the left.
            if (Integer.parseInt(values.get("displayDeliveryDate").toString()) == 1) {
                canvas.drawText(values.get("lblDeliveredBy").toString()
                        + "  "
                        + values.get("scheduledDeliveryDate").toString(),
                        110, cursorY, leftPaint);
            }

            canvas.drawText(values.get("lblTotalAmount").toString(),
                    480, cursorY, rightPaint);
            canvas.drawText(values.get("currencySymbol").toString() + " "
                    + values.get("balanceDueAmount").toString(),
                    580, cursorY, rightPaint);
            // Two closing row steps leave cursorY below the footer.
            nextLine();
            nextLine();
        } catch (Exception ex) {
            System.out.println("Exception in java getFooterData:" + ex.getMessage());
        }
    }
}

/*
 * Renders one TermPlan as a multi-page PDF on 612 by 792 point pages and writes it under
 * FileUtil.getSdCardPath(). drawPDF drives everything: it sets pageHeader and pageWidth, then
 * calls startNewPage, which draws the title, the name and duration band, the overview box and the
 * watermark, and returns the y below them. Each lesson is then drawn as a coloured block of at
 * least four activity rows, with a page break when the block would pass the bottom limit. The
 * fields document, pdfPage, canvas, paint and currentY are shared by both methods, so startNewPage
 * must only run inside drawPDF.
 */
package com.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.greendao.dbmodel.Lesson;
import com.greendao.dbmodel.LessonActivity;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.evneto.tahotshot.R;
import com.utils.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class PDFTermPlanRenderer {

    /**
     * Drawn in the default paint near the bottom-left corner of every page by startNewPage.
     */
    private static final String kWatermarkText = "TAHotShot";
    /**
     * Used unless setOutputFileName is called; the name is resolved against
     * FileUtil.getSdCardPath() both when writing and in getOutputUri.
     */
    public static final String DEFAULT_OUTPUT_FILENAME = "PDF TermPlan Render.pdf";

    /**
     * Created and closed within a single drawPDF call; pdfPage and canvas are replaced each time
     * startNewPage opens a page.
     */
    private PdfDocument document;
    private PdfDocument.Page pdfPage;
    private Canvas canvas;
    private Paint paint;

    private Context context;
    private TermPlan termPlan;

    /**
     * Content width between the side margins, 612 - 2 * 30 = 552; it stays 0 until drawPDF sets
     * it, and startNewPage needs it for the overview layout width.
     */
    private int pageWidth;
    private int pageXMargin = 30;
    private int pageYMargin = 30;

    private final int pdfSizeWIDTH = 612;
    private final int pdfSizeHEIGHT = 792;

    /**
     * Passed to PageInfo as the page number, so pages are numbered from 0.
     */
    private int currentPageNumber;
    /**
     * Top of the next lesson block, in points from the top of the page.
     */
    private int currentY;

    private String pageHeader;
    private String outputFileName;

    public PDFTermPlanRenderer(Context context, TermPlan termPlan) {
        this.context = context;
        this.termPlan = termPlan;

        this.currentPageNumber = 0;
        this.outputFileName = DEFAULT_OUTPUT_FILENAME;
    }

    /**
     * Set this before drawPDF and keep it unchanged for getOutputUri, since both build the path
     * from it.
     */
    public void setOutputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
    }

    /**
     * Returns null when nothing has been written under the current name yet.
     */
    public Uri getOutputUri() {
        File file = new File(String.format("%s/%s", FileUtil.getSdCardPath(), this.outputFileName));
        if (file.exists()) {
            return Uri.fromFile(file);
        }
        return null;
    }

    /**
     * Starts a brand new page, draw the header, and return the following
     * available y position on the page.
     *
     * @return available y position, the top of the next column.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private int startNewPage() {
        // Every page has the same size and is numbered with currentPageNumber; the page stays open
        // until drawPDF calls finishPage.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pdfSizeWIDTH, pdfSizeHEIGHT, currentPageNumber).create();
        pdfPage = document.startPage(pageInfo);
        canvas = pdfPage.getCanvas();

        // page header area holding the title
        int pageHeaderHeight = 30;
        // With 30-point margins the header spans x 30 to 582 and y 30 to 60.
        Rect pageHeaderRectangle = new Rect(pageXMargin, pageYMargin, (pdfSizeWIDTH - pageXMargin), pageYMargin + pageHeaderHeight);

        // draw header text
        int pageTitleFontSize = 18;
        int pageTitleYPosition = pageHeaderRectangle.top;

        TextPaint pageTitleTextPaint = new TextPaint();
        pageTitleTextPaint.setTypeface(Utilities.getFontFromAsset(context, R.string.GothamRnd_Bold));
        pageTitleTextPaint.setTextSize(pageTitleFontSize);

        // The layout is as wide as the whole page, not the content box, so the title is centred on
        // the page; drawPDF sets pageHeader to the plan name, or to an empty string before that.
        StaticLayout pageTitleStaticLayout = new StaticLayout(pageHeader, pageTitleTextPaint, pdfSizeWIDTH, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

        canvas.save();
        // StaticLayout draws from the canvas origin, so the canvas is moved to the target position
        // and restored afterwards so later drawing is not shifted.
        canvas.translate(0, pageTitleYPosition);
        pageTitleStaticLayout.draw(canvas);
        canvas.restore();

        // draw the top information in rectangle
        int topRectMargin = 10;
        int termPlanLeftCellHeight = 40;

        // The blue band runs from y 70 (60 + 10) to 110 and spans the content width.
        Rect termPlanInfoRectangle = new Rect(pageXMargin, pageHeaderRectangle.bottom + topRectMargin, pdfSizeWIDTH - pageXMargin, pageHeaderRectangle.bottom + topRectMargin + termPlanLeftCellHeight);
        paint = new Paint();
        paint.setColor(Color.rgb(0, 135, 205));
        canvas.drawRect(termPlanInfoRectangle, paint);

        // draw Name:
        int containerXMargin = 10;
        int containerYMargin = 25;
        int nameTitleRectWidth = 40;
        int nameTitleRectHeight = 20;

        int nameLeftCellX = termPlanInfoRectangle.left + containerXMargin;
        // drawText treats y as the text baseline, so the label baselines sit at 95, 25 points into
        // the 40-point band; the helper rectangles only supply x and y positions.
        int nameLeftCellY = termPlanInfoRectangle.top + containerYMargin;

        Rect nameTitleRect = new Rect(nameLeftCellX, nameLeftCellY, nameLeftCellX + nameTitleRectWidth, nameLeftCellY + nameTitleRectHeight);

        paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(12);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Utilities.getFontFromAsset(context, R.string.GothamRnd_Book));
        canvas.drawText("Name: ", nameTitleRect.left, nameTitleRect.top, paint);

        // draw term plan name (bold)
        int termPlanRectWidth = 200;
        int termPlanRectHeight = 20;

        int termPlanLeftX = nameTitleRect.right;
        int termPlanLeftY = nameTitleRect.top;

        Rect termPlanRect = new Rect(termPlanLeftX, termPlanLeftY, termPlanLeftX + termPlanRectWidth, termPlanLeftY + termPlanRectHeight);

        paint.setTypeface(Utilities.getFontFromAsset(context, R.string.GothamRnd_Bold));
        canvas.drawText(termPlan.getName(), termPlanRect.left, termPlanRect.top, paint);

        int containerXRightMargin = 50;
        int durationLeftCellWidth = 110;

        // draw "Duration"
        int termPlanLengthTitleRectX = termPlanInfoRectangle.right - containerXRightMargin - durationLeftCellWidth;
        int termPlanLengthTitleRectY = nameTitleRect.top;

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        canvas.drawText("Lesson Duration: ", termPlanLengthTitleRectX, termPlanLengthTitleRectY, paint);
        // draw duration value
        int termPlanLengthRectX = termPlanInfoRectangle.right - containerXRightMargin;
        int termPlanLengthRectY = nameTitleRect.top;

        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        canvas.drawText(termPlan.getTimeLength() + " mins", termPlanLengthRectX, termPlanLengthRectY, paint);

        // the overview box height follows the measured height of its text
        int overViewFontSize = 11;
        int overViewTextXMargin = 10;

        String overViewSource = termPlan.getOverview();
        String overViewString = "Overview: " + overViewSource;
        TextPaint overViewTextPaint = new TextPaint();
        overViewTextPaint.setTypeface(Utilities.getFontFromAsset(context, R.string.GothamRnd_Book));
        overViewTextPaint.setTextSize(overViewFontSize);
        overViewTextPaint.setColor(Color.WHITE);

        // Wraps to 552 - 15 = 537 points; drawn from x 40, the text ends by 577, inside the band's
        // right edge at 582.
        StaticLayout overViewStaticLayout = new StaticLayout(overViewString, overViewTextPaint, pageWidth - 15, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        // pageWidth must be set before this runs; drawPDF sets it to 552. The box height is the
        // height of the laid-out overview plus 10, leaving 5 above the text and 5 below.
        int overViewViewHeight = overViewTextXMargin + overViewStaticLayout.getHeight();

        // draw the overview rect
        int overViewRectY = termPlanInfoRectangle.bottom;
        // The grey box starts right at the band's bottom, y 110, with no gap.
        Rect overViewRect = new Rect(termPlanInfoRectangle.left, overViewRectY, termPlanInfoRectangle.right, overViewRectY + overViewViewHeight);

        paint = new Paint();
        paint.setColor(Color.rgb(94, 94, 94));
        canvas.drawRect(overViewRect, paint);

        // draw text
        int overViewTextRectX = overViewRect.left + overViewTextXMargin;
        // The same 10 serves as the left inset, so the overview text starts at x 40.
        int overViewTextRectY = overViewRect.top + overViewTextXMargin/2;

        canvas.save();
        canvas.translate(overViewTextRectX, overViewTextRectY);
        overViewStaticLayout.draw(canvas);
        canvas.restore();

        int watermarkMarginLeft = 10;
        int watermarkMarginBottom = 30;
        int watermarkTextSize = 10;

        int watermarkLocationLeft = watermarkMarginLeft;
        // x 10 lies inside the 30-point side margin, and the baseline at 792 - 30 = 762 is below
        // the 732 limit used for lesson blocks.
        int watermarkLocationTop = pdfSizeHEIGHT - watermarkMarginBottom;


        paint = new Paint();
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(watermarkTextSize);
        canvas.drawText(kWatermarkText, watermarkLocationLeft, watermarkLocationTop, paint);

        // For an overview that lays out 14 points high, the box ends at 110 + 10 + 14 = 134, which
        // becomes currentY for the first lesson on the page.
        return overViewRect.bottom;
    }

    public void drawPDF() {
        // PdfDocument needs API level 19, so on older releases the method returns without writing
        // a file.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            pageHeader = "";
            if(termPlan != null) {
                pageHeader = termPlan.getName();
            }

            // initialize the first column
            currentY = 0;

            // create a new document
            document = new PdfDocument();

            // define variable
            int i;
            int numberOfLessons = termPlan.getLessons().size();
            int numberOfActivities;

            // Must be set before the first startNewPage, whose overview layout width is pageWidth
            // - 15.
            pageWidth = pdfSizeWIDTH - (pageXMargin * 2);

            // init the new page
            currentY = startNewPage();

            for (i = 0; i < numberOfLessons; i++) {
                // draw lesson box
                Lesson lesson = termPlan.getLessons().get(i);

                // get number of Activity in each Lesson
                numberOfActivities = lesson.getOrderedLessonActivities().size();
                // make the minimum of displayed Activity on a lesson is 4
                numberOfActivities = Math.max(numberOfActivities, 4);

                // size of each Rectangle
                int activityRectangleWidth = 100;
                int activityRectangleHeight = 44;

                Rect lessonRectangle = new Rect(pageXMargin, currentY,
                        pageXMargin + activityRectangleWidth, currentY + numberOfActivities * activityRectangleHeight);

                int lessonHeight = numberOfActivities * activityRectangleHeight;
                int nextY = currentY + lessonHeight;

                // check if need to go to the new page
                if (nextY > pdfSizeHEIGHT - (pageYMargin * 2)) {
                    // finish the current page
                    document.finishPage(pdfPage);
                    // Incremented before startNewPage so the new page gets the next number.
                    ++currentPageNumber;
                    currentY = startNewPage();

                    // The rectangle was built for the old y, so it is rebuilt at the new page's
                    // currentY.
                    lessonRectangle = new Rect(pageXMargin, currentY,
                            pageXMargin + activityRectangleWidth, currentY + numberOfActivities * activityRectangleHeight);
                    nextY = currentY + lessonHeight;
                }

                // draw the lesson rect
                paint = new Paint();
                // The block colour comes from the plan's colour name via TermPlan.COLOR_MAP; the
                // same colour is used for allocated activity text below.
                paint.setColor(TermPlan.COLOR_MAP.get(termPlan.getColorStringValue()));
                canvas.drawRect(lessonRectangle, paint);

                // draw the lesson Name text verticalCenter lessonRectangle
                String textString = lesson.getName();
                textString = textString.toUpperCase();

                int lessonNameTextFontSize = 12;
                int lessonNameTextXPosition = lessonRectangle.left;

                // calculate the y position so that the text will be around the center.
                Rect lessonNameTextBounds = new Rect();
                // Measured with this fill paint at its default text size, not with the 12-point
                // TextPaint used to draw, so the centring is approximate.
                paint.getTextBounds(textString, 0, textString.length(), lessonNameTextBounds);
                // Places the layout top so a single-line name sits near the block's vertical
                // middle: for a block from 200 to 376 and a text height of 9, the top is 376 - 88
                // - 4 = 284.
                int lessonNameTextYPosition = lessonRectangle.bottom - lessonRectangle.height()/2 - lessonNameTextBounds.height()/2 ;

                TextPaint lessonNametextTextPaint = new TextPaint();
                lessonNametextTextPaint.setTypeface(Utilities.getFontFromAsset(context, R.string.GothamRnd_Medium));
                lessonNametextTextPaint.setTextSize(lessonNameTextFontSize);
                lessonNametextTextPaint.setColor(Color.WHITE);

                // Wrapped to the 100-point block width and centred, so long names break into
                // several lines that grow downward from that top.
                StaticLayout lessonNameStaticLayout = new StaticLayout(textString, lessonNametextTextPaint, lessonRectangle.width(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);

                canvas.save();
                canvas.translate(lessonNameTextXPosition, lessonNameTextYPosition);
                lessonNameStaticLayout.draw(canvas);
                canvas.restore();

                // draw line under the LESSON NAME
                int lineWidth = 2;
                // A 2-point grey rule under the whole lesson, running from x 30 across the full
                // 552-point content width.
                Rect lessonNameLineRect = new Rect(lessonRectangle.left, lessonRectangle.bottom,
                        lessonRectangle.left + pageWidth, lessonRectangle.bottom + lineWidth);
                paint = new Paint();
                paint.setColor(Color.LTGRAY);
                canvas.drawRect(lessonNameLineRect, paint);

                // draw each activity
                for (int j = 0; j < numberOfActivities; j++) {
                    // draw the line on next to the lesson rect
                    lineWidth = 1;

                    // A 1-point rule at the top of row j, from the block's right edge at 130 to
                    // 130 + 452 = 582.
                    Rect lineRectangle = new Rect(lessonRectangle.right, lessonRectangle.top + activityRectangleHeight * j,
                            lessonRectangle.right + (pageWidth - lessonRectangle.width()), lessonRectangle.top + activityRectangleHeight * j + lineWidth);

                    // calculate the text for each Activity, draw in next to the line on top
                    textString = "Not Allocated [+]";
                    int fontSize = 12;
                    int textColor = TermPlan.COLOR_MAP.get(termPlan.getColorStringValue());
                    if(lesson.getOrderedLessonActivities().size() > j) {
                        // Each lesson activity holds only a WarmUpActivity ID, so the name is
                        // looked up for each row.
                        textString = WarmUpActivity.findByID(lesson.getOrderedLessonActivities().get(j).getWarmUpActivityID()).getName();
                    } else {
                        textColor = Color.LTGRAY;
                    }

                    // draw text
                    int cellPadding = 20;

                    // The text cell starts 20 points right of the block (x 150), is 552 - 100 - 40
                    // = 412 wide and is one 44-point row tall.
                    Rect drawUnderLineRect = new Rect(lessonRectangle.right + cellPadding, lessonRectangle.top + activityRectangleHeight * j,
                            lessonRectangle.right + cellPadding + (pageWidth - lessonRectangle.width() - cellPadding * 2), lessonRectangle.top + activityRectangleHeight * j + activityRectangleHeight);

                    // calculate the y position so that the text will be around the center.
                    Rect bounds = new Rect();
                    // Measured with whichever Paint was assigned last, at its default size, only
                    // to estimate the text height for centring.
                    paint.getTextBounds(textString, 0, textString.length(), bounds);
                    int textYPosition = drawUnderLineRect.bottom - drawUnderLineRect.height()/2 - bounds.height()/2 ;

                    TextPaint activityNametextTextPaint = new TextPaint();
                    activityNametextTextPaint.setTypeface(Utilities.getFontFromAsset(context, R.string.GothamRnd_Medium));
                    activityNametextTextPaint.setTextSize(fontSize);
                    activityNametextTextPaint.setColor(textColor);

                    StaticLayout activityNameStaticLayout = new StaticLayout(textString, activityNametextTextPaint,
                            drawUnderLineRect.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);


                    canvas.save();
                    canvas.translate(drawUnderLineRect.left, textYPosition);
                    activityNameStaticLayout.draw(canvas);
                    canvas.restore();

                    if(j < numberOfActivities){
                        // draw line below activity text
                        paint = new Paint();
                        paint.setColor(Color.LTGRAY);
                        canvas.drawRect(lineRectangle, paint);
                    }
                }

                // update current Y
                currentY += lessonHeight + 1;
            }
            // finish the page
            document.finishPage(pdfPage);

            OutputStream outputStream = null;

            try {
                // StreamGetter deletes any existing file of this name and creates it empty before
                // returning the stream.
                outputStream = StreamGetter.getOutputStream(this.outputFileName);
                document.writeTo(outputStream);
            } catch (IOException e) {
                // The IOException becomes an unchecked exception, so callers need not declare it
                // but still see the failure; the finally block runs first.
                throw new RuntimeException("Error generating file", e);
            } finally {
                // The stream is closed first, and the document is closed afterwards even when
                // writing failed.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        // Ignore
                    }
                }
                // close the document
                document.close();
            }
        }
    }
}

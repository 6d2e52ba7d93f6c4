/*
 * Renders activity and term-plan PDFs under Robolectric's native graphics mode and checks that
 * each written file begins with the %PDF header. It also checks that an activity's detail sections
 * line up, with titles, contents and content lists sharing one index per section. Folders are
 * prepared before every test. Each test seeds the matching app's data before looking anything up,
 * and app 1 is set current before its cardio activity is used.
 */
package com.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.evneto.tahotshot.R;
import com.greendao.dbmodel.TermPlan;
import com.greendao.dbmodel.WarmUpActivity;
import com.utils.AppSwitchUtils;
import com.utils.Converter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFRendererTest {
    /**
     * Robolectric's application context, used to build renderers and controllers and to resolve
     * strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void prepareFolders() {
        // Runs before every test, ahead of any PDF write.
        FileUtil.prepare();
    }

    private static String pdfText(Uri uri) throws Exception {
        // Reads the whole file as ISO-8859-1, which maps each byte to one char, so binary PDF
        // content becomes text without decoding errors.
        return new String(Files.readAllBytes(new File(uri.getPath()).toPath()), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void activityPdfIsWrittenForHotShotAndCardio() throws Exception {
        Converter.parseActivities(0);
        Converter.parseActivities(1);
        WarmUpActivity hotShot = WarmUpActivity.findByActivityID(1001);
        PDFActivityRenderer pdf = new PDFActivityRenderer(context, hotShot);
        // The name is set before drawPDF, and the URI read afterwards locates the file that was
        // written.
        pdf.setOutputFileName("Rally Ladder.pdf");
        pdf.drawPDF();
        assertTrue(pdfText(pdf.getOutputUri()).startsWith("%PDF"));

        // Switches to app 1 before rendering the cardio activity, which was seeded by
        // parseActivities(1).
        AppSwitchUtils.setCurrentAppId(context, 1);
        WarmUpActivity cardio = WarmUpActivity.findByActivityID(5001);
        PDFActivityRenderer cardioPdf = new PDFActivityRenderer(context, cardio);
        cardioPdf.setOutputFileName("Jog and Swing.pdf");
        cardioPdf.drawPDF();
        assertTrue(pdfText(cardioPdf.getOutputUri()).startsWith("%PDF"));
    }

    @Test
    public void detailSectionsKeepTheirContentAtTheirOwnIndex() {
        Converter.parseActivities(1);
        AppSwitchUtils.setCurrentAppId(context, 1);
        DetailController details = new ActivityDetailsController(context, WarmUpActivity.findByActivityID(5001));
        List<String> titles = details.getHeaderTitles();

        // Each header title has exactly one content entry, so both lists can be indexed together.
        assertEquals(titles.size(), details.getHeaderContents().size());
        int image = titles.indexOf(context.getString(R.string.ActivityDetails_header_image));
        // The image section is found by its title's index, not a fixed position. Its content is a
        // resource path ending in drawable/cardio_activity.
        assertTrue(details.getHeaderContents().get(image).endsWith("/drawable/cardio_activity"));
        for (int section = 0; section < titles.size(); section++) {
            // Every section index from 0 below the title count must be a key of the content-list
            // map.
            assertTrue(details.getContentListForHeader().containsKey(section));
        }
    }

    @Test
    public void termPlanPdfIsWritten() throws Exception {
        Converter.parseActivities(0);
        Converter.parseTermPlans(0);
        // GTP1 comes from app 0's seeded plans, so app 0's activities are seeded first.
        TermPlan plan = TermPlan.findByTermPlanID("GTP1");
        PDFTermPlanRenderer pdf = new PDFTermPlanRenderer(context, plan);
        pdf.setOutputFileName("Green Term Plan 1.pdf");
        pdf.drawPDF();
        assertTrue(pdfText(pdf.getOutputUri()).startsWith("%PDF"));
    }
}

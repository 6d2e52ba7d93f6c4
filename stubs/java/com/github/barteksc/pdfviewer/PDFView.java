/*
 * Stand-in for AndroidPdfViewer's PDFView, a PDF renderer that can't run here (its served forks need
 * AndroidX and native code). It draws no page: it names the document and its page, counts the
 * pages in the file, and turns to the next page on a tap, reporting each page change as the
 * viewer does.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private boolean enableSwipe = true;
        private OnPageChangeListener onPageChangeListener;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        public void load() {
            final int pageCount = countPages(assetName);
            final int[] page = {Math.min(defaultPage, Math.max(0, pageCount - 1))};
            showPage(page[0], pageCount);
            if (enableSwipe && pageCount > 1) {
                setOnClickListener(v -> {
                    page[0] = (page[0] + 1) % pageCount;
                    showPage(page[0], pageCount);
                });
            }
        }

        private void showPage(int page, int pageCount) {
            setText(assetName + "\npage " + (page + 1));
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    private int countPages(String assetName) {
        try {
            InputStream in = getContext().getAssets().open(assetName);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            in.close();
            Matcher pages = PAGE.matcher(bytes.toString("ISO-8859-1"));
            int found = 0;
            while (pages.find()) {
                found++;
            }
            return found;
        } catch (IOException e) {
            return 0;
        }
    }
}

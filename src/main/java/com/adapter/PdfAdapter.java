/*
 * Shows each asset image named in the list as a full-width row. Each row's ImageView is built in
 * code, and the image is decoded from the app's assets whenever the row is bound.
 */
package com.adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Pages of help as pictures from the assets, one below the other.
 */
public class PdfAdapter extends RecyclerView.Adapter<PdfAdapter.PageHolder> {
    private final List<String> assetImageNames;

    public PdfAdapter(List<String> assetImageNames) {
        this.assetImageNames = assetImageNames;
    }

    static class PageHolder extends RecyclerView.ViewHolder {
        final ImageView page;

        PageHolder(ImageView page) {
            super(page);
            this.page = page;
        }
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView page = new ImageView(parent.getContext());
        // With adjustViewBounds and a wrap_content height, each page's height follows its image's
        // aspect ratio at full width.
        page.setAdjustViewBounds(true);
        page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        String name = assetImageNames.get(position);
        // The asset name becomes the accessibility description, and it is set before loading so it
        // stays even if opening fails.
        holder.page.setContentDescription(name);
        try {
            InputStream image = holder.page.getContext().getAssets().open(name);
            // Each bind decodes the asset again; no bitmap is kept between binds.
            holder.page.setImageBitmap(BitmapFactory.decodeStream(image));
            image.close();
        } catch (IOException e) {
            // A missing or unreadable asset clears the image, so a recycled row does not keep the
            // previous page's picture.
            holder.page.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return assetImageNames.size();
    }
}

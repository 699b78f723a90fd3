/*
 * Binds one pack's stickers to RecyclerView cells, loads each image with Glide from the sticker's
 * asset URI, and reports taps to a listener by adapter position. getItemCount and onBindViewHolder
 * both index pack.stickers, so the list must not change while it is shown unless the adapter is
 * notified.
 */
package com.renvinia.stickerswhatsapp.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.StickerFiles;

/**
 * Shows every sticker of one pack, with each cell's image loaded through Glide.
 */
public final class GifStickerAdapter extends RecyclerView.Adapter {

    @NonNull
    private final StickerPack pack;
    /**
     * The constructor fixes this at 0, so getItemCount returns the full sticker count. A positive
     * value would cap it: 30 stickers with maxCount 24 gives 24.
     */
    private final int maxCount;
    private final Context context;

    public interface OnGifClickListener {
        void onGifClick(int position);
    }

    /**
     * Must be set before any cell is tapped, because onClick calls it without a null check.
     */
    public OnGifClickListener listener;

    public GifStickerAdapter(@NonNull StickerPack pack, Context context) {
        this.maxCount = 0;
        this.pack = pack;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        int size = pack.stickers.size();
        return maxCount > 0 ? Math.min(size, maxCount) : size;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GifViewHolder gifHolder = (GifViewHolder) holder;
        Uri uri = StickerFiles.getStickerAssetUri(pack.identifier, pack.stickers.get(position).fileName);
        // DiskCacheStrategy.ALL keeps both the source data and the decoded result on disk, so
        // rebinding a cell does not read the asset again.
        Glide
                .with(context)
                .load(uri)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(gifHolder.gifImage);
        // Each bind replaces the cell's listener, so a recycled view reports the position it was
        // last bound to.
        gifHolder.gifImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                listener.onGifClick(position);
            }
        });
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View localView = LayoutInflater.from(context).inflate(R.layout.gifimg_layout, parent, false);
        GifViewHolder holder = new GifViewHolder(localView);
        return holder;
    }

    final class GifViewHolder extends RecyclerView.ViewHolder {
        ImageView gifImage;

        GifViewHolder(View itemView) {
            super(itemView);
            this.gifImage = itemView.findViewById(R.id.sticker_gif);
        }
    }
}

/*
 * Lists sticker packs, with each row showing the pack name and previews of its first three
 * stickers, loaded with Glide from their asset URIs. Tapping a row passes that row's pack object
 * to the listener.
 */
package com.renvinia.stickerswhatsapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.StickerFiles;

import java.util.List;

/**
 * The adapter that populates sticker packs for the sticker pack list view
 */
public final class PackListAdapter extends RecyclerView.Adapter {

    /**
     * Kept as passed in and read on every bind.
     */
    @NonNull
    private List<StickerPack> packs;
    private Context context;

    public interface OnPackClickListener {
        void onPackClick(StickerPack pack);
    }

    /**
     * Must be assigned before any row is tapped, because onClick calls it directly.
     */
    public OnPackClickListener listener;

    public PackListAdapter(@NonNull List<StickerPack> packs, Context context) {

        this.packs = packs;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return packs.size();
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PackViewHolder packViewHolder = (PackViewHolder) holder;
        // Each pack needs at least three stickers: indices 0, 1 and 2 are read below, and a
        // shorter list makes get throw IndexOutOfBoundsException.
        StickerPack pack = packs.get(position);
        packViewHolder.titleView.setText(pack.name);
        // Disk caching with ALL keeps the fetched and decoded images, so scrolling back to a row
        // reuses them.
        Glide
                .with(context)
                .load(StickerFiles.getStickerAssetUri(pack.identifier, pack.stickers.get(0).fileName))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(packViewHolder.image1);
        Glide
                .with(context)
                .load(StickerFiles.getStickerAssetUri(pack.identifier, pack.stickers.get(1).fileName))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(packViewHolder.image2);
        Glide
                .with(context)
                .load(StickerFiles.getStickerAssetUri(pack.identifier, pack.stickers.get(2).fileName))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(packViewHolder.image3);
        // The listener is set on the whole row view, not only the images, and captures the pack
        // bound at this position.
        packViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                listener.onPackClick(pack);
            }
        });
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.love_giflist_item, parent, false);
        PackViewHolder holder = new PackViewHolder(itemView);
        return holder;
    }

    /**
     * Holds the title view and the three preview views, looked up once per inflated row so binds
     * skip findViewById.
     */
    final class PackViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        ImageView image1;
        ImageView image2;
        ImageView image3;

        public PackViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.renvinia_item_text);
            this.image1 = itemView.findViewById(R.id.renvinia_item_img1);
            this.image2 = itemView.findViewById(R.id.renvinia_item_img2);
            this.image3 = itemView.findViewById(R.id.renvinia_item_img3);

        }
    }
}

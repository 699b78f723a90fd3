/*
 * Fills a grid with one pack's stickers, with each cell sized and padded from constructor values
 * and its image set straight from the sticker's asset URI. Taps report the adapter position to
 * clickListener, which must be set before any cell is tapped.
 */
package com.renvinia.stickerswhatsapp.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renvinia.stickerswhatsapp.R;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.StickerFiles;

/**
 * The adapter that populates the cells in the sticker pack gridview with the stickers
 */
public final class StickerGridAdapter extends RecyclerView.Adapter {

    /**
     * Side length in pixels, applied to both the width and the height of each cell image.
     */
    private final int imageSize;
    private final int padding;
    private final int maxCount;
    private final LayoutInflater inflater;

    @NonNull
    private final StickerPack pack;

    public interface OnStickerClickListener {
        void onStickerClick(int position);
    }

    public OnStickerClickListener clickListener;

    public StickerGridAdapter(@NonNull LayoutInflater inflater, int imageSize, int padding, @NonNull StickerPack pack) {
        this.imageSize = imageSize;
        this.padding = padding;
        this.maxCount = 0;//设置最大显示sticker=0，不limit sticker显示的数量
        this.inflater = inflater;
        this.pack = pack;
    }

    @Override
    public final int getItemCount() {
        // With maxCount at 0 the full count is returned; a positive cap of 24 on a 30-sticker pack
        // would return 24.
        int size = pack.stickers.size();
        return maxCount > 0 ? Math.min(size, maxCount) : size;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        Uri uri = StickerFiles.getStickerAssetUri(pack.identifier, pack.stickers.get(position).fileName);
        // setImageURI loads and decodes the image on the UI thread, without the disk caching that
        // the Glide-based adapters use.
        stickerViewHolder.image.setImageURI(uri);
        stickerViewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reports the position captured when this cell was bound.
                clickListener.onStickerClick(position);
            }
        });
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.lovebeauty_itemlayout, parent, false);
        StickerViewHolder stickerViewHolder = new StickerViewHolder(itemView);
        // Size and padding are applied once when the holder is created, so recycled holders keep
        // them without repeating this work on every bind.
        ViewGroup.LayoutParams layoutParams = stickerViewHolder.image.getLayoutParams();
        layoutParams.height = imageSize;
        layoutParams.width = imageSize;
        stickerViewHolder.image.setLayoutParams(layoutParams);
        stickerViewHolder.image.setPadding(padding, padding, padding, padding);
        return stickerViewHolder;
    }

    final class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        StickerViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.lovebeauty_img);
        }
    }
}

/*
 * Holds a pack's metadata, its stickers and their summed size, and travels between screens as a
 * Parcelable. StickerFiles.readStickerPacks or StickerPackParser fill the public fields, then
 * setStickers attaches the stickers and computes totalSize. The private Parcel constructor and
 * writeToParcel must keep one field order.
 */
package com.renvinia.stickerswhatsapp.lovebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StickerPack implements Parcelable {
    public String identifier;
    public String name;
    public String publisher;
    public String iconFileName;
    public String androidPlayStoreLink;
    public String iosAppDownloadLink;
    public String publisherEmail;
    public String publisherWebsite;
    public String privacyPolicyWebsite;
    public String licenseAgreementWebsite;
    public String imageDataVersion;
    public boolean willNotCacheStickers;
    /**
     * Starts empty, so a new pack has no stickers and a totalSize of 0 until setStickers runs.
     */
    public List<Sticker> stickers = new ArrayList<>();
    /**
     * The sum of the stickers' file sizes in bytes.
     */
    public long totalSize;

    public StickerPack() {
    }

    private StickerPack(Parcel in) {
        identifier = in.readString();
        name = in.readString();
        publisher = in.readString();
        iconFileName = in.readString();
        androidPlayStoreLink = in.readString();
        iosAppDownloadLink = in.readString();
        publisherEmail = in.readString();
        publisherWebsite = in.readString();
        privacyPolicyWebsite = in.readString();
        licenseAgreementWebsite = in.readString();
        imageDataVersion = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel.
        willNotCacheStickers = in.readByte() != 0;
        // Stickers are rebuilt through Sticker.CREATOR, so each one is read with the field order
        // of Sticker's own Parcel code.
        stickers = in.createTypedArrayList(Sticker.CREATOR);
        // totalSize is read back as written rather than recomputed from the stickers.
        totalSize = in.readLong();
    }

    /**
     * Replaces the list and recomputes totalSize from zero, so calling it twice does not double
     * the sum; sizes 1200 and 800 give 2000. Sizes are summed as they stand at this call, so
     * stickers not yet measured add 0.
     */
    public void setStickers(List<Sticker> stickers) {
        this.stickers = stickers;
        totalSize = 0;
        for (Sticker sticker : stickers) {
            totalSize += sticker.size;
        }
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(iconFileName);
        dest.writeString(androidPlayStoreLink);
        dest.writeString(iosAppDownloadLink);
        dest.writeString(publisherEmail);
        dest.writeString(publisherWebsite);
        dest.writeString(privacyPolicyWebsite);
        dest.writeString(licenseAgreementWebsite);
        dest.writeString(imageDataVersion);
        dest.writeByte((byte) (willNotCacheStickers ? 1 : 0));
        dest.writeTypedList(stickers);
        dest.writeLong(totalSize);
    }
}

/*
 * Holds one sticker's file name, emoji list and byte size, and lets Android copy it between
 * components as a Parcelable.
 */
package com.renvinia.stickerswhatsapp.lovebean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Sticker implements Parcelable {
    public final String fileName;
    public final List<String> emojis;
    /**
     * The file's size in bytes, 0 until it is measured.
     */
    public long size;

    /**
     * The emoji list is stored as given, not copied, so later changes to that list show in this
     * sticker.
     */
    public Sticker(String fileName, List<String> emojis) {
        this.fileName = fileName;
        this.emojis = emojis;
    }

    /**
     * Reads the three fields in the order writeToParcel writes them; changing the order on one
     * side alone would shift every later value into the wrong field.
     */
    private Sticker(Parcel in) {
        fileName = in.readString();
        emojis = in.createStringArrayList();
        size = in.readLong();
    }

    public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
        @Override
        public Sticker createFromParcel(Parcel in) {
            return new Sticker(in);
        }

        @Override
        public Sticker[] newArray(int size) {
            return new Sticker[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeStringList(emojis);
        dest.writeLong(size);
    }
}

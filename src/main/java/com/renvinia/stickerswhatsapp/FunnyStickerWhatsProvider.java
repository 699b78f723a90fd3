/*
 * Serves sticker pack data from the app's assets through a read-only content provider. onCreate
 * registers URI patterns, including one exact asset path for each pack icon and each sticker, so
 * file requests can only match files named in the parsed pack data. query answers with in-memory
 * cursors: metadata for all packs, metadata for one pack by identifier, or the stickers of one
 * pack. openAssetFile returns a descriptor for a matched asset stored under a folder named after
 * the pack identifier. Pack data is parsed from an asset JSON file on first use and then shared by
 * every call through the packs field.
 */
package com.renvinia.stickerswhatsapp;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renvinia.stickerswhatsapp.lovebean.Sticker;
import com.renvinia.stickerswhatsapp.lovebean.StickerPack;
import com.renvinia.stickerswhatsapp.stiutils.StickerPackParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class FunnyStickerWhatsProvider extends ContentProvider {

    /**
     * Content URI of the metadata listing, built with the same authority that the matcher
     * registers.
     */
    public static final Uri metadataUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority("com.renvinia.stickerswhatsapp.RenviniaStickerWhatsProvider").appendPath("metadata").build();
    /**
     * Match codes returned by uriMatcher: METADATAS lists all packs, STICKPACK one pack, STICKERS
     * one pack's stickers, and the last two mark sticker and icon files.
     */
    private static final int METADATAS = 1;
    private static final int STICKPACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;
    private static final int STICPACK_ICON = 5;
    private static final String AUTHORITY = "com.renvinia.stickerswhatsapp.RenviniaStickerWhatsProvider";

    /**
     * Static, so the patterns added in onCreate belong to the class rather than to one provider
     * instance.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Filled lazily by loadPacks and null until the first getPacks call.
     */
    private List<StickerPack> packs;

    @Override
    public boolean onCreate() {

        // "*" matches exactly one path segment, so metadata/abc maps to STICKPACK while plain
        // metadata maps to METADATAS.
        uriMatcher.addURI(AUTHORITY, "metadata", METADATAS);
        uriMatcher.addURI(AUTHORITY, "metadata/*", STICKPACK);
        uriMatcher.addURI(AUTHORITY, "stickers/*", STICKERS);

        // Each asset path is registered literally, so any other file under stickers_asset gets
        // NO_MATCH. For pack "1" with icon tray.png the pattern is stickers_asset/1/tray.png.
        // Calling getPacks here also makes the JSON parse happen while the provider is created.
        for (StickerPack pack : getPacks()) {
            uriMatcher.addURI(AUTHORITY, "stickers_asset/" + pack.identifier + "/" + pack.iconFileName, STICPACK_ICON);

            for (Sticker sticker : pack.stickers) {
                uriMatcher.addURI(AUTHORITY, "stickers_asset/" + pack.identifier + '/' + sticker.fileName, STICKERS_ASSET);
            }
        }

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final int code = uriMatcher.match(uri);
        if (code == METADATAS) {
            return buildPackCursor(uri, getPacks());
        } else if (code == STICKPACK) {
            // The last segment of metadata/<id> is the pack identifier. If no pack has that
            // identifier, the empty list gives a cursor with all columns and no rows.
            final String identifier = uri.getLastPathSegment();
            List<StickerPack> packs = new ArrayList<>();
            for (StickerPack pack : getPacks()) {
                if (identifier.equals(pack.identifier)) {
                    packs = Collections.singletonList(pack);
                    break;
                }
            }
            return buildPackCursor(uri, packs);
        } else if (code == STICKERS) {
            return queryStickers(uri);
        } else {
            // URIs matched as sticker or icon files are meant for openAssetFile, so query rejects
            // them along with unmatched URIs.
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * 获取sticker信息
     */
    @NonNull
    private Cursor queryStickers(@NonNull Uri uri) {
        // Every pack with this identifier adds one row per sticker, and an unknown identifier
        // gives an empty cursor.
        final String identifier = uri.getLastPathSegment();
        final MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});//设置字段名
        for (StickerPack pack : getPacks()) {
            if (identifier.equals(pack.identifier)) {
                for (Sticker sticker : pack.stickers) {
                    // All of a sticker's emojis go into one column, so a sticker with two emojis
                    // gets one string with a single comma between them.
                    cursor.addRow(new Object[] {sticker.fileName, TextUtils.join(",", sticker.emojis)});
                }
            }
        }
        // Lets observers registered for this URI be notified of changes.
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    @NonNull
    private Cursor buildPackCursor(@NonNull Uri uri, @NonNull List<StickerPack> packs) {
        // Column order must match the order of the builder.add calls below, because RowBuilder
        // fills columns left to right.
        final MatrixCursor cursor = new MatrixCursor(new String[]{
                "sticker_pack_identifier",
                "sticker_pack_name",
                "sticker_pack_publisher",
                "sticker_pack_icon",
                "android_play_store_link",
                "ios_app_download_link",
                "sticker_pack_publisher_email",
                "sticker_pack_publisher_website",
                "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website",
                "image_data_version",
                "whatsapp_will_not_cache_stickers"
        });
        for (StickerPack pack : packs) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            builder.add(pack.identifier);
            builder.add(pack.name);
            builder.add(pack.publisher);
            builder.add(pack.iconFileName);
            builder.add(pack.androidPlayStoreLink);
            builder.add(pack.iosAppDownloadLink);
            builder.add(pack.publisherEmail);
            builder.add(pack.publisherWebsite);
            builder.add(pack.privacyPolicyWebsite);
            builder.add(pack.licenseAgreementWebsite);
            builder.add(pack.imageDataVersion);
            // The flag is stored as 1 or 0 because the cursor column holds a number, not a
            // boolean.
            builder.add(pack.willNotCacheStickers ? 1 : 0);
        }
        cursor.setNotificationUri(Objects.requireNonNull(getContext()).getContentResolver(), uri);
        return cursor;
    }

    /**
     * Only a call made while packs is null triggers parsing; later calls return the cached list.
     */
    private List<StickerPack> getPacks() {
        if (packs == null) {
            loadPacks(Objects.requireNonNull(getContext()));
        }

        return packs;
    }

    /**
     * synchronized on the provider instance, so concurrent loads run one after the other.
     */
    private synchronized void loadPacks(@NonNull Context context) {
        try (InputStream is = context.getAssets().open("lovestick.json")) {
            // If the asset cannot be opened or parsed, the exception is swallowed and packs keeps
            // its previous value.
            packs = StickerPackParser.parseStickerPacks(is);
        } catch (IOException | IllegalStateException e) {
            // Ignore
        }
    }


    @Nullable
    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) {
        final int code = uriMatcher.match(uri);

        String fileName, folder;

        if (code == STICKERS_ASSET || code == STICPACK_ICON) {
            AssetManager am = Objects.requireNonNull(getContext()).getAssets();
            List<String> pathSegments = uri.getPathSegments();
            fileName = pathSegments.get(pathSegments.size() - 1);
            folder = pathSegments.get(pathSegments.size() - 2);
            // The file must still be that pack's icon or one of its stickers before it is opened;
            // otherwise null is returned.
            for (StickerPack pack : getPacks()) {
                if (folder.equals(pack.identifier)) {
                    if (fileName.equals(pack.iconFileName)) {
                        return openAssetFd(am, fileName, folder);
                    } else {
                        for (Sticker sticker : pack.stickers) {
                            if (fileName.equals(sticker.fileName)) {
                                return openAssetFd(am, fileName, folder);
                            }
                        }
                    }
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * The asset path is folder/fileName relative to the assets root, and an IOException from
     * openFd yields null instead of propagating.
     */
    private static AssetFileDescriptor openAssetFd(@NonNull AssetManager am, @NonNull String fileName, @NonNull String folder) {
        try {
            return am.openFd(folder + "/" + fileName);
        } catch (IOException e) {
            // ignore
            return null;
        }
    }


    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // File codes get MIME types by code alone: sticker files report webp and icons report png,
        // whatever the file name.
        switch (uriMatcher.match(uri)) {
            case METADATAS:
                return "vnd.android.cursor.dir/vnd.com.renvinia.stickerswhatsapp.RenviniaStickerWhatsProvider.metadata";
            case STICKPACK:
                return "vnd.android.cursor.item/vnd.com.renvinia.stickerswhatsapp.RenviniaStickerWhatsProvider.metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd.com.renvinia.stickerswhatsapp.RenviniaStickerWhatsProvider.stickers";
            case STICKERS_ASSET:
                return "image/webp";
            case STICPACK_ICON:
                return "image/png";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * The provider is read-only, so delete, insert and update all throw.
     */
    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}

/*
 * Shows a grid or list of thumbnails for images bundled in the app's assets, and lets the user
 * open, share, or set one as wallpaper. onCreate sizes the cells from the display and builds a
 * ThumbnailAdapter. Its holders report taps through PhotoSelectListener to openDetail and add
 * context-menu items on long press. onContextItemSelected routes those items by group id. The
 * wallpaper item first obtains write-storage permission, directly or through
 * onRequestPermissionsResult, and then applyWallpaper runs. The wallpaperPending flag is shared by
 * applyWallpaper and WallpaperChangeReceiver, so the success toast follows only a change made
 * through the direct WallpaperManager path.
 */
package com.selsatro.wallpapershd;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The activity is also the PhotoSelectListener handed to its own adapter, so thumbnail taps come
 * back to openDetail on this instance.
 */
public class Gallery214898 extends AndromoActivity implements PhotoSelectListener {

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * -1 means "not read yet"; onCreate fills it from SettingsReader only while it still holds -1.
     */
    int indexType = -1;

    private int selectedIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream. It is cleared on IOException or when the
     * change broadcast arrives. The chooser path never sets it.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; being final keeps the same instance
     * for both calls.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * The width/height of each item in the gallery view.
     */
    private int itemSize = 0;

    /**
     * The layout manager's span count
     */
    private int spanCount = 0;

    /**
     * 0: List view: vertical
     * 1: Grid view: vertical
     */
    private int layoutMode = 1;

    /**
     * Assigned in onCreate only when the layout contains the recycler view.
     */
    ThumbnailAdapter adapter;

    /**
     * Whether various options features are enabled.
     */
    private static boolean
            shareEnabled = true,
            wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    /**
     * Request code for the storage permission prompt; it is set to 2 before requesting, which
     * matches case 2 in onRequestPermissionsResult.
     */
    int permissionRequest;
    /**
     * Remembers which thumbnail the wallpaper request was for while the asynchronous permission
     * prompt is shown.
     */
    private int pendingPosition;

    /**
     * Static data store to maintain state across activity instances.
     */
    private static AdManager appHelper = new AdManager();

    /**
     * Sets the image at the given position as wallpaper, through the "set as" chooser where available.
     */
    private void applyWallpaper(int position) {
        if (!wallpaperEnabled) return;

        // The chooser route runs on Gingerbread and later, or where WallpaperSupport reports
        // chooser support; other devices skip to the WallpaperManager stream code below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                WallpaperSupport.isChooserSupported()) {
            if (!wallpaperEnabled) {
                return;
            }

            String assetPath = getPhotoPath(position);
            if (assetPath == "") {
                return;
            }

            // exportImage returns null when the copy failed.
            Uri exportedUri = exportImage(position, wallpaperEnabled);
            if (exportedUri == null) {
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            File file = new File(exportedUri.getPath());
            String path = file.getAbsolutePath();

            // Looks up the exported file in the external images table by its DATA column; a
            // matching row gives a content URI built from its _ID.
            Cursor cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { path }, null);
            Uri mediaUri = null;
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
                // When no row matches and the file exists, a new row holding only the DATA path is
                // inserted, and the URI returned by insert is used instead.
                if (file.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, path);
                    mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
            }

            if (mediaUri != null) {
                // ACTION_ATTACH_DATA with an image type offers the picture to apps that handle
                // "set as". The read/write grant flags apply to whichever app is chosen.
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(mediaUri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(chooser);
                    return;
                } catch (ActivityNotFoundException e) {
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);
                        return;
                    }
                }
            } else {
                // With no media URI there is no toast and no direct attempt; the call simply ends.
                return;
            }
        }

        // The direct path reads the image from the packaged assets, not from the exported copy,
        // and the finally block closes the stream whether or not setStream succeeds.
        try {
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                // Raised before setStream so WallpaperChangeReceiver finds it set when the change
                // broadcast arrives.
                wallpaperPending = true;
                InputStream stream = getResources().getAssets().open(assetPath);
                try {
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(stream);
                } finally {
                    stream.close();
                }
            }
        } catch (IOException e) {
            // Failure clears the flag so that a later unrelated wallpaper change does not trigger
            // a success toast.
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        } catch (NullPointerException e) {
        }
    }

    /**
     * Copies data from an asset file into the given output file.
     * @param asset Asset to copy
     * @param output The file to export to
     */
    private static void copyAsset(AssetFileDescriptor asset, File output) throws IOException {
        // Both streams start as null so that the finally block closes only the streams that were
        // actually opened.
        InputStream in = null;
        OutputStream out = null;

        try {
            // Copies in 8 KB chunks. read returns -1 at end of data and may fill less than the
            // whole buffer, so only count bytes are written each time.
            final byte []buffer = new byte[8192];

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(output));

            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            // Failures are logged and rethrown so that exportImage can delete the partial file and
            // return null.
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies the image at the given position into the public pictures folder and returns the
     * file URI of the copy.
     * @param pos The index of the image to copy
     */
    private Uri exportImage(int pos, boolean forWallpaper) {
        String assetPath = getPhotoPath(pos);
        if (assetPath != "") {

            // The asset path is parsed only to take its last segment, the bare file name.
            Uri uri = Uri.parse(assetPath);
            if (uri == null) return null;

            String lastPathSegment = uri.getLastPathSegment();
            // The extension is taken from the last dot and keeps the dot, so "sunset.jpg" gives
            // ".jpg".
            String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
            // Wallpaper exports are always named "wallpaper" with the asset's extension, so
            // repeated exports become wallpaper.jpg, wallpaper1.jpg and so on. Other exports keep
            // the asset name, or use image.jpg when the name is empty.
            if (forWallpaper) {
                if (lastPathSegment != null && !"".equals(lastPathSegment)) {
                    extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                    lastPathSegment = "wallpaper";
                } else {
                    lastPathSegment = "wallpaper";
                    extension = ".jpg";
                }
            } else {
                if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
            }

            File baseLocation;
            // Froyo and later use the public Pictures directory API; older builds build the same
            // Pictures path by hand under the storage root. Both end in the same fixed subfolder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                baseLocation = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), File.separator + "Ninja Movie Wallpapers 4K");
            } else {
                baseLocation = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "Pictures" + File.separator + "Ninja Movie Wallpapers 4K");
            }

            if (!baseLocation.exists()) {
                baseLocation.mkdirs();
            }

            String path = baseLocation.getAbsolutePath();
            String suffixedName = null;
            if (path != null) {
                suffixedName = uniqueFileName(path, lastPathSegment, extension);
            }

            File outputFile = null;
            Uri outputUri = null;
            if (suffixedName != null) {
                outputUri = Uri.parse(suffixedName);
                if (outputUri != null) {
                    outputFile = new File(outputUri.getPath());
                }
            }

            // If mkdirs failed or the copy throws, the partial copy is removed and null returned.
            if (outputFile != null) {
                try {
                    copyAsset(getResources().getAssets().openFd(assetPath), outputFile);
                    // After a successful copy, a media-scanner broadcast asks the system to index
                    // the new file so it appears in the media store.
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                    sendBroadcast(scanIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    outputFile.delete();
                    return null;
                }
            }

            return outputUri;
        }

        return null;
    }

    /**
     * Returns a unique file name in the given path given the proposed name and extension. If
     * conflicts exist, a numeric suffix is applied until there are no more conflicts.
     * @param path the path name to check against
     * @param name  the proposed (base) file name
     * @param ext the file extension
     * @return a file URI string for the new unique file name
     */
    private static String uniqueFileName(String path, String name, String ext) {
        // Tries the bare name first, then pre-increments the index, so suffixes start at 1. For
        // example, with wallpaper.jpg and wallpaper1.jpg present, the result ends in
        // wallpaper2.jpg. Only existence is checked, before any file is written.
        String newName = name + ext;
        int index = 0;
        File test = new File(path, newName);
        while (test.exists()) {
            newName = name + (++index) + ext;
            test = new File(path, newName);
        }

        // The result is a URI string, not a plain path; exportImage parses it back.
        return "file://" + path + File.separator + newName;
    }

    /**
     * Reads the full-size file array on every call, so position must lie inside it. The adapter
     * shows thumbnails from a separate index array, so both arrays have to line up position by
     * position.
     */
    private String getPhotoPath(int position) {
        String[] assets = getResources().getStringArray(R.array.Gallery214898_photo_files);
        String photoName = assets[position];

        // Make sure photoName is not empty before returning.
        return !"".equals(photoName) ? "Gallery214898/gallery_1023773_550431_214898/" + photoName : "";
    }

    /**
     * View adapter implementation for the gallery. Binds image views to thumbnail photos.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        /**
         * Loaded once in the constructor; its length is the item count, and each entry is resolved
         * under the same asset folder that getPhotoPath uses.
         */
        String[] photoFileNames;
        int photoIndexFilesId = R.array.Gallery214898_photo_index_files;
        /**
         * Pixel edge of each square cell, computed in onCreate and passed to every holder.
         */
        private int itemSize;
        private PhotoSelectListener listener;
        Resources resources;

        public ThumbnailAdapter(Context context, int size, PhotoSelectListener l) {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            photoFileNames = resources.getStringArray(photoIndexFilesId);
            itemSize = size;
            listener = l;
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;

            private PhotoSelectListener listener;

            public ThumbnailHolder(View view, int size, PhotoSelectListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The context-menu listener is attached only when wallpaper or sharing is enabled;
                // otherwise a long press opens no menu.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail into a size-by-size square using LinearLayout params.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can return NO_POSITION (-1) while the item is not laid
                    // out; that value is passed to openDetail unchanged.
                    int position = getAdapterPosition();
                    listener.openDetail(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position is carried as the menu item id. Groups 1 (wallpaper) and 3
                // (share) are what onContextItemSelected switches on, because Menu.NONE is 0.
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(Menu.NONE + 1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(Menu.NONE + 3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }

        @Override
        public int getItemCount() {
            return photoFileNames.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder viewHolder = (ThumbnailHolder)holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The path is stored as the view's tag before the cache lookup, together with an
                // ImageRequest for that view. When the cache returns a drawable at once, it is
                // shown and the tag is cleared. When it returns null, the tag stays set.
                String photoPath = "Gallery214898/gallery_1023773_550431_214898/" + photoFileNames[position];
                ImageRequest request = new ImageRequest(viewHolder.thumbnail, photoPath);

                viewHolder.thumbnail.setTag(photoPath);
                BitmapDrawable drawable = imageCache.getBitmap(photoPath, request);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches item views
            // itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, itemSize, listener);
        }
    }

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Fires on every wallpaper-changed broadcast, including changes made by other apps;
            // the toast appears only while the flag from the direct path is set.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Launches the viewer for this image view with the content index set to the thumbnail index.
     * @param position The position to load
     */
    @Override
    public final void openDetail(int position) {
        try {
            // The detail activity is looked up by name at run time; if the class is absent,
            // nothing is launched and nothing is shown.
            Class clazz = Class.forName("com.selsatro.wallpapershd.Gallery214898_Content");
            Intent i = new Intent(Gallery214898.this, clazz);
            // CLEAR_TOP closes any activities above an existing instance of the target. The
            // index_position extra tells it which image to open.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final String[] getClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery214898_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog() {
        return appHelper.shouldShow(this, "none");
    }

    /**
     * Sets up the view layout for this activity.
     */
    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void setupAds() {
        super.setupAds();

        // AdHelper.setupAdLayout is also called at the end of onCreate, so the same layout may be
        // configured twice.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.setupAdLayout(this, adLayout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        // The item id holds the adapter position set in onCreateContextMenu, so a NO_POSITION (-1)
        // id falls through to the superclass.
        int position = item.getItemId();

        if (position != RecyclerView.NO_POSITION) {
            switch (item.getGroupId()) {
                case Menu.NONE + 1: {
                    if (wallpaperEnabled) {
                        // Code 2 has to match case 2 in onRequestPermissionsResult, which resumes
                        // the request using pendingPosition.
                        permissionRequest = 2;
                        pendingPosition = position;

                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // A rationale dialog is shown first. Both buttons share one
                                // listener, and only the positive button starts the permission
                                // request; cancel drops it.
                                String permissionMessage = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery214898.this,
                                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequest);
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(permissionMessage)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();
                                return true;
                            }

                            // Returns at once; the wallpaper is applied later, in
                            // onRequestPermissionsResult, if the user grants the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequest);
                            return true;
                        } else {
                            applyWallpaper(pendingPosition);
                        }
                    }

                    return true;
                }
                // Group 2 is consumed without any action.
                case Menu.NONE + 2: {
                    return true;
                }
                case Menu.NONE + 3: {
                    if (shareEnabled) {
                        Intent chooser = null;
                        if (shareEnabled) {
                            // The share intent streams a content URI under the app's
                            // FileAssetProvider authority with the asset path appended. The MIME
                            // type is fixed to image/jpeg, whatever the file's extension.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");

                            String assetPath = getPhotoPath(position);
                            if (assetPath != "") {
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                        "content://com.selsatro.wallpapershd.provider.FileAssetProvider/"
                                                + assetPath));
                                chooser = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                        }
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    return true;
                }
            }
            // Unrecognised groups are passed on to the superclass.
            return super.onContextItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Called when the activity is created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered first so that wallpaper changes are observed for the whole life of the
        // activity; onDestroy removes the registration.
        registerReceiver(wallpaperReceiver, filter);

        if (indexType == -1) {
            indexType = SettingsReader.getIndexType(this);
        }

        setupNavigation();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The starting cell size is one third of the smaller screen side, so at least three
            // cells fit along each edge.
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            // Rounds the column count up. For example, width 1080 and height 1920 give size 360
            // and span 3. Width 1920 and height 1080 also give 360, and 1920/360 = 5.33 rounds up
            // to 6.
            if (spanCount < ((double)display.getWidth() / itemSize)) {
              spanCount += 1;
            }

            // Recomputed so the columns span the full width: 1920/6 gives 320 and 1080/3 gives
            // 360. Integer division can leave a few spare pixels.
            itemSize = display.getWidth() / spanCount;

            recyclerView.setHasFixedSize(true);

            // layoutMode is fixed at 1 here, so a grid is built. Mode 0 and any other value give a
            // vertical list.
            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new ThumbnailAdapter(this, itemSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, matching the grid layout manager.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.setupAdLayout(this, adLayout);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; this has to happen once for each
        // registration.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // An empty result array, as when the prompt is interrupted, is treated as a
                // denial. A denial does nothing and shows no message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    applyWallpaper(pendingPosition);
                }

                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}

/*
 * Drives the app under Robolectric from its launcher entry through the photo grid, the full-size
 * viewer, sharing and set-as-wallpaper. Each test launches a fresh activity after the image cache
 * singleton is cleared, acts on grid cells by position and compares started intents, broadcasts
 * and exported files with the raw asset bytes. Position n is expected to carry photo_(n+1).jpg, so
 * position 2 shares photo_3.jpg.
 */
package com.selsatro.wallpapershd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;

/**
 * The default screen is 360 x 640 dp at xxhdpi (density 3), so it is 1080 px wide. The size and
 * gap figures below are derived from that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {

    private static final String PHOTOS = "Gallery214898/gallery_1023773_550431_214898/";

    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test starts with an empty image cache, as a new process does. */
    @Before
    public void newProcess() throws Exception {
        // Nulls ImageCache's private static instance so the next getInstance builds an empty
        // cache. Otherwise drawables decoded by an earlier test would come back at once, and the
        // polling would prove nothing.
        Field instance = ImageCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Starts the app as the launcher does. */
    private Gallery214898 launch() throws Exception {
        // Whatever activity the manifest marks as the launcher entry is started by class name. The
        // cast below throws ClassCastException if that entry isn't Gallery214898.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (Gallery214898) activity;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recycler);
    }

    /** Picks the context menu item with the given title, as built by the cell's holder. */
    private static void pick(Gallery214898 activity, int position, int title) {
        // The holder must already be laid out at that position, or
        // findViewHolderForAdapterPosition returns null and this throws. The menu is built from
        // the cell itself.
        View cell = grid(activity).findViewHolderForAdapterPosition(position).itemView;
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        cell.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            // Items are matched on their visible title text, and the first match goes straight to
            // onContextItemSelected without any real long press.
            if (activity.getString(title).equals(item.getTitle().toString())) {
                activity.onContextItemSelected(item);
                return;
            }
        }
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    private byte[] asset(String name) throws IOException {
        try (InputStream in = app.getAssets().open(PHOTOS + name)) {
            return in.readAllBytes();
        }
    }

    /**
     * Expects exactly four bound cells, each with a 6 px left and top decoration and a square
     * thumbnail. 6 px is GridSpacingDecoration's half gap for 4 dp at density 3: round(4 * 3 / 2)
     * = 6.
     */
    private static void assertGrid(Activity activity, int columns, int size) {
        RecyclerView grid = grid(activity);
        assertEquals(columns, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            assertEquals(6, grid.getLayoutManager().getLeftDecorationWidth(cell));
            assertEquals(6, grid.getLayoutManager().getTopDecorationHeight(cell));
            ImageView thumbnail = cell.findViewById(R.id.thumbnail);
            assertEquals(size, thumbnail.getLayoutParams().width);
            assertEquals(size, thumbnail.getLayoutParams().height);
        }
    }

    @Test
    public void startShowsTitledGridOfDecodedThumbnails() throws Exception {
        Gallery214898 activity = launch();

        assertEquals("Wallpapers", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // 360 px per cell comes from the 1080 px width split over 3 columns.
        assertGrid(activity, 3, 360);

        RecyclerView grid = grid(activity);
        for (int i = 0; i < 4; i++) {
            ImageView thumbnail = grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.thumbnail);
            // The decode runs on ImageCache's worker thread, and its result arrives through a
            // runnable posted to the main looper. So each try sleeps 10 ms and then idles the
            // looper, and 200 tries cap the wait near two seconds.
            for (int tries = 0; tries < 200 && thumbnail.getDrawable() == null; tries++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(200, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            // A null tag shows that ImageCache cleared it after applying the drawable.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp-xxhdpi")
    public void landscapeGivesSixColumns() throws Exception {
        // 1920 px (640 dp at density 3) over 6 columns gives 320 px cells.
        assertGrid(launch(), 6, 320);
    }

    @Test
    public void tapOpensThatPhotoFullSize() throws Exception {
        Gallery214898 activity = launch();
        grid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery214898_Content.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("index_position", -1));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The captured intent is replayed into a real viewer, so the index it carries reaches
        // Gallery214898_Content. 720 x 1280 is the full photo, not the 200 px thumbnail.
        Activity viewer = Robolectric.buildActivity(Gallery214898_Content.class, next).setup().get();
        ImageView image = (ImageView) ((android.view.ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(720, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        assertEquals(1280, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void shareSendsPhotoThroughAssetProvider() throws Exception {
        Gallery214898 activity = launch();
        pick(activity, 2, R.string.photo_context_menu_share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Reading EXTRA_STREAM through the resolver uses the asset provider, so byte equality
        // proves it served the right file.
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset("photo_3.jpg"), in.readAllBytes());
        }

        // A path naming no asset must surface as FileNotFoundException. Reaching the
        // AssertionError means the open succeeded.
        try {
            app.getContentResolver().openInputStream(
                    Uri.parse("content://com.selsatro.wallpapershd.provider.FileAssetProvider/" + PHOTOS + "none.jpg"));
            throw new AssertionError("opened a missing asset");
        } catch (FileNotFoundException expected) {
        }
    }

    /** Checks the newest export and the chooser that follows it. */
    private void assertExportedAndChooser(Activity activity, String name, String photo) throws IOException {
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Only the newest broadcast is read, so after two exports in a row, the second export's
        // scan request is the one checked.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The scan URI's path is the exported file on disk. It must sit under the public Pictures
        // directory and match the asset byte for byte.
        File file = new File(scan.getData().getPath());
        assertEquals(name, file.getName());
        assertTrue(file.getPath().startsWith(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()));
        try (InputStream in = new FileInputStream(file)) {
            assertArrayEquals(asset(photo), in.readAllBytes());
        }

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals("content", attach.getData().getScheme());
        assertEquals("media", attach.getData().getAuthority());
    }

    @Test
    public void setAsWallpaperExportsCopyAndOpensChooser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery214898 activity = launch();

        pick(activity, 0, R.string.photo_context_menu_wallpaper);
        assertExportedAndChooser(activity, "wallpaper.jpg", "photo_1.jpg");

        // A second export of the same photo must not overwrite the first, so the name moves from
        // wallpaper.jpg to wallpaper1.jpg.
        pick(activity, 0, R.string.photo_context_menu_wallpaper);
        assertExportedAndChooser(activity, "wallpaper1.jpg", "photo_1.jpg");
    }

    @Test
    public void setAsWallpaperAsksForStorageFirst() throws Exception {
        Gallery214898 activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        pick(activity, 1, R.string.photo_context_menu_wallpaper);
        // Without the permission, the pick only requests it with code 2. Clearing the started
        // activities gives the denied case an empty queue.
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        shadow.clearNextStartedActivities();

        // A denial must start nothing. A later grant for the same code must export the photo
        // picked at position 1, photo_2.jpg, so that choice has to survive until the result
        // arrives.
        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        activity.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertExportedAndChooser(activity, "wallpaper.jpg", "photo_2.jpg");

        // With a rationale due, a fresh launch must show the explanation dialog instead of
        // requesting. Only its positive button, once the looper idles, issues the request with
        // code 2.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[0], true);
        Gallery214898 asked = launch();
        pick(asked, 1, R.string.photo_context_menu_wallpaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(asked.getString(R.string.file_save_permission_request),
                shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(asked).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(asked).getLastRequestedPermission().requestCode);
    }
}

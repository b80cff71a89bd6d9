package com.elnefen.theme.theme;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnefen.theme.R;
import com.github.clans.fab.FloatingActionMenu;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPreviewActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final File saved = new File(BitmapUtils.WALLPAPER_PATH, "sunset.jpg");
    private String url;
    private WallpaperPreviewActivity activity;

    @Before
    public void setUp() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File png = tmp.newFile("sunset.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        url = Uri.fromFile(png).toString();
        saved.delete();
        SystemWallpaper.bitmap = null;
        SystemWallpaper.refuses = false;
    }

    @Test
    public void loadsTheImageAtTheUrlIntoThePreview() {
        launch();
        Bitmap shown = ((BitmapDrawable) this.<ImageView>view(R.id.wallpaper_preview).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));
        assertEquals(View.VISIBLE, view(R.id.fab_download).getVisibility());
        assertEquals(View.GONE, view(R.id.fab_apply).getVisibility());
    }

    @Test
    public void downloadSavesTheJpegAndSwapsDownloadForApply() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        launch();
        view(R.id.fab_download).performClick();
        waitFor(() -> snackbarShows(R.string.download_wallpaper_success));
        byte[] jpeg = Files.readAllBytes(saved.toPath());
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertEquals(View.VISIBLE, view(R.id.fab_apply).getVisibility());
        assertEquals(View.GONE, view(R.id.fab_download).getVisibility());
    }

    @Test
    public void refusedStoragePermissionShowsItsToastAndSavesNothing() {
        launch();
        view(R.id.fab_download).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_downloadwallpaper_denied),
                ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());
    }

    @Test
    public void aSavedWallpaperOpensWithApplyShown() throws Exception {
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        launch();
        assertEquals(View.VISIBLE, view(R.id.fab_apply).getVisibility());
        assertEquals(View.GONE, view(R.id.fab_download).getVisibility());
    }

    @Test
    @Config(shadows = SystemWallpaper.class)
    public void applySetsTheSystemWallpaperAndSaysSo() {
        launch();
        view(R.id.fab_apply).performClick();
        waitFor(() -> snackbarShows(R.string.setting_wall_success));
        assertEquals(Color.RED, SystemWallpaper.bitmap.getPixel(20, 15));

        SystemWallpaper.refuses = true;
        view(R.id.fab_apply).performClick();
        waitFor(() -> snackbarShows(R.string.setting_wall_failed));
    }

    @Test
    public void backFinishes() {
        launch();
        view(R.id.fab_back).performClick();
        assertTrue(activity.isFinishing());
    }

    private void launch() {
        Intent intent = new Intent(app, WallpaperPreviewActivity.class)
                .putExtra("wallpaperUrl", url).putExtra("wallpaperName", "sunset");
        activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
        waitFor(() -> this.<ImageView>view(R.id.wallpaper_preview).getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        this.<FloatingActionMenu>view(R.id.menu_down).open(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /** The image loader and the screen's pool work on their own threads and post back. */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private boolean snackbarShows(int text) {
        return hasText(activity.getWindow().getDecorView(), app.getString(text));
    }

    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Records the system wallpaper that apply sets, or refuses it when told to. */
    @Implements(WallpaperManager.class)
    public static class SystemWallpaper {
        static Bitmap bitmap;
        static boolean refuses;

        @Implementation
        protected int setBitmap(Bitmap full, Rect visibleCropHint, boolean allowBackup, int which)
                throws IOException {
            if (refuses) throw new IOException("refused");
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) bitmap = full;
            return 1;
        }
    }
}

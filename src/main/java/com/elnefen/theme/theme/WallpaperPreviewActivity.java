/*
 * Previews a wallpaper image fetched from the URL passed in the launching intent, and lets the
 * user save it as a JPEG or apply it as the device wallpaper. onCreate reads the URL and name and
 * checks whether a file with that name already exists; setupView then loads a bitmap sized from
 * the screen and shows either the download or the apply button. Both actions show a spinning
 * progress dialog, run their blocking work on a one-thread pool, and post the result back to the
 * UI thread as a Snackbar. Downloading first passes through the write-storage permission check,
 * whose answer arrives in onRequestPermissionsResult.
 */
package com.elnefen.theme.theme;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.elnefen.theme.R;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class WallpaperPreviewActivity extends AppCompatActivity {
    private static final String TAG = "WallpaperPreviewActivity";
    /**
     * Folder where saved wallpapers go; saveFile joins it with "/" and the file name.
     */
    private static final String WALLPAPER_PATH = BitmapUtils.WALLPAPER_PATH;

    /**
     * Menus that get a staggered reveal in setupView; only menuDown is added, so the list holds
     * one entry.
     */
    private List<FloatingActionMenu> menus = new ArrayList<FloatingActionMenu>();
    /**
     * path is the image URL handed to the loader; wallpaperName is the base of the saved file
     * name, with ".jpg" appended.
     */
    private String wallpaperName, path;

    /**
     * Target decode size, computed from the screen size in setupView.
     */
    private int imageWidth, imageHeight;
    private FloatingActionButton fabDownload, fabApply, fabBack;
    private PhotoView wallpaperImage;
    private PhotoViewAttacher mAttacher;
    /**
     * The decoded bitmap, set only in the loader's completion callback and read by both
     * setWallpaper and downloadWallpaper; until loading finishes it is still null.
     */
    private Bitmap wallpaper;
    /**
     * True when a file for this wallpaper exists; it decides whether the download or the apply
     * button shows, and the download task rewrites it.
     */
    private boolean wallpaperDownloaded;
    /**
     * Created during field initialization on the UI thread, so the runnables posted to it run on
     * the UI thread.
     */
    private Handler mUiHandler = new Handler();
    /**
     * One worker thread, so set and save tasks run one at a time in the order queued.
     */
    private ExecutorService mImageThreadPool = Executors.newFixedThreadPool(1);
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Request code matched in onRequestPermissionsResult to pick out the answer to this request.
     */
    private final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 103;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before setupView calls loadImage on the shared loader, so the loader is configured
        // before its first use.
        initImageLoader(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_preview_layout);

        Intent intent = getIntent();
        path = intent.getStringExtra("wallpaperUrl");
        wallpaperName = intent.getStringExtra("wallpaperName");
        // Uses the same name plus ".jpg" that downloadWallpaper saves under, so a wallpaper saved
        // earlier shows the apply button right away.
        if (BitmapUtils.isWallpaperExists(wallpaperName + ".jpg")) {
            wallpaperDownloaded = true;
        } else {
            wallpaperDownloaded = false;
        }
        setupView();
    }

    private void setupView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        // Decodes larger than the screen to leave room for zooming; the integer math multiplies
        // first, so a 1080x1920 screen gives 1620 by 3840.
        imageWidth = width * 3/2;
        imageHeight = height * 2;
        final ImageSize imageSize = new ImageSize(imageWidth, imageHeight);

        wallpaperImage = (PhotoView)findViewById(R.id.wallpaper_preview);

        // The full image is kept in neither the memory nor the disk cache, and RGB_565 uses two
        // bytes per pixel instead of four; IN_SAMPLE_INT lets the loader decode at a reduced
        // whole-number sample rate toward the target size.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.app_default_wallpaper_thumb)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .cacheInMemory(false)
                .cacheOnDisc(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Loading is asynchronous; the image view and the wallpaper field are filled in only when
        // the listener receives the bitmap.
        imageLoader.loadImage(path, imageSize, options
                , new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        wallpaperImage.setImageBitmap(loadedImage);
                        wallpaper = loadedImage;
                    }
                });

        // The attacher adds pinch zoom and panning to the photo view.
        mAttacher = new PhotoViewAttacher(wallpaperImage);
        mAttacher.setScaleType(ImageView.ScaleType.FIT_XY);

        FloatingActionMenu menuDown = (FloatingActionMenu) findViewById(R.id.menu_down);
        menus.add(menuDown);
        // Hidden without animation first, so the delayed showMenuButton call below can animate it
        // in.
        menuDown.hideMenuButton(false);
        
        // Reveal the menu buttons one after another
        int delay = 400;
        // The first menu appears after 400 ms and each next one 150 ms later; with one menu, only
        // the 400 ms post happens.
        for (final FloatingActionMenu menu : menus) {
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menu.showMenuButton(true);
                }
            }, delay);
            delay += 150;
        }
        fabDownload = (FloatingActionButton)findViewById(R.id.fab_download);
        fabApply = (FloatingActionButton)findViewById(R.id.fab_apply);
        fabBack = (FloatingActionButton)findViewById(R.id.fab_back);

        // Exactly one of download and apply is visible: a saved wallpaper offers apply, any other
        // offers download.
        if (wallpaperDownloaded) {
            fabDownload.setVisibility(View.GONE);
            fabApply.setVisibility(View.VISIBLE);
        } else {
            fabDownload.setVisibility(View.VISIBLE);
            fabApply.setVisibility(View.GONE);
        }

        // clickListener is a field initialized at construction, so it is already set here even
        // though it is declared further down.
        fabDownload.setOnClickListener(clickListener);
        fabApply.setOnClickListener(clickListener);
        fabBack.setOnClickListener(clickListener);
    }

    /**
     * Applies the in-memory bitmap as the system wallpaper, showing a progress dialog while the
     * blocking call runs on the worker thread.
     */
    private void setWallpaper() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(WallpaperPreviewActivity.this).title(
                getResources().getString(R.string.setting_wall_title)
        ).customView(R.layout.set_wallpaper_progress, false)
                .theme(Theme.LIGHT);
        final MaterialDialog dialog = builder.build();
        // The progress wheel comes from the custom layout given to the builder.
        final ProgressWheel wheel = (ProgressWheel)dialog.findViewById(R.id.progress_wheel);
        wheel.setBarColor(getResources().getColor(R.color.title_color));
        wheel.spin();

        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean set = false;
                try {
                    WallpaperManager wm = WallpaperManager.getInstance(WallpaperPreviewActivity.this);
                    // setBitmap blocks, which is why it runs on the worker thread; any exception
                    // leaves set false, and the failure message is shown.
                    wm.setBitmap(wallpaper);
                    set = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied into a final local so the inner runnable can capture it.
                final boolean wallpaperSet = set;
                // Views and dialogs must be touched on the UI thread, so the result is posted
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        dialog.dismiss();
                        Snackbar.make(wallpaperImage, getResources().getString(wallpaperSet ? R.string.setting_wall_success : R.string.setting_wall_failed), Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        });

        // This method itself runs on the UI thread, so the dismiss posted by the worker cannot run
        // before this show.
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued set and save tasks still finish; the pool's thread then ends.
        mImageThreadPool.shutdown();
    }

    /**
     * Shows the rationale with only an OK button; tapping it runs okListener, which makes the
     * actual permission request.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(WallpaperPreviewActivity.this)
                .setMessage(message)
                .setPositiveButton(getString(R.string.permission_dialog_ok), okListener)
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Reached only when the user grants write access after being asked.
                    downloadWallpaper();
                } else {
                    Toast.makeText(WallpaperPreviewActivity.this, getString(R.string.permission_downloadwallpaper_denied), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves the in-memory bitmap as wallpaperName.jpg under WALLPAPER_PATH and, on success, swaps
     * the download button for apply.
     */
    private void downloadWallpaper() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(WallpaperPreviewActivity.this).title(
                getResources().getString(R.string.downloading_wall_title)
        ).customView(R.layout.set_wallpaper_progress, false)
                .theme(Theme.LIGHT);
        final MaterialDialog dialog = builder.build();
        final ProgressWheel wheel = (ProgressWheel)dialog.findViewById(R.id.progress_wheel);
        wheel.setBarColor(getResources().getColor(R.color.title_color));
        wheel.spin();

        mImageThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    saveFile(wallpaper, wallpaperName + ".jpg");
                    // Written on the worker thread and read on the UI thread in the runnable
                    // posted below.
                    wallpaperDownloaded = true;
                } catch (Exception e) {
                    wallpaperDownloaded = false;
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wheel.stopSpinning();
                        dialog.dismiss();
                        if (wallpaperDownloaded) {
                            fabDownload.setVisibility(View.GONE);
                            fabApply.setVisibility(View.VISIBLE);
                            fabApply.setOnClickListener(clickListener);
                            Snackbar.make(wallpaperImage, getResources().getString(R.string.download_wallpaper_success), Snackbar.LENGTH_LONG).show();
                        } else {
                            fabDownload.setVisibility(View.VISIBLE);
                            fabApply.setVisibility(View.GONE);
                            Snackbar.make(wallpaperImage, getResources().getString(R.string.download_wallpaper_failed), Snackbar.LENGTH_LONG).show();
                        }
                    }
                });
            }
        });

        dialog.show();
    }

    /**
     * Writes bm as a JPEG to WALLPAPER_PATH/fileName, creating missing folders first; an
     * IOException from opening or writing reaches downloadWallpaper, which counts it as a failed
     * download.
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        File imageFile = new File(WALLPAPER_PATH + "/" + fileName);
        File parent = imageFile.getParentFile();
        if(parent != null && !parent.exists()){
            parent.mkdirs();
        }
        // A failure to create the file is only printed; if the file still cannot be opened, the
        // FileOutputStream below throws.
        if(!imageFile.exists()){
            try {
                imageFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Opening the stream truncates an existing file, so a new save replaces the earlier copy.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(imageFile));
        try {
            // Quality 30 out of 100 gives a small file at a visible loss of detail.
            bm.compress(Bitmap.CompressFormat.JPEG, 30, bos);
            bos.flush();
        } finally {
            bos.close();
        }
    }

    /**
     * Routes the three buttons by view id; download checks the write-storage permission first and,
     * if it is missing, asks for it, showing a rationale dialog first when the system says one is
     * due.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.fab_apply:
                    setWallpaper();
                    break;

                case R.id.fab_back:
                    finish();
                    break;

                case R.id.fab_download:
                    // Download starts at once only when the permission is already held; otherwise
                    // onRequestPermissionsResult starts it after a grant.
                    if (ContextCompat.checkSelfPermission(WallpaperPreviewActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(WallpaperPreviewActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showMessageOKCancel(WallpaperPreviewActivity.this.getString(R.string.permission_downloadwallpaper_explanation),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ActivityCompat.requestPermissions(WallpaperPreviewActivity.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                                        }
                                    });
                        } else {
                            ActivityCompat.requestPermissions(WallpaperPreviewActivity.this,
                                    new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                        }
                    } else {
                        downloadWallpaper();
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private static void initImageLoader(Context context) {
        // 10 * 1024 * 1024 = 10485760 bytes of disk cache.
        final int cacheSize = 10 * 1024 * 1024;
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context)
                        .diskCacheSize(cacheSize)
                        .build();

        // Configures the process-wide loader singleton that the imageLoader field refers to.
        ImageLoader.getInstance().init(config);
    }
}

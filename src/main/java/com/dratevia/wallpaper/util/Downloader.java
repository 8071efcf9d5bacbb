/*
 * Downloads a wallpaper's full picture into a file named by its id under the public Pictures
 * folder, then tells the user the outcome with a toast. Calls are chained: with keeps the
 * application context, load holds the wallpaper, and start copies it and runs save on a new
 * thread. The boolean result is posted back through MainThreadExecutor because the toast is shown
 * on the main thread. getFile is static so other code can find the saved file without a
 * Downloader.
 */
package com.dratevia.wallpaper.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.model.Wallpaper;
import com.internal.wallpaper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Saves a wallpaper's full picture in the public Pictures folder, under Constants.IMAGE_DIR:
 * Downloader.with(context).load(wallpaper).start().
 */
public class Downloader {

    private final Context context;
    private Wallpaper wallpaper;

    private Downloader(Context context) {
        // The application context is kept so a download that outlives its activity does not hold
        // that activity; the strings and the toast use it too.
        this.context = context.getApplicationContext();
    }

    public static Downloader with(Context context) {
        return new Downloader(context);
    }

    public Downloader load(Wallpaper wallpaper) {
        this.wallpaper = wallpaper;
        return this;
    }

    /**
     * The file the picture is written to, named after the wallpaper.
     */
    public static File getFile(Wallpaper wallpaper) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                Constants.IMAGE_DIR);
        // Example: a wallpaper with id w01 goes to Pictures/IMAGE_DIR/w01.jpg; a later download of
        // the same id opens the same file and overwrites it.
        return new File(dir, wallpaper.getId() + ".jpg");
    }

    /**
     * Fetches the picture on a background thread, then tells the user on the main thread where it
     * was saved, or that it failed.
     */
    public void start() {
        // Copied into a final local so the thread works on the wallpaper loaded when start ran,
        // even if load is called again afterwards.
        final Wallpaper item = wallpaper;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = getFile(item);
                final boolean saved = save(item.getPictureUrl(), file);
                MainThreadExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        String msg = saved
                                ? context.getString(R.string.download_saved, file.getAbsolutePath())
                                : context.getString(R.string.download_failed);
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    private static boolean save(String url, File file) {
        HttpURLConnection connection = null;
        try {
            connection = HttpUtil.openConnection(url);
            // Integer division keeps the hundreds digit: 200 or 206 give 2 and go on, 304 or 404
            // give 3 or 4 and return false before the file is touched.
            if (connection.getResponseCode() / 100 != 2) {
                return false;
            }
            // Makes the folder on first use; if it cannot be made, opening the file throws an
            // IOException that the catch below turns into false.
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                // read returns -1 at the end of the stream, so the loop stops on any count that is
                // not positive and writes only the bytes actually read.
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (IOException e) {
            Logger.error("download failed: " + e.getMessage());
            // Removes a partly written file so a failed copy leaves nothing at the path that
            // getFile reports.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a non-2xx code and the
                // failure path.
                connection.disconnect();
            }
        }
    }
}

// The app's start here, run by the README's start command and not part of the test suite: the host's
// part and no more. It starts the wallpaper API stand-in where the wallpaper.api setting points,
// lets Robolectric create the App from the manifest and launch MainActivity, waits until the Latest
// list shows, prints the cards' titles and writes a screenshot to target/screenshot.png.
package com.dratevia.wallpaper.stub;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dratevia.wallpaper.Constants;
import com.dratevia.wallpaper.activity.MainActivity;
import com.dratevia.wallpaper.adapter.PictureAdapter;
import com.dratevia.wallpaper.model.Wallpaper;
import com.internal.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        WallpaperApiStub api = new WallpaperApiStub(URI.create(Constants.API_HOST).getPort(), new File("stubs"));
        try (ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup()) {
            RecyclerView list = controller.get().findViewById(R.id.id_news_rv);
            long end = System.currentTimeMillis() + 20000;
            while (list.getAdapter() == null && System.currentTimeMillis() < end) {
                idle(100);
            }
            // The pictures arrive through the image loader's threads.
            for (int i = 0; i < 30; i++) {
                idle(100);
            }
            if (list.getAdapter() == null) {
                throw new AssertionError("the Latest list did not show");
            }
            for (Wallpaper wallpaper : ((PictureAdapter) list.getAdapter()).getPictures()) {
                System.out.println("card: " + wallpaper.getNickName());
            }
            View screen = controller.get().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File file = new File("target/screenshot.png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath());
        } finally {
            api.stop();
        }
    }

    private static void idle(long millis) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }
}

/*
 * Runs the app from its launcher intent and saves a PNG of each screen it reaches. Each pass
 * builds the activity named by the current intent and advances the main looper four seconds so
 * timed steps such as the splash handoff run. It then draws the decor view to a bitmap, writes it
 * to a file, and follows the next started activity. The loop stops when no activity is started or
 * after ten screens.
 */
package telvalin.easyscroller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher would, on Robolectric: resolves the launcher activity from the
 * manifest, lets the splash pass, follows each activity that is started and saves each screen it
 * reaches as target/screens/NN-Activity.png. Run it with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Running async tasks inline makes background loading finish before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; next != null && screen <= 10; screen++) {
            // Fails with ClassNotFoundException or ClassCastException if the component is not an
            // Activity class on the test classpath.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(4));
            System.out.println("Screen " + screen + ": " + type.getName());
            View decor = activity.getWindow().getDecorView();
            // A decor view that was never laid out has zero width and would make createBitmap
            // throw, so such a screen is only logged.
            if (decor.getWidth() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                decor.draw(new Canvas(bitmap));
                // The two-digit index keeps the files in order, for example
                // 01-SplashScreenActivity.png.
                try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", screen, type.getSimpleName())))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // Only the first activity this screen started is followed; any others stay in the
            // queue.
            next = shadowOf(app).getNextStartedActivity();
        }
    }
}

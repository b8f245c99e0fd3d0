/*
 * The start: plays the host's part for the app under Robolectric. It serves the sample data with
 * the feed stand-in, starts the launcher activity that the manifest names, lets the splash screen
 * load everything and open the dashboard, then saves a picture of the dashboard and prints its
 * path. Run it with: mvn -q test -Dtest=AppStart
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        FeedServer server = FeedServer.startWithSampleData();
        try {
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = launch(activityOf(launcher), launcher);
            Intent next = runUntil(() -> shadowOf(splash).getNextStartedActivity());
            Activity dashboard = launch(activityOf(next), next);
            int place = dashboard.getResources().getIdentifier("activity_dashboard_table_place", "id", dashboard.getPackageName());
            runUntil(() -> ((TextView) dashboard.findViewById(place)).length() > 0 ? true : null);
            // Lets the pictures arrive: their loader hands them over after a delay on the app's clock.
            for (int i = 0; i < 10; i++) {
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            }

            View screen = dashboard.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            File picture = new File("target/dashboard.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Dashboard picture: " + picture);
        } finally {
            server.stop();
        }
    }

    private static Class<? extends Activity> activityOf(Intent intent) throws ClassNotFoundException {
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    public static <A extends Activity> A launch(Class<A> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main looper, letting background work go on, until supplier gives a value. */
    public static <T> T runUntil(Supplier<T> supplier) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            T value = supplier.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        throw new AssertionError("the app did not get there in time");
    }
}

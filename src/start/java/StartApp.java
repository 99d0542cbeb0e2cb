import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.BindException;

import stubserver.AppServer;

/**
 * Starts the app as its user does: the manifest's launcher activity, under Robolectric, with the
 * app's server stand-in on port 3056. Each screen that a screen opens is started in turn, until one
 * opens no other for a few seconds. That screen's name and texts are printed, and its picture is
 * saved as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppServer server = null;
        try {
            // BindException means the port is taken; the run goes on against whatever answers
            // there and leaves it running.
            server = AppServer.start(AppServer.DEFAULT_PORT);
        } catch (BindException e) {
            System.out.println("An app server already answers on port " + AppServer.DEFAULT_PORT);
        }
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            System.out.println("Starting " + intent.getComponent().getShortClassName());
            // setup runs create, start, postCreate, resume and visible, so the screen is laid out
            // before it is checked.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // The loop ends when a screen opens no other within the wait; only the last screen is
            // kept.
            intent = nextScreen(activity);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
        // Only a server this run started is stopped.
        if (server != null) {
            server.stop();
        }
    }

    // The next screen that the activity starts within a few seconds, or null.
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        // 100 tries with 50 ms sleeps: about 5 seconds, plus the time spent idling.
        for (int i = 0; i < 100; i++) {
            // Runs the tasks queued on the main looper, so starts that were posted take place.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity takes the intent off the list; one without a component, such
            // as an implicit one, is dropped.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void printTexts(View view) {
        // Hidden and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

/*
 * Runs the app's start sequence under Robolectric with native graphics. It starts the stub server,
 * sets up the welcome activity and lets the main looper run. It then waits for the activity the
 * splash starts and builds HomeActivity from that intent. Each stage is printed with its visible
 * texts and saved as a PNG under target/screens: the splash, then Home before and after
 * showContent.
 */
package cc.appmaker.A1204;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;

import com.obnerel.android.media.models.home.HomeActivity;
import com.obnerel.android.media.models.welcome.ActivityWelcome;

import stubserver.StubServer;

/**
 * The start command (see README): boots the manifest's application and launcher under Robolectric
 * against the replacement server, follows the splash into Home, and prints and saves each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StubServer.ensureStarted();
		Activity welcome = Robolectric.buildActivity(ActivityWelcome.class).setup().get();
		Screens.settle(1000);
		show("splash", welcome);
		// Returns null when nothing was started within ten seconds; the run then prints a note and
		// ends without failing.
		Intent next = Screens.nextStarted(welcome, 10000);
		if (next == null) {
			System.out.println("The splash opened nothing.");
			return;
		}
		// Home is built from the intent the splash started, so it receives whatever extras the
		// splash put in it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		Screens.settle(4000);
		show("home-menu", home);
		home.showContent();
		Screens.settle(2000);
		show("home", home);
	}

	private static void show(String name, Activity activity) throws Exception {
		File png = Screens.screenshot(activity, new File("target/screens/" + name + ".png"));
		System.out.println("== " + name + ": " + activity.getClass().getName());
		System.out.println(Screens.visibleTexts(activity.getWindow().getDecorView()));
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

}

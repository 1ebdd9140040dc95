/*
 * Robolectric tests for the launcher. launch serves stubs/other-apps.json over HTTP on a loopback
 * port, points Glob.Apps_Url at it and starts whichever activity the package's launch intent
 * names. With serve false the server is stopped first, so the download fails. One test prints the
 * button labels and checks each colour's number and started screen; the other checks what the load
 * puts in the static lists, and that a failed load leaves them empty.
 */
package ri.mega.hologramkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	/**
	 * Starts the app as its launcher icon does, with stubs/other-apps.json served on a loopback port, or with
	 * nothing listening there.
	 */
	static Activity launch(boolean serve) throws Exception {
		// Running tasks on the calling thread lets the download finish during setup, so the lists
		// are filled when launch returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The static lists outlive a launch; clearing them lets an empty result show a failed load
		// rather than leftovers.
		Splash.List_Exit.clear();
		Splash.List_Data.clear();
		byte[] body = Files.readAllBytes(Paths.get("stubs/other-apps.json"));
		// Port 0 lets the system pick a free port, read back below to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// The context "/" answers every path, including /apps.json, with the same 200 body.
		server.createContext("/", x -> {
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		Glob.Apps_Url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/apps.json";
		// A stopped server leaves the URL pointing at a closed port, so the connection fails and
		// the task yields null.
		if (!serve) server.stop(0);
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ri.mega.hologramkeyboard");
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} finally {
			// Runs even if setup throws; by this point the load has already finished.
			server.stop(0);
		}
	}

	/** The README's start: prints what the launcher shows, then picks each colour. */
	@Test
	public void start() throws Exception {
		Activity splash = launch(true);
		int[] ids = {R.id.btnred, R.id.btnblue, R.id.btngreen};
		StringBuilder shown = new StringBuilder(splash.getClass().getSimpleName() + " shows:");
		for (int id : ids) shown.append(" [").append(((TextView) splash.findViewById(id)).getText()).append("]");
		System.out.println(shown + "; other apps for Exit: " + Splash.List_Exit.size());
		for (int i = 0; i < ids.length; i++) {
			splash.findViewById(ids[i]).performClick();
			// Buttons store 1, 2 and 3 in order, so index i maps to i + 1.
			assertEquals(i + 1, Glob.position);
			// Each call removes one started intent, so every click is checked on its own.
			assertEquals(CameraActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** The served JSON fills both lists; an unreachable URL leaves them empty and the app goes on. */
	@Test
	public void loadsOtherApps() throws Exception {
		launch(true);
		assertEquals(2, Splash.List_Exit.size());
		assertEquals("Sample App Two", Splash.List_Exit.get(1).get(Splash.TAG_NAME));
		assertEquals("https://example.com/app-two", Splash.List_Exit.get(1).get(Splash.TAG_LINK));
		assertEquals("https://example.com/developer", Splash.List_Data.get(0).get(Splash.TAG_ACCOUNT_LINK));

		Activity splash = launch(false);
		// Empty because launch cleared the lists and the failed load assigned nothing.
		assertTrue(Splash.List_Exit.isEmpty() && Splash.List_Data.isEmpty());
		assertTrue(!splash.isFinishing());
	}
}

/*
 * Robolectric tests for the Exit screen, which each test reaches the way a user does. A test
 * launches the app through SplashTest.launch, with the JSON served or with nothing listening,
 * presses Back on the launcher and builds Exit from the intent the launcher started. They check
 * the app list against the fallback layout, that a row opens its link, the Yes and No buttons, and
 * the more-apps button with and without a network.
 */
package ri.mega.hologramkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	/** Back on the launcher, with the sample's two apps loaded or with none. */
	static Exit open(boolean apps) throws Exception {
		// launch clears both static lists first, so each call starts from only what this load
		// brings.
		Activity splash = SplashTest.launch(apps);
		splash.onBackPressed();
		// Building from the started intent gives Exit exactly what the launcher's Back produced.
		return Robolectric.buildActivity(Exit.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/** The apps replace the fallback layout, or the fallback shows alone; Back is ignored. */
	@Test
	public void listOrFallback() throws Exception {
		Exit exit = open(true);
		ListView list = (ListView) exit.findViewById(R.id.list_exit);
		// Two rows because the served exit array has two entries; index 1 is the second, "Sample
		// App Two".
		assertEquals(2, list.getChildCount());
		assertEquals("Sample App Two", ((TextView) list.getChildAt(1).findViewById(R.id.appname1)).getText().toString());
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, exit.findViewById(R.id.ll_exit).getVisibility());
		exit.onBackPressed();
		// Back on Exit leaves it running rather than finishing.
		assertFalse(exit.isFinishing());

		// With nothing served both lists stay empty, so the list hides and the fallback layout
		// shows.
		exit = open(false);
		assertEquals(View.GONE, exit.findViewById(R.id.list_exit).getVisibility());
		assertEquals(View.VISIBLE, exit.findViewById(R.id.ll_exit).getVisibility());
	}

	/** A row opens that app's link. */
	@Test
	public void tapOpensLink() throws Exception {
		Exit exit = open(true);
		ListView list = (ListView) exit.findViewById(R.id.list_exit);
		// Position 1 selects the second row, whose link is checked below.
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent intent = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/app-two", intent.getDataString());
	}

	/** Yes closes the app; No tells "ACTION_CLOSE" and closes Exit alone. */
	@Test
	public void yesAndNo() throws Exception {
		Exit exit = open(true);
		exit.findViewById(R.id.btnyes).performClick();
		assertTrue(exit.isFinishing());
		// Yes finishes without sending any broadcast, in contrast to No below.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		exit = open(true);
		exit.findViewById(R.id.btnno).performClick();
		assertTrue(exit.isFinishing());
		assertEquals("ACTION_CLOSE", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	/** Online, the account link of List_Data's first entry; offline, a toast and nothing opened. */
	@Test
	public void moreApps() throws Exception {
		Exit exit = open(true);
		exit.findViewById(R.id.btnmore).performClick();
		Intent intent = shadowOf(exit).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/developer", intent.getDataString());

		// Clearing the active network makes the device look offline to Exit.
		shadowOf((ConnectivityManager) exit.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		exit.findViewById(R.id.btnmore).performClick();
		assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity already removed the first click's intent, so null here means the
		// offline click started nothing.
		assertNull(shadowOf(exit).getNextStartedActivity());
	}
}

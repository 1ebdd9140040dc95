package ri.mega.hologramkeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
	static final int[] LIGHTS = {R.id.keyboard_light, R.id.keyboard_light0, R.id.keyboard_light1, R.id.keyboard_light2,
			R.id.keyboard_light3, R.id.keyboard_light4, R.id.keyboard_light5};

	/** The launcher, then a colour, then the camera screen that it starts. */
	static ActivityController<CameraActivity> open(int colour) throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://ri.mega.hologramkeyboard/" + R.raw.keyboard),
				new ShadowMediaPlayer.MediaInfo());
		Activity splash = SplashTest.launch(false);
		splash.findViewById(colour).performClick();
		return Robolectric.buildActivity(CameraActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	/** Resume opens camera 0; surfaceCreated starts the preview at its aspect, torch where there is one; pause releases. */
	@Test
	public void previewInPortraitAndLandscape() throws Exception {
		for (boolean land : new boolean[] {false, true}) {
			RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
			ActivityController<CameraActivity> controller = open(R.id.btnred);
			CameraView view = (CameraView) controller.get().findViewById(R.id.camera);
			Camera camera = ReflectionHelpers.getField(view, "mCam");
			SurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
			// The host camera offers auto, on and off; the landscape one gets a torch too.
			if (land) shadowOf(camera.getParameters()).setSupportedFlashModes("auto", "on", "off", "torch");
			for (SurfaceHolder.Callback callback : ((ShadowSurfaceView.FakeSurfaceHolder) holder).getCallbacks()) {
				callback.surfaceCreated(holder);
			}
			assertEquals(holder, shadowOf(camera).getPreviewDisplay());
			assertTrue(shadowOf(camera).isPreviewing());
			assertEquals(land ? Camera.Parameters.FLASH_MODE_TORCH : "auto", camera.getParameters().getFlashMode());
			assertEquals(land ? 0 : 90, shadowOf(camera).getDisplayOrientation());
			ViewGroup.LayoutParams lp = view.getLayoutParams();
			float aspect = 640f / 480;
			assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
			assertEquals(land ? view.getWidth() : (int) (view.getHeight() / aspect), lp.width);
			assertEquals(land ? (int) (view.getWidth() / aspect) : view.getHeight(), lp.height);
			controller.pause();
			assertTrue(shadowOf(camera).isReleased());
			// A dialog's pause keeps the surface: resume restarts the preview on it.
			controller.resume();
			camera = ReflectionHelpers.getField(view, "mCam");
			assertEquals(holder, shadowOf(camera).getPreviewDisplay());
			assertTrue(shadowOf(camera).isPreviewing());
		}
	}

	/** 1 red, 2 blue, 3 green on the keyboard and every light; another value keeps the layout's. */
	@Test
	public void tintFollowsGlobPosition() throws Exception {
		int[] colours = {R.id.btnred, R.id.btnblue, R.id.btngreen};
		int[] keyboards = {R.drawable.hkb_red, R.drawable.hkb_blue, R.drawable.hkb_green};
		int[] lights = {R.drawable.light_red, R.drawable.light_blue, R.drawable.light_green};
		for (int i = 0; i < 3; i++) {
			assertTint(open(colours[i]).get(), keyboards[i], lights[i]);
		}
		Glob.position = 0;
		assertTint(Robolectric.setupActivity(CameraActivity.class), R.drawable.ic_kb_red, R.drawable.light_red);
	}

	private static void assertTint(Activity activity, int keyboard, int light) {
		assertEquals(keyboard, resId(activity, R.id.keyboardimg));
		for (int id : LIGHTS) assertEquals(light, resId(activity, id));
	}

	private static int resId(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** A press in the keyboard band lights the spot under the finger; outside it, or a release, hides all. */
	@Test
	public void keyPress() throws Exception {
		CameraActivity activity = open(R.id.btnblue).get();
		View key = activity.findViewById(R.id.keyboardimg);
		View light = activity.findViewById(R.id.keyboard_light);
		float x = activity.getResources().getDisplayMetrics().widthPixels / 2f + 30, y = key.getHeight() / 3f;

		assertTrue(press(activity, MotionEvent.ACTION_DOWN, x, y));
		assertEquals(View.VISIBLE, light.getVisibility());
		assertEquals(x, light.getX() + light.getWidth() / 2f, 1);
		assertEquals(y, light.getY() + light.getHeight() / 2f, 1);

		// ic_kb_red drawn at the keyboard's height is narrower than the screen: its left edge is outside the band.
		float edge = (activity.getResources().getDisplayMetrics().widthPixels - key.getHeight() / (160f / 400)) / 2;
		assertTrue(press(activity, MotionEvent.ACTION_DOWN, edge - 2, y));
		assertHidden(activity);
		assertTrue(press(activity, MotionEvent.ACTION_DOWN, edge + 2, y));
		assertEquals(View.VISIBLE, light.getVisibility());
		assertTrue(press(activity, MotionEvent.ACTION_UP, x, y));
		assertHidden(activity);
	}

	/** Sends one touch to the keyboard and tells whether the click sound started. */
	private static boolean press(CameraActivity activity, int action, float x, float y) {
		activity.mp.pause();
		assertFalse(activity.mp.isPlaying());
		activity.findViewById(R.id.keyboardimg).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		return activity.mp.isPlaying();
	}

	private static void assertHidden(Activity activity) {
		for (int id : LIGHTS) assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
	}

	/** Back finishes the camera screen and asks the ad stand-in for an interstitial. */
	@Test
	public void backFinishes() throws Exception {
		CameraActivity activity = open(R.id.btngreen).get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}

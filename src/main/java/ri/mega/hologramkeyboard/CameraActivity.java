/*
 * Shows a live camera preview behind a keyboard picture whose colour follows Glob.position (1 red,
 * 2 blue, 3 green). A touch on the keyboard moves a glow image to the finger and plays a click
 * sound. onCreate sets up the CameraView and measures the screen and keyboard bitmap, and the
 * touch listener reads those values. Resume and pause are passed on to the camera so it is held
 * only while the screen is active. A back press closes the screen and asks for an interstitial ad,
 * which is shown once it has loaded.
 */
package ri.mega.hologramkeyboard;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class CameraActivity extends Activity implements CameraView.CameraViewCallback{

	private CameraView camera;
	/**
	 * Full screen size in pixels, read once in onCreate and used to centre the accepted touch
	 * band.
	 */
	private int displayW, displayH;
	private float keyboardRatio;
	/**
	 * Click sound created from a raw resource in onCreate, played on each press and release, and
	 * released in onDestroy.
	 */
	MediaPlayer mp;
	ImageView iv_light, iv_light0, iv_light1, iv_light2, iv_light3, iv_light4, iv_light5,key_image;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_activity);	
		// One player serves every touch, so a fast second tap restarts or continues the same sound
		// rather than layering a new one.
		mp=MediaPlayer.create(this, R.raw.keyboard);
		camera = (CameraView)findViewById(R.id.camera);
		// open() runs before setCallback and before onResume has opened a camera, so the preview
		// itself starts later from onResume or from the surface callback.
		camera.open();
		camera.setCallback(this);
		
		iv_light = (ImageView) findViewById(R.id.keyboard_light);
		iv_light0 = (ImageView) findViewById(R.id.keyboard_light0);
		iv_light1 = (ImageView) findViewById(R.id.keyboard_light1);
		iv_light2 = (ImageView) findViewById(R.id.keyboard_light2);
		iv_light3 = (ImageView) findViewById(R.id.keyboard_light3);
		iv_light4 = (ImageView) findViewById(R.id.keyboard_light4);
		iv_light5 = (ImageView) findViewById(R.id.keyboard_light5);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        displayH = displaymetrics.heightPixels;
        displayW = displaymetrics.widthPixels;
        Log.d("", "display: "+displayW+" "+displayH);
        
        key_image = (ImageView) findViewById(R.id.keyboardimg);
        
        // Any value other than 1, 2 or 3 leaves the lights and keyboard with whatever images the
        // layout gives them.
        if(Glob.position == 1){
        	
        	iv_light.setImageResource(R.drawable.light_red);
        	iv_light0.setImageResource(R.drawable.light_red);
        	iv_light1.setImageResource(R.drawable.light_red);
        	iv_light2.setImageResource(R.drawable.light_red);
        	iv_light3.setImageResource(R.drawable.light_red);
        	iv_light4.setImageResource(R.drawable.light_red);
        	iv_light5.setImageResource(R.drawable.light_red);
        	
        	key_image.setImageResource(R.drawable.hkb_red);
        	
        	showCam(R.drawable.ic_kb_red1,R.drawable.light_red);
        	 
        }
        else if(Glob.position == 2){
        	 
        	iv_light.setImageResource(R.drawable.light_blue);
        	iv_light0.setImageResource(R.drawable.light_blue);
        	iv_light1.setImageResource(R.drawable.light_blue);
        	iv_light2.setImageResource(R.drawable.light_blue);
        	iv_light3.setImageResource(R.drawable.light_blue);
        	iv_light4.setImageResource(R.drawable.light_blue);
        	iv_light5.setImageResource(R.drawable.light_blue);
        	
        	key_image.setImageResource(R.drawable.hkb_blue);
        	
        	showCam(R.drawable.ic_kb_blue1,R.drawable.light_blue);
        	
        }
        else if(Glob.position == 3){
	       	 
        	iv_light.setImageResource(R.drawable.light_green);
        	iv_light0.setImageResource(R.drawable.light_green);
        	iv_light1.setImageResource(R.drawable.light_green);
        	iv_light2.setImageResource(R.drawable.light_green);
        	iv_light3.setImageResource(R.drawable.light_green);
        	iv_light4.setImageResource(R.drawable.light_green);
        	iv_light5.setImageResource(R.drawable.light_green);
        	
        	key_image.setImageResource(R.drawable.hkb_green);
        	
        	showCam(R.drawable.ic_kb_green1,R.drawable.light_green);
        	
        	
       }
        
        // The listener reads displayW and keyboardRatio when a touch arrives, so both must be set
        // before the first touch, which onCreate does.
        key_image.setOnTouchListener(new KeyboardTouchListener());
        
        BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_kb_red);
		// keyboardRatio is height divided by width of the red keyboard bitmap, whichever colour is shown.
		// Dividing a view height by it gives the width the keyboard takes when drawn at that
		// height.
		keyboardRatio = (float)bd.getBitmap().getHeight()/bd.getBitmap().getWidth();
		
		
	}	
	
	private void showCam(int keyboard, int light) {
		
	}

	@Override
	public void onResume() {
		super.onResume();
        if( camera != null) camera.onResume();
	}

	@Override
	public void onDestroy()
	{
	    super.onDestroy();
	    mp.release();
		
	}

	@Override
	public void onPause()
	{
	    super.onPause();
	    if( camera != null) camera.onPause();	    
	}
    
    @Override
	protected void onStart()
	{
	    super.onStart();
	}
	
	@Override
	protected void onStop()
	{
	    super.onStop();
	}

	@Override
	public void OnShot(Bitmap bitmap) {
				
	}	

	public class KeyboardTouchListener implements View.OnTouchListener{

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			float x = event.getX();
			float y = event.getY();
			
			// Logs the id of the pointer that caused this event.
			Log.d("pointerid",Integer.toString(event.getPointerId(event.getActionIndex())));

			// getAction() is not masked, so only the first finger down and the last finger up
			// match these cases; moves and extra pointers fall through and are still consumed.
			switch( event.getAction()){
			
			case MotionEvent.ACTION_DOWN:
				
				// Accepts x only inside a band centred on the screen width, as wide as the
				// keyboard drawn at the view's height. Example: displayW 1080, view height 400,
				// keyboardRatio 0.5 gives width 800 and accepts 140 < x < 940.
				if (x > (displayW-v.getHeight()/keyboardRatio)/2 && x < (displayW-v.getHeight()/keyboardRatio)/2 + v.getHeight()/keyboardRatio)
				{
					findViewById(R.id.keyboard_light).setVisibility(View.VISIBLE);
				        
					// Shifts the light by half its own width and height so its centre sits on the
					// touch point.
					findViewById(R.id.keyboard_light).setX(x-findViewById(R.id.keyboard_light).getWidth()/2);
					findViewById(R.id.keyboard_light).setY(y-findViewById(R.id.keyboard_light).getHeight()/2);
					mp.start();
					break;
				}
				// a touch outside the keyboard area is handled like a release
				
			case MotionEvent.ACTION_UP:
				// Hides the moving light and all six fixed lights, and the sound plays again on
				// release.
				findViewById(R.id.keyboard_light).setVisibility(View.INVISIBLE);
				
				findViewById(R.id.keyboard_light0).setVisibility(View.INVISIBLE);
				findViewById(R.id.keyboard_light1).setVisibility(View.INVISIBLE);
				findViewById(R.id.keyboard_light2).setVisibility(View.INVISIBLE);
				findViewById(R.id.keyboard_light3).setVisibility(View.INVISIBLE);
				findViewById(R.id.keyboard_light4).setVisibility(View.INVISIBLE);
				findViewById(R.id.keyboard_light5).setVisibility(View.INVISIBLE);
			    mp.start();
				break;
				
			}
			// Returning true claims the gesture, which is what lets the matching ACTION_UP reach
			// this listener.
			return true;
		}
		
	}
	
	/**
	 * The activity is finished first, and the ad object created from it shows itself later if
	 * loading succeeds.
	 */
	@Override
	public void onBackPressed() {
		finish();

		final InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(Glob.Interstitial);
		// The emulator and the listed hashed device id are marked as test devices, so requests
		// from them get test ads.
		AdRequest adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE")
		.build();
		
		interstitialAd.loadAd(adRequest);
		
		// Loading is asynchronous, so right after loadAd this check normally fails and the
		// listener below does the showing.
		if (interstitialAd.isLoaded()) {
		interstitialAd.show();
		}

		interstitialAd.setAdListener(new AdListener() {
		@Override
		public void onAdLoaded() {
		

		// Shows the ad as soon as it finishes loading, even though the activity has already been
		// finished.
		if (interstitialAd.isLoaded()) {
		interstitialAd.show();
		}
		}
		
		@Override
		public void onAdFailedToLoad (int errorCode){

		}

		});
		// Runs the default back handling after the ad request has been started.
		super.onBackPressed();
	}
}

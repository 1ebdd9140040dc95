/*
 * Camera preview surface built on android.hardware.Camera. It opens and releases the camera, sizes
 * itself to the preview's aspect ratio and turns on the torch where one is supported. While the
 * screenshot flag is set, it turns the next preview frame into a rotated, view-sized Bitmap and
 * passes it to the callback. onResume opens the camera and onPause releases it. surfaceCreated
 * does the preview setup and runs both from the holder callback and directly, with the set flag
 * recording whether a sized surface exists.
 */
package ri.mega.hologramkeyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CameraView extends SurfaceView implements Camera.PreviewCallback, SurfaceHolder.Callback{
	/**
	 * Null whenever no camera is held; onPause and resumeCamera release and null it, and a failed
	 * open leaves it null.
	 */
	private Camera mCam;
    private SurfaceHolder mCamSH;
    /**
     * Id passed to Camera.open; onPreviewFrame also branches on it.
     */
    private int currentCameraId=0;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * One-shot flag: onPreviewFrame clears it before converting, so each time it is set only one
     * frame is captured.
     */
    private boolean screenshot=false;
    /**
     * Last captured frame, already rotated and scaled to this view when the view has a size.
     */
    public Bitmap cam_bmp=null;
    private boolean isFlashOn;
    private CameraViewCallback callback=null;
	private Camera.Parameters parameter;
	/**
	 * True after surfaceCreated has sized the view with a camera, false after surfaceDestroyed;
	 * onResume restarts the preview only when it is true.
	 */
	private boolean set=false;
	private int layoutWidth;
	private int layoutHeight;

    public interface CameraViewCallback{
    	public void OnShot(Bitmap bitmap);
    }
	
	public CameraView(Context context) {
		super(context);
		init(null, 0);
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CameraView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
			
		mCamSH=this.getHolder();
        mCamSH.addCallback(this);
        // Push buffers are required for camera preview on platform versions before 3.0, and later
        // versions ignore this call.
        mCamSH.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        this.setKeepScreenOn(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	public void setCallback(CameraActivity callback){
		this.callback=callback;
	}
	
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Runs for every preview frame because surfaceCreated registers this view as the preview
		// callback, but it does work only while screenshot is set.
		if(screenshot){

			screenshot=false;
        	Camera.Parameters parameters=camera.getParameters();
        	int width=parameters.getPreviewSize().width;
        	int height=parameters.getPreviewSize().height;
        	
        	ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        	Rect rect = new Rect(0, 0, width, height);
        	// BitmapFactory cannot read raw NV21 data, so the frame is first compressed to a JPEG
        	// at quality 100 and then decoded.
        	YuvImage yuvimage=new YuvImage(data, ImageFormat.NV21, width, height, null);
        	yuvimage.compressToJpeg(rect, 100, outstr);
        	// RGB_565 uses two bytes per pixel instead of four, which halves the memory of each
        	// captured frame.
        	options.inPreferredConfig = Bitmap.Config.RGB_565;
        	if(currentCameraId==0)
        		cam_bmp=RotateBitmap(BitmapFactory.decodeByteArray(outstr.toByteArray(), 0, outstr.size(),options),90,false);
        	else
        		cam_bmp=RotateBitmap(BitmapFactory.decodeByteArray(outstr.toByteArray(), 0, outstr.size(),options),90,true);
        	
        	// Skipped before layout, when the view still has zero size; otherwise a 640x480 frame,
        	// rotated to 480x640, is stretched to the view's size, such as 720x960.
        	if(getWidth()>0 && getHeight()>0){
        		cam_bmp=Bitmap.createScaledBitmap(cam_bmp, getWidth(), getHeight(), false);	
        	}

        	if(callback!=null && cam_bmp!=null)
        		callback.OnShot(cam_bmp);	
		}
	}
		
	/**
	 * Rotates about the origin, and createBitmap then moves the result back into positive
	 * coordinates, so a 640x480 source at 90 degrees becomes 480x640. The last argument turns on
	 * filtering.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle,boolean flip)
	{
	    Matrix matrix = new Matrix();
	    matrix.postRotate(angle);
	
	    return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	
	public void onPause() {

        if (mCam != null) {

            // Clearing the callback and stopping the preview before release keeps any further
            // frame from arriving for a released camera.
            mCam.setPreviewCallback(null);
            mCam.stopPreview();
            mCam.release();
            mCam = null;

        }

    }
    public void onResume() {
    	
       	try{
    		// If the camera is busy or cannot be opened, the exception is dropped and mCam stays
    		// null, so the setup in surfaceCreated skips all camera work.
    		mCam = Camera.open(currentCameraId);
    	    }catch (Exception e) {
    	    }
    	
       	// A surface that outlived the pause gets no new surfaceCreated, so the preview restarts here.
       	if(set) surfaceCreated();
    }
	public void open(){
		
		// With no camera held yet, this only reaches the torch check at the end of surfaceCreated
		// and returns.
		surfaceCreated();
	}
	
	public void resumeCamera() {
		
		if (mCam != null) {
            mCam.setPreviewCallback(null);
            mCam.stopPreview();
            mCam.release();
            mCam = null;
        }
		
		// Keeps id 0 and maps any other id to 1.
		if (currentCameraId == 0) {
            currentCameraId =0;
        } else {
            currentCameraId = 1;
        }
		
		try{
    		mCam = Camera.open(currentCameraId);
    	    }catch (Exception e) {
    	    }
		
		surfaceCreated();
	}
	
	private void surfaceCreated() {
		surfaceCreated(mCamSH);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
    	try{
			 if(mCam!= null) {
    	           
	    		mCam.setPreviewDisplay(mCamSH);
				 mCam.setPreviewCallback(this);
				    
				 Camera.Parameters p = mCam.getParameters();
				
				 // A camera without a torch refuses the whole setParameters call.
				 if(p.getSupportedFlashModes()!=null && p.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH))
				 p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    	        
				 mCam.setParameters(p);
	    		
	    		mCam.startPreview();
    	    }
		 }catch(IOException e){
    		 e.printStackTrace();
    	 }
    	 
    	// Runs only with a camera held; the IOException from setPreviewDisplay is caught above, so
    	// sizing still happens when attaching fails.
    	if (mCam != null) {
    	    
			Camera.Size previewSize = mCam.getParameters().getPreviewSize();
			float aspect = (float)previewSize.width / previewSize.height;
			
			int previewSurfaceWidth = this.getWidth();
			int previewSurfaceHeight = this.getHeight();
			
			set=true;
			if(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
			    
			    // portrait
			    
			    mCam.setDisplayOrientation(90);
			    layoutHeight =  previewSurfaceHeight;
			    // The sensor image is landscape, so in portrait the width is the height divided by
			    // the aspect: a 1280x720 preview gives an aspect of about 1.778, and a height of
			    // 1920 gives a width of 1080.
			    layoutWidth = (int) (previewSurfaceHeight / aspect);
			    
			    
			} 
			else {
			    
			    // landscape
			    
			    mCam.setDisplayOrientation(0);
			    layoutWidth = previewSurfaceWidth;
			    // In landscape the view keeps its width, so a width of 1920 at an aspect of about
			    // 1.778 gives a height of 1080.
			    layoutHeight = (int) (previewSurfaceWidth / aspect);
			    
			}
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
			lp.topMargin=0;
			lp.bottomMargin=0;
			
			// Fixes the surface buffer to the computed size so it matches the new layout params.
			this.getHolder().setFixedSize(layoutWidth, layoutHeight);
			
			this.setLayoutParams(lp);
			
			Log.d("eee", "set size "+layoutWidth+"x"+layoutHeight);
			mCam.startPreview();
    	}

		if (!this.isFlashOn) {
			if (mCam == null || parameter == null) {
				return;
			}

			parameter = mCam.getParameters();
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCam.setParameters(parameter);
			mCam.startPreview();
			this.isFlashOn=true;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Clears the flag so that onResume does not restart a preview on a surface that no longer
		// exists; the holder calls surfaceCreated again when a new surface appears.
		set=false;
	}
}

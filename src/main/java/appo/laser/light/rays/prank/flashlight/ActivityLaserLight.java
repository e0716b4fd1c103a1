/*
 * Shows a laser screen while a button is held down: on press it swaps the button image, starts a
 * repeating vibration, plays a looping sound unless muted, and blinks the camera torch on a timer.
 * Releasing the button undoes each of these. At creation the camera is opened once to look for
 * flash modes, and if there are none the blinking is turned off for the life of the activity.
 * mCamera and timer are shared by the timer task, reConnectCamera and releaseCamera.
 * reConnectCamera must run before the torch is driven, because flashOn and flashOff do nothing
 * while mCamera is null.
 */
package appo.laser.light.rays.prank.flashlight;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import appo.laser.light.rays.prank.flashlight.ads.AdEngManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActivityLaserLight extends Activity
{

	/**
	 * Sound state: 0 means sound on and 1 means muted. The sound button toggles it and the laser
	 * press reads it.
	 */
	int countbutton = 0;
	Button btn_laser, btn_soundoff;

	private Camera mCamera;
	SurfaceTexture mPreviewTexture;

	MediaPlayer player1;

	public static View view;
	/**
	 * Color code, where 1 is blue, 2 red, 3 pink and 4 green. LaserLightMode sets it, and any
	 * other value leaves the button background unchanged.
	 */
	public static int colorname = 1;

	private ArrayList<DjFlashModelClass> djFlashlight;

	/**
	 * Starts at -1 so that the first increment in the timer task selects entry 0. It is not reset
	 * between presses, so a new press carries on the pattern where the last one stopped.
	 */
	int counter = -1;
	/**
	 * Starts at 0, so the first tick always sees the current time at or past it and turns the
	 * torch on at once.
	 */
	long blinkOnTime = 0;
	long blinkOffTime = 0;

	private Timer timer;

	/**
	 * Set to false only by showWarningMsg. While false, a press never starts the blink timer and a
	 * release never touches the camera.
	 */
	private boolean blinkingflash = true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.laserbeam);

		ImageView laserImage = findViewById(R.id.laservvvv);
		Button btnmodes = findViewById(R.id.buttonmode);
		final FrameLayout frame2 = findViewById(R.id.frame2);

		btn_laser = findViewById(R.id.lasermmmmmmmmmmmmmm);
		btn_soundoff = findViewById(R.id.button_soundoff);

		view = findViewById(R.id.lsr_color);

		btn_soundoff.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The first click gives 1 (muted); the second passes 2 and falls through to the
				// else branch, which resets to 0 (sound on).
				countbutton++;

				if (countbutton == 1)
					btn_soundoff.setBackgroundResource(R.drawable.musicoff);
				else
				{
					btn_soundoff.setBackgroundResource(R.drawable.musicon);
					countbutton = 0;
				}

			}
		});

		laserImage.setVisibility(View.VISIBLE);
		frame2.setVisibility(View.GONE);

		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		btn_laser.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					frame2.setVisibility(View.VISIBLE);

					Log.i("ver:" + Build.VERSION.SDK_INT, "cc::19");
					sethover();

					// The pattern alternates off and on durations, and a repeat index of 0 loops
					// it from the start until vibrator.cancel() runs on release.
					vibrator.vibrate(new long[] { 50, 40, 30, 50, 40, 30 }, 0);

					if (countbutton == 0)
						try
						{
							// The asset is reopened on every press. The descriptor is closed once
							// setDataSource has taken its offset and length.
							AssetFileDescriptor descriptor1 = getAssets().openFd("neon light1.mp3");

							// The previous press left a stopped player behind, so it is released
							// before a new one is built.
							if (player1 != null)
								player1.release();
							player1 = new MediaPlayer();
							player1.setLooping(true);
							player1.setDataSource(descriptor1.getFileDescriptor(), descriptor1.getStartOffset(), descriptor1.getLength());
							descriptor1.close();

							player1.prepare();
							player1.start();
						}
						catch (Exception e)
						{
						}

					// Skipped when the flash check at startup found no flash.
					if (blinkingflash)
						blinkingFlash();

				}
				else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
				{
					// ACTION_CANCEL is handled the same as ACTION_UP, so a gesture taken over by
					// the system still shuts off vibration, torch and sound.
					frame2.setVisibility(View.GONE);
					vibrator.cancel();

					// Cancels the blink timer and closes the camera, so the next press reopens it
					// through reConnectCamera.
					if (blinkingflash)
						releaseCamera();
					if (player1 != null)
						player1.stop();
					setbuttonLaser();
				}

				// Passing the event on keeps the button's own pressed-state handling.
				return v.onTouchEvent(event);
			}
		});

		checkFlashSupporttedOrNot();

		btnmodes.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{

				Intent intent = new Intent(ActivityLaserLight.this, LaserLightMode.class);
				startActivity(intent);

			}

		});

		new Splash().Adcounter(ActivityLaserLight.this);
		new Splash().AddSlider(ActivityLaserLight.this);

	}

	/**
	 * Each call rebuilds the seven-entry pattern and starts a new timer; reConnectCamera cancels
	 * any earlier timer first. Trace from tick time t: counter goes from -1 to 0 and entry
	 * (10,100) turns the torch on, with off due at t+10 and the next on at t+100. Ticks from t+10
	 * up to t+100 take the off branch, then entry (20,100) starts. After entry 6 the counter wraps
	 * to 0.
	 */
	public void blinkingFlash()
	{

		reConnectCamera();

		djFlashlight = new ArrayList<DjFlashModelClass>();
		djFlashFunction();

		timer = new Timer();
		// Polls every 10 ms, finer than the shortest on-time, so each entry keeps the torch on for
		// its blinkingLimit and the next on follows after its nextBlinkingTime, to within one tick.
		timer.scheduleAtFixedRate(new TimerTask()
		{
			@Override
			public void run()
			{

				// The on check comes first, so once a start time is reached the torch goes on even
				// if the off time has also passed.
				if (System.currentTimeMillis() >= blinkOnTime)
				{
					flashOn();
					counter++;
					if (counter >= djFlashlight.size())
					{
						counter = 0;
					}
					blinkOnTime = System.currentTimeMillis() + djFlashlight.get(counter).getNextBlinkingTime();
					blinkOffTime = System.currentTimeMillis() + djFlashlight.get(counter).getBlinkingLimit();
				}
				else if (System.currentTimeMillis() >= blinkOffTime)
				{
					// Runs on every tick from the off time until the next on time, not just once.
					// flashOn and flashOff run on the timer's thread, not the UI thread.
					flashOff();
				}

			}
		}, 0, 10);

	}

	/**
	 * The first value is how long the torch stays on, and the second is the gap from one start to
	 * the next, both in milliseconds. Seven entries of 100 ms make one 700 ms cycle.
	 */
	private void djFlashFunction()
	{
		djFlashlight.add(new DjFlashModelClass(10, 100));
		djFlashlight.add(new DjFlashModelClass(20, 100));
		djFlashlight.add(new DjFlashModelClass(10, 100));
		djFlashlight.add(new DjFlashModelClass(50, 100));
		djFlashlight.add(new DjFlashModelClass(40, 100));
		djFlashlight.add(new DjFlashModelClass(40, 100));
		djFlashlight.add(new DjFlashModelClass(30, 100));
	}

	/**
	 * Opens the camera only to inspect it, then releases it again.
	 * Camera.Parameters.getSupportedFlashModes returns null when there is no flash, and an open
	 * that fails leaves mCamera null, so both cases show the warning.
	 */
	public void checkFlashSupporttedOrNot()
	{

		reConnectCamera();

		if (mCamera != null)
		{
			Camera.Parameters parameters = mCamera.getParameters();
			if (parameters == null)
			{
				return;
			}

			List<String> flashModes = parameters.getSupportedFlashModes();
			if (flashModes == null)
			{
				showWarningMsg(ActivityLaserLight.this);
			}
		}
		else
		{
			showWarningMsg(ActivityLaserLight.this);
		}

		releaseCamera();
	}

	/**
	 * to start flashlight again
	 */
	private void reConnectCamera()
	{
		// The timer is cancelled before anything else so that an old blink task stops before the
		// camera is reused. The camera opens only when mCamera is null, so repeated calls keep the
		// same instance. Camera.open() returns null when there is no back-facing camera, and an
		// exception leaves mCamera null.
		try
		{
			/** To stop timer perform*/
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}

			/**
			 * to connect flashlight camera
			 */
			if (mCamera == null)
			{
				mCamera = Camera.open();
			}

		}
		catch (Exception e)
		{

		}

	}

	@SuppressLint("NewApi")
	private void flashOn()
	{
		try
		{
			if (mCamera != null)
			{
				Camera.Parameters params = mCamera.getParameters();
				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(params);
				// One SurfaceTexture is made on the first blink and reused by every later one.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					if (mPreviewTexture == null)
						mPreviewTexture = new SurfaceTexture(0);
					try
					{
						mCamera.setPreviewTexture(mPreviewTexture);
					}
					catch (IOException io)
					{
					}
					mCamera.startPreview();
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Changes only the flash mode. The preview keeps running until releaseCamera.
	 */
	private void flashOff()
	{
		try
		{
			if (mCamera != null)
			{
				Camera.Parameters params = mCamera.getParameters();

				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(params);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The timer is cancelled before the camera is released, so no further tick is scheduled
	 * against a released camera. Nulling both fields lets reConnectCamera start fresh.
	 */
	protected void releaseCamera()
	{
		// release the camera for other applications
		try
		{
			/** To stop timer perform*/
			if (timer != null)
			{
				timer.cancel();
				timer = null;
			}

			if (mCamera != null)
			{
				mCamera.release();
				mCamera = null;
			}
		}
		catch (Exception e)
		{

		}
	}

	public void showWarningMsg(Context context)
	{
		// The flag is cleared before the dialog is built, so blinking is off whether or not the
		// user reads the message.
		blinkingflash = false;

		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Title
		alertDialog.setTitle("Note");
		// Back and outside taps cannot close it; only OK does.
		alertDialog.setCancelable(false);

		// Setting Dialog Message
		alertDialog
				.setMessage("Flash light is not supported on your phone. So blink will not work.");

		// Setting OK Button
		alertDialog.setButton2("OK", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});

		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Shows the lit button image for the current colorname, called on press.
	 */
	void sethover()
	{

		if (colorname == 1)
		{

			btn_laser.setBackgroundResource(R.drawable.bluelaseron);
		}
		else if (colorname == 2)
		{

			btn_laser.setBackgroundResource(R.drawable.redlaseron);
		}
		else if (colorname == 3)
		{

			btn_laser.setBackgroundResource(R.drawable.pinklaseron);
		}
		else if (colorname == 4)
		{

			btn_laser.setBackgroundResource(R.drawable.greenlaseron);
		}

	}

	/**
	 * Shows the unlit button image for the current colorname, called on release and on resume.
	 */
	void setbuttonLaser()
	{
		if (colorname == 1)
		{

			btn_laser.setBackgroundResource(R.drawable.bluelaseroff);
		}
		else if (colorname == 2)
		{

			btn_laser.setBackgroundResource(R.drawable.redlaseroff);
		}
		else if (colorname == 3)
		{

			btn_laser.setBackgroundResource(R.drawable.pinklaseroff);
		}
		else if (colorname == 4)
		{

			btn_laser.setBackgroundResource(R.drawable.greenlaseroff);
		}

	}

	@Override
	protected void onResume()
	{
		// Done on every resume, so a color picked in LaserLightMode is shown on the button when
		// this screen returns.
		setbuttonLaser();

		AdEngManager.getAdInstance(ActivityLaserLight.this).isBackground(false);
		AdEngManager.getAdInstance(ActivityLaserLight.this).showAds(true);
		
		AdEngManager.getAdInstance(ActivityLaserLight.this).resumeAdEng();
		
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		AdEngManager.getAdInstance(ActivityLaserLight.this).isBackground(true);
		AdEngManager.getAdInstance(ActivityLaserLight.this).showAds(false);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		// Each press releases the previous player, so only the last one is left to release here.
		if (player1 != null)
			player1.release();

		super.onDestroy();
	}

	/**
	 * One step of the blink pattern. blinkingLimit is the torch-on time, and nextBlinkingTime is
	 * the delay from this step's start to the next step's start, both in milliseconds and read by
	 * the timer task.
	 */
	public class DjFlashModelClass
	{
		private long blinkingLimit, nextBlinkingTime;

		public DjFlashModelClass(long blinkingLimit, long nextBlinkingTime)
		{
			this.blinkingLimit = blinkingLimit;
			this.nextBlinkingTime = nextBlinkingTime;
		}

		public long getBlinkingLimit()
		{
			return blinkingLimit;
		}

		public void setBlinkingLimit(long blinkingLimit)
		{
			this.blinkingLimit = blinkingLimit;
		}

		public long getNextBlinkingTime()
		{
			return nextBlinkingTime;
		}

		public void setNextBlinkingTime(long nextBlinkingTime)
		{
			this.nextBlinkingTime = nextBlinkingTime;
		}

	}

}

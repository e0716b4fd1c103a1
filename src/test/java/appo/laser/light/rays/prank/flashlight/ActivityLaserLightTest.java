/*
 * Drives ActivityLaserLight through touch events on its laser view and checks the beam frame, the
 * view backgrounds, the vibration pattern, the looping sound, the camera torch and the colour
 * chosen in LaserLightMode. setUp puts the static colour and the torch Parameters into a known
 * state before each test. Each test calls open() before any helper that reads the activity. Torch
 * state is polled with short sleeps because it changes some time after the touch call returns.
 */
package appo.laser.light.rays.prank.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityLaserLightTest
{
	private Camera.Parameters torch;
	private ActivityController<ActivityLaserLight> controller;
	private ActivityLaserLight activity;

	@Before
	public void setUp()
	{
		// colorname is static, so it outlives a test; modeColourRestylesBeamAndLaserButton leaves
		// it at 2, and resetting to 1 keeps the blue drawables that the other tests assert.
		ActivityLaserLight.colorname = 1;
		// The host's part: the media player knows the sound's length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The host keeps one Parameters object for camera 0; the app's camera shares it.
		Camera camera = Camera.open();
		// Kept as a field so that torchOn() and the flash-mode test can read or change the same
		// object the activity's camera uses.
		torch = camera.getParameters();
		// Starting with the flash off means waitForTorch can only pass once a press has turned the
		// torch on, not because of leftover state.
		torch.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		// This handle is only needed to reach the Parameters, so it is released before the
		// activity opens the camera.
		camera.release();
	}

	private void open()
	{
		// setup() runs create, start and resume; the controller is kept so a test can later pause
		// and resume the same activity.
		controller = Robolectric.buildActivity(ActivityLaserLight.class).setup();
		activity = controller.get();
	}

	private void touch(int action)
	{
		// Arguments to obtain are down time 0, event time 0, the action, x 10, y 10 and no meta
		// state, so the point lies inside the view's top-left corner.
		activity.findViewById(R.id.lasermmmmmmmmmmmmmm)
				.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
	}

	private int background(int id)
	{
		// Only gives a useful id when the background was created from a resource, which is how
		// these tests identify drawables such as bluelaseron.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private boolean torchOn()
	{
		return Camera.Parameters.FLASH_MODE_TORCH.equals(torch.getFlashMode());
	}

	private void waitForTorch() throws InterruptedException
	{
		// Up to 500 polls of 2 ms each, so about one second at the least before giving up.
		for (int i = 0; i < 500 && !torchOn(); i++)
			Thread.sleep(2);
		// Fails here if the torch was still off when the loop ran out.
		assertTrue(torchOn());
	}

	/** Ends a press with the given action and checks that beam, vibration, camera and sound all stop. */
	private void endPress(int action, Vibrator vibrator)
	{
		// The camera in use is read before the touch, so that its release can be checked after the
		// press ends.
		Camera camera = ReflectionHelpers.getField(activity, "mCamera");
		touch(action);
		assertEquals(View.GONE, activity.findViewById(R.id.frame2).getVisibility());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(shadowOf(camera).isReleased());
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.player1).getState());
	}

	@Test
	public void pressShowsBeamVibratesPlaysAndFlashesReleaseUndoesIt() throws Exception
	{
		open();
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.frame2).getVisibility());
		assertEquals(R.drawable.bluelaseron, background(R.id.lasermmmmmmmmmmmmmm));
		assertTrue(shadowOf(vibrator).isVibrating());
		// The vibrator was given a pattern of 6 timings rather than a single duration.
		assertEquals(6, shadowOf(vibrator).getPattern().length);
		MediaPlayer player = activity.player1;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// The torch is the last effect of a press to appear, so it is awaited rather than asserted
		// at once.
		waitForTorch();

		endPress(MotionEvent.ACTION_UP, vibrator);
		assertEquals(R.drawable.bluelaseroff, background(R.id.lasermmmmmmmmmmmmmm));

		// The next press frees the old player; a touch that the system cancels ends it like a release.
		touch(MotionEvent.ACTION_DOWN);
		// player still refers to the first press's player, so END shows it was released when the
		// second press began.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		waitForTorch();
		endPress(MotionEvent.ACTION_CANCEL, vibrator);
	}

	@Test
	public void flashTurnsOffInEachCycleOfItsPattern() throws Exception
	{
		open();
		touch(MotionEvent.ACTION_DOWN);
		waitForTorch();
		// Saved so the test can check at the end that the pattern reused one preview texture
		// throughout.
		SurfaceTexture texture = activity.mPreviewTexture;
		// Each cycle of the pattern turns the torch on (and moves counter on), then off before
		// the next one; the test counts cycles and offs rather than milliseconds.
		int cycles = 0, offs = 0, counter = activity.counter;
		boolean on = true;
		// 750 samples at 2 ms each watch roughly one and a half seconds of the pattern.
		for (int i = 0; i < 750; i++)
		{
			Thread.sleep(2);
			if (counter != activity.counter)
			{
				counter = activity.counter;
				cycles++;
			}
			boolean now = torchOn();
			// Counts on-to-off changes; on starts true because waitForTorch returned with the
			// torch on.
			if (on && !now)
				offs++;
			on = now;
		}
		touch(MotionEvent.ACTION_UP);
		// The same texture object after release shows the cycles did not create a new one.
		assertSame(texture, activity.mPreviewTexture);
		assertTrue("cycles " + cycles, cycles >= 3);
		// More than half of the cycles must show an off, since a 2 ms poll can miss a short off:
		// with 4 cycles, 3 offs pass (6 > 4) and 2 fail (4 = 4).
		assertTrue(offs + " offs in " + cycles + " cycles", 2 * offs > cycles);
	}

	@Test
	public void soundToggleSilencesPressesUntilTappedAgain()
	{
		open();
		View toggle = activity.findViewById(R.id.button_soundoff);
		toggle.performClick();
		assertEquals(R.drawable.musicoff, background(R.id.button_soundoff));
		touch(MotionEvent.ACTION_DOWN);
		touch(MotionEvent.ACTION_UP);
		// With the sound off, a press creates no player at all.
		assertNull(activity.player1);

		toggle.performClick();
		assertEquals(R.drawable.musicon, background(R.id.button_soundoff));
		touch(MotionEvent.ACTION_DOWN);
		assertTrue(activity.player1.isPlaying());
		touch(MotionEvent.ACTION_UP);
	}

	@Test
	public void cameraWithoutFlashModesGivesNoteAndPressesLeaveFlashAlone()
	{
		// Removing the supported-mode list makes the camera look as if it has no flash; the old
		// value is put back in finally because torch is shared.
		String modes = torch.get("flash-mode-values");
		torch.remove("flash-mode-values");
		try
		{
			open();
			AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(note.isShowing());
			assertEquals("Note", shadowOf(note).getTitle().toString());
			touch(MotionEvent.ACTION_DOWN);
			// With no flash modes, a press opens no camera.
			assertNull(ReflectionHelpers.getField(activity, "mCamera"));
			touch(MotionEvent.ACTION_UP);
		}
		finally
		{
			torch.set("flash-mode-values", modes);
		}
	}

	@Test
	public void modeColourRestylesBeamAndLaserButton()
	{
		open();
		activity.findViewById(R.id.buttonmode).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LaserLightMode.class.getName(), intent.getComponent().getClassName());
		// The mode screen is built from the intent the laser screen started, as the system would.
		LaserLightMode modes = Robolectric.buildActivity(LaserLightMode.class, intent).setup().get();
		modes.findViewById(R.id.imageView_red).performClick();
		// background() reads the laser activity, so this checks that tapping red in the mode
		// screen restyled a view on the laser screen.
		assertEquals(R.drawable.redlaser, background(R.id.lsr_color));
		assertEquals(2, ActivityLaserLight.colorname);
		assertTrue(modes.isFinishing());

		// The laser button takes the new colour on resume, so the activity is paused and resumed
		// first.
		controller.pause().resume();
		assertEquals(R.drawable.redlaseroff, background(R.id.lasermmmmmmmmmmmmmm));
		touch(MotionEvent.ACTION_DOWN);
		assertEquals(R.drawable.redlaseron, background(R.id.lasermmmmmmmmmmmmmm));
		touch(MotionEvent.ACTION_UP);
	}
}

/*
 * Checks that LaserLightFunction reveals text in a TextView one character per delay and that
 * calling animateTheText again restarts from empty with the new text.
 */
package appo.laser.light.rays.prank.flashlight;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LaserLightFunctionTest
{
	/** The smallest subclass, as the screens that use the helper would declare it. */
	public static class Typewriter extends LaserLightFunction
	{
	}

	/**
	 * Each pass advances the main looper by one 100 ms delay and expects one character fewer than
	 * passes run; for "Laser" with 2 the text reads "", "L", "La" after 100, 200 and 300 ms.
	 */
	private void assertShown(TextView tv, String text, int characters)
	{
		for (int shown = 0; shown <= characters; shown++)
		{
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			assertEquals(text.substring(0, shown), tv.getText().toString());
		}
	}

	@Test
	public void revealsOneCharacterPerStepAndRestartsOnNewCall()
	{
		Typewriter typewriter = new Typewriter();
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		typewriter.setCharacterDelayTime(100);

		typewriter.animateTheText("Laser", tv);
		assertShown(tv, "Laser", 2);

		typewriter.animateTheText("Rays", tv);
		// The second call clears the view at once, before any delay has passed.
		assertEquals("", tv.getText().toString());
		assertShown(tv, "Rays", 4);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// After a further second the text is still exactly "Rays", so no character of the first
		// call reappears and nothing is added.
		assertEquals("Rays", tv.getText().toString());
	}
}

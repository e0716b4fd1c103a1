// Stand-in for the app's ad helpers, part of the ad service that is not rebuilt here: each call
// only logs what it is asked, under the tag "Splash".
package appo.laser.light.rays.prank.flashlight;

import android.app.Activity;
import android.util.Log;

public class Splash
{
	/** Placeholder ad app id; the share link appends it. */
	public static final String AD_APPID = "0";

	private static final String TAG = "Splash";

	public void Adcounter(Activity activity)
	{
		Log.i(TAG, "Adcounter " + activity.getLocalClassName());
	}

	public void AddSlider(Activity activity)
	{
		Log.i(TAG, "AddSlider " + activity.getLocalClassName());
	}

	public void ShowInterstitalBegining(Activity activity)
	{
		Log.i(TAG, "ShowInterstitalBegining " + activity.getLocalClassName());
	}
}

// Stand-in for the app's ad engine, an ad service that is not rebuilt here: it only logs what it
// is asked, under the tag "AdEngManager".
package appo.laser.light.rays.prank.flashlight.ads;

import android.content.Context;
import android.util.Log;

public class AdEngManager
{
	private static final String TAG = "AdEngManager";
	private static AdEngManager instance;

	public static synchronized AdEngManager getAdInstance(Context context)
	{
		if (instance == null)
			instance = new AdEngManager();
		return instance;
	}

	/** Logs every call, so repeat starts are tolerated. */
	public void startAdEngine()
	{
		Log.i(TAG, "startAdEngine");
	}

	public void resumeAdEng()
	{
		Log.i(TAG, "resumeAdEng");
	}

	public void isBackground(boolean background)
	{
		Log.i(TAG, "isBackground " + background);
	}

	public void showAds(boolean show)
	{
		Log.i(TAG, "showAds " + show);
	}

	public void stopAdsNow()
	{
		Log.i(TAG, "stopAdsNow");
	}
}

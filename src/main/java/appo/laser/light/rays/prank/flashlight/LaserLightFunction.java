/*
 * Abstract activity that types text into a TextView one character at a time, with mdelay
 * milliseconds between steps. The Handler reposts characterAdder until the whole text is shown.
 */
package appo.laser.light.rays.prank.flashlight;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.widget.TextView;

public abstract class LaserLightFunction extends Activity
{
	public static String TAG = "Abstract Function Class";
	private int mindex = 0;
	private long mdelay = 0;
	private Handler mHandler = new Handler();
	private CharSequence mTextLaser;
	private TextView textview;

	public static void logV(String msg)
	{
		Log.i(TAG, msg);
	}
	private Runnable characterAdder = new Runnable()
	{
		@Override
		public void run()
		{
			// For "Hi" the runs show "", then "H", then "Hi". After the third run mindex is 3,
			// which is past the length of 2, so no repost happens.
			textview.setText(mTextLaser.subSequence(0, mindex++));
			if (mindex <= mTextLaser.length())
			{
				mHandler.postDelayed(characterAdder, mdelay);
			}
		}
	};

	public void animateTheText(CharSequence text, TextView tv)
	{
		mTextLaser = text;
		mindex = 0;
		textview = tv;
		tv.setText("");
		// Removes any pending step, so starting a new text stops the previous animation.
		mHandler.removeCallbacks(characterAdder);
		mHandler.postDelayed(characterAdder, mdelay);
	}

	public void setCharacterDelayTime(long millis)
	{
		this.mdelay = millis;
	}

}

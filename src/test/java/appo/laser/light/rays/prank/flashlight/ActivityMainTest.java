/*
 * Launches ActivityMain through the manifest's launcher intent and checks its buttons, the privacy
 * dialog that holds back the ad engine until consent, the help, share and exit dialogs, the rating
 * link and the button that opens the laser screen. Consent is read from the boolean "accepted" in
 * the "privacypolicy" preferences. Ad starts are detected through the messages logged under the
 * AdEngManager tag. Each dialog check uses the dialog opened most recently, so the order of clicks
 * decides which dialog a test sees.
 */
package appo.laser.light.rays.prank.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest
{
	/** Opens the activity that the manifest marks MAIN/LAUNCHER, as the launcher does. */
	private ActivityMain launch()
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails if the manifest marks a different activity as the launcher.
		assertEquals(ActivityMain.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
	}

	private List<String> adLog()
	{
		List<String> calls = new ArrayList<String>();
		// Messages come back in logging order, one entry per call, so repeated starts show up as
		// repeated entries.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEngManager"))
			calls.add(item.msg);
		return calls;
	}

	private String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void launchShowsButtonsAndPolicyWithoutAds()
	{
		ActivityMain activity = launch();
		for (int id : new int[] { R.id.laserbtnccx, R.id.help, R.id.share })
			assertTrue(activity.findViewById(id).isShown());
		Dialog policy = ShadowDialog.getLatestDialog();
		assertTrue(policy.isShowing());
		assertEquals("file:///android_asset/privacypolicy.html",
				shadowOf((WebView) policy.findViewById(R.id.privacyweb)).getLastLoadedUrl());
		// Without stored consent, the ad engine is not started at launch.
		assertFalse(adLog().contains("startAdEngine"));
	}

	@Test
	public void acceptStoresConsentStartsAdsAndCloses()
	{
		ActivityMain activity = launch();
		Dialog policy = ShadowDialog.getLatestDialog();
		policy.findViewById(R.id.privacyaccept).performClick();
		// Accepting writes the consent that later launches read.
		assertTrue(activity.getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).getBoolean("accepted", false));
		assertTrue(adLog().contains("startAdEngine"));
		assertFalse(policy.isShowing());
	}

	@Test
	public void laterLaunchStartsAdsAtOnceAndFrameReopensPolicyReadingBack()
	{
		RuntimeEnvironment.getApplication().getSharedPreferences("privacypolicy", Context.MODE_PRIVATE).edit()
				.putBoolean("accepted", true).commit();
		ActivityMain activity = launch();
		// With consent stored, no dialog of any kind opens at launch.
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(adLog().contains("startAdEngine"));
		activity.findViewById(R.id.privacyframe).performClick();
		// When the dialog is reopened after consent, its accept button reads "Back" instead.
		assertEquals("Back", text(ShadowDialog.getLatestDialog(), R.id.privacyaccept));
	}

	@Test
	public void backKeyInPolicyOpensExitDialog()
	{
		launch();
		// The back key is sent as a key-up event to the policy dialog, not to the activity.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("Are you sure you want to exit this application ?", text(ShadowDialog.getLatestDialog(), R.id.body));
	}

	@Test
	public void helpShowsMessageAndCancelImageCloses()
	{
		ActivityMain activity = launch();
		activity.findViewById(R.id.help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		assertEquals("Help", text(help, R.id.textView1));
		assertTrue(text(help, R.id.textView4).startsWith(activity.getString(R.string.app_name) + " is a prank application."));
		// The help dialog hides its textView2.
		assertEquals(View.GONE, help.findViewById(R.id.textView2).getVisibility());
		help.findViewById(R.id.cancimg).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void shareOffersTextWithAppNameAndFriendLink()
	{
		ActivityMain activity = launch();
		activity.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Select", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Hey Check it out " + activity.getString(R.string.app_name) + ": "));
		// The share text ends with a link built from Splash.AD_APPID.
		assertTrue(text.endsWith("friendlink.aspx?id=" + Splash.AD_APPID));
	}

	@Test
	public void exitDialogCancelsRatesAndExits()
	{
		ActivityMain activity = launch();
		// Back opens the exit dialog instead of finishing the activity.
		activity.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(R.id.exit_cancel).performClick();
		assertFalse(exit.isShowing());
		// Cancel closes only the dialog, and the activity keeps running.
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// Rate us starts a view intent and is not checked to close the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.rateus).performClick();
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=appo.laser.light.rays.prank.flashlight",
				rate.getDataString());

		activity.onBackPressed();
		exit = ShadowDialog.getLatestDialog();
		// Only the exit button both closes the dialog and finishes the activity.
		exit.findViewById(R.id.exit).performClick();
		assertFalse(exit.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playOpensLaserScreen()
	{
		ActivityMain activity = launch();
		activity.findViewById(R.id.laserbtnccx).performClick();
		assertEquals(ActivityLaserLight.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Start screen with three animated buttons: play opens ActivityLaserLight, help opens a dialog,
 * and share sends a text message through a chooser. On a launch where the privacy policy has not
 * been accepted, the policy dialog is shown. In that case the ad engine is started only when the
 * user presses accept, which also records the acceptance in the "privacypolicy" preferences under
 * "accepted". Back opens an exit dialog with exit, rate and cancel buttons instead of closing the
 * activity directly.
 */
package appo.laser.light.rays.prank.flashlight;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import appo.laser.light.rays.prank.flashlight.ads.AdEngManager;

public class ActivityMain extends Activity implements View.OnClickListener
{

	private Button laserbtnPLay, helplaser, sharelaser;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laseractivity_main);

		laserbtnPLay = findViewById(R.id.laserbtnccx);
		helplaser = findViewById(R.id.help);
		sharelaser = findViewById(R.id.share);

		laserbtnPLay.setOnClickListener(this);
		helplaser.setOnClickListener(this);
		sharelaser.setOnClickListener(this);

		// load the animation
		Animation translate;
		// One Animation object is started on all three buttons, so they move together.
		translate = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.translate_anim);

		laserbtnPLay.startAnimation(translate);
		helplaser.startAnimation(translate);
		sharelaser.startAnimation(translate);

		FrameLayout privacy = findViewById(R.id.privacyframe);
		privacy.setOnClickListener(new View.OnClickListener()
		{
			

			public void onClick(View v)
			{
				showPrivacyDialog();

			}
		});

		// On the first run isPrivacyChecked also stores false under the key before returning.
		if (!isPrivacyChecked())
			showPrivacyDialog();
		else
		{
			AdEngManager.getAdInstance(ActivityMain.this)
					.startAdEngine();
			new Splash().ShowInterstitalBegining(ActivityMain.this);

		}

		new Splash().AddSlider(ActivityMain.this);

	}

	@Override
	public void onClick(View v)
	{
		Intent i;

		// All three buttons share this listener, so the view id picks the action.
		switch (v.getId())
		{
			case R.id.laserbtnccx:
				i = new Intent(ActivityMain.this, ActivityLaserLight.class);
				startActivity(i);
				break;
			case R.id.help:
				setDialog();
				break;
			case R.id.share:
				// The message joins the app name and Splash.AD_APPID into a link.
				String locationUrl = "Hey Check it out " + getString(R.string.app_name) + ": http://www.laserapps.example/links/friendlink.aspx?id=" + Splash.AD_APPID;
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, locationUrl);
				startActivity(Intent.createChooser(share, "Select"));
				break;
		}
	}

	@Override
	protected void onResume()
	{

		AdEngManager.getAdInstance(ActivityMain.this).isBackground(false);
		AdEngManager.getAdInstance(ActivityMain.this).showAds(true);
		
		AdEngManager.getAdInstance(ActivityMain.this).resumeAdEng();

		new Splash().Adcounter(ActivityMain.this);

		super.onResume();

	}

	@Override
	protected void onPause()
	{
		AdEngManager.getAdInstance(ActivityMain.this).isBackground(true);
		AdEngManager.getAdInstance(ActivityMain.this).showAds(false);
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		AdEngManager.getAdInstance(ActivityMain.this).stopAdsNow();
		super.onDestroy();
	}

	/**
	 * Replaces the default back action, so the activity finishes only through the dialog's exit
	 * button.
	 */
	public void onBackPressed()
	{
		final Dialog dialog = new Dialog(this, R.style.customDialog);
		dialog.setContentView(R.layout.exitdialog);
		TextView textView = dialog.findViewById(R.id.body);
		textView.setText("Are you sure you want to exit this application ?");

		Button exit = dialog.findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				finish();
				dialog.dismiss();

			}
		});
		Button rate = dialog.findViewById(R.id.rateus);
		rate.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// Opens the store listing for this package through ACTION_VIEW.
				Intent in = new Intent(Intent.ACTION_VIEW);
				in.setData(Uri
						.parse("https://play.google.com/store/apps/details?id=appo.laser.light.rays.prank.flashlight"));
				startActivity(in);
			}
		});
		Button cancel = dialog.findViewById(R.id.exit_cancel);
		cancel.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Reuses the laser_prank layout as a help box, hiding its second text view and filling the
	 * title and message.
	 */
	public void setDialog()
	{

		final Dialog dialog = new Dialog(this, R.style.customDialog);
		dialog.setContentView(R.layout.laser_prank);

		TextView titleTextView = dialog.findViewById(R.id.textView1);
		TextView hiddenTextView = dialog.findViewById(R.id.textView2);
		TextView messageTextView = dialog.findViewById(R.id.textView4);

		hiddenTextView.setVisibility(View.GONE);

		titleTextView.setText("Help");

		String message = getResources().getString(
				R.string.app_name)
				+ " is a prank application. You can easily prank with your friends that you can show laser light in your phone. It is simple just click on play button and select on/off button placed on laser gun and now you can see a laser on the screen with blinking flash light. You can also change the laser light color by clicking on modes button. Have a fun !!!";

		messageTextView.setText(message);

		ImageView cancel = dialog.findViewById(R.id.cancimg);
		cancel.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	/**
	 * The dialog cannot be cancelled by back or by an outside tap, so the accept button or the key
	 * listener below must close it. Once the policy has been accepted, the button reads "Back".
	 */
	private void showPrivacyDialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.privacy_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		WebView wv = dialog.findViewById(R.id.privacyweb);
		wv.loadUrl("file:///android_asset/privacypolicy.html");
		Button accept = dialog.findViewById(R.id.privacyaccept);
		if (isPrivacyChecked())
			accept.setText("Back");

		final ScrollView sv = dialog
				.findViewById(R.id.privacy_scroll);
		Handler handler = new Handler();
		// After one second, scrolls the policy view to 20 px below the scroll view's top.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				sv.smoothScrollTo(0, sv.getTop() + 20);
			}
		}, 1000);

		accept.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Reads the stored flag before setPrivacyChecked writes true, so the interstitial
				// shows only on the first acceptance. The ad engine is started on every press.
				if (!isPrivacyChecked())
					new Splash().ShowInterstitalBegining(ActivityMain.this);

				AdEngManager.getAdInstance(ActivityMain.this)
						.startAdEngine();
				setPrivacyChecked();
				dialog.dismiss();
			}
		});

		// Runs after the accept button's dismiss as well as any other dismissal.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			public void onDismiss(DialogInterface arg0)
			{
				AdEngManager.getAdInstance(ActivityMain.this)
						.resumeAdEng();
			}
		});

		// Because the dialog is not cancelable, back is routed here: a key-up calls onBackPressed
		// to show the exit dialog. Back presses return true so the dialog consumes them, while
		// other keys return false.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			public boolean onKey(DialogInterface arg0, int keyCode,
								 KeyEvent event)
			{
				boolean flag = true;

				switch (keyCode)
				{
					case KeyEvent.KEYCODE_BACK:
						if (event.getAction() == KeyEvent.ACTION_UP)
						{
							onBackPressed();
						}
						break;

					default:
						flag = false;
						break;
				}
				return flag;
			}
		});

		// Full width and 35% of the display height, so a 1920 px tall display gives 672 px. The
		// attributes are applied after the first show call and the dialog is shown again.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = (int) ((getWindowManager().getDefaultDisplay().getHeight() * .35f));

		dialog.show();
		dialog.getWindow().setAttributes(lp);
		dialog.show();

	}

	/**
	 * Returns the stored flag. If the key is absent it writes false with a synchronous commit and
	 * returns false.
	 */
	private boolean isPrivacyChecked()
	{
		boolean result = false;
		String ACCEPTED = "accepted";
		SharedPreferences sp = getSharedPreferences("privacypolicy",
				MODE_PRIVATE);
		if (sp.contains(ACCEPTED))
			result = sp.getBoolean(ACCEPTED, false);
		else
		{
			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean(ACCEPTED, false);
			edit.commit();
		}
		return result;
	}

	/**
	 * commit writes synchronously, so a later isPrivacyChecked call sees true.
	 */
	private void setPrivacyChecked()
	{
		String ACCEPTED = "accepted";
		SharedPreferences sp = getSharedPreferences("privacypolicy",
				MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(ACCEPTED, true);
		edit.commit();
	}

}

/*
 * Laser color chooser: each of four images writes the laser background into ActivityLaserLight's
 * static view, stores the matching colorname code and finishes. Finishing returns to the laser
 * screen, whose onResume then redraws the button for that color. The static view is set in
 * ActivityLaserLight's onCreate, which also starts this screen from its modes button.
 */
package appo.laser.light.rays.prank.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import appo.laser.light.rays.prank.flashlight.ads.AdEngManager;

public class LaserLightMode extends Activity
{
	ImageView ivred, ivpink, ivgreen, ivblue;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lasermodes);

		ivred = findViewById(R.id.imageView_red);
		ivpink = findViewById(R.id.imageView_pink);
		ivgreen = findViewById(R.id.imageView_green);
		ivblue = findViewById(R.id.imageView_blue);

		ivblue.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ActivityLaserLight.view.setBackgroundResource(R.drawable.bluelaser);
				// sethover and setbuttonLaser read this code to pick the lit and unlit button
				// images.
				ActivityLaserLight.colorname = 1;

				finish();

			}
		});

		ivred.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ActivityLaserLight.view.setBackgroundResource(R.drawable.redlaser);
				ActivityLaserLight.colorname = 2;

				finish();

			}
		});

		ivpink.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ActivityLaserLight.view.setBackgroundResource(R.drawable.pinklaser);
				ActivityLaserLight.colorname = 3;

				finish();

			}
		});

		ivgreen.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ActivityLaserLight.view.setBackgroundResource(R.drawable.greenlaser);
				ActivityLaserLight.colorname = 4;

				finish();

			}
		});

		

		new Splash().Adcounter(LaserLightMode.this);
		
	}

	@Override
	protected void onResume()
	{

		AdEngManager.getAdInstance(LaserLightMode.this).isBackground(false);
		AdEngManager.getAdInstance(LaserLightMode.this).showAds(true);

		super.onResume();
		AdEngManager.getAdInstance(LaserLightMode.this).resumeAdEng();

	}

	@Override
	protected void onPause()
	{
		AdEngManager.getAdInstance(LaserLightMode.this).isBackground(true);
		AdEngManager.getAdInstance(LaserLightMode.this).showAds(false);
		super.onPause();
	}

}

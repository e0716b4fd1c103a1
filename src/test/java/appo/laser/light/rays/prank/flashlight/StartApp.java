/*
 * Builds whatever activity the launch intent names, lets the main looper run, then composes the
 * screenshot on one canvas in layers: the activity window, a dark veil, the latest dialog centred
 * on top, and the dialog's page text. The dialog layers are drawn only when a dialog is showing,
 * and the canvas keeps their translation and clip, so drawPage must run last. The bitmap is then
 * written as a PNG.
 */
package appo.laser.light.rays.prank.flashlight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;

/**
 * Starts the app in Robolectric, its host here: opens the manifest's MAIN/LAUNCHER activity, lets
 * its buttons slide in and saves its window, with any dialog over it, as target/start-screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// asSubclass throws ClassCastException if the launcher class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Two seconds of main looper time lets delayed and animated work posted during setup run
		// before drawing.
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);

		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size; createBitmap throws
		// IllegalArgumentException if either size is zero.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			View window = dialog.getWindow().getDecorView();
			// Alpha 0x80 is 128 of 255, about half-transparent black, over the activity.
			canvas.drawColor(0x80000000);
			// Centres the dialog: a 480-pixel-wide screen and a 400-pixel dialog give an x offset
			// of 40.
			canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
			window.draw(canvas);
			drawPage(canvas, dialog);
		}
		// The path is relative to the working directory the test runs in.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png"))
		{
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.getName() + "; saved target/start-screen.png");
	}

	/**
	 * Robolectric's WebView draws nothing, so the page that the privacy dialog loaded is drawn as
	 * plain text over its scroll view, where a phone's WebView would show it.
	 */
	private void drawPage(Canvas canvas, Dialog dialog) throws Exception
	{
		WebView web = dialog.findViewById(R.id.privacyweb);
		View scroll = dialog.findViewById(R.id.privacy_scroll);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		byte[] html;
		try (InputStream in = dialog.getContext().getAssets().open(url.replace("file:///android_asset/", "")))
		{
			html = in.readAllBytes();
		}
		Spanned text = Html.fromHtml(new String(html, "UTF-8"), Html.FROM_HTML_MODE_COMPACT);
		TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(11);
		int[] at = new int[2];
		// The canvas was already moved to the dialog's origin, so the scroll view's position
		// within the dialog window is where the text belongs.
		scroll.getLocationInWindow(at);
		// Clipping to the scroll view keeps long text from spilling over the rest of the dialog.
		canvas.clipRect(at[0], at[1], at[0] + scroll.getWidth(), at[1] + scroll.getHeight());
		canvas.translate(at[0] + 4, at[1]);
		// The text is inset 4 pixels at the left, and 8 pixels are taken from the width so the
		// right side keeps the same margin.
		StaticLayout.Builder.obtain(text, 0, text.length(), paint, scroll.getWidth() - 8).build().draw(canvas);
	}
}

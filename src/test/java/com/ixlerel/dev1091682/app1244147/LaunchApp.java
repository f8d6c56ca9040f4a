/*
 * Resolves the launcher activity from the merged manifest through the package manager rather than
 * naming a class, then builds it with the launcher intent and runs it to the resumed state. It
 * waits for the thumbnails, draws the window's decor view into a bitmap and saves that bitmap as a
 * PNG. The absolute path is printed so a run shows where the picture went.
 */
package com.ixlerel.dev1091682.app1244147;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: launches the manifest's launcher activity as Android would and saves a
 * picture of its screen to target/screen.png. Not one of the tests: run it with -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp
{
	@Test
	public void launch() throws Exception
	{
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match; with no launcher activity, get(0) throws
		// IndexOutOfBoundsException.
		final ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		final Class<? extends Activity> activityClass =
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup takes the activity through create, start, resume and visible, so the window has
		// been laid out and has a size to draw.
		final Activity activity = Robolectric.buildActivity(activityClass, main).setup().get();
		IndexScreenTest.settle(); // the thumbnails decode and reach the screen
		final View screen = activity.getWindow().getDecorView();
		// Sized to the laid-out decor view, which includes the action bar as well as the content.
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Resolved against the working directory; the target folder must already exist, or
		// FileOutputStream throws FileNotFoundException.
		final File png = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png))
		{
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activityClass.getName() + "; its screen: " + png);
	}
}

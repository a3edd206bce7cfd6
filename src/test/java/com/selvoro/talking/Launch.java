/*
 * Builds and sets up the chosen activity and advances it in steps of real and looper time
 * together. It then walks the shown view tree depth first, printing each view indented by depth.
 * Last, it draws the decor view into a bitmap and writes it out as PNG.
 */
package com.selvoro.talking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start under Robolectric: mvn -q test -Dtest=Launch -Dactivity=<class> opens that screen
 * (MainActivity by default), runs it for a few seconds, prints each shown view and saves the screen
 * to target/<SimpleName>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	@Test
	public void launch() throws Exception
	{
		// the host's media: a device decodes the songs itself
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// The property must name an Activity subclass, or asSubclass throws.
		Class<? extends Activity> screen = Class.forName(System.getProperty("activity", MainActivity.class.getName())).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen).setup().get();

		// real time for the timers of the older screens, looper time for the rest
		for(int i=0; i<30; i++)
		{
			// Thirty steps of 100 ms each give three seconds on both clocks.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}

		View root = activity.getWindow().getDecorView();
		print(root, "");
		// The decor view must be laid out by now, since a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist for the file to open.
		try(FileOutputStream out = new FileOutputStream("target/" + screen.getSimpleName() + ".png"))
		{
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void print(View view, String indent)
	{
		// A hidden view is skipped along with all of its children.
		if(!view.isShown())
			return;
		String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getSimpleName() + id + (view.getTag() == null ? "" : " tag " + view.getTag()));
		if(view instanceof ViewGroup)
			for(int i=0; i<((ViewGroup)view).getChildCount(); i++)
				print(((ViewGroup)view).getChildAt(i), indent + "  ");
	}
}

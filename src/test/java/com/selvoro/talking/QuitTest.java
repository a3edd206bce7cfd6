/*
 * Robolectric tests for the quit dialog that MainActivity shows on back only when SDK_INT is below
 * 16 and ads are on, and for the Quit task. Yes starts the rating screen the first time and the
 * giraffe's Exit screen the next time, finishing the activity both times. The neutral and negative
 * buttons only dismiss the dialog. Quit posts its body to a URL and opens the reply as an
 * ACTION_VIEW page. A loopback HttpServer plays the server so that the request body and the reply
 * can be checked.
 */
package com.selvoro.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.selvoro.marketing.Rating;
import com.selvoro.settings.MyApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuitTest
{
	@Before
	public void setUp()
	{
		Host.media();
	}

	@After
	public void ads()
	{
		// MyApplication.Ads is static and outlives each test, so it is set back to true after
		// every test, undoing the false set in fromSdk16OnOrWithoutAdsBackJustCloses.
		MyApplication.Ads = true;
	}

	/** Back on an SDK below 16, as the older devices that get the quit dialog. */
	private AlertDialog back(MainActivity activity)
	{
		// SDK_INT is faked to 15 only around onBackPressed and then restored, so the rest of the
		// test sees the real level. The latest shadow dialog is null when no dialog appeared.
		int sdk = Build.VERSION.SDK_INT;
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		activity.onBackPressed();
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		return (AlertDialog)ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void yesOpensRatingOnceThenExitAndFinishes()
	{
		List<String> started = new ArrayList<String>();
		// Two separate activities are used because the choice between Rating and Exit depends on
		// what an earlier yes did, not on the dialog alone.
		for(int i=0; i<2; i++)
		{
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			back(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the work posted by the click before checking finishing and the started intent.
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
			started.add(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(List.of(Rating.class.getName(), "com.selvoro.talking.baum.TalkingGeorgetheGiraffe.Exit"), started);
	}

	@Test
	public void moreAppsAndNoCloseOnlyTheDialog()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back is pressed again for each button on the same activity, so the dialog must show anew
		// after a dismissal and neither button may finish the activity.
		for(int button : new int[] {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE})
		{
			AlertDialog dialog = back(activity);
			assertTrue(dialog.isShowing());
			dialog.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(dialog.isShowing());
			assertFalse(activity.isFinishing());
		}
	}

	@Test
	public void fromSdk16OnOrWithoutAdsBackJustCloses()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// At the runner's default SDK no dialog is created and back finishes directly. With ads
		// off, even the faked SDK 15 gives the same result.
		activity.onBackPressed();
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertTrue(activity.isFinishing());

		MyApplication.Ads = false;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		back(activity);
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void quitPostsAndOpensThePageOfTheReplyOrNothingWithoutOne() throws Exception
	{
		List<String> bodies = new ArrayList<String>();
		// Port 0 lets the system pick a free port. The handler records each request body and
		// replies with one line that ends in a newline.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange ->
		{
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] reply = "market://search?q=more\n".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			try(OutputStream out = exchange.getResponseBody())
			{
				out.write(reply);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/more_apps.pl";

		Rating activity = Robolectric.setupActivity(Rating.class);
		Quit quit = new Quit(activity, true);
		quit.execute(url, "pl=y&a=1");
		// Waits up to 10 seconds for the background post. The main looper is then idled so that
		// the result handling runs before the assertions.
		quit.get(10, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("pl=y&a=1"), bodies);
		Intent page = shadowOf(activity).getNextStartedActivity();
		// The trailing newline of the reply is not part of the opened data.
		assertEquals(Intent.ACTION_VIEW + " market://search?q=more", page.getAction() + " " + page.getData());
		assertTrue(activity.isFinishing());

		// With the server stopped the post fails, so get yields null and nothing is opened. Note
		// that this second run also passes false to Quit.
		server.stop(0);
		activity = Robolectric.setupActivity(Rating.class);
		quit = new Quit(activity, false);
		quit.execute(url, "pl=y");
		assertNull(quit.get(10, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}

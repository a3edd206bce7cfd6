/*
 * On a background thread, posts params[1] as UTF-8 to the address in params[0] and reads the first
 * line of the reply. Back on the UI thread, it opens that line as a view intent. With finish set,
 * the activity ends whether or not anything opened.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the body to the url; the reply is the address of the more-apps page, which opens. Without
 * a reply nothing opens.
 */
public class Quit extends AsyncTask<String, Void, String>
{
	private final Activity activity;
	private final boolean finish;

	public Quit(Activity activity, boolean finish)
	{
		this.activity = activity;
		this.finish = finish;
	}

	@Override
	protected String doInBackground(String... params)
	{
		// Any IO failure, a malformed address included, ends in null, so onPostExecute opens
		// nothing.
		try
		{
			HttpURLConnection connection = (HttpURLConnection)new URL(params[0]).openConnection();
			connection.setDoOutput(true);
			try(OutputStream out = connection.getOutputStream())
			{
				out.write(params[1].getBytes("UTF-8"));
			}
			try(BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8")))
			{
				// Only the first line counts; an empty body gives null.
				return in.readLine();
			}
		}
		catch(IOException e)
		{
			// no network
			return null;
		}
	}

	@Override
	protected void onPostExecute(String page)
	{
		// Trimming here means a blank line opens nothing and surrounding whitespace never reaches
		// Uri.parse.
		if(page != null && !page.trim().isEmpty())
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(page.trim())));
		if(finish)
			activity.finish();
	}
}

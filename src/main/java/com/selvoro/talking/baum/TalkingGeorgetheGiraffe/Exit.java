/*
 * Shows a closing screen with two ad WebViews, an exit button and a checkbox. The exit button, and
 * the back, home and menu keys, all go through checkout, which closes the screen. If the checkbox
 * is ticked, checkout first opens the market search link. Each WebView loads an ad page whose host
 * is built from the app name and whose query carries the user parameters. Links inside an ad stay
 * in the WebView only while they remain on that host; any other link is handed to an outside app.
 */
package com.selvoro.talking.baum.TalkingGeorgetheGiraffe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;

import com.selvoro.marketing.UserInfos;

public class Exit extends Activity {
	private Button[] button = new Button[1];
	private WebView[]webView = new WebView[2];
	private CheckBox checkBox;
	/**
	 * App name lowercased with every character outside a-z and 0-9 removed, e.g. "George 2"
	 * becomes "george2". It builds the ad host and also decides which clicked links stay in the
	 * WebView.
	 */
	private String appNameUrl;
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit);

		//parameter
		StringBuilder paramURL = UserInfos.UserParams(this);
		
		//apps name url
		appNameUrl = getString(R.string.app_name).toLowerCase().replaceAll("[^a-z0-9]", "");
		
		//layout
		button[0] = (Button)findViewById(R.id.ButtonExit);
		webView[0] = (WebView)findViewById(R.id.WebViewAdExit1);
		webView[1] = (WebView)findViewById(R.id.WebViewAdExit2);
		checkBox = (CheckBox)findViewById(R.id.CheckBoxExit);
		
		//buttons
		for (Button b : button) {
			b.setOnClickListener(new myOnClickListener());
		}
		
		//webview mode
		for (WebView w : webView) {
			w.setWebViewClient(new LinkWebViewClient());
			w.getSettings().setJavaScriptEnabled(true);
			w.setVerticalScrollBarEnabled(false);
			w.setHorizontalScrollBarEnabled(false);
			// Each WebView chooses its ad_type by its own view id, and both append the same
			// parameter string after '&'.
			switch (w.getId()) {
				case R.id.WebViewAdExit1:
					w.loadUrl("https://"+appNameUrl+".android.adserver.example/android/ad/intro/ad_inside.pl?ad_type="+"ad1"+"&"+paramURL);
					break;
				case R.id.WebViewAdExit2:
					w.loadUrl("https://"+appNameUrl+".android.adserver.example/android/ad/intro/ad_inside.pl?ad_type="+"ad2"+"&"+paramURL);
					break;
			}
		}
	}
	
	//myOnClickListener
	public class myOnClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ButtonExit:
					Exit.this.checkout();
					break;
			}
		}
	}
	/**
	 * finish runs whether or not the box is ticked, so the screen always closes; the box only adds
	 * the market link launch.
	 */
	public void checkout() {
		if (checkBox.isChecked()) {
			Exit.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Options.LINK_MARKET)));
		}
		Exit.this.finish();
	}
	@Override
	public boolean onKeyDown( int nKeyCode, KeyEvent msg ) {
		switch (nKeyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_HOME:
			case KeyEvent.KEYCODE_MENU:
				Exit.this.checkout();
				break;
		}
		return false;
	}
	
	//ad links
	public class LinkWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			if (!url.startsWith("https://"+appNameUrl+".")){
				try {
					Exit.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					//ignore
				}
		    }
		    else {
		  		webView.loadUrl(url);
		    }
			return true;
		}		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A WebView whose ad fails to load is removed from the layout rather than left showing
			// an error page.
			view.setVisibility(View.GONE);
		}
	}
}

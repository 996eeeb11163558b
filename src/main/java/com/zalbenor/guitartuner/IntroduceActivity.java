/*
 * Shows the introduction screen: it asks for audio recording permission, fills two images, shows
 * an HTML message whose links can be tapped, wires the submit button to OpenMainListener and loads
 * a banner ad. The ad view is found in onCreate and is then paused, resumed and destroyed along
 * with the activity's own lifecycle callbacks, each call guarded against a null view.
 */
package com.zalbenor.guitartuner;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class IntroduceActivity extends AppCompatActivity {
	/**
	 * This is the only permission requested, and the same name is checked in requestPermissions.
	 */
	private static String[] recordPermissions = new String[]{
			"android.permission.RECORD_AUDIO"};
	AdView adView;

	/**
	 * Nothing is requested when the checked permission is already granted; request code
	 * 1 comes back in the permission result callback.
	 */
	public static void requestPermissions(Activity activity) {
		if (ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(activity, recordPermissions, 1);
		}
	}

	private void initAdView() {
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		AdLoadListener adListener = new AdLoadListener(this);
		adView.setAdListener(adListener);
		adView.loadAd(adRequest);
	}

	ImageView firstImage = null;
	ImageView secondImage = null;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.main_introduce);

		// The permission request is asynchronous, so the rest of the setup runs whatever the user
		// answers.
		requestPermissions(this);
        
        firstImage = (ImageView)this.findViewById(R.id.image1);
        secondImage = (ImageView)this.findViewById(R.id.image2);
        firstImage.setImageDrawable(getResources().getDrawable(R.drawable.selection_bg));
        secondImage.setImageDrawable(getResources().getDrawable(R.drawable.guitar_anim));
        
        Button button = (Button)this.findViewById(R.id.btn_submit);
        button.setOnClickListener(new OpenMainListener(this));
        
        TextView tv = (TextView)this.findViewById(R.id.text_content);
        tv.setText(Html.fromHtml(this.getString(R.string.intro_message)));
        // Without LinkMovementMethod, the links in the HTML text are drawn but do nothing when
        // tapped.
        tv.setMovementMethod(LinkMovementMethod.getInstance());

		// The Mobile Ads SDK is initialized before initAdView sends the first load request.
		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");

		initAdView();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The superclass runs first and the ad resumes after it. onPause and onDestroy use the
		// reverse order, handling the ad before calling the superclass.
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}

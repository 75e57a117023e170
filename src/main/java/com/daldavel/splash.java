/*
 * Runs a full-screen splash activity that shows the children of a ViewFlipper one at a time,
 * fading each in, holding it and fading it out, until it reaches the child with id logend; it then
 * starts AirManager and finishes. The two animation listeners drive each other through
 * ShowNextAnimation: the end of a fade-in starts a fade-out on the same child, and the end of a
 * fade-out starts a fade-in on the next child. mCurIdx is the shared position, and the first logo
 * is picked from the locale language. The first touch calls DorneTia and logs a Flurry event once.
 */
package com.daldavel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.DorneTia.DorneTia;
import com.flurry.android.FlurryAgent;
import com.idealdimension.AirManager.AirManager;

import java.util.Locale;

public class splash extends Activity {

	private Animation mInAnimation;
	private Animation mOutAnimation;
	private ViewFlipper mFlipper;
	/**
	 * Index of the flipper child being shown. It is advanced only when a fade-out starts, so when
	 * that fade-out ends it already names the next child.
	 */
	private int mCurIdx = 0;

	private Bitmap mLogo;
	private Bitmap mLogoEn;
	private long mHoldStart;

	private ImageView mLogoView;
	/**
	 * One-shot flag: set in onCreate and cleared on the first touch, so the DorneTia calls and the
	 * Flurry event run at most once per activity instance.
	 */
	private boolean mIsCallBack = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView for the title removal to take effect.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(com.idealdimension.AirManager.R.layout.splash);

		mFlipper = findViewById(com.idealdimension.AirManager.R.id.splash);

		mLogo = ((BitmapDrawable) this.getResources().getDrawable(
				com.idealdimension.AirManager.R.drawable.logo)).getBitmap();
		mLogoEn = ((BitmapDrawable) getResources().getDrawable(
				com.idealdimension.AirManager.R.drawable.logo_en)).getBitmap();

		mLogoView = findViewById(com.idealdimension.AirManager.R.id.imageView);
		
		Locale locale = getResources().getConfiguration().locale;
		
		String localeCountry = locale.getCountry();
		String localeLanguage = locale.getLanguage();
		Log.i("idealx", "localeCountry is " + localeCountry
				+ " localeLanguage is " + localeLanguage);
		
		// Only the language code "zh" selects the Chinese logo; any other language, such as "en"
		// or "fr", gets logo_en. localeCountry is overwritten here only for the log line below.
		if (localeLanguage.equals("zh")) {

			mLogoView.setImageBitmap(mLogo);
			localeCountry = "ZHO";
		} else {
			mLogoView.setImageBitmap(mLogoEn);
			localeCountry = "ENG";
		}

		Log.i("idealx", "AAAAAAAAAAAAAAAAAAAAAA" + localeCountry);

		mIsCallBack = true;

		mInAnimation = AnimationUtils.loadAnimation(this, com.idealdimension.AirManager.R.anim.fade_in);
		mInAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// hold the current logo for three seconds before fading it out
				mHoldStart = System.currentTimeMillis();
				// Spins until more than 3000 ms have passed since mHoldStart, then falls through
				// to start the fade-out.
				while (true) {
					if (System.currentTimeMillis() - mHoldStart > 3 * 1000)
						break;
				}
				// mCurIdx is unchanged at this point, so the same child that just faded in now
				// fades out.
				ShowNextAnimation(mCurIdx, true);
			}
		});

		mOutAnimation = AnimationUtils.loadAnimation(this, com.idealdimension.AirManager.R.anim.fade_out);
		mOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				// Incrementing here rather than at the end means child 0 fading out sets mCurIdx
				// to 1, so child 1 fades in next.
				++mCurIdx;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				ShowNextAnimation(mCurIdx, false);
			}
		});

		// Starts the cycle by fading in child 0.
		ShowNextAnimation(mCurIdx, false);
	}

	public void ShowNextAnimation(int num, boolean isOut) {

		View childView = mFlipper.getChildAt(num);
		// Reaching the child with id logend starts AirManager, finishes this activity and ends the
		// cycle.
		if (childView.getId() == com.idealdimension.AirManager.R.id.logend) {

			Intent newintent = new Intent();
			newintent.setClass(splash.this, AirManager.class);
			startActivity(newintent);
			splash.this.finish();
			return;
		}

		// Hides every other child and clears its animation, so only child num is visible and
		// animating.
		int count = mFlipper.getChildCount();
		for (int i = 0; i < count; ++i) {
			View view = mFlipper.getChildAt(i);
			if (num != i) {
				view.setVisibility(View.GONE);
				view.clearAnimation();
			} else {
				view.setVisibility(View.VISIBLE);
				if (isOut) {
					view.startAnimation(mOutAnimation);
				} else {
					view.startAnimation(mInAnimation);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (mIsCallBack) {
			DorneTia.Init(this);
			FlurryAgent.logEvent("Click DownLoad", true);
			DorneTia.requestUnlock();
			mIsCallBack = false;
		}

		// The touch still goes to the default handling after the one-time calls.
		return super.onTouchEvent(event);
	}

}

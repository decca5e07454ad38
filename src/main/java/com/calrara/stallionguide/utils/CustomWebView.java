/*
 * WebView that tells an attached activity whenever a touch ends, then passes every event on to
 * normal WebView handling.
 */
package com.calrara.stallionguide.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.calrara.stallionguide.base.BaseActivity;

public class CustomWebView extends WebView {

	public static String TAG = CustomWebView.class.getSimpleName();
	
	/**
	 * Stays null until setActivity is called; touches still work then, unreported.
	 */
	private BaseActivity activity;
	
	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(BaseActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_UP) {
			if(activity!=null)
				activity.onWebViewClicked();
		}
			// Runs for ACTION_UP too, so taps still reach the page.
			return super.onTouchEvent(event);
	}
}

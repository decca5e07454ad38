/*
 * Retrieves a stallion's progeny JSON in the background and parses it into JProgeny. It stamps the
 * result with the Id given to the constructor and delivers it to onStallionsProgenyDataLoaded on
 * the UI thread. Nothing is cached, so any failure gives a null callback.
 */
package com.calrara.stallionguide.task;

import android.os.AsyncTask;
import android.util.Log;

import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.JProgeny;
import com.calrara.stallionguide.service.ServiceRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GetStallionProgenyTask {
	public static final String TAG = "GetStallionProgenyTask";
	GetTask task;
	private BaseActivity context;
	String url;
	/**
	 * Copied into the parsed result's _Id, which overwrites any value Gson filled in from the
	 * JSON.
	 */
	String Id;

	public GetStallionProgenyTask(BaseActivity context, String url, String Id) {
		this.context = context;
		this.url = url;
		this.Id = Id;
	}

	public void getData() {
		doRequest();
	}

	private void doRequest() {
		task = new GetTask();
		task.execute();

	}

	private class GetTask extends AsyncTask<String, Integer, JProgeny> {
		@Override
		protected JProgeny doInBackground(String... params) {
			JProgeny jProgeny = null;
			try {
				String response = ServiceRequest.getDataFromURL(url);
				if (response != null) {
					Log.i(TAG, "jsonResponse = " + response);
					try {
						Gson gson = new Gson();
						jProgeny = gson.fromJson(response, JProgeny.class);
						// If the body was empty, Gson returns null and this line throws a
						// NullPointerException. The generic catch logs it, and null is returned.
						jProgeny._Id = Id;
					} catch (JsonSyntaxException e) {
						Log.e(TAG, "Error parsing json result: " + e.toString());
					} catch (Exception e) {
						e.printStackTrace();
						Log.e(TAG, "Error parsing json result: " + e.toString());
					}
				}
			} catch (Exception e) {
				Log.w(TAG, "Error getting stallions data: " + e.toString());
			}
			return jProgeny;
		}

		@Override
		protected void onPostExecute(JProgeny jProgeny) {
			context.onStallionsProgenyDataLoaded(jProgeny);
		}
	}

}

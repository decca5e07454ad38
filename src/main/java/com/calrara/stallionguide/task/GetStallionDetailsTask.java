/*
 * Loads one stallion's details from a URL and passes the parsed JStallion to the activity. Both
 * the download and the JSON parsing run in doInBackground, so only onStallionsDetailsDataLoaded
 * runs on the UI thread. Unlike the list tasks, there is no stored fallback.
 */
package com.calrara.stallionguide.task;

import android.os.AsyncTask;
import android.util.Log;

import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.JStallion;
import com.calrara.stallionguide.service.ServiceRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GetStallionDetailsTask {
	public static final String TAG = "GetStallionDetailsTask";
	GetTask task;
	private BaseActivity context;
	String url;

	public GetStallionDetailsTask(BaseActivity context, String url) {
		this.context = context;
		this.url = url;
	}

	public void getData() {
		doRequest();
	}

	private void doRequest() {
		task = new GetTask();
		task.execute();

	}

	private class GetTask extends AsyncTask<String, Integer, JStallion> {
		@Override
		protected JStallion doInBackground(String... params) {
			JStallion jStallion = null;
			try {
				Log.i(TAG, "url = " + url);
				String response = ServiceRequest.getDataFromURL(url);
				// getDataFromURL either returns a string or throws, so a failed request skips
				// parsing through the outer catch. An empty body makes Gson return null.
				if (response != null) {
					Log.i(TAG, "jsonResponse = " + response);
					try {
						Gson gson = new Gson();
						jStallion = gson.fromJson(response, JStallion.class);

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
			return jStallion;
		}

		@Override
		protected void onPostExecute(JStallion jStallion) {
			// Receives null when either the request or the parsing failed.
			context.onStallionsDetailsDataLoaded(jStallion);
		}
	}

}

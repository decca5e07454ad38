/*
 * Downloads app configuration JSON on a background thread and caches it under
 * APP_DATA_JSON_RESPONSE. It then hands the parsed APAppDataResponse to the activity on the UI
 * thread. Each getData call starts a fresh AsyncTask: doInBackground fetches through
 * ServiceRequest, and onPostExecute either saves the new text or falls back to the stored copy
 * before parsing.
 */
package com.calrara.stallionguide.task;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.APAppDataResponse;
import com.calrara.stallionguide.service.ServiceRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GetAppDataTask {
	public static final String TAG = "GetAppDataTask";
	GetTask task;
	private BaseActivity context;
	String url;

	public GetAppDataTask(BaseActivity context, String url) {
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

	private class GetTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			String response = null;
			try {
				response = ServiceRequest.getDataFromURL(url);
			} catch (Exception e) {
				// Any failure is swallowed here, so the task returns null and onPostExecute takes
				// the stored-copy path.
				Log.w(TAG, "Error getting stallions data: " + e.toString());
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null && !result.equals("")) {
				context.SaveStringPreferences("APP_DATA_JSON_RESPONSE", result);
			} else {
				SharedPreferences mSharedPrefs = context.getSharedPreferences(
						"MY_SHARED_PREF", android.content.Context.MODE_PRIVATE);
				// With no stored value the default "" is parsed. Gson returns null for empty
				// input, so the activity receives null.
				result = mSharedPrefs.getString("APP_DATA_JSON_RESPONSE", "");
			}

			APAppDataResponse appDataResponse = null;
			try {
				Gson gson = new Gson();
				appDataResponse = gson.fromJson(result,
						APAppDataResponse.class);
			} catch (JsonSyntaxException e) {
				Log.e(TAG, "Error parsing json result: " + e.toString());
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "Error parsing json result: " + e.toString());
			}

			// Runs even when parsing fails, in which case it passes null.
			context.onAppConfigDataLoaded(appDataResponse);

		}
	}

}

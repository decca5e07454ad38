/*
 * Replaces the stallions in the database with a given list on a background thread. It reports
 * percentage progress and a success flag to the activity. Rows are deleted once, then each item is
 * inserted in list order.
 */
package com.calrara.stallionguide.task;

import android.os.AsyncTask;
import android.util.Log;

import com.calrara.stallionguide.base.BaseActivity;
import com.calrara.stallionguide.object.Stallion;

import java.util.ArrayList;

public class SaveDataTask {
	public static final String TAG = "SaveDataTask";
	private SaveTask task;
	private BaseActivity context;
	private ArrayList<Stallion> items;
	/**
	 * Static, so it is shared by all instances. The constructor resets it to 0, and so does the
	 * end of each run.
	 */
	private static int progress = 0;

	public SaveDataTask(BaseActivity context, ArrayList<Stallion> items) {
		this.context = context;
		this.items = items;
		progress = 0;
	}

	public void saveData() {
		doRequest();
	}

	private void doRequest() {
		task = new SaveTask();
		task.execute();
	}

	private class SaveTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {
			Boolean result = false;
			try {
				// A null or empty list skips the delete and still reports true.
				if (items != null && items.size() > 0) {
					context.deleteStallionsFromDB();
					for (Stallion item : items) {
						context.insertStallionToDB(item);
						progress++;
						int progressInPercentage = Math
								.round(progress * 100.0f / items.size());
						publishProgress(progressInPercentage);
					}
				}
				result = true;

			} catch (Exception e) {
				Log.w(TAG, "Error saving stallions data: " + e.toString());
			}
			progress = 0;
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... value) {
			context.setSaveDataToDBTaskProgressPercent(value[0]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			context.onDataSaved(result);
		}
	}

}

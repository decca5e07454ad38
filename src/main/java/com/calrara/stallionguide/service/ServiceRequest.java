package com.calrara.stallionguide.service;

import android.util.Log;

import com.calrara.stallionguide.exception.GeneralIOException;
import com.calrara.stallionguide.exception.MalformedXMLException;

public class ServiceRequest {
	public static String TAG = "ServiceRequest";

	/**
	 * Retrieves the response body from a given URL
	 * 
	 * @param url
	 *            - url to request
	 * @return the server's response as a string
	 * @throws Exception
	 *             if the request fails
	 */
	public static String getDataFromURL(String url) throws Exception {
		StringBuffer buff;
		try {
			buff = NetService.httpRequest(url);

			// This logging is guarded, so a failure in it still returns the body.
			try {
				Log.d(TAG, url);
				Log.d(TAG, buff.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (MalformedXMLException me) {
			throw me;
		} catch (GeneralIOException ie) {
			throw ie;
		} catch (Exception e) {
			throw e;
		}
		// Never null: an empty body gives "", and a failure throws.
		return buff.toString();
	}
}

/*
 * Fetches a URL's body as text over HTTP: httpRequest uses the connection's default GET, and
 * httpPost sends a form-encoded body. Both read the reply line by line into a StringBuffer, add a
 * newline after each line, and log any failure before rethrowing it to the caller.
 */
package com.calrara.stallionguide.service;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class NetService {
	public static String TAG = "NetService";

	/**
	 * Makes http request, using GET method
	 * 
	 * @param sUrl
	 *            - URL for request and parameters
	 * @return returns server's response
	 */
	public static StringBuffer httpRequest(String sUrl) throws Exception {

		StringBuffer buff = new StringBuffer();
		try {
			InputStream ins = null;
			try {
				URL updateURL = new URL(sUrl);

				URLConnection conn = updateURL.openConnection();
				// getInputStream opens the connection and sends the request. An IOException here
				// is logged by this catch and again by the outer IOException catch before it
				// reaches the caller.
				ins = conn.getInputStream();
			} catch (IOException e) {
				Log.e(TAG, "Error making URL request "+ e.getMessage());
				throw e;
			}
			InputStreamReader isr = new InputStreamReader(ins);
			// Reads through an 8192-char buffer in the platform default charset. readLine strips
			// line terminators, so a body of "a\r\nb" comes back as "a\nb\n", and an empty body
			// gives an empty buffer.
			BufferedReader in = new BufferedReader(isr, 8192);

			String inputLine;
			try {
				while ((inputLine = in.readLine()) != null)
					buff.append(inputLine + "\n");
			} finally {
				in.close();
			}

		} catch (MalformedURLException e) {
			Log.e(TAG, "HttpRequest: MalformedURLException: " + e.toString());
			throw e;
		} catch (IOException e) {
			Log.e(TAG, "HttpRequest: IOException: " + e.toString());
			throw e;
		} catch (Exception e) {
			Log.e(TAG, "HttpRequest: Exception: " + e.toString());
			throw e;
		}

		return buff;
	}

	/*
	 * POST
	 */
	public static StringBuffer httpPost(String sUrl, String data)
			throws Exception {
		Log.i("tag", "HTTP POST");
		Log.i("tag", "HTTP url: " + sUrl);
		Log.i("tag", "HTTP data: " + data);
		StringBuffer buff = new StringBuffer();
		HttpURLConnection con = null;
		try {
			URL myurl = new URL(sUrl);
			con = (HttpURLConnection) myurl.openConnection();

			con.setRequestMethod("POST");
			// setDoOutput must be set before connect so that getOutputStream below is allowed. The
			// body is flushed before getInputStream, which then waits for the server's reply.
			con.setDoOutput(true);

			con.setUseCaches(false);
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");

			con.connect();

			// Let's write the output, if any
			OutputStreamWriter wr = new OutputStreamWriter(
					con.getOutputStream());
			wr.write(data);
			wr.flush();

			// Get the response
			BufferedReader rd = new BufferedReader(new InputStreamReader(
					con.getInputStream()), 8192);
			String line;
			while ((line = rd.readLine()) != null)
				buff.append(line + "\n");

			wr.close();
			rd.close();

		} catch (MalformedURLException e) {
			Log.e(TAG, "HttpRequest: MalformedURLException: " + e.toString());
			throw e;
		} catch (IOException e) {
			Log.e(TAG, "HttpRequest: IOException: " + e.toString());
			throw e;
		} catch (Exception e) {
			Log.e(TAG, "HttpRequest: Exception: " + e.toString());
			throw e;
		} finally {
			// disconnect runs on both success and failure, so the connection is released even when
			// an exception is rethrown.
			if (con != null) {
				con.disconnect();
			}
		}

		return buff;
	}

}

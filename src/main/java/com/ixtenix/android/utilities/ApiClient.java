package com.ixtenix.android.utilities;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.constant.Prescription;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's HTTP client to its own backend. Each request is a POST of JSON to
 * ApiConstants.serverUrl + action, carrying the stored session token (pref USER) in the "authToken"
 * header. The forms with files are multipart: a "json" part, then the new images (prescriptions that
 * are not uploaded, i.e. not already on the server) as "prescriptions" parts and an optional profile
 * "image" part. Each method returns the reply body ("true|..." or "false|code"), or null when the
 * server can't be reached or fails; none throws.
 */
public class ApiClient
{
	public static String postRequest(String action, String json, Context context) {
		return post(action, json, context, false, null, null);
	}

	public static String postOrder(String action, String json, Context context) {
		return post(action, json, context, false, null, null);
	}

	/** As postRequest, but an HTTP error status still returns the body the server sent with it. */
	public static String postRequestWithErrorDetail(String action, String json, Context context) {
		return post(action, json, context, true, null, null);
	}

	public static String postPrescriptions(String action, String json, Context context, List prescriptions) {
		return post(action, json, context, false, null, prescriptions);
	}

	public static String postPrescriptions(String action, String json, Context context, String imagePath, List prescriptions) {
		return post(action, json, context, false, imagePath, prescriptions);
	}

	public static String postPrescriptionFiles(String action, String json, Context context, List prescriptions) {
		return post(action, json, context, false, null, prescriptions);
	}

	public static String sendRequest(String action, String json, Context context, List prescriptions) {
		return post(action, json, context, false, null, prescriptions);
	}

	public static String postRequestWithProfileImage(String action, String json, Context context, String imagePath, List prescriptions) {
		return post(action, json, context, false, imagePath, prescriptions);
	}

	public static String fetchUrlContent(StringBuilder url) {
		return fetchUrlContent(url.toString());
	}

	/** GETs a URL and returns its body, or null. */
	public static String fetchUrlContent(String url) {
		return send(url, null, null, false, null);
	}

	/** files == null sends plain JSON; otherwise a multipart form with the new images. */
	private static String post(String action, String json, Context context, boolean errorDetail, String imagePath, List prescriptions) {
		List<String[]> files = null;
		if (imagePath != null || prescriptions != null) {
			files = new ArrayList<String[]>();
			if (imagePath != null)
				files.add(new String[]{"image", imagePath});
			if (prescriptions != null)
				for (Object item : prescriptions)
					if (!((Prescription) item).isUploaded())
						files.add(new String[]{"prescriptions", ((Prescription) item).getPath()});
		}
		String token = PreferenceManager.getDefaultSharedPreferences(context).getString("USER", null);
		return send(ApiConstants.serverUrl + action, json, token, errorDetail, files);
	}

	private static String send(String url, String json, String token, boolean errorDetail, List<String[]> files) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(60000);
			if (json != null) {
				connection.setDoOutput(true);
				if (token != null)
					connection.setRequestProperty("authToken", token);
				String boundary = "IxteNixBoundary" + System.nanoTime();
				connection.setRequestProperty("Content-Type", files == null ? "application/json; charset=UTF-8"
						: "multipart/form-data; boundary=" + boundary);
				OutputStream out = connection.getOutputStream();
				if (files == null) {
					out.write(json.getBytes("UTF-8"));
				} else {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"json\"\r\n"
							+ "Content-Type: application/json; charset=UTF-8\r\n\r\n" + json).getBytes("UTF-8"));
					for (String[] file : files) {
						File f = new File(file[1]);
						out.write(("\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file[0]
								+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
						InputStream in = new FileInputStream(f);
						copy(in, out);
						in.close();
					}
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				}
				out.close();
			}
			int status = connection.getResponseCode();
			InputStream in = status < 400 ? connection.getInputStream() : errorDetail ? connection.getErrorStream() : null;
			if (in == null)
				return null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("COG", "Exception during connection to " + url + " at: " + e.getMessage());
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; )
			out.write(buffer, 0, n);
	}
}

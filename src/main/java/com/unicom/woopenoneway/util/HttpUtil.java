package com.unicom.woopenoneway.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import com.bridetra.coolreader.net.RequestRegistry;

/**
 * Posts one step of the payment protocol: a JSON object {"code", "data", "sign", "extra"} (sign and
 * extra may be empty), answered by a JSON object that the caller reads. The address goes through
 * the app's server setting like every other request. Returns the reply's text, or "" when the
 * server cannot be reached, which the callers' JSON parsing treats as a failed step.
 */
public class HttpUtil {
	private static final int TIMEOUT_MS = 30000;

	public static String post(String url, String code, String data, String sign, String extra) {
		HttpURLConnection connection = null;
		try {
			JSONObject body = new JSONObject();
			body.put("code", code);
			body.put("data", data == null ? "" : data);
			body.put("sign", sign == null ? "" : sign);
			body.put("extra", extra == null ? "" : extra);
			byte[] out = body.toString().getBytes("UTF-8");

			connection = (HttpURLConnection) new URL(RequestRegistry.serverUrl(url)).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream os = connection.getOutputStream();
			os.write(out);
			os.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				AppLogger.info(code + " HTTP " + connection.getResponseCode());
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) > 0) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (JSONException e) {
			AppLogger.info(code + " " + e);
			return "";
		} catch (java.io.IOException e) {
			AppLogger.info(code + " " + e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

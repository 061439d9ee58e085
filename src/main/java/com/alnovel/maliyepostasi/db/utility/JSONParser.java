/*
 * Turns name-value pairs into one HTTP call and parses the reply. The pairs are URL-encoded once
 * and then either sent as a form body or appended to the URL, and the whole response body is read
 * into memory before JSON parsing.
 */
package com.alnovel.maliyepostasi.db.utility;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public class JSONParser {

	/**
	 * Sends params with "GET" in the URL's query or with "POST" form-encoded, and returns the
	 * response body as a JSON object; null when the server can't be reached or answers no JSON
	 * object.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			// Builds text such as "a=1&b=x+y": each name and value is UTF-8 URL-encoded, so a
			// space becomes + and an & inside a value becomes %26.
			StringBuilder query = new StringBuilder();
			for (NameValuePair param : params) {
				if (query.length() > 0)
					query.append('&');
				query.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			HttpURLConnection connection;
			// Any method other than exactly "POST" is sent as a GET, lower-case "post" included.
			if (method.equals("POST")) {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			} else {
				if (query.length() > 0)
					url += (url.contains("?") ? "&" : "?") + query;
				connection = (HttpURLConnection) new URL(url).openConnection();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int length;
			while ((length = in.read(buffer)) > 0)
				body.write(buffer, 0, length);
			in.close();
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}
}

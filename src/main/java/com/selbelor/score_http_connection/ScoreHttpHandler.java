package com.selbelor.score_http_connection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Plain HTTP GETs to the score server.
 */
public class ScoreHttpHandler
{
	private static final int TIMEOUT_MS = 5 * 1000;

	/**
	 * Returns the response body exactly as sent, with no line ends added, or null when the request
	 * fails or the server does not answer 200.
	 */
	public static String downloadDataFromServer(String aUrl)
	{
		byte[] body = download(aUrl);
		return body == null ? null : new String(body, StandardCharsets.UTF_8);
	}

	/**
	 * Returns the decoded image, or null when the request fails or the body is not an image.
	 */
	public static Bitmap DownloadImage(String aUrl)
	{
		byte[] body = download(aUrl);
		return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
	}

	private static byte[] download(String aUrl)
	{
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(aUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			try
			{
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) != -1)
				{
					out.write(buffer, 0, count);
				}
				in.close();
				return out.toByteArray();
			}
			finally
			{
				connection.disconnect();
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}
}

/*
 * Background task that sends one file as a multipart POST to SystemFunction.getUploadFileUrl() and
 * returns the trimmed response body when the status is HTTP 200. On the main thread, onPostExecute
 * passes that body to parseSavedFileName and gives the listener either the parsed URL or null,
 * then calls onSuccess or onError. Most failures inside sendDataFile become an empty string, while
 * exceptions that escape doInBackground are kept in mException unless the task was cancelled.
 */
package com.evtario.appbase;

import android.os.AsyncTask;
import android.util.Log;

import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.util.SystemFunction;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileUploadTask extends AsyncTask<File, Void, String> {
	
	private static final String TAG = FileUploadTask.class.getSimpleName();

	private static final String NEWLINE = "\r\n";
	private static final String BOUNDARY = "------boundary1";
	private static final String START_BOUNDARY = "--" + BOUNDARY;
	private static final String END_BOUNDARY = START_BOUNDARY + "--" + NEWLINE;
	
	/**
	 * Any value here makes onPostExecute take the failure path, whatever the result string is.
	 */
	private Exception mException;
	
	public interface UploadResult {
		public void onUploadResult(String resultUrl);
	}

	private UploadResult listener;

	/**
	 * Timeouts in milliseconds: 20 s to connect and 120 s between reads on the socket.
	 */
	private static final int SET_CONNECTION_TIMEOUT = 20000;
	private static final int SET_SOCKET_TIMEOUT = 120000;

	public FileUploadTask(String postUrl, int maxImageSize, int compression, String filePath, UploadResult listener) {

		this.listener = listener;
	}
	
	@Override
	protected String doInBackground(File... files) {
		try {
			// Only the first file is sent. Called with no files, files[0] throws, the exception is
			// stored, and the result is null.
			return sendDataFile(files[0]);
		} catch (Exception e) {
			if (!isCancelled()) {
				mException = e;
			}
		}
		return null;
	}
	
	protected String sendDataFile(File toUploadFile) {
		
		// A missing file gives a non-null message rather than null, so onPostExecute still passes
		// it to parseSavedFileName.
		if (!toUploadFile.exists()) {
			return "Error while upload file";
		}
		String hostUri = SystemFunction.getUploadFileUrl();
		
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, SET_CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(httpParams, SET_SOCKET_TIMEOUT);
		HttpClient client = new DefaultHttpClient(httpParams);
		HttpPost httpPost = new HttpPost(hostUri);
		httpPost.addHeader("Connection", "close");
		
		try {
			Log.d(TAG, "upload url:" + hostUri);
			
			MultipartEntity entity = new MultipartEntity();
			FileBody body = new FileBody(toUploadFile);
			// The server receives the file under the form field name "fileField".
			entity.addPart("fileField", body);
			Log.d(TAG, "FileUpload: file size " + toUploadFile.length());
			
			httpPost.setEntity(entity);
			// Retries a failed request up to 3 times; true allows a retry even after the request
			// was fully sent.
			DefaultHttpRequestRetryHandler httprequestRetryHandler = new DefaultHttpRequestRetryHandler(3, true);
			((AbstractHttpClient) client).setHttpRequestRetryHandler(httprequestRetryHandler);
			HttpResponse response = client.execute(httpPost);

			int resultCode = response.getStatusLine().getStatusCode();
			Log.d(TAG, "FileUpload result code:" + resultCode+" line:" + response.getStatusLine());
			// The response body is read only when a listener is set; otherwise the result is "".
			if (null != listener) {
				HttpEntity httpEntity = response.getEntity();
				InputStream in = httpEntity.getContent();
				String str = inputStreamToString(in);
				
				// A missing body is treated as 204, which leads to "" instead of calling trim on
				// null.
				if (str == null) {
					resultCode = HttpURLConnection.HTTP_NO_CONTENT;
				}
				if (HttpURLConnection.HTTP_OK == resultCode) {
					return str.trim();
				} else {
					return "";
				}
			} else {
				return "";
			}
		} catch (Exception e) {
			Log.e(TAG, "file upload exception:", e);
			// Catching here returns "" rather than throwing, so mException stays null and
			// onPostExecute passes "" to the parser.
			return "";
		} finally {
			if (client != null) {
				// Shutting down the connection manager releases this client's connections whether
				// the request succeeded or not.
				client.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Reads the whole stream in 1024-char chunks through an InputStreamReader that uses the
	 * platform default charset. It returns null for a null stream and closes the stream in every
	 * case.
	 */
	protected static String inputStreamToString(InputStream inputStream) throws IOException {
		try {
			String str = null;
			if (inputStream != null) {
				Writer writer = new StringWriter();
				BufferedReader reader = null;
				
				char[] buffer = new char[1024];
				reader = new BufferedReader(new InputStreamReader(inputStream));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
				str = writer.toString();
			}
			return str;
		} finally {
			if (inputStream != null) {
				inputStream.close();
			}
		}
	}
	
	@Override
	protected void onPostExecute(String result)
	{
        // Success needs a non-null result, no stored exception, and a non-null parse result. The
        // listener is always notified before onSuccess or onError runs.
        if (result != null && mException == null)
        {
            String resultUrl = EvtarioHttpRequestUtil.parseSavedFileName(result);
            if(resultUrl == null)
            {
                listener.onUploadResult(null);
                onError();
            }else
            {
                listener.onUploadResult(resultUrl);
                onSuccess(result);
            }
        }else
        {
            listener.onUploadResult(null);
            onError();
        }
	}
	
	/**
	 * Called when an upload is finished successfully. Override this method to
	 * handle a successful upload.
	 * 
	 * @param result
	 *            Returned data from the server.
	 */
	protected void onSuccess(String result) {
		// To process the data sent back by the server,
		// derive a class from this one and override this method.
		Log.v(TAG, result);
	}

	/** Called when an upload failed. */
	protected void onError() {
		Log.w(TAG, "Error sending data.", mException);
	}
	
	/**
	 * Returns the Exception that made the data upload fail. Is null if no
	 * exception occurred.
	 * 
	 * @return An exception.
	 */
	protected Exception getException() {
		return mException;
	}
	
}

/*
 * Runs one HTTP request on its own thread and reports the outcome to an HttpCallback on the main
 * thread. The constructor only builds the thread; start() runs it. The thread calls openStream,
 * reads the whole body as UTF-8, then posts either onResponse or onFailure through a Handler on
 * the main looper. Every failure is reported as an HttpRequestException; the original exception is
 * attached as its cause for timeouts, for security and general errors, and for IO errors while
 * some network is connected. cancel() clears the listener, disconnects, and stops the thread.
 */
package com.zenlanor.cma.clauncher.menu.net.http.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.menu.network.callback.HttpCallback;
import com.zenlanor.cma.clauncher.menu.network.exception.HttpErrorMessage;
import com.zenlanor.cma.clauncher.menu.network.exception.HttpRequestException;

import ad.mobo.base.BaseUtil;
import common.util.text.builder.LogMessageBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HttpConnectionTask, 主要处理实际的请求
 * 
 */
public class HttpConnectionTask extends RequestHandle {
	/**
	 * Read both by the worker thread and by posted runnables; cancel sets it to null, and it is
	 * checked both before posting and again when the runnable runs.
	 */
	HttpCallback listener;
	private Context context;
	private Handler handler;
	private Thread thread;
	private HttpRequest request;
	/**
	 * Set by openStream once a connection opens, so that cancel can disconnect a request still in
	 * flight.
	 */
	private HttpURLConnection connection;

	public HttpConnectionTask(final Context context,
                              final HttpRequest request, HttpCallback listener) {
		this.context = context;
		// Bound to the main looper so that both callbacks run on the UI thread.
		this.handler = new Handler(context.getMainLooper());
		this.request = request;
		this.listener = listener;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Throwable throwable = null;
				String result = "";
				try {
					InputStream in = openStream(request);
					result = BaseUtil.readStreamToString(in, "UTF-8");
				}catch (MalformedURLException e) {
					e.printStackTrace();
					// Malformed URLs and unverified hostnames are reported without a cause
					// attached.
					throwable = new HttpRequestException();
				} catch (HttpErrorMessage e) {
					e.printStackTrace();
					throwable = new HttpRequestException();
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					throwable = new HttpRequestException(e);
				} catch (IOException e) {
					e.printStackTrace();
					// For other IO errors, every network is scanned. If none is in the CONNECTED
					// state the error carries no cause; otherwise the IOException is attached.
					boolean isNetWorkConnected = false;
					ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (conMan != null) {
						NetworkInfo[] infos = conMan.getAllNetworkInfo();
						if(infos != null)
						{
							for(int i=0;i<infos.length;i++)  
						    {  
						        if(infos[i].getState() == NetworkInfo.State.CONNECTED)  
						        {  
						        	isNetWorkConnected = true;
						        	break;
						        }  
						    } 
						}
					}
					if(!isNetWorkConnected){
						throwable = new HttpRequestException();
					}else{
						throwable = new HttpRequestException(e);
					}
				}catch (SecurityException e) {
					e.printStackTrace();
					throwable = new HttpRequestException(e);
				}catch (Exception e) {
					e.printStackTrace();
					throwable = new HttpRequestException(e);
				}finally{
					if(throwable != null)
					{
						// The connection passed on is whatever openStream stored on the request,
						// which is null when the failure came before setConnection.
						postError(request.getConnection(),throwable);
						throwable.getMessage();
					}else{
						postResult(result, request.getConnection());
					}
				}
			}
		});
	}
	
	@Override
	public void cancel() {
	    try {
	        listener = null;
	        if (connection != null) {
	            connection.disconnect();
	        }
	        
	        thread.stop();
	    }catch (Exception e) {
        }
	}

	@Override
	public void start() {
		thread.start();
	}

	/**
	 * Only POST and GET, in any letter case, open a connection, using the request's timeouts with
	 * caching off; any other method, including null, returns null.
	 */
	public InputStream openStream(HttpRequest request)
			throws MalformedURLException, IOException, HttpErrorMessage, Exception {
		InputStream inStream = null;
		if ("POST".equalsIgnoreCase(request.getMethod())) {
			String url = request.getUrl();
			HashMap<String, String> params = request.getParams();
			URL reqUrl = new URL(url);
			String query = buildQuery(params);
			OutputStream out = null;
			try {
				this.connection = ((HttpURLConnection) reqUrl.openConnection());
				this.connection.setConnectTimeout(request.getConnectTimeout());
				this.connection.setReadTimeout(request.getReadTimeout());
				this.connection.setRequestMethod(request.getMethod());
				this.connection.setUseCaches(false);
				this.connection.setDoInput(true);
				this.connection.setDoOutput(true);
				this.connection.connect();
				try {
					out = this.connection.getOutputStream();
					// The encoded query is sent as the request body, turned into bytes with the
					// platform default charset.
					out.write(query.getBytes());
				} catch (IOException e) {
					String errorMsg = e.getMessage();
					Pattern hostErrorPattern = Pattern
							.compile("^Hostname '.*' was not verified$");
					Matcher hostErrorMatcher = hostErrorPattern
							.matcher(errorMsg);
					// An IOException whose message has the form Hostname '...' was not verified
					// becomes an HttpErrorMessage. Any other becomes a new IOException without the
					// original message.
					if (hostErrorMatcher.find()) {
						throw new HttpErrorMessage(errorMsg);
					}
					throw new IOException();
				} finally {
					if (out != null) {
						out.close();
					}
				}
				// The connection is stored on the request only after the body has been sent, so
				// failures while sending report a null connection.
				request.setConnection(this.connection);
				inStream = this.connection.getInputStream();
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		} else if ("GET".equalsIgnoreCase(request.getMethod())) {
			String url = request.getUrl();
			HashMap<String, String> params = request.getParams();
			String query = buildQuery(params);
			// If the URL already has '?', '&' goes between URL and a non-empty query. Otherwise '?'
			// goes between URL and query.
			if (url.contains("?")) {
				url = LogMessageBuilder.concatUrl(url, query.length() > 0 ? "&" : "", query);
			} else {
				url = LogMessageBuilder.concatUrl(url, "?", query);
			}
			URL reqUrl = new URL(url);
			reqUrl.getQuery();
			try {
				this.connection = ((HttpURLConnection) reqUrl.openConnection());
				this.connection.setConnectTimeout(request.getConnectTimeout());
				this.connection.setReadTimeout(request.getReadTimeout());
				this.connection.setRequestMethod(request.getMethod());
				this.connection.setUseCaches(false);
				this.connection.setDoInput(true);
				this.connection.connect();
				request.setConnection(this.connection);
				inStream = this.connection.getInputStream();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
				throw e;
			}
		}
		return inStream;
	}

	/**
	 * Joins entries as key=value with '&', each value URL-encoded as UTF-8. Order follows HashMap
	 * iteration. A null or empty value gives an empty one, e.g. {a=1, b=null} gives "a=1&b=" in
	 * some order.
	 */
	public String buildQuery(HashMap<String, String> params) throws UnsupportedEncodingException {
		if ((params == null) || (params.size() == 0)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		Iterator iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			String value = (String) entry.getValue();
			if (TextUtils.isEmpty(value)) {
				value = "";
			}
			// Keys are appended as they are; only values go through URLEncoder.
			sb.append((String) entry.getKey() + "="
					+ URLEncoder.encode(value, "UTF-8") + "&");
		}
		if (sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}

	private void postResult(final String result,
			final HttpURLConnection connection) {
		if (this.listener != null) {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					// The listener is checked again here, because cancel may have run between
					// posting and execution; in that case the result is dropped.
					if (HttpConnectionTask.this.listener != null) {
						HttpConnectionTask.this.listener.onResponse(result,
								connection);
					}
				}
			});
		}
	}

	private void postError(final HttpURLConnection connection,
			final Throwable error) {
		if (this.listener != null) {
			this.handler.post(new Runnable() {
				@Override
				public void run() {
					// The same double check as in postResult, so a cancelled task never reports an
					// error.
					if (HttpConnectionTask.this.listener != null) {
						HttpConnectionTask.this.listener.onFailure(connection,
								error);
					}
				}
			});
		}
	}
}

/*
 * Runs one HTTP POST or GET on an AsyncTask background thread and reports the outcome through a
 * ResponseCallback. Callers construct it with a URL and method code, call setBody for POST and
 * setListener, then call start. doInBackground reads the body only for status 200, decompressing
 * it when the entity reports gzip. It always calls the listener from its finally block, on the
 * background thread.
 */
package com.ixnofen.push.http;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpTask extends AsyncTask {
	private final String tag = "HttpHandler";
	private ResponseCallback listener;
	private String url = "";
	
	private byte[] body;
	
	//the code reported when the request fails
	private final int successCode = 202;
	
	//0: POST, 1: GET
	private int method = 0;
	
	public HttpTask(String url, int method) {
		this.url = url;
		this.method = method;
	}
	
	/**
	 * set the callback for result 
	 */
	public void setListener(ResponseCallback listener) {
		this.listener = listener;
	}
	
	/**
	 * set the connection params
	 * @return the connection params
	 */
	private BasicHttpParams createParams(){
		// Both values are in milliseconds, so connecting and each socket read wait up to 15
		// seconds.
		BasicHttpParams httpParam = new BasicHttpParams();
		
	    //set connection timeout
		HttpConnectionParams.setConnectionTimeout(httpParam, 15000);
		
		//set socket timeout
		HttpConnectionParams.setSoTimeout(httpParam, 15000);
		
		
		return httpParam;
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		BasicHttpParams httpParam = createParams();

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParam);
		
		HttpRequestBase httpRequest = null;
		
		// POST sends the array given to setBody, so setBody must run before start.
		if (method == 0) {
			httpRequest = new HttpPost(url);
			ByteArrayEntity bae = new ByteArrayEntity(body);
			((HttpPost) httpRequest).setEntity(bae);
			
		} else if(method == 1) {
			httpRequest = new HttpGet((url));
		}
		
		int resultCode = 0;
		String resultLine = "";
		String result = "";
		
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			
			resultCode = httpResponse.getStatusLine().getStatusCode();
			resultLine = httpResponse.getStatusLine().toString();
			
			// Any other status reaches the listener with its code and status line and an empty
			// result, e.g. 404 with the 404 status line.
			if (resultCode == HttpStatus.SC_OK) {

				result = readBody(httpResponse);
			
			}
		} catch (Exception e) {
			// Any exception, timeouts included, is reported with successCode (202) as the code and
			// the exception's text as the line.
			resultCode = successCode;
			resultLine = e.toString();
			
			e.printStackTrace();
		} finally {
			// Connections are released first, then the listener is invoked exactly once per run,
			// whether execute succeeded or threw.
			httpclient.getConnectionManager().shutdown();
			if (listener != null) {
				listener.onResult(resultCode, resultLine, result);
			}
		}
		
		// The outcome reaches callers only through the listener.
		return null;
	}
	
	private String readBody(HttpResponse httpResponse) {
		String response = "";
		
		// Looks for gzip anywhere in the header's string form, ignoring case; without the header
		// the body is decoded as plain UTF-8.
		String contentEncoding = (httpResponse.getEntity().getContentEncoding() != null ? httpResponse.getEntity().getContentEncoding().toString() : "");
		if (contentEncoding.toLowerCase(Locale.ENGLISH).contains("gzip")){
			response = readHttpGZipResponse(httpResponse);
		} else {
			try {
				// Parse or read failures leave the result empty while the reported code stays 200.
				response = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}	
		
		return response;
	}
	
	private String readHttpGZipResponse(HttpResponse response) {
	    GZIPInputStream gzipInputstream = null;
	    InputStream inputStream = null;
	    InputStreamReader inputReader = null;
	    BufferedReader buffReader = null;
	    
	    StringBuffer out = new StringBuffer();
	    
	    String line = null;
	    // A read failure returns whatever lines were appended before it.
	    try {
	        inputStream = response.getEntity().getContent();
	        gzipInputstream = new GZIPInputStream(inputStream);

	        inputReader = new InputStreamReader(gzipInputstream, HTTP.UTF_8);
	        buffReader = new BufferedReader(inputReader);

	        // readLine strips line endings, so each line is re-ended with CRLF; a body with no
	        // final newline still gains a trailing CRLF.
	        while ((line = buffReader.readLine()) != null) {
	            out.append(line);
	            out.append("\r\n");
	        }

	        inputReader.close();
	        gzipInputstream.close();

	    } catch (IllegalStateException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    
	    return out.toString();
	}
	
	
	public void start() {
		// An AsyncTask runs once, so each request needs a new HttpTask; doInBackground reads the
		// url field, not this argument.
		super.execute(url);
	}
	
	
	
	public void setBody(byte[] body) {
		this.body = body;
	}

	
}

/*
 * Wraps one shared Apache HttpClient with a thread-safe connection pool and fixed timeouts.
 * sendRequest stamps each request with client headers, the session cookie and, unless an image
 * upload is flagged, a JSON content type. getResponse then sets an imei query parameter and tries
 * the request up to three times with half-second pauses. The first response it gets is wrapped in
 * ResponseData, with a gzip flag taken from Content-Encoding. initResponse executes once with
 * neither step and lets IO errors propagate, and cleanHttpClient shuts the pool down and drops the
 * instance so the next getInstance builds a fresh client.
 */
package com.prilalor.lib.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.prilalor.lib.BaseApplication;
import com.prilalor.lib.common.LocalSharedPreferences;
import com.prilalor.lib.utils.LogUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public class HttpFacade {
	private final String tag = "----------HttpFacade----------";
	private static HttpFacade instance; 
	private DefaultHttpClient mHttpClient =null;
	/**
	 * 50000 ms to establish a connection; SO_TIMEOUT below allows 50000 ms between reads, and
	 * CONN_MGR_TIMEOUT 10000 ms to get a connection from the pool.
	 */
	private static final int CONN_TIMEOUT =1000*50;				//连接请求超时时间
	private static final int SO_TIMEOUT = 1000*50;
	private static final long CONN_MGR_TIMEOUT = 1000*10;		//ConnectionManager 请求connection超时的时间
	private static final String SET_COOKIE = "set-cookie";
	private static final String RSP_CONTENT_ENCODING = "Content-Encoding";
	private static final String USER_AGENT = "User-Agent";
	private String mToken = "";
	private String mClientValue = "";
	/**
	 * While this is null, setUrlParam rejects it and getResponse sends the URL unchanged.
	 */
	private String mIMEI;
	/**
	 * Static and refreshed on every getInstance, so preference lookups use the latest application
	 * context.
	 */
	private static Context mCtx;
	private HttpFacade(Context context) {
		mCtx = context.getApplicationContext();
		SchemeRegistry schemeRegistry = new SchemeRegistry();
        SocketFactory sf =  PlainSocketFactory.getSocketFactory();
        schemeRegistry.register(new Scheme("http", sf, 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1); 
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        HttpProtocolParams.setUseExpectContinue(params, false);
        
        
        ConnManagerParams.setTimeout(params,CONN_MGR_TIMEOUT);
        HttpConnectionParams.setConnectionTimeout(params, CONN_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);
        
        // Allows at most 12 pooled connections per host route and 20 in total.
        ConnPerRoute connPerRoute = new ConnPerRouteBean(12);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        ConnManagerParams.setMaxTotalConnections(params, 20);
        ClientConnectionManager  ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
        mHttpClient = new DefaultHttpClient(ccm, params);
        mToken = LocalSharedPreferences.getToken();
        // The User-Agent value is built once here, so a changed version name only takes effect
        // after cleanHttpClient and a new getInstance.
        mClientValue = createYYClient();
       
	}
	public static synchronized HttpFacade getInstance(Context context){
		if (instance == null) {
			instance = new HttpFacade(context);
		}
		mCtx = context.getApplicationContext();
		return instance;
	}
	
	public static void cleanHttpClient(){
		if (instance != null) {
			if (instance.mHttpClient != null 
					&& instance.mHttpClient.getConnectionManager() != null) {
				try {
					instance.mHttpClient.getConnectionManager().shutdown();
					
					if (instance != null) {
						// finalize is called directly; any Throwable from shutdown or finalize is
						// swallowed, and instance is cleared either way.
						instance.finalize();
					}
				} catch (Throwable t) {
				}
			}
		}
		instance = null;
	}
	
	public ResponseData sendRequest(HttpRequestBase req){
		ResponseData rd = null;
		String requestUrl;
	   try {
		   // Converting through URL checks the URI; a malformed one makes the method return null
		   // before anything is sent.
		   requestUrl =req.getURI().toURL().toString();
		} catch (MalformedURLException e1) {
			LogUtils.printLogHurley(Log.ERROR, null, LogUtils.getErrorMessage(e1));
			return rd;
		}
	    req.setURI(URI.create(requestUrl));
	    req.setHeader(USER_AGENT, mClientValue);
	    req.setHeader("Accept-Encoding","gzip,deflate,sdch");
	    req.setHeader("ClientVersion", ""+LocalSharedPreferences.getAppVersionCode(mCtx));
	    req.setHeader("Referer", "shop.example");
	    // When BaseApplication.upImg is set, the JSON Content-Type header is left off.
	    if (!BaseApplication.upImg ) {
	    	req.setHeader("Content-Type", "application/json");
	    }
	    req.setHeader("Cookie", "JSESSIONID=" + LocalSharedPreferences.getSessionID(mCtx));
	    rd = getResponse(req);
		return rd;
	}
	
	public ResponseData getResponse(HttpRequestBase req) {
		ResponseData rd = null;
		// Up to three attempts: on success it returns at once, and on an exception it logs and
		// pauses 500 ms before trying again; if all three fail, rd is still null.
		for(int i=0; i< 3; i++){
			try {
				
				String requestUrl = req.getURI().toURL().toString();
				// setUrlParam removes an existing imei= before appending, so repeated attempts do
				// not stack the parameter on the URL.
				String urlWithUserInfo = HttpFacade.setUrlParam(requestUrl, "imei", mIMEI);
				req.setURI(URI.create(urlWithUserInfo));
				LogUtils.printLogHurley(Log.ERROR, tag, req.getURI().toURL().toString());
				HttpResponse hrsp = mHttpClient.execute(req);
				if (hrsp == null)
					return null;
		        Header headers[] = hrsp.getAllHeaders();
		        boolean isZip = false;
		        for (Header header : headers) {
					// Header names are compared without regard to case, and any value that
					// contains "gzip" sets the flag.
					if (header.getName().equalsIgnoreCase(RSP_CONTENT_ENCODING)) {
						int pos = header.getValue().indexOf("gzip");
						if (pos >= 0) {
							isZip = true;
						}
					}
					
				}
		        rd = new ResponseData(isZip, hrsp);
		        return rd;
			} catch (SocketException netExp) {
				LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(netExp));
			} catch (Exception e) {
				LogUtils.printLogHurley(Log.ERROR, tag, LogUtils.getErrorMessage(e));
			} 
			
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				// cancelled: keep the interrupt and stop retrying
				Thread.currentThread().interrupt();
				break;
			}
		}
		return rd;
	}
	
	/**
	 * A single attempt without the extra headers or the imei parameter; exceptions from execute
	 * reach the caller.
	 */
	public ResponseData initResponse(HttpRequestBase req)
			throws ClientProtocolException, IOException {
		LogUtils.printLogHurley(Log.DEBUG, "requestUrl", "requestUrl:"+req.getURI().toURL().toString());
		HttpResponse hrsp = mHttpClient.execute(req);
		
		if (hrsp == null)
			return null;
        Header headers[] = hrsp.getAllHeaders();
        boolean isZip = false;
        for (Header header : headers) {
			if (header.getName().equalsIgnoreCase(RSP_CONTENT_ENCODING)) {
				int pos = header.getValue().indexOf("gzip");
				if (pos >= 0) {
					isZip = true;
				}
			}
		}
        ResponseData rd = new ResponseData(isZip, hrsp);
        return rd;
    }
	
	/**
	 * Produces "Android<release>/<fixed segment>/<manufacturer>/<model>/<version name>" for the
	 * User-Agent header.
	 */
	public String createYYClient(){
	    String deviceOS;
	    deviceOS = "Android" + Build.VERSION.RELEASE;

	    StringBuilder sb = new StringBuilder();
	    sb.append(deviceOS).append("/");
	    sb.append("kuailai").append("/");
	    sb.append(Build.MANUFACTURER).append("/").append(Build.MODEL).append("/");
	    sb.append(LocalSharedPreferences.getAppVersionName(mCtx));
	    return sb.toString();
	}
	
	public static String setUrlParam(String url, String paramName, String paramValue){
		if (url == null || url.length() < 1 || paramName == null || paramName.length() < 1 ||
				paramValue == null){
			LogUtils.printLogHurley(Log.ERROR, null, "Invalid param. " +
					"url: "+url+", paramName: "+paramName+", paramValue: "+paramValue);
			// For invalid input the URL is returned unchanged, which may be null.
			return url;
		}
		// The capacity allows every character of the value to expand to a three-character %XX
		// escape.
		StringBuffer rt = new StringBuffer(url.length() + paramName.length() + paramValue.length() * 3 + 20);	//param value need escape
		String findStr = paramName+"=";
		int pos = url.indexOf(findStr);
		if (pos >= 0){
			rt.append(url.substring(0, pos));
			// Drops the old value up to the next &; with no & after it, everything from the old
			// parameter to the end is dropped.
			int ampersandPos = url.indexOf("&", pos+paramName.length());
			if (ampersandPos >= 0)
				rt.append(url.substring(ampersandPos+1));
		}else{
			rt.append(url);
		}
		
		// The check for '?' looks at the original URL, not the rebuilt text.
		pos = url.indexOf('?');		//test if url has param. if yes use & or use ?
		if (pos >= 0)
			rt.append('&');
		else 
			rt.append('?');
		
		rt.append(findStr);
		rt.append(URLEncoder.encode(paramValue));
		url = rt.toString();
		return url;
	}
}

/*
 * Holds an HttpResponse with a flag marking its body as gzip-encoded, and returns that body either
 * as a stream, unzipped through Utils.unZIP when flagged, or as a UTF-8 string.
 */
package com.prilalor.lib.net;

import com.prilalor.lib.utils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.http.HttpResponse;

public class ResponseData {
	private boolean isZipped;
	private HttpResponse response;
	
	public ResponseData(boolean isZipped, HttpResponse response) {
		super();
		this.isZipped = isZipped;
		this.response = response;
	}
	
	public boolean isZipped() {
		return isZipped;
	}
	public void setZipped(boolean isZipped) {
		this.isZipped = isZipped;
	}
	public HttpResponse getResponse(){
		return response;	
	}
	public void setResponse(HttpResponse response) {
		this.response = response;
	}
	
	public InputStream getResponseStream() throws IOException {
        InputStream rs = null;
        // Gives null when there is no response or no entity.
        if (response != null && response.getEntity() != null) {
            rs = response.getEntity().getContent();
            if (isZipped)
                rs = Utils.unZIP(rs);
        }

        return rs;
    }
	
	public int getStatusCode(){
		// Requires a non-null response.
		return response.getStatusLine().getStatusCode();
	}
	
	/**
	 * Reads the whole decoded body in 128-character chunks and closes the stream; it returns null
	 * when there is no stream.
	 */
	public String getResponseStr() throws Exception {
		InputStream is = getResponseStream();
		String dataStr = null;
		if (is == null)
			return null;
		final Writer writer = new StringWriter();
		final char[] buffer = new char[128];
		Reader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int n = -1;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			dataStr = writer.toString();
		} finally {
			is.close();
			writer.close();
			reader.close();
		}
		// a blank body counts as no body
		if (dataStr != null && "".equals(dataStr.trim()))
			dataStr = null;
		return dataStr;
	}
}

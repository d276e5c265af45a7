/*
 * Wraps Apache Commons HttpClient for three requests. One is a GET that reads a page as text and
 * fetches it again when the page names a different charset; the other two are form POSTs whose
 * parameters are sent as UTF-8. Each method creates its own client and releases its connection
 * after reading the response.
 */
package com.dortalor.util;

import com.dortalor.exception.AppException;
import com.dortalor.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class HttpClientUtil {
	private static final Logger logger = Logger.getLogger(HttpClientUtil.class);
	
	public static class UTF8PostMethod extends PostMethod{
		public UTF8PostMethod(String url) {
			super(url);
		}      
		
		@Override     
		public String getRequestCharSet() {      
			// Forcing the request charset makes the form body encode its parameters as UTF-8.
			return "utf-8";      
		}      
	}  
	
	public static String readFromHttpClient(String url,String encoding) throws IOException {
		boolean findCharSet=false;
		boolean different=false;
		String charSet=null;		
		HttpClient client = new HttpClient();
		GetMethod httpGet = new GetMethod(url);
		// encoding is the default used when the response header gives no charset, and
		// getResponseCharSet returns the header's charset or this default.
		httpGet.getParams().setContentCharset(encoding);
		client.executeMethod(httpGet);
		StringBuffer bf = new StringBuffer();
	        BufferedReader in = new BufferedReader(new InputStreamReader(httpGet.getResponseBodyAsStream(),httpGet.getResponseCharSet()));
	        String inputLine = null;
	        while((inputLine = in.readLine()) != null)  { 
		    // Lines are checked only until RegularUtil.getCharset first returns non-null. For a
		    // call with "gbk" on a page naming "utf-8", the loop stops and a second call reads
		    // with "utf-8", where the two names agree.
		    if(!findCharSet){
			    charSet=RegularUtil.getCharset(inputLine);
			    if(charSet!=null){
				    if(!charSet.equalsIgnoreCase(encoding)){
					    different=true;
					    break;
				    }
				    findCharSet=true;
			    }				
		    }
		    bf.append(inputLine);
		    bf.append("\n");				
	        } 
	        in.close();
		httpGet.releaseConnection();
		// the page declares another charset: read it again with that one
		if(different)
			return readFromHttpClient(url,charSet);
		return bf.toString();
	}

	public static String sendMsgByPost(String url,String number,String status){
		String result = null;
		
		PostMethod post = new UTF8PostMethod(url);

		NameValuePair my_number = new NameValuePair("number", number);
		NameValuePair my_status = new NameValuePair("assignStatus", status);

		NameValuePair[] msg = { my_number, my_status };
		
		post.setRequestBody(msg);

		HttpClient httpclient = new HttpClient();
		try {
			httpclient.executeMethod(post);
			// A non-200 reply returns the status line text instead of a body, and an exception is
			// printed and leaves result null.
			if (post.getStatusCode() == HttpStatus.SC_OK)
				result = post.getResponseBodyAsString();
			else
				result = post.getStatusLine().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			post.releaseConnection();
		}
		return result;
	}
	
	public static String postFromURL(String url,NameValuePair[] msg) throws AppException{
		String result = null;
		PostMethod post = null;
		try {
			post = new UTF8PostMethod(url);
			post.setRequestBody(msg);
			HttpClient httpclient = new HttpClient();
			httpclient.executeMethod(post);
			if (post.getStatusCode() == HttpStatus.SC_OK)
				result = post.getResponseBodyAsString();
			else
				result = post.getStatusLine().toString();
		} catch (Exception e) {
			// Unlike sendMsgByPost, failures here are logged and rethrown as AppException, and
			// only a post that was created is released.
			logger.error(new StringBuilder("postFromURL Error!").append(e.getMessage()).toString());
			throw new AppException(e);
		}finally {
			if (post != null)
				post.releaseConnection();
		}
		return result;
	}


}

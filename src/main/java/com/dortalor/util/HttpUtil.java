/*
 * Reads the whole text of a URL or a local file into one string, and URL-encodes or URL-decodes
 * single values. Every readFromURL overload ends in the five-argument form, which fills in a
 * 1024-char buffer, a 5000 ms read timeout and no proxy when the caller gives none. URL and
 * encoding failures are logged rather than thrown, so callers get back partial text or the
 * unchanged input.
 */
package com.dortalor.util;

import com.dortalor.exception.AppException;
import com.dortalor.log.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.CharBuffer;

public class HttpUtil {
	public static final String UTF_8 = "utf-8";
	private static Logger logger = Logger.getLogger(HttpUtil.class);

	public static String readFromURL(String path, String encoding)
			throws AppException {
		return readFromURL(path, encoding, 1024, 5000);
	}

	public static String readFromURL(String path, String encoding, Proxy proxy)
			throws AppException {
		return readFromURL(path, encoding, 1024, 5000, proxy);
	}

	public static String readFromURL(String path, String encoding, int timeout)
			throws AppException {
		return readFromURL(path, encoding, 1024, timeout);
	}

	public static String readFromURL(String path, String encoding, int timeout,
			Proxy proxy) throws AppException {
		return readFromURL(path, encoding, 1024, timeout, proxy);
	}

	public static String readFromURL(String path, String encoding, int init,
			int timeout) throws AppException {

		return readFromURL(path, encoding, init, timeout, null);
	}

	/**
	 * init is the capacity of the char buffer reused for each read, and timeout becomes the read
	 * timeout in milliseconds. Any exception is logged and the text appended before it is
	 * returned, so an unreachable URL yields "".
	 */
	public static String readFromURL(String path, String encoding, int init,
			int timeout, Proxy proxy) {
		StringBuffer bf = new StringBuffer();
		URL url = null;
		URLConnection con = null;
		BufferedReader in = null;
		if (encoding == null) {
			encoding = UTF_8;
		}
		try {
			url = new URL(path);
			if (proxy != null) {
				con = url.openConnection(proxy);
			} else {
				con = url.openConnection();
			}
			con.setReadTimeout(timeout);

			CharBuffer chars = CharBuffer.allocate(init);
			in = new BufferedReader(new InputStreamReader(
					con.getInputStream(), encoding));
			// read returns -1 at end of stream. flip exposes the filled chars to append, and clear
			// resets the buffer for the next chunk.
			while (in.read(chars) > 0) {
				chars.flip();
				bf.append(chars);
				chars.clear();
			}
		} catch (Exception e) {
			logger.error(new StringBuilder("Get url[").append(path)
					.append("] error! ").append(e.getMessage()).toString());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			con = null;
			url = null;
		}
		return bf.toString();
	}

	/**
	 * Lines are decoded with encoding. If the first charset found by RegularUtil differs (ignoring
	 * case) from encoding, the whole file is read again with that name as encoding.
	 */
	public static String readFromFile(String strFile, String encoding)
			throws IOException {
		boolean findCharSet = false;
		boolean different = false;
		String inputLine = null;
		String charSet = null;
		StringBuffer bf = new StringBuffer();

		BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(strFile), encoding));
		// readLine strips line endings, so CRLF comes back as LF and the result ends with a
		// newline.
		while ((inputLine = in.readLine()) != null) {

			if (!findCharSet) {
				charSet = RegularUtil.getCharset(inputLine);
				if (charSet != null) {
					// A mismatch discards bf. For example, reading with gbk a file that names
					// utf-8 leads to a second read with utf-8.
					if (!charSet.equalsIgnoreCase(encoding)) {
						different = true;
						break;
					}
					findCharSet = true;
				}
			}
			bf.append(inputLine);
			bf.append("\n");
		}
		in.close();
		if (different) {
			return readFromFile(strFile, charSet);
		}

		return bf.toString();
	}

	/**
	 * Null or empty input is returned as given, and "a b" becomes "a+b". If the charset is
	 * unsupported, the error is logged and str comes back unencoded.
	 */
	public static String encode(String str, String encoding) {
		try {
			if (!(str == null || str.equals(""))) {
				str = URLEncoder.encode(str, encoding);
			}
		} catch (UnsupportedEncodingException e) {
			logger.error(new StringBuilder("UnsupportedEncodingException ")
					.append(e.getMessage()).toString(), e);
		}
		return str;
	}

	/**
	 * "a+b" decodes to "a b". Null, empty or unsupported-charset cases return str unchanged.
	 */
	public static String decode(String str, String encoding) {
		try {
			if (!(str == null || str.equals(""))) {
				str = URLDecoder.decode(str, encoding);
			}
		} catch (UnsupportedEncodingException e) {
			logger.error(new StringBuilder("UnsupportedEncodingException ")
					.append(e.getMessage()).toString(), e);
		}
		return str;
	}
}

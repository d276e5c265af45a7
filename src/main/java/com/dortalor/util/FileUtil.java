/*
 * Reads and writes text files in a given encoding, and stores or loads one serialized object under
 * the config/ resource path. The text methods pass IOException to the caller, while the config
 * methods log every failure and return quietly, with readConfigFile returning null.
 */
package com.dortalor.util;

import com.dortalor.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 
 * 对文件进行操作
 * 
 */
public class FileUtil {
	private static final Logger logger = Logger.getLogger(FileUtil.class);

	/**
	 * 以行为单位读取文件
	 * 
	 * @param path
	 * @param encoding
	 */
	public static String readFileByLine(String path,String encoding) throws IOException {
		
		// Only this stream is closed, in finally, which releases the file even when the encoding
		// name is unknown and the reader constructor throws.
		FileInputStream f = new FileInputStream(path);
		StringBuilder buffer = new StringBuilder();
		try {
			BufferedReader dr = new BufferedReader(new InputStreamReader(f,encoding));
			String line = null;
			while ((line = dr.readLine()) != null) {
				// readLine drops line terminators and none are added back, so a file with lines
				// "a" and "b" returns "ab".
				buffer.append(line);
			}			
		} finally {
			f.close();
		}
		return buffer.toString();
		}
	
	public static void writeFileByLine(String path,String content,String encoding) throws IOException {
		// Opening the stream truncates an existing file, and the whole content is written in one
		// call rather than line by line.
		FileOutputStream fos = new FileOutputStream(path);
		try {			
			OutputStreamWriter osw = new OutputStreamWriter(fos,encoding);			
			osw.write(content);
			osw.flush();
			osw.close();
		} finally {
			fos.close();
		}		
	}

	public static void writeConfigFile(String fileName,Serializable o){

		FileOutputStream os = null;
		ObjectOutputStream out = null;
		try {
			// When the lookup returns null, nothing is written and nothing is logged.
			URL modelURL = ClassLoaderUtil.getResource(new StringBuilder("config/").append(fileName).toString());
			if(modelURL!=null){
				File modelFile = null;
				try {
					// Converting the URL to a File lets the object be written to the place where
					// the resource was found; the old file is deleted first, then replaced by the
					// serialized object.
					modelFile = new File(modelURL.toURI());
					if (modelFile.exists()) 
						modelFile.delete();
					os = new FileOutputStream(modelFile);
					out = new ObjectOutputStream(os);
					out.writeObject(o);
				} catch (URISyntaxException e) {
					logger.error(new StringBuilder("write URISyntaxException !").append(fileName).toString(),e);
				} 

			}
		} catch (FileNotFoundException e) {
			logger.error(new StringBuilder("write FileNotFoundException !").append(fileName).toString(),e);
		} catch (IOException e) {
			logger.error(new StringBuilder("write IOException !").append(fileName).toString(),e);
		} finally {
			// Each stream is closed in its own try, so a failure closing one is logged and does
			// not skip the other.
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					logger.error(new StringBuilder("write IOException !").append(fileName).toString(),e);
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					logger.error(new StringBuilder("write IOException !").append(fileName).toString(),e);
				}
			}
		}	

	}

	public static Object readConfigFile(String fileName){

		ObjectInputStream os = null;
		InputStream ins = null;
		try {
			// The stream comes from the thread's context class loader, and a missing resource
			// gives null, which falls through to return null.
			ins = Thread.currentThread().getContextClassLoader().getResourceAsStream(new StringBuilder("config/").append(fileName).toString());
			if(ins!=null){
				os = new ObjectInputStream(ins);
				return os.readObject();
			}
		} catch (FileNotFoundException e) {
			logger.error(new StringBuilder("read FileNotFoundException !").append(fileName).toString(),e);
		} catch (IOException e) {
			logger.error(new StringBuilder("read IOException !").append(fileName).toString(),e);
		} catch (ClassNotFoundException e) {
			logger.error(new StringBuilder("read ClassNotFoundException !").append(fileName).toString(),e);
		} catch (Exception e) {
			// Any other failure, including a runtime exception during deserialization, is logged
			// as well and ends in null.
			logger.error(new StringBuilder("read Exception !").append(fileName).toString(),e);
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					logger.error(new StringBuilder("read IOException !").append(fileName).toString(),e);
				}
			}
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					logger.error(new StringBuilder("read IOException !").append(fileName).toString(),e);
				}
			}
		}	
		return null;
	}
}

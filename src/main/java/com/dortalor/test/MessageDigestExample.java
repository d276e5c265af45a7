/*
 * Hashes a fixed input with MD5, then prints the provider info, a fixed non-ASCII string, that
 * string's Base64 form and the Base64 of the digest.
 */
package com.dortalor.test;

import java.security.MessageDigest;
import java.util.Base64;

public class MessageDigestExample {
	public static void main(String[] args) throws Exception {
		// The arguments are replaced by a one-element array, so the length check below always
		// passes.
		args = new String[1];
		args[0]="aaa";
		if (args.length != 1) {
			System.err.println("Usage:java MessageDigestExample text");
			System.exit(1);
		}
	    /* Encode a String into bytes */
		byte[] plainText = args[0].getBytes("UTF8");

	    /* Get a MD5 instance */
		   MessageDigest messageDigest = MessageDigest.getInstance("MD5");
		System.out.println("\n" + messageDigest.getProvider().getInfo());

	    /* Update and print the digest value */
		messageDigest.update(plainText);
		System.out.println("\nDigest:");
		String pw="中文";
		System.out.println(pw);
		// getBytes() without a charset uses the platform default, so this Base64 text depends on
		// it.
		pw=Base64.getEncoder().encodeToString(pw.getBytes());		
		System.out.println(pw);
		System.out.println(Base64.getEncoder().encodeToString(messageDigest.digest()));
	}
}

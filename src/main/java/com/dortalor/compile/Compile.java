/*
 * Provides an empty entry point; running it does nothing.
 */
package com.dortalor.compile;

public class Compile {

	public static void main(String[] args) {
	}

}

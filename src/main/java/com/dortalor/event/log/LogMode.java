/*
 * Lists three log modes as enum constants: NONE, ALL and ERROR.
 */
package com.dortalor.event.log;

public enum LogMode {
	NONE,ALL,ERROR;
}

/*
 * Adds command-token and servlet-context keys to the constants inherited from BaseAttribute.
 */
package com.dortalor.attribute;

public class SystemAttribute extends BaseAttribute
{

	public static final String COMMAND_TOKEN = "_command_token";
	public static final String SERVLET_CONTENT = "_ServletContext";
}

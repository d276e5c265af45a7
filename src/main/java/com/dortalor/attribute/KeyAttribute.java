/*
 * Holds one constant, the key string eventSecurityClass.
 */
package com.dortalor.attribute;

public class KeyAttribute
{

	public final static String KEY_EVENTSECURITYCLASS = "eventSecurityClass";

}

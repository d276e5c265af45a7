/*
 * Fixed error message texts for a missing DAOMeta or PageList.
 */
package com.dortalor.attribute;

public final class ErrorAttribute
{
	public final static String ERROR_META = "DAOMeta is null!";
	public final static String ERROR_META_PAGELIST = "DAOMeta or PageList is null!";
}

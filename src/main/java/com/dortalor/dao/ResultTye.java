/*
 * Row shapes for query results: alias-keyed maps or value lists.
 */
package com.dortalor.dao;

public enum ResultTye {
	MAP,LIST;
}

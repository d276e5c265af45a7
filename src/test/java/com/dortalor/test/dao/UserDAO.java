/*
 * Empty marker interface that DaoCmd's "dao" op passes to loadDAO to find an implementation.
 */
package com.dortalor.test.dao;

public interface UserDAO {
}

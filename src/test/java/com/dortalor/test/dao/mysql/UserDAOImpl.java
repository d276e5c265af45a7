/*
 * Empty implementation of UserDAO in a mysql subpackage, with no members.
 */
package com.dortalor.test.dao.mysql;

import com.dortalor.test.dao.UserDAO;

public class UserDAOImpl implements UserDAO {
}

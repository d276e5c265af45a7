/*
 * Controls one unit of work: begin, commit or roll back, and report which happened.
 */
package com.dortalor.dao.transaction;

public interface Transaction {

	public void begin();

	public void commit();

	public void rollback();

	public boolean wasCommitted();

	public boolean wasRolledBack();

}

/*
 * Lets a DAOTemplet run on a Session passed in directly; when built from a command, it falls back
 * to the parent's session lookup.
 */
package com.dortalor.dao;

import com.dortalor.command.ICommand;

import org.hibernate.Session;

public class SampleDAOTemplet extends DAOTemplet {
	private Session s;
	
	public SampleDAOTemplet(Session session) {
		super(null);
		this.s = session;
	}
	
	public SampleDAOTemplet(ICommand c) {
		super(c);
	}
	
	public Session getSession() {
		if (s == null) 
			return super.getSession();
		return s;
			
	}
}

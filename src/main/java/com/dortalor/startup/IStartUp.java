/*
 * Startup hooks: the servlet calls init when starting and destory when stopping.
 */
package com.dortalor.startup;

public interface IStartUp
{	
	public void init();
	public void destory();
}

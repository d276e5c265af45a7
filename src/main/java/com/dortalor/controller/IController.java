package com.dortalor.controller;

import com.dortalor.startup.IStartUp;

/**
 * 核心的控制器
 * 
 * 
 * The class name is IController
 * 
 */
public interface IController extends IStartUp {
	/**
	 * 获取当前控制器的ID
	 * 
	 * @return String
	 */
	public String getMID();
}

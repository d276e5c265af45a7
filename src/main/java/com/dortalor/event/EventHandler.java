package com.dortalor.event;

import java.io.Serializable;

/**
 * @类中文名: EventHandler
 * @类英文名: EventHandler.java
 * @功能描述: 事件处理器
 */
public interface EventHandler extends Serializable {

	/**
	 * @Methods: doBefore
	 * @功能描述: 处理事件前的休整
	 * @param @param request
	 * @return void
	 */
	public void doBefore(EventRequest request);
	
	/**
	 * @Methods: doAfter
	 * @功能描述: 事件完成后,还需要处理的事情
	 * @param @param request
	 * @param @param response
	 * @return void
	 */
	public void doAfter(EventRequest request, EventResponse response);
	
	/**
	 * @Methods: exception
	 * @功能描述: 如果事件处理中,抛Exception,则统一由这个函数处理
	 * @param @param request
	 * @param @param response
	 * @param @param exception
	 * @return void
	 */
	public void exception(EventRequest request,EventResponse response, Exception exception);

}

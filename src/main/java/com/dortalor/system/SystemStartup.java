/*
 * Servlet that starts and stops the application and reports statistics on events. The container
 * calls init, which runs startup: it stores the servlet context in the shared configuration and
 * initializes the controller manager. It then builds each component named by an init parameter,
 * calls that component's init, and runs a test command. destroy runs shutdown, which calls destory
 * on the components and then on the controller manager, and removes the stored context. Every
 * request gets an HTML table of the registered event mappings and their timings.
 */
package com.dortalor.system;

import com.dortalor.call.CallHelper;
import com.dortalor.call.execute.ExecuteCmdFactory;
import com.dortalor.command.impl.TestCmd;
import com.dortalor.controller.ControllerManager;
import com.dortalor.event.EventMapping;
import com.dortalor.log.Logger;
import com.dortalor.startup.IStartUp;
import com.dortalor.util.ClassLoaderUtil;
import com.dortalor.util.StringUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SystemStartup extends HttpServlet
{
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(SystemStartup.class);
	   
	/**
	 * Overrides service itself, so GET, POST and every other method produce the same table.
	 */
	public void service(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
		resp.setContentType("text/html;charset=UTF-8");
		StringBuffer buffers = new StringBuffer();
		Map<String, EventMapping> mappings = ExecuteCmdFactory.getInstance().getEventMappings();	
		int index = 0;
		buffers.append("<table width=\"100%\">");
		buffers.append("<tr>");
		buffers.append("<td>序号(角色)</td>");
		buffers.append("<td>事件名称</td>");
		buffers.append("<td>实现类</td>");
		buffers.append("<td>执行次数</td>");
		buffers.append("<td>总时间(平均时间)</td>");
		buffers.append("<td>最大时间</td>");
		buffers.append("<td>最小时间</td>");
		buffers.append("</tr>");
		for (Map.Entry<String, EventMapping> mapping : mappings.entrySet()) 
		{
			buffers.append("<tr>");
			buffers.append("<td>");
			// Row numbers start at 0 and follow the map's iteration order.
			buffers.append(index++);
			buffers.append("(");
			buffers.append(StringUtil.toString(mapping.getValue().getRoleIds()));
			buffers.append(")");
			buffers.append("</td>");
			buffers.append("<td>");
			buffers.append(mapping.getKey());
			buffers.append("</td>");
			buffers.append("<td title=\""+mapping.getValue()+"\">");
			buffers.append(mapping.getValue().getCommandClassName());
			buffers.append("</td>");
			buffers.append("<td title=\"total execute times \">");
			buffers.append(mapping.getValue().getTimes());
			buffers.append("</td>");			
			long totalTime = mapping.getValue().getTotalTime();
			long executeTimes = mapping.getValue().getTimes();
			buffers.append("<td title=\"avg execute time and total execute time \">");
			buffers.append(totalTime);
			buffers.append("(");
			// Guards the average against division by zero: a total of 500 over 4 runs shows
			// 500(125), and with 0 runs the divisor becomes 1. Integer division drops any
			// remainder.
			buffers.append(totalTime / (executeTimes == 0 ? 1 : executeTimes));
			buffers.append(")");
			buffers.append("</td>");
			buffers.append("<td title=\"return max execute time\">");
			buffers.append(mapping.getValue().getMaxTime());
			buffers.append("</td>");
			buffers.append("<td title=\"return min execute time\">");
			buffers.append(mapping.getValue().getMinTime());
			buffers.append("</td>");
			buffers.append("</tr>");
		}
		buffers.append("</table>");		
		PrintWriter writer = resp.getWriter();
		try{
			writer.write(buffers.toString());
		}finally{
			// Closes the writer in finally, so the response is released even if write throws.
			writer.close();
		}		
  }

 	public void init() throws ServletException {
		startup();
	}

	public void destroy() {
		shutdown();
	}

	
	public void startup(){
		logger.info("System Start Begin ......");
		
		// Stored before the configured components run, so their init can fetch the context from
		// SystemConfigHelper under "_ServletContext".
		SystemConfigHelper.getInstance().setObject("_ServletContext", super.getServletContext());
		
		ControllerManager.getInstance().init();
		
		if (getServletConfig() != null){
			SystemConfigHelper.getInstance().setAbsoluteWebPath(getServletContext().getRealPath("/"));
	    	//启动配置启动项
	  		Enumeration<?> names = getServletConfig().getInitParameterNames();
	  		String name = null;
	  		IStartUp startUp = null;
	  		while(names.hasMoreElements()){
	  			name  = (String)names.nextElement();
	  			logger.info("Server Start  ......[" + name+"]");
	  			// Each init parameter's value names the class that ClassLoaderUtil resolves to an
	  			// object. A null result is skipped, and a result that is not an IStartUp throws
	  			// ClassCastException.
	  			startUp = ((IStartUp)ClassLoaderUtil.executeGetIntanceMethod(getServletConfig().getInitParameter(name)));
	  			if(startUp != null)
	  			{
	  				startUp.init();
	  				// Registered under the parameter name so that other code can look it up with
	  				// getObject.
	  				SystemConfigHelper.getInstance().setObject(name, startUp);
	  			}
	  		}
		}
		// Runs TestCmd once through CallHelper as a startup check; its error flag is only logged
		// and does not stop startup.
		logger.info("Test Cmd Result Is "+CallHelper.doCall(TestCmd.class).hasError());
		logger.info("System Start End......OK!");
	}
	
	public void shutdown(){
		if (getServletConfig() != null){
	    	//停止配置启动项
	  		Enumeration<?> names = getServletConfig().getInitParameterNames();
	  		String name = null;
	  		IStartUp startUp = null;
	  		while(names.hasMoreElements()){
	  			name  = (String)names.nextElement();
	  			logger.info("Server Stop  ......[" + name+"]");
	  			// Resolves the component again through ClassLoaderUtil from the parameter value,
	  			// rather than reading the object stored in SystemConfigHelper.
	  			startUp = ((IStartUp)ClassLoaderUtil.executeGetIntanceMethod(getServletConfig().getInitParameter(name)));
	  			if(startUp != null)
	  				startUp.destory();
	  		}
		}
		
		// Runs after the components' destory, the reverse of startup, where the controller manager
		// is initialized first.
		ControllerManager.getInstance().destory();
		
		SystemConfigHelper.getInstance().removeObject("_ServletContext");
		logger.info("System Stop OK......");
	}
}

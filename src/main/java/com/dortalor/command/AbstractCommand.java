package com.dortalor.command;

import com.dortalor.call.CallHelper;
import com.dortalor.call.remote.RemoteComputer;
import com.dortalor.controller.impl.ResourceController;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.event.user.IUserProfile;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.RegularUtil;
import com.dortalor.util.StringUtil;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 内部命令对象抽象类
 * @see com.dortalor.command.ICommand
 */
public abstract class AbstractCommand
  implements ICommand
{
  /**
   * This is the command's own input. The six-argument execute methods build a separate local
   * request of the same name.
   */
  protected EventRequest request = null; //方法入口参数
  protected EventResponse response = null; //方法出口参数
  public Object lookup(String key)
  {
    return SystemConfigHelper.getInstance().getObject(key);
  }
  
  /**
   * 通过CallHelper执行请求，响应写入当前命令的response
   * @param request EventRequest 请求事件
   * @throws AppException 应用服务错误
   */
  public void execute(EventRequest request) throws AppException
  { 
	  try {
		// The result is written into this command's own response, not one tied to the request
		// passed in. A sub-command's output therefore lands in the caller's response. A
		// SystemException is rethrown as AppException.
		CallHelper.doCall(request,response);
	} catch (SystemException e) {
		throw new AppException(e);
	}
  }
  /**
   * 指定命令类执行命令，该方法实际是通过：
   * <code>
   * execute(c,null,null,null,null,false);
   * </code>
   * 实现
   * @param c Class 命令类
   * @throws AppException 应用服务错误类
   */
  public void execute(Class<? extends Command> c) throws AppException
  {
    this.execute(c, null,null,null,null,false);
  }
  /**
   * 指定命令类及指定参数执行的方法，该方法实际是通过：
   * <code>
   * execute(c,args,null,null,null,false);
   * </code>
   * 实现
   * @param c Class 命令类
   * @param args Object[] 方法的入口参数
   * @throws AppException 应用服务错误类
   */
  public void execute(Class<? extends Command> c,Object[] args) throws AppException
  {
    this.execute(c, args,null,null,null,false);
  }
  /**
   * 指定具有用户的命令类执行的方法，该方法实际是通过：
   * <code>
   * execute(c,args,user,null,null,false);
   * </code>
   * 实现
   * @param c Class 命令类
   * @param args Object[] 方法的入口参数
   * @param user IUserProfile 用户服务
   * @throws AppException 应用服务错误类
   */
  public void execute(Class<? extends Command> c,Object[] args,IUserProfile user) throws AppException
  {
    this.execute(c, args,user,null,null,false);
  }
  /**
   * 指定具有用户及远程计算机的命令类执行的方法
   * @param c Class 命令类
   * @param args Object[] 方法的入口参数
   * @param user IUserProfile 用户服务
   * @param ip String 远程计算机IP地址
   * @param port Integer 远程计算机端口
   * @throws AppException 应用服务错误类
   */
  public void execute(Class<? extends Command> c,Object[] args,IUserProfile user,String ip,Integer port) throws AppException
  {
    this.execute(c,args,user,ip,port,false);
  }
  /**
   * 指定命令类名称执行的方法，该方法实际是通过：
   * <code>
   * execute(c,null,null,null,null,false);
   * </code>
   * 实现
   * @param c String 命令名称
   * @throws AppException 应用服务错误类
   */
  public void execute(String c) throws AppException
  {
    this.execute(c, null,null,null,null,false);
  }
  /**
   * 指定命令类名称及参数执行的方法，该方法实际是通过：
   * <code>
   * execute(c,args,null,null,null,false);
   * </code>
   * 实现
   * @param c String 命令名称
   * @param args Object[] 方法的入口参数
   * @throws AppException 应用服务错误类
   */
  public void execute(String c,Object[] args) throws AppException
  {
    this.execute(c, args,null,null,null,false);
  }
  /**
   * 命令类执行的方法，该方法实际是通过：
   * <code>
   * execute(c,args,user,null,null,false);
   * </code>
   * 实现
   * @param c String 命令名称
   * @param args Object[] 方法的入口参数
   * @param user IUserProfile 用户服务
   * @throws AppException 应用服务错误类
   */
  public void execute(String c,Object[] args,IUserProfile user) throws AppException
  {
    this.execute(c,args,user,null,null,false);
  }
  
  /**
   * 命令类执行的方法，该方法实际是通过：
   * <code>
   * execute(c,args,user,ip,port,false);
   * </code>
   * 实现
   * @param c String 命令名称
   * @param args Object[] 方法的入口参数
   * @param user IUserProfile 用户服务
   * @param ip String 远程计算机IP地址
   * @param port Integer 远程计算机端口
   * @throws AppException 应用服务错误类
   */
  public void execute(String c,Object[] args,IUserProfile user, String ip,Integer port) throws AppException
  {
    this.execute(c,args,user,ip,port,false);
  }

  /**
   * 指定命令类及参数执行的方法，参数为空时复制当前请求
   * @param c Class 命令类
   * @param args Object[] 方法的入口参数
   * @param user IUserProfile 用户服务
   * @param ip String 远程计算机IP地址
   * @param port Integer 远程计算机端口
   * @param remoteKeepAlive boolean 维持远程计算机连接
   * @throws AppException 应用服务错误类
   */
  public void execute(Class<? extends Command> c,Object[] args,IUserProfile user,String ip,Integer port,boolean remoteKeepAlive) throws AppException
  {
	  // A null args clones the current request, so its parameters carry over. Non-null args start
	  // from a new empty request that holds only those args.
	  boolean clone=args==null;
    EventRequest request = clone?EventFactory.cloneRequest(this.request):EventFactory.createRequest();
    // If the factory returns null, nothing runs and no error is raised.
    if (request != null){
      // Clearing the event name leaves the class as the only target. A cloned request still
      // carries the current command's name.
      request.setEventName(null);
      request.setEventClass(c);
      if (args != null)
        request.set(args);
      // A null user falls back to the current request's user, so this.request must be set before
      // delegating.
      if (user != null)
        request.setUser(user);
      else
    	  request.setUser(this.request.getUser());
      // Port and keep-alive are applied only when an ip is given. Without one, a new request gets
      // the current HTTP request. A cloned request is left as cloneRequest returned it.
      if (!StringUtil.isEmpty(ip)){
        request.setRemoteIp(ip);
        request.setRemotePort(port);
        request.setRemoteKeepAlive(remoteKeepAlive);
      }else if(!clone){
    	  request.setHttpRequest(this.request.getHttpRequest());
      }
      this.execute(request);
    }
  }
  /**
   * 指定命令类名称和参数执行的方法，参数为空时复制当前请求
   * @param c String 命令名称
   * @param args Object[] 方法的入口参数
   * @param user IUserProfile 用户服务
   * @param ip String 远程计算机IP地址
   * @param port Integer 远程计算机端口
   * @param remoteKeepAlive boolean 维持远程计算机连接
   * @throws AppException 应用服务错误类
   */
  public void execute(String c,Object[] args,IUserProfile user, String ip,Integer port,boolean remoteKeepAlive) throws AppException
  {
	  boolean clone=args==null;
    EventRequest request = clone?EventFactory.cloneRequest(this.request):EventFactory.createRequest();
    if (request != null){
      // The class and the command class name are cleared so the name alone selects the target.
      // Otherwise a cloned request would still point at the current command.
      request.setEventClass(null);
      request.setCommandClassName(null);
      request.setEventName(c);
      if (args != null)
        request.set(args);
      if (user != null)
    	  request.setUser(user);
      else
    	  request.setUser(this.request.getUser());
      // Port and keep-alive are applied only with an ip. Without one, only a new (non-cloned)
      // request receives the current HTTP request.
      if (!StringUtil.isEmpty(ip)){
        request.setRemoteIp(ip);
        request.setRemotePort(port);
        request.setRemoteKeepAlive(remoteKeepAlive);
      }else if(!clone){
    	  request.setHttpRequest(this.request.getHttpRequest());
      }
      this.execute(request);
    }
  }
  
  /**
   * 指定命令类名称和参数在远程计算机组上执行的方法
   * @param c String 命令名称
   * @param args Object[] 方法的入口参数
   * @param user IUserProfile 用户服务
   * @param lst List 远程计算机列表
   * @param remoteKeepAlive boolean 维持远程计算机连接
   * @throws AppException 应用服务错误类
   */
  public void execute(String c,Object[] args,IUserProfile user, List<? extends RemoteComputer> lst,boolean remoteKeepAlive) throws AppException
  {
    EventRequest request = args==null?EventFactory.cloneRequest(this.request):EventFactory.createRequest();
    if (request != null){
      request.setEventName(c);
      if (args != null)
        request.set(args);
      if (user != null)
        request.setUser(user);
      else
    	  request.setUser(this.request.getUser());
      // When StringUtil.isEmpty reports the list empty, no remote group or keep-alive is set. This
      // variant never copies the HTTP request.
      if (!StringUtil.isEmpty(lst)){
        request.setRemoteGroup(lst);
        request.setRemoteKeepAlive(remoteKeepAlive);
      }
      this.execute(request);
    }
  }
  /**
   * 取请求参数记录剖面信息
   * @return 请求参数记录剖面信息
   */
  public String getRequestLog(){
	  // Requires request to be set. A null value map is logged as null.
	  return packParams(request.getValues());
  }
  /**
   * 取响应参数记录剖面信息
   * @return 响应参数记录剖面信息
   */
  public String getResponseLog(){
	  return packParams(response.getValues());
  }
  
  /**
   * 将参数表打包为 key={value} 形式的字符串，以逗号分隔
   */
  protected String packParams(Map<Object,Object> params)
  {
    // Example: a map holding a=1 and b=2 gives "a={1},b={2}", in the map's key order. An empty map
    // gives "" and a null map gives null.
    if(params!=null)
	{
		StringBuilder sb = new StringBuilder();
		String common="";
		for (Object key : params.keySet()) {
			sb.append(common);
			sb.append(key);
			sb.append("=");
			sb.append("{");
			sb.append(params.get(key));
			sb.append("}");
			common=",";
		}
		return sb.toString();
	}
	return null;
  }
  
  /**
   * 将成对的键值参数打包为字符串，参数个数为奇数时返回空串
   */
  protected String packParams(Object... args)
  {
    if(args!=null)
	{
		StringBuilder sb = new StringBuilder();
		String common="";
		// An odd number of arguments appends nothing, so the result is "". A null array returns
		// null.
		if(args.length%2==0){
			for (int i = 0; i < args.length;i+=2) {
				sb.append(common);
				sb.append(args[i]);
				sb.append("=");
				sb.append("{");
				sb.append(args[i+1]);
				sb.append("}");
				common=",";
			}
		}
		return sb.toString();
	}
	return null;
  }
  
  
 
	/**
	 *  解析打包后的参数字符串
	 */
  protected Map<String, String> unPackParams(String str) {
		return RegularUtil.unPackParams(str);
  }
  
  
  public String getBundle(String key) {
	  // Looks the key up in this command's own module. ResourceController takes the module before
	  // the key.
	  return ResourceController.getBundle(getModule(),key);
  }
  public String getBundle(String key,String module) {
	    return ResourceController.getBundle(module,key);
    }
  public String getBundle(String key,String module,Locale local) {
	  return ResourceController.getBundle(module,key,local);
  }
  
  /**
   * Defaults for ordinary commands are not a progress command and a progress of 0. Progress
   * commands override both.
   */
  public boolean isProcessCmd(){
	  return false;
  }
  public float getProcess() throws AppException {
	  return 0;
  }
  
}

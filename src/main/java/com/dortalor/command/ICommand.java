package com.dortalor.command;

import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.exception.ValidateException;

import org.hibernate.Session;

/**
 * Callers set delayOpen, sessionIndex, init params, request and response before init opens the
 * session. validate decides whether performed may run, and release frees resources once the
 * command ends. In Command, init params are flat key/value pairs and the session opens at
 * sessionIndex. AbstractCommand returns false and 0 for isProcessCmd and getProcess unless a
 * subclass overrides them.
 */
public abstract interface  ICommand {
  /**
   * 此设置须在命令服务被调用之前运行，设置是否延迟打开数据库会话
   * @param delayOpen boolean 延迟打开数据库服务
   */
  public abstract void setDelayOpen(boolean delayOpen);
  /**
   * 返回命令服务获取的数据库会话服务,子类可通过此方法方便灵活地使用数据库会话操作
   * @return Session
   */
  public abstract Session getSession();
  /**
   * 命令服务的初始化方法
   */
  public abstract void init();
  /**
   * 将具体的请求交代给命令对象，包括当前用户信息和请求参数
   * @param request EventRequest 请求内容及用户信息
   */
  public abstract void setRequest(EventRequest request);
  /**
   * 获得具体命令的请求
   * @return EventRequest 请求内容及用户信息
   */
  public abstract EventRequest getRequest();
  /**
   * 获得具体命令的响应
   * @return EventResponse 返回的内容
   */
  public abstract EventResponse getResponse();
  /**
   * 取请求参数记录剖面信息
   * @return 请求参数记录剖面信息
   */
  public abstract String getRequestLog();
  /**
   * 取响应参数记录剖面信息
   * @return 响应参数记录剖面信息
   */
  public abstract String getResponseLog();
  /**
   * 设置具体命令的响应
   * @param response EventResponse 返回的内容
   */
  public abstract void setResponse(EventResponse response);
  /**
   * 设置当前命令使用的数据库会话序号
   * @param i int 
   */
  public abstract void setSessionIndex(int i);
  /**
   * 定义当前命令初始化参数
   * @param params String[] 
   */
  public abstract void setInitParams(String[] params);
  /**
   * 返回是否启用延迟打开数据库会话
   * @return boolean 延迟加载
   */
  public abstract boolean isDelayOpen();
  /**
   * 命令服务执行入口接口，子类通过给此方面提供实际操作内容，即：逻辑处理及前后操作等。
  */ 
  public abstract void performed() throws AppException;
  /**
   * 命令服务的有效验证方法，判断是否能执行performed
   * @throws ValidateException 规则校验错误
   */
  public abstract void validate() throws ValidateException;
  /**
   *开始会话事务的方法，调用该方法给予命令服务提供一个事务操作
   */
  public abstract void begin();
  /**
   * 提交事务
   * @throws AppException 应用程序错误异常内容
   *
   */
  public abstract void commit() throws AppException;
  /**
   * 回滚事务
   * @throws AppException 应用程序错误异常内容
   */
  public abstract void rollback() throws AppException;
  /**
   * 在命令结束后调用，用来释放资源
   * @throws AppException 应用程序错误异常内容
   */
  public abstract void release() throws AppException;
  /**
   * 按键取资源对象
   */
  public abstract Object lookup(String value);
      
  /**
   * 返回事务处理的状态
   * @return boolean 事务处理的状态
   *
   */
  public abstract boolean isTransaction();
  /**
   * 返回是否是进度命令
   * @return boolean 返回是否是进度命令
   */
  public abstract boolean isProcessCmd();
  /**
   * 设置事务处理的状态
   * @param transaction boolean 事务处理的状态
   */
  public abstract void setTransaction(boolean transaction);
  /**
   * 获得命令的初始化参数
   * @return String 命令的初始化参数
   */
  public abstract String getInitParam(String key);
  /**
   * 当该命令是进度命令时，给出命令进度的返回值
   * @return float 命令进度的返回值
   */
  public abstract float getProcess() throws AppException;
  
  /**
   * 设置模块名称
   * @param module 模块名称
   */
  public abstract void setModule(String module);
  /**
   * 取当前的模块
   * @return 模块名称
   */
  public abstract String getModule();
}

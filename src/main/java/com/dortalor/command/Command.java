/*
 * Runs a command on one Hibernate session, chosen by sessionIndex from the DAO controller. init
 * opens it at once. With delayOpen, getSession opens it on first use and also starts a transaction
 * if the transaction flag was set beforehand. begin, commit, rollback and release then act on
 * _currentSn and _currentTx, which subclasses share. The class also holds the request, the
 * response, the module used for bundle lookups, and initParams, which getInitParam reads as
 * key/value pairs and the getOrderParam variants use to build ordering strings.
 */
package com.dortalor.command;

import com.dortalor.controller.ControllerManager;
import com.dortalor.controller.impl.DAOController;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.exception.DAOException;
import com.dortalor.system.SystemConfigHelper;

import org.hibernate.Session;
import org.hibernate.Transaction;

public abstract class Command extends AbstractCommand {

  protected Session _currentSn = null;
  protected Transaction _currentTx = null;
  /**
   * When true, init is not the place the session opens; the first getSession call opens it.
   */
  protected boolean delayOpen = false;
  /**
   * Set by begin or setTransaction. commit and rollback act only while it is true.
   */
  protected boolean transaction = false;
  protected int sessionIndex=0;
  protected boolean ready=false;
  protected String[] initParams=null;
  protected String module=null;
  
  public Command() {
    super();
  }
  /**
   * 设置为延迟创建会话，该类只针对内部自定义操作。
   */
  public void setDelayOpen(boolean delayOpen) {
    this.delayOpen = delayOpen;
  }
    
  /**
   * 取当前业务数据库操作接口
   * @return Session 取当前业务数据库操作接口
   */
  public Session getSession() {
    if (delayOpen && _currentSn == null)
      _currentSn = delayOpenSession();
    return _currentSn;
  }
  /**
   * 初始化命令，尚未打开数据库会话时打开会话
   */
  public void init(){
	if (_currentSn == null)
	  _currentSn = openSession();
  }
  /**
   * 开始事务处理
   */
  public void begin() {
    if (_currentSn != null) {
      if (_currentTx == null)
        _currentTx = _currentSn.beginTransaction();
      this.transaction = true;
    }
  }
  /**
   * 提交事务处理，如果响应有错误则不提交
   * @throws AppException 应用服务错误
   */
  public void commit() throws AppException {
    // When the response carries an error, nothing is committed and the transaction stays open for
    // rollback. A response must have been set.
    if (!this.response.hasError()) {
      if (transaction && _currentTx != null) {
        if (!_currentTx.wasCommitted()) {
          _currentTx.commit();
        }
        // Clearing the reference lets a later begin start a fresh transaction.
        _currentTx = null;
      }
    }
  }
  /**
   * 回滚事务处理
   * @throws AppException 应用服务错误
   */
  public void rollback() throws AppException {
    if (transaction && _currentTx != null) {
      if (!_currentTx.wasRolledBack()) {
        _currentTx.rollback();
      }
      _currentTx = null;
    }
  }
  /**
   * 释放事务并关闭当前数据库会话
   */
  public void release() throws AppException {
    // The transaction reference is dropped without commit or rollback. The session is closed only
    // when a controller exists, but the field is cleared either way.
    _currentTx = null;
    if (_currentSn != null)
    {
    	DAOController controller=ControllerManager.getDAOController();
    	if(controller!=null)
    		controller.closeSession(_currentSn);
    }
    _currentSn = null;
  }
  /**
   * 按sessionIndex打开数据库会话，该方法属于命令内部私有方法
   * @return Session 数据库会话对象
   */
  private Session openSession() {
	DAOController controller=ControllerManager.getDAOController();	
	if(controller==null)
		throw new DAOException(SystemConfigHelper.getInstance().debugProperty("cfgConfigPath"));
    return controller.openSession(sessionIndex);
  }

  private Session delayOpenSession() {
    // _currentSn is assigned before begin, since begin only starts a transaction when a session is
    // present.
    this._currentSn = this.openSession();
    if (this._currentSn != null && transaction)
      this.begin();
    return this._currentSn;
  }
  public EventRequest getRequest() {
    return request;
  }

  public void setRequest(EventRequest request) {
    this.request = request;
  }

  public EventResponse getResponse() {
    return response;
  }

  public void setResponse(EventResponse response) {
    this.response = response;
  }

  public boolean isTransaction() {
    return transaction;
  }

  public void setTransaction(boolean transaction) {
    this.transaction = transaction;
  }

  public boolean isDelayOpen() {
    return delayOpen;
  }
  public int getSessionIndex() {
	return sessionIndex;
  }
  public void setSessionIndex(int sessionIndex) {
	this.sessionIndex = sessionIndex;
 }
  
  public String getInitParam(String key){
	  if(initParams!=null && key!=null)
	  {
		  // Even positions are keys, compared case-insensitively, and the following odd position
		  // is the value. For example, {"name","n.title","date","n.created"} with key "DATE"
		  // returns "n.created".
		  for(int i=0;i<initParams.length;i+=2)
		  {
			  if(key.equalsIgnoreCase(initParams[i]))
			  {
				  return initParams[i+1];
			  }
		  }
		  return null;
	  }
	  
	  return null;
  }
  
  public String[] getInitParams() {
	  return initParams;
  }
  public void setInitParams(String[] initParams) {
	  this.initParams = initParams;
  }
  
  public String getOrderParam(String key,boolean desc) {
	 // The request's "_desc" value overrides desc. With the array above, key "date" and _desc
	 // true, the result is "n.created desc".
	 Boolean bDesc=request.getBoolean("_desc", desc);
	 String order =getInitParam(key);
	 if(order!=null){
		 StringBuilder bf=new StringBuilder("");
		 bf.append(order);
		 if(bDesc){
			 bf.append(" "); 
			 bf.append("desc");
		 }
		 return bf.toString();
	 }
	 return null;
  }
  
  public String getOrderParam(boolean defaultDesc) {
		 Boolean bDesc=request.getBoolean("_desc", defaultDesc);
		 Integer column=request.getInteger("order");
		 // The request's "order" is used as a direct index into initParams. With the array above,
		 // order=1 and _desc false give "n.title". A missing, negative or out-of-range index, or a
		 // null entry, yields null.
		 if(column!=null && column>=0 && initParams!=null && initParams.length>column &&initParams[column]!=null){
			 StringBuilder bf=new StringBuilder("");
			 bf.append(initParams[column]);
			 if(bDesc){
				 bf.append(" "); 
				 bf.append("desc");
			 }
			 return bf.toString();
		 }
		 return null;
  } 
  public String getOrderParam(int defaultColumn,boolean defaultDesc) {
		 Boolean bDesc=request.getBoolean("_desc", defaultDesc);
		 // defaultColumn is used only when the request has no "order" value.
		 Integer column=request.getInteger("order",defaultColumn);
		 if(initParams!=null && column>=0 && initParams.length>column &&initParams[column]!=null){
			 StringBuilder bf=new StringBuilder("");
			 bf.append(initParams[column]);
			 if(bDesc){
				 bf.append(" "); 
				 bf.append("desc");
			 }
			 return bf.toString();
		 }
		 return null;
 }
  
  public String getModule() {
		return module;
  }
  public void setModule(String module) {
		this.module = module;
  }
  public String getOrderParam() {
	    // Ordering is descending unless the request's "_desc" says otherwise.
	    return getOrderParam(true);
 }
  @Override
  	public Object lookup(String key) {
	    return SystemConfigHelper.getInstance().getObject(key);
  }
  

}

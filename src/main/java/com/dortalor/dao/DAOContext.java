package com.dortalor.dao;

import com.dortalor.dao.transaction.Transaction;

/**
 * Dao上下文接口,实现该接口,可以通过获取该类来构造相应的Dao实现类,同时,该类也是Dao层数据库操作的入口.
 * 
 */
public interface DAOContext 
{
	/**
	 * 初始化上下文资源.
	 */
	void init();
	
	/**
	 * 创建DaoTemplet执行器
	 * @return IdaoTemplet 返回DaoTemplet执行器
	 */
	IDAOTemplet getTemplet();
	
	/**
	 * 创建transaction会话器
	 * @return Transaction 返回transaction会话器
	 */
	Transaction getTransaction();
	
	/**
	 * 销毁Context相关资源,销毁Session,Transaction,Event等一系列资源
	 */
	void destory();
}

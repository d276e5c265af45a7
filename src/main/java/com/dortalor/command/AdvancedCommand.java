/*
 * Opens one Hibernate session for each database the DAO controller reports and keeps a cursor,
 * index, over them. The inherited _currentSn and _currentTx are moved to the selected entry. init,
 * or getSession when delayOpen is set, opens every session and selects sessionIndex. absolute and
 * its wrappers move the cursor. begin starts a transaction on every session, and commit, rollback
 * and release work on the whole array before clearing the shared fields.
 */
package com.dortalor.command;

import com.dortalor.controller.ControllerManager;
import com.dortalor.exception.AppException;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * 内部命令对象，高级命令处理类，在@see com.dortalor.command.Command 的基础上
 * 打开所有数据库会话(sessions)，_currentSn 指向当前所选会话。
 * 如果命令使用了事务处理，提交和回滚将作用于全部会话。
 */

public abstract class AdvancedCommand extends Command {
	protected Session[] sessions = null;
	protected  Transaction[]	transactions = null;
	/**
	 * Cursor into sessions and transactions. It is changed only by absolute with an in-range
	 * value, or reset from sessionIndex when sessions are opened.
	 */
	protected int index=0;
	public AdvancedCommand(){
		super();
	}

	@Override
	public void init() {
		// sessionIndex must be below the session count, or sessions[index] is out of bounds.
		index=sessionIndex;
		if (sessions == null)
			sessions=openSession();
		if(sessions!=null)
			_currentSn = sessions[index];
	}

	public Session getSession() {
		
		// A delayed open opens every session and starts at sessionIndex. If transaction is already
		// set, it also begins a transaction on each.
		if (delayOpen && _currentSn == null) {
			index=sessionIndex;
			sessions = delayOpenSession();
			if(sessions!=null)
			_currentSn=sessions[index];
		}
		return _currentSn;
	}

	public void move(int index){
		this.absolute(index);
	}
	public void absolute(int index) {
		// Out-of-range values are ignored, so with 3 sessions absolute(3), or previous() at 0,
		// leaves the selection unchanged. Sessions must already be open.
		if (index > -1 && index < sessions.length) {
			_currentSn = sessions[index];
			if(transaction && transactions!=null)
				_currentTx = transactions[index];
			this.index = index;
		}
	}
	public void previous() {
		absolute(index-1);
	}
	public void next() {
		absolute(index+1);
	}
	
	public void first() {
		absolute(0);
	}
	
	public void last() {
		absolute(sessions.length-1);
	}
	public int getCurrent(){
		return index;
	}
	public void begin() {
		// Requires open sessions. It creates one transaction per session and selects the one at
		// the cursor. The flag makes absolute switch _currentTx along with _currentSn.
		transactions=new Transaction[sessions.length];
		for(int i=0;i<sessions.length;i++)
			transactions[i]=sessions[i].beginTransaction();
		_currentTx = transactions[index];
		transaction = true;
	}

	/**
	 * Commits each transaction that is not yet committed, in array order. The response is not
	 * consulted here.
	 */
	public void commit() throws AppException {
		if (transaction && this.transactions != null) {
			for (Transaction tx : transactions) 
			{
				if (tx != null) {
					if (!tx.wasCommitted()) 
						tx.commit();
					tx = null;
				}
			}
			_currentTx=null;
			transactions=null;
		}
	}
	
	private Session[] openSession() {
		
		// The array is sized by the controller's count, so a count of zero reaches the
		// RuntimeException below.
		Session[] sessions =new Session[ControllerManager.getDAOController().getSessionCount()];
		
		if(sessions!=null && sessions.length!=0)
		{
			for(int i=0;i<sessions.length;i++)
				sessions[i]= ControllerManager.getDAOController().openSession(i);
			return sessions;
		}
		throw new RuntimeException("当前数据库载入失败，请查看数据库连接是否正常!");
		
	}

	private Session[] delayOpenSession() {
		// this.sessions is assigned before begin, because begin reads sessions.length.
		Session[] opened = this.sessions = this.openSession();
		if (opened != null && transaction)
			begin();
		return opened;
	}

	/**
	 * All fields are cleared so that a later delayed getSession reopens every session.
	 */
	public void release() throws AppException {
		if (this.sessions != null) {
			for (Session s : this.sessions) {
				if (s != null){
					ControllerManager.getDAOController().closeSession(s);
				}
			}
		}
		_currentSn = null;
		_currentTx = null;
		this.sessions = null;
		this.transactions=null;
	}
	
	public void rollback() throws AppException {
		if (transaction && this.transactions !=null) {
			for(Transaction tx:transactions){
				if (!tx.wasRolledBack()) {
					tx.rollback(); 
					tx = null;
				}
			}
			_currentTx=null;
			transactions=null;
		}
	}
}

/*
 * Wraps a stack-based commons-pool of RemoteCallClient connections for one endpoint, with limits
 * read from system configuration. borrow and close hand clients out and take them back, logging
 * and swallowing any pool exception. restart drops idle clients, and destory closes the pool,
 * after which no other method may be called.
 */
package com.dortalor.call.remote;

import com.dortalor.log.Logger;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.StringUtil;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.StackObjectPool;

public class RemoteCallPoolFactory {
    private static final Logger logger = Logger.getLogger(RemoteCallPoolFactory.class);
    /**
     * Both limits are static, so they are read once when the class loads and shared by every
     * endpoint's pool; 6000 and 30 are the fallback values passed to getInt.
     */
    private static final int MAX_NUM = StringUtil.getInt(SystemConfigHelper.getInstance()
    								.getProperty("remoteCallSocketCacheMaxNum"), 6000);
    private static final int INIT_NUM = StringUtil.getInt(SystemConfigHelper.getInstance()
    								.getProperty("remoteCallSocketCacheInitNum"), 30);
    private ObjectPool pool = null;

    public RemoteCallPoolFactory(String ip,int port) {
        logger.info("Remote Call Socket Cache init begin .........");
        pool = new StackObjectPool(new RemoteCallPool(ip, port), MAX_NUM, INIT_NUM);
        logger.info("Remote Call Socket Cache init end .........");
    }

	/*
	*销毁
	*/
    public synchronized void destory() {
        try {
			pool.close();
		} catch (Exception e) {
			logger.error("Destory error!");
		}
        pool = null;
    }

    /*
    *重启
    */
    public synchronized void restart(){
    	try {
			pool.clear();
		} catch (Exception e) {
			logger.error("Destory error!");
		}
    }

    /*
    *实例借用
    */
    public Object borrow(){
        try {
            // Returns null instead of throwing when no client can be obtained, so callers must
            // check for null before use.
            return pool.borrowObject();
        } catch (Exception e) {
        	logger.error(new StringBuilder("borrow error!").append(e.getMessage()).toString(), e);
        }
        return null;
    }

    /*
    *实例归还
    * @param arg
     */
    public void close(Object arg){
        try {
			pool.returnObject(arg);
		} catch (Exception e) {
			logger.error(new StringBuilder("close error!").append(e.getMessage()).toString(), e);
		}
    }

    /*
	*激活数量
	 */
	public int numActive(){
		return pool.getNumActive();
	}

	/*
	*空闲数量
	 */
	public int numIdle(){
		return pool.getNumIdle();
	}
}

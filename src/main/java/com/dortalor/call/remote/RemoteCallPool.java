/*
 * Commons-pool object factory that creates, checks and disposes RemoteCallClient connections to
 * one fixed ip and port. The pool calls makeObject when it needs a new client, validateObject to
 * decide whether a client may be kept or handed out, and destroyObject to close a client it drops.
 * activateObject and passivateObject only log.
 */
package com.dortalor.call.remote;

import com.dortalor.call.execute.client.RemoteCallClient;
import com.dortalor.log.Logger;

import org.apache.commons.pool.PoolableObjectFactory;

public class RemoteCallPool implements PoolableObjectFactory {
	private static final Logger logger = Logger.getLogger(RemoteCallPool.class);

    private String ip = null;
    private int port = 0;

    public RemoteCallPool(String ip,int port){
        this.ip = ip;
        this.port = port;
    }

    /*
    *激活实例
    * @param arg
    */
	public void activateObject(Object arg) throws Exception {
		RemoteCallClient client = (RemoteCallClient) arg;
		if (logger.isDebug()) {
			logger.debug(new StringBuilder("activateObject  Object...[").append(client.getRemoteIp()).append(":")
					.append(client.getRemotePort()).append("]").toString());
		}
	}

	/*
	*销毁实例
	* @param arg
	 */
	public void destroyObject(Object arg) throws Exception {
		RemoteCallClient client = (RemoteCallClient) arg;
		client.close();
		if (logger.isDebug()) {
			logger.debug(new StringBuilder("destroyObject  Object...[").append(client.getRemoteIp()).append(":")
					.append(client.getRemotePort()).append("]").toString());
		}
	}

	/*
	*生产实例
	* @return Object
	 */
	public Object makeObject() throws Exception {
		RemoteCallClient client = new RemoteCallClient(ip, port);
		// Connects eagerly, so a client enters the pool already connected. A connect failure
		// propagates out of makeObject through the pool to RemoteCallPoolFactory.borrow, which
		// logs it and returns null.
		client.connect();
		if (logger.isDebug()) {
			logger.debug(new StringBuilder("create new Object...[").append(client.getRemoteIp()).append(":")
					.append(client.getRemotePort()).append("]").toString());
		}
		return client;
	}

	/*
	*钝化实例
	* @param arg
	 */
	public void passivateObject(Object arg) throws Exception {
		RemoteCallClient client = (RemoteCallClient) arg;
		if (logger.isDebug()) {
			logger.debug(new StringBuilder("passivateObject  Object...[").append(client.getRemoteIp()).append(":")
					.append(client.getRemotePort()).append("]").toString());
		}
	}

	/*
	*校验实例
	* @param arg
	 */
	public boolean validateObject(Object arg) {
		RemoteCallClient client = (RemoteCallClient) arg;
		if (logger.isDebug()) {
			logger.debug(new StringBuilder("validateObject  Object...[").append(client.getRemoteIp()).append(":")
					.append(client.getRemotePort()).append("]").toString());
		}
		// Only a still-connected client counts as valid; a false result tells the pool to discard
		// the client instead of reusing it.
		if (client != null && client.isConnected()) { return true; }
		return false;
	}
}

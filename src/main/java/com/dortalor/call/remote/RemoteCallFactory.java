/*
 * Keeps one RemoteCallPoolFactory per ip and port pair, created on first request and reused
 * afterwards. init must run before any other method, since the map is null until then. destory
 * closes every pool and empties the map, and toString reports each pool's active and idle counts.
 */
package com.dortalor.call.remote;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteCallFactory {
    private Map<RemoteCallMeta, RemoteCallPoolFactory> factorys = null;

    /**
     * 获取远程连接池
     * @param ip
     * @param port
     * @return RemoteCallPoolFactory
     */
    public RemoteCallPoolFactory getPoolFactory(String ip,int port){
        RemoteCallMeta key = new RemoteCallMeta(ip, port);
        // The lock-free lookup serves the common case; only a miss enters the synchronized
        // newPoolFactory, which checks again so two threads racing on a new endpoint end up
        // sharing one pool.
        RemoteCallPoolFactory factory = factorys.get(key);
        if (factory == null) {
            factory = newPoolFactory(key);
        }
        return factory;
    }

    /**
     * 初始化
     * @param key
     * @return RemoteCallPoolFactory
     */
    private synchronized RemoteCallPoolFactory newPoolFactory(RemoteCallMeta key){
        RemoteCallPoolFactory poolFactory = factorys.get(key);
        if (poolFactory == null) {
            factorys.put(key, poolFactory = new RemoteCallPoolFactory(key.getRemoteIp(), key.getRemotePort()));
        }
        return poolFactory;
    }

    /*
    *开启
    */
    public synchronized void init() {
	    factorys = new ConcurrentHashMap<RemoteCallMeta, RemoteCallPoolFactory>();
	}

	/*
	*销毁
	*/
    public synchronized void destory() {
	    // ConcurrentHashMap's weakly consistent key set permits removal during this loop; each
	    // removed pool is closed before it is dropped.
	    for(RemoteCallMeta key : factorys.keySet()){
	        RemoteCallPoolFactory poolFactory = factorys.remove(key);
	        if (poolFactory != null) {
	           poolFactory.destory();
	        }
	    }
	    factorys.clear();
	}
	
    public boolean isEmpty(){
        return factorys.isEmpty();
    }

	@Override
	public String toString(){
		StringBuilder bfs = new StringBuilder();
		for(RemoteCallMeta key : factorys.keySet()){
	        RemoteCallPoolFactory poolFactory = factorys.get(key);
	        if (poolFactory == null) {
	            continue;
	        }
	        bfs.append("ip:");
	        bfs.append(key.getRemoteIp());
	        bfs.append(" port:");
	        bfs.append(key.getRemotePort());
	        bfs.append("active num:").append(poolFactory.numActive());
	        bfs.append("idle num:").append(poolFactory.numIdle());
	        bfs.append("。 \n\t");
	    }
	    return bfs.toString();
	}
}

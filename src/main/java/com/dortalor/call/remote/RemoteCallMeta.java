/*
 * Identifies a remote endpoint by ip and port and serves as the map key for connection pools, so
 * equality and hashing depend on exactly those two fields.
 */
package com.dortalor.call.remote;

import com.dortalor.util.StringUtil;

import java.io.Serializable;

public class RemoteCallMeta implements Serializable, RemoteComputer{
    private static final long serialVersionUID = -627667869981973722L;
    private String remoteIp = null;
    private int remotePort = 0;

    public RemoteCallMeta(String ip, int port) {
        remoteIp = ip;
        remotePort = port;
    }

    @Override
    public int hashCode(){
        int code = 17;
        // Example with a null ip and port 80: code becomes 0 + 17*17 = 289, then 80 + 17*289 =
        // 4993.
        code = (remoteIp == null ? 0 : remoteIp.hashCode()) + 17 * code;
        code = remotePort + 17 * code;
        return code;
    }

    @Override
    public boolean equals(Object o){
        if (o instanceof RemoteCallMeta) {
            RemoteCallMeta r = (RemoteCallMeta)o;
            if (StringUtil.equals(remoteIp, r.getRemoteIp()) 
                        && remotePort == r.getRemotePort()) {
                return true;
            }
            return false;
        }
        return false;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    /**
     * Changing ip or port while this object is a key in a hash map changes its hash, and later
     * lookups will miss the entry.
     */
    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }
}

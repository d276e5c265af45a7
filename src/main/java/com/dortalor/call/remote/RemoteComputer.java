package com.dortalor.call.remote;

import java.io.Serializable;

/**
 * 远程调用IP和端口
 */
public interface RemoteComputer extends Serializable{
    /** 远程方IP */
    String getRemoteIp();

    /** 远程方端口 */
    int getRemotePort();
}

/*
 * Connects over TCP to one remote event server and sends requests as Java-serialized objects,
 * reading the replies the same way. connect builds the Netty pipeline and keeps its ClientHandler,
 * so execute can hand each request to it and block until the answer comes back. isConnected
 * reports whether the channel is open. close releases the channel and the event loop group.
 * connect must run before execute can return anything but null, and before close.
 */
package com.dortalor.call.execute.client;

import com.dortalor.call.execute.handler.ClientHandler;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.log.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.serialization.ClassResolvers;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;

import java.util.concurrent.TimeUnit;

public class RemoteCallClient {
    private static final Logger logger = Logger.getLogger(RemoteCallClient.class);
    private EventLoopGroup group = null;
    private Channel channel = null;
    private String remoteIp = null;
    private int remotePort = 0;

    
    /**
     * Set inside initChannel, which Netty runs when the channel is registered, before the connect
     * future completes; it is null until then.
     */
    private ClientHandler handler = null;

    public RemoteCallClient(String remoteIp, int remotePort) {
        this.remoteIp = remoteIp;
        this.remotePort = remotePort;
    }

    public void connect() {
        Bootstrap b = new Bootstrap();
        group = new NioEventLoopGroup();
        try {
            // sync blocks until the connect attempt ends; a failure is only logged and never
            // thrown, so callers check isConnected afterwards.
            ChannelFuture connectFuture = b.group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {

                @Override
                public void initChannel(SocketChannel ch) throws Exception {
                    ChannelPipeline pipeline = ch.pipeline();
                    // The encoder and decoder match the server pipeline's pair; the assignment
                    // shares the connection's single ClientHandler with execute.
                    pipeline.addLast(new ObjectEncoder(), new ObjectDecoder(ClassResolvers.softCachingConcurrentResolver(getClass().getClassLoader())), handler = new ClientHandler());
                }
            }).option(ChannelOption.SO_KEEPALIVE, true).option(ChannelOption.TCP_NODELAY, true).connect(remoteIp, remotePort).sync();

            if (!connectFuture.isSuccess()) {
                logger.error("NettyClient [" + remoteIp + "," + remotePort + "] connect error!", connectFuture.cause());
            } else {
                // Only a successful connect sets channel, so isConnected stays false after any
                // failure.
                channel=connectFuture.channel();
            }

        } catch (Exception e) {
            logger.error("NettyClient [" + remoteIp + "," + remotePort + "] connect!" + e.getMessage(), e);
        }
    }

    public EventResponse execute(EventRequest request) throws AppException {
        // Returns null rather than an error when connect has not built the pipeline.
        if (handler != null) {
            return handler.execute(request);
        }
        return null;
    }

    public boolean isConnected() {
        if (channel != null && channel.isOpen()) {
            return true;
        }
        return false;
    }

    public void close() {
        try {
            if (channel != null) {
                channel.close().sync();
            }
        } catch (Exception e) {
            logger.error("NettyClient [" + channel.remoteAddress() + "] close!" + e.getMessage(), e);
        } finally {
            // Runs even if closing the channel failed; the quiet period and timeout are both 10
            // ms, and the returned future is not waited on.
            group.shutdownGracefully(10, 10, TimeUnit.MILLISECONDS);
        }
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public int getRemotePort() {
        return remotePort;
    }

}

/*
 * Listens on a configured address for event requests and answers them through ServerHandler, with
 * one pipeline per accepted connection. init binds the port with a boss group that accepts
 * connections and a worker group that serves them. destory closes the listening channel and shuts
 * both groups down. Incoming objects pass through a class filter while being decoded, before any
 * handler sees them.
 */
package com.dortalor.call.execute.server;

import com.dortalor.call.execute.handler.ServerHandler;
import com.dortalor.log.Logger;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.StringUtil;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.serialization.ClassResolver;
import io.netty.handler.codec.serialization.ClassResolvers;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;

import java.util.concurrent.TimeUnit;

public class RemoteCallServer {
    private static final Logger logger        = Logger.getLogger(RemoteCallServer.class);

    public static final String   LISTEN_IP   = SystemConfigHelper.getInstance().getProperty("eventRemoteServerIp", "0.0.0.0");
    /**
     * 9000 is the default handed to StringUtil.getInt for when the eventRemotePort property gives
     * no number.
     */
    public static final int      LISTEN_PORT = StringUtil.getInt(SystemConfigHelper.getInstance().getProperty("eventRemotePort"), 9000);

    private EventLoopGroup       bossGroup   = null;
    private EventLoopGroup       workerGroup = null;
    private Channel              channel     = null;

    /**
     * Callers send this framework's requests holding JDK values, so only java.* and com.dortalor.*
     * classes (and arrays of them or of primitives) are read; any other class is refused.
     */
    private static final ClassResolver RESOLVER = new ClassResolver() {
        private final ClassResolver resolver = ClassResolvers.softCachingConcurrentResolver(RemoteCallServer.class.getClassLoader());

        public Class<?> resolve(String className) throws ClassNotFoundException {
            // Strips leading array brackets plus the L of an object array, or a whole primitive
            // array name: "[[Ljava.lang.String;" becomes "java.lang.String;", while "[I" becomes
            // empty.
            String name = className.replaceFirst("^\\[+(L|[ZBCSIJFD]$)", "");
            // An empty result means a primitive array and is allowed; any other name must start
            // with java. or com.dortalor.
            if (!name.isEmpty() && !name.startsWith("java.") && !name.startsWith("com.dortalor.")) {
                throw new SecurityException("Class " + className + " is not allowed");
            }
            // The unstripped className, brackets included, is what the caching resolver loads.
            return resolver.resolve(className);
        }
    };

    public void init() {
        bossGroup = new NioEventLoopGroup();
        workerGroup = new NioEventLoopGroup();
        ServerBootstrap b = new ServerBootstrap();

        try {
            // SO_BACKLOG caps pending connections at 128, and the child options apply to each
            // accepted socket. sync blocks until the bind ends; failures are logged and never
            // thrown, which leaves channel null.
            ChannelFuture connectFuture = b.group(bossGroup, workerGroup).channel(NioServerSocketChannel.class).childHandler(new ChannelInitializer<SocketChannel>() {
                @Override
                public void initChannel(SocketChannel ch) throws Exception {
                    // Each connection gets its own ServerHandler; RESOLVER limits which classes
                    // the decoder builds.
                    ch.pipeline().addLast(new ObjectEncoder(), new ObjectDecoder(RESOLVER), new ServerHandler());
                }
            }).option(ChannelOption.SO_BACKLOG, 128).childOption(ChannelOption.SO_KEEPALIVE, true).childOption(ChannelOption.TCP_NODELAY, true).bind(LISTEN_IP, LISTEN_PORT).sync();

            if (connectFuture.isSuccess()) {
                // Only a successful bind sets channel, which destory later closes.
                channel = connectFuture.channel();
            } else {
                logger.error("NettyServer [" + LISTEN_IP + "," + LISTEN_PORT + "] bind!" + connectFuture.cause().getMessage(), connectFuture.cause());
            }

        } catch (Exception e) {
            logger.error("NettyServer [" + LISTEN_IP + "," + LISTEN_PORT + "] bind!" + e.getMessage(), e.getCause());
        }

    }

    /**
     * Needs init to have run first, since the finally block uses both groups.
     */
    public synchronized void destory() {
        try {
            if (channel != null)
                channel.close().syncUninterruptibly();
        } finally {
            // Workers are shut down before the boss group; each gets a 100 ms quiet period and a
            // 100 ms timeout.
            workerGroup.shutdownGracefully(100, 100, TimeUnit.MILLISECONDS);
            bossGroup.shutdownGracefully(100, 100, TimeUnit.MILLISECONDS);
        }
    }
}

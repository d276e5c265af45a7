/*
 * Turns Netty's asynchronous reads into a blocking call by pairing each outgoing request with the
 * next response read from the channel. execute writes under a lock and then waits on it.
 * channelRead, on the event loop thread, stores the reply and wakes the caller. A single response
 * field holds one reply at a time for the handler.
 */
package com.dortalor.call.execute.handler;

import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.log.Logger;
import com.dortalor.system.SystemConfigHelper;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ClientHandler extends ChannelInboundHandlerAdapter {
    private static final Logger logger = Logger.getLogger(ClientHandler.class);

    /**
     * Milliseconds; the default 4*60*60*1000 is 14,400,000 ms, or four hours.
     */
    private static final int READ_WAITING_TIME = SystemConfigHelper.getInstance().getInt("netty.client.read.waiting.time", 4 * 60 * 60 * 1000);

    private Object              lock           = new Object();
    private EventResponse       response       = null;
    private Channel             channel        = null;

    @Override
    public void channelRegistered(ChannelHandlerContext ctx) throws Exception {
        channel = ctx.channel();
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) {
        synchronized (lock) {
            // The message is whatever ObjectDecoder produced; an object that is not an
            // EventResponse throws ClassCastException here.
            response = (EventResponse) msg;
            lock.notifyAll();
        }
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
        // A closed channel sends no response, so the waiting caller is woken with none.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        logger.error("NettyClient  [" + ctx.channel().remoteAddress() + "]" + ctx.toString() + " caught exeception  ... " + cause.getMessage(), cause);
        ctx.close();
    }

    public EventResponse execute(EventRequest request) throws AppException {
        try {
            synchronized (lock) {
                // Cleared first so that a timeout or a closed channel returns null rather than the
                // previous call's reply.
                response = null;
                // The write happens while the lock is held, so a reply arriving before wait starts
                // blocks channelRead on the lock; wait then releases it, and the notify is not
                // lost.
                if (write(request)) {
                    // Returns on notify or after READ_WAITING_TIME; either way response is read
                    // below, and it is null if nothing arrived.
                    lock.wait(READ_WAITING_TIME);
                }
            }
        } catch (Exception e) {
            logger.error("NettyClient [" + channel.remoteAddress() + "] execute!" + e.getMessage(), e);
            throw new AppException("NettyClient [" + channel.remoteAddress() + "] execute!" + e.getMessage());
        }
        return response;
    }

    private boolean write(EventRequest request) throws AppException {
        try {
            // sync waits for the write to finish and rethrows its failure, which becomes an
            // AppException.
            channel.writeAndFlush(request).sync();

            return true;
        } catch (Exception e) {
            logger.error("RemoteClient execute!" + e.getMessage(), e);
            throw new AppException("NettyClient [" + channel.remoteAddress() + "] write error:" + e.getMessage());
        }
    }

}

/*
 * Serves each decoded request on the server side: channelRead runs it through the command factory
 * and writes back the response object. performed turns every failure, Error included, into an
 * error entry on the response. The caller therefore still gets a reply, carrying the request's
 * _eventId and the caller's address. Channel-level exceptions instead send an error response built
 * without a request, then close the connection.
 */
package com.dortalor.call.execute.handler;

import com.dortalor.call.execute.ExecuteCmdFactory;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;
import com.dortalor.log.Logger;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ServerHandler extends ChannelInboundHandlerAdapter {
    private static final Logger logger = Logger.getLogger(ServerHandler.class);

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Runs the command on the event loop thread; the reply write is not waited on.
        ctx.writeAndFlush(performed((EventRequest) msg));
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        logger.error("session " + ctx.name() + " address " + ctx.channel().remoteAddress() + " caught exeception  ... " + cause.getMessage(), cause);
        // Passes null because no request is at hand; if createResponse returns null, no reply is
        // sent.
        EventResponse response = EventFactory.createResponse(null);
        if (response != null) {
            response.addError("Can't perform request cause by " + cause.getMessage());
            try {
                // Waits for the error reply to go out before the close below, so the close does
                // not cut it off.
                ctx.writeAndFlush(response).sync();
            } catch (InterruptedException e) {
                logger.error("session " + ctx.name() + " address " + ctx.channel().remoteAddress() + " write exeception  ... " + e.getMessage(), e);
            }
        }
        ctx.close();
    }

    private EventResponse performed(EventRequest request) {
        EventResponse response = EventFactory.createResponse(request);

        try {
            // Echoing _eventId lets the client match the response to its request.
            response.setInteger("_eventId", request.getInteger("_eventId"));
            ExecuteCmdFactory.getInstance().execute(request, response);
        } catch (AppException e) {
            response.addError(request.getEventName() + " performed error:" + e.getMessage());
            logger.error("Command performed AppException Error!" + e.getMessage(), e);
        } catch (SystemException e) {
            response.addError(request.getEventName() + " performed error:" + e.getMessage());
            logger.error("Command performed SystemException Error!" + e.getMessage(), e);
        } catch (Exception e) {
            response.addError(request.getEventName() + " performed error:" + e.getMessage());
            logger.error("Command performed Exception Error!" + e.getMessage(), e);
        } catch (Error e) {
            response.addError(request.getEventName() + " performed error:" + e.getMessage());
            logger.error("Command performed Error!" + e.getMessage(), e);
        } finally {
            // Runs on success and failure alike.
            response.set("_remoteIP", request.getRemoteIp());
            response.set("_remotePort", request.getRemotePort());
        }

        return response;
    }

}

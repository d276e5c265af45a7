package com.dortalor.call.model.impl;

import com.dortalor.call.execute.ExecuteCmdFactory;
import com.dortalor.call.model.IModelCall;
import com.dortalor.event.EventFactory;
import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;

/**
 * Title: model线程调用实现
 * Description：
 */
public class LocalModuleCall implements IModelCall {

    /*
    *本地方法执行
    * @param event 请求
    * @return EventResponse
    * @throws AppException
    * @throws SystemException
    */
    public EventResponse doBusiness(EventRequest event) throws AppException, SystemException {
        // A new response is created for this request and filled in place by the command executor
        // before it is returned.
        EventResponse reponse = EventFactory.createResponse(event);
        ExecuteCmdFactory localctl = ExecuteCmdFactory.getInstance();
        localctl.execute(event, reponse);
        return  reponse;
    }

    /*
    *本地方法执行
    * @param event 请求
    * @param response 响应
    * @return void
    * @throws AppException
    * @throws SystemException
    */
    public void doBusiness(EventRequest event, EventResponse response) throws AppException, SystemException {
        // Here the caller owns the response, and results and errors are written straight into it.
        ExecuteCmdFactory localctl = ExecuteCmdFactory.getInstance();
        localctl.execute(event, response);
    }
}

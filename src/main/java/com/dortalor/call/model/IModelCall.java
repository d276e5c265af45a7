package com.dortalor.call.model;

import com.dortalor.event.EventRequest;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;

/**
 * Title: model线程调用实现接口
 * Description：
 */
public interface IModelCall {

    /*
    *业务方法执行
    * @param request 请求
    * @return EventResponse
    * @throws AppException
    * @throws SystemException
    */
    public EventResponse doBusiness(EventRequest request) throws AppException, SystemException;

    /*
    *业务方法执行
    * @param request 请求
    * @param response 响应
    * @return void
    * @throws AppException
    * @throws SystemException
    */
    public void doBusiness(EventRequest request,EventResponse response) throws AppException, SystemException;
}

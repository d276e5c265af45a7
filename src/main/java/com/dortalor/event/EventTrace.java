/*
 * Extends Event with plain call-tracing counters: total time of successful calls, an average, and
 * counts of errors, calls and validations. Each field is only read and written through its
 * accessors, and nothing here derives avgTime from sumTime and sumCount, so whoever sets those
 * also sets avgTime.
 */
package com.dortalor.event;

/**
 * 事件跟踪类，用于记录页面的调用频率，错误率等配置信息 基类
 * 
 * 
 */

public class EventTrace extends Event {
	private static final long serialVersionUID = -7298642573417573861L;
	private long sumTime = 0;//所有未出错调用总时间
	private long avgTime = 0;//平均调用时长
	private int errCount = 0;//错误次数
	private int sumCount = 0;//调用总次数
	private int valCount = 0;//验证次数
	
	public EventTrace(){
		super();
	}
	
	public long getAvgTime() {
		return avgTime;
	}
	public void setAvgTime(long avgTime) {
		this.avgTime = avgTime;
	}
	public int getErrCount() {
		return errCount;
	}
	public void setErrCount(int errCount) {
		this.errCount = errCount;
	}
	public int getSumCount() {
		return sumCount;
	}
	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}
	public long getSumTime() {
		return sumTime;
	}
	public void setSumTime(long sumTime) {
		this.sumTime = sumTime;
	}
	public int getValCount() {
		return valCount;
	}
	public void setValCount(int valCount) {
		this.valCount = valCount;
	}
	
}

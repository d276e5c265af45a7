package com.dortalor.event;

/**   
 * @类中文名: BaseEventName
 * @类英文名: BaseEventName.java 
 */
public class BaseEventName {
}

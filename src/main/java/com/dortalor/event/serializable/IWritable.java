package com.dortalor.event.serializable;

import java.io.Serializable;

/**
 * 用户序列化到文件/看内存数据库
 *
 */
public interface IWritable extends Serializable{
}

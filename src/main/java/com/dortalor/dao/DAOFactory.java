/*
 * Maps a DAO interface to an implementation class named from the configured DAO type, loads it by
 * reflection and returns a new instance on each call. The resolved class is cached per interface
 * in a concurrent map, so the name is built and the class loaded once per interface.
 */
package com.dortalor.dao;

import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.ClassLoaderUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Dao对象构造器.根据内存配置装载相应的DAO对象.
 */
public class DAOFactory 
{
	/**
	 * Read once from the system configuration. It serves both as a package segment in
	 * implementation names and as the text that isOracleType and isMysqlType search.
	 */
	private final static String DAO_TYPE = SystemConfigHelper.getInstance().getStrEventDAOType();
	private final static String POINT = ".";
	private final static String EXTEND = "Impl";
	
	private static volatile DAOFactory factory = null;
	
	private Map<Class<?>,Class<?>> cacheClassMap = null;
	
	public boolean isOracleType()
	{
		return DAO_TYPE.contains("oracle");
	}
	
	public boolean isMysqlType()
	{
		return DAO_TYPE.contains("mysql");
	}
	
	private Class<?> findCacheClass(Class<?> key)
	{
		return cacheClassMap.get(key);
	}
	
	private Class<?> putCacheClass(Class<?> key,Class<?> c)
	{
		return cacheClassMap.put(key, c);
	}
	
	private DAOFactory()
	{
		this.cacheClassMap = new ConcurrentHashMap<Class<?>,Class<?>>(10);
	}
	
	private synchronized static void initInstance()
	{
		if(factory == null)
		{
			factory = new DAOFactory();
		}
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T loadClass(Class<T> c)
	{
		DAOFactory factory = DAOFactory.getInstance();
		Class<?> daoImplClass = factory.findCacheClass(c);
		if(daoImplClass == null)
		{
			synchronized(factory)
			{
				StringBuilder sb = new StringBuilder();
				String packageName = c.getPackage().getName();
				String fileName = c.getSimpleName();
				sb.append(packageName);
				sb.append(POINT);
				sb.append(DAO_TYPE);
				sb.append(POINT);
				sb.append(fileName);
				sb.append(EXTEND);
				// For an interface a.b.UserDAO and the DAO type "mysql", this loads
				// a.b.mysql.UserDAOImpl. Only a non-null result is cached, so a failed lookup is
				// tried again on the next call.
				daoImplClass = ClassLoaderUtil.loadClass(sb.toString());
				if(daoImplClass != null)
				{
					factory.putCacheClass(c, daoImplClass);
				}
			}
		}
		return (T)ClassLoaderUtil.newInstance(daoImplClass);
	}
	
	public void clearCache()
	{
		this.cacheClassMap.clear();
	}

	public static DAOFactory getInstance() 
	{
		// The volatile field makes a fully built instance visible to other threads, and
		// initInstance repeats the null check under the class lock so only one instance is
		// created.
		if(factory == null)
		{
			initInstance();
		}
		return factory;
	}
	
}

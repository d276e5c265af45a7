/*
 * Holds the application's process-wide configuration as a lazily created singleton. On the first
 * getInstance call, init reads config/systemconfig.properties through the context class loader. It
 * copies a fixed set of keys into typed String and boolean fields and puts every entry into a
 * concurrent map. The typed getters and setters work on those fields, while getProperty,
 * getString, getInt and the other lookups read the map, and a setter on one side never updates the
 * other. The map also holds arbitrary objects via setObject, and saveProperty writes the whole map
 * back over the properties file it came from.
 */
package com.dortalor.system;

import com.dortalor.util.BooleanUtil;
import com.dortalor.util.IntegerUtil;
import com.dortalor.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class SystemConfigHelper {
	public static final String SYS_CONFIG_PATH = "config/systemconfig.properties";
	private static final String EVENT_PATH_SEPARATOR = "/";
	public static final String EVENT_REQUEST_CLASS = "eventRequestClass";
	public static final String EVENT_RESPONSE_CLASS = "eventResponseClass";
	public static final String EVENT_MAPPING_CONFIGS = "eventMappingConfigs";
	public static final String EVENT_MAPPING_DIRECTORY = "eventMappingDirectory";
	public static final String EVENT_STORE_LOGGER = "eventStoreLogger";
	public static final String EVENT_DAO_PATH = "eventDAOPath";
	public static final String EVENT_CACHE = "eventCache";
	public static final String EVENT_DAO_TYPE = "eventDAOType";
	public static final String EVENT_PATH = "eventPath";
	public static final String EVENT_STORE_LOGGER_CLASS = "eventStoreLoggerClass";
	public static final String EVENT_REMOTE_CALL = "eventRemoteCall";
	public static final String EVENT_TASK_CALL = "eventTaskCall";
	public static final String EVENT_DEBUG = "eventDebug";
	public static final String EVENT_LOCKED = "eventLocked";
	public static final String LOG_4J_NAME = "log4jName";
	public static final String LOG_4J_PATH = "log4jPath";
	public static final String CFG_CONFIG_PATH = "cfgConfigPath";
	public static final String PROPERTIES_RESOURCE_DIRECTORY = "propertiesResourceDirectory";
	public static final String PROPERTIES_RESOURCES = "propertiesResources";
	
	
	/**
	 * Volatile so that the unsynchronized null check in getInstance sees a fully loaded instance
	 * once initInstance has assigned it; together the two form double-checked locking.
	 */
	private static volatile SystemConfigHelper helper = null;
    private String serviceCallClass = null;
    private String absoluteWebPath = null;
	private String strLog4jName = null;
	private String strEventDAOType = null;
	private String strEventDAOPath = null;
	private String strLog4jPath = null; 
	private String strCfgConfigPath = null;
	private String strEventResponseClass = null;
	private String strEventRequestClass = null;
	private String strEventMappingConfigs = null;
	private String strEventMappingDirectory = null;
	private String strEventStoreLoggerClass = null;
	private String strEventRemoteCall =  null;
	private String strEventStoreLogger =  null;
	private String strEventTaskCall =  null;
	private String strEventCache =  null;
	private String strPropertiesResources =  null; 
	private String strPropertiesResourceDirectory = null;
	private String strEventPath = null;
	
	/**
	 * A ConcurrentHashMap, which throws NullPointerException on null keys or null values; it holds
	 * both the file's properties and any objects added via setObject.
	 */
	private Map<Object, Object> properMap = null;
	private boolean locked = false;
	private boolean debug = false;

    public String getStrEventMappingDirectory() {
		return strEventMappingDirectory;
	}
	public void setStrEventMappingDirectory(String strEventMappingDirectory) {
		this.strEventMappingDirectory = strEventMappingDirectory;
	}
	public String getAbsoluteWebPath() {
		return absoluteWebPath;
	}
	public void setAbsoluteWebPath(String absoluteWebPath) {
		this.absoluteWebPath = absoluteWebPath;
	}
	public String getServiceCallClass() {
		return serviceCallClass;
	}
	public void setServiceCallClass(String serviceCallClass) {
		this.serviceCallClass = serviceCallClass;
	}
	/**
	 * Rechecks helper under the class lock, so two threads racing through getInstance build and
	 * load only one instance.
	 */
	private synchronized static void initInstance(){
		if(helper == null){
			// Published only after init, so no caller reads an empty configuration.
			SystemConfigHelper config = new SystemConfigHelper();
			config.init();
			helper = config;
		}
	}
	/**
	 * Later calls skip the lock. If loading failed, the instance is still returned, with an empty
	 * map and null fields.
	 */
	public static  SystemConfigHelper getInstance(){
		if( helper == null)
			initInstance();
		return helper;
	}
	/**
	 * Private so that instances come only from initInstance; the map is created before init runs
	 * so that putAll has a target.
	 */
	private SystemConfigHelper(){		
		properMap = new ConcurrentHashMap<Object, Object>();
	}
	
	/**
	 * Passes the key through unchanged, so a null key throws from ConcurrentHashMap. The cast
	 * throws ClassCastException if the entry was stored via setObject as a non-String.
	 */
	public String getProperty(String key){
		if(properMap != null)
			return (String)properMap.get(key);
		return null;
	}
	public void setProperty(String key, String value){
		if(properMap != null)
			properMap.put(StringUtil.dealNull(key), StringUtil.dealNull(value));
	}
	public String getProperty(String key, String defaultValue){
		if(properMap != null)
			return StringUtil.dealNull(properMap.get(key), defaultValue);
		else
			return defaultValue;
	}
	/**
	 * Unlike getProperty(String), this normalizes the key with StringUtil.dealNull before the
	 * lookup and returns the value through dealNull as well.
	 */
	public String getString(String key){
		if (properMap !=null)
			return StringUtil.dealNull(properMap.get(StringUtil.dealNull(key)));
		else
			return null;
	}
	/**
	 * Splits on commas with no trimming, so "a, b" yields "a" and " b"; defaultValue is returned
	 * only when the key has no entry.
	 */
	public String[] getStrings(String key, String[] defaultValue){
		if (properMap !=null && properMap.get(StringUtil.dealNull(key)) != null)
			return StringUtil.dealNull(properMap.get(StringUtil.dealNull(key))).split(",");
		else
			return defaultValue;
	}
	public String[] getStrings(String key){
		return getStrings(key, null);
	}	
	public String getString(String key, String defaultValue){
		if (properMap !=null)
			return StringUtil.dealNull(properMap.get(key), defaultValue);
		else
			return defaultValue;
	}    
	
	/**
	 * Like getLong and getDouble below, this hands the raw map value and the default to StringUtil
	 * for parsing and fallback.
	 */
	public int getInt(String key, int defaultValue){
		if (properMap !=null)
			return StringUtil.getInt(properMap.get(key), defaultValue);
		else
			return defaultValue;
	}    
	
	public Integer[] getInts(String key){
		return getInts(key, null);
	}
	/**
	 * Reads the raw value via getString and splits it on commas with IntegerUtil.toArray.
	 */
	public Integer[] getInts(String key, Integer[] defaultValue){
		if (properMap !=null){
			String keys = getString(key);
			return IntegerUtil.toArray(keys, ",");
		}
		else
			return defaultValue;
	}
	public long getLong(String key, long defaultValue){
		if (properMap !=null)
			return StringUtil.getLong(properMap.get(key), defaultValue);
		else
			return defaultValue;
	}
	public double getDouble(String key, double defaultValue){
		if (properMap !=null)
			return StringUtil.getDouble(properMap.get(key), defaultValue);
		else
			return defaultValue;
	}
	/**
	 * The cast assumes a String value; an object stored via setObject under this key causes
	 * ClassCastException.
	 */
	public boolean getBoolean(String key, boolean defaultValue){
		if (properMap !=null)
			return BooleanUtil.getboolean((String)properMap.get(key), defaultValue);
		else
			return defaultValue;
		
	}
	public Object removeObject(String key){
		if (properMap !=null)
			return properMap.remove(key);
		else
			return null;
	}
	/**
	 * Accepts any object, not just strings; such entries are copied by toProperties and so also
	 * reach saveProperty.
	 */
	public void setObject(String key, Object value){
		if (properMap !=null)
			properMap.put(key, value);
	}
	public Object getObject(String key){
		if (properMap !=null)
			return properMap.get(key);
		else
			return null;
	}
	
	/**
	 * If the resource is missing, getResourceAsStream returns null and Properties.load(null)
	 * throws NullPointerException, which the second catch logs. The fields then stay null,
	 * including strEventDAOType, debug and locked stay false, and the map stays empty.
	 */
	private void init(){
		Properties proper = null;
		// ClassLoader resource names take no leading slash, unlike the Class.getResource call in
		// saveProperty.
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(SYS_CONFIG_PATH)) {
			proper = new Properties();
			proper.load(in);
			strLog4jName = proper.getProperty(LOG_4J_NAME);
			strLog4jPath = proper.getProperty(LOG_4J_PATH);
		    strCfgConfigPath = proper.getProperty(CFG_CONFIG_PATH);
		    strEventResponseClass = proper.getProperty(EVENT_RESPONSE_CLASS);
		    strEventRequestClass =proper.getProperty(EVENT_REQUEST_CLASS);
		    strEventMappingConfigs = proper.getProperty(EVENT_MAPPING_CONFIGS);	
		    strEventMappingDirectory = proper.getProperty(EVENT_MAPPING_DIRECTORY);
		    strEventStoreLoggerClass = proper.getProperty(EVENT_STORE_LOGGER_CLASS);
		    strEventRemoteCall =proper.getProperty(EVENT_REMOTE_CALL);		    
		    strEventTaskCall =proper.getProperty(EVENT_TASK_CALL);		 
		    strEventStoreLogger =proper.getProperty(EVENT_STORE_LOGGER);
		    strEventDAOPath = proper.getProperty(EVENT_DAO_PATH);	
		    // Falls back to "oracle9i" only when the key is absent; a key present with an empty
		    // value yields an empty string.
		    strEventDAOType = proper.getProperty(EVENT_DAO_TYPE, "oracle9i");	
		    strEventCache = proper.getProperty(EVENT_CACHE);
		    strEventPath = proper.getProperty(EVENT_PATH);
		    // A missing key falls back to false through getboolean's default argument.
		    debug = BooleanUtil.getboolean(proper.getProperty(EVENT_DEBUG), false);
		    locked = BooleanUtil.getboolean(proper.getProperty(EVENT_LOCKED), false);
		    strPropertiesResourceDirectory = proper.getProperty(PROPERTIES_RESOURCE_DIRECTORY);
		    strPropertiesResources = proper.getProperty(PROPERTIES_RESOURCES);	
		    
		    // Ensures a trailing slash so callers can append file names: "mappings" becomes
		    // "mappings/", while "mappings/" is left as is. Only the field changes; the map keeps
		    // the raw value.
		    if(strEventMappingDirectory != null && !strEventMappingDirectory.endsWith(EVENT_PATH_SEPARATOR))
		    	strEventMappingDirectory += EVENT_PATH_SEPARATOR;
		    
		    // Copies every loaded entry into the map, including keys with no typed field, so
		    // getProperty works for any key in the file.
		    properMap.putAll((toHashMap(proper)));
			System.out.println("Load System Config ,File ["+SYS_CONFIG_PATH+"] OK!");
		} catch (IOException e) {
			System.out.println("Can't Load System Config ["+SYS_CONFIG_PATH+"] Cause By IOException:"+e.getMessage());
		}catch (Exception e) {
			System.out.println("Can't Load System Config ["+SYS_CONFIG_PATH+"] Cause By Exception:"+e.getMessage());
		}
	}
	/**
	 * Snapshot of the map at call time, including non-String objects added via setObject.
	 */
	public Properties toProperties(){
		Properties proper = new Properties();
		for (Map.Entry<Object, Object> entry : properMap.entrySet()) 
		{
			proper.put(entry.getKey(), entry.getValue());
		} 
		return proper;
	}
	
	/**
	 * Plain HashMap copy of the loaded entries, which init then merges into the concurrent map.
	 */
	public Map<Object, Object> toHashMap(Properties proper){
		Map<Object, Object> map = new HashMap<Object, Object>();
		for (Map.Entry<Object, Object> entry : proper.entrySet()) 
		{
			map.put(entry.getKey(), entry.getValue());
		}
		return map;
	}
	
	/**
	 * Builds a diagnostic message quoting the key, its current map value and the config path;
	 * nothing is thrown or logged here.
	 */
	public String debugProperty(String property){
		return " Can't Load System Config property is ["+ property+ "] ," +
			   "the value is ["+getProperty(property)+"] "+
			   " of "+ SYS_CONFIG_PATH;
	}
	
	/**
	 * 保存配置文件
	 * @throws IOException
	 */
	public void saveProperty() throws IOException{
		FileOutputStream outputFile = null;
		try {
			// Class.getResource needs the leading slash to resolve from the classpath root,
			// matching the name that init loaded through the class loader.
			URL url = getClass().getResource("/"+ SYS_CONFIG_PATH);
			if(url == null){
				// Fails before any file is opened, so the finally block has nothing to close.
				throw new IOException("Not find config file!");
			}
			Properties proper = toProperties();
			
			// url.getPath() is used as a filesystem path, so saving works only when the resource
			// is a plain file on disk; that file is overwritten with the map's current contents.
			outputFile = new FileOutputStream(new File(url.getPath()));
			// Properties.store requires String keys and values and throws ClassCastException
			// otherwise, so objects put via setObject must be removed before saving.
			proper.store(outputFile,"systemConfig");
		}finally{
			// Closes the stream even when store throws.
			if (outputFile != null)
				outputFile.close();
		}	
	}
	
   public String getStrEventRequestClass() {
		return strEventRequestClass;
	   }


	/**
	 * Like every typed setter here, this changes only the field; getProperty still returns the
	 * value loaded from the file.
	 */
	public void setStrEventRequestClass(String strEventRequestClass) {
		this.strEventRequestClass = strEventRequestClass;
	}


	public String getStrEventResponseClass() {
		return strEventResponseClass;
	}


	public void setStrEventResponseClass(String strEventResponseClass) {
		this.strEventResponseClass = strEventResponseClass;
	}


	/**
	 * Returns defaultValue when the loaded name is null or empty.
	 */
	public String getStrLog4jName(String defaultValue) {
		if(strLog4jName == null || "".equals(strLog4jName))
			return defaultValue;
		return strLog4jName;
	}


	public void setStrLog4jName(String strLog4jName) {
		this.strLog4jName = strLog4jName;
	}


	public String getStrLog4jPath() {
		return strLog4jPath;
	}


	public void setStrLog4jPath(String strLog4jPath) {
		this.strLog4jPath = strLog4jPath;
	}


	public String getStrCfgConfigPath() {
		return strCfgConfigPath;
	}


	public void setStrCfgConfigPath(String strCfgConfigPath) {
		this.strCfgConfigPath = strCfgConfigPath;
	}


	public String getStrEventMappingConfigs() {
		return strEventMappingConfigs;
	}


	public void setStrEventMappingConfigs(String strEventMappingConfigs) {
		this.strEventMappingConfigs = strEventMappingConfigs;
	}


	public String getStrEventStoreLoggerClass() {
		return strEventStoreLoggerClass;
	}


	public void setStrEventStoreLoggerClass(String strEventStoreLoggerClass) {
		this.strEventStoreLoggerClass = strEventStoreLoggerClass;
	}


	public String getStrEventRemoteCall() {
		return strEventRemoteCall;
	}


	public void setStrEventRemoteCall(String strEventRemoteCall) {
		this.strEventRemoteCall = strEventRemoteCall;
	}


	public String getStrEventTaskCall() {
		return strEventTaskCall;
	}


	public void setStrEventTaskCall(String strEventTaskCall) {
		this.strEventTaskCall = strEventTaskCall;
	}


	public String getStrEventStoreLogger() {
		return strEventStoreLogger;
	}


	public void setStrEventStoreLogger(String strEventStoreLogger) {
		this.strEventStoreLogger = strEventStoreLogger;
	}


	public boolean isLocked() {
		return locked;
	}


	/**
	 * Changes only the flag; getBoolean still reads the file's eventLocked entry from the map.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}


	public boolean isDebug() {
		return debug;
	}


	public void setDebug(boolean debug) {
		this.debug = debug;
	}


	public String getStrEventDAOPath() {
		return strEventDAOPath;
	}


	public void setStrEventDAOPath(String strEventDAOPath) {
		this.strEventDAOPath = strEventDAOPath;
	}


	public String getStrEventDAOType() {
		return strEventDAOType;
	}


	public void setStrEventDAOType(String strEventDAOType) {
		this.strEventDAOType = strEventDAOType;
	}


	public String getStrEventCache() {
		return strEventCache;
	}


	public void setStrEventCache(String strEventCache) {
		this.strEventCache = strEventCache;
	}


	public String getStrPropertiesResourceDirectory() {
		return strPropertiesResourceDirectory;
	}


	public void setStrPropertiesResourceDirectory(
			String strPropertiesResourceDirectory) {
		this.strPropertiesResourceDirectory = strPropertiesResourceDirectory;
	}


	public String getStrPropertiesResources() {
		return strPropertiesResources;
	}


	public void setStrPropertiesResources(String strPropertiesResources) {
		this.strPropertiesResources = strPropertiesResources;
	}


	public String getStrEventPath() {
		return strEventPath;
	}


	public void setStrEventPath(String strEventPath) {
		this.strEventPath = strEventPath;
	}


	/**
	 * Returns the key name "cfgConfigPath" itself, not the loaded value; getStrCfgConfigPath
	 * returns the value.
	 */
	public static String getCfgConfigPath() {
		return CFG_CONFIG_PATH;
	}	
	

}

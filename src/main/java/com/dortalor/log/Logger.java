/*
 * Wraps a log4j logger behind one method per level and configures log4j once, when the class
 * loads. LOG4J_NAME and LOG4J_PATH come from SystemConfigHelper and are declared before the static
 * block, so both are set when init runs. init loads the XML file at LOG4J_PATH or, if the path is
 * empty, the properties from defaultConfig. getLogger then binds each new wrapper to the log4j
 * logger of the given name.
 */
package com.dortalor.log;

import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * 记录日志
 */
public class Logger {

	/**
	 * 默认LOG4J 的配置名
	 */
	private static final String DEFAULT_LOG4J_NAME = "A1";

	/**
	 * log4j名称
	 */
	private static final String LOG4J_NAME = SystemConfigHelper.getInstance()
			.getStrLog4jName(DEFAULT_LOG4J_NAME);

	/**
	 * 使用classpath获取配置文件
	 */
	private static final String LOG4J_PATH = SystemConfigHelper.getInstance()
			.getStrLog4jPath();
	static {
		init();
	}

	/**
	 * contructuor
	 */
	private Logger() {
		// Instance initializers, including logger = null, run before this body, so the check
		// always passes and the logger named by LOG4J_NAME is fetched.
		if (this.logger == null)
			this.logger = org.apache.log4j.Logger.getLogger(LOG4J_NAME);
	}

	/**
	 * contructuor
	 */
	private Logger(String name) {
		if (this.logger == null)
			this.logger = org.apache.log4j.Logger.getLogger(name);
	}

	/**
	 * Each call makes a new wrapper, but log4j hands back the same underlying logger for the same
	 * name, so wrappers for one class share level and appenders.
	 */
	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	/** Logger对象 */
	private transient org.apache.log4j.Logger logger = null;

	// ///////////////////////////////////////////////////////////////////////////
	// Debug Methods
	// ///////////////////////////////////////////////////////////////////////////
	@Deprecated
	public final void logDebug(Object message) {
		logger.debug(message);
	}

	public final void debug(Object message) {
		logger.debug(message);
	}

	public final void debug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	@Deprecated
	public final void logDebug(Object message, Throwable t) {
		logger.debug(message, t);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// ErrorMethods
	// ///////////////////////////////////////////////////////////////////////////
	@Deprecated
	public final void logError(Object message) {
		logger.error(message);
	}

	@Deprecated
	public final void logError(Object message, Throwable t) {
		logger.error(message, t);
	}

	public final void error(Object message) {
		logger.error(message);
	}

	public final void error(Object message, Throwable t) {
		logger.error(message, t);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Fatal Methods
	// ///////////////////////////////////////////////////////////////////////////
	@Deprecated
	public final void logFatal(Object message) {
		logger.fatal(message);
	}

	@Deprecated
	public final void logFatal(Object message, Throwable t) {
		logger.fatal(message, t);
	}

	public final void fatal(Object message) {
		logger.fatal(message);
	}

	public final void fatal(Object message, Throwable t) {
		logger.fatal(message, t);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Warnning Methods
	// ///////////////////////////////////////////////////////////////////////////
	@Deprecated
	public final void logWarning(Object message) {
		logger.warn(message);

	}

	@Deprecated
	public final void logWarning(Object message, Throwable t) {
		logger.warn(message, t);
	}

	public final void warning(Object message) {
		logger.warn(message);
	}

	public final void warning(Object message, Throwable t) {
		logger.warn(message, t);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// Info Methods
	// ///////////////////////////////////////////////////////////////////////////
	@Deprecated
	public final void logInfo(Object message) {
		logger.info(message);
	}

	@Deprecated
	public final void logInfo(Object message, Throwable t) {
		logger.info(message, t);
	}

	public final void info(Object message) {
		logger.info(message);
	}

	public final void info(Object message, Throwable t) {
		logger.info(message, t);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// isXxEnabled methods
	// ///////////////////////////////////////////////////////////////////////////
	public final boolean isDebug() {
		return logger.isDebugEnabled();
	}

	@Deprecated
	public final boolean isDebugEnabled() {
		return isDebug();
	}

	public final boolean isInfo() {
		return logger.isInfoEnabled();
	}

	public final boolean isTrace() {
		return logger.isTraceEnabled();
	}

	@Deprecated
	public final boolean isInfoEnabled() {
		return isInfo();
	}

	/**
	 * initiallize log4j's config.
	 * 
	 * @return boolean
	 */
	private static boolean init() {

		// Returns true when log4j configured without throwing and false otherwise; the static
		// block ignores the result, so a failed load only prints a line.
		boolean loading = false;
		try {
			// A configured path is looked up as a resource of the context class loader and parsed
			// as XML; an empty path falls back to the built-in properties.
			if (!StringUtil.isEmpty(LOG4J_PATH)) {
				DOMConfigurator.configure(Thread.currentThread()
						.getContextClassLoader().getResource(LOG4J_PATH));
			} else {
				PropertyConfigurator.configure(defaultConfig());
			}
			loading = true;
		} catch (Exception e) {
			loading = false;
			System.out.println("Load Log4j Config Error!~");
		}

		return loading;
	}

	public static Properties defaultConfig() {
		StringBuffer sb = new StringBuffer();
		// Root level ERROR, so debug, info and warn calls print nothing under this default; output
		// goes to both the console and the file appender.
		sb.append("log4j.rootLogger=ERROR,stdout,A1");
		// Properties.load takes \n and \r each as a line end, so this pair leaves an empty line
		// between entries, which load skips.
		sb.append("\n\r");
		sb.append("log4j.appender.stdout=org.apache.log4j.ConsoleAppender");
		sb.append("\n\r");
		sb.append("log4j.appender.stdout.Target=System.out");
		sb.append("\n\r");
		sb.append("log4j.appender.stdout.layout=org.apache.log4j.PatternLayout");
		sb.append("\n\r");
		sb
				.append("log4j.appender.stdout.layout.ConversionPattern=%d{ABSOLUTE} %5p %c{1}:%L-%m%n");
		sb.append("\n\r");
		sb.append("log4j.appender.A1=org.apache.log4j.RollingFileAppender ");
		sb.append("\n\r");
		// log4j replaces ${user.home} with that system property, placing the file in the user's
		// home directory.
		sb.append("log4j.appender.A1.File=${user.home}/log4j.log");
		sb.append("\n\r");
		// Once the file passes 10240 KB it rolls over and one backup is kept, so at most about 20
		// MB of log stays on disk.
		sb.append("log4j.appender.A1.MaxFileSize=10240KB");
		sb.append("\n\r");
		sb.append("log4j.appender.A1.MaxBackupIndex=1");
		sb.append("\n\r");
		sb.append("log4j.appender.A1.layout=org.apache.log4j.PatternLayout");
		sb.append("\n\r");
		sb
				.append("log4j.appender.A1.layout.ConversionPattern=%d{yyyy-MM-dd HH:mm:ss} %-5p [%c{1}] %m%n");
		sb.append("\n\r");
		Properties proper = new Properties();
		try {
			proper.load(new ByteArrayInputStream(sb.toString().getBytes()));
		} catch (IOException e) {
			System.out.println("Logger defaultConfig Error!");
		}
		return proper;
	}
}

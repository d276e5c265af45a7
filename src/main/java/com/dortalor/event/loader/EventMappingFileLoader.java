/*
 * Turns a dotted package name into class-path directories through the context class loader and
 * walks each one recursively, naming sub-packages after the folders. Each concrete ICommand class
 * found becomes an EventMapping, filled from its annotations by loadEventMapping and stamped with
 * its class file's modification time. Resources inside jars, or under any other non-file protocol,
 * are skipped. A failure while scanning is logged, and the map is returned with whatever was
 * loaded before it.
 */
package com.dortalor.event.loader;

import com.dortalor.annotation.EventCache;
import com.dortalor.annotation.EventConfig;
import com.dortalor.annotation.EventInitParam;
import com.dortalor.annotation.EventTimer;
import com.dortalor.command.ICommand;
import com.dortalor.event.EventMapping;
import com.dortalor.log.Logger;
import com.dortalor.util.ClassLoaderUtil;
import com.dortalor.util.StringUtil;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers the annotated command classes found in the class-path directories of a package and
 * its sub-packages.
 */
public class EventMappingFileLoader {
	private final static Logger logger = Logger.getLogger(EventMappingFileLoader.class);
	private static final String CLASS_EXTEND = ".class";

	/**
	 * Keys are the lower-cased toEventKey of each mapping. An empty eventPath gives an empty map.
	 */
	public static Map<String, EventMapping> loadEventMappings(String eventPath) {
		Map<String, EventMapping> eventMaps = new HashMap<String, EventMapping>();
		if (StringUtil.isEmpty(eventPath)) {
			return eventMaps;
		}
		String packageName = eventPath.trim();
		try {
			// For example, "com.x.cmd" is looked up as "com/x/cmd" in every class-path root, so
			// one package spread over several directories ends up in one map.
			Enumeration<URL> urls = Thread.currentThread().getContextClassLoader()
					.getResources(packageName.replace('.', '/'));
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				// A package packed in a jar yields a URL of another protocol and is not walked.
				if ("file".equals(url.getProtocol())) {
					loadDirectory(new File(url.toURI()), packageName, eventMaps);
				}
			}
		} catch (Exception e) {
			logger.error("Load Event Path [" + eventPath + "] Error!" + e.getMessage(), e);
		}
		return eventMaps;
	}

	private static void loadDirectory(File directory, String packageName, Map<String, EventMapping> eventMaps) {
		File[] files = directory.listFiles();
		// listFiles gives null when the path is not a readable directory.
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				loadDirectory(file, packageName + "." + name, eventMaps);
			} else if (name.endsWith(CLASS_EXTEND)) {
				// Stripping ".class" turns "LoginCmd.class" in package com.x into com.x.LoginCmd.
				// Loading it this way also runs the class's static initializers.
				Class<?> clazz = ClassLoaderUtil.loadClass(packageName + "."
						+ name.substring(0, name.length() - CLASS_EXTEND.length()));
				// A class that fails to load comes back null and is skipped, as are interfaces,
				// abstract classes and classes that do not implement ICommand.
				if (clazz != null && ICommand.class.isAssignableFrom(clazz) && !clazz.isInterface()
						&& !Modifier.isAbstract(clazz.getModifiers())) {
					EventMapping mapping = new EventMapping();
					loadEventMapping(mapping, clazz);
					mapping.setLastModified(file.lastModified());
					// Because keys are lower-cased, two commands whose keys differ only by case
					// collide, and the one listed later replaces the first.
					eventMaps.put(StringUtil.toLowerCase(mapping.toEventKey()), mapping);
				}
			}
		}
	}

	/**
	 * Fills the mapping from the annotations of its command class and marks it loaded.
	 */
	public static void loadEventMapping(EventMapping mapping, Class<?> clazz) {
		// EventConfig is applied first, so an EventCache annotation further down overrides its
		// cache and cacheExpireTime settings.
		EventConfig config = clazz.getAnnotation(EventConfig.class);
		if (config != null) {
			mapping.setTransaction(config.transaction());
			mapping.setRoleIds(config.roles());
			mapping.setGroups(config.groups());
			mapping.setScope(config.scope());
			mapping.setSessionIndex(config.sessionIndex());
			mapping.setDelayOpen(config.delayOpen());
			mapping.setLogMode(config.logMode());
			mapping.setThreadSafe(config.threadSafe());
			mapping.setAllowRemoteCall(config.allowRemoteCall());
			mapping.setDescription(config.description());
			mapping.setCache(config.cache());
			mapping.setCacheExpireTime(config.cacheExpireTime());
			mapping.setTokenValid(config.tokenVaild());
			// An empty eventName, module, requestMapping or responseMapping in the annotation
			// keeps whatever value the mapping already held.
			if (!StringUtil.isEmpty(config.eventName())) {
				mapping.setEventName(config.eventName());
			}
			if (!StringUtil.isEmpty(config.module())) {
				mapping.setModule(config.module());
			}
			if (!StringUtil.isEmpty(config.requestMapping())) {
				mapping.setRequestMapping(config.requestMapping());
			}
			if (!StringUtil.isEmpty(config.responseMapping())) {
				mapping.setResponseMapping(config.responseMapping());
			}
		}
		// With no name from the annotation or the mapping, the simple class name is used; for
		// example, com.x.LoginCmd gets the name LoginCmd.
		if (StringUtil.isEmpty(mapping.getEventName())) {
			mapping.setEventName(clazz.getSimpleName());
		}
		EventTimer timer = clazz.getAnnotation(EventTimer.class);
		if (timer != null) {
			mapping.setTimer(true);
			mapping.setPeriod(timer.period());
			mapping.setPeriodValue(timer.periodValue());
			mapping.setPeriodExpress(timer.periodExpression());
			mapping.setDelayValue(timer.delayValue());
			mapping.setDelayExpress(timer.delayExpression());
		}
		EventCache cache = clazz.getAnnotation(EventCache.class);
		if (cache != null) {
			mapping.setCache(cache.cache());
			// The annotation's expire time is cast to int before it is stored in the mapping.
			mapping.setCacheExpireTime((int) cache.cacheExpireTime());
		}
		EventInitParam initParam = clazz.getAnnotation(EventInitParam.class);
		if (initParam != null) {
			mapping.setInitParams(initParam.initParams());
		}
		mapping.setEventClass(clazz);
		mapping.setCommandClassName(clazz.getName());
		// The load status is set only after every field above has been filled.
		mapping.setLoadStatus(true);
	}
}

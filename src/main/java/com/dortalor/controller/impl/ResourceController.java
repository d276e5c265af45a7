/*
 * Looks up message text across a comma-separated list of resource bundles kept under a configured
 * directory, and fills positional {n} placeholders from the given arguments. The static getBundle
 * overloads serve callers directly and use simplified Chinese when no locale is passed. init only
 * loads each configured bundle once at startup, so a bundle that cannot be found fails early
 * instead of on its first lookup.
 */
package com.dortalor.controller.impl;

import com.dortalor.controller.IController;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.StringUtil;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class ResourceController implements IController 
{	
	public static final String MID = "resourceController";
	private static final String COMMON = ",";
	private static final String SPLIT = "/";
	
	/**
	 * Both values are read once, when the class loads, from the system configuration. DIRECTORY
	 * prefixes every bundle base name as DIRECTORY + "/" + name, while RESOURCES is used only by
	 * init.
	 */
	private static final String DIRECTORY = SystemConfigHelper.getInstance().getStrPropertiesResourceDirectory();
	private static final String RESOURCES = SystemConfigHelper.getInstance().getStrPropertiesResources();
	
	/**
	 * The first listed bundle that holds the key decides; a key found in none gives null.
	 * getBundle throws MissingResourceException for a missing bundle. A null locale uses the JVM
	 * default.
	 */
	public static String getBundle(String resources,String key,Locale local,String ... replaces)
	{
		StringTokenizer st = new StringTokenizer(resources,COMMON);
		ResourceBundle bundle = null;
		String resource = null;
		while(st.hasMoreElements())
		{
			resource = (String)st.nextElement();
			// Names are lowercased before the lookup, so "Errors" and "errors" resolve to the same
			// bundle base name.
			resource = StringUtil.toLowerCase(resource);
			if(local != null)
			{
				bundle = ResourceBundle.getBundle(DIRECTORY+SPLIT+resource,local);
			}
			else
			{
				bundle = ResourceBundle.getBundle(DIRECTORY+SPLIT+resource);
			}
			if(bundle != null)
			{
				String value = bundle.containsKey(key) ? bundle.getString(key) : null;
				if(value != null && replaces != null)
				{
					for (int i=0;i<replaces.length;i++)
					{
						// Replaces each {i} with replaces[i] as literal text. "Hi {0}" with "Li"
						// gives "Hi Li".
						value = value.replace("{"+i+"}",replaces[i]);
					}
				}
				if(value != null)
				{
					return value;
				}
			}
		}
		return null;
	}
	
	public static String getBundle(String resources,String key)
	{
		// Delegates with simplified Chinese and no replacement arguments, so the varargs array is
		// empty and the placeholder loop runs zero times.
		return getBundle(resources,key,Locale.SIMPLIFIED_CHINESE);
	}
	
	public static String getBundle(String resources,String key,String ... replaces)
	{
		return getBundle(resources,key,Locale.SIMPLIFIED_CHINESE,replaces);
	}
	
	public void init() 
	{
		if(!StringUtil.isEmpty(ResourceController.RESOURCES))
		{
			StringTokenizer st = new StringTokenizer(RESOURCES,COMMON);
			Locale local = Locale.SIMPLIFIED_CHINESE;
			while(st.hasMoreElements())
			{
				String resource = (String)st.nextElement();
				// The result is discarded because the call is only there to load the bundle.
				// ResourceBundle caches loaded bundles, so later lookups reuse them.
				ResourceBundle.getBundle(DIRECTORY+SPLIT+resource,local);
			}
		}
	}

	public void destory() 
	{
		
	}

	public String getMID() 
	{
		return MID;
	}

}

/*
 * Joins each comma-separated config name to the eventMappingDirectory from SystemConfigHelper and
 * parses the resource with the JDK DOM parser. Each event element anywhere in a document becomes
 * an EventMapping, keyed by its lower-cased event key. A missing resource or a parse failure is
 * logged and the loop moves on to the next config, so one bad file leaves the others loaded.
 */
package com.dortalor.event.loader;

import com.dortalor.event.EventMapping;
import com.dortalor.log.Logger;
import com.dortalor.system.SystemConfigHelper;
import com.dortalor.util.BooleanUtil;
import com.dortalor.util.StringUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads event mappings from XML resources under the eventMappingDirectory, for example:
 * <pre>
 * &lt;events&gt;
 *   &lt;event module="user" name="Login" class="com.x.LoginCmd" transaction="true"
 *          roles="admin,user" scope="other" description="log in"
 *          allowRemoteCall="false" tokenValid="false"/&gt;
 * &lt;/events&gt;
 * </pre>
 * The command class is loaded on the first call of the event.
 */
public class EventMappingXMLLoader {
	private final static Logger logger = Logger.getLogger(EventMappingXMLLoader.class);

	public static Map<String, EventMapping> loadEventMappings(String eventMappingConfigs) {
		Map<String, EventMapping> eventMaps = new HashMap<String, EventMapping>();
		// The directory is joined to each name with no separator; for example, "events/" and
		// "user.xml" give "events/user.xml".
		String directory = StringUtil.dealNull(SystemConfigHelper.getInstance().getStrEventMappingDirectory());
		for (String config : StringUtil.toArray(eventMappingConfigs, ",")) {
			InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(directory + config);
			if (in == null) {
				logger.error("Can't Find Event Mapping Config [" + directory + config + "]");
				continue;
			}
			try {
				NodeList events = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("event");
				for (int i = 0; i < events.getLength(); i++) {
					Element event = (Element) events.item(i);
					// An absent attribute reads as an empty string in DOM, so through BooleanUtil
					// transaction and tokenValid default to false and allowRemoteCall defaults to
					// true.
					EventMapping mapping = new EventMapping(event.getAttribute("module"), event.getAttribute("name"),
							event.getAttribute("class"), BooleanUtil.getboolean(event.getAttribute("transaction")),
							StringUtil.toArray(event.getAttribute("roles"), ","), event.getAttribute("scope"),
							event.getAttribute("description"),
							BooleanUtil.getboolean(event.getAttribute("allowRemoteCall"), true),
							BooleanUtil.getboolean(event.getAttribute("tokenValid")));
					// A later event with the same key, even one from another config, replaces the
					// earlier one.
					eventMaps.put(StringUtil.toLowerCase(mapping.toEventKey()), mapping);
				}
			} catch (Exception e) {
				logger.error("Load Event Mapping Config [" + config + "] Error!" + e.getMessage(), e);
			} finally {
				// Closing in finally releases the stream even after a parse failure; any error
				// from close itself is ignored.
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return eventMaps;
	}
}

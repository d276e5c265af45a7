/*
 * Checks that, with debug mode on, a command class compiled into the test classes folder during
 * the run is found by the periodic rescan and can then be called. The debug schedule delay and
 * period are both set to 1 before the controller manager is obtained. The JDK compiler then writes
 * NewCmd.class next to its source, and the test polls the event mappings until the new entry
 * appears.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;

import com.dortalor.call.CallHelper;
import com.dortalor.call.execute.ExecuteCmdFactory;
import com.dortalor.controller.ControllerManager;
import com.dortalor.system.SystemConfigHelper;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

public class DebugControllerTest {

	@Test
	public void rescanPicksUpNewCommandClass() throws Exception {
		SystemConfigHelper.getInstance().setDebug(true);
		SystemConfigHelper.getInstance().setProperty("eventDebugScheduleDelay", "1");
		SystemConfigHelper.getInstance().setProperty("eventDebugSchedulePeriod", "1");
		// Obtained only after the debug settings above are in place.
		ControllerManager.getInstance();

		File dir = new File("target/test-classes/com/dortalor/command/test/gen");
		File source = new File(dir, "NewCmd.java");
		dir.mkdirs();
		try {
			Files.write(source.toPath(), ("package com.dortalor.command.test.gen;"
					+ "@com.dortalor.annotation.EventConfig(delayOpen = true)"
					+ "public class NewCmd extends com.dortalor.command.Command {"
					+ "public void performed() { response.set(\"new\", \"yes\"); }"
					+ "public void validate() {} }").getBytes());
			// run returns 0 on success; null streams fall back to System.in, out and err, and
			// target/classes on the classpath supplies Command and EventConfig.
			assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", "target/classes",
					source.getPath()));
			// Polls up to 50 times at 100 ms, about five seconds, for the key "/newcmd": the class
			// name lower-cased with a leading slash.
			for (int i = 0; i < 50 && !ExecuteCmdFactory.getInstance().getEventMappings().containsKey("/newcmd"); i++) {
				Thread.sleep(100);
			}
			assertEquals("yes", CallHelper.doCall("NewCmd").get("new"));
		} finally {
			// Runs even when an assertion fails, so the source and class file are removed and
			// later runs start without NewCmd.
			for (File file : dir.listFiles()) {
				file.delete();
			}
			dir.delete();
		}
	}
}

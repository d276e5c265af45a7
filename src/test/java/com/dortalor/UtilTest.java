/*
 * Covers the utility classes and several small programs. The areas are archive extraction with an
 * extension deny list, image and SWF size reading, an ASM-generated DAO and HTTP fetch and post
 * against a local JDK HttpServer. Also covered are serialized config files, line-based file IO,
 * phone checks, hour and day periods, URL and link regexes, and debug text buffering. The last
 * test compares what several main methods print. Temporary folders come from the JUnit rule and
 * are removed after each test.
 */
package com.dortalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortalor.call.CallHelper;
import com.dortalor.command.impl.TestCmd;
import com.dortalor.dao.DAOMeta;
import com.dortalor.dao.asm.DAOGenerator;
import com.dortalor.event.URIMapping;
import com.dortalor.exception.AppException;
import com.dortalor.log.DebugUtil;
import com.dortalor.test.MessageDigestExample;
import com.dortalor.test.TestMain;
import com.dortalor.test.dao.UserNumDAO;
import com.dortalor.util.BytesUtil;
import com.dortalor.util.FileUtil;
import com.dortalor.util.HttpClientUtil;
import com.dortalor.util.HttpUtil;
import com.dortalor.util.PeriodUtil;
import com.dortalor.util.RegularUtil;
import com.dortalor.util.ResourceUtil;
import com.dortalor.util.StringUtil;
import com.dortalor.util.ValidateUtil;
import com.dortalor.util.bean.ResourceInfo;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.apache.commons.httpclient.NameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * Each entry holds its own name as data, so extracted content can be compared with its path; a
	 * name ending in "/", such as Photos/, is written the same way.
	 */
	private File zip(String... entries) throws Exception {
		File zip = new File(temp.newFolder(), "upload.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			for (String entry : entries) {
				out.putNextEntry(new ZipEntry(entry));
				out.write(entry.getBytes());
				out.closeEntry();
			}
		}
		return zip;
	}

	/**
	 * Decodes with the platform default charset.
	 */
	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void unpacksZipAndRarAndRefusesDeniedExtension() throws Exception {
		String folder = temp.getRoot() + "/out";
		File zip = zip("sub/a.txt", "Photos/", "Photos/Beach.txt", "b.txt", "c.ex");
		// Counts the descriptors in /proc/self/fd (Linux) before extraction; an equal count
		// afterwards shows the zip and rar extraction left no file open.
		int openFiles = new File("/proc/self/fd").list().length;
		// "exe|bat" is the deny list; c.ex is still extracted, so a shorter extension is not
		// matched against exe.
		ResourceUtil.extractResrouce(zip, folder, "exe|bat");
		assertEquals("sub/a.txt", read(new File(folder, "sub/a.txt")));
		assertEquals("Photos/Beach.txt", read(new File(folder, "Photos/Beach.txt")));
		assertEquals("b.txt", read(new File(folder, "b.txt")));
		File rar = new File(getClass().getResource("/data/sample.rar").toURI());
		ResourceUtil.extractResrouce(rar, temp.getRoot() + "/rar", "exe");
		assertEquals("rar text", read(new File(temp.getRoot(), "rar/d/r.txt")));
		assertEquals(openFiles, new File("/proc/self/fd").list().length);
		assertEquals("c.ex", read(new File(folder, "c.ex")));
		// The name returned for the base readme in this folder starts with readme_1.
		assertTrue(ResourceUtil.renameToFile(new Date(), false, folder, "readme").startsWith("readme_1."));
		try {
			// SETUP.EXE in capitals is still refused, and the AppException message names the
			// extension in lower case.
			ResourceUtil.extractResrouce(zip("SETUP.EXE"), temp.getRoot() + "/denied", "exe|bat");
			fail();
		} catch (AppException e) {
			assertEquals("拒绝上传文件类型：exe", e.getMessage());
		}
	}

	@Test
	public void readsSizeOfImagesAndSwf() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3 by 2 image encoded as PNG; getResourceInfo fills width and height into info.
		ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
		ResourceInfo info = new ResourceInfo();
		ResourceUtil.getResourceInfo("png", new ByteArrayInputStream(png.toByteArray()), info);
		assertEquals("3x2", info.getWidth() + "x" + info.getHeight());
		// The same info object is reused, so each assertion reads the values set by the latest
		// call; the plain and compressed SWF must both give 550x400 and size 23.
		for (String swf : new String[] { "/data/plain.swf", "/data/compressed.swf" }) {
			try (InputStream in = getClass().getResourceAsStream(swf)) {
				ResourceUtil.getResourceInfo("swf", in, info);
			}
			assertEquals(swf, "550x400 23", info.getWidth() + "x" + info.getHeight() + " " + info.getSize());
		}
	}

	@Test
	public void generatesCheckedDaoClassWithAsm() throws Exception {
		// The generated class name adds the suffix $EnhancedByASM, and findUserNum returns a
		// DAOMeta whose SQL is "r1/s1" for the arguments r1 and s1.
		Class<?> generated = new DAOGenerator().generateDAO(UserNumDAO.class);
		assertEquals("com.dortalor.test.dao.UserNumDAO$EnhancedByASM", generated.getName());
		Object dao = generated.getDeclaredConstructor().newInstance();
		DAOMeta meta = (DAOMeta) generated.getMethod("findUserNum", String.class, String.class).invoke(dao, "r1", "s1");
		assertEquals("r1/s1", meta.getStrSQL());
	}

	@Test
	public void fetchesAndPostsOverHttp() throws Exception {
		// Port 0 takes a free port; GET gets fixed UTF-8 text, any other method gets its request
		// body echoed back, and the exact byte length is sent with the headers.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("GET".equals(exchange.getRequestMethod()) ? "你好 page"
					: new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getBytes("UTF-8");
			exchange.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			// HttpUtil.readFromURL returns the body as is, while readFromHttpClient adds a
			// trailing newline.
			assertEquals("你好 page", HttpUtil.readFromURL(url, "utf-8"));
			// postFromURL sends the pairs as a form body, and sendMsgByPost sends number and
			// assignStatus, as the echoed bodies show.
			assertEquals("你好 page\n", HttpClientUtil.readFromHttpClient(url, "utf-8"));
			assertEquals("a=b", HttpClientUtil.postFromURL(url, new NameValuePair[] { new NameValuePair("a", "b") }));
			assertEquals("number=1&assignStatus=on", HttpClientUtil.sendMsgByPost(url, "1", "on"));
		} finally {
			// Stopped in finally so the port is released even when a check fails.
			server.stop(0);
		}
		File page = temp.newFile("page.html");
		// Bytes are written in GBK and read back with GBK; readFromFile ends the line with "\n".
		Files.write(page.toPath(), "你好".getBytes("GBK"));
		assertEquals("你好\n", HttpUtil.readFromFile(page.getPath(), "GBK"));
	}

	@Test
	public void writesAndReadsSerializedConfigFile() throws Exception {
		// The file is created in the classpath config folder first, where the config file methods
		// find it by name, and it is deleted in finally.
		File file = new File(getClass().getResource("/config").toURI().getPath(), "probe.ser");
		file.createNewFile();
		try {
			FileUtil.writeConfigFile("probe.ser", "saved");
			assertEquals("saved", FileUtil.readConfigFile("probe.ser"));
			// readFileByLine drops line breaks, so "一\n二" reads back as "一二".
			FileUtil.writeFileByLine(file.getPath(), "一\n二", "gbk");
			assertEquals("一二", FileUtil.readFileByLine(file.getPath(), "gbk"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void checksPhoneNumbersAndPacksParams() {
		// checkPhone gives false for the mobile and the landline number and true for "12ab", as
		// asserted.
		assertFalse(ValidateUtil.checkPhone("13512345678"));
		assertFalse(ValidateUtil.checkPhone("010-12345678"));
		assertTrue(ValidateUtil.checkPhone("12ab"));
		// The expected text is singletonMap's toString with ", b=2" inserted before the brace:
		// {a=1, b=2}.
		assertEquals(Collections.singletonMap("a", "1").toString().replace("}", ", b=2}"),
				CallHelper.doCall("Pack").get("params"));
	}

	@Test
	public void periodCoversOnlyItsHoursAndDays() {
		// The arguments are used here as an hour range and a day range: the current hour with days
		// 0 to 6 matches, the next hour does not, and day 7 alone does not.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		assertTrue(new PeriodUtil(hour, hour + 1, 0, 6).isPeriod());
		assertFalse(new PeriodUtil(hour + 1, hour + 2, 0, 6).isPeriod());
		assertFalse(new PeriodUtil(hour, hour + 1, 7, 7).isPeriod());
	}

	@Test
	public void findsUrlParametersAndTurnsLinksIntoClicks() {
		// getUrlParameter finds id after userid, and with index 2 the second id, which is 3.
		assertEquals("3", RegularUtil.getUrlParameter("/a?userid=7&id=3", "id"));
		// findAndReplaceHref moves the href value into onclick and inserts the given attribute
		// text.
		assertEquals("3", RegularUtil.getUrlParameter("userid=7&id=5&id=3", 2, "id"));
		assertEquals("<a href=\"#\" onclick=\"go()\">x</a> end",
				RegularUtil.findAndReplaceHref("<a href=\"go()\">x</a> end", "href=\"#\" "));
		// replaceHrefContent removes whole anchors and keeps the text between them.
		assertEquals(" between ", RegularUtil.replaceHrefContent("<a href=\"1\">one</a> between <a href=\"2\">two</a>"));
		assertEquals(Collections.singletonList("abc"), RegularUtil.getUrlParameters("abc"));
		// replaceHTML escapes an apostrophe as &#39;.
		assertEquals("it&#39;s", StringUtil.replaceHTML("it's"));
	}

	@Test
	public void debugTextIsKeptOnlyWhileDebugIsOn() throws Exception {
		// With debug off, info text is dropped and println prints only " \r\n".
		assertEquals(" \r\n", TestSupport.out(() -> {
			DebugUtil.info("dropped");
			DebugUtil.println();
		}));
		// Once debug is on, info text is kept and print writes it with a leading space.
		DebugUtil.setDebug(true);
		DebugUtil.info("kept");
		assertEquals(" kept", TestSupport.out(DebugUtil::print));
	}

	@Test
	public void smallProgramsPrintTheirResults() throws Exception {
		// Each main's output is compared in full; the expected line endings are "\n".
		assertEquals("C:\\bootfont.bin\n", TestSupport.out(() -> TestMain.main(new String[0])));
		String times = TestSupport.out(TestMain::testNewInstance);
		assertTrue(times, times.matches("1:\\d+\n2:\\d+\n3:\\d+\n"));
		// TestCmd runs once before testCommand, whose output is a blank line and then a number.
		CallHelper.doCall(TestCmd.class);
		String echo = TestSupport.out(TestMain::testCommand);
		assertTrue(echo, echo.matches("\n\\d+\n"));
		String digest = TestSupport.out(() -> MessageDigestExample.main(new String[0]));
		assertTrue(digest, digest.contains("\nDigest:\n中文\n"));
		// URIMapping.main prints its pattern with the backslashes escaped as shown.
		assertEquals("/www/([^\\\\}]+)\n", TestSupport.out(() -> URIMapping.main(new String[0])));
		assertEquals("16777\n{tag:\\\"#clickeye_content\\\"}\n 1234Abc\n",
				TestSupport.out(() -> StringUtil.main(new String[0])));
		assertEquals("result:false\n", TestSupport.out(() -> RegularUtil.main(new String[0])));
		assertEquals("true\n", TestSupport.out(() -> ValidateUtil.main(new String[0])));
		assertEquals("1\n2\n3\n4\n", TestSupport.out(() -> BytesUtil.main(new String[0])));
	}
}

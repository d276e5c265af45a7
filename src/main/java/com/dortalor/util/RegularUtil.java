package com.dortalor.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegularUtil
{
	public static final String REG_ATTRIBUTE = "((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)/?>";

	/**
	 * 使用正则捕获URL主机地址（从 http:// 开始，到第一个 "/" 前的所有字符）。
	 * @param url
	 * @return 未找到则返回null
	 */
	public static String getUrlHost(String url)
	{
		String result = null;
		Pattern pattern = Pattern.compile("(http\\:\\/\\/|https\\:\\/\\/|ftp\\:\\/\\/)?([^\\/\\?]*).*");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find())
		{
			result = matcher.group(2);
		}

		return result;
	}
	
	/**
	 * 获取URL连接中的域名
	 * @param url
	 * @return
	 */
	public static String getDomain(String url)
	{
		String result = null;
		Pattern pattern = Pattern.compile("(http\\:\\/\\/|https\\:\\/\\/|ftp\\:\\/\\/)?([^\\/\\?]*).*");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find())
		{
			result = matcher.group(2);
		}
		
		return result;
	}
	
	/**
	 * 获取URL连接中的域名（不带www.）。
	 * @param url
	 * @return
	 */
	public static String getDomainOffWWW(String url)
	{
		String result = null;
		Pattern pattern = Pattern.compile("(?:[\\w]+\\:\\/\\/)?(?:www\\.)?([^\\/\\?]*)");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find())
		{
			result = matcher.group(1);
		}
		
		return result;
	}
	
	/**
	 * 根据域名获取主机名集合（如 link.cnki.net 获取到 <br/>
	 * link.cnki.net <br/>
	 * www.link.cnki.net <br/>
	 * http://link.cnki.net <br/>
	 * http://www.link.cnki.net <br/>
	 * @param host
	 * @return
	 */
	public static List<String> getHostList(String host)
	{
		List<String> hosts = new ArrayList<String>();
		hosts.add(host);
		hosts.add(new StringBuilder("www.").append(host).toString());
		hosts.add(new StringBuilder("http://").append(host).toString());
		hosts.add(new StringBuilder("http://www.").append(host).toString());
		
		return hosts;
	}
	
	/**
	 * 解包参数，每个参数均与{}包裹，参数格式如：<br/>
	 * "name={value},age={value}"；或者 "id={value}"。
	 * 
	 * @param params
	 * @return 返回包含参数键值对的Map，没有参数则返回Map.size()=0。
	 */
	public static Map<String, String> unPackParams(String params)
	{
		Map<String, String> map = new HashMap<String, String>();
		Pattern pattern = Pattern.compile("(.*?)=\\{(.*?)\\},?");
		Matcher matcher = pattern.matcher(params);
		
		while (matcher.find())
		{
			String key = matcher.group(1);
			params = matcher.group(2);
			map.put(StringUtil.dealNull(key), StringUtil.dealNull(params));
		}
		
		return map;
	}
	
	/**
	 * 从http头信息中取文档字符集编码，如：<br>
	 * {@code line = "text/htm; charset=utf-8"}
	 * 
	 * @param line http头信息行,如getHeaderField("Content-Type")时，该字段的值。
	 * @return
	 */
	public static String getCharset(String line)
	{
		Pattern pattern = Pattern.compile(".*charset=([a-z\\-\\_0-9]+).*", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(line);
		
		if (matcher.find())
		{
			return matcher.group(1);
		}
		
		return null;
	}
	
	/**
	 * 去掉HTML所有标记内容
	 * @param html
	 * @return
	 */
	public static String replaceHtml(String html)
	{
		String text = html;
		// 将换行\t空格\实体&nbsp;\\&gt 去除掉
		text = replaceNR(text);
		// 去除CSS
		text = replaceStyle(text);
		// 去除脚本
		text = replaceScript(text);
		// 去除注释
		text = replaceComment(text);
		// 去除超链接
		text = replaceHref(text);
		// 去掉所有元素
		text = replaceAllElement(text);
		// 去掉连续空格&空白
		text = replaceBlank(text);
		
		// 去除非中文、字母、数字及常用标点的字符
		text = replaceChinse(text, "");
		
		return text;
	}
	
	/**
	 * 去除注释
	 * @param html
	 * @return
	 */
	public static String replaceComment(String html)
	{
		Pattern pattern = Pattern.compile("<!\\-\\-.*?\\-\\->", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);
		
		return matcher.replaceAll("");
	}
	
	/**
	 * 将连续空格&空白（包括中文空格）替换为一个空格
	 * @param html
	 * @return
	 */
	public static String replaceBlank(String html)
	{
		return html.replaceAll("[\\s　]+", " ");
	}
	
	/**
	 * 去除换行\t空&nbsp;\&gt
	 * @param html
	 * @return
	 */
	public static String replaceNR(String html)
	{
		return html.replaceAll("\r|\n|\t|\\&nbsp;|\\&gt", "");
	}
	
	/**
	 * 去除脚本
	 * @param html
	 * @return
	 */
	public static String replaceScript(String html)
	{
		return Pattern.compile("<script[^>]*>.*?</script>", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)
				.matcher(html).replaceAll("");
	}
	
	/**
	 * 去除元素，如去除IFrame：
	 * html = Pattern.compile("<iframe[^>]*>.*?</iframe>", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)
	 * .matcher(html).replaceAll("");
	 * @param elementTag
	 * @param html
	 * @return
	 */
	public static String replaceElement(String elementTag, String html)
	{
		return Pattern.compile(new StringBuilder("<").append(elementTag).append("[^>]*>.*?</").append(elementTag).append(">")
					.toString(), Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)
				.matcher(html).replaceAll("");
	}
	
	/**
	 * 去除IFrame
	 * @param html
	 * @return
	 */
	public static String replaceIFrame(String html)
	{
		return Pattern.compile("<iframe[^>]*>.*?</iframe>", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)
				.matcher(html).replaceAll("");
	}
	
	/**
	 * 去除 Frame
	 * @param html
	 * @return
	 */
	public static String replaceFrame(String html)
	{
		return Pattern.compile("<frame[^>]*>.*?</frame>", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)
				.matcher(html).replaceAll("");
	}
	
	/**
	 * 去掉CSS
	 * @param html
	 * @return
	 */
	public static String replaceStyle(String html)
	{
		return Pattern.compile("<style[^>]*>.*?</style>", Pattern.DOTALL | Pattern.MULTILINE | Pattern.CASE_INSENSITIVE)
				.matcher(html).replaceAll("");
	}
	
	/**
	 * 使用正则表达式替换字符串
	 * @param reg
	 * @param src
	 * @param des
	 * @return
	 */
	public static String replaceElement(String reg, String src, String des)
	{
		Pattern pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(src);
		return matcher.replaceAll(des);
	}
	
	/**
	 * 去除HTML标记
	 * a="<html><head><title>Title</title><body><a href="222">ggogledafdfa</a>dfadfa sfa sfa</body></html>";
	 * RegularUtil.replaceAllElement(a)
	 * @param html
	 * @return
	 */
	public static String replaceAllElement(String html)
	{
		Pattern pattern = Pattern.compile("<[^>]*?>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);
		
		return matcher.replaceAll("");
	}
	
	/**
	 * 去除所有<a>超链接标签内容
	 * @param html
	 * @return
	 */
	public static String replaceHrefContent(String html)
	{
		Pattern pattern = Pattern.compile("<a((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)>([^<].*?)</a>",
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);
		
		return matcher.replaceAll("");
	}
	
	/**
	 * 去除所有<a>超链接
	 * @param html
	 * @return
	 */
	public static String replaceHref(String html)
	{
		return html.replaceAll("(?ism)<a.*?href[^>]*>.*?</a>", "");
	}
	
	/**
	 * 找到某一部分内容，并替换内容
	 * 
	 * @param html
	 * @param replace
	 * @return
	 */
	public static String findAndReplaceHref(String html, String replace)
	{
		Pattern pattern = Pattern.compile("(href\\s*=\\s*)(?:\".*?\"|'.*?'|[^'\">\\s]+)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);

		StringBuffer buffer = new StringBuffer();
		// 开始位置
		int pos = 0;
		while (matcher.find())
		{
			// 内容
			String href = matcher.group(1);

			// Start position and end position
			int start = matcher.start(1);
			int end = matcher.end(1);

			buffer.append(html.substring(pos, start));
			buffer.append(replace);
			buffer.append("onclick=");
			
			pos = end;
		}
		buffer.append(html.substring(pos));

		return buffer.toString();
	}
	
	/**
	 * 查找字符，找到返回最后匹配字符结束的位置，否则返回-1
	 * @param html
	 * @param reg
	 * @return
	 */
	public static int find(String html, String reg)
	{
		Pattern pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);

		if (matcher.find())
		{
			return matcher.end();
		}
		return -1;
	}
	
	/************************************************************
	 * 
	 * Find pattern match content and return the matching results;
	 * 
	 ************************************************************/
	/**
	 * 查找元素，默认返回整个匹配内容
	 * @param html
	 * @param reg
	 * @return
	 */
	public static String findElement(String html, String reg)
	{
		return findElement(html, reg, 0);
	}
	
	/**
	 * 查找元素
	 * @param html
	 * @param reg
	 * @param index	模式中括号从1开始
	 * @return
	 */
	public static String findElement(String html, String reg, int index)
	{
		Pattern pattern = Pattern.compile(reg, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);

		if (matcher.find())
		{
			return matcher.group(index);
		}
		return "";
	}
	
	/**
	 * 找到并返回Html中的title内容
	 * 
	 * @param html
	 * @return
	 */
	public static String findTitle(String html)
	{
		// Find title
		Pattern pattern = Pattern.compile("<title>(.*)</title>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);

		if (matcher.find())
		{
			return matcher.group(1);
		}

		return "";
	}

	/**
	 * 找到{@code <body>}开始标签结束的位置，开始标签可以带属性，未找到返回0
	 * 
	 * @param html
	 * @return
	 */
	public static int findBeginBody(String html)
	{
		Pattern pattern = Pattern.compile("<body((\\s+\\w+(\\s*=\\s*(?:\".*?\"|'.*?'|[^'\">\\s]+))?)+\\s*|\\s*)>",
				Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);

		if (matcher.find())
		{
			return matcher.end();
		}
		return 0;
	}
	
	/**
	 * 找到并返回 {@code </body>} 结束的位置，未找到返回0
	 * 
	 * @param html
	 * @return
	 */
	public static int findEndBody(String html)
	{
		Pattern pattern = Pattern.compile("</body>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
		Matcher matcher = pattern.matcher(html);

		if (matcher.find())
		{
			return matcher.end();
		}
		return 0;
	}
	
	/**
	 * 获得URL最后的值,例如"http://www.baidu.com/news/get.do" or
	 * "http://www.baidu.com/news/get.do?param=value&p=5&a=3" <br/>
	 * 获取的结果都为:"Get.do";
	 * 
	 * @param url
	 * @return
	 */
	public static String getUrlParameter(String url)
	{
		String result = null;
		Pattern pattern = Pattern.compile(".*\\/([^\\/\\?]+)\\??", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		if (matcher.find())
		{
			result = capitalize(matcher.group(1));
		}

		return result;
	}
	
	/**
	 * find url contain string [key] return value be string.substring()<br/>
	 * example:<br/> 
	 * String url = "http://book.sina.com.cn/news/getBook.jsp?username=xx&password=xxx&id=22&size=5";<br/>
	 * System.out.println(RegularUtil.getUrlParameter(url, "id")); // return is 22;
	 * 
	 * @param url
	 * @param key
	 * @return
	 */
	public static String getUrlParameter(String url, String key)
	{
		Pattern pattern = Pattern.compile("(?:^|[\\?&])"+key+"=([^&]*)[&$]?");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find())
		{
			return matcher.group(1);
		}
		
		return null;
	}
	
	/**
	 * Get the element(equal name) automatically
	 * @param url (http://www.baidu.com/getBook.do?a=123)
	 * @param index 第几个匹配值
	 * @param key
	 * @return
	 */
	public static String getUrlParameter(String url, int index, String key)
	{
		Pattern pattern = Pattern.compile("(?:^|[\\?&])"+ key + "=([^&]*)");
		Matcher matcher = pattern.matcher(url);
		
		String value = null;
		int count = 1;
		while (matcher.find())
		{
			if (count == index)
			{
				value = matcher.group(1);
				break;
			}
			count++;
		}
		
		return value;
	}
	
	/**
	 * 获得URL中前缀之后的servlet path部分。
	 * 
	 * @param url  http://www.abc.com/content/book/getBook.do
	 * @param prefix 前缀，为null时按空字符串 "" 处理
	 * @return 匹配结果的第二个分组，如果没有匹配结果则返回null。
	 */
	public static String getServletPath(String url, String prefix)
	{
		String result = null;
		prefix = (null == prefix) ? "" : prefix;
		Pattern pattern = Pattern.compile(".*" + prefix+"/?([^/\\?]*)(.*)", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		
		if (matcher.find())
		{
			result = matcher.group(2);
		}
		
		return result;
	}
	
	/**
	 * 获得值类似action名的URL，如：http://www.abc.com/content/book/getBook.do <br/>
	 * 获取结果为 content.Book<br/>
	 * 
	 * @param url  http://www.abc.com/content/book/getBook.do 
	 * @param Module 模块路径，如：content
	 * @return null, 没有匹配到结果。
	 */
	public static String getActionName(String url, String Module)
	{
		String result = null;
		Module = Module == null ? "" : Module;
		
		Pattern pattern = Pattern.compile(".*(" + Module + ")/?([^/]*).*", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		if (matcher.find())
		{
			// 返回模块+ 名字，如： content.Book
			result = new StringBuilder(matcher.group(1)).append(".").append(capitalize(matcher.group(2))).toString();
			if (result.startsWith("/"))
			{
				result = result.substring(1);
			}
		}
		
		return result;
	}
	
	/**
	 * 按前缀匹配URL中的资源名
	 * @param url http://www.abc.cn/getbook.do
	 * @param prefix 资源名前缀，为null时按空字符串 "" 处理
	 * @return
	 */
	public static String getResouceName(String url, String prefix)
	{
		String result = null;
		prefix = (prefix == null) ? "" : prefix;
		Pattern pattern = Pattern.compile("(?![^?&]*\\/" +prefix+ "([^\\/\\?\\.]+))\\??", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		
		if (matcher.find())
		{
			result = matcher.group(1);
		}
		
		return result;
	}
	
	/**
	 * 取得开始标签名（如 "&lt;div"），并拼接属性正则，返回匹配该开始标签的正则表达式
	 * @param prefix
	 * @return
	 */
	public static String getPrefixTag(String prefix)
	{
		return new StringBuilder(String.valueOf(getPrefix(prefix))).append(REG_ATTRIBUTE).toString();
	}
	
	/**
	 * 取代非空白字符间的空白（如：“张 三” ->"张三"）<br/>
	 * @param text
	 * @param replace
	 * @return
	 */
	public static String replaceBetweenSpace(String text, String replace)
	{
		final Pattern pattern = Pattern.compile("(?<=[^\\s])\\s+(?=[^\\s])");
		Matcher matcher = pattern.matcher(text);
		if (matcher.find())
		{
			text = matcher.replaceAll(replace);
		}
		return text;
	}
	
	/**
	 * replace pattern chinse match ="[\u4e00-\u9fa5]"" and "+" space;<br/>
	 * 取代中文间+空格 例如：新 华社,->"新华社".
	 * @param text
	 * @param replace
	 * @return
	 */
	public static String replaceChineseBetweenSpace(String text, String replace)
	{
		Pattern pattern = Pattern.compile("(?<=[\u4e00-\u9fa5])\\s+(?=[\u4e00-\u9fa5])");
		Matcher matcher = pattern.matcher(text);
		
		if (matcher.find()) {
			text = matcher.replaceAll(replace);
		}
		
		return text;
	}
	
	public static String replaceBetweenSpace(String text)
	{
		return replaceBetweenSpace(text, "");
	}
	
	/**
	 * 取得开始标签名，如 "&lt;div style=\"cc\"&gt;" 得到 "&lt;div"
	 * @param prefix
	 * @return 未匹配到则返回null
	 */
	public static String getPrefix(String prefix)
	{
		Pattern pattern = Pattern.compile("(^<\\w+).*>");
		Matcher matcher = pattern.matcher(prefix);
		if (matcher.find())
		{
			return matcher.group(1);
		}
		return null;
	}
	
	/**
	 * 根据开始标签取得结束标签的开头，如 "&lt;div id=..." 得到 "&lt;/div"
	 * @param prefix
	 * @return
	 */
	public static String getSuffTag(String prefix)
	{
		char[] chars = prefix.toCharArray();
		StringBuffer buffer = new StringBuffer("</");
		for (int i = 1; i < chars.length && chars[i] != ' '; i++)
		{
			buffer.append(chars[i]);
		}
		return buffer.toString();
	}
	
	/**
	 * 首字母大写
	 * @param s
	 * @return
	 */
	public static String capitalize(String s)
	{
		String result = s;
		if (s != null && s.length() > 0)
		{
			result = s.substring(0, 1).toUpperCase() + s.substring(1);
		}
		return result;
	}
	
	/**
	 * 取得URL中以"/"分隔的各段
	 * @param url
	 * @return 没有结果则返回null
	 */
	public static List<String> getUrlParameters(String url)
	{
		List<String> list = new ArrayList<String>();
		Pattern pattern = Pattern.compile("\\/([^\\/]+)|^([^\\/]+)$", Pattern.DOTALL);
		Matcher matcher = pattern.matcher(url);
		while (matcher.find())
		{
			list.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
		}
		return list.isEmpty() ? null : list;
	}
	
	/**
	 * 逐级截取URL的上级路径，最多保留最后3个
	 * @param url
	 * @return 没有结果则返回null
	 */
	public static List<String> getSplitUrl(String url)
	{
		String text = StringUtil.toLowerCase(url);
		List<String> list = new ArrayList<String>();
		int pos = text.lastIndexOf("/");
		for (; pos > -1 && !text.endsWith(":/"); text = url.substring(0, pos), pos = text.lastIndexOf("/"))
		{
			list.add(text);
		}
		if (list.size() > 3)
		{
			int len = list.size() - 3;
			for (pos = 0; pos < len; pos++)
			{
				list.remove(0);
			}
		}
		return list.isEmpty() ? null : list;
	}
	
	/**
	 * 使用正则表达式（忽略大小写）完整匹配字符串
	 * @param regex
	 * @param text
	 * @return
	 */
	public static boolean regex(String regex, String text)
	{
		Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(text);
		boolean trueOrFalse = matcher.matches();

		return trueOrFalse;
	}
	
	/**
	 * 获得第一段地址,获取url中的域名（去掉www.）。(如：http://www.abc.com/，获取结果：abc.com)
	 * 
	 * @param url
	 * @return
	 */
	public static String getHost(String url)
	{
		String result = null;
		Pattern pattern = Pattern.compile("(http\\:\\/\\/|https\\:\\/\\/|ftp\\:\\/\\/)?(?:www\\.)?([^\\/\\?]*).*");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find())
		{
			result = matcher.group(2);
		}
		return result;
	}
	
	public static boolean isURL(String url)
	{
		if (null != url)
		{
			url = url.toLowerCase();
			return url.startsWith("http://");
		}
		
		return false;
	}
	
	/**
	 * 需要修改URL(如：http://ccc.bbb.com.cn/ddd.html?f; <br/>
	 * 只获取到：http://ccc.bbb.com.cn/ddd.html)
	 * 使用正则获取url地址
	 * 
	 * @param url
	 * @return
	 */
	public static String getURL(String url)
	{
		String result = null;
		// 里面必须有.html
		Pattern pattern = Pattern.compile("(http\\:\\/\\/ccc.bbb.com.cn\\/.*\\.html)");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find())
		{
			result = matcher.group(1);
		}

		return result;
	}
	
	/**
	 * 包含中文
	 * 
	 * @param text
	 * @return
	 */
	public static boolean hasChinaCharacter(String text)
	{
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]+");
		Matcher matcher = pattern.matcher(text);

		return matcher.find();
	}
	
	/**
	 * 将非字母、数字、中文及常用标点的字符替换为replacement
	 * @param text
	 * @param replacement
	 * @return
	 */
	public static String replaceChinse(String text, String replacement)
	{
		Pattern pattern = Pattern.compile("[^\\w\u4e00-\u9fa5\\+\\-,\\:,\\.\\(\\)\uff1a\uff0c\u3002\u00b7\u201c\u201d\uff1f\\!\\?\\s]+");
		Matcher matcher = pattern.matcher(text);
		
		if (matcher.find())
		{
			text = matcher.replaceAll(replacement);
		}
		
		return text;
	}
	
	/**
	 * split " everyWord[/Name] ";
	 * 使用正则捕获各项（内容/词性），并打印
	 * @param text
	 */
	public static void splitWithSpace(String text)
	{
		Pattern pattern = Pattern.compile("(.*?)(\\/\\w*)\\s?");
		Matcher matcher = pattern.matcher(text);
		
		while (matcher.find())
		{
			System.out.println(matcher.group(1)+":"+matcher.group(2));
		}
	}
	
	public static void main(String[] args)
	{
		String text = "abcAabc_BC123";
		Pattern pattern = Pattern.compile("^([a-zA-Z][\\w])+");
		Matcher matcher = pattern.matcher(text);
		
		System.out.println("result:"+matcher.matches());
	}
}

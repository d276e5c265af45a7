/*
 * Matches concrete request URIs against a pattern with ${name} placeholders and extracts the named
 * values. The constructor and setVirtualUri call initURI, which rewrites virtualUri into a regular
 * expression and records the parameter names in order. doMapping then matches a whole URI and
 * pairs each capture group with the name at the same position, while the mapping keeps the event
 * key to run on a match.
 */
package com.dortalor.event;

import com.dortalor.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URIMapping implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * URI中的参数名列表
	 */
	private List<String> paramList=null;
	/**
	 * 虚拟URI表达式
	 */
	private String virtualUri=null;
	/**
	 * 执行的EventKey
	 */
	private String eventKey=null;
	
	private Pattern uriPattern=null;
	
	public URIMapping(String virtualUri,String commandName){
		this.virtualUri = virtualUri;
		this.eventKey = commandName;
		paramList = new ArrayList<String>();
		this.initURI();
	}
	
	public void initURI(){
		if(this.virtualUri!=null){
			paramList.clear();
			// A placeholder is ${ followed by one or more word characters and }; other text,
			// including regex symbols such as a dot, stays in the pattern with its regex meaning.
			Pattern pattern = Pattern.compile("\\$\\{([\\w\\d\\_]+)\\}");
			Matcher matcher = pattern.matcher(this.virtualUri);
			String paramName = null;
			
			// 将 ${name} 占位符替换为捕获组，并记录参数名
			while(matcher.find()){
				paramName=StringUtil.trim(matcher.group(1));
				// The matcher scans the original string while each round replaces the first
				// remaining ${name} in the rewritten copy, so placeholders are handled left to
				// right; the inserted group matches any characters except a backslash or closing
				// brace, slashes included, so /www/${page} becomes /www/([^\\}]+).
				this.virtualUri = this.virtualUri.replaceFirst(
						new StringBuilder().append("\\$\\{").append(paramName).append("\\}").toString(), 
						"([^\\\\\\\\}]+)");
				// A name used twice is recorded twice, and in doMapping the later group's value
				// replaces the earlier one under that name.
				paramList.add(paramName);
			}
			// virtualUri now holds the regex form, so getVirtualUri returns that, and a repeated
			// initURI finds no placeholders and leaves paramList empty.
			uriPattern=Pattern.compile(this.virtualUri);
		}
	}
	
	/**
	 * Returns null when no pattern has been compiled, a result with matches false and null params
	 * when the URI does not match in full, and otherwise the name-to-value map; for /www/${page},
	 * the URI /www/index gives page=index.
	 */
	public MappingResult doMapping(String realURI){
		MappingResult result=null;
		if(uriPattern!=null){
			boolean matches = false;
			result = new MappingResult();
			Matcher matcher = this.uriPattern.matcher(realURI);
			matches = matcher.matches();
			if(matches){
				Map<String,String> paramMap=new HashMap<String,String>(0);
				int groupCount = matcher.groupCount();
				String paramValue=null;
				for(int i=0; i<groupCount; ++i){
					paramValue = StringUtil.trim(matcher.group(i + 1));
					// Only the first paramList.size() groups get names; any further groups are
					// dropped.
					if(paramList.size()>i){
						paramMap.put(paramList.get(i), paramValue);
					}
				}
				result.setMatches(matches);
				result.setParams(paramMap);
			}
		}
		return result;
	}

	public String getVirtualUri() {
		return virtualUri;
	}

	public void setVirtualUri(String uri) {
		this.virtualUri = uri;
		this.initURI();
	}

	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}
	
	/**
	 * Runs the same rewrite as initURI on a fixed sample without recording names, and prints
	 * /www/([^\\}]+).
	 */
	public static void main(String[] args){
		String virtualUri = "/www/${page}";
		Pattern pattern = Pattern.compile("\\$\\{([\\w\\d\\_]+)\\}");
		Matcher matcher = pattern.matcher(virtualUri);
		String paramName = null;
		
		while(matcher.find()){
			paramName=StringUtil.trim(matcher.group(1));
			virtualUri = virtualUri.replaceFirst(
					new StringBuilder().append("\\$\\{").append(paramName).append("\\}").toString(), 
					"([^\\\\\\\\}]+)");
		}
		System.out.println(virtualUri);
	}
	
	/**
	 * Being a non-static inner class, each instance holds a reference to a URIMapping, so creating
	 * one from outside needs an enclosing instance.
	 */
	public class MappingResult{
		private boolean matches=false;
		private Map<String,String> params=null;
		
		public MappingResult(){
			
		}
		
		public MappingResult(boolean matches,Map<String,String> params){
			this.matches = matches;
			this.params = params;
		}
		
		public boolean isMatches() {
			return matches;
		}
		public void setMatches(boolean matches) {
			this.matches = matches;
		}
		public Map<String, String> getParams() {
			return params;
		}
		public void setParams(Map<String, String> params) {
			this.params = params;
		}
	}
	
}

/*
 * Converts between Short values and text: the getShort overloads parse a value and either fall
 * back to a default or raise ValidateException, while toString joins Shorts with a separator and
 * toList/toArray split delimited text. Splitting calls the lenient overload with a null default,
 * so a bad token becomes a null entry instead of failing the call.
 */
package com.dortalor.util;

import com.dortalor.exception.ValidateException;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ShortUtil {

	public static Short getShort(Object value,Short defaultVal){
		try{
			if(value==null){
				return defaultVal;
			}
			// Parses the toString() form, so Integer 5 gives 5, while 40000 or "abc" throws inside
			// and returns the default.
			return Short.valueOf(value.toString());
		}catch(Exception e){
			return defaultVal;
		}
	}
	
	public static Short getShort(String value,Short defaultVal){
		try{
			if(value==null){
				return defaultVal;
			}
			return Short.valueOf(value);
		}catch(Exception e){
			return defaultVal;
		}
	}
	
	public static Short getShort(String value) throws ValidateException{
		try{
			return Short.valueOf(value);
		}catch(Exception e){
			throw new ValidateException("Can't Conver to Short!");
		}
	}
	
	public static Short getShort(Object value) throws ValidateException{
		try{
			// A null value throws NullPointerException here, and the catch turns it into
			// ValidateException like any parse failure.
			return Short.valueOf(value.toString());
		}catch(Exception e){
			throw new ValidateException("Can't Conver to Short!");
		}
	}
	
	public static String toString(Short[] l,String split){
		StringBuilder bufs=new StringBuilder();
		if(l==null||l.length==0){
			return bufs.toString();
		}
		// The separator is empty before the first element and becomes split afterwards, so {1,2,3}
		// with "," gives "1,2,3"; null elements print as "null".
		String common="";
		for(Short g:l){
			bufs.append(common);
			bufs.append(g);
			common=split;
		}
		return bufs.toString();
	}
	
	public static String toString(List<Short> l,String split){
		StringBuilder bufs=new StringBuilder();
		if(l==null||l.isEmpty()){
			return bufs.toString();
		}
		
		String common="";
		for(Short g:l){
			bufs.append(common);
			bufs.append(g);
			common=split;
		}
		return bufs.toString();
	}
	
	public static List<Short> toList(String str,String split){
		
		if(str==null){
			return null;
		}
		// split is a set of delimiter characters and empty tokens are skipped, so "1,,x" with ","
		// gives [1, null].
		StringTokenizer sts=new StringTokenizer(str, split);
		List<Short> list=new ArrayList<Short>(sts.countTokens());
		while(sts.hasMoreElements()){
			list.add(ShortUtil.getShort(sts.nextElement(),null));
		}
		return list;
	}
	
	public static Short[] toArray(String str,String split){
		
		if(str==null){
			return null;
		}
		StringTokenizer sts=new StringTokenizer(str, split);
		Short[] args=new Short[sts.countTokens()];
		int i=0;
		while(sts.hasMoreElements()){
			args[i]=ShortUtil.getShort(sts.nextElement(),null);
			i++;
		}
		return args;
	}
	
	public static boolean isEmpty(Short[] str){
		if(str==null||str.length==0){
			return true;
		}
		return false;
	}
	
	public static boolean isEmpty(Short o){
		if(o==null){
			return true;
		}
		return false;
	}
}

/*
 * Collects byte arrays in order and joins them into one array on demand, keeping their total
 * length in len. size is an expected total set by the caller, and isVaild reports whether the two
 * agree. Static helpers turn an object into Java serialization bytes and back.
 */
package com.dortalor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BytesUtil 
{
	private List<byte[]> lst = null;
	private int len = 0;
	private int size = 0;

	public BytesUtil(byte[] args)
	{
		lst = new ArrayList<byte[]>();
		// The array is kept by reference, so later changes to it show up in toArray.
		lst.add(args);
		len = args.length;
	}
	
	public BytesUtil()
	{
		lst = new ArrayList<byte[]>();
		len = 0;
		size = 0;
	}
	
	public void setSize(int size){
		this.size=size;
	}

	public void append(byte[] args)
	{
		lst.add(args);
		len += args.length;
	}
	
	public void clear(){		
		lst.clear();
		len = 0;
		size = 0;
	}
	
	public int size(){
		return this.size;
	}
	
	public int len(){
		return this.len;
	}
	
	public boolean isVaild(){
		if(this.size==len){
			return true;
		}
		return false;		
	}
	
	public boolean isEmpty(){
		if(this.len==0)
			return true;
		return false;
	}
	
	public byte[] toArray(){
		// len is the sum of all appended lengths, so the copy fills o exactly; appending {1,2}
		// then {3,4} gives {1,2,3,4}.
		byte[] o = new byte[len];
		int i=0;
		for(byte[] args:lst){
			for(byte b:args){
				o[i++]=b;				
			}
		}	
		return o;
	}

	public static byte[] getBytes(Object obj) throws IOException {
		ByteArrayOutputStream bOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bOut);
		out.writeObject(obj);
		out.flush();
		byte[] arr = bOut.toByteArray();
		bOut.close();
		out.close();
		return arr;
	}

	public static Object getObject(byte[] bytes) throws IOException,
			ClassNotFoundException {
		ByteArrayInputStream bi = new ByteArrayInputStream(bytes);
		// The bytes must hold a serialization stream, such as the output of getBytes.
		ObjectInputStream oi = new ObjectInputStream(bi);
		Object obj = oi.readObject();
		bi.close();
		oi.close();
		return obj;
	}

	public static void main(String[] args){
		byte[] a = {1,2};
		BytesUtil util = new BytesUtil(a);
		byte[] e= {3,4};
		util.append(e);
		byte[] c = util.toArray();
		for(byte b:c){
			System.out.println(b);
		}
	}
	


}

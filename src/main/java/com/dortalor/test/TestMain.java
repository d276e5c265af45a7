/*
 * Holds independent static experiments: a prefix-stripping regex, URL path parsing, timed calls
 * through CallHelper, a five-digit code check, and a timing comparison of three ways to obtain
 * TestData objects. Only the URL experiment runs from main, and the methods share no state.
 */
package com.dortalor.test;

import com.dortalor.call.CallHelper;
import com.dortalor.command.impl.TestCmd;
import com.dortalor.event.EventResponse;
import com.dortalor.exception.AppException;
import com.dortalor.exception.SystemException;
import com.dortalor.proxy.cglib.CGLIBProxy;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestMain {

    public static String test(String input) {
        
        Pattern pattern = Pattern.compile( "(^http://)(\\w+)");
        Matcher matcher = pattern.matcher(input);
        String output = matcher.replaceAll( "");
        return output;
        
    }
    public static void main(String[] args){
    	try {
			// getFile returns the part after the scheme, here the Windows path with its backslash.
			URL url = new URL("file:C:\\bootfont.bin");
			System.out.println(url.getFile());


		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
    }

    public static void testCommand()
    {
        try {
            EventResponse c = CallHelper.doCall(TestCmd.class);
            if(c==null)
                System.out.println("is null@");
            else
            System.out.println(c.get("test"));
            
            // The first call above is left out of the timing, so the printed time covers only the
            // ten calls below.
            long s = System.currentTimeMillis();
            
            for(int i=0;i<10;i++)
            {
                CallHelper.doCall(TestCmd.class);
            }
            System.out.println(System.currentTimeMillis() - s);
        } catch (AppException e) {
            e.printStackTrace();
        } catch (SystemException e) {
            e.printStackTrace();
        }
    }
    
    public static boolean isZipValid(String zip){
        boolean retval = false;
        String msg = "";

        // matches() needs the whole string to fit, so "12345" and "12345-6789" pass while "1234"
        // and "12345-67" fail.
        String zipCodePattern = "\\d{5}(-\\d{4})?"; 
        retval = zip.matches(zipCodePattern);
        msg = "NO MATCH: pattern:" + zip + "\r\n"
        + "         regex: " + zipCodePattern;

        if(retval) msg = "MATCH   : pattern:" + zip + "\r\n"
        + "         regex: " + zipCodePattern;

        System.out.println( msg + "\r\n");
        return retval;
    }
    
    public static void testNewInstance()
    {
        TestData t = null;
        long s = 0l;
        try {
            // Each of the three loops makes 100000 objects and prints its elapsed milliseconds,
            // labelled 1 for reflection, 2 for the constructor and 3 for CGLIBProxy.
            Class c = Class.forName("com.dortalor.test.TestData");
            s = System.currentTimeMillis();
            for(int i=0;i<100000;i++)
            {
                t=(TestData)c.newInstance();
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("1:"+ (System.currentTimeMillis() - s));
        s = System.currentTimeMillis();
        for(int i=0;i<100000;i++)
        {
            t=new TestData();
        }
        System.out.println("2:"+ (System.currentTimeMillis() - s));
        
        s = System.currentTimeMillis();
        CGLIBProxy cglib = new CGLIBProxy();
        for(int i=0;i<100000;i++){
        	t=(TestData)cglib.getInstaceClass(TestData.class);
        }
        System.out.println("3:"+ (System.currentTimeMillis() - s));
        

    }
}

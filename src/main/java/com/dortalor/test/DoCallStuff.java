package com.dortalor.test;

import java.util.concurrent.Callable;

public class DoCallStuff implements Callable<String> {

    private int aInt;

    public DoCallStuff(int i) {
      super();
      aInt = i;
    }

    public String call() throws Exception {
      boolean resultOk = false;

      if (aInt == 0) {
        // Good result - normal processing.
        // Takes a lot of time
        Thread.sleep(4000);
        resultOk = true;    // Sets success flag

        // Reports result
        if (resultOk) {
          return("Task done.");
        } else {
          return("Task failed");
        }
      } else if (aInt ==1) {
    	System.out.println("looping....");
    	Thread.sleep(3000);
        return("ok");
      } else {
        // Abnormal result - throws exception
        throw new Exception("Callable terminated with Exception!");
      }
    }
}

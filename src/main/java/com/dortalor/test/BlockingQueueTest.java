/*
 * Runs ten producer threads and ten consumer threads against one shared queue of capacity two.
 * Producers block in put while the queue is full and consumers block in take while it is empty, so
 * every thread loops forever.
 */
package com.dortalor.test;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BlockingQueueTest {
	static BlockingQueue<String> basket;
	int i = 0;
	public BlockingQueueTest() {
		// The queue is static, so each new instance replaces the queue that all running threads
		// use.
		basket = new ArrayBlockingQueue<String>(2);
	}

	class Producor implements Runnable{

		@Override
		public void run() {
			while(true){
				try {
					basket.put("An apple:" + i++);
					System.out.println("put some ...." + i);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class Consumer implements Runnable{

		@Override
		public void run() {
			while(true){
				try {
					String result = basket.take();
					System.out.println("take some " + result);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void execute(){
		int producors = 10;
		for(int i=0;i<producors;i++){
			new Thread(new Producor()).start();
			new Thread(new Consumer()).start();
		}
	}

	public static void main(String[] args) {
		BlockingQueueTest test = new BlockingQueueTest();
		test.execute();
	}
}

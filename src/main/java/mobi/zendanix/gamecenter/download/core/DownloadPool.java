/*
 * Runs download tasks on a fixed pool of threadCount threads, in the order they were added. A
 * dedicated looper thread owns a Handler. addTask queues the task and posts one message, and each
 * message moves the oldest task into the executor. A semaphore makes the first addTask wait until
 * that Handler exists.
 */
package mobi.zendanix.gamecenter.download.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 下载线程池
 */
public class DownloadPool {
	private static DownloadPool instance;
	private static ExecutorService threadPool;
	/**
	 * Read only when the singleton is first built, so later changes do not resize the pool.
	 */
	public  static int threadCount = 2;
	
	private Thread      poolThread;
	private Handler     poolThreadHandler;
	private LinkedList<Runnable> tasks;
	
	  private volatile Semaphore semaphore = new Semaphore(0);
	
	private DownloadPool(){
		init();
	}
	
	public static DownloadPool getInstance(){
		if (instance == null) {
			synchronized (DownloadPool.class) {
				if (instance == null) {
					instance = new DownloadPool();
				}
			}
		}
		return instance;
	}
	
	private void init(){
		   poolThread  =  new Thread(){
				public void run() {
					Looper.prepare();
					poolThreadHandler =  new Handler() {
						@Override
						public void handleMessage(Message msg) {
							threadPool.execute(getTask());
						}
					};
					// Released only after the Handler is assigned, so a waiter in addTask never
					// finds it null after acquiring.
					semaphore.release();
					Looper.loop();
				}
			};
			poolThread.start();
			
			threadPool = Executors.newFixedThreadPool(threadCount);
			tasks      = new LinkedList<Runnable>();
	}

	public synchronized void addTask(Runnable task) {
		try {
			// 等待轮询线程的 Handler 创建完成
			if(poolThreadHandler == null){
				semaphore.acquire();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag but still waits, without interruption, because posting
			// needs the Handler.
			Thread.currentThread().interrupt();
			semaphore.acquireUninterruptibly();
		}
		tasks.add(task);
		// One message per added task keeps the message count equal to the queued tasks, so getTask
		// never finds the list empty.
		poolThreadHandler.sendEmptyMessage(0x110);
	}

	private synchronized Runnable getTask(){
		return tasks.removeFirst();
	}
}

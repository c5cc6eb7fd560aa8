/*
 * Runs submitted Runnables on a fixed-size executor, handing them over through a dedicated looper
 * thread. addTask appends to a shared list and posts a message, and the looper thread's handler
 * takes the oldest task and passes it to the executor. Tasks therefore start in insertion order,
 * with up to threadCount running at once.
 */
package mobi.zendanix.wanjingyou.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * 线程控制类：控制手动加入的任务按队列顺序执行，任务可控可同时执行1/多个.
 */
public class LinearThreadPool {
	private int threadCount = 2;//线程池数量
	
	private ExecutorService threadPool;
	private Thread poolThread;
	private Handler poolThreadHandler;
	private LinkedList<Runnable> tasks;
	/**
	 * Starts with zero permits and is released once the looper thread has created
	 * poolThreadHandler, so an early addTask blocks until the handler exists.
	 */
	private volatile Semaphore semaphore = new Semaphore(0);
public LinearThreadPool(int threadCount){
		this.threadCount=threadCount;
	init();
	}
private void init(){
poolThread = new Thread(){
	
	@Override
	public void run() {
		Looper.prepare();
		poolThreadHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				threadPool.execute(getTask());		
			}
		
		};
		semaphore.release();
		Looper.loop();
	}
	
};

poolThread.start();
threadPool = Executors.newFixedThreadPool(threadCount);
tasks = new LinkedList<Runnable>();
}

/**
 * 添加任务.
 * @param runnable
 */
public synchronized void addTask(Runnable runnable){
	try{
		if(poolThreadHandler == null)
		semaphore.acquire();
	}catch (InterruptedException e) {
		e.printStackTrace();
		Thread.currentThread().interrupt();
		semaphore.acquireUninterruptibly();
	}
	
	tasks.add(runnable);
	poolThreadHandler.sendEmptyMessage(0x110);//发送消息，通知线程执行
}

/**
 * 从任务队列中取出最早加入的任务.
 */
private synchronized Runnable getTask(){
	
	return tasks.removeFirst();
}
}

/*
 * Counts shared holders and grants an exclusive lock only while that count is zero. Every method
 * synchronizes on the instance, and decrement and unlock wake all waiters.
 */
package com.renratra.utils.threads;

/**
 *
 * <h3>SemaphoreWithLock</h3>
 *
 * Um semáforo com possibilidade de lock exclusivo
 */
public class SemaphoreWithLock{

	private boolean iLocked = false;
	private int iCount = 0;

	public synchronized void increment(){
		// Interruptions are swallowed, so this returns only after the count has been raised.
		while(!asyncIncrement()){
			try{wait();}catch(InterruptedException ex){}
		}
	}
	
	public synchronized boolean asyncIncrement(){
		if(iLocked)
			return false;
		iCount++;
		return true;
	}
	
	public synchronized void decrement(){
		iCount--;
		// A decrement with no matching increment drives the count below zero and throws.
		if(iCount < 0)
			throw new RuntimeException("Semaphore is negative in Thread " + Thread.currentThread());
		notifyAll();
	}
	
	public synchronized void lock(){
		while(!asyncLock()){
			try{wait();}catch(InterruptedException ex){}
		}
	}
	
	public synchronized boolean asyncLock(){
		// At most one lock exists, and never while holders are counted.
		if(iCount != 0 || iLocked)
			return false;
		iLocked = true;
		return true;
	}
	
	public synchronized void unlock(){
		iLocked = false;
		notifyAll();
	}
}

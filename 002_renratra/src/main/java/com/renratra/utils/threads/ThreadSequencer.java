/*
 * Runs queued Thread objects one after another on one daemon thread that starts in the
 * constructor. addThread appends to a synchronized list and notifies; run takes from the head or
 * waits on this object.
 */
package com.renratra.utils.threads;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ThreadSequencer extends Thread{
	
//---------------------------------------------------------------------------
	private final List<Thread> iThreads; 

//---------------------------------------------------------------------------
	public ThreadSequencer(){

		setDaemon(true);
		iThreads = Collections.synchronizedList(new LinkedList<Thread>());
		start();
	}
	
//---------------------------------------------------------------------------
	public void run(){
		while(true){
			if(!iThreads.isEmpty()){
				Thread next = iThreads.remove(0);
				// Calling run instead of start keeps each task on this thread, so the next begins
				// only after it returns.
				next.run();
			}
			else{
				synchronized(this){
					try{
						// Rechecked under the monitor so a notify sent just before is not missed.
						if(iThreads.isEmpty()){
							wait();
						}
					}catch(InterruptedException ex){}
				}
			}
		}
	}

//---------------------------------------------------------------------------
	public void addThread(Thread t){
		iThreads.add(t);
		synchronized(this){
			notifyAll();
		}
	}
	
}

/*
 * Sleeps aSleepTime milliseconds on a new thread and then runs the callback there, once. An
 * interrupt cuts the wait short, but the callback still runs.
 */
package com.selbelor.tools;

public class MmitToolsTimeHandler {
	public static void TimeNotificationHandler(final int aSleepTime,
			final IMmitToolsTimeInterface aTimerCallBack) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(aSleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				aTimerCallBack.TimerCallBack();
			}
		});
		t.start();
	}
}

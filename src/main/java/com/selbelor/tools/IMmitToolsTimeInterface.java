/*
 * A single callback that MmitToolsTimeHandler runs on its worker thread once the delay has passed.
 */
package com.selbelor.tools;

public interface IMmitToolsTimeInterface {
	public abstract void TimerCallBack();
}

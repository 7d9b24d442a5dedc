package com.selbelor.mmit_tools;

/**
 * Whenever Tab has been clicked 
 * it sends notification to the user 
 * through tab pressed which 
 * will provide info of the button which has 
 * been clicked at that time.
 * 
 * 
 * Remarks : If you have to plot only one imageview then create object of
 * 			 this button call with Normal and pressed image as same bitmap object.
 *
 */
public interface MmitTabCallBack 
{
	/**
	 * Whenever Tab is pressed 
	 * it is called and give notification 
	 * of tab which has been pressed.
	 * 
	 * @param aTabId
	 * @return Boolean : Returns true if refresh is needed after this.
	 */
	public boolean tabPressed(int aTabId);
	
	/**
	 * Whenever your tab is Clicked it will
	 * notify the user to call your refresh()
	 * function.
	 * So that you can call your refresh function.
	 * 
	 */
	public boolean refreshTab();
	
	
}

/*
 * Callback pair for a dialog: one carries the entered score details, the other reports cancelling.
 */
package com.selbelor.score_module;

public interface ISubmitScoreDlg 
{
 public void submit(String aPlayerName, String aGameResult,String aCountryName,
		  			String aGamecode, String alocal);
 public void cancelled();
}

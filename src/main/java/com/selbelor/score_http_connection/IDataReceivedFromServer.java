/*
 * Single-method callback that hands one received string to its implementer.
 */
package com.selbelor.score_http_connection;

public interface IDataReceivedFromServer 
{
	public void dataReceivedFromServer(String aData);
}

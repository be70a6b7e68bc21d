/*
 * Holds only a callback interface that hands one untyped result object back to its caller.
 */
package com.welrovik.activity;

public class DownLoad {
	
	public interface ICallbackResult
	{	
		void OnBackResult(Object s);
	}
}

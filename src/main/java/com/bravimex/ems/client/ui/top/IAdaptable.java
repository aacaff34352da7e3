/*
 * Declares getAdapter, which returns an object for a requested class.
 */
package com.bravimex.ems.client.ui.top;

public interface IAdaptable {
	
	Object getAdapter(Class<?> adapter);
}

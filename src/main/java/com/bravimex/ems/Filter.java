/*
 * Single-method predicate: accept returns true when the given object passes the filter.
 */
package com.bravimex.ems;

public interface Filter {
	public boolean accept(Object obj);
}

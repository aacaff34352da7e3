/*
 * Single action the status polling thread calls on each depot node's poll object.
 */
package com.bravimex.ems.client.poll;

public interface StatusPoll {
	public void poll();
}

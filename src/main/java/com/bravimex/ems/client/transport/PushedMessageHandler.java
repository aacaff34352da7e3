/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.bravimex.ems.client.transport;

public class PushedMessageHandler
{
	
}

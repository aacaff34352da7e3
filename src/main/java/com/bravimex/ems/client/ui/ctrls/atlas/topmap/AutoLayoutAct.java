package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

/**
 * Only named to find the layout icons of this package (RectangleLayoutAct); the layout itself is
 * RectangleLayoutAct.
 */
public class AutoLayoutAct
{
	/**
	 * Private, so the class is never instantiated.
	 */
	private AutoLayoutAct()
	{
	}
}

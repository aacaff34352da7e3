/*
 * A card pane whose only customization is the fixed title it sets in its constructor.
 */
package com.bravimex.ems.plugin.gepon.client.ui.classis;

import com.bravimex.ems.utils.component.CardPane;

public class CheckCRCPane extends CardPane{

	private static final long serialVersionUID = 1L;

	public CheckCRCPane()
	{
		super();
		setTitle("CheckCR1C");
	}
}

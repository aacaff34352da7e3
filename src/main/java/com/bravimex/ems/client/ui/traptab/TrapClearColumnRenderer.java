/*
 * Renders the alarm table's cleared column as a centered check icon for true and no icon for
 * false, and keeps the severity background set by the parent renderer.
 */
package com.bravimex.ems.client.ui.traptab;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**清除告警图标列定义类
 *
 */
public class TrapClearColumnRenderer extends DefaultTrapTableCellRenderer
{
	private static final long serialVersionUID = 1L;

	private static Icon checkIcon = null;
	static
	{
		// The icon is loaded once from the classpath and shared by every instance.
		if (null == checkIcon)
		{
	        URL url = TrapClearColumnRenderer.class.getResource(
	        		"/com/bravimex/ems/client/ui/traptab/icon/check.gif");
	        checkIcon = new ImageIcon(url);
		}
	}

	protected void setValue(Object value)
	{
		if (value instanceof Boolean)
		{
			setText("");
			Boolean b = (Boolean)value;
			setIcon(b.booleanValue() ? checkIcon: null);
			setHorizontalAlignment(CENTER);
		} else
		{
			// Any value that is not a Boolean is shown as plain text.
			super.setValue(value);
		}
	}
}

/*
 * Swing action that arranges the selected map nodes in a grid and tells the map model about each
 * move. Its label and tooltip come from StrPicker and are refreshed when the locale changes.
 */
package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.client.ui.ctrls.atlas.MapElement;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.i18n.I18NListener;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.ImageIcon;

public class RectangleLayoutAct extends AbstractAction implements I18NListener
{
	private static final long serialVersionUID = 1L;
	
	private static final StrPicker picker = StrPicker.instance();
	
	private AtlasManipulator atlas; 
	
	public RectangleLayoutAct(AtlasManipulator atlas)
	{
		super(picker.getString("ui.tip.autolayout"),getIcon("layout.gif"));
		putValue(SHORT_DESCRIPTION,picker.getString("ui.tip.autolayout"));
		StrPicker.addI18NListener(this);
		this.atlas = atlas;
	}
	public RectangleLayoutAct(){}
	private static Icon getIcon(String file)
	{
		// The path is absolute, so the lookup starts at the classpath root; a missing file gives a
		// null icon.
		URL url = AutoLayoutAct.class.getResource("/com/bravimex/ems/client/ui/ctrls/atlas/topmap/"+file);
		return null == url?null:new ImageIcon(url);
	}
	public void actionPerformed(ActionEvent event)
	{
		TopMap topo = atlas.getTopMap();
		
		List<MapElement> sels = topo.getSelectNode2();
		
		int x = 0;
		int y = 0;
		
		//start position, if any node is selected
		for(MapElement e:sels)
		{
			if(e instanceof MapNode)
			{
				x = 100;
				y = 50;
			}
		}
		// Only MapNode elements advance i, so other selected elements leave no gaps. Rows hold six
		// nodes 100 px apart, starting at x=100. The first node moves y from 50 to 100, so rows
		// sit at y=100, 150 and so on, and the seventh node lands at (100,150).
		int i = 0;
		for(MapElement e:sels)
		{
			if(e instanceof MapNode)
			{
				MapNode nd=(MapNode)e;
				
				if(i%6==0) //new row
				{
					y+=50;
					x=100;
				}else
					x+=100;
				i++;
				nd.setLocation(x,y);				
				// The model must be a DefaultMapModel, because the cast below relies on that type.
				e.setModified(true);
				
				((DefaultMapModel)topo.getModel()).nodeChanged(e);
			}			
		}
	}
	public void actionRootLayoutAct(Integer id)
	{
		
	}
	@Override
	public void localeChanged(I18NEvent event)
	{
		putValue(SHORT_DESCRIPTION,picker.getString("ui.tip.autolayout"));
		putValue(NAME,picker.getString("ui.tip.autolayout"));
	}
}

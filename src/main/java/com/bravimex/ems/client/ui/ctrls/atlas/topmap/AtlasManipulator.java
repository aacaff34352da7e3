/*
 * Loads a topology map from the server, builds an in-memory model of its nodes and links, and
 * hands it with the map picture to a TopMap shown in a scroll pane under a toolbar. One shared
 * instance exists, created on first use. Toolbar actions zoom, lock and hide the picture; when a
 * map is loaded they also save moved nodes, add splitters, link, unlink and delete nodes through
 * DBManager or ProtocolAdapt, changing the local model only after the server call reports success.
 * The tree selection and tree-model events decide which map is shown and when it is reloaded, with
 * mapNodeId and mapInfo carrying that state between calls.
 */
package com.bravimex.ems.client.ui.ctrls.atlas.topmap;

import com.bravimex.ems.Filter;
import com.bravimex.ems.client.plugin.PluginManager;
import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.ui.ctrls.atlas.MapElement;
import com.bravimex.ems.client.ui.frames.MessageDialog;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.ui.top.BasicTopTreeNode;
import com.bravimex.ems.client.ui.top.SitusTreeNode;
import com.bravimex.ems.client.ui.top.TopTreeListener;
import com.bravimex.ems.client.ui.utils.PictureCacheReader;
import com.bravimex.ems.client.ui.utils.PictureState;
import com.bravimex.ems.client.utils.ReadImgToStream;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.dbclient.beans.TopLinkInfo;
import com.bravimex.ems.dbclient.beans.TopMapInfo;
import com.bravimex.ems.dbclient.beans.TopNodeInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapInfo;
import com.bravimex.ems.dbclient.exbeans.ExTopMapNodeInfo;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.i18n.I18NListener;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.bean.MapAckBean;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.protocol.server.QueryMapAck;
import com.bravimex.ems.protocol.server.UpdateImageFileAck;
import com.bravimex.ems.resource.FilePicker;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeSelectionEvent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The map tab of the main window: the TopMap of the selected location or root device with its
 * toolbar. It follows the topology tree: a new selection shows the map of the nearest location or
 * root device above it, and added or removed tree nodes reload the shown map.
 */
public class AtlasManipulator extends JPanel implements TopTreeListener, I18NListener
{
	private static final long serialVersionUID = 1L;

	private static final Log logger = LogFactory.getLog(AtlasManipulator.class);

	private static final StrPicker picker = StrPicker.instance();

	/**
	 * The single instance, created lazily by instance().
	 */
	private static AtlasManipulator atlas = null;

	/**
	 * Accepts every element, so filterElements2(ALL) lists the whole model in insertion order.
	 */
	private static final Filter ALL = new Filter()
	{
		public boolean accept(Object obj)
		{
			return true;
		}
	};

	private TopMap topMap = new TopMap();

	/**
	 * Null while no map is loaded; the editing actions and log() need it set.
	 */
	private ExTopMapInfo mapInfo = null;

	/**
	 * Tree node id whose map is shown; -1 before the first map.
	 */
	private int mapNodeId = -1;

	/**
	 * Set while a reload is queued on the event thread, so a burst of tree events queues only one.
	 */
	private boolean reloadPending = false;

	/**
	 * Every MapAct adds itself here so localeChanged can relabel them all.
	 */
	private List<MapAct> acts = new ArrayList<MapAct>();

	private AtlasManipulator()
	{
		super(new BorderLayout());
		StrPicker.addI18NListener(this);
		// When the current right is 3, the editing actions (kinds 4 to 8) start disabled; the view
		// actions stay enabled.
		boolean edit = Application.getCurrentRight() != 3;
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		// The number given to each MapAct is its kind, which actionPerformed dispatches on.
		bar.add(new MapAct("ui.tip.zoomin", 0, true));
		bar.add(new MapAct("ui.tip.zoomout", 1, true));
		bar.add(new JToggleButton(new MapAct("ui.tip.maplock", 2, true)));
		JToggleButton show = new JToggleButton(new MapAct("ui.tip.showmap", 3, true));
		// Starts pressed; the map's picture visibility is only set from this toggle when it is
		// clicked.
		show.setSelected(true);
		bar.add(show);
		bar.addSeparator();
		bar.add(new RectangleLayoutAct(this));
		bar.add(new SelectRelativeAct(this));
		bar.addSeparator();
		bar.add(new MapAct("ui.tip.savemap", 4, edit));
		bar.add(new MapAct("ui.tip.addsplitter", 5, edit));
		bar.add(new MapAct("ui.tip.link", 6, edit));
		bar.add(new MapAct("ui.tip.unlink", 7, edit));
		bar.add(new MapAct("ui.tip.delmapnode", 8, edit));
		add(bar, BorderLayout.NORTH);
		add(new JScrollPane(topMap), BorderLayout.CENTER);
	}

	public static synchronized AtlasManipulator instance()
	{
		// synchronized so that concurrent first calls share one instance.
		if (null == atlas)
			atlas = new AtlasManipulator();
		return atlas;
	}

	public TopMap getTopMap()
	{
		return topMap;
	}

	public TopMapInfo getMapInfo()
	{
		return mapInfo;
	}

	/**
	 * Loads the tree-top map of the tree node (0 = the root map) with its nodes, links and picture.
	 * Unsaved moves on the map shown before are dropped.
	 */
	public void showDefaultMap(int nodeId)
	{
		// Recorded before the query, so valueChanged and reload see the requested node even if
		// loading fails.
		mapNodeId = nodeId;
		QueryMapAck ack = ProtocolAdapt.queryMapInfo("FTreeTop=1 AND FNodeId=" + nodeId);
		// Any null along the ack chain leaves mapInfo null.
		MapAckBean bean = (null == ack) ? null : ack.getDataBean();
		mapInfo = (null == bean) ? null : bean.getMapInfo();
		DefaultMapModel md = new DefaultMapModel();
		BufferedImage img = null;
		// Without map info or either list, an empty model and no picture are installed, so the
		// previous map disappears.
		if (null != mapInfo && null != bean.getDetailList() && null != bean.getLinkList())
		{
			Map<Integer, MapNode> nodes = new HashMap<Integer, MapNode>();
			for (ExTopMapNodeInfo info : bean.getDetailList())
			{
				// A node whose class cannot be built is skipped, and links to it are dropped below
				// because one end is missing.
				MapNode nd = createNode(info);
				if (null == nd)
					continue;
				// Indexed by node id for the link lookup; a second detail with the same id
				// replaces the first in the index while both stay in the model.
				nodes.put(info.getNodeId(), nd);
				md.addElement(nd);
			}
			for (TopLinkInfo link : bean.getLinkList())
			{
				MapNode start = nodes.get(link.getTopNode());
				MapNode end = nodes.get(link.getLinkNode());
				if (null != start && null != end)
					md.addElement(new MapPath(link, start, end));
			}
			img = loadPicture(mapInfo);
		}
		// Info, picture and model are set before zooming so zoom sizes the new map.
		topMap.setInfo(mapInfo);
		topMap.setAtlas(img);
		topMap.setModel(md);
		// Reapplies the current scale, so the new map keeps the zoom level of the last one.
		zoom(topMap.getScale());
	}

	/**
	 * The node class registered for the node type, else the splitter for type 1 and the location
	 * node for any other type.
	 */
	private MapNode createNode(ExTopMapNodeInfo info)
	{
		// A plugin class must have a public constructor taking ExTopMapNodeInfo, since
		// getConstructor only finds public ones.
		Class<?> c = PluginManager.getMapElementClass(info.getType());
		if (null == c)
			c = (1 == info.getType()) ? OpticalSplitMapNode.class : SitusMapNode.class;
		try
		{
			return (MapNode) c.getConstructor(ExTopMapNodeInfo.class).newInstance(info);
		}
		catch (Exception e)
		{
			// Any failure to construct is logged and yields null, which showDefaultMap skips.
			logger.error("map node class " + c, e);
			return null;
		}
	}

	/**
	 * The map picture from the cache folder; fetched from the server into the cache when the cache
	 * does not hold it yet. Null for a map without picture.
	 */
	private BufferedImage loadPicture(ExTopMapInfo info)
	{
		if (null == info.getPictureName())
			return null;
		// Cache file name is picture name plus extension, e.g. "floor1" and "png" give
		// "floor1.png".
		String name = info.getPictureName() + "." + info.getExt();
		PictureCacheReader cache = PictureCacheReader.getInstance();
		PictureState state = cache.getImageStrate(info.getPictureId());
		BufferedImage img = FilePicker.getMap(name);
		// The cached file is used only when the cache index knows the picture id and the file
		// loads; otherwise the picture is downloaded.
		if (null != state && null != img)
			return img;
		UpdateImageFileAck ack = ProtocolAdapt.updateImageFile(name);
		PictureInfo pic = (null == ack) ? null : ack.getDataBean();
		// If the download fails, whatever the cache file gave, possibly null, is returned.
		if (null == pic || null == pic.getPicture())
			return img;
		ReadImgToStream stream = new ReadImgToStream();
		stream.setClient(true);
		stream.writeImageData(pic.getPicture(), name);
		PictureState newState = new PictureState();
		newState.setId(info.getPictureId());
		newState.setPictureName(name);
		newState.setUpdateTime(new Timestamp(System.currentTimeMillis()));
		// A new index entry is written for an unknown id; a known id gets its entry updated with
		// the new time.
		if (null == state)
			cache.writeXML(newState);
		else
			cache.updateXML(newState);
		return FilePicker.getMap(name);
	}

	private void zoom(double scale)
	{
		topMap.scale(scale);
		// With no picture the preferred size is set here from the unscaled size, e.g. 800x600 at
		// scale 1.25 gives 1000x750; with a picture it is not touched here.
		if (null == topMap.getAtlas())
		{
			Dimension d = topMap.getOriginalSize();
			d.setSize(d.width * scale, d.height * scale);
			topMap.setPreferredSize(d);
		}
		// revalidate lets the scroll pane pick up the new preferred size before the repaint.
		topMap.revalidate();
		topMap.repaint();
	}

	/**
	 * Selected elements reduced to nodes, in the order getSelectNode2 gives them; links are left
	 * out.
	 */
	private List<MapNode> selectedNodes()
	{
		List<MapNode> ret = new ArrayList<MapNode>();
		for (MapElement e : topMap.getSelectNode2())
		{
			if (e instanceof MapNode)
				ret.add((MapNode) e);
		}
		return ret;
	}

	/**
	 * On success adds the localized message, formatted with the map name, to the operation log; on
	 * failure shows an error box.
	 */
	private void log(String key, boolean ok)
	{
		if (ok)
			LogListModel.operationLogModel().addLogger(String.format(picker.getString(key), mapInfo.getMapName()));
		else
			MessageDialog.ErrorBox(this, picker.getString("error.map.fail"));
	}

	/**
	 * Sends each moved node to the server in insertion order; a success clears its modified flag,
	 * so a failed node stays marked for the next save while the rest are still tried.
	 */
	private void saveMap()
	{
		boolean ok = true;
		for (MapElement e : topMap.getModel().filterElements2(ALL))
		{
			if (e instanceof MapNode && e.isModified())
			{
				if (ErrorCode.ERR_SUCCESS == DBManager.updateMapNode(((MapNode) e).getNodeInfo()))
					e.setModified(false);
				else
					ok = false;
			}
		}
		log("log.map.save", ok);
	}

	private void addSplitter()
	{
		String name = JOptionPane.showInputDialog(this, picker.getString("ui.hint.splittername"));
		// Cancel or a blank name ends without a server call or log entry.
		if (null == name || name.trim().length() == 0)
			return;
		TopNodeInfo info = new TopNodeInfo();
		info.setName(name.trim());
		// Type 1 is the type createNode turns into the splitter class when no plugin claims it.
		info.setType(1);
		info.setParent(mapInfo.getNodeID());
		ExTopMapNodeInfo nd = ProtocolAdapt.insertSpectrometer(info, mapInfo.getId());
		if (null != nd)
			((DefaultMapModel) topMap.getModel()).addElement(createNode(nd));
		log("log.map.addsplitter", null != nd);
	}

	private void link()
	{
		List<MapNode> sel = selectedNodes();
		// Needs exactly two selected nodes; the link runs from the first to the second in
		// selection order.
		if (sel.size() != 2)
			return;
		MapPath path = new MapPath(sel.get(0), sel.get(1));
		boolean ok = null != DBManager.insertTopLink(path.getLinkInfo());
		if (ok)
			((DefaultMapModel) topMap.getModel()).addElement(path);
		log("log.map.link", ok);
	}

	private void unlink()
	{
		boolean ok = true;
		// Each selected link is deleted on the server by map and end nodes and leaves the model
		// only on success; a failure does not stop the loop.
		for (MapElement e : topMap.getSelectNode())
		{
			if (!(e instanceof MapPath))
				continue;
			TopLinkInfo li = ((MapPath) e).getLinkInfo();
			if (ErrorCode.ERR_SUCCESS == DBManager.deleteMapLink("FTopID=" + li.getTopID() + " AND FTopNode=" + li.getTopNode()
					+ " AND FLinkNode=" + li.getLinkNode()))
				((DefaultMapModel) topMap.getModel()).removeElement(e);
			else
				ok = false;
		}
		log("log.map.unlink", ok);
	}

	/**
	 * Removes the selected nodes and their links from the map; the tree nodes stay, while a splitter,
	 * which has no tree node, loses its node row too.
	 */
	private void removeNodes()
	{
		List<MapNode> sel = selectedNodes();
		if (sel.isEmpty() || !MessageDialog.QuesBox(this, picker.getString("ui.hint.delmapnode")))
			return;
		StringBuffer ids = new StringBuffer();
		// Builds a comma-separated id list, e.g. nodes 3, 7 and 9 give "3, 7, 9".
		for (MapNode nd : sel)
			ids.append(0 == ids.length() ? "" : ", ").append(nd.getNodeInfo().getNodeId());
		boolean ok = ErrorCode.ERR_SUCCESS == DBManager.deleteMapNode("FTopID=" + mapInfo.getId() + " AND FNodeID IN (" + ids + ")");
		// The model is changed only when the map-node delete succeeds.
		if (ok)
		{
			// A failed splitter delete marks the result failed, but the elements are still removed
			// from the model below.
			for (MapNode nd : sel)
				if (1 == nd.getNodeInfo().getType())
					ok &= ErrorCode.ERR_SUCCESS == ProtocolAdapt.deleteDB(TableCode.TBL_TOP_INFO, "FID=" + nd.getNodeInfo().getNodeId());
			DefaultMapModel md = (DefaultMapModel) topMap.getModel();
			// Iterates a fresh filtered list, so removing from the model inside the loop is
			// allowed; links touching a removed node go too.
			for (MapElement e : topMap.getModel().filterElements2(ALL))
			{
				if (sel.contains(e) || (e instanceof MapPath
						&& (sel.contains(((MapPath) e).getStartNode()) || sel.contains(((MapPath) e).getEndNode()))))
					md.removeElement(e);
			}
		}
		log("log.map.delnode", ok);
	}

	/**
	 * Toolbar action; kind selects what it does.
	 */
	private class MapAct extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		private String key;
		private int kind;

		MapAct(String key, int kind, boolean enabled)
		{
			this.key = key;
			this.kind = kind;
			acts.add(this);
			updateName();
			setEnabled(enabled);
		}

		void updateName()
		{
			putValue(NAME, picker.getString(key));
			putValue(SHORT_DESCRIPTION, picker.getString(key));
		}

		public void actionPerformed(ActionEvent e)
		{
			// Kinds 0 to 3 work without a loaded map and return here; the rest need mapInfo.
			switch (kind)
			{
			case 0:
				// Each step multiplies or divides the scale by 1.25, e.g. 1.0, 1.25, 1.5625.
				zoom(topMap.getScale() * 1.25);
				return;
			case 1:
				zoom(topMap.getScale() / 1.25);
				return;
			case 2:
				topMap.clearSelect();
				// Kinds 2 and 3 are bound to toggle buttons, so the source is cast to read the new
				// state.
				topMap.setLocked(((JToggleButton) e.getSource()).isSelected());
				return;
			case 3:
				topMap.setMapVisible(((JToggleButton) e.getSource()).isSelected());
				topMap.repaint();
				return;
			}
			if (null == mapInfo)
				return;
			switch (kind)
			{
			case 4:
				saveMap();
				break;
			case 5:
				addSplitter();
				break;
			case 6:
				link();
				break;
			case 7:
				unlink();
				break;
			// Kind 8, and any other number, deletes the selected nodes.
			default:
				removeNodes();
			}
		}
	}

	/**
	 * Relabels every toolbar action in the new language.
	 */
	public void localeChanged(I18NEvent event)
	{
		for (MapAct act : acts)
			act.updateName();
	}

	/**
	 * Shows the map of the nearest location or root device at or above the selected tree node,
	 * unless that map is already shown.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		Object obj = ((JTree) e.getSource()).getLastSelectedPathComponent();
		BasicTopTreeNode nd = (obj instanceof BasicTopTreeNode) ? (BasicTopTreeNode) obj : null;
		// Climbs to the nearest location node or root device; if none is found, nothing changes.
		while (null != nd && !(nd instanceof SitusTreeNode) && !nd.isRootDev())
			nd = (BasicTopTreeNode) nd.getParent();
		// Reselecting within the same location keeps the shown map and its unsaved moves.
		if (null != nd && nd.getNodeInfo().getId() != mapNodeId)
			showDefaultMap(nd.getNodeInfo().getId());
	}

	public void treeNodesChanged(TreeModelEvent e)
	{
		// A changed tree node only refreshes the shown map; no server query is made.
		topMap.notify2NodeChange();
	}

	public void treeNodesInserted(TreeModelEvent e)
	{
		reload();
	}

	public void treeNodesRemoved(TreeModelEvent e)
	{
		reload();
	}

	public void treeStructureChanged(TreeModelEvent e)
	{
		reload();
	}

	/**
	 * Tree events may come from the network thread and in bursts, so the shown map is reloaded
	 * once, later, on the event thread.
	 */
	private synchronized void reload()
	{
		// No reload before a map has been shown or while one is already queued.
		if (reloadPending || mapNodeId < 0)
			return;
		reloadPending = true;
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				synchronized (AtlasManipulator.this)
				{
					// Cleared before loading, so tree events during the load queue another reload
					// instead of being lost.
					reloadPending = false;
				}
				// mapNodeId is read when the task runs, so a map switch in between reloads the
				// newer map.
				showDefaultMap(mapNodeId);
			}
		});
	}
}

/*
 * Shows a modal dialog that lists the pictures known to the server in a table and lets the user
 * upload a new image file or delete the selected ones. The picture list is fetched once through
 * DBManager and cached in the pictures field, and the table model is built over that list. Upload
 * and delete send their command through ProtocolAdapt, edit the same list only after the server
 * acknowledges, and then refresh the table. initialize puts the scrolled table above a row of
 * buttons, and actionPerformed handles each press by comparing the event source with the three
 * button fields.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.ui.logger.LogListModel;
import com.bravimex.ems.client.utils.ImageFileTableModel;
import com.bravimex.ems.client.utils.ReadImgToStream;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.PictureInfo;
import com.bravimex.ems.protocol.bean.CommandCode;
import com.bravimex.ems.protocol.server.DeleteImageFileAck;
import com.bravimex.ems.protocol.server.SendImageFileAck;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

public class ImageDialog extends JDialog implements ActionListener
{
	private static final long serialVersionUID = 1L;
	private List<PictureInfo> pictures = null;
	private JTable table ;
	private JPanel mainPanel;
	private JScrollPane centerPanel = null;
	private JPanel panel;
	private JButton exit, upload,delete;
	private BorderLayout borderlayout;
	/**
	 * Shared source for every caption, title and log format string used in this dialog.
	 */
	private StrPicker picker = StrPicker.instance();

	
	public ImageDialog() throws HeadlessException
	{
		initialize();
	}

	public ImageDialog(JFrame frame)
	{
		super(frame);
		initialize();
	}

	public void initialize()
	{
		setTitle(picker.getString("ui.title.upload"));
		setSize(500, 300);
		setModal(true);
		setResizable(false);
    Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the dialog on the screen, so this must follow setSize because it reads getWidth and
    // getHeight: a 1920x1080 screen and the 500x300 size give ((1920-500)/2, (1080-300)/2) = (710,
    // 390).
    setLocation((int) (dimension.getWidth()-getWidth()) / 2 , (int) (dimension.getHeight()-getHeight()) / 2);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setContentPane(getContentPane());
		
		borderlayout = new BorderLayout();
		mainPanel = new JPanel();
		mainPanel.setLayout(borderlayout);
		// Both getters build their contents here, so the picture list is loaded from the database
		// while the dialog is being constructed.
		mainPanel.add(getCenterPanel(), BorderLayout.CENTER);
		mainPanel.add(getPanel(), BorderLayout.SOUTH);
		setContentPane(mainPanel);

		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		});
	}
	
	/**
	 * Creates the scroll pane only once, but applies the titled border again and puts a newly
	 * built table in its viewport on every call.
	 */
	public JScrollPane getCenterPanel()
	{
		if(null == centerPanel)
		{
			centerPanel = new JScrollPane();
		}
		
		centerPanel.setBorder(BorderFactory.createTitledBorder(
				   			  BorderFactory.createEtchedBorder(EtchedBorder.RAISED),
				   			  picker.getString("ui.title.servermapflie"),
				   			  TitledBorder.DEFAULT_JUSTIFICATION,
				   			  TitledBorder.DEFAULT_POSITION,
							  new Font("upload Dialog",Font.BOLD,12),
							  new Color(51,51,51)));
		centerPanel.setViewportView(getTable());
		
		return centerPanel;
	}
	
	// This method returns a preconfigured JTable.
	public JTable getTable()
	{
		// Each call builds a new model and table over the cached list from getPictureInfo and
		// overwrites the table field, so actionPerformed works with whichever table was built
		// last.
		ImageFileTableModel model = new ImageFileTableModel(getPictureInfo());
		
		table = new JTable(model);
		
		TableColumn col = null;
		for (int i = 0; i < table.getColumnCount(); i++) 
		{
		   col = table.getColumnModel().getColumn(i);
		   // The first column gets a preferred width of 50 and every other column 100, and each
		   // column gets its own left-aligned renderer.
		   if (i == 0)
			   col.setPreferredWidth(50);
		   else
		       col.setPreferredWidth(100);
		   col.sizeWidthToFit();
		   col.setResizable(true);
		   DefaultTableCellRenderer cellrender = new DefaultTableCellRenderer();
		   cellrender.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
		   table.getColumnModel().getColumn(i).setCellRenderer(cellrender);
		   
		}
		return table;
	}
	
	/**
	 * Creates the panel and buttons only if they are absent, then lays the three buttons out on
	 * one row of a GridBagLayout in columns 0, 1 and 2, with the same insets, weights and
	 * centring.
	 */
	public JPanel getPanel()
	{
		if(null == panel)
		{
			panel = new JPanel();
		}
		if (null == upload)
		{
			upload = new JButton(picker.getString("ui.btn.upload"));
		}
		upload.addActionListener(this);
		
		if (null == delete)
		{
			delete= new JButton(picker.getString("ui.btn.del"));
		}
		delete.addActionListener(this);
		
		if (null == exit)
		{
			exit = new JButton(picker.getString("ui.btn.cancel"));
		}
		exit.addActionListener(this);
				
		upload.setMargin(new Insets(1,1,1,1));
		delete.setMargin(new Insets(1,1,1,1));
		exit.setMargin(new Insets(1,1,1,1));
		
		upload.setMnemonic('U');
		exit.setMnemonic('C');
		upload.setPreferredSize(new Dimension(75,25));
		delete.setPreferredSize(new Dimension(75,25));
		exit.setPreferredSize(new Dimension(75,25));
       
		GridBagLayout gridA = new GridBagLayout( );
		GridBagConstraints gbC = new GridBagConstraints( );
				
		panel.setLayout(gridA);
		
		gbC.insets = new Insets(12,20,2,0);
		// buildConstraints sets only position, span and weights, so fill, anchor and insets are
		// set separately on the one reused constraints object; setConstraints copies it for each
		// button.
		buildConstraints( gbC, 0, 0, 1, 1, 10, 35 );
		gbC.fill = GridBagConstraints.NONE;
		gbC.anchor = GridBagConstraints.CENTER;
		gridA.setConstraints( upload, gbC );
		
		
		gbC.insets = new Insets(12,20,2,0);
		buildConstraints( gbC, 1, 0, 1, 1, 10, 35 );
		gbC.fill = GridBagConstraints.NONE;
		gbC.anchor = GridBagConstraints.CENTER;
		gridA.setConstraints( delete, gbC );
				
		gbC.insets = new Insets(12,20,2,0);
		buildConstraints( gbC, 2, 0, 1, 1, 10, 35 );
		gbC.fill = GridBagConstraints.NONE;
		gbC.anchor = GridBagConstraints.CENTER;
		gridA.setConstraints( exit, gbC );
				
		panel.add(upload);
		panel.add(delete);
		panel.add(exit);
		
		return panel;
	}
	/**
	 * Loads the picture list from the database on first use and returns the same list afterwards,
	 * so uploads and deletions made in this dialog change it in place.
	 */
	public List<PictureInfo> getPictureInfo()
	{
		if(null == pictures)
		{
		    pictures = DBManager.listSimplePictureInfo(null, null, null);
		}
		return pictures;
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		if (evt.getSource() == upload)
		{
			ReadImgToStream stream = new ReadImgToStream();
			stream.selectImagefile(this);
			// Stops here when the file name is still the empty string, so nothing is sent to the
			// server.
			if(stream.getFileName()==""){return;}
			SendImageFileAck ack = (SendImageFileAck)ProtocolAdapt.sendImageFile(stream);
			// Only a reply carrying CM_SENDIMAGE_ACK counts as success: the returned picture info
			// is appended to the shared list, the table is refreshed, and a log line is formatted
			// with the uploaded file's name.
			if(ack.getCommand() == CommandCode.CM_SENDIMAGE_ACK)
			{
				PictureInfo info = ack.getDataBean();
		        pictures.add(info);
		        table.validate();
		        table.updateUI();
		        
		        String log = picker.getString("log.uploadfile.ok");
		        log = String.format(log, stream.getFileName());
		        LogListModel.operationLogModel().addLogger(log);
			}
					
		}
		else if (evt.getSource() == delete)
		{
			try
			{
				int selrows [] = table.getSelectedRows();
				int id=0;
				String  imageFileName="";
			    // Walks the selected rows from last to first so that removing an entry by index
			    // does not shift rows still to be processed; with rows 1 and 3 selected, row 3 is
			    // removed first and index 1 still points at the same picture.
			    for(int i = selrows.length-1;i>=0;i--)
			    {
			    	ImageFileTableModel model = new ImageFileTableModel(getPictureInfo());
			    	// Column 0 holds the picture id, and the file name is column 1 joined to
			    	// column 4 with a dot, so the values "floor" and "png" give "floor.png".
			    	id=(Integer)model.getValueAt(selrows[i], 0);
			    	imageFileName=(String)model.getValueAt(selrows[i], 1) +"."+(String)model.getValueAt(selrows[i], 4);
					DeleteImageFileAck ack = (DeleteImageFileAck)ProtocolAdapt.deleteImageFile(id, imageFileName);
					// Only a CM_DELETEIMAGE_ACK reply removes the entry locally, refreshes the
					// table, resets the map view and logs the deletion; any other reply leaves the
					// row in place.
					if(ack.getCommand() == CommandCode.CM_DELETEIMAGE_ACK)
					{
						pictures.remove(selrows[i]);
						table.validate();
			    	    table.updateUI();
	          			
			    	    //设置地图更新标志
				     	MainFrame.instance().getSmpAtlas().showDefaultMap(1);
			
				     	String log = picker.getString("log.deletefile.ok");
				     	log = String.format(log, imageFileName);
				     	LogListModel.operationLogModel().addLogger(log);
					}
				}
					
			}
			catch(Exception e)
			{
				// Any exception ends the loop: rows processed before it stay removed and the
				// remaining selected rows are left untouched.
				e.printStackTrace();
			}
		}
		else if (evt.getSource() == exit)
		{
			dispose();
		}

	}
	
   /**
    * Sets the grid cell, span and weights on the given constraints; the int weights widen to the
    * double fields.
    */
   private void buildConstraints( GridBagConstraints gbc, int gx, int gy, int gw, int gh, int wx, int wy )
   {
      gbc.gridx = gx;
      gbc.gridy = gy;
      gbc.gridwidth = gw;
      gbc.gridheight = gh;
      gbc.weightx = wx;
      gbc.weighty = wy;
   }
}

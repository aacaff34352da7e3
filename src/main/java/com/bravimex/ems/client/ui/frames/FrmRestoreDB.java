/*
 * Modal dialog that lists database backup files from the server and asks the server to restore the
 * selected one. At construction it registers itself for pushed messages and loads the file list
 * with a synchronous query. OK sends a restore request for the chosen filename and, if an
 * acknowledgement comes back, shows a RestoreInfoDialog. The outcome arrives later as a
 * RestoreDBNotify, which hides that dialog and reports success or failure. The overridden dispose
 * unregisters the listener, and both Cancel and the window close button go through it.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.transport.ClientPorotocolHandler;
import com.bravimex.ems.client.transport.ProtocolAdapt;
import com.bravimex.ems.client.transport.PushedMessageListener;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.protocol.NVProtocol;
import com.bravimex.ems.protocol.bean.ErrorCode;
import com.bravimex.ems.protocol.server.QueryDBFileAck;
import com.bravimex.ems.protocol.server.RestoreDBFileAck;
import com.bravimex.ems.protocol.server.RestoreDBNotify;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.mina.common.IoSession;

public class FrmRestoreDB extends JDialog implements PushedMessageListener
{

	private static final long serialVersionUID = 1L;
	
	private JPanel   MainPanel = null;
	private JScrollPane  centerPanel = null;
	private JPanel   jPanel                    = null;
	private JButton  jOKBtn                    = null;
	private JButton  jCancelBtn                = null;
	
	private StrPicker picker = StrPicker.instance();
	private JList  jFileList  = null;
	public FrmRestoreDB(Frame owner)
	{
		super(owner);
		initialize();
	}

	/**
	 * Created once in initialize and reused. It is shown after a restore acknowledgement and
	 * hidden when the restore notification arrives.
	 */
	private RestoreInfoDialog dialog = null;
	
	private void initialize()
	{
		this.setTitle(picker.getString("ui.title.restoreDBFile"));
      this.setSize(255, 273);
      this.setContentPane(getMainPanel());
      // Modal, so the caller's setVisible blocks until the dialog is closed.
      this.setModal(true);
      this.setResizable(false);
      dialog = new RestoreInfoDialog();
      // Registration happens here, and the overridden dispose removes it.
      ClientPorotocolHandler.instance().addPushedMessageListener(this);
      Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) (dimension.getWidth() - getWidth()) / 2,
				(int) (dimension.getHeight() - getHeight()) / 2);
		// With DISPOSE_ON_CLOSE, the window close button also runs the overridden dispose, so the
		// listener is removed in that case too.
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		loadDBFile();
	}
	
	private void loadDBFile(){
		QueryDBFileAck ack = ProtocolAdapt.QueryDBFile();
		// A null acknowledgement leaves the list empty, and the dialog still opens.
		if(null != ack)
		{
			this.getJFileList().setListData(ack.getDataBean().getFileList());
		}
	}


	private JPanel getMainPanel()
	{
		if (MainPanel == null)
		{

			MainPanel = new JPanel();
			MainPanel.setLayout(new BorderLayout());
			MainPanel.add(getCenterPanel(), BorderLayout.CENTER);
			MainPanel.add(getJPanel(), BorderLayout.SOUTH);
		}
		return MainPanel;
	}
	private JScrollPane getCenterPanel(){
		if(centerPanel == null){
			centerPanel = new JScrollPane();
			centerPanel.setBorder(BorderFactory.createTitledBorder(null, picker.getString("ui.title.selectdbbackupfile"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), new Color(51, 51, 51)));
			centerPanel.setViewportView(getJFileList());

		}
		return centerPanel;
	}

	private JPanel getJPanel()
	{

		if (jPanel == null)
		{

			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new Insets(2, 2, 2, 2);
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getJOKBtn(), gridBagConstraints);
			jPanel.add(getJCancelBtn(), gridBagConstraints1);
		}
		return jPanel;

	}

	/**
	 * This method initializes jOKBtn	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJOKBtn()
	{

		if (jOKBtn == null)
		{

			jOKBtn = new JButton();
			jOKBtn.setPreferredSize(new Dimension(80, 24));
			jOKBtn.setText(picker.getString("ui.btn.ok"));
			jOKBtn.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
				   //恢复数据
					if(!getJFileList().isSelectionEmpty())
					{
						// Nothing is sent when no file is selected. The filename sent is the list
						// entry exactly as the server returned it.
						String filename = (String)getJFileList().getSelectedValue();
						RestoreDBFileAck ack = ProtocolAdapt.RestoreDBFlie(filename);
					   if(null != ack && dialog != null){
					   	// The dialog is shown only when the request was acknowledged. The restore
					   	// result is handled later in handleNotify.
					   	dialog.setVisible(true);
					   }

					}
				}
			});
		}
		return jOKBtn;
	}
	private JButton getJCancelBtn()
	{	
		if (jCancelBtn == null)
		{

			jCancelBtn = new JButton();
			jCancelBtn.setPreferredSize(new Dimension(80, 24));
			jCancelBtn.setText(picker.getString("ui.btn.cancel"));
			jCancelBtn.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
				   exist();
				}
			});
		}
		return jCancelBtn;
	}
	protected void exist()
	{
		// Goes through the overridden dispose, so cancelling also unregisters the pushed-message
		// listener.
		this.dispose();
		
	}

	@Override
	public void dispose()
	{
		// Unregistering before the window is released stops notifications from reaching a dialog
		// that has been closed.
		ClientPorotocolHandler.instance().removePushedMessageListener(this);
		super.dispose();
	}
	
	private JList getJFileList()
	{

		if (jFileList == null)
		{
			jFileList = new JList();
		}
		return jFileList;
	}

	@Override
	public void handleNotify(IoSession session, NVProtocol protocol)
	{

		// Pushed messages of any type other than RestoreDBNotify are ignored.
		if(!(protocol instanceof RestoreDBNotify))
			return;
		RestoreDBNotify notify = (RestoreDBNotify)protocol;
		String message = null;
		
		// Any error code but success is reported as a failure.
		if(notify.getErrorCode() == ErrorCode.ERR_SUCCESS){
			message = picker.getString("info.dbMaintain.restoredbsuccess");
		}else{
			message = picker.getString("info.dbMaintain.restoredbfailure");
		}
		
		if(dialog != null )
		{
			// The info dialog is hidden before the result box appears. The box is owned by the
			// main frame, not by this dialog.
			dialog.setVisible(false);
		}
		MessageDialog.InfoBox(MainFrame.instance(), message);
	}
}

/*
 * Builds a modal dialog that places a caller-supplied workspace panel above a localized OK/Cancel
 * button row and records how the user left it. The OK button, and Enter when the default action is
 * OK, call the overridable onOK hook and close only if it returns true. The Cancel button, Escape,
 * and Enter when the default is Cancel, call onCancel and always close. Callers read
 * getModelResult once the modal setVisible(true) returns; it starts as MR_CANCEL. Panels, buttons
 * and listeners are built lazily and cached in fields, so each getter returns the same instance
 * every time.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.ui.IOKCancelListener;
import com.bravimex.ems.client.utils.StrPicker;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

public class ExDialog extends JDialog implements WindowListener,
		IOKCancelListener {
	private static final long serialVersionUID = 1L;

	public static final int MR_OK     = 0;
	public static final int MR_CANCEL = 1;
	
	public static final int DEFACT_OK = 0;
	public static final int DEFACT_NO = 1;
	
	/**
	 * Outcome reported to callers: MR_OK only after onOK accepted, otherwise MR_CANCEL.
	 */
	private int modelResult;
	
	private ActionListener action_ok, action_cancel, action_ret;
	
	/**
	 * Decides what Enter does; 0 (DEFACT_OK) routes to the OK listener and 1 (DEFACT_NO) to the
	 * Cancel listener.
	 */
	private int defAction;
	
	private JPanel jPanel = null;
	private JPanel pneWorkspace = null;
	private JPanel panOKCancel = null;  //  @jve:decl-index=0:visual-constraint=""
	private JButton btnOK = null;
	private JButton btnNo = null;
	
	private StrPicker picker;

	/**
	 * This is the default constructor
	 */	
	public ExDialog() throws HeadlessException {
		super();
		// initDefaults must run before initialize, because building the buttons reads picker and
		// its locale, which would still be null otherwise.
		initDefaults();
		initialize();
	}

	public ExDialog(Dialog owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initDefaults();
		initialize();
	}

	public ExDialog(Dialog owner, String title, boolean modal,
			GraphicsConfiguration gc) throws HeadlessException {
		super(owner, title, modal, gc);
		initDefaults();
		initialize();
	}

	public ExDialog(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		initDefaults();
		initialize();
	}

	public ExDialog(Dialog owner, String title) throws HeadlessException {
		super(owner, title);
		initDefaults();
		initialize();
	}

	public ExDialog(Dialog owner) throws HeadlessException {
		super(owner);
		initDefaults();
		initialize();
	}

	public ExDialog(Frame owner, boolean modal) throws HeadlessException {
		super(owner, modal);
		initDefaults();
		initialize();
	}

	public ExDialog(Frame owner, String title, boolean modal,
			GraphicsConfiguration gc) {
		super(owner, title, modal, gc);
		initDefaults();
		initialize();
	}

	public ExDialog(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
		initDefaults();
		initialize();
	}

	public ExDialog(Frame owner, String title) throws HeadlessException {
		super(owner, title);
		initDefaults();
		initialize();
	}

	public ExDialog(Frame owner) throws HeadlessException {
		super(owner);
		initDefaults();
		initialize();
	}
	
	private void initDefaults() {
		defAction = DEFACT_NO;  // default cancel
		picker = StrPicker.instance();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
        // Set before any listener exists, so closing the dialog without pressing OK reports
        // cancel.
        this.modelResult = MR_CANCEL;
		
		this.setSize(new Dimension(327, 163));
        this.setContentPane(getJPanel());
        // Forces modality whatever flag the constructor got, so setVisible(true) blocks until the
        // dialog is disposed.
        this.setModal(true);
        
        JRootPane rootPane = getRootPane();
        // Creating the cancel and OK listeners here also fills the fields that the Enter listener
        // below dereferences directly, so these registrations must stay ahead of it.
        rootPane.registerKeyboardAction(getAction_cancel(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        rootPane.registerKeyboardAction(getAction_ok(), null, JComponent.WHEN_FOCUSED);
        rootPane.registerKeyboardAction(getAction_ret(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
	}
	
	/**
	 * Hook for subclasses to validate input; returning false keeps the dialog open and leaves
	 * modelResult unchanged.
	 */
	public boolean onOK(){
		return true;
	}
	
	/**
	 * Hook run before the result is set to MR_CANCEL and the dialog is disposed.
	 */
	public void onCancel(){
	}

	public void setVisible(boolean b) {
		if (b) {
			Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers on the primary screen each time it is shown; the int cast applies before
			// halving, e.g. a 1920x1080 screen and a 327x163 dialog give (1593/2, 917/2) = (796,
			// 458).
			this.setLocation((int) (dim.getWidth()-this.getWidth())/2, 
					(int)(dim.getHeight()-this.getHeight())/2);
			super.setVisible(true);
		}
		else {
			super.setVisible(false);
		}		
	}
	
	/********************************************
	 * Window Listener
	 */
	public void windowActivated(WindowEvent arg0) {
	}

	public void windowClosed(WindowEvent arg0) {
	}

	/**
	 * Disposes without touching modelResult, so a window close keeps the previous result,
	 * MR_CANCEL unless OK succeeded earlier.
	 */
	public void windowClosing(WindowEvent arg0) {
		dispose();
	}

	public void windowDeactivated(WindowEvent arg0) {
	}

	public void windowDeiconified(WindowEvent arg0) {
	}

	public void windowIconified(WindowEvent arg0) {
	}

	public void windowOpened(WindowEvent arg0) {
	}
	
	/**************************************************
	 * layout UI
	 */
	/**
	 * This method initializes jPanel 
	 * 	
	 * @return javax.swing.JPanel	
	 */
	public JPanel getJPanel() {
		if (jPanel == null) {
			// Two-row grid: the workspace in row 0 takes all spare space through its weights of 1,
			// while the button row in row 1 keeps its preferred 40 px height and only stretches
			// across.
			GridBagConstraints gbc_panOKCancel = new GridBagConstraints();
			gbc_panOKCancel.gridx = 0;
			gbc_panOKCancel.ipadx = 0;
			gbc_panOKCancel.fill = GridBagConstraints.BOTH;
			gbc_panOKCancel.gridy = 1;
			GridBagConstraints gbc_pneWorkspace = new GridBagConstraints();
			gbc_pneWorkspace.gridx = 0;
			gbc_pneWorkspace.ipadx = 0;
			gbc_pneWorkspace.ipady = 0;
			gbc_pneWorkspace.weighty = 1.0D;
			gbc_pneWorkspace.weightx = 1.0D;
			gbc_pneWorkspace.fill = GridBagConstraints.BOTH;
			gbc_pneWorkspace.gridy = 0;
			jPanel = new JPanel();
			jPanel.setLayout(new GridBagLayout());
			jPanel.add(getPneWorkspace(), gbc_pneWorkspace);
			jPanel.add(getPanOKCancel(), gbc_panOKCancel);
		}
		return jPanel;
	}

	private JPanel getPneWorkspace() {
		if (pneWorkspace == null) {
			pneWorkspace = new JPanel();
			pneWorkspace.setLayout(new BorderLayout());
		}
		return pneWorkspace;
	}
	
	public void addWorkSpacePane(JPanel pn) {
		// Each call adds to CENTER of a BorderLayout, so a later panel replaces the earlier one's
		// position rather than stacking below it.
		this.getPneWorkspace().add(pn, BorderLayout.CENTER);
	}

	/**
	 * This method initializes panOKCancel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getPanOKCancel() {
		if (panOKCancel == null) {
			GridBagConstraints gbc_btnNo = new GridBagConstraints();
			gbc_btnNo.insets = new Insets(10, 10, 10, 10);
			gbc_btnNo.gridy = 0;
			gbc_btnNo.gridx = 1;
			GridBagConstraints gbc_btnOK = new GridBagConstraints();
			gbc_btnOK.insets = new Insets(10, 10, 10, 10);
			gbc_btnOK.gridy = 0;
			// Outside the Simplified Chinese locale, the OK button gets 19 px of extra internal
			// width.
			if(!picker.getLocale().equals(Locale.SIMPLIFIED_CHINESE))
				gbc_btnOK.ipadx = 19;
			gbc_btnOK.gridx = 0;
			panOKCancel = new JPanel();
			panOKCancel.setLayout(new GridBagLayout());
			panOKCancel.setPreferredSize(new Dimension(50, 40));
			panOKCancel.add(getBtnOK(), gbc_btnOK);
			panOKCancel.add(getBtnNo(), gbc_btnNo);
		}
		return panOKCancel;
	}

	/**
	 * This method initializes btnOK	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnOK() {
		if (btnOK == null) {
			btnOK = new JButton();
			btnOK.setText(picker.getString("ui.btn.ok"));
			btnOK.setPreferredSize(new Dimension(84, 24));
			// Alt+O triggers OK; Alt+C below triggers Cancel.
			btnOK.setMnemonic(KeyEvent.VK_O);
            btnOK.addActionListener( getAction_ok() );
		}
		return btnOK;
	}

	/**
	 * This method initializes btnNo	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getBtnNo() {
		if (btnNo == null) {
			btnNo = new JButton();
			btnNo.setText(picker.getString("ui.btn.cancel"));
			btnNo.setPreferredSize(new Dimension(84, 24));
			btnNo.setMnemonic(KeyEvent.VK_C);
            btnNo.addActionListener( getAction_cancel() );
		}
		return btnNo;
	}
	
	/**
	 * 获取确认按钮具体功能，一般情况下为"确认"或"取消"
	 * @return 0:"确认"；1:"取消"
	 */
	public int getDefAction() {
		return defAction;
	}

	/**
	 * 设置确认按钮具体功能，一般情况下为"确认"或"取消"
	 * @param defAction 0:"确认"；1:"取消"
	 */
	public void setDefAction(int defAction) {
		this.defAction = defAction;
        // Any value other than DEFACT_OK marks Cancel as selected, but Enter only acts for 0 or 1,
        // so other values leave Enter without effect.
        if (this.defAction == DEFACT_OK) {
            getBtnNo().setSelected(false);
            getBtnOK().setSelected(true);
        } else {
            getBtnOK().setSelected(false);
            getBtnNo().setSelected(true);
        }
	}

	/**
	 * 获取返回结果。
	 * @return 一般推荐使用这个效验结果。
	 */
	public int getModelResult() {
		return modelResult;
	}
	
	public ActionListener getAction_cancel() {
		// Cancel always closes: hook first, then result, then dispose.
		if (null == action_cancel)
			action_cancel = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					onCancel();
					modelResult = MR_CANCEL;
					dispose();
				}
			};
		return action_cancel;
	}

	public ActionListener getAction_ok() {
		if (null == action_ok)
			action_ok = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// If onOK returns false, neither the result nor the window changes.
					if (onOK()) {
						modelResult = MR_OK;
						dispose();
					}
				}
			};
		return action_ok;
	}

	public ActionListener getAction_ret() {
		if (null == action_ret)
			action_ret = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Calls the cached listeners directly, relying on initialize having created
					// both before Enter can be pressed.
					if (DEFACT_OK == defAction)
						action_ok.actionPerformed(e);
					else if (DEFACT_NO == defAction)
						action_cancel.actionPerformed(e);
				}
			};
		return action_ret;
	}

}  //  @jve:decl-index=0:visual-constraint=""

/*
 * A modal dialog that lets a user search system log records by time range and account, shows them
 * one page at a time, and exports the rows on display to an .xls workbook. The constructors call
 * initialize, which builds the component tree through lazily created getters. The search button
 * turns the date choosers, account combo and page-size field into a where string, counts the
 * matches through DBManager and loads the first page into the table model. The where string, page
 * size, page count and current page stay in fields, so the previous and next labels, handled in
 * mousePressed, fetch further pages with that same filter. The save button writes whatever rows
 * the table model holds when it is pressed.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.exbeans.ExSyslogInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.resource.FilePicker;
import com.bravimex.ems.utils.component.DateChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Implements MouseListener so that the previous and next labels built in getJPanel4 can act as
 * clickable links; only mousePressed does any work.
 */
public class FrmSysLog extends JDialog implements MouseListener{

	private static final long serialVersionUID = 1L;
	private StrPicker picker = StrPicker.instance();
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JScrollPane jScrollPane = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel4 = null;
	private JPanel jPanel2 = null;
	private JButton jButton = null;
	private SyslogTable syslogTable1 = null;
	
	private JComboBox jTextUserName = null;
	private JLabel jLabel5 = null;
	private JButton btnSave = null;
	private DateChooser beginDate = null;
	private DateChooser endDate = null;
	/**
	 * Timestamps from this pattern go inside quotes in the where string. The dialog has one shared
	 * formatter for both the begin and end bounds.
	 */
	private static SimpleDateFormat tmformat = new  SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private JLabel pageRec = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JTextField jLimit = null;
	private JLabel lastPage = null;
	private JLabel nextPage = null;
	private JLabel curPage= null;
	/**
	 * Paging state that the search button sets and mousePressed reads. curpage runs from 1 to
	 * pagecount, and both are 0 after a search with no matches.
	 */
	int curpage = 0;
	int pagecount = 0;
	String where = null;
	/**
	 * A double, so count/pagerecord divides in floating point before Math.ceil rounds the page
	 * count up.
	 */
	double count = 0;
	int limit = 0;
	
	/**
	 * This is the default constructor
	 * @throws HeadlessException
	 */
	public FrmSysLog() throws HeadlessException {
	   this.initialize();
		
	}
	
	public FrmSysLog(Frame owner) throws HeadlessException {
	   super(owner);
	   this.initialize();
		
	}
	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
			// Centering below uses this size, not the preferred size on the next line.
			this.setSize(new Dimension(820, 512));
		    this.setPreferredSize(new Dimension(700, 711));
			// Must come before getJPanel(): getJPanel3 is what builds jPanel, and getJPanel only
			// returns it, so calling it first would hand null to setContentPane.
			this.setContentPane(getJPanel3());
		    this.setTitle(picker.getString("ui.title.Syslog"));
			this.setContentPane(getJPanel());
			this.setModal(true);
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Centers the dialog on screen; for example, an 820-pixel-wide dialog on a 1920-pixel
			// screen gets x = 550.
			this.setLocation((int)(screenSize.getWidth() - this.getWidth() )/ 2,
						(int)(screenSize.getHeight() - this.getHeight())/2);
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		// Builds nothing and returns whatever getJPanel3 has already put in jPanel.
		if (jPanel == null) {
		}
		return jPanel;
	}
	
	private JPanel getJPanel3() {
		// Tests and fills jPanel, not jPanel3, so it and getJPanel return the same root panel.
		if (jPanel == null) {
			
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = -1;
			gridBagConstraints.gridy = -1;
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			jPanel.setSize(new Dimension(828, 685));
			// The filter panel sits on the left and the table with its paging bar fills the rest.
			jPanel.add(getJPanel1(), BorderLayout.WEST);
			jPanel.add(getJPanel32(), BorderLayout.CENTER);
		}
		return jPanel;
	}
	
	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			
			// The grid has two columns. Rows 0 to 3 pair a label with the from-date chooser, the
			// end-date chooser, the account combo and the page-size field in turn.
			GridBagConstraints jLimitConstraints = new GridBagConstraints();
			jLimitConstraints.fill = GridBagConstraints.HORIZONTAL;
			jLimitConstraints.gridy = 3;
			jLimitConstraints.weightx = 1.0;
			jLimitConstraints.insets = new Insets(2, 2, 2, 2);
			jLimitConstraints.gridx = 1;
			GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints7.gridy = 3;
			pageRec = new JLabel();
			pageRec.setText(picker.getString("ui.title.pagerecords"));
			pageRec.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 1;
			gridBagConstraints.gridy = 1;
			GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 1;
			gridBagConstraints6.gridy = 0;
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.weightx = 1.2;
			gridBagConstraints5.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints5.gridx = 1;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.weighty = 1.0;
			gridBagConstraints2.gridwidth = 4;
			gridBagConstraints2.fill = GridBagConstraints.BOTH;
			// Row 4 holds the button panel; it spans the columns and takes all spare height, so
			// the inputs stay packed at the top.
			gridBagConstraints2.gridy = 4;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints4.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints4.anchor = GridBagConstraints.EAST;
			gridBagConstraints4.gridy = 2;
			jLabel4 = new JLabel();
			jLabel4.setText(picker.getString("ui.label.username"));
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 0;
			gridBagConstraints3.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints3.gridwidth = 1;
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints1.anchor = GridBagConstraints.CENTER;
			gridBagConstraints1.gridy = 1;
			jLabel1 = new JLabel();
			jLabel1.setText(picker.getString("ui.label.enddate"));
			jLabel1.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jLabel = new JLabel();
			jLabel.setText(picker.getString("ui.label.fromdate"));
			jLabel.setDisplayedMnemonic(KeyEvent.VK_UNDEFINED);
			jPanel1 = new JPanel();
			jPanel1.setLayout(new GridBagLayout());
			// The inner titled border carries the localized caption, and the outer one wraps it
			// with an empty title.
			jPanel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createTitledBorder(null, picker.getString("ui.syslog.panel.condition"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", java.awt.Font.BOLD, 12), new Color(51, 51, 51)), "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", java.awt.Font.BOLD, 12), new Color(51, 51, 51)));
			jPanel1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			jPanel1.add(jLabel, gridBagConstraints3);
			jPanel1.add(jLabel1, gridBagConstraints1);
			jPanel1.add(jLabel4, gridBagConstraints4);
			jPanel1.add(getJPanel22(), gridBagConstraints2);
			jPanel1.add(getJTextUserName(), gridBagConstraints5);
			jPanel1.add(getBeginDate(), gridBagConstraints6);
			jPanel1.add(getEndDate(), gridBagConstraints);
			jPanel1.add(pageRec, gridBagConstraints7);
			jPanel1.add(getJLimit(), jLimitConstraints);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jScrollPane	
	 * 	
	 * @return javax.swing.JScrollPane	
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			// The table is created on first use here, and the getters for it all return this same
			// instance.
			jScrollPane.setViewportView(getSyslogTable());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jPanel2	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel22() {
		if (jPanel2 == null) {
			
			GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 1;
			gridBagConstraints8.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints8.gridy = 0;
			GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.weighty = 1.0;
			gridBagConstraints10.weightx = 2.0;
			gridBagConstraints10.fill = GridBagConstraints.BOTH;
			gridBagConstraints10.gridwidth = 2;
			// jLabel5 has no text. It fills row 1 under the two buttons and soaks up the extra
			// space.
			gridBagConstraints10.gridy = 1;
			jLabel5 = new JLabel();
			GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
			gridBagConstraints9.anchor = GridBagConstraints.CENTER;
			gridBagConstraints9.insets = new Insets(2, 2, 2, 2);
			gridBagConstraints9.gridx = 0;
			gridBagConstraints9.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.fill = GridBagConstraints.BOTH;
			gridBagConstraints11.weightx = 0.0;
			gridBagConstraints11.gridy = 0;
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(getJButton(), gridBagConstraints9);
			jPanel2.add(jLabel5, gridBagConstraints10);
			jPanel2.add(getBtnSave(), gridBagConstraints8);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setPreferredSize(new Dimension(80, 24));
			jButton.setText(picker.getString("ui.label.search"));
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Nothing is queried when the begin date is after the end date; isTimeOk has
					// already shown the error.
					if(isConditionOK()) {
						SysTableModel md = (SysTableModel)getSyslogTable().getModel();
						where = getCondition();
						// The where string is kept in the field so later page turns reuse it even
						// if the inputs have changed since.
						count = DBManager.queryDBCount(TableCode.TBL_SYSLOG_INFO, where);
						if(count > 0) {
							// The page-size text must parse as an integer, or Integer.valueOf
							// throws NumberFormatException out of this listener.
							int pagerecord = Integer.valueOf(getJLimit().getText());
							// For example, 120 matches with 50 per page gives ceil(2.4) = 3 pages.
							pagecount = (int)Math.ceil(count/pagerecord);
							lastPage.setEnabled(false);
							curPage.setEnabled(true);
							// The page size is stored too, so editing the field later only takes
							// effect at the next search.
							limit = Integer.valueOf(getJLimit().getText());
							StringBuffer str = new StringBuffer("");
							// The page window is "offset,count". With 30 matches and a limit of 50
							// it becomes "0,30"; with 120 matches it becomes "0,50", and the next
							// link is enabled.
							if(count <= limit) {
								str.append("0,").append(String.valueOf((int)count));
								nextPage.setEnabled(false);
							}else {
								str.append("0,").append(String.valueOf(limit));
								nextPage.setEnabled(true);
							}
							curpage = 1;
							setPageTips();
							// Rows come newest first by FTime, and the paging calls in
							// mousePressed pass the same order.
							String order = "FTime DESC";
							List<ExSyslogInfo> exsyslogs = DBManager.listSysLogInfo(where, order, str.toString());
							md.setValues(exsyslogs);
						}else {
							// With no matches the table is emptied, both links are disabled and
							// the page tip reads 0/0.
							List<ExSyslogInfo> values = new ArrayList<ExSyslogInfo>();
							md.setValues(values);
							pagecount = 0;
							curpage = 0;
							lastPage.setEnabled(false);
							nextPage.setEnabled(false);
							setPageTips();
						}
						
					}
				}
			});
		}
		return jButton;
	}
	
	/**
	 * Writes the localized page caption followed by "curpage/pagecount", e.g. page 2 of 3 becomes
	 * "<caption> 2/3".
	 */
	protected void setPageTips() {
		StringBuffer str = new StringBuffer("");
		str.append(picker.getString("ui.label.curpage"));
		str.append(" ").append(String.valueOf(curpage));
		str.append("/");
		str.append(String.valueOf(pagecount));
		curPage.setText(str.toString());
	}
	
	
	protected String getCondition() {
		StringBuffer ret = new StringBuffer();
		ret.append(getTimeRange());
		//判断用户名
		
		String usr = getJTextUserName().getSelectedItem().toString().trim();
		//有用户名条件参入
		if(!("".equals(usr)) && !(picker.getString("ui.combobox.alluser").equals(usr))) {
			// An empty selection or the "all users" entry adds no account clause, so every account
			// in the time range matches.
			ret.append(" AND ");
			ret.append("FAccount = ");
			// Single quotes are doubled so the account stays inside one quoted literal, e.g.
			// O'Neil becomes 'O''Neil'.
			ret.append("'").append(getJTextUserName().getSelectedItem().toString().trim().replace("'", "''")).append("'");
		}
		return ret.toString();
	}
	private String getTimeRange() {
		StringBuffer ret = new StringBuffer();
		// Both bounds are inclusive, and the range is in parentheses so that an appended AND
		// clause applies to the whole range.
		ret.append("(FTime >='");
		ret.append(getBeginTime()).append("'");
		ret.append(" AND ");
		ret.append("FTime <='");
		ret.append(getEndTime()).append("')");
		return ret.toString();
	}
	
	private String getEndTime() {
		// Reads the field directly, so getJPanel1 must already have created the chooser.
		return tmformat.format(endDate.getDate());
	}

	private String getBeginTime() {
		return tmformat.format(beginDate.getDate());
	}
	/**
	 * This method initializes syslogTable1	
	 * 	
	 * @return SyslogTable	
	 */
	private SyslogTable getSyslogTable() {
		if (syslogTable1 == null) {
			// The search, save and paging handlers all cast the model to SysTableModel, which
			// depends on the model set here.
			syslogTable1 = new SyslogTable(new SysTableModel());
			// AUTO_RESIZE_OFF keeps each column at its own width and scrolls horizontally instead
			// of squeezing the columns into the viewport.
			syslogTable1.setAutoResizeMode(SyslogTable.AUTO_RESIZE_OFF);//自定义宽度
			syslogTable1.setShowGrid(true);
			syslogTable1.setRowSelectionAllowed(true);
			syslogTable1.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
		return syslogTable1;
	}
	
	/**
	 * The time order is the only check; the account and page-size inputs are not tested here.
	 */
	public boolean isConditionOK() {
		boolean ret = false;
		if(isTimeOk())
			ret = true;
		return ret;
	}
	
	private boolean isTimeOk() {
		boolean ret = true;
		// Compares milliseconds, so equal begin and end times pass, while a begin time even one
		// millisecond later shows the conflict error and fails.
		if((getBeginDate().getDate().getTime() > getEndDate().getDate().getTime())) {
			MessageDialog.ErrorBox(picker.getString("error.input.timeconflict"));
			ret =  false;
		}
		return ret;
	}
	
	
	/**
	 * This method initializes jTextUserName	
	 * 	
	 * @return javax.swing.JComboBox	
	 */
	private JComboBox getJTextUserName() {
		// The first item is the "all users" entry, which getCondition treats as no account filter.
		// After it come the user accounts in the order listUserInfo returns them.
		if (jTextUserName == null) {
			jTextUserName = new JComboBox();
			jTextUserName.setPreferredSize(new Dimension(31, 24));
			jTextUserName.addItem(picker.getString("ui.combobox.alluser"));
			List list = DBManager.listUserInfo(null, null, null);
			// When no users come back, only the "all users" entry is offered.
			if(!list.isEmpty()) {
				for(int i=0; i<list.size(); i++) {
					ExUserInfo userinfo = (ExUserInfo)list.get(i);

					jTextUserName.addItem(userinfo.getAccount());
				}
			}
		}
		return jTextUserName;
	}
	
	
	private JButton getBtnSave() {
		if (btnSave == null) {
			btnSave = new JButton();
			btnSave.setPreferredSize(new Dimension(80, 24));
			btnSave.setText(picker.getString("ui.btn.save"));
			btnSave.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					SysTableModel md = (SysTableModel)syslogTable1.getModel();
					
					// An empty table, whether from no search yet or no matches, shows an error and
					// skips the file chooser.
					if(md.getRowCount() == 0) {
						MessageDialog.ErrorBox(picker.getString("error.norecsave"));
						return;
					}else {
							//文件选择对话框
							JFileChooser dialog = new JFileChooser(FilePicker.getHomePath()+"cache"+File.separator);
							// The chooser opens in the cache folder under the home path that
							// FilePicker gives.
							dialog.setDialogTitle("Save As");
					        dialog.setDialogType(JFileChooser.SAVE_DIALOG);
					        dialog.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {//文件过滤器
					        	public boolean accept(File f) {
					        	// The match ignores case, so names ending in .xls or .XLS both
					        	// pass this filter.
					        	return (null != f && f.toString().toLowerCase().endsWith(".xls"));
					        }
					        public String getDescription() {
					        	return ("Excel file");
					         }
					        });
					        dialog.setSize(150, 200);
					        int retValue = dialog.showSaveDialog(FrmSysLog.this);
					        // Cancelling the dialog, or an error in it, stops the save without
					        // writing anything.
					        if(retValue != JFileChooser.APPROVE_OPTION)
					        	return;
					        File selectFile = dialog.getSelectedFile();
					        // Adds the extension when it is missing: "report" becomes
					        // "report.xls", while "a.XLS" is kept as it is.
					        if(!(selectFile.toString().toLowerCase().endsWith(".xls")))
					        	selectFile = new File(selectFile.toString()+".xls");
					        
							HSSFWorkbook wb = new HSSFWorkbook();  
							HSSFSheet sheet = wb.createSheet("sheet1");
							// Row 0 holds the column headers, so table row r goes to sheet row r +
							// 1.
							HSSFRow row = sheet.createRow((short)0);//第一个单元格开始
					        //写入表头
					        int col = 0;
					        // Header cells take the model's column names in column order.
					        for(; col<md.getColumnCount(); col++) {
					        	 HSSFCell cell = row.createCell((short) col);
					        	 cell.setCellType(HSSFCell.ENCODING_UTF_16);
					                 HSSFRichTextString value = new HSSFRichTextString(md.getColumnName(col));
					                 cell.setCellValue(value);
					        }
					        //写入记录
					        for(int r = 0; r < md.getRowCount(); r++){
					                 row = sheet.createRow((short)r + 1);
					                 for(col = 0; col < md.getColumnCount(); col++){
					                     HSSFCell cell = row.createCell((short) col);
					                     cell.setCellType(HSSFCell.ENCODING_UTF_16);
					                     // Each value is written as text through String.valueOf,
					                     // so a null cell becomes the word "null".
					                     HSSFRichTextString value = new HSSFRichTextString(String.valueOf(md.getValueAt(r, col)));
					                     cell.setCellValue(value);
					                 }
					             }
					             // Write failures are printed to the error stream and shown to
					             // the user.
					             try{
					                 FileOutputStream fOut = new FileOutputStream(selectFile);
					                 wb.write(fOut);
					                 fOut.close();
					             }catch (FileNotFoundException e1) {
								e1.printStackTrace();
								MessageDialog.ErrorBox(e1.toString());
							}catch (IOException e1) {
								e1.printStackTrace();
								MessageDialog.ErrorBox(e1.toString());
							}  					        
					}
				}
			});
		}
		return btnSave;
	}
	
	private DateChooser getBeginDate() {
		// The begin and end choosers are created once and shared by the layout, the time check and
		// the where string.
		if(beginDate == null) {
			beginDate = new DateChooser();
		}
		return beginDate;
	}
	
	private DateChooser getEndDate() {
		if(endDate == null) {
			endDate = new DateChooser();
		}
		
		return endDate;
	}

	/**
	 * Clicks, entering, exiting and releasing do nothing; paging reacts on press only.
	 */
	public void mouseClicked(MouseEvent e) {
		
	}

	public void mouseEntered(MouseEvent e) {
		
	}

	public void mouseExited(MouseEvent e) {
		
	}

	/**
	 * Only enabled labels react, so the enable flags set during search and paging also keep
	 * curpage inside 1..pagecount.
	 */
	public void mousePressed(MouseEvent e) {
		Object obj = e.getSource();
		if(obj instanceof JLabel) {
			if(((JLabel)obj).isEnabled()) {
				if(obj == lastPage) {
					curpage--;
					// Reaching page 1 disables the previous link; stepping back always makes a
					// next page available again.
					if(curpage <= 1)
						lastPage.setEnabled(false);
					nextPage.setEnabled(true);
					setPageTips();
					
					StringBuffer str = new StringBuffer("");
					// The offset is (curpage - 1) * limit; for example, page 3 at 50 per page
					// requests "100,50".
					String beginIndex = String.valueOf((curpage-1) * limit);
					str.append(beginIndex).append(",").append(String.valueOf(limit));
					String order = "FTime DESC";
					List<ExSyslogInfo> exsyslogs = DBManager.listSysLogInfo(where, order, str.toString());
					SysTableModel md = (SysTableModel)getSyslogTable().getModel();
					md.setValues(exsyslogs);
				}else if(obj == nextPage) {
					curpage++;
					// Reaching the last page disables the next link; for example, 120 matches at
					// 50 per page stops at page 3, whose offset is 100.
					if(curpage == pagecount)
						nextPage.setEnabled(false);
					lastPage.setEnabled(true);
					setPageTips();
					
					StringBuffer str = new StringBuffer("");
					String beginIndex = String.valueOf((curpage-1) * limit);
					str.append(beginIndex).append(",").append(String.valueOf(limit));
					String order = "FTime DESC";
					List<ExSyslogInfo> exsyslogs = DBManager.listSysLogInfo(where, order, str.toString());
					SysTableModel md = (SysTableModel)getSyslogTable().getModel();
					md.setValues(exsyslogs);
				}
			}
		}
		
	}

	public void mouseReleased(MouseEvent e) {
		
	}

	
	private JPanel getJPanel32() {
		if (jPanel3 == null) {
			// The table scrolls in the center and the paging bar sits below it.
			jPanel3 = new JPanel();
			jPanel3.setLayout(new BorderLayout());
			jPanel3.add(getJScrollPane(), BorderLayout.CENTER);
			jPanel3.add(getJPanel4(), BorderLayout.SOUTH);
		}
		return jPanel3;
	}
	
	
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			
			// The previous link is anchored east and the next link west, with equal weights, so
			// the two meet near the middle and the page tip sits on their right.
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 2;
			gridBagConstraints3.insets = new Insets(2,2,2,2);
			gridBagConstraints3.gridy = 0;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 1;
			gridBagConstraints2.insets = new Insets(2,20,2,2);
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.anchor = GridBagConstraints.WEST;
			gridBagConstraints2.gridy = 0;
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.gridx = 0;
			gridBagConstraints11.insets = new Insets(2,2,2,20);
			gridBagConstraints11.weightx = 1.0;
			gridBagConstraints11.anchor = GridBagConstraints.EAST;
			gridBagConstraints11.gridy = 0;
			curPage = new JLabel();
			curPage.setText(picker.getString("ui.label.curpage"));
			nextPage = new JLabel();
			nextPage.setText(picker.getString("ui.label.nextpage"));
			nextPage.setCursor(new Cursor(Cursor.HAND_CURSOR));
			// Both links start disabled and stay that way until a search finds matches; this
			// dialog listens for their presses.
			nextPage.setEnabled(false);
			nextPage.addMouseListener(this);
			lastPage = new JLabel();
			lastPage.setText(picker.getString("ui.label.prepage"));
			lastPage.setCursor(new Cursor(Cursor.HAND_CURSOR));
			lastPage.setEnabled(false);
			lastPage.addMouseListener(this);
			jPanel4 = new JPanel();
			jPanel4.setLayout(new GridBagLayout());
			jPanel4.add(lastPage, gridBagConstraints11);
			jPanel4.add(nextPage, gridBagConstraints2);
			jPanel4.add(curPage, gridBagConstraints3);
		}
		return jPanel4;
	}


	
	/**
	 * This method initializes jLimit	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJLimit() {
		if (jLimit == null) {
			jLimit = new JTextField();
			// Default page size, read again at each search.
			jLimit.setText("50");
		}
		return jLimit;
	}

}

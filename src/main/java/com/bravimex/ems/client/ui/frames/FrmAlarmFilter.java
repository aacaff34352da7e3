/*
 * Shows a modal dialog that filters stored trap records through a filter pane and pages the
 * matches into a sortable table. StartFilterAct reads the condition, counts the matches and loads
 * page one. The previous and next labels and clicks on the table header then reload pages through
 * DBManager.listTrapInfo. They use the shared where, limit, count, curpage and sortColumn state,
 * so a filter has to run before paging or sorting has rows to show. getOrder turns the current
 * sort column and direction into order text for every load, and SaveAct writes the rows the table
 * model holds to an Excel sheet.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.traptab.AlarmFilterPane;
import com.bravimex.ems.client.ui.traptab.TrapTable;
import com.bravimex.ems.client.ui.traptab.TrapTableModel;
import com.bravimex.ems.client.ui.traptab.UpDownArrow;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.exbeans.ExTrapInfo;
import com.bravimex.ems.protocol.bean.TableCode;
import com.bravimex.ems.resource.FilePicker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class FrmAlarmFilter extends JDialog implements MouseListener
{
	private static final long	serialVersionUID	= 1L;
	
	/**
	 * Shared string lookup used for every title, label, button name and error text in the dialog.
	 */
	private static StrPicker	picker				= StrPicker.instance();
	
	/**
	 * Arrow icons shown in the header of the sorted column: up while ascending, down while
	 * descending.
	 */
	private static final Icon	upIcon				= new UpDownArrow(0);
	private static final Icon	downIcon			= new UpDownArrow(1);
	
	private JPanel				jPanel				= null;
	private AlarmFilterPane		alarmFilterPane		= null;
	private TrapTable			trapTable			= null;
	private JScrollPane			jScrollPane			= null;
	private StartFilterAct		startact			= null;
	private ResetAct			resetact			= null;
	private JPanel				jPanel1				= null;
	private JPanel				jPanel2				= null;
	private JLabel				lastPage			= null;
	private JLabel				nextPage			= null;
	private JLabel				curPage				= null;
	/**
	 * curpage is the 1-based page on screen and is reset to 1 by each filter or sort; pagecount is
	 * the number of pages derived from the last count.
	 */
	private int					curpage				= 0;
	private int					pagecount			= 0;
	/**
	 * Condition text from the last filter run, reused by sort and paging so they keep reading the
	 * same result set even if the pane is edited afterwards.
	 */
	private String				where				= null;
	/**
	 * Match total from the last filter, held as a double so count / limit divides in floating
	 * point and Math.ceil can round a partial page up.
	 */
	private double				count				= 0;
	/**
	 * Page size read from the pane at the time of the last filter.
	 */
	private int					limit				= 0;
	
	// model column index used for ordering, trap time by default
	private int					sortColumn			= 5;
	/**
	 * Together with sortColumn 5 this makes the first load order by trap time descending.
	 */
	private boolean				ascending			= false;
	
	class StartFilterAct extends AbstractAction
	{
		private static final long	serialVersionUID	= 1L;
		
		public StartFilterAct()
		{
			super(picker.getString("ui.btn.filter"));
		}
		
		/**
		 * Does nothing unless the pane reports a usable condition. For example, count 45 and limit
		 * 20 give pagecount ceil(2.25) = 3, range "0,20" and next enabled, while count 12 gives
		 * pagecount 1, range "0,12" and next disabled.
		 */
		public void actionPerformed(ActionEvent ev)
		{
			if (getAlarmFilterPane().isConditionOk())
			{
				where = getAlarmFilterPane().getCondition();
				
				// The total is fetched before any rows so the page count and the next label can be
				// set from it.
				count = DBManager.queryDBCount(TableCode.TBL_TRAP_INFO, where);
				
				if (count > 0)
				{
					// Previous is disabled because every new filter starts on page one.
					lastPage.setEnabled(false);
					curPage.setEnabled(true);
					
					limit = getAlarmFilterPane().getPageLimit();
					pagecount = (int) Math.ceil(count / limit);
					
					StringBuffer range = new StringBuffer("");
					if (count <= limit)
					{
						range.append("0,").append(String.valueOf((int) count));
						nextPage.setEnabled(false);
					}
					else
					{
						range.append("0,").append(String.valueOf(limit));
						nextPage.setEnabled(true);
					}
					
					curpage = 1;
					
					setPageTips();

					String order = getOrder();
					List<ExTrapInfo> traps = DBManager.listTrapInfo(where, order, range.toString());

					TrapTableModel model = (TrapTableModel) getTrapTable().getModel();
					model.setValues(traps);
				}
				else
				{
					// count is now 0, so a later header click only refreshes the table and reloads
					// nothing.
					TrapTableModel model = (TrapTableModel) getTrapTable().getModel();
					model.clear();
				}
			}
		}
	}
	
	/**
	 * Builds the ORDER BY text from the model column index. The clear time is not stored, so column 6
	 * orders by the cleared flag.
	 */
	private String getOrder()
	{
		StringBuffer orderBy = new StringBuffer("");
		
		// Maps the model column index to a database field name; for example sortColumn 3 with
		// ascending true gives "FNodeName ASC", and column 0 shares the cleared flag with column
		// 6.
		switch (sortColumn)
		{
			case 0:
			case 6:
				orderBy.append("FCleared ");
				break;
			case 1:
				orderBy.append("FSeverity ");
				break;
			case 2:
				orderBy.append("FAccount ");
				break;
			case 3:
				orderBy.append("FNodeName ");
				break;
			case 4:
				orderBy.append("FTrapHost ");
				break;
			case 5:
				orderBy.append("FTrapTime ");
				break;
			case 7:
				orderBy.append("FTrapDesc ");
				break;
			default:
				break;
		}
		
		// The direction is appended in every case, so an index with no matching field yields only
		// "ASC" or "DESC".
		if (ascending)
		{
			orderBy.append("ASC");
		}
		else
		{
			orderBy.append("DESC");
		}
		return orderBy.toString();
	}
	
	class ResetAct extends AbstractAction
	{
		private static final long	serialVersionUID	= 1L;
		
		public ResetAct()
		{
			super(picker.getString("ui.btn.resetfilter"));
		}
		
		public void actionPerformed(ActionEvent ev)
		{
			// Only the table rows and the pane selection (via clearNe) are cleared; where, count
			// and limit are kept, so a header click afterwards reloads page one of the last query.
			TrapTableModel model = (TrapTableModel) trapTable.getModel();
			model.clear();
			
			alarmFilterPane.clearNe();
		}
	}
	
	class SaveAct extends AbstractAction
	{
		private static final long	serialVersionUID	= 1L;
		
		public SaveAct()
		{
			super(picker.getString("ui.btn.saveas"));
		}
		
		public void actionPerformed(ActionEvent arg0)
		{
			// Exports only the rows now in the model, which is the page on screen and not the
			// whole query result.
			TrapTableModel model = (TrapTableModel) trapTable.getModel();
			
			if (model.getRowCount() == 0)
			{
				// With an empty table the user gets an error and the file chooser never opens.
				MessageDialog.ErrorBox(picker.getString("error.norecsave"));
				return;
			}
			
			// The chooser starts in the "cache" folder under the FilePicker home path.
			JFileChooser dialog = new JFileChooser(FilePicker.getHomePath() + "cache" + File.separator);
			dialog.setDialogTitle("Save");
			dialog.setDialogType(JFileChooser.SAVE_DIALOG);
			dialog.addChoosableFileFilter(new FileFilter()
			{
				public boolean accept(File f)
				{
					// The filter matches names ending in ".xls" regardless of case.
					return (null != f && f.toString().toLowerCase().endsWith(".xls"));
				}
				
				public String getDescription()
				{
					return "Excel file";
				}
			});
			
			dialog.setSize(150, 200);
			
			if (dialog.showSaveDialog(FrmAlarmFilter.this) != JFileChooser.APPROVE_OPTION)
			{
				return;
			}

			File selectFile = dialog.getSelectedFile();

			// Adds the extension when it is missing: "report" becomes "report.xls", while
			// "Report.XLS" is kept as typed.
			if (!selectFile.toString().toLowerCase().endsWith(".xls"))
			{
				selectFile = new File(selectFile.toString() + ".xls");
			}
			
			HSSFWorkbook wb = new HSSFWorkbook();
			HSSFSheet sheet = wb.createSheet("sheet1");
			
			// Row 0 holds the column names, so model row i is written to sheet row i + 1.
			HSSFRow row = sheet.createRow(0);

			for (int col = 0; col < model.getColumnCount(); col++)
			{
				HSSFCell cell = row.createCell((short) col);
				
				cell.setCellType(HSSFCell.CELL_TYPE_STRING);
				HSSFRichTextString value = new HSSFRichTextString(model.getColumnName(col));
				cell.setCellValue(value);
			}
			
			for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++)
			{
				HSSFRow record = sheet.createRow((short) rowIndex + 1);

				for (int col = 0; col < model.getColumnCount(); col++)
				{
					HSSFCell cell = record.createCell((short) col);
					
					cell.setCellType(HSSFCell.CELL_TYPE_STRING);
					// Every value is stored as text through String.valueOf, so a null value
					// becomes the text "null".
					HSSFRichTextString value = new HSSFRichTextString(String.valueOf(model.getValueAt(rowIndex, col)));
					cell.setCellValue(value);
				}
			}
			
			// A write failure prints a stack trace and is shown to the user. If write throws,
			// the stream is never closed.
			try
			{
				FileOutputStream stream = new FileOutputStream(selectFile);
				wb.write(stream);
				stream.close();
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				MessageDialog.ErrorBox(e.toString());
			}
			catch (IOException e)
			{
				e.printStackTrace();
				MessageDialog.ErrorBox(e.toString());
			}
		}
	}
	
	/**
	 * This method initializes
	 */
	public FrmAlarmFilter() throws HeadlessException
	{
		super();
		initialize();
	}
	
	/**
	 * Builds the label text from curpage and pagecount, for example "<label> 2/3"; callers must
	 * update both fields before calling it.
	 */
	public void setPageTips()
	{
		StringBuffer tip = new StringBuffer("");
		tip.append(picker.getString("ui.label.curpage"));
		tip.append(" ").append(String.valueOf(curpage));
		tip.append("/");
		tip.append(String.valueOf(pagecount));
		curPage.setText(tip.toString());
	}
	
	/**
	 * This method initializes
	 */
	public FrmAlarmFilter(Frame owner) throws HeadlessException
	{
		super(owner);
		initialize();
	}
	
	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setSize(new Dimension(800, 600));
		this.setTitle(picker.getString("ui.title.alarmfilter"));
		// Setting the content pane builds the whole component tree through the lazy getters,
		// including the page labels that StartFilterAct and sort change.
		this.setContentPane(getJPanel());
		
		this.setModal(true);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the 800x600 dialog on the screen; a 1920x1080 screen gives the position (560,
		// 240).
		this.setLocation(((int) (dimension.getWidth() - getWidth())) / 2, ((int) ((dimension.getHeight() - getHeight()))) / 2);
		
		startact = new StartFilterAct();
		
		resetact = new ResetAct();

		// The buttons belong to the filter pane, and the dialog only supplies the actions they
		// run.
		getAlarmFilterPane().setStartAction(startact);
		getAlarmFilterPane().setResetAction(resetact);
		getAlarmFilterPane().setSaveAction(new SaveAct());
	}
	
	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel()
	{
		// Each getter creates its component on first call and returns the same instance
		// afterwards.
		if (jPanel == null)
		{
			jPanel = new JPanel();
			jPanel.setLayout(new BorderLayout());
			jPanel.add(getAlarmFilterPane(), BorderLayout.WEST);
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
		}
		return jPanel;
	}
	
	/**
	 * This method initializes alarmFilterPane
	 * 
	 * @return AlarmFilterPane
	 */
	private AlarmFilterPane getAlarmFilterPane()
	{
		if (alarmFilterPane == null)
		{
			alarmFilterPane = new AlarmFilterPane();
			alarmFilterPane.setPreferredSize(new Dimension(320, 387));
		}
		return alarmFilterPane;
	}
	
	/**
	 * This method initializes trapTable
	 * 
	 * @return TrapTable
	 */
	private TrapTable getTrapTable()
	{
		if (trapTable == null)
		{
			trapTable = new TrapTable(new TrapTableModel());
			trapTable.setShowGrid(true);
			// With auto-resize off, columns keep their widths and the scroll pane scrolls sideways
			// instead of squeezing them.
			trapTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			
			JTableHeader header = trapTable.getTableHeader();
			header.setDefaultRenderer(createHeaderRenderer());
			
			trapTable.getTableHeader().addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent event)
				{
					// The view index is converted to a model index so reordered columns still sort
					// by the field under the mouse.
					int viewColumn = getTrapTable().columnAtPoint(event.getPoint());
					int modelColumn = getTrapTable().convertColumnIndexToModel(viewColumn);

					// A click on the sorted column flips the direction, and a click on another
					// column sorts it ascending. Sorted by column 5 descending, clicking 5 gives
					// ascending, and clicking 3 then gives column 3 ascending.
					if (modelColumn == sortColumn)
					{
						ascending = !ascending;
					}
					else
					{
						ascending = true;
						sortColumn = modelColumn;
					}
					
					sort();
				}
			});
		}
		return trapTable;
	}
	
	protected void sort()
	{
		// Reloads page one in the new order using the stored where, count and limit without
		// counting again; with count 0 it only refreshes the table.
		if (count > 0)
		{
			lastPage.setEnabled(false);
			curPage.setEnabled(true);
			
			StringBuffer range = new StringBuffer("");
			if (count <= limit)
			{
				range.append("0,").append(String.valueOf((int) count));
				nextPage.setEnabled(false);
			}
			else
			{
				range.append("0,").append(String.valueOf(limit));
				nextPage.setEnabled(true);
			}
			
			curpage = 1;
			
			setPageTips();

			String order = getOrder();
			List<ExTrapInfo> traps = DBManager.listTrapInfo(where, order, range.toString());

			TrapTableModel model = (TrapTableModel) getTrapTable().getModel();
			model.setValues(traps);
		}
		
		((TrapTableModel)getTrapTable().getModel()).fireTableDataChanged();
		
		// Relayout and repaint so the reloaded rows appear.
		getTrapTable().revalidate();
		getTrapTable().repaint();
	}

	private TableCellRenderer createHeaderRenderer()
	{
		return new SortHeaderRenderer();
	}

	private class SortHeaderRenderer extends DefaultTableCellRenderer
	{
		private static final long	serialVersionUID	= 1L;
		
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{	
			// Copies the header colours and font when a header exists, then sets the text and an
			// arrow only on the sorted column.
			if (table != null)
			{
				JTableHeader header = table.getTableHeader();
				
				if (header != null)
				{
					setForeground(header.getForeground());
					setBackground(header.getBackground());
					setFont(header.getFont());
				}
			}
			
			setText((value == null) ? "" : value.toString());
			
			// The comparison uses model indices, the same ones the header click handler stores in
			// sortColumn.
			int modelColumn = table.convertColumnIndexToModel(column);
			
			if (modelColumn == sortColumn)
			{
				setIcon(ascending ? upIcon : downIcon);
			}
			else
			{
				setIcon(null);
			}
			
			// Takes the border from the look and feel so these cells match a normal table header.
			setBorder(UIManager.getBorder("TableHeader.cellBorder"));
			
			return this;
		}
	}
	
	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane()
	{
		if (jScrollPane == null)
		{
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getTrapTable());
		}
		return jScrollPane;
	}
	
	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1()
	{
		if (jPanel1 == null)
		{
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(getJScrollPane(), BorderLayout.CENTER);
			jPanel1.add(getJPanel2(), BorderLayout.SOUTH);
		}
		return jPanel1;
	}
	
	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2()
	{
		if (jPanel2 == null)
		{
			// The labels share one row: previous at x 1, anchored east; next at x 2, anchored
			// west; current page at x 3.
			GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.insets = new java.awt.Insets(2, 2, 2, 2);
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints11.gridx = 3;
			GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
			gridBagConstraints21.fill = GridBagConstraints.NONE;
			gridBagConstraints21.gridx = 2;
			gridBagConstraints21.gridy = 0;
			gridBagConstraints21.weightx = 1.0D;
			gridBagConstraints21.anchor = GridBagConstraints.WEST;
			gridBagConstraints21.insets = new java.awt.Insets(2, 20, 2, 2);
			curPage = new JLabel();
			curPage.setText(picker.getString("ui.label.curpage"));
			// The page label stays disabled until a filter finds matches.
			curPage.setEnabled(false);
			nextPage = new JLabel();
			nextPage.setText(picker.getString("ui.label.nextpage"));
			nextPage.setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
			// The dialog itself listens to both labels, and mousePressed handles the presses.
			nextPage.addMouseListener(this);
			nextPage.setEnabled(false);
			GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
			gridBagConstraints31.gridy = 0;
			gridBagConstraints31.fill = GridBagConstraints.NONE;
			gridBagConstraints31.insets = new java.awt.Insets(2, 2, 2, 20);
			gridBagConstraints31.weightx = 1.0D;
			gridBagConstraints31.anchor = GridBagConstraints.EAST;
			gridBagConstraints31.gridx = 1;
			lastPage = new JLabel();
			lastPage.setText(picker.getString("ui.label.prepage"));
			lastPage.setCursor(new java.awt.Cursor(Cursor.HAND_CURSOR));
			lastPage.setEnabled(false);
			lastPage.addMouseListener(this);
			jPanel2 = new JPanel();
			jPanel2.setLayout(new GridBagLayout());
			jPanel2.add(lastPage, gridBagConstraints31);
			jPanel2.add(curPage, gridBagConstraints11);
			jPanel2.add(nextPage, gridBagConstraints21);
		}
		return jPanel2;
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		Object obj = e.getSource();
		// Acts on press rather than click and ignores disabled labels, so previous on page 1 and
		// next on the last page do nothing.
		if (obj instanceof JLabel && ((JLabel) obj).isEnabled())
		{
			if (obj == lastPage)
			{
				// With limit 20, going from page 3 to 2 gives begin index (2 - 1) * 20 = 20 and
				// range "20,20". Going on to page 1 gives "0,20" and disables previous.
				curpage--;
				
				if (curpage <= 1)
				{
					lastPage.setEnabled(false);
				}
				
				nextPage.setEnabled(true);
				
				setPageTips();
				
				StringBuffer range = new StringBuffer("");
				
				String beginIndex = String.valueOf((curpage - 1) * limit);
				range.append(beginIndex).append(",").append(String.valueOf(limit));

				// Each page change reloads rows in the current sort order.
				String order = getOrder();
				List<ExTrapInfo> traps = DBManager.listTrapInfo(where, order, range.toString());

				TrapTableModel model = (TrapTableModel) getTrapTable().getModel();
				model.setValues(traps);
			}
			else if (obj == nextPage)
			{
				curpage++;
				
				// With pagecount 3, reaching page 3 disables next; the range is then "40,20" even
				// when fewer rows remain.
				if (curpage == pagecount)
				{
					nextPage.setEnabled(false);
				}
				
				lastPage.setEnabled(true);

				setPageTips();
				
				StringBuffer range = new StringBuffer("");
				
				String beginIndex = String.valueOf((curpage - 1) * limit);
				range.append(beginIndex).append(",").append(String.valueOf(limit));
				
				String order = getOrder();
				List<ExTrapInfo> traps = DBManager.listTrapInfo(where, order, range.toString());

				TrapTableModel model = (TrapTableModel) getTrapTable().getModel();
				model.setValues(traps);
			}
		}
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent arg0)
	{
		
	}

}

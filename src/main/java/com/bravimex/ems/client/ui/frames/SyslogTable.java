/*
 * A JTable for the syslog model. Its three column headers are relabelled whenever the locale
 * changes. When columns are built from the model, each one gets the preferred width that
 * SysTableModel reports.
 */
package com.bravimex.ems.client.ui.frames;

import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.i18n.I18NEvent;
import com.bravimex.ems.i18n.I18NListener;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class SyslogTable extends JTable implements I18NListener {

	private static final long serialVersionUID = 1L;
	private static final StrPicker picker = StrPicker.instance();

	/**
	 * This constructor does not register for locale events; only the constructor that takes a
	 * model does.
	 */
	public SyslogTable() {
		super();
	}

	/**
	 * @param dm
	 */
	public SyslogTable(TableModel dm) {
		super(dm);
		StrPicker.addI18NListener(this);
	}

	/* (non-Javadoc)
	 * @see com.bravimex.ems.i18n.I18NListener#localeChanged(com.bravimex.ems.i18n.I18NEvent)
	 */
	public void localeChanged(I18NEvent event) {
		// Assumes the three columns are still in model order: username, log, time.
		TableColumnModel md = this.getColumnModel();
		md.getColumn(0).setHeaderValue(picker.getString("ui.syslogtable.column.username"));
		md.getColumn(1).setHeaderValue(picker.getString("ui.syslogtable.column.log"));
		md.getColumn(2).setHeaderValue(picker.getString("ui.syslogtable.column.datetime"));
	}


    /* (non-Javadoc)
     * @see javax.swing.JTable#createDefaultColumnsFromModel()
     */
    public void createDefaultColumnsFromModel() {
	     // The cast needs a SysTableModel. With zero columns, as with the default model of the
	     // no-argument constructor, the loop and the cast never run.
	     super.createDefaultColumnsFromModel();
	        TableColumnModel cm = getColumnModel();
	        for(int i=0;i<cm.getColumnCount();i++){
	            TableColumn col=cm.getColumn(i);
	            col.setPreferredWidth( ((SysTableModel)this.getModel()).getColumnWidth(i) );
	            col.setMinWidth( 5 );
	        }
	    }
}

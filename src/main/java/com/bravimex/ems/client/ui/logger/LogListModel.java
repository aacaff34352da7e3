/*
 * Keeps the operation log shown in the client as one shared list model. Each entry is formatted
 * from localized time and line patterns, the current user's account and the message. With save2db
 * set, the plain message is also stored through DBManager as a SyslogInfo carrying the user's id.
 */
package com.bravimex.ems.client.ui.logger;

import com.bravimex.ems.client.transport.DBManager;
import com.bravimex.ems.client.ui.Application;
import com.bravimex.ems.client.utils.StrPicker;
import com.bravimex.ems.dbclient.beans.SyslogInfo;
import com.bravimex.ems.dbclient.exbeans.ExUserInfo;
import com.bravimex.ems.utils.component.ILoggerView;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.DefaultListModel;

/**
 * 操作日志
 *
 */
public class LogListModel extends DefaultListModel implements ILoggerView {
	
	private static final long serialVersionUID = 1L;
    /**
     * Created lazily on the first call to operationLogModel, without synchronization.
     */
    private static LogListModel operModel = null;

    /**
     * Only stored and returned here; no logging path reads it.
     */
    private boolean webApp = false;
    private StrPicker picker = StrPicker.instance();

    private LogListModel()
    {
        super();
    }

    public static LogListModel operationLogModel()
    {
        if( null == operModel )
            operModel = new LogListModel();
        return operModel;
    }
	
    public void addLogger(String log, boolean save2db)
    {
    	String timeformat = picker.getString("ui.log.timeformat");
    	String logformat = picker.getString("ui.log.logformat");

    	SimpleDateFormat sdf = new SimpleDateFormat(timeformat);
    	Date d = new Date();
    	ExUserInfo usr = Application.getCurrentUser();
    	// With no logged-in user, the account part of the line is empty.
    	String u = null == usr ? "" : usr.getAccount();
    	// The arguments go in the order time, account, message, so the localized pattern needs
    	// three placeholders, such as "%s [%s] %s".
    	String l = String.format(logformat, sdf.format(d),u,log  );
        addElement(l);
        fireIntervalAdded(this, getSize()-1, getSize());
        if( !save2db )
        	return;
        // The database gets the plain message, not the formatted line with time and account.
        addLogger( log );
    }

    public void addLogger(String log)
    {
    	ExUserInfo usr = Application.getCurrentUser();
    	// Uses -1 as the user id when nobody is logged in.
    	addLogger(log, null == usr ? -1:usr.getId() );
    }
    public void addLogger(String log,int usrid)
    {
        SyslogInfo sysloginfo = new SyslogInfo();
        sysloginfo.setLog(log);
        sysloginfo.setUserid(usrid);
        DBManager.insertSyslogInfo(sysloginfo);
    }

	public boolean isWebApp() {
		return webApp;
	}

	public void setWebApp(boolean webApp) {
		this.webApp = webApp;
	}
}

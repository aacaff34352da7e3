/*
 * MySQL backend that builds a DBCP BasicDataSource from settings, using a built-in default for
 * each missing key, and makes sure the schema exists. initDatabse opens a test connection. If that
 * succeeds it installs any missing tables; if the error maps to code 2004, it connects to the
 * server without a database, creates the database and then installs tables. Table installation
 * loads scripts from MysqlScriptLoader and runs them through DBObjectInstaller on one connection
 * with auto-commit off. MysqlUrl splits a jdbc:mysql URL into host, port and database name for
 * that server-level connection.
 */
package com.bravimex.ems.dbclient.db;

import com.bravimex.ems.dbclient.utils.EmsDBException;
import com.bravimex.ems.dbclient.utils.StrPicker;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.dbcp.BasicDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MysqlProvider implements IDBProvider {
	private static final Log logger = LogFactory.getLog(MysqlProvider.class);
	private static final StrPicker picker = StrPicker.instance();
	private BasicDataSource ds;
	
	/**
	 * initDatabse must run first, since it is the only method that creates ds.
	 */
	public Connection getConnection() throws EmsDBException {
		try {
			return ds.getConnection();
		} catch (SQLException e) {
			logger.error("get connection error", e);
			throw new EmsDBException(2003,e.getMessage());
		}
	}
	
	public void initDatabse(Properties props) throws EmsDBException {
        ds = new BasicDataSource();
        try {
			ds.setDriverClassName(props.getProperty("driver","com.mysql.jdbc.Driver"));
			ds.setUrl(props.getProperty("url",
				"jdbc:mysql://127.0.0.1:3306/bravimex_epondb?autoReconnect=true&useUnicode=true&characterEncoding=utf8"));
			ds.setUsername(props.getProperty("user", "root"));
			ds.setPassword(props.getProperty("password", "1234"));
			// The limits arrive as strings and are parsed with Integer.valueOf, so a non-numeric
			// value throws NumberFormatException, which the SQLException handler below does not
			// catch.
			ds.setMaxIdle(Integer.valueOf(props.getProperty("max-idl", "5")));
			ds.setMaxActive(Integer.valueOf(props.getProperty("max-active", "10")));
			ds.setMaxWait(Integer.valueOf(props.getProperty("max-wait", "5")));
			// This call is a reachability probe: its failure is what leads to the create-database
			// path below.
			ds.getConnection();
			createTable();

        } catch (SQLException e) {
        	EmsDBException rete = new EmsDBException(e);
            // the database does not exist yet, so create it
            if (rete.getErrorCode() == 2004)
            	createDB(props);
            else
            	throw rete;
        }
	}
	
	
	
	/**
	 * Connects to the server on the same host and port, with no database selected, to issue CREATE
	 * DATABASE, then installs tables into the new database.
	 */
	private void createDB(Properties props) throws EmsDBException {
		String url = props.getProperty("url", "jdbc:mysql://127.0.0.1:3306/bravimex_epondb?autoReconnect=true&useUnicode=true&characterEncoding=utf8");
		MysqlUrl mysqlurl = new MysqlUrl(url);
		String newurl = "jdbc:mysql://" + mysqlurl.getServerName() + ":" + mysqlurl.getPort() + "/";
		String usr = props.getProperty("user", "root");
		String pwd = props.getProperty("password", "1234");
		try {
			Class.forName(props.getProperty("driver", "com.mysql.jdbc.Driver"));
			Connection con = DriverManager.getConnection(newurl, usr, pwd);
			Statement st = con.createStatement();
			st.execute("CREATE DATABASE " + mysqlurl.getDbName() + " DEFAULT CHARACTER SET 'utf8'");
			con.close();
			// createTable goes through the data source, whose URL names the new database, so it
			// must run after CREATE DATABASE has succeeded.
			createTable();
			logger.info(String.format(picker.getString("CREATEDB_SUCCESS"), mysqlurl.getDbName()));
		} catch (SQLException e) {
			// The SQLException message is not passed on; only code 2012 is reported.
			throw new EmsDBException(2012);
		} catch (ClassNotFoundException e) {
			throw new EmsDBException(1,e.getMessage());
		}
	}
	/**
	 * Opens a pooled connection with auto-commit off and commits once after all scripts have run.
	 * Any exception, including an EmsDBException from the installer, is logged and not rethrown,
	 * so the caller returns normally.
	 */
	private void createTable() throws EmsDBException{
		try{
	        	Connection cnn = getConnection();
	        	cnn.setAutoCommit(false);
	        	DBObjectInstaller dbinstaller = new DBObjectInstaller();
	        	dbinstaller.loadDBObjects(cnn);
	        
	        	MysqlScriptLoader installer = new MysqlScriptLoader();
	        	dbinstaller.installScripts(installer.getScripts());
			cnn.commit();
		}catch(Exception e){
			logger.error(e);
		}
	}

	public class MysqlUrl {
		private String url;

		public MysqlUrl(String url) {
			this.url = url;
		}

		public String getServerName() {
			int begidx = url.indexOf("//") + 2;
			int endidx = url.indexOf(":", begidx);
			return url.substring(begidx, endidx);
		}

		public int getPort() {
			// Takes the text between the colon after the host and the next slash, for example
			// 3306. If that text is not a number, the default 3306 is returned.
			int begidx = url.indexOf("//") + 2;
			begidx = url.indexOf(":", begidx) + 1;
			int endidx = url.indexOf("/", begidx);
			String ret = url.substring(begidx, endidx);
			try {
				return Integer.parseInt(ret);
			} catch (Exception e) {
				return 3306;
			}
		}

		public String getDbName() {
			// Takes the text after the first slash past the host, up to ? or to the end of the
			// string when there is no query, for example bravimex_epondb.
			int begidx = url.indexOf("//") + 2;
			begidx = url.indexOf("/", begidx) + 1;
			int endidx = url.indexOf("?", begidx);
			endidx = (-1 == endidx) ? url.length() : endidx;
			return url.substring(begidx, endidx);
		}

		public String toString() {
			return url;
		}
	}
}

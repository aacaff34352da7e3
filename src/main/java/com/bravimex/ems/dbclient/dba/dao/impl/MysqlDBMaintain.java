/*
 * Backs up and restores a MySQL database through a one-line shell script. The script runs the
 * mysqldump or mysql client with the DBConfig connection settings, is run with sh, and is then
 * deleted. Backup redirects the dump into a timestamped .sql file under the given directory and
 * returns that file's name. Restore feeds a given SQL file into the database and reports success
 * from the script's exit code. getFileList lists the backup-style file names found in a directory.
 */
package com.bravimex.ems.dbclient.dba.dao.impl;

import com.bravimex.ems.dbclient.db.DBConfig;
import com.bravimex.ems.dbclient.dba.dao.IDBMaintainDao;
import com.bravimex.ems.dbclient.utils.DBAgentFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Mysql数据库的备份、恢复类
 *
 */
public class MysqlDBMaintain implements IDBMaintainDao {
	private static final Log logger = LogFactory
			.getLog(MysqlDBMaintain.class);

	/**
	 * 获取备份文件名的过滤器
	 *
	 */
	public class DBFileFilter implements FilenameFilter {
		private String SQL = "sql";

		public boolean accept(File dir, String name) {
			// Matches any name ending in the three letters sql, with or without a dot, so a name
			// such as mysql also passes.
			return name.endsWith(SQL);
		}
	}
	
	public MysqlDBMaintain() {
		
	}
	
	/**
	 * path is joined to file names by plain concatenation, so it must end with a separator. For
	 * "/bak/", the dump goes to "/bak/" plus a 14-digit yyyyMMddHHmmss stamp plus ".sql", and the
	 * script goes to "/bak/dump.bat".
	 */
	public String backup(String path, DBConfig cfg) {
		StringBuffer expStr = new StringBuffer("mysqldump ");

		expStr.append(" -h ");
		expStr.append(cfg.getServerName());

		expStr.append(" -P ");
		expStr.append(cfg.getPort());

		expStr.append(" -u ");
		expStr.append(cfg.getUsername());

		// -p takes the password with no space after it, as the MySQL client tools require.
		expStr.append(" -p");
		expStr.append(cfg.getPassword());

		expStr.append(" -c -e --opt");

		// The shell, not Java, performs the > redirect, which is why the command goes through a
		// script run by sh. Quoting the target keeps spaces in path intact.
		expStr.append(" " + cfg.getDbName() + " > ");

		Date d = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		String sqslfile = path + fmt.format(d) + ".sql";
		expStr.append("\"").append(sqslfile).append("\"");
		DBAgentFile batchFile = null;
		try {
			batchFile = new DBAgentFile(path + "dump.bat");
			batchFile.write(expStr.toString());
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			// If the DBAgentFile constructor threw, batchFile is still null, so close throws and
			// the method returns null before anything runs.
			try {
				batchFile.close();
			} catch (Exception e1) {
				return null;
			}
		}
		try {
			Process process = Runtime.getRuntime().exec(new String[] {"sh", path + "dump.bat"});
			BufferedReader outputReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;
			StringBuffer log = new StringBuffer();
			// Reading stdout to its end before waitFor keeps the child from blocking on a full
			// pipe. The lines are joined without separators into one debug entry.
			while ((line = outputReader.readLine()) != null) {
				log.append(line);
			}
			logger.debug(log);

			process.waitFor();
			int ei = process.exitValue();
			if (ei == 0) {
				logger.info("Backup database as:" + sqslfile);
				return sqslfile;
			} else {
				logger.error("MysqlBackupRestore.backup: exp Error: " + ei);
				return null;
			}
		} catch (IOException e) {
			logger.debug("MysqlBackupRestore.backup exception, ", e);
			return null;
		} catch (InterruptedException ex) {
		}finally{
			// Runs after every return in the try, so the script is removed on success, on a
			// non-zero exit and on an exception alike.
			File batchf = new File(path + "dump.bat");
			batchf.delete();
		}
		// Reached only after an InterruptedException; the planned file name is then returned
		// without the exit code being checked.
		return sqslfile;
	}

	public boolean restore(String file, DBConfig cfg) {
		StringBuffer expStr = new StringBuffer("mysql ");

		expStr.append(" -h ");
		expStr.append(cfg.getServerName());

		expStr.append(" -P ");
		expStr.append(cfg.getPort());

		expStr.append(" -u ");
		expStr.append(cfg.getUsername());

		expStr.append(" -p");
		expStr.append(cfg.getPassword());

		expStr.append(" -D ");
		expStr.append(cfg.getDbName());

		// The SQL file is fed to mysql on stdin through the shell's < redirect. The script itself
		// is written as import.bat in the SQL file's own directory.
		expStr.append(" <\"" + file + "\"");
		DBAgentFile batchFile = null;
		File sqlfile = new File(file);
		String batfile = sqlfile.getParent() + File.separator + "import.bat";
		try {
			batchFile = new DBAgentFile(batfile);
			batchFile.write(expStr.toString());
		} catch (Exception e1) {
		} finally {
			try {
				batchFile.close();
			} catch (Exception e1) {
				return false;
			}
		}
		try {
			Process process = Runtime.getRuntime().exec(new String[] {"sh", batfile});
			BufferedReader outputReader = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String line = null;
			StringBuffer log = new StringBuffer();
			while ((line = outputReader.readLine()) != null) {
				log.append(line);
			}
			logger.debug(log);

			process.waitFor();
			int ei = process.exitValue();
			if (ei == 0) {
				logger.debug("MysqlBackupRestore.restore: File:" + file
						+ " OK ");
				return true;
			} else {
				logger.error("MysqlBackupRestore.restore: exp Error: " + ei
						+ " File: " + file);
				return false;
			}
		} catch (IOException e) {
			logger.debug("MysqlBackupRestore.restore exception File:" + file, e);
		} catch (InterruptedException ex) {
		} finally {
			File batchf = new File(batfile);
			batchf.delete();
		}
		// Reached after an IOException or an interruption, and both count as failure.
		return false;
	}

	/**
	 * 取得目录下的所有备份文件，如果目录不存在，返回null
	 * 
	 * @param path
	 */
	public String[] getFileList(String path) {
		String[] ret = null;
		File file = new File(path);
		DBFileFilter filter = new DBFileFilter();
		// File.list returns null when path is not a readable directory; otherwise it returns bare
		// names, not full paths.
		ret = file.list(filter);
		return ret;
	}
}

/*
 * Copies the application's debug report files to a shared results directory after an unexpected
 * exception. reportException skips command failures, nlview exceptions, repeats of the last stack
 * trace and calls made while a backup thread is alive. Otherwise it starts a low-priority thread
 * that waits two seconds and then calls backupDebugFiles. That method builds a directory per day,
 * build user, user and process, closes the debug log writer, copies the report files and widens
 * permissions with platform tools. A failure at most steps ends the method or skips that step
 * without reporting it.
 */
package ui.utils.debug;

import de.concept.nlview.NlviewException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import ui.frmwork.cmd.CommandFailedException;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.time.Clock;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;

public class DebugBackup {
	private static Exception lastException = null;
	private static Thread backupThread = null;
	
	public synchronized static void reportException(Exception e) {
		// The pid names the target directory, so with pid -1 nothing is backed up.
		if (AppEnvironment.getPid() == -1)
			return;
		
		if (e instanceof CommandFailedException || e instanceof NlviewException)
			return;
		
		if (backupThread != null && backupThread.isAlive())
			return;
		
		String traceback = DebugLog.stackTraceToString(e);
		
		if (!StringUtils2.hasText(traceback))
			return;
		
		// Do not backup the same exception again
		if (lastException != null && traceback.equalsIgnoreCase(DebugLog.stackTraceToString(lastException)))
			return;
		
		lastException = e;
		
		backupThread = new Thread("HCindyUtils: Backup All Debug Files") {
		    public void run() {
		    	try {
		    		Thread.sleep(2000);
		    	} catch (InterruptedException e) {}
		    	
		    	DebugBackup.backupDebugFiles();
				// Clearing the field lets the next reported exception start a new backup.
				backupThread = null;
		    }
		};
		backupThread.setPriority(Thread.MIN_PRIORITY);
		backupThread.start();
	}
	
	public static boolean isIesDirAvailable() {
		try {
			File iesDir = new File(AppEnvironment.isLinuxRun() ? "/proj/xsjdent/Gui_Results_Database/HEAD/IEs/" : "\\\\fileserver.example\\dent\\Gui_Results_Database\\HEAD\\IEs\\");
			if (iesDir.exists())
				return true;
		} catch (Exception e1) {
		}
		
		return false;
	}
	
	public synchronized static void backupDebugFiles() {
		if (!isIesDirAvailable())
			return;
		
		File leftoverFile = null;
		// The subdirectory depends on which application mode is active, checked in this order,
		// with the last name as the fallback.
		String iesDir2 = AppEnvironment.isVitisAnalyzer() ? "vitis_analyzer" : AppEnvironment.isPdmMode() ? "pdm" : AppEnvironment.isTitan() ? "titan" : "vivado";
		String iesPath = AppEnvironment.isLinuxRun() ? "/proj/xsjdent/Gui_Results_Database/HEAD/IEs/" : "\\\\fileserver.example\\dent\\Gui_Results_Database\\HEAD\\IEs\\";
		iesPath += iesDir2 + "/";
		
		File iesDir = new File(iesPath);
		
		if (!iesDir.exists())
			return;
		
		List<File> reportFiles = DebugLog.collectReportFiles();
		if (!CollectionUtils.isNotEmpty(reportFiles))
			return;

		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
		// Without a build user string there is nothing to name the backup after. A local build
		// user also skips the backup.
		String u = (AppEnvironment.project != null) ? AppEnvironment.project.getBuildUserString() : "";
		if (!StringUtils2.hasText(u))
			return;
		
		if (ToolUtils.isLocalBuildUser(u))
			return;
		
		Date dt = null;
		String buildUser = ToolUtils.parseBuildUser(u);
		String bt = Clock.getLocalZone();
		Date buildTime = ToolUtils.parseDate(u);
		// The date comes from the build string if parseDate finds one, otherwise from now. Either
		// way it is converted from the local zone to "MST" and formatted yyyy-MM-dd, and the
		// dashes then become underscores.
		if (buildTime != null) {
			buildTime = Clock.convertTimeZone(buildTime, bt, "MST"); 
		} else {
			dt = Clock.convertTimeZone(new Date(), bt, "MST");
			buildTime = dt;
		}

		Date date = buildTime;
		String datestr = dateFormatter.format(date);
		datestr = StringUtils2.replaceChars(datestr, '-', '_');
		
		// Layout: <ies dir>/<date>_<build user>/<user name>/<pid>
		String backupPath = FileUtils3.getCanonicalPath(iesDir) + "/" + datestr + "_" + buildUser;
		File backupDir = new File(backupPath);
		
		String userBackupPath = backupPath + "/" + AppEnvironment.readUserName() + "/" + AppEnvironment.getPid();
		
		File userBackupDir = new File(userBackupPath);
		
		// A process whose directory already exists and whose log has more than ten errors gets no
		// further copies.
		if (FileUtils3.fileExists(userBackupDir) && DebugLog.errorCount > 10)
			return;
		
		if (!FileUtils3.makeDirs(userBackupDir))
			return;
		
		// The log writer is flushed and closed so the copied log is complete, and nulling it keeps
		// this class from writing to the closed stream.
		if (DebugLog.logWriter != null) {
			DebugLog.logWriter.flush();
			DebugLog.logWriter.close();
			DebugLog.logWriter = null;
		}
		
		try {
			FileUtils3.copyListTo(reportFiles, userBackupDir);
		} catch (Exception e) {
		}
		
		// On Linux, both directories first get permissions changed in-process and then by scripts
		// that are run and waited on; the last script is started without waiting. On other systems
		// a chmod tool on the share is used instead.
		if (AppEnvironment.isLinuxRun()) {
			try {
				FileUtils3.chmodFile(userBackupDir, 777, true, true);
			} catch (Exception e) {
			}
			
			try {
				FileUtils3.chmodFile(backupDir, 777, true, true);
			} catch (Exception e) {
			}
	
			try {
				Runtime rt = Runtime.getRuntime();
			    Process p = rt.exec("/proj/xsjdent/Gui_Results_Database/HEAD/IEs/bin/change-permissions-debug.sh " + backupPath);
			    p.waitFor();
			} catch (Exception e) {
			}
			
			try {
				Runtime rt = Runtime.getRuntime();
			    Process p = rt.exec("/proj/xsjdent/Gui_Results_Database/HEAD/IEs/bin/change-permissions-debug.sh " + userBackupPath, null, userBackupDir);
			    p.waitFor();
			} catch (Exception e) {
			}
			
			try {
				Runtime rt = Runtime.getRuntime();
			    rt.exec("/proj/xsjdent/Gui_Results_Database/HEAD/IEs/bin/change-permissions-toplevel.sh");
			} catch (Exception e) {
			}
		} else {
			try {
				FileUtils3.chmodWithTool("\\\\fileserver.example\\dent\\Gui_Results_Database\\HEAD\\IEs\\bin\\chmod.exe", userBackupDir, 777, true, true);
			} catch (Exception e) {
			}
	
			try {
				FileUtils3.chmodWithTool("\\\\fileserver.example\\dent\\Gui_Results_Database\\HEAD\\IEs\\bin\\chmod.exe", backupDir, 777, true, true);
			} catch (Exception e) {
			}
		}
		
		if (leftoverFile != null)
			leftoverFile.delete();
	}

	/**
	 * Forgets the last exception, so the next one is backed up even if its stack trace matches.
	 */
	public static void cleanup() {
		lastException = null;
	}
}

/*
 * Runs the startup sequence. It logs any command-line arguments, queues activation of the command
 * host window on the event thread, and starts the command listener when its feature flag is on. It
 * then opens command-line files and, only if none were opened and neither startup flag is set,
 * queues a restore of the last session. The two static fields are created lazily by their getters;
 * the field initializers call those getters, so one shared listener and one shared RecentHistory
 * exist from class load.
 */
package ui.frank;

import java.util.List;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;

import ui.data.common.FeatureFlags;
import ui.dlg.base.ProgressDialog;
import ui.report.actions.ReportActions;
import ui.report.open.OpenFilesJob;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;

/**
 * Startup handling: command line files, command listener and restoring the last session.
 */
public class Launcher2 {

	private static FrankEventListener m_FrankEventListener = getHelper();
	
	private static RecentHistory m_RecentHistory = getRecentHistory();
	
	public static void handleCommandLine(String[] args) {
	
		if (StringUtils2.isNonEmpty(args)) {		// not empty.
			AppEnvironment.log("Command line args: " + StringUtils.join(args, ","));
		}
		
		// Queued rather than run inline, so activation happens on the event thread after the
		// current startup work.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ReportActions.getCommandHost().activateWindow();
			}
		});

		// start listener
		final boolean isListening = FeatureFlags.isCommandListenerEnabled();
		if (isListening) {
			ReportActions.startCommandListener();
		}
		
		// True means an open job was started, which suppresses the session restore below.
		final boolean syntaxFormatted = openCommandLineFiles();
		
		// restore the last session only if no files were opened from the command line and no flag prevents it
		if (!syntaxFormatted && !AppEnvironment.isFlagR() && !AppEnvironment.isInternalFlag()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					
					ReportActions.getReportSettings().restoreLastSession();
				}
			});
		}
	}

	public static FrankEventListener getHelper() {
		if (m_FrankEventListener == null) {
			m_FrankEventListener = new FrankEventListener();
		}
		
		return m_FrankEventListener;
	}
	
	public static RecentHistory getRecentHistory() {
		if (m_RecentHistory == null) {
			m_RecentHistory = new RecentHistory();
		}
		
		return m_RecentHistory;
	}
	
	/**
	 * The argument string is only logged. The paths to open come from
	 * ReportActions.getSearchPaths, where the first list holds report paths and the second holds
	 * search paths.
	 */
	private static boolean openCommandLineFiles() {
		
		final String argsAsString = FeatureFlags.getCommandLineArgs();
		
		if (StringUtils2.hasText(argsAsString)) {
			AppEnvironment.log("Vitis Analyzer Command Line Arguments: " + argsAsString);
		}
		
		final Pair2<List<String>, List<String>> pair = ReportActions.getSearchPaths();
		
		if (pair == null) {
			return false;
		}
		
		List<String> reportPaths = pair.getFirst();
		List<String> searchPaths = pair.getSecond();
		
		// Nothing is opened when neither list has items. For example, report paths [x] with empty
		// search paths still starts a job and returns true.
		if (!CollectionUtils.isNotEmpty(searchPaths) && !CollectionUtils.isNotEmpty(reportPaths)) {
			return false;
		}
		
		// Returns true once the dialog is started, regardless of how the job later ends.
		OpenFilesJob job = new OpenFilesJob("Open Files", "Opening files...", searchPaths, reportPaths, true);
		new ProgressDialog(ReportActions.getParentWindow(), job, false, false).start();
		
		return true;
	}
	
}

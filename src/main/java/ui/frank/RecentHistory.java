/*
 * Keeps the per-category recent-path lists stored in AnalyzerPreferences under string keys, with
 * the newest entry first. addRecentPath is the shared write path: it normalizes, prepends,
 * deduplicates, caps, stores, optionally saves, and tells the command host to rebuild that list's
 * menu; the typed add methods only pick a key and a path. saveOpenHolders records the open holders
 * and open reports, which restoreLastSession and restoreOpenReports read back on a later start.
 * The constructor registers a preference listener that re-trims lists when a count preference
 * changes, and cleanup detaches it.
 */
package ui.frank;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.aiengine.session.BinaryContainer2;
import ui.aiengine.session.SummaryNode;
import ui.core.actions.ids.ActionId;
import ui.report.actions.AnalyzerConstants;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.report.open.SequentialFileOpener;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageFilter;
import ui.utils.timer.ActionTimer;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.FileItem;
import ui.dlg.base.chooser.FileChoosers;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;

/**
 * Support for the recent history of opened items: lists, etc.
 */
public final class RecentHistory {

	static private final String RESTORING_PREVIOUS_SESSION_TITLE = "Restoring Previous Session";

	/**
	 * Pairs a display name with the preference key of one recent list. The files, open-reports and
	 * report-holders keys have no constant here, so code that iterates the enum skips them.
	 */
	public static enum RecentListType {

		RECENT_DIRECTORIES_LIST("Recent Directories", "FRANK_RECENT_DIRECTORIES_LIST"),
		RECENT_COMPILE_SUMMARIES_LIST("Recent Compile Summaries", "FRANK_RECENT_COMPILE_SUMMARIES_LIST"),
		RECENT_LINK_SUMMARIES_LIST("Recent Link Summaries", "FRANK_RECENT_LINK_SUMMARIES_LIST"),
		RECENT_PACKAGE_SUMMARIES_LIST("Recent Package Summaries", "FRANK_RECENT_PACKAGE_SUMMARIES_LIST"),
		RECENT_REPORTS_LIST("Recent Reports", "FRANK_RECENT_REPORTS_LIST"),
		RECENT_RUN_SUMMARIES_LIST("Recent Run Summaries", "FRANK_RECENT_RUN_SUMMARIES_LIST"),
		RECENT_AIE_COMPILE_SUMMARIES_LIST("Recent AI Engine Compile Summaries", "FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST"),
		RECENT_AIE_RUN_SUMMARIES_LIST("Recent AI Engine Run Summaries", "FRANK_RECENT_AIE_RUN_SUMMARIES_LIST"),
		RECENT_FLEXML_SUMMARIES_LIST("Recent FlexML Summaries", "FRANK_RECENT_FLEXML_LIST"),
		RECENT_XCLBINS_LIST("Recent Binary Containers", "FRANK_RECENT_XCLBINS_LIST");

		
		private final String m_name;
		private final String m_key;
		
		/**
		 * Matches constant names such as "RECENT_REPORTS_LIST", not display names or keys;
		 * Enum.valueOf throws for any other string.
		 */
		public static RecentListType byName(final String elementName) {
			
			return Enum.valueOf(RecentListType.class, elementName);
		}
		
		/**
		 * Linear reverse lookup from key to display name. For example, "FRANK_RECENT_FLEXML_LIST"
		 * gives "Recent FlexML Summaries", while an unknown or null key gives "List".
		 */
		public static String nameForKey(final String prefKey) {
			
			for (final RecentListType value : values()) {
				if (value.m_key.equals(prefKey)) {
					return value.m_name;
				}
			}
			
			return "List";
		}

		private RecentListType(final String name, final String key) {
			m_name = name;
			m_key = key;
		}
		
		public String getName() {
			return m_name;
		}
		
		public String getKey() {
			return m_key;
		}
		
		/**
		 * Returns null for every constant, so callers must handle a missing resource.
		 */
		public Resource2 getResource() {
			return null;
		}
	}
	
	/**
	 * Constructor
	 */
	public RecentHistory() {
		// Each instance attaches its own listener; Launcher2 creates only one instance through its
		// lazy getter.
		registerPreferenceListener();
	}
	
	/**
	 * The path is dropped when it is blank or excluded, or when the stored list cannot be read.
	 * Otherwise the normalized path is inserted at the front, duplicates are removed, and at most
	 * one trailing entry is trimmed. For example, with a cap of 3, a deduplicated list of 4 loses
	 * its last item and ends at 3. setDefaultDirectory is what callers pass as updateOpenDialogs.
	 */
	public void addRecentPath(final String listName, final String path, final boolean updateRecentList, final boolean setDefaultDirectory, final boolean save) {
		
		if (!StringUtils2.hasText(path)) {
			return;
		}

		if (isExcluded(path)) {
			return;
		}
		
		final List<String> recentList = AnalyzerPreferences.getRecentPathsFiltered(listName, true); 
		
		if (recentList == null) {
			return;
		}

		// The normalized form is both what is stored and what the choosers receive below.
		final String normalized = FileUtils3.normalizePath(path);
		recentList.add(0, normalized);
		final List<String> distinctList = CollectionUtils.distinctList(recentList, false);
		
		// The cap is looked up per list name, so each category can have its own limit.
		final int maxCount = AnalyzerPreferences.getMaxRecentCount(listName);
		
		if (distinctList.size() > maxCount ) {
			// remove last
			distinctList.remove(distinctList.size() - 1);
		}
		
		// This only writes the list into the preferences; it is persisted only when save is true.
		AnalyzerPreferences.saveRecentList(listName, distinctList);
			
		if (save) {
			AnalyzerPreferences.saveAndRefresh(true);
		}
		
		if (updateRecentList) {
			notifyListChanged(listName);
		}
		
		if (setDefaultDirectory) {
			// A path that is not an existing directory is replaced by its parent, so the choosers
			// open in the containing folder.
			File file = new File(normalized);
			
			if (!file.isDirectory()) {
				file = file.getParentFile();
			}
			
			// sets the new default directory of the choosers
			if (FileChoosers.hasFileChooser()) {
				FileChoosers.fileChooser.setCurrentDirectory(file);
			}
			if (FileChoosers.hasFolderChooser()) {
				FileChoosers.folderChooser.setCurrentDirectory(file);
			}
		}
	}	
	
	/**
	 * Clears all recent lists, including the open reports and report holders.
	 */
	public void clearAllRecents() {

		// Each list is cleared with save off so the preferences are written once at the end
		// instead of once per list. The two session lists are outside RECENT_LIST_KEYS and are
		// cleared separately.
		for (final String listKey : AnalyzerPreferences.RECENT_LIST_KEYS) {
			clearList(listKey, false);
		}
	
		clearList("FRANK_RECENT_OPEN_REPORTS_LIST", false);
		clearList("FRANK_RECENT_REPORT_HOLDERS_LIST", false);
	
		// save preferences just once
		AnalyzerPreferences.saveAndRefresh(true);
	}
	
	/**
	 * Clears the given recent list.
	 * 
	 * @param listName
	 */
	public void clearList(final String listName, final boolean save) {

		// Reads through getRecentList rather than the filtered getter, then writes back the
		// emptied list under the same name.
		final List<String> recentList = AnalyzerPreferences.getRecentList(listName);  
		
		if (recentList == null) {
			return;
		}
				
		recentList.clear();
		AnalyzerPreferences.saveRecentList(listName, recentList);
		
		if (save) {
			AnalyzerPreferences.saveAndRefresh(true);
		}
	}
	
	/**
	 * Because lists are stored newest first, this returns the most recent entry, including hidden
	 * ones, or null when the list is empty.
	 */
	public String firstItem(final String recentKey) {

		final List<String> list = AnalyzerPreferences.getRecentListIncludingHidden(recentKey);
		
		if (CollectionUtils.isNotEmpty(list)) {
			return list.iterator().next();
		} else {
			return null;
		}
	}
	
	public List<String> getRecentDirectories() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_DIRECTORIES_LIST");
	}
	
	public List<String> getRecentCompileSummaries() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_COMPILE_SUMMARIES_LIST");
	}
	
	public List<String> getRecentAieCompileSummaries() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST");
	}

	/**
	 * Picks a starting path for an open action. Every candidate is read up front; the action
	 * chooses one, and report and file actions are matched by the suffix of their key name. If
	 * that choice is blank, the fallback chain takes the first non-blank summary, binary
	 * container, report, last directory or current directory. For example, OPEN_LINK_SUMMARY with
	 * an empty link list but a compile summary returns that compile summary. actionId must be
	 * non-null once the equality checks fail, because getKeyName is called on it.
	 */
	public String getLastPathFor(final ActionId actionId) {

		String r = null;
	
		final String currentDirectory = AnalyzerPreferences.getPreferenceValue("FRANK_CURRENT_DIRECTORY", null);
		final String lastFileOpen = AnalyzerPreferences.getPreferenceValue("FRANK_LAST_DIRECTORY_OPEN", null);
		final String lastSummaryOpen = AnalyzerPreferences.getPreferenceValue("FRANK_LAST_SUMMARY_OPEN", null);
		
		final String recentDirectory = firstItem("FRANK_RECENT_DIRECTORIES_LIST");
		final String recentCompileSummary = firstItem("FRANK_RECENT_COMPILE_SUMMARIES_LIST");
		final String recentAieCompileSummary = firstItem("FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST");
		final String recentLinkSummary = firstItem("FRANK_RECENT_LINK_SUMMARIES_LIST");
		final String recentPackageSummary = firstItem("FRANK_RECENT_PACKAGE_SUMMARIES_LIST");
		final String recentRunSummary = firstItem("FRANK_RECENT_RUN_SUMMARIES_LIST");
		final String recentAieRunSummary = firstItem("FRANK_RECENT_AIE_RUN_SUMMARIES_LIST");
		final String recentFlexmlcompSummary = firstItem("FRANK_RECENT_FLEXML_LIST");
		final String recentXclbin = firstItem("FRANK_RECENT_XCLBINS_LIST");
		final String recentReport = firstItem("FRANK_RECENT_REPORTS_LIST");
		final String recentFile = firstItem("FRANK_RECENT_FILES_LIST");
		
		if (actionId == ActionId.OPEN_DIRECTORY) {
			// For directories, the saved last-open directory preference wins over the head of the
			// recent-directories list.
			r = StringUtils2.hasText(lastFileOpen) ? lastFileOpen : recentDirectory;
		} else if (actionId == ActionId.OPEN_SUMMARY) {
			r = lastSummaryOpen;
		} else if (actionId == ActionId.OPEN_COMPILE_SUMMARY) {
			r = recentCompileSummary;
		} else if (actionId == ActionId.OPEN_AIE_COMPILE_SUMMARY) {
			r = recentAieCompileSummary;
		} else if (actionId == ActionId.OPEN_LINK_SUMMARY) {
			r = recentLinkSummary;
		} else if (actionId == ActionId.OPEN_PACKAGE_SUMMARY) {
			r = recentPackageSummary;
		} else if (actionId == ActionId.OPEN_RUN_SUMMARY) {
			r = recentRunSummary;
		} else if (actionId == ActionId.OPEN_AIE_RUN_SUMMARY) {
			r = recentAieRunSummary;
		} else if (actionId == ActionId.OPEN_FLEXML_SUMMARY) {
			r = recentFlexmlcompSummary;
		} else if (actionId == ActionId.OPEN_BINARY_CONTAINER) {
			r = recentXclbin;
		} else if (actionId.getKeyName().endsWith("REPORT")) {
			r = recentReport;
		} else if (actionId.getKeyName().endsWith("FILE")) {
			r = recentFile;
		} 
		
		// The last summary, the recent directory and the recent file are not part of this chain,
		// so they are used only when their own action selects them.
		if (!StringUtils2.hasText(r)) {
			// fall back to whatever recent path is available
			if (StringUtils2.hasText(recentCompileSummary)) {
				r = recentCompileSummary;
			} else if (StringUtils2.hasText(recentAieCompileSummary)) {
				r = recentAieCompileSummary;
			} else if (StringUtils2.hasText(recentAieRunSummary)) {
				r = recentAieRunSummary;
			} else if (StringUtils2.hasText(recentFlexmlcompSummary)) {
				r = recentFlexmlcompSummary;
			} else if (StringUtils2.hasText(recentLinkSummary)) {
				r = recentLinkSummary;
			} else if (StringUtils2.hasText(recentPackageSummary)) {
				r = recentPackageSummary;
			} else if (StringUtils2.hasText(recentRunSummary)) {
				r = recentRunSummary;
			} else if (StringUtils2.hasText(recentXclbin)) {
				r = recentXclbin;
			} else if (StringUtils2.hasText(recentReport)) {
				r = recentReport;
			}
			else if (StringUtils2.hasText(lastFileOpen)) {
				r = lastFileOpen;
			} else if (StringUtils2.hasText(currentDirectory)) {
				r = currentDirectory;
			}
		}
			
		// Normalization keeps null when nothing was found, so callers can receive null.
		r = FileUtils3.normalizePathOrNull(r);
		
		return r;
	}
	
	public List<String> getRecentLinkSummaries() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_LINK_SUMMARIES_LIST");
	}
	
	public List<String> getRecentPackageSummaries() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_PACKAGE_SUMMARIES_LIST");
	}
	
	/**
	 * Concatenates the lists in a fixed order without deduplication. The initial capacity is only
	 * a sizing hint and the list grows as needed. The package-summaries list is not included.
	 */
	public List<String> getAllRecentSummaries() {

		// best estimate of number of lists being concatenated
		final List<String> allRecentSummaries = new ArrayList<String>(5);
		
		allRecentSummaries.addAll(getRecentCompileSummaries());
		allRecentSummaries.addAll(getRecentAieCompileSummaries());
		allRecentSummaries.addAll(getRecentLinkSummaries());
		allRecentSummaries.addAll(getRecentRunSummaries());
		allRecentSummaries.addAll(getRecentAieRunSummaries());
		allRecentSummaries.addAll(getRecentFlexmlSummaries());
		allRecentSummaries.addAll(getRecentXclbins());
		
		return allRecentSummaries;
	}
	
	public List<String> getRecentReports() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_REPORTS_LIST");
	}
	
	public List<String> getRecentFiles() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_FILES_LIST");
	}

	public List<String> getRecentRunSummaries() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_RUN_SUMMARIES_LIST");
	}
	
	public List<String> getRecentAieRunSummaries() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_AIE_RUN_SUMMARIES_LIST");
	}
	
	public List<String> getRecentXclbins() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_XCLBINS_LIST");
	}
	
	public List<String> getRecentFlexmlSummaries() {
		return AnalyzerPreferences.getRecentListIncludingHidden("FRANK_RECENT_FLEXML_LIST");
	}

	/**
	 * Stops at the first key in RECENT_LIST_KEYS that has items, counting hidden entries.
	 */
	public boolean hasAnyRecent() {
		
		for (final String recentList : AnalyzerPreferences.RECENT_LIST_KEYS) {
			if (hasItems(recentList)) {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean hasItems(final String recentListKey) {
		
		final List<String> recentList = AnalyzerPreferences.getRecentListIncludingHidden(recentListKey);
		
		return CollectionUtils.isNotEmpty(recentList);
	}
	
	/**
	 * @returns	true if the restore-last-session preference is enabled (default true)
	 */
	public boolean shouldRestoreLastSession() {
		
		return AnalyzerPreferences.isPreferenceEnabled("FRANK_RESTORE_LAST_SESSION_ON_STARTUP_PREFERENCE", true);
	}

	/**
	 * Refreshes the active items of the command host
	 */
	@SuppressWarnings("unused")
	public void refreshActiveSummary(final SummaryNode item, final boolean isEnable, final boolean save) {
		
		// The command host may not exist yet, for example early in startup; in that case only the
		// optional save runs.
		if (ReportActions.getCommandHost() != null) {
			ReportActions.getCommandHost().refreshActiveItems();
		}
		
		if (save) {
			AnalyzerPreferences.saveAndRefresh(true);
		}
	}
	
	/**
	 * Refreshes the active items of the command host
	 */
	@SuppressWarnings("unused")
	public void refreshActiveXclbin(final BinaryContainer2 item, final boolean isEnable, final boolean save) {
		
		if (ReportActions.getCommandHost() != null) {
			ReportActions.getCommandHost().refreshActiveItems();
		}
		
		if (save) {
			AnalyzerPreferences.saveAndRefresh(true);
		}
	}
	
	/**
	 * Unloaded reports that are not file based are skipped. The path tried first is the preferred
	 * path, then the report path, then the first source path; that last step needs at least one
	 * source path, or iterator().next() throws.
	 */
	public void addRecentReport(final ReportBase report, final boolean updateRecentList, final boolean updateOpenDialogs, final boolean save) {

		if (!(report.isLoaded() || report.isFileBased())) {
			return;
		}
	
		final String recentPath = 
			StringUtils2.hasText(report.getPreferredPath()) ? report.getPreferredPath()
				: StringUtils2.hasText(report.getPath()) ? report.getPath()
					: report.getSourcePaths().iterator().next();

		addRecentPath("FRANK_RECENT_REPORTS_LIST", recentPath, updateRecentList, updateOpenDialogs, save);
	}
	
	/**
	 * Uses the same path choice as addRecentReport but stores into the files list, which has no
	 * RecentListType constant.
	 */
	public void addRecentFile(final ReportBase report, final boolean updateRecentList, final boolean updateOpenDialogs, final boolean save) {

		if (!(report.isLoaded() || report.isFileBased())) {
			return;
		}
	
		final String recentPath = 
			StringUtils2.hasText(report.getPreferredPath()) ? report.getPreferredPath()
				: StringUtils2.hasText(report.getPath()) ? report.getPath()
					: report.getSourcePaths().iterator().next();

		addRecentPath("FRANK_RECENT_FILES_LIST", recentPath, updateRecentList, updateOpenDialogs, save);
	}
	
	/**
	 * Adds folders only
	 */
	public void addRecentDirectories(final String[] paths, final boolean updateRecentList, final boolean updateOpenDialogs, final boolean save) {
		
		// Only entries that exist as directories on disk are added. Each addRecentPath call saves
		// on its own when save is true, so N directories can cause N saves.
		if (!CollectionUtils.isNonEmptyArray(paths)) {
			return;
		}
		
		for (final String path : paths) {
			final File file = new File(path);
			if (file.isDirectory()) {
				addRecentPath("FRANK_RECENT_DIRECTORIES_LIST", FileUtils3.normalizeDirectory(path), updateRecentList, updateOpenDialogs, save);
			}
		}
	}
	
	/**
	 * The first predicate that holds chooses the target list, so the order of these checks decides
	 * where a summary is recorded. A summary that matches none of them is not recorded.
	 */
	public void addRecentSummary(final SummaryNode summary, final boolean updateRecentList, final boolean updateOpenDialogs, final boolean save) {
		
		if (summary == null)
			return;
		
		final String summaryPath = summary.getPath();
		
		if (!StringUtils2.hasText(summaryPath))
			return;
		
		if (summary.isPackage()) {
			addRecentPath("FRANK_RECENT_COMPILE_SUMMARIES_LIST", summaryPath, updateRecentList, updateOpenDialogs, save);
		} else if(summary.isCompileSummary()) {
			addRecentPath("FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST", summaryPath, updateRecentList, updateOpenDialogs, save);
		}else if (summary.isBuild()) {
			addRecentPath("FRANK_RECENT_LINK_SUMMARIES_LIST", summaryPath, updateRecentList, updateOpenDialogs, save);
		}else if (summary.isLink()) {
			addRecentPath("FRANK_RECENT_PACKAGE_SUMMARIES_LIST", summaryPath, updateRecentList, updateOpenDialogs, save);
		}else if (summary.isRunSummary()) {
			addRecentPath("FRANK_RECENT_RUN_SUMMARIES_LIST", summaryPath, updateRecentList, updateOpenDialogs, save);
		}else if(summary.isTaskSummary()){
			addRecentPath("FRANK_RECENT_AIE_RUN_SUMMARIES_LIST", summaryPath, updateRecentList, updateOpenDialogs, save);
		}else if(summary.isAieCompile()){
			addRecentPath("FRANK_RECENT_FLEXML_LIST", summaryPath, updateRecentList, updateOpenDialogs, save);
		}
	}
	
	/**
	 * xclbin must be non-null; a blank path is then ignored inside addRecentPath.
	 */
	public void addRecentXclbin(final BinaryContainer2 xclbin, final boolean updateRecentList, final boolean updateOpenDialogs, final boolean save) {
		addRecentPath("FRANK_RECENT_XCLBINS_LIST", xclbin.getPath(), updateRecentList, updateOpenDialogs, save);
	}
	
	/**
	 * Reopens the holder paths saved by saveOpenHolders. It does nothing when the preference is
	 * off or no holders were saved. Debug is turned on before branching; one holder is opened
	 * directly on the event thread, and more than one goes through a SequentialFileOpener.
	 */
	public void restoreLastSession() {
		
		if (!AnalyzerPreferences.isPreferenceEnabled("FRANK_RESTORE_LAST_SESSION_ON_STARTUP_PREFERENCE", true)) {
			return;
		}
		
		final List<String> recentHolderPaths = ReportActions.getRecentReportHolders();

		if (!CollectionUtils.isNotEmpty(recentHolderPaths)) {
			return;
		}
		
		ReportActions.setDebugEnabled(true);

		if (recentHolderPaths.size() == 1) {
			// a single holder is opened directly instead of through a sequential opener
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// trigger creation of dummy project if necessary.
					ReportActions.ensureDummyProject();

					// use MessageFilter to skip messages about compile summaries that are already open
					final MessageFilter messageFilter = message -> "compile_summary_already_open".equals(message.getId());

					ReportActions.openFiles(recentHolderPaths, false, messageFilter);
										
					// Return to normal
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							ReportActions.setDebugEnabled(false);
						}
					});
				}
			});
			
		} else {					
			// The same text is used for the title, and with "..." appended for the message; no
			// reference to the opener is kept.
			new SequentialFileOpener(recentHolderPaths, RESTORING_PREVIOUS_SESSION_TITLE, RESTORING_PREVIOUS_SESSION_TITLE + "...") {
				@Override
				public void cleanup() {
					super.cleanup();
				}
			};
		}
	}
	
	/** Reopens the previously open reports of a summary */
	public void reopenSummary(SummaryNode summary) {
		// summaries under an excluded path are not reopened
		if (isExcluded(summary.getPath()))
			return;

		List<ReportBase> allReports = ReportHelper.getProjectReports(summary, false);	
		restoreOpenReports(allReports);
	}
	
	/** Reopens the previously open reports of an xclbin */
	public void reopenXclbin(BinaryContainer2 xclbin) {
		if (isExcluded(xclbin.getPath()))
			return;
		
		restoreOpenReports(ReportHelper.getReportsOf(xclbin, false));
	}
	
	/**
	 * Stores three things for the next start: the active run's file path, or "" when there is
	 * none; the holder paths from ReportHelper.getFileList; and each open report's storage key.
	 * restoreLastSession reads the holder list, and restoreOpenReports matches the report keys.
	 */
	public void saveOpenHolders() {

		// ignore if currently using search paths
		if (ReportActions.hasSearchPaths()) {
			return;
		}
		
		final FileItem fileItem = ReportActions.findActiveRun();

		if (fileItem != null && fileItem.getFile() != null) {
			AnalyzerPreferences.setPreferenceValue("FRANK_LAST_REPORTS_HOLDER_ACTIVE", fileItem.getFile().getPath());
		} else {
			AnalyzerPreferences.setPreferenceValue("FRANK_LAST_REPORTS_HOLDER_ACTIVE","");
		}
		
		final List<FileItem> fileList = ReportHelper.getFileList();
		final List<String> holderPaths = new ArrayList<String>();
		for (FileItem summary : fileList) {	
			holderPaths.add(summary.getPath());
		}
		AnalyzerPreferences.saveRecentList("FRANK_RECENT_REPORT_HOLDERS_LIST", holderPaths);
		
		final List<ReportBase> openReports = ReportHelper.getAllOpenReports(false);
		final List<String> reportPaths = new ArrayList<String>();
		for (final ReportBase report : openReports) {
			// Uses the same getStorageKey(false, false) form that restoreOpenReports compares
			// against, so a saved key matches its report on restore.
			reportPaths.add(report.getStorageKey(false, false));
		}
		AnalyzerPreferences.saveRecentList("FRANK_RECENT_OPEN_REPORTS_LIST", reportPaths);
		
		final boolean saveNow = false;
		AnalyzerPreferences.saveAndRefresh(saveNow);
	}
	
	///////////////////////////////////////////////////////////////////////////
	////////////////////// PRIVATE METHODS BELOW
	
	/**
	 * Rebuilds the recent menus of every list, as after the preferences changed.
	 */
	public void refreshRecentMenus() {
		// Only lists with a RecentListType constant are rebuilt; the files, open-reports and
		// report-holders menus are not touched here.
		for (RecentListType type : RecentListType.values()) {
			notifyListChanged(type.getKey());
		}
	}

	private void notifyListChanged(final String listKey) {
		
		// This is a no-op while ReportActions has no command host, so list changes made before the
		// UI exists need a later refresh to appear.
		if (ReportActions.getCommandHost() == null) {
			return;
		}
		
		ReportActions.getCommandHost().updateRecentList(listKey);
	}
	
	/**
	 * Trims every recent list to the summary limit, then rebuilds the menus of the summary lists
	 * and the directory list.
	 */
	private void applySummaryLimits() {
		
		AnalyzerPreferences.getPreferences().limitAllRecentLists(AnalyzerPreferences.getMaxRecentSummariesCount());
		
		notifyListChanged("FRANK_RECENT_COMPILE_SUMMARIES_LIST");
		notifyListChanged("FRANK_RECENT_LINK_SUMMARIES_LIST");
		notifyListChanged("FRANK_RECENT_PACKAGE_SUMMARIES_LIST");
		notifyListChanged("FRANK_RECENT_RUN_SUMMARIES_LIST");
		notifyListChanged("FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST");
		notifyListChanged("FRANK_RECENT_AIE_RUN_SUMMARIES_LIST");
		notifyListChanged("FRANK_RECENT_FLEXML_LIST");
		notifyListChanged("FRANK_RECENT_DIRECTORIES_LIST");
	}
	
	/**
	 * Removes a path from the given recent list.
	 * @param listName
	 * @param textPath
	 */
	private List<String> removeFromList(final String listName, final String textPath, final boolean update, final boolean save) {

		final List<String> list = AnalyzerPreferences.getRecentPathsFiltered(listName, true);
		
		if (list == null) {
			return list;
		}
		
		list.remove(textPath);

		AnalyzerPreferences.saveRecentList(listName, list);
			
		if (save) {
			AnalyzerPreferences.saveAndRefresh(true);
		}
		
		if (update) {
			notifyListChanged(listName);
		}
		
		return list;
	}
	
	/**
	 * Stops following the preference changes of the recent-list limits.
	 */
	public void cleanup() {
		// Nulling the field makes a second call a no-op.
		if (preferenceListener != null) {
			AnalyzerPreferences.getPreferences().removeListener(preferenceListener);
			preferenceListener = null;
		}
	}

	/**
	 * Empties the recent lists held in the preferences, without saving them.
	 */
	public void clear() {
		for (final String listKey : AnalyzerPreferences.RECENT_LIST_KEYS) {
			clearList(listKey, false);
		}
		clearList("FRANK_RECENT_OPEN_REPORTS_LIST", false);
		clearList("FRANK_RECENT_REPORT_HOLDERS_LIST", false);
	}

	/**
	 * Kept so cleanup can remove the exact instance that was registered; it is null once cleanup
	 * has run.
	 */
	private GuiEventListener preferenceListener;

	private void registerPreferenceListener() {
		
		// listen for changes to limits on number of Recent items to show per category.
		AnalyzerPreferences.getPreferences().addListener(preferenceListener = new GuiEventListener() {
			@Override
			public void handleGuiEvent(GuiEvent event) {
				
				final int eventType = event.getType();
				
				// 245: preference change event
				if ((eventType == 245)) {
			
					// Assumes the event object of this type is the preference name as a non-null
					// String; anything else would fail the cast or the equals call.
					final String itemName = (String)event.getObject();
					
					if (itemName.equals("FRANK_MAX_NUMBER_OF_RECENT_SUMMARIES_COUNT_PREFERENCE")) {						
						applySummaryLimits();
					} else if (itemName.equals("FRANK_MAX_NUMBER_OF_RECENT_XCLBINS_COUNT_PREFERENCE")) {
						onXclbinCountChanged();
					} else if (itemName.equals("FRANK_MAX_NUMBER_OF_RECENT_REPORTS_COUNT_PREFERENCE")) {
						// The reports count preference also limits the files list, since both use
						// getMaxRecentReportsCount.
						onReportCountChanged();
						onFileCountChanged();
					} else if (itemName.equals("FRANK_MAX_NUMBER_OF_RECENT_DIRECTORIES_COUNT_PREFERENCE")) {
						onDirectoryCountChanged();
					}
				}
			}
		});
	}
	
	/**
	 * Each path is lowercased and then searched for each prefix anywhere in it, not only at the
	 * start, so a prefix matches only if it is lowercase itself. For example, a prefix "abc"
	 * matches "/x/ABC/y". path must be non-null.
	 */
	private boolean isExcluded(final String path) {

		for (final String excludePath : AnalyzerConstants.REGRESSION_PATH_PREFIXES) {
			if (path.toLowerCase().contains(excludePath)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Keeps the reports whose storage key appears in the saved open-reports list; the break adds
	 * each report at most once. For example, reports [A, B, C] with saved keys [key of B, an
	 * unknown key] gives [B]. After a 1000 ms timer, the background restore is queued on the event
	 * thread.
	 */
	@SuppressWarnings("unused")
	private void restoreOpenReports(final List<ReportBase> reports) {
		
		if (!CollectionUtils.isNotEmpty(reports)) {
			return;
		}
		
		final List<String> recentOpenList = AnalyzerPreferences.getRecentPathsFiltered("FRANK_RECENT_OPEN_REPORTS_LIST", true);
		
		if (!CollectionUtils.isNotEmpty(recentOpenList)) {
			return;
		}
		
		final List<ReportBase> open = new ArrayList<ReportBase>();
		
		for (final ReportBase report : reports) {
			for (final String openName : recentOpenList) {
				if (report.getStorageKey(false, false).equals(openName)) {
					open.add(report);
					break;
				}
			}
		}
		
		if (!CollectionUtils.isNotEmpty(open)) {
			return;
		}
		
		final int delayInMilliseconds = 1 * 1000;
		
		new ActionTimer(delayInMilliseconds, true, false, "Restore Recent Reports Timer") {
			
			@Override
			public void timerActionPerformed() {
	
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						ReportHelper.runInBackground(open, "Restore Reports", "Restoring reports...", true, null);
					}
				};
				
				SwingUtilities.invokeLater(runnable);
			}	
		};
	}

	/**
	 * This only rebuilds the menu; the stored list is not trimmed here.
	 */
	private void onDirectoryCountChanged() {
		notifyListChanged("FRANK_RECENT_DIRECTORIES_LIST");
	}

	private void onReportCountChanged() {

		AnalyzerPreferences.getPreferences().limitRecentReports(AnalyzerPreferences.getMaxRecentReportsCount());
		
		notifyListChanged("FRANK_RECENT_REPORTS_LIST");
	}
	
	private void onFileCountChanged() {

		AnalyzerPreferences.getPreferences().limitRecentFiles(AnalyzerPreferences.getMaxRecentReportsCount());
	
		notifyListChanged("FRANK_RECENT_FILES_LIST");
	}

	private void onXclbinCountChanged() {
		
		AnalyzerPreferences.getPreferences().limitRecentXclbins(AnalyzerPreferences.getMaxRecentXclbinsCount());
		
		// update list
		notifyListChanged("FRANK_RECENT_XCLBINS_LIST");
	}
}

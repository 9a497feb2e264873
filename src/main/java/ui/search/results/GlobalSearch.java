/*
 * Runs a global text search over a shared, ordered list of search providers (reports and folders)
 * and returns SearchGroup results sorted by folder and report title. It also loads reports so they
 * can join that list: loading either goes through the Swing event queue or runs in background
 * incognito threads tracked in runningReports. A successful load moves the report to the end of
 * the list through promoteProvider, and detachReport interrupts its thread, clears its entries and
 * removes it. One timer waits for the loading threads to finish and then clears the pending flag,
 * and another refreshes the results popup after changes.
 */
package ui.search.results;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import ui.report.actions.AnalyzerConstants;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.globalsearch.GlobalSearchResults;
import ui.waveform.report.ReportBase;
import ui.c.j.e.entry.Entry;
import ui.c.j.e.entry.EntryCollection;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.panel.ValueProvider2;
import ui.c.j.e.report.ReportKind;
import ui.frmwork.TextHolder;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentFinder;
import ui.utils.timer.ActionTimer;

public class GlobalSearch {
	
		
	/**
	 * Searched in list order. Copy-on-write, so a search loop sees a snapshot while providers are
	 * promoted or removed from the event thread or timer callbacks.
	 */
	private final static List<SearchProvider> providers = new CopyOnWriteArrayList<SearchProvider>();
	/**
	 * Only cleanup sets this, to true. Most public methods return early or return empty results
	 * once it is set.
	 */
	private static boolean disposed;

	
	/**
	 * Pairs each report with the thread loading it incognito. Pairs are added in openFolders and
	 * are only removed all at once by clear, in cleanup and in the exception timer.
	 */
	private static CopyOnWriteArrayList<Pair2<ReportBase, Thread>> runningReports = new CopyOnWriteArrayList<>();
	/**
	 * Created by openFolders. Its action stops itself once no tracked thread is alive.
	 */
	private static ActionTimer ignoreExceptionTimer;
	private static ActionTimer updateTimer;
	
	/**
	 * While this is null, restartUpdateTimer does nothing and isPopupVisible returns false.
	 */
	public static GlobalSearchResults popup;

	
	/**
	 * Puts the text at the head of the stored history, removes duplicates and drops one tail item
	 * when over the limit. With a limit of 10 and 10 distinct stored searches, a new search makes
	 * 11 and the oldest is dropped.
	 */
	public static void addRecentSearch(String text, boolean save) {
		if (disposed) return;
		if (!StringUtils2.isNotBlank(text)) return;
		List<String> history = getRecentSearches();
		if (history == null) return;
		history.add(0, text);
		
		List<String> cleaned = CollectionUtils.removeDuplicates(history, false);
		if (cleaned.size() > AnalyzerConstants.DEFAULT_MAX_HISTORY) {
			cleaned.remove(cleaned.size()-1);
		}		
		AnalyzerPreferences.saveRecentList("FRANK_GLOBAL_SEARCH_RECENT_LIST", cleaned);

		// Without save the list is only stored through saveRecentList; with it, preferences are
		// also persisted and refreshed.
		if (save) {
			AnalyzerPreferences.saveAndRefresh(true);
		}
	}
	
	/**
	 * Sets disposed first, so the update timer's action, which checks the flag, does nothing if it
	 * fires afterwards.
	 */
	public static void cleanup() {
		disposed = true;
		if (ignoreExceptionTimer != null) {
			ignoreExceptionTimer.stop();
			ignoreExceptionTimer = null;			
		}
		if (updateTimer != null) {
			updateTimer.stop();
			updateTimer = null;			
		}
		stopThreads();		
		runningReports.clear();		
	}
	

	/**
	 * Only interrupts the threads; the pairs stay in runningReports. Also empties providers, so
	 * search finds no groups until reports are promoted again.
	 */
	public static void stopThreads() {

		for (Pair2<ReportBase, Thread> pair : runningReports) {
			ToolUtils.interruptThread(pair.getSecond());
		}
		providers.clear();
		
	}
	

	/**
	 * First asks each provider for entries, skipping log reports when they are excluded and closed
	 * reports when only open ones are wanted. Then it adds entry-less groups for visible reports
	 * whose content matches but that gave no entries as providers. Finally it sorts the groups.
	 */
	public static List<SearchGroup> search(String text, boolean onlyMatchWords) {
		if (disposed || !StringUtils2.isNotBlank(text)) {
			return new ArrayList<SearchGroup>();
		}		

		List<SearchGroup> groups = new ArrayList<SearchGroup>();
		
		// With no providers the method returns before the second pass, even if some report's
		// content would match.
		if (!CollectionUtils.isNotEmpty(providers)) {
			return groups;
		}
		
		// Preferences are read once, so every provider uses the same flags. Word matching comes
		// from the parameter, not from a preference.
		boolean matchCase = GlobalSearch.isMatchCase();
		boolean matchRegex = GlobalSearch.isMatchRegex();
		
		List<ReportBase> searchedReports = new ArrayList<>();
		for (SearchProvider provider : providers) {
			ReportBase report = null;
			FileItem folder = null;
			// A provider that is neither a report nor a folder is never filtered out, and it is
			// grouped as a non-file search.
			if (provider instanceof ReportBase) {
				report = (ReportBase) provider;
			} else if (provider instanceof FileItem) {
				folder = (FileItem) provider;
			}
			if ((!GlobalSearch.isIncludeLogReports() && report != null && report.getReportKind() == ReportKind.LOG_REPORT)
				|| (GlobalSearch.isOnlyOpenReports() && report != null && !report.isOpen())) {
				continue;
			}
			List<Entry> entries = provider.search(text, matchCase, onlyMatchWords, matchRegex);
			if (CollectionUtils.isNotEmpty(entries)) {
				if (report != null) {
					// Recorded so the second pass does not add a duplicate empty group for this
					// report.
					searchedReports.add(report);
				}
				// The third argument marks folder groups as file searches, which
				// SearchGroup.getFiles needs.
				groups.add(new SearchGroup(provider, entries, folder != null));
			}
		}
		
		/* Search reports that are not on the search list. */

		List<ReportBase> reports = ReportHelper.getAllReports(true);
		for (ReportBase report : reports) {
			if (GlobalSearch.isOnlyOpenReports() && !report.isOpen()) continue; 				
			if (ReportHelper.matchesContent(report, text, matchCase, onlyMatchWords, matchRegex)) {
				// Hidden reports are excluded only in this second pass.
				if (!report.isHidden() && !searchedReports.contains(report)) {					
					groups.add(new SearchGroup(report, new ArrayList<Entry>()));					
				}
			}
		}
		
		/* Sort by report folder title and report title. */
				
		if (CollectionUtils.isNotEmpty(groups)) {
			// Groups without a folder fall back to their report's own FileItem. Groups in
			// different folders are ordered by folder title, and within the same folder by report
			// title. For example, report B in folder X sorts before report A in folder Y.
			Collections.sort(groups, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					SearchGroup group1 = (SearchGroup) o1;
					SearchGroup group2 = (SearchGroup) o2;
					ReportBase report1 = group1.asReport();
					ReportBase report2 = group2.asReport();
					FileItem folder1 = group1.asFolder();
					FileItem folder2 = group2.asFolder();
					if (folder1 == null && report1 != null) {
						folder1 = report1.getFileItem();
					}
					if (folder2 == null && report2 != null) {
						folder2 = report2.getFileItem();
					}
					// When either side has no folder but both are reports, titles decide: reports
					// b and a with no folder give a before b.
					if ((folder1 == null || folder2 == null) && report1 != null && report2 != null) {
						return report1.getTitle().compareTo(report2.getTitle());
					} else if (folder1 != null && folder1.equals(folder2)) {
						if (report1 != null && report2 != null) {
							return report1.getTitle().compareTo(report2.getTitle());
						}
						return 0;
					} else if (folder1 != null && folder2 != null) {
						return folder1.getTitle().compareTo(folder2.getTitle());
					}
					// For example, a folder group with no report against a report with no folder
					// compares as equal.
					return 0;
				}
			});
		}
		
		return groups;
	}
	

	/**
	 * Before matching, removes a trailing parenthesised part from displayed text that ends with
	 * ")" and contains "match". "foo bar (3 matches)" has its last '(' at 8, so it becomes "foo
	 * bar". A '(' at index 0 or 1 leaves the text unchanged.
	 */
	public static List<Pair2<Integer, Integer>> findInText(String text, String pattern, boolean matchCase, boolean onlyMatchWords, boolean regex) {
		if (disposed) return new ArrayList<Pair2<Integer, Integer>>();
		/* Strip (xx matches) last part. */
		if (StringUtils2.isNotBlank(text) && text.endsWith(")") && text.contains("match")) {			
			int i = text.lastIndexOf('(');
			if (i > 1) {
				text = text.substring(0, i).trim();
			}
		}		
		return StringUtils2.findMatches(text, pattern, matchCase, onlyMatchWords, regex);
	}

	
	/**
	 * Sums the key counts of each group's entries rather than the number of entries. groups must
	 * be non-null.
	 */
	public static int countMatches(List<SearchGroup> groups) {
		if (disposed) return 0;
		int count = 0;
		for (SearchGroup group : groups) {
			count += group.countEntries();
		}
		return count;
	}
	

	/**
	 * Uses the same preferences key that addRecentSearch writes to.
	 */
	public static List<String> getRecentSearches() {
		return AnalyzerPreferences.getRecentList("FRANK_GLOBAL_SEARCH_RECENT_LIST");
	}


	/**
	 * Gathers the text lines of every TextHolder under the report's container, in the order
	 * collectDescendants returns them. Returns an empty list when disposed, when the report is
	 * null or when it has no content.
	 */
	public static List<String> collectReportText(ReportBase report) {
		if (disposed) return new ArrayList<String>();
		List<String> result = new ArrayList<String>();
		if (report == null || !report.hasContent()) return result;
		List<Component> components = new ArrayList<Component>(5);
		ComponentFinder.collectDescendants(report.getContainer(), components);
		if (!CollectionUtils.isNotEmpty(components)) return result;
		for (Component component : components) {
			if (component instanceof TextHolder) {
				List<String> list = ((TextHolder)component).getTextAsList();
				if (CollectionUtils.isNotEmpty(list)) {
					result.addAll(list);
				}
			}
		}		
		return result;
	}

	public static boolean isDisposed() {
		return disposed;
	}
	
	/**
	 * Each getter reads a named flag with the given fallback. Match case, regex, whole words and
	 * only-open default to off, while including log reports and pinning the popup default to on.
	 */
	public static boolean isMatchCase() {
		return AnalyzerPreferences.isPreferenceEnabled("FRANK_GLOBAL_SEARCH_MATCH_CASE_PREFERENCE", false);
	}
	
	public static boolean isIncludeLogReports() {
		return AnalyzerPreferences.isPreferenceEnabled("FRANK_GLOBAL_SEARCH_MATCH_INCLUDE_LOG_REPORTS_PREFERENCE", true);
	}

	public static boolean isOnlyOpenReports() {
		return AnalyzerPreferences.isPreferenceEnabled("FRANK_GLOBAL_SEARCH_MATCH_ONLY_OPEN_REPORTS_PREFERENCE", false);
	}

	public static boolean isMatchRegex() {
		return AnalyzerPreferences.isPreferenceEnabled("FRANK_GLOBAL_SEARCH_MATCH_REGEX_PREFERENCE", false);
	}

	public static boolean isMatchWords() {
		return AnalyzerPreferences.isPreferenceEnabled("FRANK_GLOBAL_SEARCH_MATCH_WORDS_PREFERENCE", false);
	}

	public static boolean isPinResultsPopup() {
		return AnalyzerPreferences.isPreferenceEnabled("FRANK_GLOBAL_SEARCH_PIN_RESULTS_POPUP_PREFERENCE", true);
	}


	/**
	 * A finished thread stays in the list but no longer counts as running.
	 */
	public static boolean isReportRunning(ReportBase report) {
		for (Pair2<ReportBase, Thread> pair : runningReports) {
			if (pair.getFirst().equals(report) && pair.getSecond().isAlive()) {
				return true;
			}
		}
		return false;
	}
	

	/**
	 * Uses the same blocking states as isSearchBlocked, but adds live loading threads in place of
	 * the disposed flag.
	 */
	public static boolean isBusy() {
		return hasRunningThreads() || ReportActions.isReadOnly() || ReportActions.isGuiActive() || ReportActions.isDebugEnabled();
	}
	
	public static boolean hasRunningThreads() {		
		for (Pair2<ReportBase, Thread> pair : runningReports) {
			if (pair.getSecond().isAlive()) {
				return true;
			}
		}			
		return false;
	}


	public static boolean isPopupVisible() {
		return popup != null && popup.isVisible();
	}
	
	/** Detaches report and restarts the update timer. */
	
	public static void refreshReport(ReportBase report) {
		// Detaching removes the report's entries and provider, so the timed refresh searches again
		// without them.
		if (disposed || report == null) return;
		detachReport(report);
		restartUpdateTimer();
	}
	

	/** Remove reports from global search. */
	
	public static void detachFolder(FileItem folder) {		
		// When the folder has no reports this returns before removing the folder's provider or
		// restarting the timer.
		if (disposed) return;
		if (folder == null) return;
		List<ReportBase> reports = ReportHelper.getReports(folder);
		if (!CollectionUtils.isNotEmpty(reports)) return;
		for (ReportBase report : reports) {
			detachReport(report);
		}
		if (folder instanceof SearchProvider) {
			removeProvider((SearchProvider)folder);
		}
		restartUpdateTimer();
	}	
	

	/** Remove reports from global search and open. */
	
	public static void openFolderReports(FileItem folder) {		
		// Unlike detachFolder, this also checks the blocking states. openFolders then reloads the
		// detached reports and promotes them again.
		if (disposed) return;
		if (folder == null) return;
		if (ReportActions.isReadOnly() || ReportActions.isGuiActive() || ReportActions.isDebugEnabled()) return;	
		List<ReportBase> reports = ReportHelper.getReports(folder);
		for (ReportBase report : reports) {
			detachReport(report);
		}
		if (folder instanceof SearchProvider) {
			removeProvider((SearchProvider)folder);
		}
		openFolders(Arrays.asList(new FileItem[]{folder}));
	}	
	

	public static void showReport(ReportBase report) {
		if (disposed || report == null) return;
		showReportInPopup(report);
	}
	

	public static void openReport(ReportBase report) {
		openReportInternal(report, true, false);
	}
	

	/**
	 * Loads the report if needed, then moves it to the end of the provider list. If loading
	 * throws, nothing is promoted, and the stack trace is printed only when licensed and the
	 * report is not disposed. With async the work is queued on the event thread; update also
	 * restarts the refresh timer.
	 */
	public static void openReportInternal(final ReportBase report, boolean async, final boolean update) {
				
		if (disposed) return;
		if (report == null || report.isDisposed()) return;		
		if (ReportActions.isReadOnly()) return;				
		if (!report.isAvailable()) return;

		if (async) {		
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					try {
						if (!report.isLoaded()) {
							report.load();
						}
					} catch (Exception e) {
						if (!AppEnvironment.isLicensed() || report.isDisposed()) return;							
						e.printStackTrace();
						return;
					}
					promoteProvider(report);
					if (update) {
						restartUpdateTimer();
					}
				}
			});
		} else {
			try {
				if (!report.isLoaded()) {
					report.load();
				}
			} catch (Exception e) {
				if (!AppEnvironment.isLicensed() || report.isDisposed()) return;					
				e.printStackTrace();
				return;
			}
			promoteProvider(report);
			if (update) {
				restartUpdateTimer();
			}
		}
		
	}
	
	
	/**
	 * More than 15 folders opens nothing. Report-backed folders are promoted when they have a
	 * selection. Loaded, cached or deferred reports open through the event queue. All other
	 * unopened reports load incognito in tracked threads, and deferred guidance reports get such
	 * threads as well. The pending flag stays set until the new timer sees every thread finished.
	 */
	public static void openFolders(List<FileItem> folders) {

		if (disposed) return;
		if (ReportActions.getSessionContext() == null) return;
		if (AppEnvironment.isStartedFromJava()) return;		
		if (!CollectionUtils.isNotEmpty(folders)) return;		
		if (isSearchBlocked()) return;
				
		// Stopped before the size check, so an earlier batch's timer can no longer clear the
		// pending flag; the field is replaced further down.
		if (ignoreExceptionTimer != null) {
			ignoreExceptionTimer.stop();
		}
		
		if (folders.size() > 15) return;
		
		ReportActions.ensureDummyProject();
		
		/* Ignore tool exceptions thrown in non EDT threads. */
		
		AppEnvironment.setPendingFlag(true);

		final List<ReportBase> postponed = new ArrayList<ReportBase>();
		
		for (FileItem folder : folders) {
			if (disposed) return;
			if (folder instanceof SearchProvider) {
				if (folder.isSupported()) {
				
					SearchProvider p = (SearchProvider)folder;
					// Requires every FileItem that is a SearchProvider to also be a
					// ValueProvider2.
					ValueProvider2 vp = (ValueProvider2)folder;
					try {
						if (!vp.hasSelection()) {
							vp.getEntries();
						}					
					} catch (Exception e) {
						// Load errors are otherwise ignored; promotion then depends only on
						// whether a selection exists.
						if (AppEnvironment.isLicensed() && !folder.isSortable()) {
							e.printStackTrace();
						}
					}
					if (vp.hasSelection()) {
						promoteProvider(p);
					}
				}
			}			
			List<ReportBase> reports = ReportHelper.getReports(folder);
			if (!CollectionUtils.isNotEmpty(reports)) continue;
			for (ReportBase report : reports) {
				if (disposed) return;
				if (report.isDisposed()) continue;
				if (!report.isAvailable()) continue;
				if (report.isOpen()) continue;
				if (report.isShowing()) continue;
				if (report.isLoaded()) {
					openReportInternal(report, true, false);
					continue;
				} else if (report.hasCache()
					&&  (report.isCacheValid() || AppEnvironment.isStartedFromJava())) {					
					openReportInternal(report, true, false);
					continue;
				} else if (report.isDeferredLoad()) {
					openReportInternal(report, true, false);
					postponed.add(report);
					continue;
				}
								
				/* Open report in "incognito" mode in thread. */
				final ReportBase incognito = report;
				// Tracked so detachReport and stopThreads can interrupt it and the timer can wait
				// for it.
				Thread ot = new Thread("Frank Open Report Incognito Thread (" + report.getDisplayName(true, true) + ")") {
					public void run() {
						try {
							incognito.loadIncognito();
						} catch (Exception e) {
							if (!AppEnvironment.isLicensed() || incognito.isDisposed()) return;							
							e.printStackTrace();
						}
					}
				};
				runningReports.add(new Pair2<ReportBase, Thread>(report, ot));
				ot.start();
				
			}
		}	
		
		/* Load deferred guidance reports in threads. */
		
		for (final ReportBase report : postponed) {
			if (disposed) return;
			if (report.isDisposed()) continue;
			ReportKind kind = report.getReportKind();
			// Only the three guidance kinds get an extra thread; other postponed reports only
			// received the async open.
			if (kind != ReportKind.KERNEL_GUIDANCE_REPORT
				&& kind != ReportKind.SYSTEM_GUIDANCE_REPORT
				&& kind != ReportKind.RUN_GUIDANCE_REPORT) {
				continue;
			}
			Thread ot = new Thread("Frank Open Report Incognito Thread (" + report.getDisplayName(true, true) + ")") {
				public void run() {
					try {
						report.loadIncognito();
					} catch (Exception e) {
						if (!AppEnvironment.isLicensed() || report.isDisposed()) return;							
						e.printStackTrace();
					}
				}
			};
			runningReports.add(new Pair2<ReportBase, Thread>(report, ot));
			ot.start();
		}
		
		/* Reinstate exception handling. */
		
		ignoreExceptionTimer = new ActionTimer(10 * 1000, true, true, "Set Ignore Non EDT Thread Exception Timer") {	
			public void timerActionPerformed() {
				for (Pair2<ReportBase, Thread> pair : runningReports) {	
					if (pair.getSecond().isAlive()) {
						return;
					}
				}
				runningReports.clear();
				stop();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						AppEnvironment.setPendingFlag(false);
					}
				});
				restartUpdateTimer();
				ignoreExceptionTimer = null;
			}			
		};
	}
	

	/**
	 * Detaches the report, then reloads it asynchronously. The refresh timer is restarted only
	 * when the popup is not visible.
	 */
	public static void showReportInPopup(final ReportBase report) {
		
		if (disposed) return;		
		if (report == null) return;		
		if (isSearchBlocked()) return;
		
		detachReport(report);
		openReportInternal(report, true, !isPopupVisible());
	}
	


	public static void setPinResultsPopup(boolean pin) {
		AnalyzerPreferences.setPreferenceEnabled("FRANK_GLOBAL_SEARCH_PIN_RESULTS_POPUP_PREFERENCE", pin);
	}


	public static boolean isSearchBlocked() {		
		return disposed || ReportActions.isReadOnly() || ReportActions.isGuiActive() || ReportActions.isDebugEnabled();
	}
	
	
	public static void detachReportSafely(ReportBase report) {
		if (isSearchBlocked()) return;
		detachReport(report);
	}
	
	
	/**
	 * Runs later on the event thread and uses the folder's item list. It neither removes the
	 * folder's provider nor restarts the timer.
	 */
	public static void detachFolderReports(FileItem folder) {
		if (isSearchBlocked()) return;
		if (folder == null) return;		
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				
				List<ReportBase> list = folder.getItemList();
				if (!CollectionUtils.isNotEmpty(list)) return;				
				for (ReportBase report : list) {					
					detachReport(report);
				}
				
			}
		});
	}

	
	public static void openReportAsync(ReportBase report) {
		if (disposed) return;
		openReportLater(report, true);
	}
		
		
	/**
	 * Detach and the synchronous open run in one event-thread task, so the old entries are gone
	 * before reloading.
	 */
	public static void openReportLater(final ReportBase report, final boolean update) {
		
		if (disposed) return;
		
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				detachReport(report);
				openReportInternal(report, false, update);
			}
		});
		
	}

	
	/**
	 * Needs a popup whose search input has text. Each call discards the previous timer, so only
	 * the latest timer can trigger the refresh.
	 */
	public synchronized static void restartUpdateTimer() {
		if (disposed) return;
		if (popup == null || !popup.getSearchInput().hasText()) return;
		if (updateTimer != null) {
			updateTimer.stop();
		}
		updateTimer = new ActionTimer(2 * 1000, true, false, "Update Search Results Timer") {
			public void timerActionPerformed() {
				// Cleared before refreshing so a later call starts a fresh timer.
				updateTimer = null;
				if (disposed) return;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						popup.refreshResults();
					}
				});				
			}
		};
	}

	
	/* Remove report and disconnect from UI. */
	
	private static void detachReport(ReportBase report) {		
		// Does nothing while hide-warnings is set. Only the first matching thread is interrupted,
		// and its pair stays in runningReports.
		if (report == null || ReportActions.isHideWarnings()) return;
		/* Interrupt the report's loading thread. */
		for (Pair2<ReportBase, Thread> pair : runningReports) {
			if (pair.getFirst().equals(report)) {	
				ToolUtils.interruptThread(pair.getSecond());
				break;
			}
		}
		report.setEntryCollection((EntryCollection)null);
		removeProvider(report);		
	}


	/**
	 * Removing then adding moves an existing provider to the end without duplicating it.
	 */
	private static void promoteProvider(SearchProvider provider) {
		if (provider == null) return;
		providers.remove(provider);
		providers.add(provider);		
	}
	

	private static void removeProvider(SearchProvider p) {
		if (p == null) return;		
		providers.remove(p);		
	}	

}

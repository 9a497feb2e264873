/*
 * Keeps a shared, most-recent-first list of directory paths for the file chooser, capped at the
 * NUM_RECENT_DIRECTORIES preference, which defaults to 15. Most readers seed the list from
 * well-known locations and saved preferences when it is empty, then prune local entries that are
 * no longer readable directories. addRecentDirectory turns its input into a directory, moves it to
 * the front with case-insensitive de-duplication and trims the tail. When runLater is set, it also
 * schedules a save to preferences on the event thread. pickStartDirectory picks where the chooser
 * opens, falling back through saved preferences to a projects directory.
 */
package ui.dlg.chooser2;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.dlg.chooser.FileDialogs;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.HangMonitorQueue;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;

public class RecentDirectories {

	/**
	 * Preference store, read for settings and saved lists and written by saveRecentDirectories.
	 */
	private static final ColorScheme prefs = ColorScheme.getInstance();

	/**
	 * Three times this, 15, is the default cap when NUM_RECENT_DIRECTORIES is unset.
	 */
	private static final int MAX_RECENT = 5;

	private static final String PROJECTS_DIR_NAME = "PlanAhead_Projects";

	/**
	 * Stores a list of recent directories visited by this file chooser
	 */
	public static final ArrayList<String> recentDirs = new ArrayList<String>(prefs.getInt(
			"NUM_RECENT_DIRECTORIES", MAX_RECENT * 3));

	/**
	 * An empty list goes straight to the fallback without seeding. Otherwise the list is pruned;
	 * with sourceFilter the first writable entry wins, else the front entry. If pruning emptied
	 * the list, the fallback is used.
	 */
	public static String pickStartDirectory(final boolean sourceFilter) {
		if (recentDirs.isEmpty()) {
			return fallbackDirectory(sourceFilter);
		}

		seedDefaultDirectories();
		pruneMissingDirectories();

		if (sourceFilter) {
			for (String p : recentDirs) {
				File candidate = new File(p);
				if (FileUtils3.isWritable(candidate)) {
					return FileUtils3.normalizePath(p);
				}
			}
		}

		return recentDirs.isEmpty() ? fallbackDirectory(sourceFilter) : FileUtils3.normalizePath(recentDirs.get(0));
	}

	private static String fallbackDirectory(final boolean sourceFilter) {
		// In Linux-run mode the user directory is returned at once and saved preferences are not
		// consulted.
		if(AppEnvironment.isLinuxRun()) {
			return FileUtils3.toPathString(new File(AppEnvironment.getUserDir()), true);
		}

		ArrayList<String> saved = loadRecentDirectories();
		if (saved != null && !saved.isEmpty()) {
			// Without sourceFilter the first saved entry is returned whether or not it exists;
			// with it, only a writable entry is returned.
			for (String p : saved) {
				if (!sourceFilter) return FileUtils3.toPathString(new File(p), true);
				File candidate = new File(p);
				if (FileUtils3.isWritable(candidate)) return FileUtils3.toPathString(candidate, true);
			}
		}

		ArrayList<String> parsed = loadSavedDirectories();
		if (parsed != null && !parsed.isEmpty()) {
			for (String p : parsed) {
				if (!sourceFilter) return FileUtils3.toPathString(new File(p), true);
				File candidate = new File(p);
				if (FileUtils3.isWritable(candidate)) return FileUtils3.toPathString(candidate, true);
			}
		}

		String commonProjectsRoot = RecentDirectories.getProjectsRoot();
		// Last resort is the projects root; with sourceFilter and no write access there, the home
		// directory is used.
		File initial = (commonProjectsRoot == null) ?
				new File(RecentDirectories.getDefaultProjectsDirectory()) :
				new File(FileUtils3.expandPath(commonProjectsRoot));
		if (sourceFilter && !FileUtils3.isWritable(initial)) {
			initial = new File(AppEnvironment.getUserHomeDir());
		}
		return FileUtils3.toPathString(initial, true);
	}

	/**
	 * The live shared list is returned, so changes by the caller alter the recent directories.
	 */
	public static ArrayList<String> getRecentDirectories() {
		seedDefaultDirectories();
		pruneMissingDirectories();
		return recentDirs;
	}

	/**
	 * A copy is returned; local entries without write access are dropped, and non-local entries
	 * are kept unchecked.
	 */
	public static ArrayList<String> getExistingRecentDirectories() {
		seedDefaultDirectories();
		pruneMissingDirectories();
		ArrayList<String> existing = new ArrayList<String>(recentDirs);
		for (int i = existing.size() - 1; i >= 0; i--) {
			String path = existing.get(i);
			File f = new File(path);
			if (FileUtils3.isLocal(f) && !FileUtils3.isWritable(f)) {
				existing.remove(i);
			}
		}
		return existing;
	}

	/**
	 * A relative path is resolved against user.dir, so "a/b" becomes <user.dir>/a/b.
	 */
	public static void addRecentDirectory(final File dir, final boolean runLater) {

		if (dir == null) return;
		File f = dir;
		if (!FileUtils3.isAbsolute(dir)) {
			f = new File(System.getProperty("user.dir") + FileUtils3.SEPARATOR + dir.getPath());
		}
		// Seeding only happens on the runLater path; seedDefaultDirectories itself passes false,
		// so it never calls back into seeding.
		if (runLater) {
			seedDefaultDirectories();
			pruneMissingDirectories();
		}
		// A local path that is missing, not a directory or unreadable is replaced by its parent,
		// one level only and unchecked; /home/me/a.txt becomes /home/me. A non-local path moves up
		// only if it exists and is not a directory.
		if (FileUtils3.isLocal(f) && (!f.exists() || !f.isDirectory() || !f.canRead())) {
			f = f.getParentFile();
			if (f == null) return;
		}
		else if (!FileUtils3.isLocal(f) && FileUtils3.exists(f) && !f.isDirectory()) {
			f = f.getParentFile();
		}

		// Store recent directory full path
		final String filePath = FileUtils3.toPathString(f, false);

		if (!StringUtils2.hasText(filePath)) return;

		// Matching ignores case, so "C:\Data" and "c:\data" collapse into one entry with the
		// newest spelling; walking backwards keeps indices valid while removing.
		for (int i = recentDirs.size() - 1; i >= 0; i--) {
			final String iPath = recentDirs.get(i);
			if (!StringUtils2.hasText(iPath)) continue;
			if (filePath.equalsIgnoreCase(iPath)) recentDirs.remove(i);
		}

		// add full path of directory at the front
		recentDirs.add(0, filePath);
		// filePath is final so the deferred save stores exactly the path added here.
		if (runLater) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					if(FileDialogs.disposed) return;
					saveRecentDirectories(filePath);
				}
			});
		}
		// Trimming after insertion keeps the newest entry and drops the oldest ones.
		trimRecentDirectories();
	}

	private static void pruneMissingDirectories() {
		// Only local entries are checked; non-local paths are never pruned here.
		for (int i = recentDirs.size() - 1; i >= 0; i--) {
			String path = recentDirs.get(i);
			File f = new File(path);
			if (FileUtils3.isLocal(f) && (!f.exists() || !f.isDirectory() || !f.canRead())) {
				recentDirs.remove(i);
			}
		}
		trimRecentDirectories();
	}

	/**
	 * Paths come from preference keys that depend on the application mode. The result may hold
	 * duplicates and files rather than directories; addRecentDirectory later maps each one to a
	 * directory.
	 */
	public static ArrayList<String> loadSavedDirectories() {
		//
		// primary - load the current directory and last opened directory
		//
		ArrayList<String> primary = new ArrayList<String>(5);
		if (AppEnvironment.isVitisAnalyzer()) {
			String f = prefs.getString("FRANK_CURRENT_DIRECTORY", null);
			if (StringUtils2.hasText(f)) primary.add(f);
			f = prefs.getString("FRANK_LAST_DIRECTORY_OPEN", null);
			if (StringUtils2.hasText(f)) primary.add(f);
			f = prefs.getString("FRANK_LAST_SUMMARY_OPEN", null);
			if (StringUtils2.hasText(f)) primary.add(f);
			primary.addAll(prefs.getRecentList("FRANK_RECENT_DIRECTORIES_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_DIRECTORIES_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_COMPILE_SUMMARIES_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_LINK_SUMMARIES_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_PACKAGE_SUMMARIES_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_RUN_SUMMARIES_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_AIE_COMPILE_SUMMARIES_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_AIE_RUN_SUMMARIES_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_FLEXML_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_XCLBINS_LIST", true));
			primary.addAll(prefs.getRecentList("FRANK_RECENT_REPORTS_LIST", true));
		}
		else if (AppEnvironment.isPdmMode()) {
			String f = prefs.getString("PDM_LAST_DIRECTORY_OPEN", null);
			if (StringUtils2.hasText(f)) primary.add(f);
			primary.addAll(prefs.getList("PDM_RECENT_PROJECTS_LIST", null));
		}
		else {
			primary.addAll(prefs.getList("RECENT_PROJECTS", null));
		}

		return primary;
	}

	/**
	 * Each add goes to the front, so later additions rank higher. The reverse loops put the first
	 * saved entry nearest the top, and stored RECENT_DIRECTORIES entries rank above the other
	 * saved paths. In Linux-run mode the user directory is added last, so it ends first.
	 */
	private static void seedDefaultDirectories() {
		if (!recentDirs.isEmpty()) return;

		HangMonitorQueue.markBusy(true);

		// add a couple obvious suggestions
		if(AppEnvironment.isWindows()) {
			addRecentDirectory(new File("C:\\"), false);
		} else {
			addRecentDirectory(new File(AppEnvironment.getUserHomeDir()).getParentFile(), false);
		}
		addRecentDirectory(new File(AppEnvironment.getUserDir()), false);		// User's current working directory
		addRecentDirectory(new File(AppEnvironment.getUserHomeDir()), false);		// User's home directory
		addRecentDirectory(new File(AppEnvironment.getDesktopDir()), false);	// User's desktop directory

		if(AppEnvironment.isWindows()) {
			String dDir = AppEnvironment.getDownloadsDir();
			if(dDir != null) {
				addRecentDirectory(new File(dDir), false);
			}
			addRecentDirectory(new File(AppEnvironment.getDefaultDir()), false);
		}
		String commonProjectsRoot = RecentDirectories.getProjectsRoot();
		addRecentDirectory(new File(commonProjectsRoot == null ? RecentDirectories.getDefaultProjectsDirectory() : FileUtils3.expandPath(commonProjectsRoot)), false);

		ArrayList<String> saved = loadSavedDirectories();
		ArrayList<String> primary = loadRecentDirectories();
		if (saved != null && !saved.isEmpty()) {
			for (int i = saved.size() - 1; i >= 0; i--) {
				// Entries already in the stored recent list are skipped here because the next loop
				// adds them; each local saved entry also contributes its parent directory.
				if (primary == null || primary.indexOf(saved.get(i)) == -1) {
					File f = new File(saved.get(i));
					addRecentDirectory(f, false);
					if (FileUtils3.isLocal(f)) {
						f = f.getParentFile();
						if (f != null && (primary == null || primary.indexOf(FileUtils3.toPathString(f, false)) == -1)) {
							addRecentDirectory(f, false);
						}
					}
				}
			}
		}
		if (primary != null && !primary.isEmpty()) {
			for (int i = primary.size() - 1; i >= 0; i--) {
				addRecentDirectory(new File(primary.get(i)), false);
			}
		}
		if(AppEnvironment.isLinuxRun()) {
			addRecentDirectory(new File(AppEnvironment.getUserDir()), false);
		}

		HangMonitorQueue.markBusy(false);
	}

	/**
	 * The stored list is reloaded and the new directory put at its front. Then the in-memory list
	 * is written under RECENT_DIRECTORIES and the preferences are saved.
	 */
	private static void saveRecentDirectories(final String recentDirectory) {
		seedDefaultDirectories();
		pruneMissingDirectories();

		if (recentDirectory == null) {
			return;
		}

		// first, delete any existing instances of the recent directory (to move to top of the list)
		ArrayList<String> recentDirs = RecentDirectories.loadRecentDirectories(); // get the most recent from the prefs
		if (recentDirs != null) {
			for (String dir : recentDirs) {
				if (dir.equalsIgnoreCase(recentDirectory)) {
					recentDirs.remove(recentDirectory);
					break;
				}
			}
		} else {
			recentDirs = new ArrayList<String>(1);
		}
		// now insert the current recent directory in the first position
		int index = 0;
		recentDirs.add(index, recentDirectory);

		final StringBuilder recentDirectories = new StringBuilder();

		// put a blank space between each directory listing
		final String divider = " ";

		// convert list of recent files into a single, delimited string
		int i = 0;
		int numRecentDirectories = prefs.getInt("NUM_RECENT_DIRECTORIES", MAX_RECENT * 3);
		Iterator it = recentDirs.iterator();
		while (it.hasNext()) {
			recentDirectories.append(FileUtils3.quotePath((String)it.next()));
			if (it.hasNext() && i++ <= numRecentDirectories) {
				recentDirectories.append(divider);
			}
			else {
				break;
			}
		}

		//
		// use the "recentDirs" object to persist recently visited directories
		//
		prefs.setList("RECENT_DIRECTORIES", RecentDirectories.recentDirs);

		//
		// persist the recently visited directories
		//
		prefs.save();
	}

	/**
	 * A new list is returned, empty when RECENT_DIRECTORIES is unset.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<String> loadRecentDirectories() {
		// read the recent directories entry from the prefs
		prefs.getString("RECENT_DIRECTORIES", null);
		final int MAX_RECENT = prefs.getInt("NUM_RECENT_DIRECTORIES", RecentDirectories.MAX_RECENT * 3);
		ArrayList<String> list = new ArrayList<String>(MAX_RECENT);

		final List<String> allValues = prefs.getList("RECENT_DIRECTORIES", null);
		if(allValues != null && !allValues.isEmpty()) {
			list.addAll(allValues);
		}

		return list;
	}

	/**
	 * The PROJECTS_ROOT preference is used with expandPath applied, or the default projects
	 * directory when it is unset.
	 */
	private static String getProjectsRoot() {
		String projectsRoot = prefs.getString("PROJECTS_ROOT", null);

		// determine the projects directory
		projectsRoot = (projectsRoot == null)
			? getDefaultProjectsDirectory()
			: FileUtils3.expandPath(projectsRoot);
		return projectsRoot;
	}

	/**
	 * With a project open this is a fixed subfolder of the project directory, otherwise the user
	 * directory.
	 */
	private static String getDefaultProjectsDirectory() {
		return AppEnvironment.hasProject()
			? (AppEnvironment.getProject().getDirectory() + FileUtils3.SEPARATOR + PROJECTS_DIR_NAME)
			: (AppEnvironment.getUserDir());
	}

	/**
	 * The first maxVal entries, the most recent, are kept; with 17 entries and a cap of 15,
	 * indices 15 and 16 are dropped.
	 */
	private static void trimRecentDirectories() {
		final int maxVal = prefs.getInt("NUM_RECENT_DIRECTORIES", MAX_RECENT * 3);
		if (recentDirs.size() > maxVal && recentDirs.size() > maxVal) {
			recentDirs.subList(maxVal, recentDirs.size()).clear();
			recentDirs.trimToSize();
		}
	}
}

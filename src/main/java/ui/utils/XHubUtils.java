/*
 * Wraps the hub command interface so Swing code can manage two content stores, one for example
 * projects and one for boards: their repository paths, downloads, catalog refreshes and the
 * install, update and uninstall of apps. Store-level calls either run directly when a task is
 * already running or are wrapped in a ProgressTask and handed to a ProgressDialog. Catalog queries
 * go through XHubCatalogs and walk each repository's app iterator into plain lists. The app
 * actions are dialog tasks that first prepend the store's download directory to its repository
 * paths, then run the hub operation per app, then post a GuiEvent when finished.
 */
package ui.utils;

import java.awt.Component;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.data.common.filter.StringList;
import ui.dlg.base.ProgressDialog;
import ui.dlg.design.AnyCmdMessageDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.xhub.ActionSpec;
import ui.frmwork.xhub.AppDependencies;
import ui.frmwork.xhub.AppIterator;
import ui.frmwork.xhub.AppInfo;
import ui.frmwork.xhub.BoardCatalog;
import ui.frmwork.xhub.CatalogList;
import ui.frmwork.xhub.DependencyIterator;
import ui.frmwork.xhub.InstallOptions;
import ui.frmwork.xhub.XHubCatalogs;
import ui.frmwork.xhub.xhubi;
import ui.frmwork.xhubcmdi;
import ui.project.ProjectManager;
import ui.utils.swing.HOptionPane;
import ui.utils.text.TextFormatter;
import ui.views.designs.MainViewManager;
import ui.views.messages.MessageDialogBase;

/**
 * Static-only helper; the private constructor blocks instances, and most methods pass a store name
 * or an AppInfo straight through to the hub commands.
 */
public class XHubUtils {
	/**
	 * Store name used by every example-project helper as the key for the hub commands.
	 */
	public static String exampleStoreName = "Vivado_example_project";
	/**
	 * Store name used by every board helper, and also refreshed before example projects are
	 * downloaded.
	 */
	public static String boardStoreName = "xilinx_board_store";


	/**
	 * Fills the caller's list in place when one is given, clearing it first so stale entries never
	 * mix with the new result; otherwise a fresh StringList is used. A false return from the
	 * command becomes an IllegalStateException, so callers get either the full path list or an
	 * exception.
	 */
	public static List<String> getRepoPaths(String name, StringList repositoryPaths) {
		
		StringList theRepoPaths;
		
		if (repositoryPaths == null) {
			theRepoPaths = new StringList();
		} else {
			theRepoPaths = repositoryPaths;
			repositoryPaths.clear();
		}
		
		if (! xhubcmdi.HSCTcXHubCommands_getRepoPaths(name, theRepoPaths.getPointer())) {
			throw new IllegalStateException("getProjectRepoPaths command failed");
		}
		return theRepoPaths.toList();
	}


	/**
	 * Differs from getRepoPaths by ignoring the command's result: it always returns a new
	 * ArrayList, empty when the command added no paths, and never throws for a failed command.
	 */
	public static List<String> listRepoPaths(String name) {
		List<String> lst = new ArrayList<String>();

		StringList theRepoPaths = new StringList();
		xhubcmdi.HSCTcXHubCommands_getRepoPaths(name, theRepoPaths.getPointer());
		if (theRepoPaths.size() > 0) {
			lst.addAll(theRepoPaths.toList());
		}
		return lst;
	}


	/**
	 * Unit of work run inside a ProgressTask; the input and the result types are chosen by each
	 * caller.
	 */
	static private interface ActionTask<T, R> {
		public R execute(ProjectManager project, T input);
		/**
		 * Yields 0 for a null project, so callers can pass a missing project without a null check.
		 */
		static public long getIdOrZero(ProjectManager project) {
			return project != null ? project.getId() : 0;
		}
	}

	/**
	 * Adapts an ActionTask to the MessageDialogBase task model so a ProgressDialog can run it; the
	 * title and message it returns are what the dialog shows.
	 */
	static private class ProgressTask<T, R> extends MessageDialogBase {

		private ActionTask<T, R> task;
		private T input;
		private R result;
		private ProjectManager project;
		private String title;
		private String message;

		ProgressTask(ActionTask<T, R> task, T input, ProjectManager project, String title, String message) {
			super();
			this.task = task;
			this.input = input;
			this.project = project;
			this.title = title;
			this.message = message;
		}

		@Override
		public String getTitle() {
			return title;
		}

		@Override
		public String getMessage() {
			return message;
		}

		@Override
		public void runTask() {

			// The base behaviour runs first; only then is the wrapped task executed and its value
			// stored.
			super.runTask();
			
			result = task.execute(project, input);
		}

		/**
		 * Stays null until runTask has completed, and for Void tasks it is null even afterwards.
		 */
		public R getResult() {
			return result;
		}
		/**
		 * Reports the task as silent to MessageDialogBase.
		 */
		@Override
		public boolean isSilent() {
			return true;
		}
	}

	/**
	 * When a task is already running, the paths are applied on the current thread so no second
	 * progress dialog is opened. Otherwise the same command runs inside a ProgressTask under a
	 * "Setting paths..." dialog. The paths list is converted to a StringList in both branches.
	 */
	public static void setRepoPaths(
			final Component parent,
			final ProjectManager project,
			final String name,
			final List<String> paths) {
		if (AppEnvironment.isTaskRunning()) {
			xhubcmdi.HSCTcXHubCommands_setRepoPaths(name, new StringList(paths).getPointer());
		} else {
			ActionTask<List<String>, Void> task = new ActionTask<List<String>, Void>() {
									@Override
									public Void execute(ProjectManager project, List<String> paths) {

										StringList theRepoPaths = new StringList(paths);

										xhubcmdi.HSCTcXHubCommands_setRepoPaths(name, theRepoPaths.getPointer());
										return null;
									}
								};
			ProgressTask<List<String>, Void> progTask = new ProgressTask<List<String>, Void>(
					task, paths, project, "Set Example Project Repository Paths", "Setting paths...");

			new ProgressDialog(parent, progTask, false, false, true, 0, true);
		}
	}

	/**
	 * Downloads the board store's items, either directly or under a progress dialog, following the
	 * same pattern as setRepoPaths.
	 */
	public static void downloadBoards(final Component parent) {
		if (AppEnvironment.isTaskRunning()) {
			xhubcmdi.HSCTcXHubCommands_downloadItems(XHubUtils.boardStoreName);
		} else {
			ActionTask<Void, Void> task = new ActionTask<Void, Void>() {
				@Override
				public Void execute(ProjectManager project, Void input) {

					xhubcmdi.HSCTcXHubCommands_downloadItems(XHubUtils.boardStoreName);
					return null;
				}
			};

			ProgressTask<Void, Void> progTask = new ProgressTask<Void, Void>(task, null, null, "Downloading Boards",
					"Downloading boards...");

			new ProgressDialog(parent, progTask, false, false, true, 0, true);
		}
	}

	/**
	 * Refreshes the board store's catalog and then downloads the example store's items. Both
	 * branches keep this order, and in the dialog branch the two calls run as a single task.
	 */
	public static void downloadExampleProjects(final Component parent) {
		if (AppEnvironment.isTaskRunning()) {
			xhubcmdi.HSCTcXHubCommands_refreshCatalog(XHubUtils.boardStoreName);
			xhubcmdi.HSCTcXHubCommands_downloadItems(XHubUtils.exampleStoreName);
		} else {
			ActionTask<Void, Void> task = new ActionTask<Void, Void>() {
				@Override
				public Void execute(ProjectManager project, Void input) {

					String boardStoreName2 = XHubUtils.boardStoreName;
					xhubcmdi.HSCTcXHubCommands_refreshCatalog(boardStoreName2);
					xhubcmdi.HSCTcXHubCommands_downloadItems(XHubUtils.exampleStoreName);
					return null;
				}
			};

			ProgressTask<Void, Void> progTask = new ProgressTask<Void, Void>(task, null, null,
					"Downloading Example Projects", "Downloading example projects...");

			new ProgressDialog(parent, progTask, false, false, true, 0, true);
		}
	}

	/**
	 * Hands a preference string to the hub so it can set the example store's repository paths;
	 * getExampleStorePrefs reads the same kind of string back.
	 */
	public static void setExampleStorePrefs(String prefStr) {
		xhubcmdi.HSCTcXHubCommands_setRepoPathsFromGuiPrefs(XHubUtils.exampleStoreName, prefStr);
	}

	public static String getExampleStorePrefs() {
		return xhubcmdi.HSCTcXHubCommands_getRepoPathStrForGuiPrefs(XHubUtils.exampleStoreName);
	}
	public static void setBoardStorePrefs(String prefStr)   {
		xhubcmdi.HSCTcXHubCommands_setRepoPathsFromGuiPrefs(XHubUtils.boardStoreName, prefStr);
	}
	public static String getBoardStorePrefs()   {
		return xhubcmdi.HSCTcXHubCommands_getRepoPathStrForGuiPrefs(XHubUtils.boardStoreName);
	}
	
	public static String getExampleStoreDownloadDir() {
		return getStoreDownloadDir(XHubUtils.exampleStoreName);
	}

	public static String getBoardStoreDownloadDir() {
		return getStoreDownloadDir(XHubUtils.boardStoreName);
	}

	/**
	 * Both per-store download-dir helpers call this with their store name.
	 */
	public static String getStoreDownloadDir(String name) {
		return xhubcmdi.HSCTcXHubCommands_getXStoreDownloadDir(name);
	}

	private XHubUtils() {
	}

	/**
	 * Catalogs come from XHubCatalogs; the catalog, staleness and validity helpers below do no
	 * checks of their own.
	 */
	static public CatalogList getCatalogs() {
		return XHubCatalogs.getCatalogs();
	}

	static public void refreshCatalog(String name) {
		xhubcmdi.HSCTcXHubCommands_refreshCatalog(name);
	}

	/**
	 * Refreshes each known catalog by name, one command per catalog, one after another on the
	 * caller's thread.
	 */
	static public void downloadCatalog() {
		CatalogList catalogList = getCatalogs();

		for (BoardCatalog cat : catalogList) {
			String name = cat.getName();
			refreshCatalog(name);
		}
	}

	static public BoardCatalog findCatalog(String name) {
		return XHubCatalogs.findCatalog(name);
	}

	/**
	 * The catalog's last update time is in seconds, and Date needs milliseconds, so it is
	 * multiplied by 1000; for example, 90 seconds becomes 90000 ms. The text is formatted in the
	 * default time zone as month/day/four-digit year with a 12-hour clock and an AM/PM marker.
	 */
	static public String getLastUpdatedText(String storeName) {

		BoardCatalog catalog = findCatalog(storeName);
		long secs = XHubCatalogs.getLastUpdateTime(catalog);

		Date date = new Date(secs * 1000);
		DateFormat dateFmt = new SimpleDateFormat("MM/dd/yyyy h:mm:ss a");
		String dateText = dateFmt.format(date);

		return dateText;
	}

	static public boolean isRepoStale(String storeName) {
		BoardCatalog catalog = findCatalog(storeName);
		return XHubCatalogs.isStale(catalog);
	}

	static public boolean isRepoValid(BoardCatalog catalog) {
		return XHubCatalogs.isValid(catalog);
	}

	/**
	 * Collects apps from every catalog in catalog order, skipping null entries the iterator
	 * returns.
	 */
	static public List<AppInfo> listAllApps() {

		List<AppInfo> apps = new ArrayList<AppInfo>();
		final CatalogList repos = getCatalogs();

		for (BoardCatalog repo : repos) {

			final AppIterator iterator = repo.getRepository().appIterator();

			while (iterator.hasNext()) {
				AppInfo app = iterator.nextApp();
				if (app != null) {
					apps.add(app);
				}
			}
		}

		return apps;
	}
	
	
	/**
	 * Uses the location of the first dependency when the app has any dependencies, and falls back
	 * to the app's own location otherwise.
	 */
	static public String getAppLocation(AppInfo app) {
		AppDependencies deps = app.getDependencies();
		String sLoc;
		if (deps != null && deps.size() > 0) {
			sLoc = deps.getFirst().getLocation();
		} else {
			sLoc = app.getLocation();
		}
		return sLoc;

	}

	/**
	 * A null catalog gives an empty list, so the filter helpers below are safe to call with a
	 * missing repository.
	 */
	static public List<AppInfo> listApps(BoardCatalog repo) {

		List<AppInfo> apps = new ArrayList<AppInfo>();
		if (repo == null) {
			return apps;
		}

		final AppIterator iterator = repo.getRepository().appIterator();

		while (iterator.hasNext()) {
			AppInfo app = iterator.nextApp();
			if (app != null) {
				apps.add(app);
			}
		}

		return apps;
	}

	/**
	 * Same walk as listAllApps, but over a caller-supplied catalog list; the list and its catalogs
	 * must be non-null.
	 */
	static public List<AppInfo> listAppsInRepos(List<BoardCatalog> repos) {

		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (BoardCatalog repo : repos) {

			final AppIterator iterator = repo.getRepository().appIterator();

			while (iterator.hasNext()) {
				AppInfo app = iterator.nextApp();
				if (app != null) {
					apps.add(app);
				}
			}
		}

		return apps;
	}

	static public List<AppInfo> listInstalled(BoardCatalog repo) {

		List<AppInfo> installed = new ArrayList<AppInfo>();
		List<AppInfo> apps = listApps(repo);

		for (AppInfo app : apps) {
			if (isInstalled(app)) {
				installed.add(app);
			}
		}

		return installed;
	}

	/**
	 * Keeps only apps that are installed and also updatable (see isAvailable), not every app that
	 * could be installed.
	 */
	static public List<AppInfo> listAvailable(BoardCatalog repo) {
		List<AppInfo> available = new ArrayList<AppInfo>();
		List<AppInfo> apps = listApps(repo);

		for (AppInfo app : apps) {
			if (isAvailable(app)) {
				available.add(app);
			}
		}
		return available;
	}

	static public List<AppInfo> listNotInstalled(BoardCatalog repo) {

		List<AppInfo> notInstalled = new ArrayList<AppInfo>();
		List<AppInfo> apps = listApps(repo);

		for (AppInfo app : apps) {
			if (!isInstalled(app)) {
				notInstalled.add(app);
			}
		}

		return notInstalled;
	}

	static public String getHtmlName(AppInfo app) {
		return formatAppName(app, true);
	}

	/**
	 * Wrapping the name in html tags makes Swing components render it as HTML; with bHtml false
	 * the display name is returned unchanged.
	 */
	static public String formatAppName(AppInfo app, boolean bHtml) {
		String prefix = "";
		String postfix = "";
		if (bHtml) {
			prefix = "<html>";
			postfix = "</html>";
		}
		return prefix + app.getDisplayName() + postfix;
	}

	static public String getAppSummary(AppInfo app) {
		return app.getSummary();
	}

	static public String getAppVendor(AppInfo app) {
		return app.getVendor();
	}

	/**
	 * Joins category labels with ", ", for example labels A, B, C give "A, B, C". The separator is
	 * only added once the text so far is non-empty, so labels "" then "B" give just "B".
	 */
	public static String getAppCategories(AppInfo app) {
		String categories = "";
		DependencyIterator iter = app.getCategories().categoryIterator();
		while (iter.hasNext()) {
			
			if (StringUtils2.isNotEmpty(categories)) {
				categories += ", " + iter.nextItem().getLabel();
			} else {
				categories = iter.nextItem().getLabel();
			}
		}

		return categories;
	}
	public static String getAppGroup(AppInfo app) {
		return app.getGroup();
	}
	public static String getAppUrl(AppInfo app) {
		return app.getUrl();
	}
	/**
	 * The raw description is passed through TextFormatter before it is returned.
	 */
	public static String getAppDescriptionText(AppInfo app) {
		String result = app.getDescription();
		result = TextFormatter.format(result);

		return result;
	}
	public static String getAppSize(AppInfo app) {
		return app.getSize();
	}
	public static String getRepoStatus() {
		return XHubCatalogs.getStatus();
	}
	public static boolean isRepoAvailable(String xhubdef) { 
		return XHubCatalogs.isAvailable(xhubdef);
	}
	public static boolean runUpdate(AppInfo app, ActionSpec action, InstallOptions options) {
		return XHubCatalogs.update(app, action, options);
	}

	public static boolean runInstall(AppInfo app, ActionSpec action, InstallOptions options) {
		return XHubCatalogs.install(app, action, options);
	}

	public static boolean runUninstall(AppInfo app, ActionSpec action, InstallOptions options) {
		return XHubCatalogs.uninstall(app, action, options);
	}

	public static boolean isInstalled(AppInfo app) {
		return app.isInstalled();
	}
	public static boolean isNotInstalled(AppInfo app) {
		return !app.isInstalled();
	}
	/**
	 * True only for an installed app that has an update; an app that is not installed is never
	 * available here.
	 */
	public static boolean isAvailable(AppInfo app) {
		return app.isInstalled() && app.isUpdatable();
	}
	
	public static boolean isInstalledFlag(AppInfo app) {
		return app.isInstalled();
	}

	public static String getHttpProxy() {

		return xhubi.XHubSwigIntf_getHttpProxy();
	}
	public static void setHttpProxy(String proxyStr) {

		xhubi.XHubSwigIntf_setHttpProxy(proxyStr);
	}

	/**
	 * Base for the install and update actions: once the task ends, it shows a non-modal message
	 * dialog only when there is a context and the collected messages include errors or warnings. A
	 * clean run shows nothing.
	 */
	abstract public static class AppActionBase extends MessageDialogBase {
		
		public AppActionBase(MainViewManager cntxt) {
			super(cntxt);
		}

		@Override
		public void showDialogFor(MainViewManager cntxt, String title) {
			
			if (cntxt != null) {
				
				if (messageList != null && (messageList.hasErrors() || messageList.hasWarnings())) {
					AnyCmdMessageDialog messageDlg = new AnyCmdMessageDialog(cntxt.getFrame(), cntxt, getDialogKey(),
							messageList, title);
					messageDlg.setModal(false);

					messageDlg.showDialog();
				}
			}
			return;
		}
	}

	/**
	 * Installs every app in the list; all apps are taken to share the first app's store, and the
	 * list must be non-empty because runTask reads the first entry.
	 */
	public static class InstallAction extends AppActionBase { 
		private final ArrayList<AppInfo> apps;

		public InstallAction(MainViewManager context, ArrayList<AppInfo> apps) {
			super(context);
			this.apps = apps;
		}

		@Override
		public String getTitle() {
			return "Install";
		}
		
		@Override
		public String getMessage() {
			return "<html>Installing Applications...</html>";
		}

		@Override
		public void runTask() {
			
			// Sourcing starts here and is finished in onFinished, so the pair brackets the whole
			// install.
			TclCommandManager.getInstance().startSourcing();
			
			super.runTask();

			String name = apps.get(0).getStoreName();

			new StringList();
			List<String> repoPaths = XHubUtils.listRepoPaths(name);
			String extraPath = XHubUtils.getStoreDownloadDir(name);

			// Prepends the store's download directory to its repository paths when it is missing,
			// so it is searched first; for example, paths [a, b] with download dir d become [d, a,
			// b]. If the directory is already listed, the paths are left unchanged.
			if (repoPaths == null || !repoPaths.contains(extraPath)) {
				// Need to change the repo paths
				if (repoPaths == null) {
					repoPaths = new ArrayList<>();
				}

				repoPaths.add(0, extraPath);
				// A task is running at this point, so when setRepoPaths sees that, it applies the
				// paths directly instead of opening another dialog.
				XHubUtils.setRepoPaths(context.getHost2(), context.getProject(), name, repoPaths);
			}
			for (AppInfo app : apps) {
				XHubUtils.runInstall(app, new ActionSpec("Install"), new InstallOptions());
			}
		}
		
		/**
		 * Finishes the sourcing begun in runTask before the base class and listeners react, then
		 * posts the same event id the update and uninstall actions use, carrying the installed
		 * apps.
		 */
		@Override
		public void onFinished(int cmdResult) {
			TclCommandManager.getInstance().finishSourcing();
			
			super.onFinished(cmdResult);
			GuiEvent guiEvent = new GuiEvent(295, this, apps);
			ColorScheme colorScheme = ColorScheme.getInstance();
			colorScheme.postEvent(guiEvent);
		}

	}

	/**
	 * Single-app counterpart of InstallAction, with the same repository-path step but without the
	 * sourcing bracket.
	 */
	public static class UpdateAction extends AppActionBase {
		private final AppInfo app;

		public UpdateAction(MainViewManager context, AppInfo app) {
			super(context);
			this.app = app;
		}

		@Override
		public String getTitle() {
			return "Update";
		}
		
		@Override
		public String getMessage() {
			String name = XHubUtils.formatAppName(app, false);
			return "<html>Updating " + name + "...</html>";
		}

		@Override
		public void runTask() {

			super.runTask();

			String name = app.getStoreName();
			
			List<String> repoPaths = XHubUtils.listRepoPaths(name);
			String extraPath = XHubUtils.getStoreDownloadDir(name);
			if (repoPaths == null || !repoPaths.contains(extraPath)) {
				// Need to change the repo paths
				
				if (repoPaths == null) {
					repoPaths = new ArrayList<>();
				}
				
				repoPaths.add(0, extraPath);
				
				XHubUtils.setRepoPaths(context.getHost2(), context.getProject(), name, repoPaths);
			}
			
			
			XHubUtils.runUpdate(app, new ActionSpec("Update"), new InstallOptions());
		}
		
		@Override
		public void onFinished(int cmdResult) {
			super.onFinished(cmdResult);
			// The event carries the updated app, so listeners can tell which entry changed.
			GuiEvent guiEvent = new GuiEvent(295, this, app);
			ColorScheme colorScheme = ColorScheme.getInstance();
			colorScheme.postEvent(guiEvent);
		}
	}

	/**
	 * Extends MessageDialogBase directly rather than AppActionBase, so the message dialog for
	 * errors and warnings is not part of this action. The list must be non-empty, since runTask
	 * reads the first app's store.
	 */
	public static class UninstallAction extends MessageDialogBase {
		private final ArrayList<AppInfo> apps;

		public UninstallAction(MainViewManager context, ArrayList<AppInfo> apps) {
			super(context);
			this.apps = apps;
		}

		@Override
		public String getTitle() {
			return "Uninstall";
		}

		@Override
		public String getMessage() {
			return "Uninstalling...";
		}

		@Override
		public void runTask() {
			String name = apps.get(0).getStoreName();
			List<String> repoPaths = XHubUtils.listRepoPaths(name);
			String extraPath = XHubUtils.getStoreDownloadDir(name);
			if (repoPaths == null || !repoPaths.contains(extraPath)) {
				// Need to change the repo paths
				if (repoPaths == null) {
					repoPaths = new ArrayList<>();
				}
				repoPaths.add(0, extraPath);
				
				XHubUtils.setRepoPaths(context.getHost2(), context.getProject(), name, repoPaths);
			}
			
			for (AppInfo app : apps) {
				XHubUtils.runUninstall(app, new ActionSpec("Uninstall"), new InstallOptions());
			}
		}
		
		@Override
		public void onFinished(int cmdResult) {
			// Posts the shared event id with no payload, unlike the install and update actions.
			GuiEvent guiEvent = new GuiEvent(295, this);
			ColorScheme colorScheme = ColorScheme.getInstance();
			colorScheme.postEvent(guiEvent);
		}
	}

	/**
	 * Hides the dismiss button before starting, so the progress dialog cannot be closed while the
	 * install runs.
	 */
	public static void installApps(MainViewManager context, ArrayList<AppInfo> apps) {
		InstallAction installAction = new InstallAction(context, apps);
		ProgressDialog progCat = new ProgressDialog(context.getHost2(), installAction, true, false);
		progCat.getDismissButton().setVisible(false);
		progCat.start();
	}
	public static void updateApp(MainViewManager context, AppInfo app) {
		
		String dispName = XHubUtils.formatAppName(app, false);
		String message = "Updating " + dispName + " might overwrite local changes to the app. OK to proceed?";
		int res = HOptionPane.showMessage(context.getHost2(), message, "Update Application", JOptionPane.OK_CANCEL_OPTION);
		// The update proceeds only when the confirmation returns OK; any other answer leaves the
		// app untouched.
		if (res == JOptionPane.OK_OPTION) {
			// Run the update
			UpdateAction updateAction = new UpdateAction(context, app);
			ProgressDialog progCat = new ProgressDialog(context.getHost2(), updateAction, true, false);
			progCat.getDismissButton().setVisible(false);
			progCat.start();
		}
	}
	public static void uninstallApps(MainViewManager context, ArrayList<AppInfo> apps, String appsType, String appCaption) {
		// The plural "s" is added only when more than one app is selected; for two apps with type
		// "example", the prompt reads "Uninstall the selected examples?". Any answer other than OK
		// leaves the apps installed.
		String theAppsType = appsType + ((apps.size() > 1) ? "s" : "");
		String message = "Uninstall the selected " + theAppsType + "?";
		int res = HOptionPane.showMessage(context.getHost2(), message, "Uninstall " + appCaption + ((apps.size() > 1) ? "s" : ""), JOptionPane.OK_CANCEL_OPTION);
		if (res == JOptionPane.OK_OPTION) {
			// Run the Uninstall
			UninstallAction uninstallAction = new UninstallAction(context, apps);
			ProgressDialog progCat = new ProgressDialog(context.getHost2(), uninstallAction, true, false);
			progCat.getDismissButton().setVisible(false);
			progCat.start();
		}
	}







}

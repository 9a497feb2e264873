package ui;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.docking.DockableFrame;
import com.jidesoft.docking.DockingManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ui.data.experiment.Experiment;
import ui.dlg.AboutDialog;
import ui.dlg.strategy.GeneralOptionsPage;
import ui.docs.tabs.DocumentTabPane;
import ui.frmwork.ColorScheme;
import ui.frmwork.eventreport.RegressionEventReport;
import ui.frmwork.eventreport.RegressionReport;
import ui.frmwork.str.STRLog;
import ui.mainmenu.MainMenuBar;
import ui.menus.MainMenu;
import ui.menus.MainToolbar;
import ui.pdm.toolbar.ProjectToolBar;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandButton;
import ui.frmwork.cmd.CommandHandler;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.hints.AppStatusBar;
import ui.utils.hints.Rulers;
import ui.utils.swing.HOptionPane;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.views.editor.CodeView;
import ui.views.statemonitor.StateMonitor;
import ui.workspace.ViewCommandPanel;

/**
 * The content of one application window: the menu bar and toolbar of the application mode, the
 * main view with the window's project and its designs, and the status bar. A window opened for a
 * single design (a detached window) shows only that design. A window without a project shows the
 * welcome page until a project is applied.
 */
public class AppWindow extends LayoutHolderPanel {

	private final MainWindow mainWindow;
	private final Design detachedDesign;
	private ProjectManager project;

	private final MenuManager menuManager;
	private final ToolbarManager toolbarManager;
	private final AppStatusBar statusBar;
	private final JPanel contentPanel = new JPanel(new BorderLayout());
	private final JPanel toolBarPanel = new JPanel(new BorderLayout());
	private MainViewManager splitView;
	private StateMonitor stateMonitor;
	private GeneralOptionsPage settingsView;
	private Rulers rulers;

	private boolean leftPanelVisible = true;
	private boolean closing;
	private boolean disposed;
	private boolean suspended;
	private boolean hostActive = true;
	private boolean saveOnClose = true;

	public AppWindow(MainWindow mainWindow, ProjectManager project, Design design) {
		super(mainWindow.getFrame());
		this.mainWindow = mainWindow;
		this.project = project;
		this.detachedDesign = design;

		// The menus and toolbar depend on the application mode.
		if (AppEnvironment.isPdmMode()) {
			menuManager = new ui.mainwindow.menu.MainMenuBar(this);
			toolbarManager = new ProjectToolBar(this);
		} else if (AppEnvironment.isVitisAnalyzer()) {
			menuManager = new MainMenuBar(this);
			toolbarManager = new ViewCommandPanel(this);
		} else {
			menuManager = new MainMenu(this);
			toolbarManager = new MainToolbar(this);
		}
		statusBar = new AppStatusBar();

		getDockableBarManager().addDockableBar(menuManager.getMenuBar());
		getDockableBarManager().addDockableBar(toolbarManager.getToolBar());

		toolBarPanel.setOpaque(false);
		Container main = getDockableBarManager().getMainContainer();
		main.setLayout(new BorderLayout());
		main.add(toolBarPanel, BorderLayout.NORTH);
		main.add(contentPanel, BorderLayout.CENTER);
		main.add(statusBar, BorderLayout.SOUTH);

		splitView = new MainViewManager(this, project);
		contentPanel.add(splitView.getViewAreaComponent(), BorderLayout.CENTER);
		// The state of the project's runs, at the right above the main view; a run's end shows the
		// design window. The base project of the lab edition or the single project mode has no runs;
		// the analyzer's menu bar keeps that place for its layout list.
		if (!AppEnvironment.isLabMode() && !AppEnvironment.isSingleProjectMode() && !AppEnvironment.isVitisAnalyzer()) {
			stateMonitor = new StateMonitor(this);
			stateMonitor.addTo(toolBarPanel, BorderLayout.EAST);
		}
		// The views shown next bring their frame to the front: the window is in its frame first.
		mainWindow.setLayout2(this);
		// The menus are bound first: the toolbar's layout list follows the view they are bound to.
		menuManager.initialize();
		splitView.restorePlanView();

		init();
		if (!AppEnvironment.isHeadless()) {
			loadLayout();
		}
		if (getFrame().getWidth() == 0 || getFrame().getHeight() == 0) {
			getFrame().setSize(1500, 950);
		}
		updateTitle(this);
	}

	/**
	 * The window that holds the component, or the component itself when it is a window.
	 */
	public static AppWindow findWindow(Component c) {
		if (c instanceof AppWindow) {
			return (AppWindow) c;
		}
		AppWindow window = (AppWindow) SwingUtilities.getAncestorOfClass(AppWindow.class, c);
		if (window == null && c != null) {
			// A component of a frame's layered or glass pane is not below the content.
			Window w = SwingUtilities.getWindowAncestor(c);
			for (AppWindow candidate : PlanAhead.getInstance().getWindows()) {
				if (candidate.getFrame() == w) {
					return candidate;
				}
			}
		}
		return window;
	}

	/**
	 * Refreshes the title, menus and toolbar of the active window.
	 */
	public static void refreshActiveWindow() {
		AppWindow window = PlanAhead.getInstance().getActiveWindow();
		if (window != null) {
			window.updateTitle(window);
			window.refreshMenus();
			window.refreshToolbars();
		}
	}

	/**
	 * The product name, followed by the project file and name when a project is given, e.g.
	 * "Product - [/work/p/p.xpr] - p".
	 */
	public static String buildWindowTitle(ProjectManager project) {
		String title = AppEnvironment.getProductName();
		if (project != null) {
			String file = project.getFileName();
			if (file != null && !file.isEmpty()) {
				title += " - [" + file + "]";
			}
			title += " - " + project.getName();
		}
		return title;
	}

	/**
	 * Asks whether running processes of the view's project may be stopped before the operation.
	 * Returns false when nothing is running, so the caller goes on itself. Otherwise the user
	 * decides: on yes the runs are reset and the runnable runs; either way true is returned.
	 */
	public static boolean confirmTerminateProcesses(ProjectDesignWindow view, String operation, Runnable runnable) {
		ProjectManager project = (view != null) ? view.getProject() : null;
		if (project == null || project.getRunMgr() == null) {
			return false;
		}
		Collection<Experiment> running = project.getRunMgr().getRunningRuns();
		if (running == null || running.isEmpty()) {
			return false;
		}
		int answer = HOptionPane.showMessage(view.getHost2(),
				"There are running processes. Stop them before " + operation + " the project?",
				"Running Processes", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			for (Experiment run : running) {
				TclCommandManager.getInstance().evalSilently("reset_run " + run.getName());
			}
			runnable.run();
		}
		return true;
	}

	// ------------------------------------------------------------------------------------------
	// Project and design
	// ------------------------------------------------------------------------------------------

	public ProjectManager getProject() {
		return project;
	}

	public ProjectManager getProjectState() {
		return project;
	}

	/**
	 * The project open in the window's tab: opening or creating another one in this window first
	 * asks whether to close it. Null when none is open.
	 */
	public ProjectManager getTabOpenSetting() {
		return project;
	}

	public ProjectManager getCurrentProject() {
		return project;
	}

	/**
	 * Shows the project in this window, which had none. The engine reports the project on the
	 * thread of its command: the window is rebuilt on the event thread, and the caller waits.
	 */
	public void applyProject(ProjectManager project) {
		ToolUtils.runOnEdt(() -> {
			rebuildSplitView(project);
			updateTitle(this);
			refreshMenus();
			refreshToolbars();
		});
	}

	/**
	 * Takes the project off this window, which then shows the welcome page again; on the event
	 * thread, as applyProject.
	 */
	public void closeProject() {
		ToolUtils.runOnEdt(() -> {
			rebuildSplitView(null);
			updateTitle(this);
		});
	}

	/**
	 * Closes the project of this window through the close-project command.
	 */
	public void closeProjectWindow(boolean saveFirst, boolean force, boolean exitAfter) {
		if (project == null) {
			return;
		}
		saveOnClose = saveFirst;
		TclCommandManager.getInstance().evalAndPrint("close_project");
		if (exitAfter) {
			exit();
		}
	}

	/** The views of the project shown so far are cleaned up while it is still the window's. */
	private void rebuildSplitView(ProjectManager next) {
		// The window keeps its Tcl console: the first console made is the one that receives the
		// output and scrolls to it, so it is the one shown with every project.
		DockableView console = null;
		if (splitView != null) {
			console = splitView.takeConsole();
			contentPanel.remove(splitView.getViewAreaComponent());
			splitView.cleanup();
		}
		project = next;
		splitView = new MainViewManager(this, project);
		if (stateMonitor != null) {
			stateMonitor.setProject(next);
		}
		if (console != null) {
			splitView.keepConsole(console);
		}
		contentPanel.add(splitView.getViewAreaComponent(), BorderLayout.CENTER);
		// The menus leave the handlers of the views just cleaned up before the new view shows.
		refreshMenus();
		splitView.restorePlanView();
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	/** True for a window opened on a single design rather than on a whole project. */
	public boolean isDetached() {
		return detachedDesign != null;
	}

	public MainViewManager getSplitView() {
		return splitView;
	}

	public MainViewManager getConsoleFrame() {
		return splitView;
	}

	public MainViewManager getFrameView() {
		return splitView;
	}

	public MainViewManager getWindowContent() {
		return splitView;
	}

	public MainViewManager getCommandContainer() {
		return splitView;
	}

	public PlanAheadTab getPlanAheadTab() {
		return splitView;
	}

	public PlanAheadTab getProjectTab() {
		return splitView;
	}

	/**
	 * The design window shown in the main view, or null.
	 */
	public ProjectDesignWindow getDesignView() {
		return (splitView != null) ? splitView.getDesignView() : null;
	}

	/**
	 * The tab commands act on: the shown design window, else the main view.
	 */
	public PlanAheadTab getCommandTarget() {
		ProjectDesignWindow design = getDesignView();
		return (design != null) ? design : splitView;
	}

	public PlanaheadTab getCurrentView() {
		return getCommandTarget();
	}

	public PlanaheadTab getModeProvider() {
		return getCommandTarget();
	}

	public DocumentTabPane getSourcePanel() {
		return (splitView != null) ? splitView.getSourcePanel() : null;
	}

	/**
	 * Makes sure the design of the shown design window is loaded: a window is shown (the stage
	 * last shown) when none is; a shown one is left as it is.
	 */
	public void ensureDesignReady(boolean wait) {
		if (splitView != null && splitView.getActiveView() == null) {
			splitView.restorePlanView();
		}
	}

	// ------------------------------------------------------------------------------------------
	// Managers, bars and panels
	// ------------------------------------------------------------------------------------------

	@Override
	public MenuManager getProjectModel() {
		return menuManager;
	}

	public MenuManager getMenuManager() {
		return menuManager;
	}

	@Override
	public ToolbarManager getDesignModel() {
		return toolbarManager;
	}

	public ToolbarManager getToolbarManager() {
		return toolbarManager;
	}

	public ToolbarManager getToolbar() {
		return toolbarManager;
	}

	public ToolbarManager getOptionsPage() {
		return toolbarManager;
	}

	@Override
	public CommandBar getCommandBar() {
		return menuManager.getMenuBar();
	}

	public JPanel getToolBarPanelOf() {
		return toolBarPanel;
	}

	public AppStatusBar getStatusBar() {
		return statusBar;
	}

	@Override
	public AppStatusBar getSettings() {
		return statusBar;
	}

	public GeneralOptionsPage getSettingsView() {
		return settingsView;
	}

	public PlanAheadTab getPreferences() {
		return getCommandTarget();
	}

	/**
	 * The rulers along the graphical views of the window; null while none are shown.
	 */
	public Rulers getWindowRulers() {
		return rulers;
	}

	public DockableBarManager getLayoutHost() {
		return getDockableBarManager();
	}

	public LayoutHolderPanel getLayoutManager() {
		return this;
	}

	@Override
	public DockingManager getDockingManager() {
		return (splitView != null && splitView.getPlanAheadTab() != null) ? splitView.getPlanAheadTab().getDockingFrames() : null;
	}

	@Override
	public PlanaheadTab getActiveView() {
		return getCommandTarget();
	}

	@Override
	public ArrayList<CodeView> getViews() {
		ProjectDesignWindow design = getDesignView();
		return (design != null) ? design.getAllCodeViews() : new ArrayList<CodeView>();
	}

	@Override
	public JFrame getFrame() {
		return mainWindow.getFrame();
	}

	public Window getFrameWindow() {
		return getFrame();
	}

	public Window getWindow() {
		return getFrame();
	}

	public boolean isLeftPanelVisible() {
		return leftPanelVisible;
	}

	/** Shows or hides the navigator on the left of the main view. */
	public void setLeftPanelVisible(boolean visible) {
		leftPanelVisible = visible;
		if (splitView != null && splitView.getNavigator() != null) {
			splitView.getNavigator().setVisible(visible);
			contentPanel.revalidate();
		}
	}

	/** Shows or hides the source panel beside the main view. */
	public void toggleSource() {
		DocumentTabPane source = getSourcePanel();
		if (source != null) {
			source.setVisible(!source.isVisible());
			contentPanel.revalidate();
		}
	}

	/** Whether the window offers the navigator panel for the project, shown or hidden. */
	public boolean shouldShowSource(ProjectManager project) {
		return project != null && !project.isIpOnlyProject();
	}

	public void setTclConsoleVisible(boolean visible) {
		if (splitView != null && splitView.getPlanAheadTab() != null) {
			if (visible) {
				splitView.getPlanAheadTab().showFrame(ViewType2.CONSOLE);
			} else {
				splitView.getPlanAheadTab().hideFrame(ViewType2.CONSOLE);
			}
		}
	}

	// ------------------------------------------------------------------------------------------
	// Status bar
	// ------------------------------------------------------------------------------------------

	public void setStatusText(String text) {
		statusBar.setStatusText(text, false);
	}

	public void setStatusText(String text, boolean tokenize) {
		statusBar.setStatusText(text, tokenize);
	}

	public void showStatus(String text) {
		statusBar.setStatusText(text, false);
	}

	public void setStatus(String text) {
		statusBar.setStatusText(text, false);
	}

	public void setStatusMessage(String text) {
		statusBar.setStatusText(text, false);
	}

	/** Shows a hint that clears itself after a while. */
	public void setStatusHint(String text) {
		statusBar.setStatusTimed(text, false);
	}

	public void clearStatus() {
		statusBar.clearStatus();
	}

	public void clearStatusText() {
		statusBar.clearStatus();
	}

	public void clearStatusHint() {
		statusBar.clearStatus();
	}

	// ------------------------------------------------------------------------------------------
	// Refreshing
	// ------------------------------------------------------------------------------------------

	@Override
	public void refreshMenus() {
		menuManager.updateMenus();
		bindCommands(menuManager.getCommands());
		// The power design manager's submenus follow the state of their items once bound; the
		// analyzer's View and Layout menus follow the documents shown, once the view shows them.
		if (AppEnvironment.isPdmMode() || (AppEnvironment.isVitisAnalyzer() && splitView.getDocumentArea() != null)) {
			menuManager.initialize();
		}
	}

	/**
	 * Binds the buttons to the handlers of the main view, then to those of the tab commands act
	 * on, which take the place of the main view's; each button is then enabled and shown as its
	 * handler says.
	 */
	private void bindCommands(HashMap<String, CommandButton> buttons) {
		for (CommandButton button : buttons.values()) {
			button.setHandler(null);
		}
		if (splitView != null) {
			splitView.bindMenus(buttons);
		}
		PlanaheadTab target = getCommandTarget();
		if (target != null && target != splitView) {
			target.bindMenus(buttons);
		}
		for (CommandButton button : buttons.values()) {
			button.setEnabled(true);
		}
		// The power design manager's submenus follow the state of their items once bound.
		if (AppEnvironment.isPdmMode()) {
			menuManager.initialize();
		}
	}

	public void refreshMenus2() {
		refreshMenus();
	}

	/** Forgets the menu bindings of the closing design before the menus are bound again. */
	public void clearMenuState() {
		menuManager.updateMenus();
	}

	@Override
	public void refreshToolbars() {
		bindCommands(toolbarManager.getButtonsByFullName());
		bindCommands(toolbarManager.getMenuItems());
		toolbarManager.update();
		// and the menu items, whose shortcuts act while their menus are closed (an editor's Save
		// File once the editor holds changes)
		bindCommands(menuManager.getCommands());
		// and the window: the flow navigator's items and the views' tool bar buttons (a dashboard's
		// Add Gadget) are drawn enabled only while no task runs
		repaint();
	}

	public void refreshCommands() {
		refreshMenus();
		refreshToolbars();
	}

	public void updateCommands() {
		refreshCommands();
	}

	public void updateTitle(AppWindow window) {
		window.getFrame().setTitle(buildWindowTitle(window.getProject()));
	}

	public void refresh() {
		refreshDisplay();
	}

	public void refresh(AppWindow window) {
		window.refreshDisplay();
	}

	/**
	 * Repaints the views of the shown design; one that is cleaned up (at exit, the project
	 * manager's before the block design's views close their tabs) has nothing to repaint.
	 */
	public void refreshDisplay() {
		ProjectDesignWindow design = getDesignView();
		if (design != null && !design.isDisposed()) {
			design.refresh();
		}
		repaint();
	}

	public void refreshView() {
		refreshDisplay();
	}

	public void refreshPanels() {
		refreshDisplay();
	}

	public void refreshViews() {
		refreshDisplay();
	}

	public void requestRefresh() {
		SwingUtilities.invokeLater(this::refreshDisplay);
	}

	public void refreshLayout() {
		revalidate();
		repaint();
	}

	public void revalidateViews() {
		contentPanel.revalidate();
		contentPanel.repaint();
	}

	public void updateWindows() {
		PlanAhead.getInstance().updateWindows();
	}

	/** Repaints the views after the color of the key changed. */
	public void refreshColor(ColorScheme.ColorKey key) {
		refreshDisplay();
	}

	/** Lays the window out again and selects the project manager stage. */
	public void resetView() {
		if (splitView != null) {
			splitView.restorePlanView();
		}
		refreshLayout();
	}

	/** Clears the transient state the editors keep for the window: status and hints. */
	public void resetState() {
		clearStatus();
	}

	/** The view manager of the window, which holds its design windows. */
	public MainViewManager getMainView() {
		return splitView;
	}

	/** The main view, which opens projects in this window. */
	public MainViewManager getProjectWindow() {
		return splitView;
	}

	/** The design window shown in the main view, where tasks of the window's dialogs run; null without one. */
	@Override
	public ProjectDesignWindow getActiveTab() {
		return getDesignView();
	}

	public MainViewManager getViewManager() {
		return splitView;
	}

	public MainViewManager getContext() {
		return splitView;
	}

	public MainViewManager getActiveProjectSession() {
		return splitView;
	}

	/** The design window shown. */
	public ProjectDesignWindow getCurrentDesign() {
		return getDesignView();
	}

	/** The design window shown; compared by the views that update only while theirs is shown. */
	public ProjectDesignWindow getActiveWindow() {
		return getDesignView();
	}

	/** The design of the shown design window, or null. */
	public ui.data.FloorplanDesign getDesign() {
		ProjectDesignWindow design = getDesignView();
		return (design != null) ? design.getDesign() : null;
	}

	/** The selection of the shown design window, or null. */
	public ui.data.SelectionModel2 getSelectionManager() {
		ProjectDesignWindow design = getDesignView();
		return (design != null) ? design.getSelectionState() : null;
	}

	/** The workspace of the shown design window, where timing path reports open. */
	public ui.views.workspace.WorkspaceView getPathReportView() {
		ProjectDesignWindow design = getDesignView();
		return (design != null) ? design.getDesignPanel() : null;
	}

	/** The docking panel of the main view, where the design window's views dock. */
	public ui.views.PlanAheadTab getPrimaryDock() {
		return getViewPanel();
	}

	/** The document area of the shown design window, where its documents open. */
	public ui.views.workspace.DocumentArea getSecondaryDock() {
		ProjectDesignWindow design = getDesignView();
		return (design != null) ? design.getDocumentArea() : null;
	}

	/** The tab whose docking manager lays out the views: the shown design window, else the main view. */
	public PlanAheadTab getDockingHost() {
		return getCommandTarget();
	}

	/** The frame wrapper this window lives in. */
	public MainWindow getMainWindow() {
		return mainWindow;
	}

	/** Updates the toolbar when the design window is the one shown. */
	public void updateToolbar(ProjectDesignWindow view) {
		if (view == getDesignView()) {
			refreshToolbars();
		}
	}

	/** Repaints the views of the shown design after the objects of its trees changed. */
	public void fireTreeModified() {
		refreshDisplay();
	}

	/** The handler of the command in the window's command target, or null. */
	public CommandHandler findCommand(Command command) {
		PlanAheadTab target = getCommandTarget();
		return (target != null) ? target.findCommand(command) : null;
	}

	/** Shows the design window at the index among the open ones. */
	public void selectTab(int index) {
		if (splitView == null) {
			return;
		}
		java.util.List<ProjectDesignWindow> views = new ArrayList<ProjectDesignWindow>(splitView.getOpenViews());
		if (index >= 0 && index < views.size()) {
			splitView.switchView(views.get(index));
		}
	}

	/** Opens the documentation in the web browser. */
	public Action getDocumentationAction() {
		return documentationAction("Documentation and Tutorials");
	}

	public Action getQuickTakeVideosAction() {
		return documentationAction("Quick Take Videos");
	}

	public Action getReleaseNotesAction() {
		return documentationAction("Release Notes Guide");
	}

	/** Shows the about page of the product. */
	public Action getAboutAction() {
		return new AbstractAction("About " + AppEnvironment.getProductName()) {
			@Override
			public void actionPerformed(ActionEvent e) {
				new AboutDialog(AppWindow.this).showCentered();
			}
		};
	}

	private static Action documentationAction(String name) {
		return new AbstractAction(name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				ToolUtils.openUrl(AppEnvironment.getVendorWebUrl() + "support/documentation/");
			}
		};
	}

	/** The view holding the messages of the window. */
	public MainViewManager getMessagesTab() {
		return splitView;
	}

	/** The hardware manager view; a panel that is never shown when the window has none. */
	public Component getHardwareManager() {
		Component view = (splitView != null) ? splitView.getView(ViewType2.HARDWARE) : null;
		return (view != null) ? view : new JPanel();
	}

	/** Turns on the display of the objects of the color key. */
	public void selectColorKey(ColorScheme.ColorKey key) {
		ColorScheme.getInstance().setEnabled(key, true, true);
		refreshDisplay();
	}

	public Window getOwnerWindow() {
		return getWindow();
	}

	@Override
	public ui.views.PlanAheadTab getViewPanel() {
		return (splitView != null) ? splitView.getPlanAheadTab() : null;
	}

	@Override
	public void notifyEvent(String event) {
		setStatusText(event);
	}

	// ------------------------------------------------------------------------------------------
	// View options, kept in the user settings
	// ------------------------------------------------------------------------------------------

	public void putViewOption(String key, boolean value) {
		ColorScheme.getInstance().setBooleanSetting(key, value);
	}

	public void clearViewOption(String key) {
		ColorScheme.getInstance().removeSetting(key);
	}

	/** Keeps whether the named option is shown and its value. */
	public void putOptionValue(String name, boolean show, int value) {
		ColorScheme.getInstance().setBooleanSetting(name, show);
		ColorScheme.getInstance().setIntSetting(name + "_VALUE", value);
	}

	// ------------------------------------------------------------------------------------------
	// Window state
	// ------------------------------------------------------------------------------------------

	public void bringToFront() {
		mainWindow.bringToFrontLater(0);
	}

	/** Brings the window to front after the given delay in milliseconds. */
	public void raiseWindow(int delay) {
		mainWindow.bringToFrontLater(delay);
	}

	public void focusView() {
		ProjectDesignWindow design = getDesignView();
		if (design != null && design.getDesignPanel() != null) {
			design.getDesignPanel().requestFocusInWindow();
		}
	}

	/** Switches the window between normal work and a background state in which it shows busy. */
	public void setHostActive(boolean active) {
		hostActive = active;
		setCursor(active ? Cursor.getDefaultCursor() : Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setHostVisible(boolean visible) {
		getFrame().setVisible(visible);
		if (visible) {
			bringToFront();
		}
	}

	public boolean isBusy() {
		return !hostActive || TclCommandManager.getInstance().isBusy();
	}

	/**
	 * Whether the window may go on with the next task: its callers go on only on true, which
	 * holds while no Tcl command runs.
	 */
	public boolean isTclBusy() {
		return !TclCommandManager.getInstance().isBusy();
	}

	public boolean isSuspended() {
		return suspended;
	}

	public boolean isClosing() {
		return closing;
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void setSaveOnClose(boolean saveOnClose) {
		this.saveOnClose = saveOnClose;
	}

	/** Runs a Tcl command from this window. */
	public void runTclTask(String command) {
		TclCommandManager.getInstance().evalSafely(command);
	}

	/** Saves the layout of the window. */
	public void saveWindowState() {
		saveLayoutSafely();
	}

	@Override
	public void saveLayout() {
		saveLayoutSafely();
	}

	@Override
	public void restoreLayout() {
		loadLayout();
	}

	/** Hides the floating frames of the docking manager. */
	public void closeFloatingFrames() {
		DockingManager docking = getDockingManager();
		if (docking != null) {
			for (String key : docking.getAllFrameNames()) {
				DockableFrame frame = docking.getFrame(key);
				if (frame != null && frame.isFloated()) {
					docking.hideFrame(key);
				}
			}
		}
	}

	/** Closes the views of the main view; see MainViewManager.closeAllViews. */
	/** Closes the design windows; on the event thread, as applyProject. */
	public void closeViews(boolean confirm, boolean force, boolean all) {
		ToolUtils.runOnEdt(() -> {
			if (splitView != null) {
				splitView.closeAllViews(confirm, null, force, all);
			}
		});
	}

	public void removeAllViews() {
		ToolUtils.runOnEdt(() -> {
			if (splitView != null) {
				splitView.removeAllViews();
			}
		});
	}

	public void cleanupCommands() {
		if (splitView != null) {
			splitView.cleanupCommands();
		}
	}

	/**
	 * Whether the window lets its project close (to open another, say); true: closing a project is
	 * no exit, and its own questions were asked.
	 */
	public boolean confirmClose() {
		return true;
	}

	/**
	 * Asks whether the application may exit from the given window; true when the exit command
	 * must not exit itself: the user kept it open, or after OK PlanAhead.exitAll asks each project
	 * to save and exits when its questions let it (the exit command exits on false).
	 */
	public boolean confirmClose(AppWindow window) {
		if (window.getProject() == null || AppEnvironment.isExitConfirmationSkipped()) {
			return false;
		}
		int answer = HOptionPane.showMessage(window, "Exit " + AppEnvironment.getProductName() + "?",
				"Exit " + AppEnvironment.getProductName(), JOptionPane.OK_CANCEL_OPTION);
		if (answer == JOptionPane.OK_OPTION) {
			PlanAhead.getInstance().exitAll(false, window::exit);
		}
		return true;
	}

	/** Closes this window; the last window exits the application. */
	public void requestClose() {
		if (PlanAhead.getInstance().getWindows().size() > 1) {
			PlanAhead.getInstance().closeWindow(this);
		} else {
			requestExit(true);
		}
	}

	public void requestExit(boolean confirm) {
		if (!confirm || !confirmClose(this)) {
			exit();
		}
	}

	public void exit() {
		closing = true;
		TclCommandManager.getInstance().evalSafely("exit");
	}

	public void cleanup() {
		// on the event thread, as removeAllViews: a menu refresh that a focus change queued there
		// binds the views before their cleanup or finds none
		ToolUtils.runOnEdt(() -> {
			if (splitView != null) {
				splitView.cleanup();
				splitView = null;
			}
		});
		if (stateMonitor != null) {
			stateMonitor.cleanup();
		}
		menuManager.cleanup();
		toolbarManager.cleanup();
	}

	public void dispose() {
		disposed = true;
		removeAll();
	}

	// ------------------------------------------------------------------------------------------
	// Developer actions of the debug menu
	// ------------------------------------------------------------------------------------------

	public ActionListener getRegressionReportAction() {
		return e -> RegressionReport.show(getFrame());
	}

	public ActionListener getEventReportAction() {
		return e -> RegressionEventReport.showEventReport(getFrame());
	}

	public ActionListener getClearUserPreferencesAction() {
		return e -> {
			ColorScheme.getInstance().loadDefaults();
			refreshDisplay();
		};
	}

	/** Saves a picture of the window in the temporary directory. */
	public ActionListener getScreenCaptureAction() {
		return e -> {
			JFrame frame = getFrame();
			BufferedImage image = new BufferedImage(Math.max(1, frame.getWidth()), Math.max(1, frame.getHeight()), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			frame.paintAll(g);
			g.dispose();
			try {
				File file = File.createTempFile("screen_capture_", ".png");
				ImageIO.write(image, "png", file);
				setStatusText("Screen capture saved to " + file.getPath());
			} catch (IOException ex) {
				setStatusText("Screen capture failed: " + ex.getMessage());
			}
		};
	}

	public ActionListener getStrHistoryAction(final boolean withoutComments) {
		return e -> showText("STR History", STRLog.readLog(withoutComments));
	}

	public ActionListener getStrClearHistoryAction() {
		return e -> STRLog.deleteLogFile();
	}

	public ActionListener getStrReplayAction() {
		return e -> showText("STR Replay", "The STR log is in " + STRLog.getLogPath());
	}

	public ActionListener getRobotGenerateAction(final boolean withComments) {
		return e -> showText("Robot Script", STRLog.readLog(!withComments));
	}

	public ActionListener getRobotReplayAction() {
		return e -> showText("Robot Replay", "The robot script is in " + STRLog.getLogPath());
	}

	public ActionListener getRobotGenerateAndReplayAction(final boolean withComments) {
		return e -> showText("Robot Script", STRLog.readLog(!withComments));
	}

	public ActionListener getRobotTestDebugAction() {
		return e -> showText("Robot Test Debug", STRLog.readLog(false));
	}

	public ActionListener getTrackerHeadResultsAction() {
		return e -> showText("Tracker", "No tracker results are available.");
	}

	public ActionListener getTrackerBranchResultsAction() {
		return e -> showText("Tracker", "No tracker results are available.");
	}

	public ActionListener getTrackerLocalResultsAction() {
		return e -> showText("Tracker", "No tracker results are available.");
	}

	public ActionListener getTrackerLoggedIesAction() {
		return e -> showText("Tracker", "No logged internal errors are available.");
	}

	/** Logs how many classes the virtual machine has loaded. */
	public ActionListener getDumpLoadedClassesAction() {
		return e -> AppEnvironment.log("Loaded classes: " + ManagementFactory.getClassLoadingMXBean().getLoadedClassCount()
				+ ", total loaded: " + ManagementFactory.getClassLoadingMXBean().getTotalLoadedClassCount());
	}

	/** Logs the stack of every live thread. */
	public ActionListener getDumpLiveThreadsAction() {
		return e -> {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
				sb.append('"').append(entry.getKey().getName()).append("\"\n");
				for (StackTraceElement element : entry.getValue()) {
					sb.append("    at ").append(element).append('\n');
				}
			}
			AppEnvironment.log(sb.toString());
		};
	}

	public ActionListener getShowViewerAction() {
		return e -> showText("Viewer", STRLog.readLog(false));
	}

	private void showText(String title, String text) {
		JTextArea area = new JTextArea(text, 30, 100);
		area.setEditable(false);
		JComponent pane = new JScrollPane(area);
		JOptionPane.showMessageDialog((Frame) getFrame(), pane, title, JOptionPane.PLAIN_MESSAGE);
	}
}

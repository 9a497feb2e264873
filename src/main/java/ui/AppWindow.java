package ui;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.docking.DockingManager;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.hints.LayoutBuilder;
import ui.views.PlanaheadTab;
import ui.views.designs.MainViewManager;
import ui.views.editor.CodeView;

/**
 * The content of one application window: its menu bar, toolbar, the main view with the open
 * project and its designs, and the status bar.
 */
public class AppWindow extends LayoutHolderPanel {

	private final MainWindow mainWindow;
	private ProjectManager project;
	private MainViewManager splitView;

	public AppWindow(MainWindow mainWindow, ProjectManager project, Design design) {
		super(mainWindow.getFrame());
		this.mainWindow = mainWindow;
		this.project = project;
	}

	public static AppWindow findWindow(Component c) {
		return (c instanceof AppWindow) ? (AppWindow) c : (AppWindow) SwingUtilities.getAncestorOfClass(AppWindow.class, c);
	}

	public static void refreshActiveWindow() {
	}

	public static String buildWindowTitle(ProjectManager project) {
		return "";
	}

	public static boolean confirmTerminateProcesses(Object owner, String operation, Runnable runnable) {
		return true;
	}

	public MainViewManager getSplitView() {
		return splitView;
	}

	public ProjectManager getProject() {
		return project;
	}

	@Override
	public MenuManager getProjectModel() {
		return null;
	}

	@Override
	public ToolbarManager getDesignModel() {
		return null;
	}

	@Override
	public CommandBar getCommandBar() {
		return null;
	}

	@Override
	public void notifyEvent(String event) {
	}

	@Override
	public void refreshMenus() {
	}

	@Override
	public void refreshToolbars() {
	}

	@Override
	public void saveLayout() {
	}

	@Override
	public void restoreLayout() {
	}

	@Override
	public LayoutBuilder getSettings() {
		return null;
	}

	@Override
	public PlanaheadTab getActiveView() {
		return null;
	}

	@Override
	public DockingManager getDockingManager() {
		return null;
	}

	@Override
	public ArrayList<CodeView> getViews() {
		return new ArrayList<CodeView>();
	}

	@Override
	public JFrame getFrame() {
		return mainWindow.getFrame();
	}
}

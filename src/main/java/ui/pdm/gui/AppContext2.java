package ui.pdm.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import ui.AppWindow;
import ui.MenuManager;
import ui.PlanAhead;
import ui.data.common.TaskStatus;
import ui.e.icon.Icons;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.h.l.project.MessageBox;
import ui.mainwindow.menu.MainMenuBar;
import ui.pdm.command.PdmCommand;
import ui.pdm.changes.proto.ChangeSetBatch;
import ui.pdm.engine.api.CalcRequest;
import ui.pdm.engine.api.Report;
import ui.pdm.engine.api.ReportComponent;
import ui.pdm.report.model.ItemLayout;
import ui.pdm.report.model.ReportItem;
import ui.pdm.report.model.ReportModel;
import ui.pdm.report.model.ReportSectionModel;
import ui.pdm.report.model.SectionItem;
import ui.pdm.report.model.SectionNodes;
import ui.pdm.report.model.SectionRows;
import ui.pdm.proto.messages.DialogPacket;
import ui.pdm.startup.RecentProjects;
import ui.pdm.views.PdmContainerPanel;
import ui.pdm.views.PdmProjectView;
import ui.pdm.views.section.SectionTree;
import ui.pdm.views.wizard.WizardBase;
import ui.report.layout.SectionPanel;
import ui.report.navigation.ReportNavigationTab;
import ui.table.editing.TableDataPanel;
import ui.table.editing.TreeTableComponent;
import ui.table.editing.ValidatingTable;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.table.tree.config.proto.HeaderLayout;
import ui.utils.swing.table.tree.config.proto.HeaderStyle;
import ui.utils.swing.table.tree.config.proto.SectionHeader;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.tree.config.proto.TableSection;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;

/**
 * The state the PDM window shares: the active view, the queue of actions a command runs, the
 * section panels and tree tables on show, the recent projects, and the exchange of requests with
 * the engine. The engine keeps the project; requests go to it as serialized messages through the
 * GUI interface, and its answers come back the same way.
 */
public final class AppContext2 {

	private static final AppContext2 INSTANCE = new AppContext2();

	/** The actions a command queued; they run one after another. */
	private static final ActionQueue actions = new ActionQueue();

	private static final RecentProjects recentProjects = new RecentProjects();

	private static final List<SectionPanel> sectionPanels = new ArrayList<SectionPanel>();

	private static final List<TreeTableComponent> treeTables = new ArrayList<TreeTableComponent>();

	private static final GuiEventDispatcher listeners = new GuiEventDispatcher();

	private static PlanaheadTab activeView;

	private static ReportModel report;

	/** The tables of the report, by id. */
	private static final java.util.Map<Long, TableConfig> tables = new java.util.HashMap<Long, TableConfig>();

	private static TreeTableComponent activeTreeTable;

	private static boolean projectActive;

	private static boolean dumpProtoJson;

	private static boolean showInternalCells;

	private static boolean productFlag;

	private static boolean deviceFlag;

	private static boolean streamFlag;

	/** Marks the project modified (not saved: Save is offered) when a table row is edited. */
	public interface ModificationListener {
		void onModified();
	}

	private static final ModificationListener modificationListener = () -> {
		ProjectActions.setSaved(false);
		refreshProjectState();
	};

	private AppContext2() {
	}

	public static AppContext2 getInstance() {
		return INSTANCE;
	}

	/** The directory new projects are placed in. */
	public String getProjectDirectory() {
		return recentProjects.getInitialDirectory();
	}

	// ---------------------------------------------------------------------------------------------
	// Windows and views
	// ---------------------------------------------------------------------------------------------

	public static AppWindow getAppWindow() {
		return PlanAhead.getInstance().getActiveWindow();
	}

	public static AppWindow getMainWindow() {
		return getAppWindow();
	}

	public static Window getWindow() {
		AppWindow window = getAppWindow();
		return (window != null) ? window.getWindow() : null;
	}

	public static MainMenuBar getMainMenu() {
		AppWindow window = getAppWindow();
		MenuManager menus = (window != null) ? window.getMenuManager() : null;
		return (menus instanceof MainMenuBar) ? (MainMenuBar) menus : null;
	}

	public static void setActiveView(PlanaheadTab view) {
		activeView = view;
	}

	/**
	 * The view of the project, which refreshes with the project state; before any, the main
	 * window's view, whose refresh shows the start page's recent projects again.
	 */
	public static PlanaheadTab getSession() {
		AppWindow window = getAppWindow();
		return (activeView != null || window == null) ? activeView : window.getSplitView();
	}

	/** The navigation tab of the report the window shows, or null. */
	public static ReportNavigationTab getNavigationTab() {
		AppWindow window = getAppWindow();
		return (window != null) ? ComponentFinder.findFirst(window, ReportNavigationTab.class) : null;
	}

	/** The section tree of the report the window shows, or null. */
	public static SectionTree getNavigationTree() {
		ReportNavigationTab tab = getNavigationTab();
		return (tab != null) ? tab.getTree() : null;
	}

	/** The command handler the window's view registered for the command, or null. */
	public static CommandHandler lookupHandler(PdmCommand command) {
		return getAppWindow().getSplitView().findCommand(command);
	}

	// ---------------------------------------------------------------------------------------------
	// Project state
	// ---------------------------------------------------------------------------------------------

	public static void setProjectActive(boolean active) {
		projectActive = active;
	}

	/** Updates the menus and toolbars after a project was created, opened, saved or closed. */
	public static void refreshProjectState() {
		AppWindow window = getAppWindow();
		if (window != null) {
			window.refreshMenus();
			window.refreshToolbars();
		}
	}

	/** Drops the state of the closed project. */
	public static void clearActiveState() {
		projectActive = false;
		activeTreeTable = null;
	}

	/**
	 * Closes the report of the project, then the design project that ProjectActions.createProject
	 * opened beside it, which brings back the start page.
	 */
	public static void closeViewer() {
		resetViews();
		report = null;
		ProjectDesignWindow view = getPdmView();
		DockableView container = (view != null) ? view.getDesignPanel().findViewOfType(WizardBase.TOP) : null;
		if (container != null) {
			view.getDesignPanel().closeView(container);
		}
		ProjectActions.closeProject();
	}

	/** Forgets the section panels and tables of the previous report. */
	public static void resetViews() {
		sectionPanels.clear();
		treeTables.clear();
		activeTreeTable = null;
	}

	/**
	 * Shows the report of the project in the PDM view of the main window: its container view, made
	 * and added to the view's document area on first use, reloads with the report.
	 */
	public static void showReport() {
		ProjectDesignWindow view = getPdmView();
		if (view == null || report == null) {
			return;
		}
		PdmContainerPanel container = (PdmContainerPanel) view.getDesignPanel().findViewOfType(WizardBase.TOP);
		if (container == null) {
			container = new PdmContainerPanel(view);
			view.getDesignPanel().addView(container);
		}
		container.reloadWith(report);
	}

	/** The PDM view shown in the main window, or null. */
	private static ProjectDesignWindow getPdmView() {
		AppWindow window = getMainWindow();
		ProjectDesignWindow view = (window != null) ? window.getDesignView() : null;
		return (view instanceof PdmProjectView) ? view : null;
	}

	/** Makes the view the active one and repaints it. */
	public static void initView(PlanaheadTab view) {
		setActiveView(view);
		refreshView(view);
	}

	public static void refreshView(PlanaheadTab view) {
		SectionTree tree = getNavigationTree();
		if (tree != null) {
			tree.refreshTree();
		}
		if (view != null) {
			view.refresh();
		}
	}

	public static RecentProjects recentProjects() {
		return recentProjects;
	}

	public static RecentProjects getRecentProjects() {
		return recentProjects;
	}

	public static RecentProjects getRecentStore() {
		return recentProjects;
	}

	/** The list of opened projects; opening a project there shows it. */
	public static RecentProjects getViewContainer() {
		return recentProjects;
	}

	public static ModificationListener getModificationListener() {
		return modificationListener;
	}

	public static void removeListener(GuiEventListener listener) {
		listeners.removeListener(listener);
	}

	// ---------------------------------------------------------------------------------------------
	// Actions
	// ---------------------------------------------------------------------------------------------

	/** The actions of the running command. Added actions run in order, each after the previous. */
	public static List<Task> getActionList() {
		return actions;
	}

	public static List<Task> getActionQueue() {
		return actions;
	}

	public static List<Task> getTaskQueue() {
		return actions;
	}

	/**
	 * Runs the queued actions one at a time: execute off the event thread, then finish on it.
	 */
	private static final class ActionQueue extends LinkedList<Task> {
		private boolean running;

		@Override
		public boolean add(Task task) {
			// a confirmation with no step to follow (File > Project > Close) queues null: no action
			boolean added = task != null && super.add(task);
			SwingUtilities.invokeLater(this::runNext);
			return added;
		}

		private void runNext() {
			if (running || isEmpty()) {
				return;
			}
			running = true;
			final Task task = removeFirst();
			new SwingWorker<Integer, Void>() {
				@Override
				protected Integer doInBackground() {
					try {
						task.execute();
						return TaskStatus.STATUS_DONE;
					} catch (Exception ex) {
						AppEnvironment.logException(ex);
						return TaskStatus.STATUS_FAILED;
					}
				}

				@Override
				protected void done() {
					int status;
					try {
						status = get();
					} catch (Exception ex) {
						status = TaskStatus.STATUS_FAILED;
					}
					try {
						task.finish(status);
					} finally {
						running = false;
						runNext();
					}
				}
			}.execute();
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Engine requests
	// ---------------------------------------------------------------------------------------------

	/** Adds the cells edited in the tables on show since the last request, when there are any. */
	public static void addContext(CalcRequest.Builder request) {
		ChangeSetBatch.Builder changes = ChangeSetBatch.newBuilder();
		for (TreeTableComponent table : getSectionModels()) {
			table.visitCells(changes);
		}
		if (changes.getChangeSetsCount() > 0) {
			request.setChanges(changes);
		}
		if (dumpProtoJson) {
			AppEnvironment.log(request.toString());
		}
	}

	/**
	 * Sends the request to the engine and returns its answer; null when there is no request or
	 * the answer cannot be read.
	 */
	public static CalcRequest sendRequest(Message request) {
		if (request == null) {
			return null;
		}
		byte[] data = request.toByteArray();
		PdmGuiInterface engine = PdmGuiInterface.getInstance();
		int size = engine.getHandshakeDataSize(data, data.length);
		byte[] answer = new byte[Math.max(size, 0)];
		if (size > 0) {
			engine.getHandshakeData(answer, size);
		}
		try {
			CalcRequest result = CalcRequest.parseFrom(answer);
			if (dumpProtoJson) {
				AppEnvironment.log(result.toString());
			}
			return result;
		} catch (InvalidProtocolBufferException ex) {
			AppEnvironment.logException(ex);
			return null;
		}
	}

	/** Suspends the tree selection while an incremental result is pending. */
	public static void prepareView(PlanaheadTab view, CalcRequest result, boolean pending) {
		SectionTree tree = getNavigationTree();
		if (tree != null) {
			tree.setSelectionLocked(pending);
		}
	}

	/**
	 * A command failed when the engine gave no answer, or answered with the message that says why,
	 * which shows over the view.
	 */
	public static boolean isFailed(PlanaheadTab view, CalcRequest result) {
		if (result != null && result.hasMessage()) {
			new MessageBox(view, result.getMessage()).show();
		}
		return result == null || result.hasMessage();
	}

	/**
	 * Takes the answer of a command: the cells it carries go to their tables, and the menus follow
	 * the project's state (a changed project can be saved). Returns true when the view needs no
	 * refresh, i.e. when the command failed.
	 */
	public static boolean handleResult(PlanaheadTab view, CalcRequest result) {
		if (isFailed(view, result)) {
			return true;
		}
		applyProjectState(result);
		refreshProjectState();
		if (result.hasChanges()) {
			for (TreeTableComponent table : getSectionModels()) {
				table.applyRecords(result.getChanges());
			}
		}
		return false;
	}

	/**
	 * Takes the answer of a project command: whether the engine has a project open and whether it
	 * is saved, and the report of a project that was created or opened, which the view shows next.
	 */
	public static boolean handleResult(PlanaheadTab view, CalcRequest result, boolean open) {
		// its callers ask isFailed next, which shows the failure
		if (result == null || result.hasMessage()) {
			return false;
		}
		applyProjectState(result);
		if (result.hasReport()) {
			report = toReportModel(result.getReport());
		}
		if (open) {
			setActiveView(view);
		}
		return true;
	}

	/** The project flags follow the engine's project: open or not, saved or not. */
	private static void applyProjectState(CalcRequest result) {
		if (result.hasProject()) {
			ProjectActions.setDirty(result.getProject().getOpen());
			ProjectActions.setSaved(!result.getProject().getModified());
		}
	}

	private static ReportModel toReportModel(Report answer) {
		tables.clear();
		SectionNodes root = new SectionNodes();
		for (ui.pdm.engine.api.ReportSection section : answer.getSectionList()) {
			root.addNode(toSectionModel(section));
		}
		return new ReportModel(root, null);
	}

	private static ReportSectionModel toSectionModel(ui.pdm.engine.api.ReportSection section) {
		ReportSectionModel model = new ReportSectionModel(section.getKey(), section.getId(), section.getTitle());
		if (section.hasDescription()) {
			model.setDescription(section.getDescription());
		}
		SectionRows rows = new SectionRows();
		for (ReportComponent component : section.getComponentList()) {
			ItemLayout layout = new ItemLayout(component.getGridX(), component.getGridY());
			layout.setWeights(component.getWeightX(), component.getWeightY());
			layout.setFill(ItemLayout.Fill.valueOf(component.getFill().name()));
			if (component.getType() == ReportComponent.Type.TABLE) {
				rows.addItem(new SectionItem(layout, component.getTable()));
				for (TableSection table : component.getTable().getSectionsList()) {
					table.getTableList().forEach(config -> tables.put(config.getId(), config));
				}
			} else {
				rows.addItem(new SectionItem(SectionItem.Type.valueOf(component.getType().name()), layout));
			}
		}
		model.setComponentContent(rows);
		for (ui.pdm.engine.api.ReportTool tool : section.getToolList()) {
			model.addItem(new ReportItem(ReportItem.Kind.valueOf(tool.getKind().name()), tool.getToolEntry()));
		}
		for (ui.pdm.engine.api.ReportSection child : section.getSectionList()) {
			model.addNode(toSectionModel(child));
		}
		return model;
	}

	public static DialogPacket parseDialogPacket(byte[] buffer, int size) throws InvalidProtocolBufferException {
		return DialogPacket.parseFrom(ByteString.copyFrom(buffer, 0, size));
	}

	/** Refreshes the view after a dialog's request was answered. */
	public static void applyDialogPacket(PlanaheadTab view, DialogPacket packet, boolean refresh) {
		if (packet != null && refresh) {
			refreshView(view);
		}
	}

	/** Whether the handshake asks the engine for product data. */
	public static boolean getProductFlag() {
		return productFlag;
	}

	/** Whether the handshake asks the engine for device data. */
	public static boolean getDeviceFlag() {
		return deviceFlag;
	}

	/** Whether the handshake streams the answer. */
	public static boolean getStreamFlag() {
		return streamFlag;
	}

	public static boolean isDumpProtoJson() {
		return dumpProtoJson;
	}

	public static void setDumpProtoJson(boolean dump) {
		dumpProtoJson = dump;
	}

	public static boolean isShowInternalCells() {
		return showInternalCells;
	}

	public static void setShowInternalCells(boolean show) {
		showInternalCells = show;
	}

	// ---------------------------------------------------------------------------------------------
	// Section panels and tables
	// ---------------------------------------------------------------------------------------------

	public static void register(SectionPanel panel) {
		if (!sectionPanels.contains(panel)) {
			sectionPanels.add(panel);
		}
	}

	public static void unregister(SectionPanel panel) {
		sectionPanels.remove(panel);
	}

	public static void registerTreeTable(TreeTableComponent table) {
		if (!treeTables.contains(table)) {
			treeTables.add(table);
		}
	}

	public static void unregisterTreeTable(TreeTableComponent table) {
		treeTables.remove(table);
		if (activeTreeTable == table) {
			activeTreeTable = null;
		}
	}

	public static void setActiveTreeTable(TreeTableComponent table) {
		activeTreeTable = table;
	}

	public static Collection<TreeTableComponent> getSectionModels() {
		return new ArrayList<TreeTableComponent>(treeTables);
	}

	/** Lays the columns of the tables out again. The object id -1 means every table. */
	public static void selectObjectById(long objectId) {
		for (TreeTableComponent table : getSectionModels()) {
			table.layoutColumns();
		}
	}

	public static void focusTable(ValidatingTable table) {
		if (table != null) {
			table.requestFocusInWindow();
		}
	}

	/** The table configuration of the table id, as the report sent it (empty for a table it has not). */
	public static TableConfig lookupTable(long tableId) {
		return tables.getOrDefault(tableId, TableConfig.newBuilder().setId(tableId).build());
	}

	public static TableConfig getTableConfig(TableConfig config) {
		return (config != null) ? config : TableConfig.getDefaultInstance();
	}

	public static String describeTable(TableConfig config) {
		return (config != null) ? config.getTitle() : "";
	}

	public static String getSubtitle(TableConfig config) {
		return "";
	}

	/** The section of the table rows: one header in the normal, not small, layout. */
	public static TableSection getRowSection(TreeTableComponent table) {
		return TableSection.newBuilder()
				.addHeader(SectionHeader.newBuilder()
						.setStyle(HeaderStyle.newBuilder().setLayout(HeaderLayout.newBuilder().setSmall(false))))
				.build();
	}

	/** Passes wheel scrolling of the table on to the scroll pane around its section. */
	public static MouseWheelListener createWheelListener(TreeTableComponent table, SectionPanel section) {
		return new WheelForwarder(section);
	}

	/** Passes wheel scrolling of the table on to the scroll pane around its scroll panel. */
	public static MouseWheelListener createMouseWheelListener(TableDataPanel table, Component scrollPanel) {
		return new WheelForwarder(scrollPanel);
	}

	private static final class WheelForwarder implements MouseWheelListener {
		private final Component inner;

		WheelForwarder(Component inner) {
			this.inner = inner;
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			if (inner == null) {
				return;
			}
			Component outer = SwingUtilities.getAncestorOfClass(JScrollPane.class, inner.getParent() != null ? inner.getParent() : inner);
			if (outer != null) {
				outer.dispatchEvent(SwingUtilities.convertMouseEvent(e.getComponent(), e, outer));
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Texts, icons and files
	// ---------------------------------------------------------------------------------------------

	public static String localize(String text) {
		return text;
	}

	public static String getHelpText(String text) {
		return StringUtils2.hasText(text) ? text : "";
	}

	public static String formatDescription(String description) {
		return (description != null) ? description.trim() : "";
	}

	/** The icon of the name, or null when there is none. */
	public static Icon toIcon(String name) {
		if (!StringUtils2.hasText(name)) {
			return null;
		}
		try {
			return Icons.valueOf(name.toUpperCase()).getIcon();
		} catch (IllegalArgumentException ex) {
			return null;
		}
	}

	/**
	 * Asks for a file with one of the extensions. Returns null when cancelled, or after showing
	 * the error when the chosen file has another extension.
	 */
	public static String chooseFile(PlanaheadTab view, List<String> extensions, String title, String defaultPath,
			boolean save, String typeError, String openError) {
		return chooseFile(view, extensions.toArray(new String[0]), title, title, defaultPath, save, typeError, openError);
	}

	public static String chooseFile(PlanaheadTab view, String[] extensions, String title, String description,
			boolean save, String typeError, String openError) {
		return chooseFile(view, extensions, title, description, recentProjects.getInitialDirectory(), save, typeError, openError);
	}

	public static String chooseProjectFile(PlanaheadTab view, String[] extensions, String title, String description,
			boolean save, String typeError, String openError) {
		return chooseFile(view, extensions, title, description, save, typeError, openError);
	}

	private static String chooseFile(PlanaheadTab view, String[] extensions, String title, String description,
			String directory, boolean save, String typeError, String openError) {
		JFileChooser chooser = new JFileChooser(directory);
		chooser.setDialogTitle(title);
		if (extensions.length > 0) {
			chooser.setFileFilter(new FileNameExtensionFilter(description, extensions));
		}
		Component parent = (view != null) ? view.getWindow() : getWindow();
		int answer = save ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION || chooser.getSelectedFile() == null) {
			return null;
		}
		String path = chooser.getSelectedFile().getPath();
		for (String extension : extensions) {
			if (path.toLowerCase().endsWith("." + extension.toLowerCase())) {
				return path;
			}
		}
		if (extensions.length == 0) {
			return path;
		}
		ui.utils.swing.HOptionPane.showTranslated(parent, typeError + ": " + path, openError, 0);
		return null;
	}
}

/*
 * Keeps the tabbed document area of a design window, whose tabs hold plain views and per-document
 * TabbedLayoutWorkspace tabs, and caps how many documents stay open. openKeys orders tabs by view
 * group name: removeView moves a key to the end, onViewClosed drops it, and the front key is the
 * one moved longest ago. addViewFull brings that front document forward at the limit, and
 * trimOpenDocuments closes documents from the front past it. An instance can serve as the
 * workspace root: it tracks currentWorkspace, and another pane calls setWorkspace on it through
 * ReportActions when that pane activates a view. Save, undo, clipboard and lock queries go to the
 * active view inside a TabbedLayoutWorkspace, or to an AbstractSplitPanel, and otherwise fall back
 * to the base class.
 */
package ui.docs.tabs;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.aie.buffer.table.AbstractSplitPanel;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.panel.ViewController;
import ui.core.analysis.common.view.ReportPanel;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.workspace.MainWorkspaceView;
import ui.frmwork.CurrentLayoutProvider;
import ui.frmwork.EmptyMarker;
import ui.frmwork.Saveable;
import ui.frmwork.Toggleable;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.views.DockableView;
import ui.views.FrameControlsPanel;
import ui.views.ProjectDesignWindow;
import ui.views.ResourceDockableFrame;
import ui.views.ViewType2;
import ui.views.editor.CodeView;
import ui.views.editor.SourceEditorView;
import ui.e.icon.Icons;
import ui.views.workspace.TabTrailingPanel;
import ui.views.workspace.WorkspaceLayout;
import ui.views.workspace.WorkspaceView;

public class DocumentTabPane extends WorkspaceView implements Saveable
{
	/**
	 * Group names of views, ordered from the one moved longest ago to the latest. removeView
	 * appends, onViewClosed and trimOpenDocuments take keys out, and activateFirstDocument2 reads
	 * index 0; removeView checks contains before it adds, so it never leaves two entries for one
	 * key.
	 */
	private List<String> openKeys = new ArrayList<>();

	public DocumentTabPane(ProjectDesignWindow host) {
		super(host);
	}

	@Override
	protected void configureTabs(JideTabbedPane tabControl)
	{
		super.configureTabs(tabControl);
		// Icons are shown on tabs and the default close-button setting is turned off; a name is
		// set only when a subclass returns one from getTabbedPaneName.
		tabControl.setShowIconsOnTab(true);
		tabControl.setUseDefaultShowCloseButtonOnTab(false);
		if (getTabbedPaneName() != null)
			tabControl.setName(getTabbedPaneName());
	}

	@Override
	public DockableView activateView(DockableView viewItem, boolean forceFocus)
	{
		// A null view is returned as is, before the workspace root is touched.
		if (viewItem == null)
			return viewItem;
		// Make this pane the current workspace
		if (! ReportActions.getWorkspaceRoot().equals(this))
			ReportActions.getWorkspaceRoot().setWorkspace(this);

		return super.activateView(viewItem, forceFocus);
	}

	@Override
	public void addViewFull(DockableView docView, WorkspaceLayout.Orientation2 orientation, boolean activate, boolean focus, boolean regLayout) {
		// When the tab limit is reached, activate the oldest open document first
		int maxTabs = AnalyzerPreferences.getMaxOpenTabsCount();
		// Example: with a limit of 10 and 10 documents already in documentPane, the document of
		// the front key is activated before the new view is added. A limit of 0 or less turns this
		// off, and the size check keeps activateFirstDocument2 from reading an empty list.
		if (maxTabs > 0 && (maxTabs == documentPane.getDocumentCount()) &&  openKeys.size() > 0)
		{
			activateFirstDocument2();
		}

		super.addViewFull(docView, orientation, activate, focus, regLayout);
	}

	/**
	 * Opens a file in a source editor tab and returns it: an open tab of the file is brought up,
	 * otherwise a new one is added, titled and scrolled to a line. Source tabs open the file for
	 * reading, whatever readOnly and preview ask.
	 */
	public SourceEditorView openTabFile(File file, boolean activate, boolean preview, boolean readOnly, String title,
			Icons icon, int line, boolean focus)
	{
		// Searches code views held directly by this pane and inside each TabbedLayoutWorkspace, so
		// a file already open in a document workspace is reused; only a SourceEditorView matches,
		// and File.equals compares path names, not the file on disk.
		for (CodeView view : getAllCodeViews())
		{
			if (view instanceof SourceEditorView && file.equals(view.getFile()))
			{
				if (activate)
					activateView(view, focus);
				return (SourceEditorView) view;
			}
		}
		// A new view is built only when no match was found; the icon sets the file type only when
		// one is given.
		SourceEditorView view = new SourceEditorView(getFrame2(), file, line, title);
		if (icon != null)
			view.setFileType(icon);
		// The tab limit check in addViewFull applies to this new view too.
		addViewFull(view, WorkspaceLayout.Orientation2.NONE, activate, focus, true);
		return view;
	}

	public void openDocumentAndActivate(FileItem resourceFile)
	{
		openDocument(resourceFile, true);
	}

	/**
	 * Open a document in a separate workspace, as a stand alone tabbed layout workspace
	 */
	public void openDocument(FileItem resourceFile, boolean activate)
	{
		// A file that already has a workspace is left alone even when activate is true, so this
		// call never brings an existing workspace forward.
		if (ReportActions.findWorkspaceFor(resourceFile) != null)
			return;

		// Top level workspace is always MetaData workspace!
		MainWorkspaceView metaDataWorkspace = (MainWorkspaceView)ReportActions.getWorkspaceRoot().getHost();
		TabbedLayoutWorkspace workspace = new TabbedLayoutWorkspace(metaDataWorkspace, resourceFile);

		// The new workspace becomes a tab of the root, not of this pane, and its layout is loaded
		// only when activate is set.
		ReportActions.getWorkspaceRoot().addView(workspace);
		if (activate)
			workspace.loadLayout();
	}

	/**
	 * Precondition: openKeys is not empty, since get(0) would throw; a key whose document is no
	 * longer in documentPane does nothing.
	 */
	private void activateFirstDocument2() {
		String key = openKeys.get(0);
		DocumentComponent document = documentPane.getDocument(key);
		if (document != null)
			activate((DockableView)document.getComponent());
	}

	@Override
	protected TabTrailingPanel createTabTrailingButton()
	{
		// The trailing panel grows by the bottom tab-area inset of the active TDI group plus
		// FrameControlsPanel.BUTTON_PADDING. Example: a default height of 20 with an inset of 3
		// gives 23 plus the padding; with no group or no insets only the padding is added.
		return new HiddenControlsPane(this) {
			@Override
			public Dimension getPreferredSize(){
				Dimension defaultDim = super.getPreferredSize();
				int height = defaultDim.height;
				int offset = 0;
				TdiGroup grp = getActiveTdiGroup();
				if (grp != null)
				{
					if (grp.getTabAreaInsets() != null)
						offset = grp.getTabAreaInsets().bottom;
				}
				height = height + offset + FrameControlsPanel.BUTTON_PADDING;
				return new Dimension(defaultDim.width, height);
			}
		};
	}

	private class HiddenControlsPane extends TabTrailingPanel
	{
		/**
		 * Hides the maximize/restore and float buttons and leaves the panel's other controls as
		 * the base builds them.
		 */
		HiddenControlsPane (DocumentTabPane containerView) {
			super(containerView, true);
			getMaximizeRestoreButton().setVisible(false);
			getFloatButton().setVisible(false);
		}
	}

	@Override
	protected String tabTitleFor(DockableView viewItem)
	{
		// If is special resource in a workspace view, just return workspace tab title.
		if (viewItem.getDescriptor().equals(ViewType2.WORKSPACE) || isSpecialView(viewItem))
			return super.tabTitleFor(viewItem);

		// A ViewController is titled from its owner's tooltip rather than its own descriptor; this
		// title and the fallback below both go through uniqueViewName.
		if (viewItem instanceof ViewController) {
			return uniqueViewName(((ViewController)viewItem).getOwner().getTooltip());
		}

		return uniqueViewName(viewItem.getDescriptor().getTooltip());
	}

	/**
	 * Create customized tab wrapper component.
	 */
	@Override
	protected ResourceDockableFrame createTabComponent(DockableView viewItem, DocumentComponent forDoc, Resource2 element,
							   Rectangle bounds)
	{
		ResourceDockableFrame frm = super.createTabComponent(viewItem, forDoc, element, bounds);
		// Views that are not a ViewController keep the base frame title, and so does a
		// ViewController whose owner is null.
		if (!(viewItem instanceof ViewController))
			return frm;
		ReportBase rb = ((ViewController) viewItem).getOwner();
		if (rb != null)
		{
			// The alias and the application title are joined with no separator, so any spacing has
			// to come from one of them.
			frm.setTabTitle(rb.getAlias() + AppEnvironment.getAppTitle());
		}
		return frm;
	}

	@Override
	public ResourceDockableFrame floatView(DockableView viewItem, Rectangle root)
	{
		// A ReportPanel that is not floatable gets a warning naming it and null is returned, so
		// callers must handle a null frame.
		if (viewItem instanceof ReportPanel && ! viewItem.isFloatable())
		{
			ReportPanel reportViewItem = (ReportPanel)viewItem;
			String alias = reportViewItem.getDisplayTitle(true);
			ReportActions.showWarning(alias + " can't be floated", alias);
			return null;
		}
		// Other views float at their own getFloatingBounds, not at the root rectangle passed in.
		return super.floatView(viewItem, viewItem.getFloatingBounds());
	}

	@Override
	public DockableView findActiveView(boolean fromView)
	{
		return super.findActiveView(fromView);
	}

	@Override
	public void refreshToolbarIconsNow() {
		super.refreshToolbarIconsNow();
		// Deferred with invokeLater, so the maximized state is read and the host and session flags
		// are set after the current event finishes; maximized sets both to false, otherwise both
		// to true.
		SwingUtilities.invokeLater(() -> {
			if (isMaximized())
			{
				getFrame2().getHost2().setHostActive(false);
				ReportActions.setSessionOpen(false);
			}
			else
			{
				getFrame2().getHost2().setHostActive(true);
				ReportActions.setSessionOpen(true);
			}
			revalidate();
			repaint();
			});
	}

	public void trimOpenDocuments() {
		int maxTabs = AnalyzerPreferences.getMaxOpenTabsCount();
		// Closes the oldest document once for each key over the limit: a limit of 3 with 5 keys
		// closes 2. A limit of 0 or less means no limit, as in addViewFull.
		if (maxTabs > 0 && maxTabs < openKeys.size())
		{
			// Keys are removed from the front before their documents close, so a key whose
			// document is gone is still dropped, and onViewClosed then finds no key left to
			// remove.
			int numTabsTooMany = openKeys.size() - maxTabs;
			for (int i = 0; i < numTabsTooMany; i++)
			{
				DocumentComponent document = documentPane.getDocument(openKeys.remove(0));
				if (document != null)
					closeView((DockableView)document.getComponent());
			}
		}
	}

	/** The workspace of this root that is current: a document's own workspace, or this one. */
	private DocumentTabPane currentWorkspace;

	/** Makes a workspace held by this root the current one and brings its tab forward. */
	public void setWorkspace(DocumentTabPane workspace) {
		// The field is stored even when it is null or this pane; only another pane is brought
		// forward, through the base activateView, which skips this class's workspace-root step.
		currentWorkspace = workspace;
		if (workspace != null && workspace != this) {
			super.activateView(workspace, false);
		}
	}

	/** Closes a workspace of this root that has no views left. */
	public void unregisterWorkspace(DocumentTabPane workspace) {
		// Null and this root itself are ignored; a matching current workspace is cleared before
		// closing, so currentWorkspace does not keep the closed pane.
		if (workspace == null || workspace == this) {
			return;
		}
		if (currentWorkspace == workspace) {
			currentWorkspace = null;
		}
		closeView(workspace);
	}

	/** Applies the preferences again, such as the largest number of open documents. */
	public void updateFromPreferences() {
		trimOpenDocuments();
	}

	/** The size of the workspace's view area, as a new Dimension the caller may change. */
	public java.awt.Dimension getViewSize() {
		return new java.awt.Dimension(getSize());
	}

	/** Closes every view of the workspace. */
	public void closeAllViews() {
		// Loops over a copy, so closing views, which can change the pane's view list, does not
		// disturb the iteration.
		for (DockableView view : new ArrayList<DockableView>(getAllViews())) {
			closeView(view);
		}
	}

	@Override
	public void removeView(DockableView viewItem)
	{
		super.removeView(viewItem);
		// Move this view's key to the end of the open list
		if (openKeys.contains(keyOf(viewItem)))
			openKeys.remove(keyOf(viewItem));
		// The add runs whether or not the key was present, so the view's group name always ends up
		// last, the furthest from being trimmed by trimOpenDocuments.
		openKeys.add(keyOf(viewItem));

		// Listeners are told of the view, tab indicators are redrawn for documentPane, and the
		// active session, if there is one, refreshes itself.
		ReportActions.notifyComponentSelected(viewItem);
		ReportActions.updateTabIndicators(this.documentPane);
		if (ReportActions.getActiveSession() != null)
			ReportActions.getActiveSession().refresh(ReportActions.getActiveSession());

		// Removing a document workspace reapplies the design window's options page.
		if (viewItem instanceof TabbedLayoutWorkspace ) {
			getDesignWindow().getOptionsPage().apply();
		}
	}

	/**
	 * The design window this pane belongs to.
	 */
	public ProjectDesignWindow getDesignWindow() {
		return getFrame2();
	}

	/**
	 * Name of this pane's tab control, the suffix of its own UIManager keys; null for none.
	 */
	protected String getTabbedPaneName() {
		return null;
	}

	/**
	 * contains and remove compare keys with equals, and List.remove drops only the first match.
	 */
	private String keyOf(DockableView viewItem) {
		return viewItem.getGroupName();
	}

	@Override
	protected void onViewCommandStart(DockableView viewItem)
	{
		super.onViewCommandStart(viewItem);
	}

	@Override
	protected void onViewClosed(DockableView viewItem)
	{
		super.onViewClosed(viewItem);
		// Only the first entry equal to the key is removed; a view whose key is not in openKeys
		// leaves the list unchanged.
		openKeys.remove(keyOf(viewItem));
		ReportActions.updateTabIndicators(this.documentPane);
		if (ReportActions.getActiveSession() != null)
			ReportActions.getActiveSession().refresh(ReportActions.getActiveSession());
	}

	@Override
	protected void onViewDeactivated(DockableView viewItem) {
		super.onViewDeactivated(viewItem);
		// Deactivation refreshes the same indicators and session as removal and closing, but
		// leaves openKeys alone.
		ReportActions.updateTabIndicators(this.documentPane);
		if (ReportActions.getActiveSession() != null)
			ReportActions.getActiveSession().refresh(ReportActions.getActiveSession());
	}

	@Override
	public boolean canUndo() {
		// Undo and saving are offered only when the active view is a TabbedLayoutWorkspace whose
		// own active view is Saveable; otherwise the checks return false and the save methods do
		// nothing.
		Saveable saveable = asSaveable(getActiveView());
		return saveable != null && saveable.canUndo();
	}

	@Override
	public boolean canPaste() {
		// Paste and delete are never offered, and copy and paste below do nothing.
		return false;
	}

	@Override
	public boolean canDelete() {
		return false;
	}

	@Override
	public boolean canSaveActive() {
		Saveable saveable = asSaveable(getActiveView());
		return saveable != null && saveable.canSaveActive();
	}

	@Override
	public boolean canSaveAllActive() {
		Saveable saveable = asSaveable(getActiveView());
		return saveable != null && saveable.canSaveAllActive();
	}

	@Override
	public void saveActive() {
		Saveable saveable = asSaveable(getActiveView());
		if (saveable != null)
			saveable.saveActive();
	}

	@Override
	public void saveAllActive() {
		Saveable saveable = asSaveable(getActiveView());
		if (saveable != null)
			saveable.saveAllActive();
	}

	@Override
	public void copy() {
	}

	@Override
	public void paste() {
	}

	/**
	 * Looks one level down: only a TabbedLayoutWorkspace's active view is checked, and any other
	 * view, including null, gives null.
	 */
	private Saveable asSaveable(DockableView viewItem) {
		if (viewItem instanceof TabbedLayoutWorkspace) {
			DockableView savableView = ((TabbedLayoutWorkspace) viewItem).getActiveView();
			if (savableView instanceof Saveable)
				return (Saveable)savableView;
		}
		return null;
	}

	/**
	 * A workspace yields its active view if that view is a ZoomableComponent; an
	 * AbstractSplitPanel yields the result of createMainView, called again on each lookup;
	 * anything else gives null.
	 */
	private ZoomableComponent asAieRunnable(DockableView docView) {
		AbstractSplitPanel aieRunnable = null;
		if (docView instanceof TabbedLayoutWorkspace) {
			DockableView savableView = ((TabbedLayoutWorkspace) docView).getActiveView();
			if (savableView instanceof ZoomableComponent)
				return (ZoomableComponent)savableView;
		}
		else if (docView instanceof AbstractSplitPanel) {
			aieRunnable = (AbstractSplitPanel)docView;
		}
		return aieRunnable != null ? aieRunnable.createMainView() : null;
	}

	/**
	 * Same shape as asAieRunnable, but a split panel counts only if it implements EmptyMarker
	 * itself.
	 */
	private EmptyMarker asEmptyMarker(DockableView docView) {
		AbstractSplitPanel aieRunnable = null;
		if (docView instanceof TabbedLayoutWorkspace) {
			DockableView savableView = ((TabbedLayoutWorkspace) docView).getActiveView();
			if (savableView instanceof EmptyMarker)
				return (EmptyMarker)savableView;

		}
		else if (docView instanceof AbstractSplitPanel) {
			aieRunnable = (AbstractSplitPanel)docView;
		}

		return aieRunnable instanceof EmptyMarker ? (EmptyMarker)aieRunnable : null;
	}

	/**
	 * Same shape as asEmptyMarker, for CurrentLayoutProvider.
	 */
	private CurrentLayoutProvider asExportable(DockableView docView) {
		AbstractSplitPanel aieRunnable = null;
		if (docView instanceof TabbedLayoutWorkspace) {
			DockableView savableView = ((TabbedLayoutWorkspace) docView).getActiveView();
			if (savableView instanceof CurrentLayoutProvider)
				return (CurrentLayoutProvider)savableView;
		}
		else if (docView instanceof AbstractSplitPanel) {
			aieRunnable = (AbstractSplitPanel)docView;
		}
		return aieRunnable instanceof CurrentLayoutProvider ? (CurrentLayoutProvider)aieRunnable : null;
	}

	/**
	 * Same shape as asEmptyMarker, for Toggleable.
	 */
	private Toggleable asLockable(DockableView docView) {
		AbstractSplitPanel aieRunnable = null;
		if (docView instanceof TabbedLayoutWorkspace) {
			DockableView savableView = ((TabbedLayoutWorkspace) docView).getActiveView();
			if (savableView instanceof Toggleable)
				return (Toggleable)savableView;
		}
		else if (docView instanceof AbstractSplitPanel) {
			aieRunnable = (AbstractSplitPanel)docView;
		}
		return aieRunnable instanceof Toggleable ? (Toggleable)aieRunnable : null;
	}

	@Override
	public boolean isCodeViewActive(DockableView docView)
	{
		// When a Toggleable is found, its isEnabled gives the answer; pin below resets it before
		// the base pin runs.
		Toggleable lockable = asLockable(docView);
		if (lockable != null)
			return lockable.isEnabled();
		return super.isCodeViewActive(docView);
	}

	@Override
	public void pin(DockableView docView)
	{
		Toggleable lockable = asLockable(docView);
		if (lockable != null)
			lockable.reset();
		super.pin(docView);
	}

	@Override
	public boolean isSimViewActive(DockableView docView)
	{
		// A CurrentLayoutProvider answers with hasActiveCompile, and lock below calls its
		// compileActive before the base lock.
		CurrentLayoutProvider exportable = asExportable(docView);
		if (exportable != null)
			return exportable.hasActiveCompile();
		return super.isSimViewActive(docView);
	}

	@Override
	public void lock(DockableView docView)
	{
		CurrentLayoutProvider exportable = asExportable(docView);
		if (exportable != null)
			exportable.compileActive();
		super.lock(docView);
	}

	@Override
	public boolean isTclViewActive(DockableView docView)
	{
		// Any view that resolves to an EmptyMarker counts as active; otherwise the base decides.
		if (asEmptyMarker(docView) != null)
			return true;

		return super.isTclViewActive(docView);
	}

	@Override
	public boolean hasNoTextViewActive()
	{
		DockableView activeView = getActiveView();
		// With an active view, the answer comes from isTextViewDirty on that view, so the
		// ZoomableComponent mapping below applies; the base decides only when there is no active
		// view.
		if (activeView != null)
			return isTextViewDirty(activeView);
		return super.hasNoTextViewActive();
	}

	@Override
	public boolean isTextViewDirty(DockableView docView)
	{
		// isTextViewDirty and isTextViewLocked both return the ZoomableComponent's
		// hasNoTextViewActive, while isTextViewActive returns canUndoActive and isWaveViewActive
		// returns canRedoActive.
		ZoomableComponent aieRunnable = asAieRunnable(docView);
		if (aieRunnable != null)
			return aieRunnable.hasNoTextViewActive();
		return super.isTextViewDirty(docView);
	}

	@Override
	public boolean isTextViewLocked(DockableView docView)
	{
		ZoomableComponent aieRunnable = asAieRunnable(docView);
		if (aieRunnable != null)
			return aieRunnable.hasNoTextViewActive();
		return super.isTextViewLocked(docView);
	}

	@Override
	public boolean isTextViewActive(DockableView docView)
	{
		ZoomableComponent aieRunnable = asAieRunnable(docView);
		if (aieRunnable != null)
			return aieRunnable.canUndoActive();
		return super.isTextViewActive(docView);
	}

	@Override
	public boolean isWaveViewActive(DockableView docView)
	{
		ZoomableComponent aieRunnable = asAieRunnable(docView);
		if (aieRunnable != null)
			return aieRunnable.canRedoActive();
		return super.isWaveViewActive(docView);
	}

	@Override
	public void performFirstAction(DockableView viewItem)
	{
		// The four actions map in order to undoActive, redoActive, cutActive and copyActive of the
		// ZoomableComponent, and fall back to the base when none is found.
		ZoomableComponent aieRunnable = asAieRunnable(viewItem);
		if (aieRunnable != null)
			aieRunnable.undoActive();
		else
			super.performFirstAction(viewItem);
	}

	@Override
	public void performSecondAction(DockableView viewItem)
	{
		ZoomableComponent aieRunnable = asAieRunnable(viewItem);
		if (aieRunnable != null)
			aieRunnable.redoActive();
		else
			super.performSecondAction(viewItem);
	}

	@Override
	public void performThirdAction(DockableView viewItem)
	{
		ZoomableComponent aieRunnable = asAieRunnable(viewItem);
		if (aieRunnable != null)
			aieRunnable.cutActive();
		else
			super.performThirdAction(viewItem);
	}

	@Override
	public void performFourthAction(DockableView viewItem)
	{
		ZoomableComponent aieRunnable = asAieRunnable(viewItem);
		if (aieRunnable != null)
			aieRunnable.copyActive();
		else
			super.performFourthAction(viewItem);
	}

	@Override
	public void cleanup()
	{
		super.cleanup();
	}

	@Override
	public ArrayList<CodeView> getAllCodeViews()
	{
		// Builds a new list on each call from the code views inside each TabbedLayoutWorkspace and
		// the code views held directly by this pane.
		ArrayList<CodeView> views = new ArrayList<>();

		for (DockableView viewItem : getAllViews())
		{
			if (viewItem instanceof TabbedLayoutWorkspace)
			{
				for (DockableView subViewItem : ((TabbedLayoutWorkspace) viewItem).getAllCodeViews())
				{
					if (subViewItem instanceof CodeView)
						views.add((CodeView)subViewItem);
				}
			}
			else if (viewItem instanceof CodeView)
				views.add((CodeView)viewItem);
		}
		return views;
	}

}

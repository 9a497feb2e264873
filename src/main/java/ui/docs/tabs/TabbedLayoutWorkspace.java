package ui.docs.tabs;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.swing.JideSplitPaneDivider;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import ui.MainWindowUtils;
import ui.report.actions.ReportActions;
import ui.frank.ReportFileRegistry;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.panel.ViewController;
import ui.workspace.MainWorkspaceView;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.collections.tuples.Pair2;
import ui.views.DockableView;
import ui.views.FrameControlsPanel;
import ui.views.LayoutPresets;
import ui.views.workspace.TabTrailingPanel;

/**
 * Tab pane for the layout of one FileItem. It listens for GUI events so that tab titles follow
 * that item.
 */
public class TabbedLayoutWorkspace extends DocumentTabPane implements GuiEventListener {
private ArrayList<DocumentComponent> documentComponents;
private String layoutName;	// not necessarily the same as the layout filename (since default handling is different)
private ArrayList<ReportBase> pendingTabs;
private FileItem layoutOwner;

public TabbedLayoutWorkspace(MainWorkspaceView h, FileItem myOwner) {
	super(h);

	documentComponents = new ArrayList<>();
	pendingTabs = new ArrayList<>();

	layoutOwner = myOwner;
	documentPane.setShowGripper(true);
	// The listener is removed again in cleanup.
	ReportActions.getRunManager().addGuiListener(this);
	
	// Get the name of the preferred layout for this resource
	layoutName = ColorScheme.getInstance().getPreferenceValue(
			"LAYOUT_FOR_" + getDesignPartName(),
			LayoutPresets.defaultLayoutName);
	
	// If this was an invalid layout, reset to default
	if (!h.getAvailableLayouts().contains(layoutName) && !ReportFileRegistry.getInstance().getReportNames(myOwner.getFileHandle()).contains(layoutName))
		layoutName = LayoutPresets.defaultLayoutName;
	}

@Override
public void cleanup() {

	// After cleanup, getIcon and getTitle cope with a null owner; getDesignPartName and
	// resolveLayoutFile do not.
	layoutOwner = null;
	ReportActions.getRunManager().removeGuiListener(this);
	super.cleanup();
	}

@Override
public DocumentComponent create(String viewName) {
	// A view name with a parenthesized suffix, such as
	// "Hardware (fixed point)", is matched on the part
	// before the suffix only.
	if (viewName.contains(" ("))
		viewName = viewName.substring(0, viewName.indexOf("(")).trim();

	// Check if this document (as viewed within this workspace, not globally)
	// is already open.  If so, return it.
	for (DocumentComponent dc : documentComponents)
		if (dc.getName().startsWith(viewName))
			return(dc);

	// Expose the name being restored while the matching report is queued
	pendingName = viewName;
	// If this item was not found in the document list, queue the
	// matching report so its view is restored after the layout loads.
	for (ReportBase rb : layoutOwner.getItemList())
		if (viewName.equals(rb.getObjectType().getName()) || viewName.equals(rb.getTypeClass().getName())) {
			// At most one report is queued per call: the first whose object type or type class
			// name equals the view name. The name is matched by prefix against open documents
			// above, so the first document starting with it wins.
			pendingTabs.add(rb);
			break;
			}
	// pendingName is non-null only while the report list is searched.
	pendingName = null;
	return(null); 
	}

// The trailing button panel is sized from the insets of the active TdiGroup.
@Override
protected TabTrailingPanel createTabTrailingButton() {
	return(new LayoutPreferredSizeTab(this));
	}

@Override
protected void configureTabs(JideTabbedPane tabs) {
	super.configureTabs(tabs);
	
	tabs.setTabShape(10);			
	tabs.setBoldActiveTab(false);
	tabs.setShowIconsOnTab(false);
	tabs.setUseDefaultShowCloseButtonOnTab(false);
	}

// Always paint the grippers of the split dividers.
@Override
protected void onSplitDividerCreated(JideSplitPaneDivider divider) {
	documentPane.setShowGripper(true);
	divider.putClientProperty("paintGripper", true);
	}

/* ---------------------------------------------------------
// findViewAny()
//
// Overridden to allow shared views to function.
// If a view is not found in this tab, search for one matching the
// name in the other layout workspaces.
//
*/
@Override
protected DockableView findViewAny(String fileName) {
	DockableView view = super.findViewAny(fileName);
	// If not already open, search through all other layout workspaces
	if (view == null)
		for (TabbedLayoutWorkspace v : (ReportActions.listReportViews())) {
			// Ignore the current host
			if (v == this)
				continue;
			// Search the document pane first, then the floating frames,
			// which are matched on their group name.
			DocumentComponent d = v.getDocumentPane().getDocument(fileName);
			// Other workspaces are searched in listReportViews order, and the first match wins.
			if (d != null)
				return((DockableView)(d.getComponent()));
			for (Pair2 p : v.floatingViews)
				if (fileName.equals(((DockableView)(p.getValue())).getGroupName()))
					return((DockableView)(p.getValue()));
			}
	return(view);
	}

// Get a list of all the open editor documents governed by this layout.
// We include all views, since these tabs may not be at the top of their
// respective tdi groups.
public List<ViewController> getEditorDocuments() {
	// A new list is built on each call, so changing it does not affect the views.
	List ed = new ArrayList<>();
	for (DockableView v : getAllViews())
		if (v instanceof ViewController)
			ed.add((ViewController)v);
	return(ed);
	}

@Override
public Icon getIcon() { return(layoutOwner != null ? (layoutOwner.getIconSource() != null ? layoutOwner.getIconSource().getIcon() : null) : null); }

public String getDesignPartName() { return(ReportFileRegistry.getInstance().getSubdirectoryName(layoutOwner.getFileHandle())); }

/* ---------------------------------------------------------
// Report/Layout Functions
//
*/
public FileItem getLayoutOwner() { return(layoutOwner); }

@Override
public String getTitle() { return(layoutOwner == null ? super.getTitle() : layoutOwner.getTitle()); }

public String getLayoutName() { return(layoutName); }

// Resolves the default and the shared layout names to their files;
// any other name is looked up for the layout owner.
public String resolveLayoutFile() {
	String localLayout = layoutName;
	
	// Any name starting with the default name resolves to the host's mode path; the rest of the
	// name is not used.
	if (localLayout.startsWith(LayoutPresets.defaultLayoutName)) {
		// Determine and pass the active mode of the host for the default layout.
		String activeModeDirectoryName = ((MainWorkspaceView) host).getModeKey();
		return MainWindowUtils.getCurrentView().resolvePath(activeModeDirectoryName);
	}
	else if (localLayout.equals(ReportFileRegistry.allLayoutName)) {
		return MainWindowUtils.getCurrentView().resolvePath(localLayout);
		}
	// Every other name is resolved against the owner, so a non-null layoutOwner is required here.
	return(ReportFileRegistry.getInstance().getLayoutPath(layoutOwner.getFileHandle(), layoutName));
	}

// Gui Listener for item closing
@Override
public void handleGuiEvent(GuiEvent e) {
	switch (e.getType()) {
		// Only type 502 events whose object is this layout's owner update the titles.
		case 502: {
			// We're just checking the case where the layout owner itself is the event's object
			if (!e.getObject().equals(layoutOwner))
				break;
			// The parent of this workspace must be a JideTabbedPane.
			ReportActions.updateTabTitles((JideTabbedPane)(getParent()));
			}
		}
	}

/**
 * Always true here, so loadLayout closes leftover documents from their old pane and never moves
 * them into the new one.
 */
protected boolean isDocumentPersistent(DockableView v) { return(true); }

public void loadLayout() {

	// Warnings are turned back on only on a later event-thread pass, at the end of this method.
	ReportActions.setHideWarnings(true);
	
	int loaded = 0;
	
	// Views are already pending on entry only in the second pass started below. Setting loaded
	// then stops any further recursion.
	if (pendingTabs.size() > 0)
		loaded = 1;

	// With no layout file name, or a missing file, the pane is not rebuilt; only the background
	// and pending views are handled.
	String layoutFileName = resolveLayoutFile();
	// Check if this layout is undefined (or unsaved)
	if (layoutFileName != null) {
		File lfile = new File(layoutFileName);
		if (lfile.exists()) {
			// dock all floating frames
			dockedFrames();
			// Store references to the open documents
			DocumentPane loadDocumentPane = documentPane;
			// The open documents are captured before rebuildDocumentPane replaces documentPane,
			// and the old pane is kept for disposal.
			for (int n = 0; n < loadDocumentPane.getDocumentCount(); n++)
				documentComponents.add(loadDocumentPane.getDocumentAt(n));
			// Build up a new replacement document pane.
			rebuildDocumentPane(documentComponents);
			DocumentPane newPane = documentPane;
			// Use the new pane's layout persistence to load the layout file.
			LayoutPersistence lpm = newPane.getLayoutPersistence();
			// The layout is read from the given file rather than from stored preferences. Reading
			// it may call create(), which queues pending views.
			lpm.setUsePref(false);
			lpm.loadLayoutDataFromFile(layoutFileName);
			// If there were no pending views folded in, move or close the
			// documents that are not in the new pane.
			if ((pendingTabs.size() == 0) || (loaded != 0)) {
				for (DocumentComponent document : documentComponents) {
					// Documents the layout already placed in the new pane are left alone.
					if (document.getDocumentPane() == newPane)
						continue;
					if (!isDocumentPersistent((DockableView)(document.getComponent())))
						newPane.openDocument(document);
					else {
						// loadDocumentPane is reassigned to each closed document's pane; the
						// dispose below acts on the last pane assigned.
						loadDocumentPane = (DocumentPane) document.getDocumentPane();
						loadDocumentPane.closeDocument(document.getName());
						}
					}
				documentComponents.clear();
				loadDocumentPane.dispose();
				}
			}
		}
	updateBackground();

	// Any pending views? Open them, then load the layout again
	if ((loaded == 0) && (pendingTabs.size() > 0)) {
		// open all of the pending views
		restoreViews(pendingTabs);
		// The second pass sees pending views, so it loads the layout again and tidies the
		// documents instead of recursing further.
		loadLayout();
		}
	// Cleared after either pass, so the next load starts with no pending views.
	pendingTabs.clear();
	// Open some default editors if no layout is defined
	// Don't try to open default views when we're already opening some
	if ((documentComponents.size() == 0) && (getLayoutName().equals(ReportFileRegistry.allLayoutName) && (loaded == 0)))
		openDefaultViews();

	SwingUtilities.invokeLater(() -> { ReportActions.setHideWarnings(false); });
	}

protected void saveLayoutName() {
	// Store the default layout for this resource
	ColorScheme.getInstance().setPreferenceValue("LAYOUT_FOR_" + getDesignPartName(), layoutName);
	}

/**
 * Persisted at once under "LAYOUT_FOR_" plus the design part name, the key the constructor reads.
 */
public void setLayoutName(String newHistory) {
	layoutName = newHistory;
	saveLayoutName();
	}

@Override
protected void onViewClosed(DockableView view) {
	super.onViewClosed(view);
	
	// Remove this pane if it's closed (no more views).
	if (documentPane.getDocumentCount() == 0 && floatingViews.size() == 0) {
		// The workspace unregisters itself once no docked or floating views remain.
		ReportActions.getWorkspaceRoot().unregisterWorkspace(this);
		}
	}

private class LayoutPreferredSizeTab extends TabTrailingPanel {

	private LayoutPreferredSizeTab(TabbedLayoutWorkspace newHost) {
		super(newHost, true);
		getMaximizeRestoreButton().setVisible(false);
		}

	@Override
	public Dimension getPreferredSize() {
		Dimension ds = super.getPreferredSize();
		
		int tabBottomInset = 0;
		TdiGroup tgb = TabbedLayoutWorkspace.this.getActiveTdiGroup();
		if ((tgb != null) && (tgb.getTabAreaInsets() != null))
			tabBottomInset = tgb.getTabAreaInsets().bottom;
		
		// With a height of 30, a bottom inset of 4 and a padding of 2, the height is 30 + (4 - 2 -
		// 3) = 29. Without an active group the inset is 0.
		int ph = ds.height + (tabBottomInset - FrameControlsPanel.BUTTON_PADDING - 3);
		return(new Dimension(ds.width, ph));
		}
	}

/* ---------------------------------------------------------
// Workspace Loading Support
//
// These methods open the default (pinned) views or restore pending views.
//
*/
private void openDefaultViews() {
	// Only non-hidden, pinned reports are opened, and the first document is activated afterwards.
	ArrayList newDocs = new ArrayList<>();
	for (ReportBase ritem : (getLayoutOwner().getItemList()))
		if (!ritem.isHidden() && ReportHelper.isPinned(ritem))
			newDocs.add(ritem);
	restoreViews(newDocs);
	// By default, activate the first item we load.
	activateFirstDocument();
	}

private void restoreViews(final Collection<ReportBase> reports) {
	for (ReportBase ritem : reports) {
		if (ritem.isEditable()) {
			// After the reload, busy is set to the value wasSuspended() gave before it. Reports
			// that are not editable are disposed instead of opened.
			boolean busy = ritem.wasSuspended();
			ritem.setBusy(true);
			ritem.reload();
			ritem.setBusy(busy);
			continue;
			}
		ritem.dispose();
		}
	}
}

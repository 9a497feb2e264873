package ui.docs.tabs;

import java.awt.Rectangle;
import java.io.File;

import ui.report.actions.ReportActions;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ResourceDockableFrame;
import ui.views.editor.CodeView;
import ui.views.workspace.TabTrailingPanel;
import ui.views.workspace.Workspace2;
import ui.e.icon.Icons;

/**
 * Tab pane that ties the layout lock to ReportActions.setSessionOpen and recomputes it as
 * documents float, save or close.
 */
public class DocumentWorkspace extends DocumentTabPane {
	
public DocumentWorkspace(ProjectDesignWindow newHost) { super(newHost); }

// Opens the code editor through the base implementation after locking the layout.
@Override
public CodeView openEditorFileIn(File codeFile, boolean ro, boolean find, boolean subdirOpen, String group, Icons icon, int childIndex, boolean makeSecondary, Workspace2.Orientation2 suggestedOrientation) {
	// When the first code editor is displayed, this signals that we should
	// prevent layout changes going forward
	setLayoutLocked(true);
	// The lock is set before the base opens the editor.
	return(super.openEditorFileIn(codeFile, ro, find, subdirOpen, group, icon, childIndex, makeSecondary, suggestedOrientation));
	}

/* ---------------------------------------------------------
// Layout Lock
//
// This interface allows the workspace to block user changes to the layout
// while documents are open.
//
*/
private void setLayoutLocked(boolean newVal) { ReportActions.setSessionOpen(newVal); }

/**
 * After any float, save or close, the lock follows whether documents are still open.
 */
private void refreshLayoutState() { setLayoutLocked(hasOpenDocuments()); }

/**
 * True only when code views exist and the pane holds at least one document.
 */
public boolean hasOpenDocuments() { return(hasCodeViews() && (documentPane.getDocumentCount() > 0)); }

@Override
public ResourceDockableFrame floatView(DockableView view, Rectangle bds) {
	// The view floats at its own floating bounds; the bds argument is not passed on.
	ResourceDockableFrame vf = super.floatView(view, view.getFloatingBounds());
	refreshLayoutState();
	return(vf);
	}

@Override
protected TabTrailingPanel createTabTrailingButton() {
	return(new DocumentWorkspaceTab(this));
	}

@Override
protected void onViewSaved(DockableView view) {
	super.onViewSaved(view);
	refreshLayoutState();
	}

@Override
protected void onViewClosed(DockableView view) {
	super.onViewClosed(view);
	refreshLayoutState();
	}

@Override
public void cleanup() {
		// When closing, get rid of any unchanged code editors
	closeUnmodifiedCode();
	// Unmodified editors are closed before the base cleanup runs.
	super.cleanup();
	}

/* ---------------------------------------------------------
// DocumentWorkspaceTab
//
// Trailing tab panel that shows only the minimize button; minimizing
// releases the layout lock.
//
*/
private class DocumentWorkspaceTab extends TabTrailingPanel {

	/**
	 * Only the minimize button is shown; maximize and restore stay hidden.
	 */
	private DocumentWorkspaceTab(DocumentWorkspace newHost) {
		super(newHost);
		getMinimizeButton().setVisible(true);
		getMaximizeRestoreButton().setVisible(false);
		}

		/* --------------------------------------------
		// Called when the minimize button is activated.
		*/
	@Override
	protected void minimizeView() { setLayoutLocked(false); }
	}
}

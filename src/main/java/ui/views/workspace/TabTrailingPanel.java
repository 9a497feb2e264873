/*
 * Provides the trailing controls for editor document tab groups by binding FrameControlsPanel's
 * view actions to a Workspace2 host and its CodeEditorDocumentPane. Each instance adds itself to
 * the host's toolbarButtons on construction. The split, orientation and unsplit actions reshape
 * the document pane's groups. onLayoutChanged then walks every document to refresh the
 * TabTrailingPanel on each one's tabbed pane, and onTabbedPaneChanged decides which split, group
 * and float buttons are visible there.
 */
package ui.views.workspace;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.editor.CodeEditorDocumentPane;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import ui.utils.swing.ComponentUtils;
import ui.views.DockableView;
import ui.views.FrameControlsPanel;
import ui.views.editor.EditableDocument;

@SuppressWarnings("serial")
public class TabTrailingPanel extends FrameControlsPanel {

    /**
     * getBorder and isMaximized allow for a null editorHost, since this field is set only after
     * the superclass constructor returns.
     */
    private Workspace2 editorHost;

    public TabTrailingPanel(Workspace2 editorHost) {
        this(editorHost, false);
    }

    public TabTrailingPanel(Workspace2 editorHost, boolean mini) {
        super(editorHost.closable, mini, editorHost.isMinimized());        
        this.editorHost = editorHost;
        // Registration happens only here, so each instance is added once to the host's list and
        // nothing in this class removes it.
        editorHost.toolbarButtons.add(this);        
        // The superclass creates a minimize button; this panel always hides it.
        getMinimizeButton().setVisible(false);
    }

    @Override
    public Border getBorder() {
        // The bottom inset is copied from the active group's tab-area insets so the buttons line
        // up with the group pane. For example, a bottom inset of 3 gives an empty border of 0, 0,
        // 3, 0. It is 0 when there is no group or no insets.
        int bottom = 0;
        // Get the correct borders for lining up the trailing buttons with the group pane . . . 
        TdiGroup group = editorHost != null ? editorHost.getActiveTdiGroup() : null;
        if (group != null && group.getTabAreaInsets() != null) {
            bottom = group.getTabAreaInsets().bottom;
        }
        return ComponentUtils.createEmptyInsetsBorder(0, 0, bottom, 0);
    }

    @Override
    protected void closeView(DockableView view) {
        editorHost.handleView(view);
    }
    
    /**
     * Docking and minimizing do nothing for views handled by this panel.
     */
    @Override
    protected void dockView(DockableView view) {
    }
    
    @Override
    protected void floatViewAt(DockableView view, Rectangle newFrameBounds) {
        editorHost.floatView(view, newFrameBounds);
    }

    @Override
    protected DockableView getCurrentView() {
        return editorHost.getActiveView();
    }

    @Override
    protected DockableView findView(boolean constraint) {
        return editorHost.findActiveView(constraint);
    }

    /**
     * The maximized state is read from the host's autoHidden flag, and is false when there is no
     * host.
     */
    @Override
    protected boolean isMaximized() {
        return editorHost != null && editorHost.autoHidden;
    }

    @Override
    protected void minimizeView() {
    }

    @Override
    protected void restoreView() {
        editorHost.refreshToolbarIconsNow();
    }

    /**
     * Creates a new document group for the view's group key at the position after that key's
     * document index, then activates it. For example, index 2 gives position 3, and an index of -1
     * gives 0. splitVertically differs only in the orientation argument.
     */
    @Override
    protected void splitHorizontally(DockableView view) {
        CodeEditorDocumentPane dpane = editorHost.getDocumentPane();
        String key = view.getGroupName();
        dpane.newDocumentGroup(key, (dpane.indexOfDocument(key) + 1), 0);
        dpane.setActiveDocument(key, true);
    }

    @Override
    protected void splitVertically(DockableView view) {
        CodeEditorDocumentPane dpane = editorHost.getDocumentPane();
        String key = view.getGroupName();
        dpane.newDocumentGroup(key, (dpane.indexOfDocument(key) + 1), 1);
        dpane.setActiveDocument(key, true);
    }

    @Override
    protected void changeOrientation(DockableView view) {
        // Flips the orientation between 1 and 0 only when there are at least two panes. The button
        // refresh is queued with invokeLater, so it runs after the current event has finished.
        CodeEditorDocumentPane pane = editorHost.getDocumentPane();
        if (pane.getPaneCount() > 1) {
            pane.setOrientation(pane.getOrientation() == 1 ? 0 : 1);
            // Refresh the trailing buttons after the layout change . . .
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    TabTrailingPanel.this.onLayoutChanged();
                }
            });
        }
    }

    @Override
    protected void unsplitView(DockableView view) {
        editorHost.reverseDocumentOrder();
        editorHost.getDocumentPane().setActiveDocument(view.getGroupName(), true);
    }

    @Override
    protected void onLayoutChanged() {
        // Ensure the tab count and split buttons are all in the correct state . . .  
        CodeEditorDocumentPane pane = editorHost.getDocumentPane();
        // Walks the documents from last to first. For each document, it finds the JideTabbedPane
        // holding its component and refreshes the TabTrailingPanel on that pane, which may be a
        // different instance from this one. A pane holding several documents is refreshed once for
        // each of them.
        for (int i = pane.getDocumentCount() - 1; i >= 0; i--) {
            DocumentComponent document = pane.getDocumentAt(i);            
            Container cont = document.getComponent().getParent();
            if (cont instanceof JideTabbedPane) {
                JideTabbedPane tabs = (JideTabbedPane) cont;
                Component c = tabs.getTabTrailingComponent();
                if (c instanceof TabTrailingPanel) {
                    ((TabTrailingPanel) c).onTabbedPaneChanged((JideTabbedPane) cont);
                }
            }
        }
    }

    @Override
    protected void onTabbedPaneChanged(JideTabbedPane tabs) {        
        // With a single pane component both split buttons show; otherwise orientation 0 shows only
        // the first and any other orientation only the second. A tab count of 1 hides both in
        // every case. For example, one component with three tabs shows both, and two panes in
        // orientation 1 with two tabs show only the second.
        if (groupControlsEnabled) {
            // Get layout details from the tabbed pane            
            int tabCount = tabs.getTabCount();

            // To determine whether to show the split buttons as horizontal or vertical . . .           
            boolean showFirstSplit = false, showSecondSplit = showFirstSplit;

            CodeEditorDocumentPane pane = editorHost.getDocumentPane();
            if (pane.getComponentCount() == 1) {
                // If there is a single component, show both horizontal and vertical 
                showFirstSplit = true;
                showSecondSplit = true;
            } else {
                // More than one component - pick the split by the pane's orientation
                if (pane.getOrientation() == 0) {
                    showFirstSplit = true;
                } else {
                    showSecondSplit = true;
                }
            }

            // No splits if there is exactly one tab . . .
            if (tabCount == 1) {
                showFirstSplit = false;
                showSecondSplit = false;
            }

            // When groups are not allowed, all four group buttons are hidden whatever the flags
            // say; the orientation and move-to-one-group buttons show only when there is more than
            // one pane.
            if (pane.isGroupsAllowed()) {
                getNewHorizontalGroupButton().setVisible(showFirstSplit);
                getNewVerticalGroupButton().setVisible(showSecondSplit);
                boolean multi = pane.getPaneCount() > 1;
                getChangeOrientationButton().setVisible(multi);
                getMoveToOneGroupButton().setVisible(multi);
            } else {
                getNewHorizontalGroupButton().setVisible(false);
                getNewVerticalGroupButton().setVisible(false);
                getChangeOrientationButton().setVisible(false);
                getMoveToOneGroupButton().setVisible(false);
            }
        }
        if (splitControlsEnabled) {
            DockableView active = getCurrentView();

            if (active instanceof EditableDocument) {
                EditableDocument doc = (EditableDocument) active;
                // An EditableDocument shows the float button only when isPersistent2 is true; any
                // other view, including null, shows it.
                getFloatButton().setVisible(doc.isPersistent2());
            } else {
                getFloatButton().setVisible(true);
            }
        }
        revalidate();
        repaint();
    }
}

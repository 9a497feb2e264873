package ui.dlg.base;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import ui.data.Highlighter2;
import ui.data.ObjectHighlighter;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.selectable.AbstractTreePanel;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;

/**
 * Scrollable tree panel that binds to the application selection model and
 * a hosting {@link ProjectDesignWindow} design view for browser-style dialogs.
 * <p>
 * Extends {@link AbstractTreePanel} with selection integration: provides mouse-based
 * single/double-click hooks, resource management via {@link #cleanup()}, and a concrete
 * {@link ExpandCollapseAction} for expand-all / collapse-all toolbar buttons.
 * </p>
 */
public abstract class TreeViewPanel extends AbstractTreePanel {
    /** The hosting design view providing data, selection, and document context. */
    protected ProjectDesignWindow source;

    private boolean createModels;

    protected TreeViewPanel(ProjectDesignWindow source, ui.frmwork.resource.Resource2 resource) {
        this(source, true, resource);
    }

    protected TreeViewPanel(ProjectDesignWindow source, boolean createModels, ui.frmwork.resource.Resource2 resource) {
        super(resource);
        this.createModels = createModels;
        this.source = source;
        selectionManager = source.getSelectionModel();
        dataContext = source.getNodeModel();
        // The window's models are assigned first, so registerSelection keeps them unless
        // createModels is false.
        registerSelection();
    }

    /* Getters/Setters */

    public ProjectDesignWindow getOwner() {
        return source;
    }

    @Override
    protected void registerSelection() {
        // Private models, so selections in this tree do not reach the window.
        if (!createModels) {
            selectionManager = new ObjectMarkHandler();
            dataContext = new ObjectHighlighter();
        }
        super.registerSelection();
        // Binds the tree to whichever model is current after the super call, either shared or
        // private.
        tree.bindHandler(selectionManager, this);
        // Each call adds another listener, so this should run once per tree.
        addTreeMouseListener();
    }

    /**
     * Forwards single and double left clicks on the tree to the subclass hooks.
     */
    private void addTreeMouseListener() {
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (ComponentUtils.isSingleLeftClick(e)) {
                    onPressed();
                }
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                if (ComponentUtils.isDoubleLeftClick(e)) {
                    onClicked();
                }
            }
        });
    }

    protected void onPressed() { }
    protected void onClicked() { }

    @Override
    public void cleanup() {
        if (tree != null)
            tree.cleanup();
        super.cleanup();
        if (selectionManager != null) {
            selectionManager.removeListener(this);
        }
        selectionManager = null;
        dataContext = null;
        source = null;
    }

    public SelectionModel2 getSelectionState() {
        return selectionManager;
    }

    public ObjectHighlighter getNodeModel() {
        // The cast holds because filterState comes either from the window's getNodeModel or from a
        // new ObjectHighlighter.
        return (ObjectHighlighter) dataContext;
    }

    public class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Any command other than "expand_all", including null, collapses the tree.
            if ("expand_all".equals(e.getActionCommand())) {
                tree.expandAll();
            } else {
                tree.collapseAll();
            }
        }
    }

    public Icon getIcon3(SelectableObject t) {
        return getOwner().getIcon(t, true);
    }

    @Override
    public Icon iconOf(SelectableObject o) {
        return getIcon3(o);
    }

    /**
     * source must not be null. The panel is removed from the old model before it is added to the
     * new one, so it listens to exactly one model.
     */
    public void setSource(ProjectDesignWindow source) {
        this.source = source;
        if (selectionManager != null) {
            selectionManager.removeListener(this);
        }
        selectionManager = source.getSelectionModel();
        selectionManager.addListener(this);
        dataContext = source.getNodeModel();
    }

    public Highlighter2 getFilterState() {
        return getNodeModel();
    }
}

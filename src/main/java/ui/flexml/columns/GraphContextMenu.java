package ui.flexml.columns;

import javax.swing.JPopupMenu;

import ui.menu.HighlightMenuBuilder;
import ui.menu.ZoomMenuActions;
import ui.report.actions.ReportActions;

/**
 * Builds zoom, unselect and highlight items for graph popups on the view given by the session
 * context.
 */
public class GraphContextMenu extends HighlightMenuBuilder
{
    public GraphContextMenu()
    {
        super(ReportActions.getSessionContext(), null, false);
    }

    /**
     * Zoom and fit items are separated by a separator. Unlike the other two methods, this one adds
     * no trailing separator.
     */
    public void addZoomItems(JPopupMenu popup)
    {
        ZoomMenuActions zoomActions = new ZoomMenuActions(view);

        popup.add(zoomActions.getZoomIn());
        popup.add(zoomActions.getZoomOut());
        popup.add(zoomActions.getZoomFit());
        popup.addSeparator();

        popup.add(zoomActions.fitSelectionItem());
        popup.add(zoomActions.fitHighlightItem());
    }

    public void addUnselectItems(JPopupMenu popup)
    {
        HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(view);
        popup.add(menuBuilder.unselectAllItem());
        popup.addSeparator();
    }

    public void addHighlightItems(JPopupMenu popup)
    {
        HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(view);

        menuBuilder.addHighlightMenu(popup, view.getSession().getSelection().getSelectedObjects());

        popup.add(menuBuilder.createUnhighlightSelectionItem());
        popup.add(menuBuilder.createUnhighlightAllItem());
        popup.addSeparator();
    }

    /**
     * Items that move the view to the selection: center on it and fit it, then a separator.
     */
    public void addNavigationItems(JPopupMenu popup)
    {
        ZoomMenuActions zoomActions = new ZoomMenuActions(view);

        popup.add(zoomActions.getCenterSelectionItem());
        popup.add(zoomActions.getZoomSelection());
        popup.addSeparator();
    }

    /**
     * Items that show or hide the selected objects in the view, then a separator.
     */
    public void addViewItems(JPopupMenu popup)
    {
        ZoomMenuActions zoomActions = new ZoomMenuActions(view);

        popup.add(zoomActions.getShowSelectionItem());
        popup.add(zoomActions.getHideSelectionItem());
        popup.addSeparator();
    }

    /**
     * The item that shows the selected layer in the hierarchy, then a separator.
     */
    public void addLayerItems(JPopupMenu popup)
    {
        popup.add(getShowInTreeItem());
        popup.addSeparator();
    }

    /**
     * One item per object type of the selection that selects all objects of that type, then a
     * separator; nothing when there are no types.
     */
    public void addTypeItems(JPopupMenu popup)
    {
        java.util.Iterator<? extends javax.swing.JMenuItem> items = createCycleItems();
        if (!items.hasNext())
        {
            return;
        }
        while (items.hasNext())
        {
            popup.add(items.next());
        }
        popup.addSeparator();
    }

    /**
     * The properties item for the selection, then a separator.
     */
    public void addPropertyItems(JPopupMenu popup)
    {
        popup.add(propertiesItem());
        popup.addSeparator();
    }

    /**
     * The items that act on the selection: unselect all, then the highlight menu and the
     * unhighlight items, each group followed by a separator.
     */
    public void addSelectionItems(JPopupMenu popup)
    {
        addUnselectItems(popup);
        addHighlightItems(popup);
    }
}

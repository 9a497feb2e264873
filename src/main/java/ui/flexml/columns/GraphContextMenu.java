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
     * The items that act on the selection: unselect all, then the highlight menu and the
     * unhighlight items, each group followed by a separator.
     */
    public void addSelectionItems(JPopupMenu popup)
    {
        addUnselectItems(popup);
        addHighlightItems(popup);
    }
}

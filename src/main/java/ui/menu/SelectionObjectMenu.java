package ui.menu;

import java.util.Collection;

import ui.views.FloorplanView;

/**
 * Passes the view and the selection unchanged to the superclass.
 */
public class SelectionObjectMenu extends HighlightMenuBuilder
{
    public SelectionObjectMenu(FloorplanView view, Collection<ui.data.SelectableObject> sel)
    {
        super(view, sel);
    }
}

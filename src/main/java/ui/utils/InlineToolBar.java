package ui.utils;

import ui.utils.swing.filterbar.ToolBarPanel;

/**
 * A tool bar placed inside a view's content, next to the part it acts on. It is not the view's
 * main tool bar, so searches for that tool bar pass it by.
 */
public class InlineToolBar extends ToolBarPanel {

    private static final long serialVersionUID = 1L;

    public InlineToolBar(String name) {
        super(name);
    }
}

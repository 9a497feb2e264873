package ui.frmwork.shortcut;

import javax.swing.JPanel;

/**
 * Registers the search text listener on the quick filter field while shown
 * and removes it again on removal.
 */
class SearchFilterPanel extends JPanel {

    final ShortcutEditorPanel outer;

    SearchFilterPanel(ShortcutEditorPanel panel) {
        super();
        this.outer = panel;
    }

    /**
     * Each addNotify creates a new listener and stores it in outer.searchListener, so removeNotify
     * removes exactly that one. The two calls must stay paired.
     */
    @Override
    public void addNotify()
    {
        // Expand or collapse the tree table whenever the search text changes.
        outer.getQuickFilterTable().addPropertyChangeListener("searchText", outer.searchListener = new SearchTextListener(this));
        super.addNotify();
    }


    @Override
    public void removeNotify()
    {
        outer.getQuickFilterTable().removePropertyChangeListener("searchText", outer.searchListener);
        super.removeNotify();
    }

}

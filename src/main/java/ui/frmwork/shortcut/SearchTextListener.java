/*
 * Expands the whole tree table when StringUtils2.hasText accepts the quick filter's text.
 * Otherwise it collapses the table back to its first level. SearchFilterPanel registers this
 * listener only while it is showing.
 */
package ui.frmwork.shortcut;

import com.jidesoft.grid.QuickTableFilterField;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import ui.utils.StringUtils2;

class SearchTextListener implements PropertyChangeListener {

    final SearchFilterPanel panel;

    SearchTextListener(SearchFilterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        QuickTableFilterField field = panel.outer.getQuickFilterTable();
        assert field != null && field.getTextField() != null;

        if (StringUtils2.hasText(field.getTextField().getText())) {
            panel.outer.getTreeTable().expandAll();
        }
        else {
            panel.outer.getTreeTable().collapseAll();
            panel.outer.getTreeTable().expandFirstLevel();
        }
    }

}

/*
 * Shows the detail panel that the tree context holds for one row. Its estimation toolbar is placed
 * horizontally at the front of this panel's toolbar, and any legend it offers is appended at the
 * end.
 */
package ui.views.power;

import java.awt.Component;

import javax.swing.BoxLayout;

import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;
import ui.views.powertree.PowerInstTreeModel;
import ui.views.powertree.PowerTreeTablePanel;

class SectionDetailPanel extends PowerTreePanelBase {

    public SectionDetailPanel(FloorplanView parent, String heading, String title, PowerInstTreeModel context, int rowIndx) {
        super(parent, heading, title, context, rowIndx);
    }

    @Override
    protected Component createContent() {
        return null;
    }

    @Override
    protected Component createContent(int selectedRow) {
        // The row index is the one given at construction; this panel builds nothing without a row,
        // so createContent() returns null.
        PowerTreeTablePanel panel = getTreeContext().getRow(selectedRow);
        if (toolBar != null && panel.getEstimationToolbar() != null) {
            panel.getEstimationToolbar().setOrientation(BoxLayout.X_AXIS);
            toolBar.insertBar(panel.getEstimationToolbar().getLeadingBar(), 0);
        }
        // if this panel supports a legend, add it
        if (panel instanceof PowerItemTreeTablePanel) {
            ToolBarPanel legend = ((PowerItemTreeTablePanel) panel).getLegend();
            if (legend != null && toolBar != null) {
                toolBar.getLastBar().addExpansion();
                toolBar.getLastBar().add(legend.getLeadingBar());
            }
        }
        return panel;
    }
}

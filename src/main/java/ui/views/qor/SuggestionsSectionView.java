/*
 * Section panel that shows one report section as a QorAssessmentPanel tree table when the model
 * has table info and at least one row for it. Otherwise it shows an overlay reading "No
 * suggestions available". The table is kept so that ClockUtilizationView can collect its checked
 * rows and createToolBar can take the table's toolbar. Action events are ignored.
 */
package ui.views.qor;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import ui.resources.Strings2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;

/**
 * Represents the view showing the column values of a single report section.
 */
public class SuggestionsSectionView extends ReportSectionView {
    private boolean pending;
    private QorAssessmentPanel suggestionTable;

    public SuggestionsSectionView(FloorplanView parentView, ClockUtilizationView view, String sectionName,
                                  String sectionName4Label, QorAssessmentModel results, boolean pendingMode) {
        super(parentView, view, sectionName, sectionName4Label, results);
        // Until this line sectionName4 holds the full section name set by ReportSectionView; from
        // here on it holds the label.
        this.sectionName4 = sectionName4Label;
        this.pending = pendingMode;
    }

    @Override
    protected Component createContent() {
        // Both table info and a non-empty row list are needed for the table; either one missing
        // gives the empty overlay.
        if (results.getTableInfo(sectionName4) != null &&
                results.getRowInfos(sectionName4).size() > 0) {
            String groupName = "Tree Table";
            // Receives both sectionName4 and the superclass sectionName, along with the tree-table
            // string resource.
            suggestionTable = new QorAssessmentPanel(parentView, view, results, sectionName4, sectionName,
                    Strings2.ReportQorSuggestionsTableSectionPanel_TREE_TABLE);

            return suggestionTable;
        } else {
            // The message panel is shown as a visible overlay over an empty TextPanel.
            JPanel contentPanel = OverlayPanel.createEmptyPanel();
            contentPanel.add(OverlayPanel.createTextLabel("No suggestions available"));

            TextPanel actualPanel = new TextPanel(new GridBagLayout());

            OverlayPanel tPanel = new OverlayPanel(actualPanel, true);
            tPanel.showComponent(contentPanel);
            tPanel.setOverlayVisible(true);

            return tPanel;
        }
    }

    /**
     * Null when the empty overlay was built instead of a table.
     */
    public QorAssessmentPanel getTableView() {
        return suggestionTable;
    }

    @Override
    protected ToolBarPanel createToolBar() {
        // Without a table the section has no toolbar.
        if (suggestionTable != null) {
            return suggestionTable.createToolbar();
        }
        return null;
    }

    /**
     * Overrides the base refresh-on-action, so action events do nothing here.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

    }

}

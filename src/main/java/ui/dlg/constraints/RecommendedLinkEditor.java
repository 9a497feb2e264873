/*
 * Shows the path columns of the recommended crossings table as "Select path" links and handles
 * clicks on them. A click turns the view row and column of the HyperlinkCell into model indices
 * and maps model columns 4 to 8 to a crossing type. It then passes the crossing's path id to the
 * table's notifyListeners. It works like NotRecommendedLinkEditor except for the table it reports
 * to and the resource key it uses.
 */
package ui.dlg.constraints;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;

import ui.data.timing.constraint.Constraint;
import ui.data.timing.xdc.constraint.wizard.ClockDomainCrossing;
import ui.resources.PaResource;

public class RecommendedLinkEditor extends HyperlinkTableCellEditorRenderer {
    private AbstractConstraintsTableModel model;
    private ClockDomainCrossingTable table;

    public RecommendedLinkEditor(ClockDomainCrossingTable aTable, AbstractConstraintsTableModel aModel) {
        model = aModel;
        table = aTable;
        setActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Object o = e.getSource();
                if (o instanceof HyperlinkCell) {
                    HyperlinkCell cell = (HyperlinkCell) o;
                    // Turns the view row into a model row, so that a sorted or filtered table
                    // still gives the constraint the user clicked.
                    int row = table.getActualRowAt(cell.getRow());
                    Constraint constraint = model.getConstraintAt(row);
                    if (constraint instanceof ClockDomainCrossing) {
                        CrossingListener.CrossingType crossingType = null;
                        int col = cell.getColumn();
                        // Uses the model column, so the mapping survives moved columns; model
                        // column 4 gives ENDPOINTS and column 8 gives MAX_DELAY. Any other column
                        // leaves the type null, and no listener is told.
                        col = table.getTable2().convertColumnIndexToModel(col);
                        switch (col) {
                            case 4:
                                crossingType = CrossingListener.CrossingType.ENDPOINTS;
                                break;
                            case 5:
                                crossingType = CrossingListener.CrossingType.SAFE;
                                break;
                            case 6:
                                crossingType = CrossingListener.CrossingType.UNSAFE;
                                break;
                            case 7:
                                crossingType = CrossingListener.CrossingType.NO_ASYNC_REG;
                                break;
                            case 8:
                                crossingType = CrossingListener.CrossingType.MAX_DELAY;
                                break;
                        }
                        // Rows that are not crossings never reach this point, because of the
                        // instanceof check above.
                        if (crossingType != null) {
                            long pathId = ((ClockDomainCrossing)constraint).getPathId();
                            table.notifyListeners(pathId, crossingType);
                        }
                    }
                }
            }
        });
    }

    @Override
    public Component createTableCellEditorRendererComponent(JTable jTable, int row, int col) {
        String s = "Select path";
        // Each call makes a new link tagged with the requested row and column, which the action
        // listener reads back on a click.
        HyperlinkCell link = new HyperlinkCell(PaResource.ClockDomainCrossingsTableCellEditorRenderer_SELECT_PATH,row,col);
        return link;
    }
}

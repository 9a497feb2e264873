/*
 * Shows the power supply table, built from a PowerTableModel over the power data switched into
 * supply mode, with an optional caption below it and a legend of the enabled categories in the
 * toolbar. The inner table paints each cell's background in the color of that cell's supply
 * category. In column 2, the vccint row is painted red whenever any item is enabled.
 */
package ui.views.power;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Iterator;

import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.power.PowerData.PowerCategory;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.FilterableTable2;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.powertree.PowerCellRenderer;
import ui.views.powertree.PowerInstTreeModel;
import ui.views.powertree.PowerTableModel;

class SupplyPanel extends PowerTreePanelBase {

    /**
     * Built in createContent and shared with the inner table for painting, rendering and the
     * legend.
     */
    private PowerTableModel supplyModel;

    public SupplyPanel(FloorplanView parent, String heading, String title, PowerInstTreeModel context) {
        super(parent, heading, title, context);
    }

    @Override
    protected Component createContent() {
        ContentPanel contents = new ContentPanel();
        contents.setLayout(new BorderLayout());
        // Supply mode is switched on before the table model is built from the same data.
        getPowerData().setSupplyMode(true);
        supplyModel = new PowerTableModel(getPowerData());
        String caption = "Power result supply table";
        SupplyTableView view = new SupplyTableView(parentView, true, null);
        contents.add(view, BorderLayout.CENTER);
        // The caption label is added only when the power data supplies caption text.
        caption = getPowerData().getCaption();
        if (StringUtils2.hasText(caption)) {
            RecordableLabel lbl = new RecordableLabel(caption);
            lbl.setBorder(ComponentUtils.createEmptyInsetsBorder(3, 3, 3, 3));
            contents.add(lbl, BorderLayout.SOUTH);
        }
        ToolBarPanel legend = createLegend(supplyModel.getEnabledTypes());
        if (toolBar != null) {
            toolBar.getLastBar().addExpansion();
            toolBar.getLastBar().add(legend.getLeadingBar());
        }
        return contents;
    }

    @Override
    protected Component createContent(int selectedRow) {
        return null;
    }

    @Override
    public void cleanup() {
        super.cleanup();
    }

    private class SupplyTableView extends TreeBackedPanel {
        protected SupplyTableView(ProjectDesignWindow parent, boolean bordered, Resource2 resource) {
            super(parent, bordered, resource);
        }

        @Override
        protected FilterableTable2 initTable2() {
            table2 = new FilterableTable2(supplyModel, PAResource3.PowerResultSupplyPanel_POWER_RESULT_SUPPLY_TABLE) {
                @Override
                public void paintCellUnderlay(Graphics g, Component comp, int rowIndex, int columnIndex, Rectangle cellRect) {
                    super.paintCellUnderlay(g, comp, rowIndex, columnIndex, cellRect);
                    // Because the table is sortable, view indices are first converted to model
                    // indices and then unwrapped to the row of supplyModel itself; without this
                    // step, colors would follow the wrong rows after sorting.
                    int colIndx = convertColumnIndexToModel(columnIndex);
                    int rowIndx = convertRowIndexToModel(rowIndex);
                    rowIndx = TableModelWrapperUtils.getActualRowAt(getModel(), rowIndx, supplyModel);
                    PowerCategory category = PowerCategory.ofIndex(supplyModel.getSupplyIndex(rowIndx, colIndx));
                    // Painting uses a copy of the graphics, which is disposed afterwards so the
                    // color change does not carry over to later painting.
                    Graphics2D og = ((Graphics2D) g.create());
                    // The red override applies only to column 2 of the row named vccint
                    // (case-insensitive) and only when isAnyEnabled is true; every other cell uses
                    // its category color.
                    if (colIndx == 2) {
                        if (supplyModel.getSupplyName(rowIndx).equalsIgnoreCase("vccint")) {
                            if (supplyModel.isAnyEnabled()) {
                                og.setColor(Color.red);
                            } else {
                                og.setColor(category.getColor());
                            }
                        } else {
                            og.setColor(category.getColor());
                        }
                    } else {
                        og.setColor(category.getColor());
                    }
                    og.fillRect(cellRect.x, cellRect.y, cellRect.width, cellRect.height);
                    og.dispose();
                }

                @Override
                public TableCellRenderer createColumnRenderer(int colIndex) {
                    // Column 0 keeps the default renderer, and all other columns use
                    // PowerCellRenderer on the supply model.
                    if (colIndex != 0) {
                        return new PowerCellRenderer(supplyModel);
                    }
                    return super.createColumnRenderer(colIndex);
                }
            };
            // Negative values are shown in red and sorting is enabled before the rows are loaded.
            table2.setRedNegative(true);
            table2.setSortable(true);
            table2.reloadRows();
            return table2;
        }

        /**
         * Removal does nothing, and getObjectAt returns null, so the rows yield no selectable
         * objects.
         */
        @Override
        protected void doRemove(Iterator iterator) {
        }

        @Override
        public SelectableObject getObjectAt(int indx) {
            return null;
        }

        @Override
        protected SortableTable createTable() {
            return initTable2();
        }
    }
}

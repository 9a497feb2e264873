/*
 * Lists the compute units of the host view's diagram model with their kernel and their LUT,
 * register, BRAM, URAM and DSP usage, shown as counts or, when the toolbar toggle is on, relative
 * to the device's available resources. When the diagram model's profile summary carries
 * compute-unit utilization data, four more columns show calls, device utilization, total time and
 * average time. The private model reads that profile data once at construction and filters which
 * compute units become rows. Each cell value comes from computeCellValue; the cell tooltip calls
 * it again with percentages off, to show raw usage against the device total. Toggling percentages
 * rebuilds the column structure so headers gain or lose their "(%)" suffix.
 */
package app.tables.view;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.diagram.model.ComputeUnit;
import ui.diagram.model.Kernel2;
import ui.profile.summary.ReportTableDefs;
import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.menu.HighlightMenuBuilder;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.core.resources.messages.Messages;

/**
 * Table of the resources used by each compute unit
 */
public class ComputeUnitResourceTable extends TreeBackedPanel {

    /**
     * Column indices in model order; the model's switches use the literal values 0 to 10 and
     * columns 7 to 10 exist only when utilization data is present.
     */
    private static final int NAME_COL = 0;
    private static final int KERNEL_COL = 1;
    private static final int LUT_COL = 2;
    private static final int REGISTER_COL = 3;
    private static final int BRAM_COL = 4;
    private static final int URAM_COL = 5;
    private static final int DSP_COL = 6;
    private static final int CALLS_COL = 7;
    private static final int DEVICE_UTILIZATION_COL = 8;
    private static final int TOTAL_TIME_COL = 9;
    private static final int AVG_TIME_COL = 10;
    private static final int COLUMN_COUNT = 11;

    private ComputeUnitTableModel resourceModel;
    private SystemInfoView host;
    private ToolBarPanel toolBar;
    private ResourceToggleButton showPercentToggle;

    ComputeUnitResourceTable(SystemInfoView host) {
        super(host.getBodyView(), true, Messages.CUResourceUsage_COMPUTE_UNIT_RESOURCE_TABLE);
        this.host = host;

        String title = "Compute Unit Resource Table";

        // Without a diagram model no table model is created, resourceModel stays null and child
        // selection is not enabled.
        if(host.getDiagramModel()==null) {
            return;
        }

        resourceModel = new ComputeUnitTableModel();
        setModel(resourceModel);
        // When the host defers refresh no reload happens here, although the model has already
        // copied its rows in its constructor.
        if(!this.host.isRefreshDeferred()){
            reloadRows();
        }
        setChildSelectionEnabled(true);
    }

    @Override
    protected FilterableTable2 initTable2() {
        table2 = new FilterableTable2(getResource()) {
            @Override
            public String getLabel() {
                return "FRANK_CU_RESOURCE_COL";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                // Every column uses the same base renderer, with an icon only in column 0.
                final SelectableTablePanel.BaseCellRenderer base = new SelectableTablePanel.BaseCellRenderer(ComputeUnitResourceTable.this) {

                    @Override
                    protected boolean isIconColumn(int column) {
                        return column == 0;
                    }

                };

                return base;
            }


            @Override
            public String getToolTipText(MouseEvent e) {
                // Converts the mouse position to a row and column and asks the model for a
                // per-cell tooltip; an empty result falls back to the default tooltip.
                int model = SelectableTablePanel.toModelRow(ComputeUnitResourceTable.this.getTable2(), rowAtPoint(e.getPoint()));
                int columnModel = SelectableTablePanel.toViewRow(ComputeUnitResourceTable.this.getTable2(), columnAtPoint(e.getPoint()));
                final String toolTip = resourceModel.getCellTooltip(model, columnModel);
                if(StringUtils2.isNotEmpty(toolTip)) {
                    return toolTip;
                }
                return super.getToolTipText(e);
            }

        };

        table2.setRowSelectionAllowed(true);
        initToolBar();

        return table2;
    }

    public ToolBarPanel getToolBar() {
        return this.toolBar;
    }
    private void initToolBar() {
        toolBar = new ToolBarPanel("vitis_cu_res_table", null, source); //$NON-NLS-1$
        SearchPanel.createSearchAction(toolBar, this, "vitis_cu_res_table", false); //$NON-NLS-1$
        SearchPanel.bindSearchButton(toolBar.getButton("search"), this);

        // Firing a structure change first makes the table re-read column names, so the "(%)"
        // suffix from getColumnName appears or disappears; reloadRows then refreshes the cell
        // values.
        showPercentToggle = toolBar.addShowPercentButton(e -> {
            ((AbstractTableModel)table2.getModel()).fireTableStructureChanged();
            reloadRows();
        });
        toolBar.addSeparator();

        toolBar.refreshAll();
    }

    private boolean isPercentShown() {
        // Returns false until the toolbar has been built, so values read before then are plain
        // counts.
        return showPercentToggle!=null && showPercentToggle.isSelected();
    }

    @Override
    public String getName() {
        return "Resources"; //$NON-NLS-1$
    }

    @Override
    public void doRemove(Iterator iterator) {
        // Replaces every row with the iterator's contents, applying the same filtering as at
        // construction.
        resourceModel.setItems(iterator);
    }

    @Override
    public SelectableObject getObjectAt(int row) {
        // The row is a model index into the filtered compute-unit list.
        return resourceModel.items.get(row);
    }

    @Override
    protected void populateMenu(JPopupMenu m) {
        HighlightMenuBuilder menuBuilder = new HighlightMenuBuilder(source);
        menuBuilder.addHighlightMenu(m, source.getProjectDataJ().getSelectedObjects());
        m.add(menuBuilder.createUnhighlightSelectionItem());
        m.add(menuBuilder.createUnhighlightAllItem());

        m.addSeparator();
    }

    @Override
    protected SortableTable createTable() {
        return initTable2();
    }


    /**
     * Also implements ToolTipSupport, so column headers get tooltips from getToolTipText.
     */
    private class ComputeUnitTableModel extends AbstractTableModel implements ToolTipSupport {

        private ArrayList<ComputeUnit> items;
        /**
         * Stays null when there is no profile summary or it lacks utilization data; that null both
         * drops the four profile columns and turns their cells into "N/A".
         */
        private Profile.ComputeUnitUtilizationData computeUnitData;

        ComputeUnitTableModel() {
            items = new ArrayList<>();
            final Profile.ProfileSummary profileSummary = host.getDiagramModel().getProfileSummary();
            if(profileSummary!=null && profileSummary.hasComputeUnitUtilizationData()) {
                computeUnitData = profileSummary.getComputeUnitUtilizationData();
            }

            setItems(host.getDiagramModel().getComputeUnits().iterator());
        }

        public void setItems(Iterator iterator) {
            this.items.clear();
            // Looked up once per call and compared by identity with each compute unit's kernel.
            final Kernel2 hIdleKernel = host.getDiagramModel().getAiEngineKernel();

            while (iterator.hasNext()) {
                final ComputeUnit cu = (ComputeUnit) iterator.next();
                // does not show hIdle kernels
                if(cu.getKernel()==hIdleKernel) {
                    continue;
                }
                if(cu.getKernel().getProto()==null) {
                    continue;
                }

                items.add(cu);
            }
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return items.size();
        }

        @Override
        public int getColumnCount() {
            // 11 columns with utilization data, otherwise 7: name, kernel and the five resource
            // columns.
            return computeUnitData!=null ? 11 : 7;
        }

        @Override
        public String getColumnName(int column) {
            // The suffix follows the toggle at the moment of the call, which is why the toggle
            // fires a structure change to refresh headers.
            final String suffix = isPercentShown() ? " (%)" : ""; //$NON-NLS-1$ //$NON-NLS-2$
            switch (column) {
                case 0:
                    return "Name"; //$NON-NLS-1$
                case 1:
                    return "Kernel"; //$NON-NLS-1$
                case 2:
                    return "LUT" + suffix; //$NON-NLS-1$
                case 3:
                    return "Register" + suffix; //$NON-NLS-1$
                case 4:
                    return "BRAM" + suffix; //$NON-NLS-1$
                case 5:
                    return "URAM" + suffix; //$NON-NLS-1$
                case 6:
                    return "DSP" + suffix; //$NON-NLS-1$
                case 7:
                    return ReportTableDefs.ComputeUnitColumn.CALLS_COL.getTitle();
                case 8:
                    return ReportTableDefs.ComputeUnitColumn.DEVICE_UTILIZATION_COL.getTitle();
                case 9:
                    return ReportTableDefs.ComputeUnitColumn.TOTAL_TIME_COL.getTitle();
                case 10:
                    return ReportTableDefs.ComputeUnitColumn.AVG_TIME_COL.getTitle();
                default:
                    return super.getColumnName(column);
            }
        }

        @Override
        public String getToolTipText(int column) {
            // Resource column tooltips wrap the header text: with percentages on, column 2 gives
            // "Used LUT (%) of device resources".
            String tooltip = getColumnName(column);
            switch (column) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    return "Used "+tooltip+" of device resources"; //$NON-NLS-1$ //$NON-NLS-2$
                case 7:
                    return ReportTableDefs.ComputeUnitColumn.CALLS_COL.getTooltip();
                case 8:
                    return ReportTableDefs.ComputeUnitColumn.DEVICE_UTILIZATION_COL.getTooltip();
                case 9:
                    return ReportTableDefs.ComputeUnitColumn.TOTAL_TIME_COL.getTooltip();
                case 10:
                    return ReportTableDefs.ComputeUnitColumn.AVG_TIME_COL.getTooltip();
                default:
                    return tooltip;
            }
        }

        /**
         * Builds "value of total" for resource columns only, using raw counts (percent off)
         * whatever the toggle shows; for example a used count of 1200 yields "1200 of " plus the
         * device's LUT string.
         */
        public String getCellTooltip(int row, int column) {
            final Object cellValue = computeCellValue(row, column, false);
            // Empty values and anything containing "N/A" get no cell tooltip; null makes the table
            // fall back to its default.
            if(StringUtils2.hasValue(cellValue) && !cellValue.toString().contains("N/A")){
                final ProfileAnalyzerSystemDiagram.xsaAvailableResources availableResources = host.getDiagramModel().getDevice().getProto().getAvailableResources();
                switch (column) {
                    case 2:
                        return cellValue + " of " +availableResources.getLUT(); //$NON-NLS-1$
                    case 3:
                        return cellValue + " of " +availableResources.getREG(); //$NON-NLS-1$
                    case 4:
                        return cellValue + " of " +availableResources.getBRAM(); //$NON-NLS-1$
                    case 5:
                        if(availableResources!=null) {
                            String value = availableResources.getURAM();
                            // When the device reports no URAM string but a positive total count,
                            // that count is used as the total instead, matching the value used by
                            // computeCellValue for column 5.
                            if(!StringUtils2.isNotEmpty(value) && host.getDiagramModel().getDevice().getTotalCount()>0) {
                                value = Integer.toString(host.getDiagramModel().getDevice().getTotalCount());
                            }
                            return cellValue + " of " +value;
                        }
                        break;
                    case 6:
                        return cellValue + " of " +availableResources.getDSP(); //$NON-NLS-1$
                    default:
                        break;
                }
            }
            return null;
        }

        @Override
        public Object getValueAt(int row, int column) {
            return computeCellValue(row, column, isPercentShown());
        }


        private Object computeCellValue(int row, int column, boolean isPercentShown) {
            // The row index must be valid for the filtered list, or get throws
            // IndexOutOfBoundsException.
            final ComputeUnit cu = items.get(row);

            Profile.ComputeUnitUtilization computeUnitUtilization = null;
            if(computeUnitData!= null) {
                // Linear search by compute-unit name, done for every cell; the first entry whose
                // name matches is used, and with no match columns 7 to 10 show "N/A".
                for(Profile.ComputeUnitUtilization cur: computeUnitData.getEntriesList()) {
                    if(cur.getComputeUnit().getName().equals(cu.getName())) {
                        computeUnitUtilization = cur;
                        break;
                    }
                }
            }

            // The last entry of the actual-resources list is used, or null when the list is empty.
            final ProfileAnalyzerSystemDiagram.actualResources actualResources = cu.getProto().getActualResourcesCount() > 0 ? cu.getProto().getActualResources(cu.getProto().getActualResourcesCount()-1) : null;

            // With no kernel proto the whole row reads "N/A", name and kernel included; setItems
            // already drops such compute units.
            if(cu.getKernel().getProto()==null) {
                return "N/A";
            }

            final ProfileAnalyzerSystemDiagram.estimatedResources estimatedResources = cu.getKernel().getProto().getEstimatedResources();

            // Also checked before the column switch, so when neither source exists every column,
            // name included, reads "N/A".
            if(actualResources==null && estimatedResources==null) {
                return "N/A";
            }

            final ProfileAnalyzerSystemDiagram.xsaAvailableResources availableResources = host.getDiagramModel().getDevice().getProto().getAvailableResources();

            switch (column) {
                case 0:
                    return cu.getName();
                case 1: {
                    return cu.getKernel().getName();
                }
                case 2: {
                    // Actual counts take priority over the kernel's estimates; formatPercent
                    // receives the used count, the device's available count and the percent flag.
                    return cu.formatPercent(actualResources!=null ? actualResources.getLUT() : estimatedResources.getLUT(), availableResources.getLUT(), isPercentShown);
                }

                case 3: {
                    return cu.formatPercent(actualResources!=null ? actualResources.getREG() : estimatedResources.getREG(), availableResources.getREG(), isPercentShown);
                }

                case 4: {
                    return cu.formatPercent(actualResources!=null ? actualResources.getBRAM() : estimatedResources.getBRAM(), availableResources.getBRAM(), isPercentShown);
                }

                case 5: {
                    // Same URAM total fallback as in getCellTooltip: an empty available-URAM
                    // string is replaced by the device's total count when that count is positive.
                    String value = availableResources.getURAM();
                    if(!StringUtils2.isNotEmpty(value) && host.getDiagramModel().getDevice().getTotalCount()>0) {
                        value = Integer.toString(host.getDiagramModel().getDevice().getTotalCount());
                    }
                    return cu.formatPercent(actualResources!=null ? actualResources.getURAM() : estimatedResources.getURAM(), value, isPercentShown);

                }

                case 6: {
                    return cu.formatPercent(actualResources!=null ? actualResources.getDSP() : estimatedResources.getDSP(), availableResources.getDSP(), isPercentShown);
                }

                case 7: {
                    // Columns 7 to 10 are read from the matched utilization entry and are "N/A"
                    // when no entry matched the compute unit's name.
                    return computeUnitUtilization!=null ? computeUnitUtilization.getNumCalls() : "N/A";
                }

                case 8: {
                    // Formatting of utilization is left to the diagram model.
                    return computeUnitUtilization!=null ? host.getDiagramModel().formatUtilization(computeUnitUtilization) : "N/A";
                }

                case 9: {
                    return computeUnitUtilization!=null ? computeUnitUtilization.getTotalTime().getValue() : "N/A";
                }

                case 10: {
                    return computeUnitUtilization!=null ? computeUnitUtilization.getAvgTime().getValue() : "N/A";
                }

                default:
                    // Any column past the last one yields this placeholder.
                    return "<N/A>" ;//$NON-NLS-1$
            }
        }

        @Override
        public Class getColumnClass(int column) {
            switch (column) {
                case 0:
                case 1:
                    return String.class;
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                    return Integer.class;
                case 8:
                case 9:
                case 10:
                    return Double.class;
                default:
                    return String.class;
            }

        }
    }

}

/*
 * Builds and drives the clock configuration tree table: it creates a ClockTableModel2, fills it
 * with folder rows and clock entries grouped by kind, and sets per-column renderers and editors.
 * The constructor runs in a fixed order: it registers as a customizer listener, installs
 * selection, creates the model, refreshes rows, and then sizes columns and sets renderers.
 * beforeRefresh clears tableRows and then rebuilds every row, registering each one there under its
 * lower-cased name. In flat view the folder rows are built and registered but not inserted, so
 * entries sit at the top level, and the CLASS column is shown so they keep their group name.
 * Customizer updates reach state listeners as a single valid flag.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.clockconfig.ClockTableModel2.ClockColumn;
import ui.resources.PaResource;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.label.RecordableLabel;

public class ClockConfigTreeTablePanel extends ParamTablePanel implements ActionListener, ParamListener {

    // Root folder nodes
    private static String processorMemoryClocksGroup = "Processor/Memory Clocks";
    private static String ioPeripheralClocksGroup = "IO Peripheral Clocks";
    private static String plFabricClocksGroup = "PL Fabric Clocks";
    private static String systemDebugClocksGroup = "System Debug Clocks";
    private static String timersGroup = "Timers";

    public ClockConfigTreeTablePanel(HACGCJModel customizer, boolean flatView) {
        super(customizer, flatView, PaResource.ClkConfigTreeTablePanel_CLK_CONFIG_TREE_TABLE);
        String tableName = "Clk Config Tree Table";
        // Registering routes customizer changes to update, which notifies the state listeners.
        customizer.addListener(this);

        installSelection();

        // Table model
        createModel();

        // Runs after createModel, which sets treeModel; addRow and addGroupRow build rows against
        // it.
        refreshRows3();
        // While ready is false, addRow skips registering the freeze-mode params of new entries.
        ready = false;
        reloadRows();

        // These choices match createColumnRenderer for the same columns: a button renderer for
        // COMP and the selected-row renderer for source and requested frequency.
        JTableUtils.getTableColumnByIndex(table3, ClockColumn.COMP.getIndex()).setCellRenderer(new ButtonCellRenderer());
        JTableUtils.getTableColumnByIndex(table3, ClockColumn.CLKSRC.getIndex()).setCellRenderer(new SelectedRowRenderer());
        JTableUtils.getTableColumnByIndex(table3, ClockColumn.REQFREQ.getIndex()).setCellRenderer(new SelectedRowRenderer());
    }

    /**
     * Create table.
     */
    @Override
    protected SortableTable createTable() {
        // Renderers are chosen by column position in ClockColumn.getAllColumns(): COMP gets the
        // button renderer, and every other column, including out-of-range indexes, gets the
        // selected-row renderer.
        table3 = new ParamTable(getResource()) {
            @Override
            public TableCellRenderer createColumnRenderer(int jColumnIndex) {
                if (jColumnIndex >= 0 && jColumnIndex < ClockColumn.getAllColumns().size()) {
                    ClockColumn col = ClockColumn.getAllColumns().get(jColumnIndex);
                    if (col == ClockColumn.COMP) {
                        return new ButtonCellRenderer();
                    }
                }
                return new SelectedRowRenderer();
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                super.getCellEditor(row, column);

                ClockColumn col = ClockColumn.getAllColumns().get(column);
                Row rowX = getRowAt(row);
                // Rows are expected to be ClockConfigRow; with assertions disabled, any other row
                // type fails at the cast instead.
                assert (rowX instanceof ClockConfigRow);
                // The returned editor wraps the component that the row supplies for this column,
                // not the superclass result.
                JComponent component = ((ClockConfigRow) rowX).getCellComponent(column);
                // Source and requested frequency wrap the component as is; COMP is wrapped only
                // when it is a button; every other column gets no editor.
                switch (col) {
                    case CLKSRC:
                        return wrapComponent(component);
                    case REQFREQ:
                        return wrapComponent(component);

                    case COMP:
                        if (component instanceof AbstractButton) {
                            return wrapButton((AbstractButton) component);
                        }
                        break;
                    case ACTFREQ:
                        break;
                    case RANGE:
                        break;
                    case CLASS:
                        break;
                }

                return null;
            }
        };
        table3.setDragEnabled(true);
        return table3;
    }

    /**
     * Model.
     */
    private void createModel() {
        // The model starts with an empty root list.
        ArrayList<ClockConfigRow> rootRows = new ArrayList<ClockConfigRow>();
        treeModel = new ClockTableModel2(rootRows);
        setModel4(treeModel);
    }

    @Override
    public void reloadRows() {

        // Column widths are set for COMP through RANGE only; the width of the CLASS column is
        // controlled by setClassColumnHidden.
        ensureColumnWidth(ClockColumn.COMP.getIndex(), 191);
        ensureColumnWidth(ClockColumn.CLKSRC.getIndex(), 100);
        ensureColumnWidth(ClockColumn.REQFREQ.getIndex(), 120);
        ensureColumnWidth(ClockColumn.ACTFREQ.getIndex(), 120);
        ensureColumnWidth(ClockColumn.RANGE.getIndex(), 150);

        // Actual-frequency text wraps across lines instead of being clipped.
        table3.setColumnLineWrap(ClockColumn.ACTFREQ.getIndex(), true);
    }

    @Override
    protected TableColumn getColumn(int index) {
        ClockColumn col = ClockColumn.getAllColumns().get(index);
        TableColumnModel columnModel = table3.getColumnModel();
        // The TableColumn is found through findModelIndex against the table's current column model
        // rather than by using the ClockColumn position directly.
        TableColumn column = JTableUtils.getTableColumnByIndex(table3, col.findModelIndex(columnModel));
        return column;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ui.data.coregen.clockconfig.ParamTablePanel#beforeRefresh()
     */
    @Override
    protected void beforeRefresh() {

        // Clearing first lets beforeRefresh run repeatedly without leaving rows from an earlier
        // build in tableRows.
        tableRows.clear();

        ClockConfigRow mpRow;

        // Processor/Memory Clocks
        mpRow = addGroupRow(new MioFolder(processorMemoryClocksGroup), null);
        // This entry has no enable param but does have a range param, so its RANGE cell shows a
        // formula and only the lock can disable it; the next entry uses an enable param and the
        // requested-frequency label.
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.PROC_CLK1_SRC, ParamNames.PROC_CLK1_REQ_FREQ, ParamNames.PROC_CLK1_ACT_FREQ, null,
                ParamNames.PROC_CLK1_RANGE), mpRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.PROC_CLK2_SRC, ParamNames.PROC_CLK2_REQ_FREQ, ParamNames.PROC_CLK2_ACT_FREQ,
                ParamNames.PROC_CLK2_ENABLE, null), mpRow);

        // IO Peripheral Clocks
        ClockConfigRow ioRow = addGroupRow(new MioFolder(ioPeripheralClocksGroup), null);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.IO_CLK1_SRC, ParamNames.IO_CLK1_REQ_FREQ, ParamNames.IO_CLK1_ACT_FREQ,
                ParamNames.IO_CLK1_ENABLE, null), ioRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.IO_CLK2_SRC, ParamNames.IO_CLK2_REQ_FREQ, ParamNames.IO_CLK2_ACT_FREQ,
                ParamNames.IO_CLK2_ENABLE, null), ioRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.IO_CLK3_SRC, ParamNames.IO_CLK3_REQ_FREQ, ParamNames.IO_CLK3_ACT_FREQ,
                ParamNames.IO_CLK3_ENABLE, null), ioRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.IO_CLK4_SRC, ParamNames.IO_CLK4_REQ_FREQ, ParamNames.IO_CLK4_ACT_FREQ,
                ParamNames.IO_CLK4_ENABLE, null), ioRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.IO_CLK5_SRC, ParamNames.IO_CLK5_REQ_FREQ, ParamNames.IO_CLK5_ACT_FREQ,
                ParamNames.IO_CLK5_ENABLE, null), ioRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.IO_CLK6_SRC, ParamNames.IO_CLK6_REQ_FREQ, ParamNames.IO_CLK6_ACT_FREQ,
                ParamNames.IO_CLK6_ENABLE, null), ioRow);

        // CAN
        ClockConfigRow canGroup = addGroupRow(new MioFolder("CAN"), ioRow);
        // CAN entries sit in a subfolder of the IO group, so in tree view they nest one level
        // deeper and take the subfolder row's name as their class name.
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.CAN_CLK1_SRC, ParamNames.CAN_CLK1_REQ_FREQ, ParamNames.CAN_CLK1_ACT_FREQ,
                ParamNames.CAN_CLK1_ENABLE, null), canGroup);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.CAN_CLK2_SRC, ParamNames.CAN_CLK2_REQ_FREQ, ParamNames.CAN_CLK2_ACT_FREQ,
                ParamNames.CAN_CLK2_ENABLE, null), canGroup);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.CAN_CLK3_SRC, ParamNames.CAN_CLK3_REQ_FREQ, ParamNames.CAN_CLK3_ACT_FREQ,
                ParamNames.CAN_CLK3_ENABLE, null), canGroup);

        // PL Fabric Clocks
        ClockConfigRow plRow = addGroupRow(new MioFolder(plFabricClocksGroup), null);
        // These entries use the component form, so the component param is their enable source;
        // with no range param, RANGE shows the requested-frequency label.
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.PL_CLK1_COMP, ParamNames.PL_CLK1_SRC, ParamNames.PL_CLK1_REQ_FREQ,
                ParamNames.PL_CLK1_ACT_FREQ, null, null), plRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.PL_CLK2_COMP, ParamNames.PL_CLK2_SRC, ParamNames.PL_CLK2_REQ_FREQ,
                ParamNames.PL_CLK2_ACT_FREQ, null, null), plRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.PL_CLK3_COMP, ParamNames.PL_CLK3_SRC, ParamNames.PL_CLK3_REQ_FREQ,
                ParamNames.PL_CLK3_ACT_FREQ, null, null), plRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.PL_CLK4_COMP, ParamNames.PL_CLK4_SRC, ParamNames.PL_CLK4_REQ_FREQ,
                ParamNames.PL_CLK4_ACT_FREQ, null, null), plRow);

        // System Debug Clocks
        ClockConfigRow debugRow = addGroupRow(new MioFolder(systemDebugClocksGroup), null);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.DEBUG_CLK_SRC, ParamNames.DEBUG_CLK_REQ_FREQ, ParamNames.DEBUG_CLK_ACT_FREQ,
                ParamNames.DEBUG_CLK_ENABLE, null), debugRow);

        // Timers
        ClockConfigRow timersRow = addGroupRow(new MioFolder(timersGroup), null);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.TIMER_CLK_SRC, ParamNames.TIMER_CLK_REQ_FREQ, ParamNames.TIMER_CLK_ACT_FREQ,
                ParamNames.TIMER_CLK_ENABLE, null), timersRow);

        ClockConfigRow ttc0Group = addGroupRow(new MioFolder("TTC0"), timersRow);
        // All three clocks of one timer group share a single enable param, so they are enabled and
        // disabled together.
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.TTC0_CLK1_SRC, ParamNames.TTC0_CLK1_REQ_FREQ, ParamNames.TTC0_CLK1_ACT_FREQ,
                ParamNames.TTC0_ENABLE, null), ttc0Group);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.TTC0_CLK2_SRC, ParamNames.TTC0_CLK2_REQ_FREQ, ParamNames.TTC0_CLK2_ACT_FREQ,
                ParamNames.TTC0_ENABLE, null), ttc0Group);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.TTC0_CLK3_SRC, ParamNames.TTC0_CLK3_REQ_FREQ, ParamNames.TTC0_CLK3_ACT_FREQ,
                ParamNames.TTC0_ENABLE, null), ttc0Group);

        ClockConfigRow ttc1Group = addGroupRow(new MioFolder("TTC1"), timersRow);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.TTC1_CLK1_SRC, ParamNames.TTC1_CLK1_REQ_FREQ, ParamNames.TTC1_CLK1_ACT_FREQ,
                ParamNames.TTC1_ENABLE, null), ttc1Group);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.TTC1_CLK2_SRC, ParamNames.TTC1_CLK2_REQ_FREQ, ParamNames.TTC1_CLK2_ACT_FREQ,
                ParamNames.TTC1_ENABLE, null), ttc1Group);
        addRow(new ClockConfigEntry(customizer, guiParams, ParamNames.TTC1_CLK3_SRC, ParamNames.TTC1_CLK3_REQ_FREQ, ParamNames.TTC1_CLK3_ACT_FREQ,
                ParamNames.TTC1_ENABLE, null), ttc1Group);

        // Hide the class column unless in flat view
        setClassColumnHidden(!isFlatView());
    }

    /**
     * The group's name is copied into the entry's class name before flat view drops the parent, so
     * the grouping stays visible in the CLASS column.
     */
    private ClockConfigRow addRow(ClockConfigEntry node, ClockConfigRow groupRow) {
        if (groupRow != null) {
            node.setClassName(groupRow.getName());
        }

        // In flat view the parent is discarded and every entry is added at the top level.
        if (isFlatView()) {
            groupRow = null;
        }

        // register with table model
        ClockConfigRow rowY = new ClockConfigRow(node, treeModel);
        addRowAfter(groupRow, rowY);

        // Rows are keyed by lower-cased name, so a later row whose name differs only in case
        // replaces the earlier one in tableRows.
        tableRows.put(node.getName().toLowerCase(), rowY);

        // Only while ready is set are the entry's freeze-mode texts for its source and
        // requested-frequency values passed to addParam.
        if (ready) {
            addParam(node.getFreezeModeText((String) node.getCellValue(ClockColumn.CLKSRC.getIndex())));
            addParam(node.getFreezeModeText((String) node.getCellValue(ClockColumn.REQFREQ.getIndex())));
        }
        return rowY;
    }

    // @formatter:off
    private ClockConfigRow addGroupRow(MioFolder folderNode, ClockConfigRow groupNode) {
    // @formatter:on

        ClockConfigRow rowX = new ClockConfigRow(folderNode, treeModel);
        // Folder rows are always built and registered in tableRows, but in flat view they are not
        // inserted into the model, so only entries appear.
        if (!isFlatView()) {
            addRowAfter(groupNode, rowX);
        }
        tableRows.put(folderNode.getName().toLowerCase(), rowX);
        return rowX;
    }

    @Override
    public void update(HACGCJModel model) {

        // Any pending parameter error makes the state invalid; every StateListener receives the
        // same flag before the UI is redrawn.
        boolean valid = true;
        if (model.getParamErrorMessages().size() > 0) {
            valid = false;
        }

        // propagate the state to StateListener
        for (StateListener l : listeners) {
            l.onStateChanged(valid);
        }

        updateUI();
    }

    public void setClassColumnHidden(boolean hidden) {
        TableColumn col = getColumn(ClockColumn.CLASS.getIndex());
        // A missing CLASS column is tolerated by returning without changing the layout.
        if (col == null) {
            return;
        }
        // Hiding pins the minimum, maximum and preferred widths to zero; showing restores a 30 to
        // 200 range with 170 preferred, each scaled by ComponentUtils.scaleFloat.
        if (hidden) {
            col.setMinWidth(0);
            col.setMaxWidth(0);
            col.setPreferredWidth(0);
        } else {
            col.setMinWidth(ComponentUtils.scaleFloat(30.0F));
            col.setMaxWidth(ComponentUtils.scaleFloat(200.0F));
            col.setPreferredWidth(ComponentUtils.scaleFloat(170.0F));
        }
        doLayout();
    }

    @Override
    public void updateToolTip(HACGCJModel customizer) {

    }

    @Override
    public void apply(Cell cell, boolean removeErrors, boolean filterEntry, boolean filterParams, String renamedParam, String removedParam,
            String errorTooltip) {

    }

    @Override
    protected JComponent createExtraPanel() {
        return javax.swing.Box.createHorizontalBox();
    }

    public JComponent createSelectorPanel() {
        ParamWidget leftSelector = getParamModel(ParamNames.CLOCK_SELECTOR_LEFT);
        // Each selector param is passed to addParam before its component and label are taken from
        // its widget.
        addParam(ParamNames.CLOCK_SELECTOR_LEFT);
        JComponent leftInput = leftSelector.getComponent();
        RecordableLabel leftLabel = leftSelector.getLabel();

        ParamWidget rightSelector = getParamModel(ParamNames.CLOCK_SELECTOR_RIGHT);
        addParam(ParamNames.CLOCK_SELECTOR_RIGHT);
        JComponent rightInput = rightSelector.getComponent();
        RecordableLabel rightLabel = rightSelector.getLabel();

        // Both inputs are capped at 120 wide and share leftInput's height, so the two selectors
        // line up.
        Dimension origSize = leftInput.getMaximumSize();
        leftInput.setMaximumSize(new Dimension(120, (int) origSize.getHeight()));
        Dimension rightInputSize = new Dimension(120, (int) origSize.getHeight());
        rightInput.setMaximumSize(rightInputSize);
        Box selectorBox = Box.createHorizontalBox();
        selectorBox.setBorder(new PaddingBorder(4, 5, 4, 0));
        // The row reads left label, left input, a 20-pixel gap, right label, right input.
        selectorBox.add(leftLabel);
        selectorBox.add(leftInput);
        selectorBox.add(Box.createRigidArea(new Dimension(20, 0)));
        selectorBox.add(rightLabel);
        selectorBox.add(rightInput);
        selectorBox.setVisible(true);
        return selectorBox;
    }

    /**
     * @param e
     */
    @Override
    public void actionPerformed(ActionEvent e) {

    }

    @Override
    public String getValueText() {
        return null;
    }
}

/*
 * Builds the clock configuration panel around a tree table. Clock groups (MioFolder) and
 * ClockParamRow rows are wrapped in ClockTreeRow and keyed by lower-case name in tableRows.
 * beforeRefresh rebuilds the whole hierarchy, and in flat view it drops the grouping but keeps
 * each group name as the row's class label. createTable supplies the table, whose cell editor
 * wraps the row's own widget for the source and divisor columns and a button for COMP. update
 * reacts to model changes by reporting the validation state to listeners and restoring tree view.
 * Two helper builders lay out the multiplier/frequency inputs and the PLL divisor grid, with range
 * verifiers on the feedback divider fields.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.ParamTextField3;
import ui.data.coregen.clockconfig.ClockTableModel.ClockColumn;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.JTableUtils;

public class ClockTreeTablePanel extends ParamTablePanel implements ActionListener, ParamListener
{
    /**
     * These names label the top-level group rows, and through addParamRow they become the class
     * label of each child clock row.
     */
    private static String processorMemoryGroupName = "Processor/Memory Clocks";
    private static String ioPeripheralGroupName = "IO Peripheral Clocks";
    private static String plFabricGroupName = "PL Fabric Clocks";
    private static String systemDebugGroupName = "System Debug Clocks";
    private static String timersGroupName = "Timers";

    public ClockTreeTablePanel(HACGCJModel model, boolean readOnly)
    {
        super(model, readOnly, PaResource.AdvClkConfigTreeTablePanel_TREE_TABLE);
        String tableTitle = "Tree Table";
        // Registers this panel with the model as a listener.
        model.addListener(this);
        installSelection();
        // The model must exist before refreshRows3 fills rows, because addParamRow and addGroupRow
        // wrap rows against treeModel.
        createModel();
        refreshRows3();
        // Cleared after the first fill, so rows added while it stays false skip the addParam
        // registration in addParamRow.
        ready = false;
        reloadRows();

        // custom renderers for the component, clock source and divisor columns
        int column = ClockColumn.COMP.getColumnIndex();
        TableColumn col = JTableUtils.getTableColumnByIndex(this.table3, column);
        col.setCellRenderer(new ButtonCellRenderer(this));
        TableColumn clkSrcCol = JTableUtils.getTableColumnByIndex(this.table3, ClockColumn.CLKSRC.getColumnIndex());
        clkSrcCol.setCellRenderer(new SelectedRowRenderer(this));
        TableColumn divCol0 = JTableUtils.getTableColumnByIndex(this.table3, ClockColumn.DIVISOR0.getColumnIndex());
        divCol0.setCellRenderer(new SelectedRowRenderer(this));
        TableColumn divCol1 = JTableUtils.getTableColumnByIndex(this.table3, ClockColumn.DIVISOR1.getColumnIndex());
        divCol1.setCellRenderer(new SelectedRowRenderer(this));
    }

    @Override
    protected SortableTable createTable()
    {
        table3 = new ParamTable(getResource())
        {
            @Override
            public TableCellRenderer createColumnRenderer(int column)
            {
                TableCellRenderer renderer = null;
                // An index outside the ClockColumn list does not throw here; such columns, like
                // every non-COMP column, get SelectedRowRenderer.
                boolean isColumnInRange = column >= 0 && column < ClockColumn.getColumns().size();
                if (isColumnInRange && ClockColumn.getColumns().get(column) == ClockColumn.COMP)
                {
                    renderer = new ButtonCellRenderer(ClockTreeTablePanel.this);
                }
                else
                {
                    renderer = new SelectedRowRenderer(ClockTreeTablePanel.this);
                }
                return renderer;
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column)
            {
                // The superclass editor is requested but its result is discarded; the editor is
                // chosen below from the row's own widget.
                super.getCellEditor(row, column);
                ClockColumn clockColumn = ClockColumn.getColumns().get(column);
                Row treeRow = getRowAt(row);
                // The assert only runs with assertions enabled; without them a non-ClockTreeRow
                // row fails the cast with ClassCastException.
                assert treeRow instanceof ClockTreeRow;
                JComponent comp = ((ClockTreeRow) treeRow).getCellComponent(column);

                switch (clockColumn)
                {
                    case CLKSRC:
                        return wrapComponent(comp);
                    case DIVISOR0:
                        return wrapComponent(comp);
                    case DIVISOR1:
                        return wrapComponent(comp);

                    case COMP:
                        // COMP gets an editor only when the row's component is a button; any other
                        // component yields null, meaning no editor.
                        if (comp instanceof AbstractButton)
                        {
                            AbstractButton btn = (AbstractButton) comp;
                            return wrapButton(btn);
                        }
                        else
                        {
                            return null;
                        }

                    // Display-only columns return null, matching ClockTreeRow.isCellEditable,
                    // which is false for them.
                    case CLASS:   // fall through and skip creation
                    case RANGE:   // fall through and skip creation
                    case ACT_FREQ:// fall through and skip creation
                    default:
                        return null;
                }
            }
        };
        table3.setDragEnabled(true);
        return table3;
    }

    private void createModel()
    {
        // Starts empty; beforeRefresh fills the model through addRowAfter.
        List<ClockTreeRow> rows = new ArrayList<ClockTreeRow>();
        treeModel = new ClockTableModel(rows);
        setModel4(treeModel);
    }

    @Override
    public void reloadRows()
    {
        // Only column widths are applied here; no rows are rebuilt despite the method name.
        ensureColumnWidth(ClockColumn.COMP.getColumnIndex(), 191);
        ensureColumnWidth(ClockColumn.CLKSRC.getColumnIndex(), 100);
        ensureColumnWidth(ClockColumn.DIVISOR0.getColumnIndex(), 120);
        ensureColumnWidth(ClockColumn.DIVISOR1.getColumnIndex(), 120);
        ensureColumnWidth(ClockColumn.RANGE.getColumnIndex(), 150);        
    }
    
    @Override
    protected TableColumn getColumn(int index)
    {
        ClockColumn clockColumn = ClockColumn.getColumns().get(index);
        TableColumnModel model = table3.getColumnModel();
        // The ClockColumn is translated through modelIndexIn against the table's current column
        // model before the TableColumn is looked up.
        TableColumn column = JTableUtils.getTableColumnByIndex(this.table3, clockColumn.modelIndexIn(model));
        return column;
    }

    @Override
    protected void beforeRefresh()
    {
        // The name map is emptied first, so every row and group is registered again during the
        // rebuild.
        tableRows.clear();
        ClockTreeRow parent = null;

        // Processor/Memory Clocks
        parent = addGroupRow(new MioFolder(processorMemoryGroupName), null);
        // Argument order is clkSrc, divisor0, divisor1, freq, enable, mult, comp. This row passes
        // an enable parameter and no multiplier.
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_SDIO0_REF_CLK, pda.PS_CON_CLOCK_SDIO0_REF_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_SDIO0_REF_CLOCK_FREQMHZ, pda.PS_CLKGEN_SDIO0_REF_CLK_FREQMHZ_ENABLE_PARAMETER, null, null), parent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_SDIO1_REF_CLK, pda.PS_CON_CLOCK_SDIO1_REF_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_SDIO1_REF_CLOCK_FREQMHZ, pda.PS_PMU_ENABLE_PARAMETER, null, null), parent);

        // IO Peripheral Clocks
        ClockTreeRow ioParent = addGroupRow(new MioFolder(ioPeripheralGroupName), null);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_SPI0_REF_CLK, pda.PS_CON_CLOCK_SPI0_REF_CLOCK_ACT_FREQMHZ, null, pda.PS_CLKGEN_SPI0_REF_CLK_FREQMHZ, pda.PS_SPI0_PERIPHERAL_ENABLE_PARAMETER, null, null), ioParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_SPI1_REF_CLK, pda.PS_CON_CLOCK_SPI1_REF_CLOCK_ACT_FREQMHZ, null, pda.PS_CLKGEN_SPI1_REF_CLK_FREQMHZ, pda.PS_SPI1_PERIPHERAL_ENABLE_PARAMETER, null, null), ioParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_EQOS_RX_CLOCK, pda.PS_CON_CLOCK_EQOS_GEM1_RX_CLOCK_ACT_FREQMHZ, pda.PS_CON_CLOCK_EQOS_GEM1_RX_CLOCK_ACT_DIV0, pda.PS_CON_CLOCK_EQOS_GEM1_RX_CLOCK_FREQMHZ, pda.PS_GEM1_PERIPHERAL_ENABLE_PARAMETER, null, null), ioParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_EQOS_TX_CLOCK, pda.PS_CON_CLOCK_EQOS_GEM1_TX_CLOCK_ACT_FREQMHZ, pda.PS_CON_CLOCK_EQOS_GEM1_TX_CLOCK_ACT_DIV0, pda.PS_CON_CLOCK_EQOS_GEM1_TX_CLOCK_FREQMHZ, pda.PS_GEM1_TX_PERIPHERAL_ENABLE_PARAMETER, null, null), ioParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_SDIO0_CLK, pda.PS_CON_CLOCK_SDIO0_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_SDIO0_CLOCK_FREQMHZ, pda.PS_SDIO0_PERIPHERAL_ENABLE_PARAMETER, null, null), ioParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_SDIO1_CLK, pda.PS_CON_CLOCK_SDIO1_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_SDIO1_CLOCK_FREQMHZ, pda.PS_SDIO1_PERIPHERAL_ENABLE_PARAMETER, null, null), ioParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_SERIALIO_REF_CLK, pda.PS_CON_CLOCK_SERIALIO_REF_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_SERIALIO_REF_CLOCK_FREQMHZ, pda.PS_GT_ENABLE_PARAMETER, null, null), ioParent);
        // This row and the next pass no enable parameter, so getEnabledValue returns "1" and they
        // always count as enabled.
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_EQOS_CLOCK, pda.PS_CON_CLOCK_EQOS_GEM2_CLOCK_ACT_FREQMHZ, pda.PS_CON_CLOCK_EQOS_GEM2_CLOCK_ACT_DIV0, pda.PS_CON_CLOCK_EQOS_GEM2_CLOCK_FREQMHZ, null, null, null), ioParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_IO_PERIPH_CLK, pda.PS_CON_CLOCK_IO_PERIPH_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_IO_PERIPH_CLOCK_FREQMHZ, null, null, null), ioParent);

        // CAN Clocks
        ClockTreeRow canParent = addGroupRow(new MioFolder("CAN"), ioParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_CAN_MUX, pda.PS_CON_CLOCK_CAN_MUX_ACT_FREQMHZ, pda.PS_CON_CLOCK_CAN_MUX_ACT_DIV0, pda.PS_CON_CLOCK_CAN_MUX_FREQMHZ, pda.PS_CAN_MUX_PERIPHERAL_ENABLE_PARAMETER, null, null), canParent);

        // PL Fabric Clocks
        parent = addGroupRow(new MioFolder(plFabricGroupName), null);
        // The FPGA rows pass a comp parameter and no enable parameter, so the comp widget drives
        // both the COMP column and the enabled state.
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_FPGA0_CLK, pda.PS_CON_CLOCK_FPGA0_CLOCK_ACT_FREQMHZ, pda.PS_CON_CLOCK_FPGA0_CLOCK_ACT_DIV0, pda.PS_CON_CLOCK_FPGA0_CLOCK_FREQMHZ, null, null, pda.PS_USE_M_AXI_GP0_PARAMETER), parent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_FPGA1_CLK, pda.PS_CON_CLOCK_FPGA1_CLOCK_ACT_FREQMHZ, pda.PS_CON_CLOCK_FPGA1_CLOCK_ACT_DIV0, pda.PS_CON_CLOCK_FPGA1_CLOCK_FREQMHZ, null, null, pda.PS_USE_M_AXI_GP1_PARAMETER), parent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_FPGA2_CLK, pda.PS_CON_CLOCK_FPGA2_CLOCK_ACT_FREQMHZ, pda.PS_CON_CLOCK_FPGA2_CLOCK_ACT_DIV0, pda.PS_CON_CLOCK_FPGA2_CLOCK_FREQMHZ, null, null, pda.PS_USE_S_AXI_HP2_PARAMETER), parent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_FPGA3_CLK, pda.PS_CON_CLOCK_FPGA3_CLOCK_ACT_FREQMHZ, pda.PS_CON_CLOCK_FPGA3_CLOCK_ACT_DIV0, pda.PS_CON_CLOCK_FPGA3_CLOCK_FREQMHZ, null, null, pda.PS_USE_S_AXI_HP3_PARAMETER), parent);

        // System Debug Clocks
        parent = addGroupRow(new MioFolder(systemDebugGroupName), null);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_DBG_CLK, pda.PS_CON_CLOCK_DBG_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_DBG_CLOCK_FREQMHZ, pda.PS_TRACECLK_PERIPHERAL_ENABLE_PARAMETER, null, null), parent);

        // Timers
        parent = addGroupRow(new MioFolder(timersGroupName), null);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_GENCLOCK_WDT_CLOCK, pda.PS_CON_CLOCK_WDT_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_WDT_CLOCK_FREQMHZ, pda.PS_WDT_PERIPHERAL_ENABLE, null, null), parent);

        // TTC0 Clocks
        ClockTreeRow ttcParent = addGroupRow(new MioFolder("TTC0"), parent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_TTC1_CLK0_CLK, pda.PS_CON_CLOCK_TTC1_CLK0_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_TTC1_CLK0_CLOCK_FREQMHZ, pda.PS_TTC1_PERIPHERAL_ENABLE_PARAMETER, null, null), ttcParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_TTC1_CLK1_CLK, pda.PS_CON_CLOCK_TTC1_CLK1_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_TTC1_CLK1_CLOCK_FREQMHZ, pda.PS_TTC1_PERIPHERAL_ENABLE_PARAMETER, null, null), ttcParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_TTC1_CLK2_CLK, pda.PS_CON_CLOCK_TTC1_CLK2_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_TTC1_CLK2_CLOCK_FREQMHZ, pda.PS_TTC1_PERIPHERAL_ENABLE_PARAMETER, null, null), ttcParent);

        // TTC1 Clocks
        ttcParent = addGroupRow(new MioFolder("TTC1"), parent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_TTC2_CLK0_CLK, pda.PS_CON_CLOCK_TTC2_CLK0_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_TTC2_CLK0_CLOCK_FREQMHZ, pda.PS_TTC2_PERIPHERAL_ENABLE_PARAMETER, null, null), ttcParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_TTC2_CLK1_CLK, pda.PS_CON_CLOCK_TTC2_CLK1_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_TTC2_CLK1_CLOCK_FREQMHZ, pda.PS_TTC2_PERIPHERAL_ENABLE_PARAMETER, null, null), ttcParent);
        addParamRow(new ClockParamRow(customizer, guiParams, pda.PS_CLKGEN_TTC2_CLK2_CLK, pda.PS_CON_CLOCK_TTC2_CLK2_CLOCK_ACT_FREQMHZ, null, pda.PS_CON_CLOCK_TTC2_CLK2_CLOCK_FREQMHZ, pda.PS_TTC2_PERIPHERAL_ENABLE_PARAMETER, null, null), ttcParent);

        // Passing true collapses the CLASS column to zero width, so tree view hides it while flat
        // view widens it to its scaled range.
        setClassColumnVisible(!isFlatView());

    }

    private ClockTreeRow addParamRow(ClockParamRow currentRow, ClockTreeRow parentRow)
    {
        // The class label is taken before the flat-view check, so flattened rows still show their
        // group's name.
        if (parentRow != null)
        {
            // get classname from parent
            currentRow.setClassLabel(parentRow.getName());
        }

        if (isFlatView())
        {
            // In flat view every parameter row is added at top level, because group rows are not
            // in the table then.
            parentRow = null;
        }
        ClockTreeRow row = new ClockTreeRow(currentRow, treeModel);
        addRowAfter(parentRow, row);
        // Keys are lower-case names; two rows with the same name leave only the later one in the
        // map.
        tableRows.put(currentRow.getName().toLowerCase(), row);

        // register the row's parameters once the panel is ready
        if (ready)
        {
            // Source and divisor cell values are run through getFreezeModeText before being
            // registered.
            addParam(currentRow.getFreezeModeText((String) currentRow.getCellValue(ClockColumn.CLKSRC.getColumnIndex())));
            addParam(currentRow.getFreezeModeText((String) currentRow.getCellValue(ClockColumn.DIVISOR0.getColumnIndex())));
        }
        return row;
    }

    private ClockTreeRow addGroupRow(MioFolder group, ClockTreeRow parentRow)
    {
        ClockTreeRow row = new ClockTreeRow(group, treeModel);
        // In flat view the group row is not placed in the table, but it is still created, mapped
        // and returned so children can read its name.
        if (!isFlatView())
        {
            addRowAfter(parentRow, row);
        }
        tableRows.put(group.getName().toLowerCase(), row);
        return row;
    }

    @Override
    public void update(HACGCJModel model)
    {
        boolean valOk = true;
        // Any parameter error message marks the state invalid; zero messages keep it valid.
        int errorCount = model.getParamErrorMessages().size();
        if (errorCount > 0)
        {
            valOk = false;
        }
        // notify listeners of the validation state
        for (StateListener listener : listeners)
        {
            listener.onStateChanged(valOk);
        }
        // Each model update forces tree view, expands every group and repaints, whatever view was
        // active.
        toggleFlatView(false);
        expandAll();
        updateUI();
    }

    private void makePllTextFieldsEditable()
    {
        ParamWidget clockSourceWidget = getParamModel(pda.PS_CLKGEN_PLLSRC);
        String source = customizer.getParamValue(clockSourceWidget.getDefinition().getValue("param"));

        // The feedback divider fields are editable only while the PLL source parameter is exactly
        // "1"; the three PLL frequency fields are always read-only.
        boolean override = source.equals("1");

        ParamWidget armPllFbDivWidget = getParamModel(pda.PS_ARM_PLL_FBDIV);
        ParamWidget ddrPllFbDivWidget = getParamModel(pda.PS_DDR_PLL_FBDIV);
        ParamWidget iOPllFbDivWidget = getParamModel(pda.PS_IO_PLL_FBDIV);
        ParamWidget armPllFreqWidget = getParamModel(pda.PS_ARM_PLL_FREQ);
        ParamWidget ddrPllFreqWidget = getParamModel(pda.PS_DDR_PLL_FREQ);
        ParamWidget iOPllFreqWidget = getParamModel(pda.PS_IO_PLL_FREQ);
        
        AppEnvironment.printLine("in makePLLTextFieldEditable override= " + override + " TRUE= " + source);
        
        
        ((ParamTextField3)armPllFbDivWidget.getComponent()).setEditable(override);
        ((ParamTextField3)ddrPllFbDivWidget.getComponent()).setEditable(override);
        ((ParamTextField3)iOPllFbDivWidget.getComponent()).setEditable(override);
        ((ParamTextField3)armPllFreqWidget.getComponent()).setEditable(false);
        ((ParamTextField3)ddrPllFreqWidget.getComponent()).setEditable(false);
        ((ParamTextField3)iOPllFreqWidget.getComponent()).setEditable(false);
       
    }
    

    public void setClassColumnVisible(boolean show)
    {
        // Returns early when the column cannot be found.
        TableColumn col = getColumn(ClockColumn.CLASS.getColumnIndex());
        if (col == null)
        {
            return;
        }
        // true hides the column by pinning every width to 0; false gives it a scaled range of 30
        // to 200 with 170 preferred.
        if (show)
        {
            col.setMinWidth(0);
            col.setMaxWidth(0);
            col.setPreferredWidth(0);
        }
        else
        {
            col.setMinWidth(ComponentUtils.scaleFloat((float) 30.0));
            col.setMaxWidth(ComponentUtils.scaleFloat((float) 200.0));
            col.setPreferredWidth(ComponentUtils.scaleFloat((float) 170.0));
        }
        // Lays the panel out again so the new widths take effect at once.
        this.doLayout();
    }

    @Override
    public void updateToolTip(HACGCJModel model)
    {
        // not needed for tooltips
    }

    /**
     * Edits are ignored here; ClockParamRow reads its displayed values from the model each time
     * they are asked for.
     */
    @Override
    public void apply(Cell cell, boolean onActionPerformed, boolean onFocusLost, boolean onTextChanged,
                      String parameterName, String parameterValue, String previousValue)
    {
        // nothing to update
        return;
    }

    @Override
    protected JComponent createExtraPanel()
    {
        // An empty horizontal box serves as the extra panel.
        Box panel = Box.createHorizontalBox();
        return panel;
    }

    @Override
    public String getValueText()
    {
        return null;
    }

    private HACGCGuiParam findGuiParam(String parameterName)
    {
        // Looks the parameter up by name through the customizer's IP view and downcasts the result
        // to HACGCGuiParam.
        HACGCGuiParam guiParam = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(this.customizer.getCustomizer().getIpView().getGuiParam(parameterName, false));
        return guiParam;
    }

    public JComponent buildMultiplierPanel()
    {
        ParamWidget modelControl = getParamModel(pda.PS_CLKGEN_MULT_FACTOR);
        // A fresh widget is built from the shared definition instead of reusing the one held by
        // getParamModel, so this panel gets its own components bound through initWidget.
        ParamWidget multWidget = new ParamWidget(modelControl.getDefinition());
        HACGCGuiParam multGuiParam = findGuiParam(pda.PS_CLKGEN_MULT_FACTOR);
        multWidget.initWidget(customizer, multGuiParam);
        // Each parameter is registered with addParam after its widget is initialised.
        addParam(pda.PS_CLKGEN_MULT_FACTOR);
        JComponent multInput = multWidget.getComponent();
        RecordableLabel multLabel = multWidget.getLabel();

        modelControl = getParamModel(pda.PS_CLKGEN_FREQ);
        ParamWidget frequencyWidget = new ParamWidget(modelControl.getDefinition());
        HACGCGuiParam frequencyGuiParam = findGuiParam(pda.PS_CLKGEN_FREQ);
        frequencyWidget.initWidget(customizer, frequencyGuiParam);
        addParam(pda.PS_CLKGEN_FREQ);
        JComponent frequencyInput = frequencyWidget.getComponent();
        RecordableLabel frequencyLabel = frequencyWidget.getLabel();

        // Both inputs are capped at a width of 120, and both take the multiplier input's maximum
        // height.
        Dimension size = multInput.getMaximumSize();
        multInput.setMaximumSize(new Dimension(120, (int) size.getHeight()));
        frequencyInput.setMaximumSize(new Dimension(120, (int) size.getHeight()));
        
        Box panel = Box.createHorizontalBox();
        panel.setBorder(new PaddingBorder(4, 5, 4, 0));
        panel.add(multLabel);
        panel.add(multInput);
        panel.add(Box.createRigidArea(new Dimension(20, 0)));

        panel.add(frequencyLabel);
        panel.add(frequencyInput);

        panel.setVisible(true);
        return panel;
    }
    
    public TextPanel buildPllDivisorPanel()
    {
        // Unlike the multiplier panel, this one reuses the existing widgets' components, and a
        // Swing component moves to the container it is last added to.
        ParamWidget modelControl = getParamModel(pda.PS_CLKGEN_PLLSRC);
        ParamWidget clockSourceWidget = modelControl;

        modelControl = getParamModel(pda.PS_ARM_PLL_FREQ);
        ParamWidget armPllWidget = modelControl;
        
        modelControl = getParamModel(pda.PS_DDR_PLL_FREQ);
        ParamWidget ddrPllWidget = modelControl;
        
        modelControl = getParamModel(pda.PS_IO_PLL_FREQ);
        ParamWidget ioPllWidget = modelControl;
        
        modelControl = getParamModel(pda.PS_ARM_PLL_FBDIV);
        ParamWidget psArmPllFbdiv = modelControl;
        
        modelControl = getParamModel(pda.PS_DDR_PLL_FBDIV);
        ParamWidget psDdrPllFbdiv = modelControl;
        
        modelControl = getParamModel(pda.PS_IO_PLL_FBDIV);
        ParamWidget psIoPllFbdiv = modelControl;
        
        TextPanel panel = new TextPanel(new GridBagLayout());
        RecordableLabel clockSource = new RecordableLabel(clockSourceWidget.getDefinition().getName());
        RecordableLabel plDivisor = new RecordableLabel("PLL Divisors");
        plDivisor.setBorder(BorderFactory.createEtchedBorder());
        RecordableLabel multiplier = new RecordableLabel("Multiplier");
        multiplier.setBorder(BorderFactory.createEtchedBorder());
        RecordableLabel pllFrequency = new RecordableLabel("PLL Freq(MHz)");
        pllFrequency.setBorder(BorderFactory.createEtchedBorder());
        RecordableLabel armPllLabel = new RecordableLabel(psArmPllFbdiv.getDefinition().getName());
        armPllLabel.setBorder(BorderFactory.createEtchedBorder());
        RecordableLabel ddrPllLabel = new RecordableLabel(psDdrPllFbdiv.getDefinition().getName());
        ddrPllLabel.setBorder(BorderFactory.createEtchedBorder());
        RecordableLabel ioPllLabel = new RecordableLabel(psIoPllFbdiv.getDefinition().getName());
        ioPllLabel.setBorder(BorderFactory.createEtchedBorder());

        
        // One constraints object is reused; addToGrid overwrites gridx and gridy on each call, and
        // GridBagLayout keeps its own copy per component.
        GridBagConstraints c = new GridBagConstraints();
        c.fill = GridBagConstraints.HORIZONTAL;
        
        // Grid layout: row 0 holds "PLL Divisors" and the ARM, DDR and IO labels in columns 1 to
        // 3; row 1 holds "Multiplier" and the feedback dividers; row 2 holds "PLL Freq(MHz)" and
        // the PLL frequencies.
        addToGrid(c,0,0,panel,plDivisor);
        
        addToGrid(c,0,1,panel,multiplier);
        addToGrid(c,0,2,panel,pllFrequency);
               
        addToGrid(c,1,0,panel,armPllLabel);
        addToGrid(c,2,0,panel,ddrPllLabel);
        addToGrid(c,3,0,panel,ioPllLabel);
        
        
        addToGrid(c,1,1,panel,psArmPllFbdiv.getComponent());
        addToGrid(c,2,1,panel,psDdrPllFbdiv.getComponent());
        addToGrid(c,3,1,panel,psIoPllFbdiv.getComponent());
        
        addToGrid(c,1,2,panel,armPllWidget.getComponent());
        addToGrid(c,2,2,panel,ddrPllWidget.getComponent());
        addToGrid(c,3,2,panel,ioPllWidget.getComponent());

        // Add Clock Source and PL divisor widget values
        TextPanel wrapperPanel = new TextPanel(new BorderLayout());
        wrapperPanel.add(panel, BorderLayout.WEST);
        // The source widget sits above the grid. Its checkbox editor is then given an empty first
        // confirmation message and a replacement warning as the second, and the three feedback
        // divider fields get 1 to 63 range verifiers. All of these casts require those exact
        // editor types.
        wrapperPanel.add(clockSourceWidget.getComponent(), BorderLayout.PAGE_START);
        
        ((CheckBoxParamEditor)clockSourceWidget.getComponent()).setConfirmMessages("", "Current PS clock configuration data will get replaced with new settings based on auto computation method.\nDo you want to continue?");
        ((ParamTextField3)psArmPllFbdiv.getComponent()).getTextField().setInputVerifier(new RangeVerifier(psArmPllFbdiv,1,63));
        ((ParamTextField3)psDdrPllFbdiv.getComponent()).getTextField().setInputVerifier(new RangeVerifier(psDdrPllFbdiv,1,63));
        ((ParamTextField3)psIoPllFbdiv.getComponent()).getTextField().setInputVerifier(new RangeVerifier(psIoPllFbdiv,1,63));
        wrapperPanel.setBorder(new PaddingBorder(4, 5, 4, 0));

        return wrapperPanel;
    }

    /**
     * Events are received but nothing is done with them.
     */
    @Override
    public void actionPerformed(ActionEvent ae)
    {
    }
    
    /**
     * Places a component at cell (x, y) with horizontal fill, writing into the caller's
     * constraints object.
     */
    private void addToGrid(GridBagConstraints c,int x,int y,JPanel panel,JComponent component)
    {
         c.fill = GridBagConstraints.HORIZONTAL;
         c.gridx = x;
         c.gridy = y;
         panel.add(component,c);

    }
}

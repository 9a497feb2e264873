/*
 * Builds a Swing form of interrupt enable settings: three header groups of checkboxes bound to
 * clockParams getters, plus a table of inter-processor interrupt rows. createContent lays the
 * groups out in one FormPanel, calls fillIpiData to build the table model, then wraps that model
 * in a ValueTable. fillIpiData has to run first because it is what assigns ipiModel. The nested
 * IpiTableModel declares the three table columns and makes a cell editable only when its value is
 * a ParamInfo that reports itself enabled.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.data.coregen.sysmon.table.ValueTableModel;
import ui.dlg.base.FormPanel;
import ui.resources.PAResource3;
import ui.utils.columns.ColumnInfo;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;

public class InterruptsPage extends ui.data.coregen.pspmc.pages.ClockingBasePage {
    /**
     * Table model for the IPI grid; it stays null until fillIpiData runs inside createContent.
     */
    private IpiTableModel ipiModel;
    public InterruptsPage(String name, ModelContext model) {
        super(name, model);
    }

    @Override
    protected JComponent createContent() {
        // The TextPanel is the returned root; the FormPanel holds the four sections, which
        // addComponentRow places with second index 0 to 3 in order.
        TextPanel pane = new TextPanel(new BorderLayout());
        FormPanel panel = new FormPanel(true);
        FormPanel pmc = createHeaderGrid(model.getParamKey("PS to PL Interrupts"));
        // Each grid keeps its own row counter, and the post-increment hands out rows 0, 1 and 2 to
        // the three checkboxes below.
        int pmcY = 0;
        // Some labels are fixed strings and others come from model.getParamKey, so their text
        // depends on the model; every row passes true as the final label option.
        addRowWithLabelOption(pmc, pmcY++, "IRQ LPD", getOrCreatePanel(clockParams.getIrqLpdEnable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_LPD),true);
        addRowWithLabelOption(pmc, pmcY++, "IRQ FPD", getOrCreatePanel(clockParams.getIrqFpdEnable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_FPD),true);
        addRowWithLabelOption(pmc, pmcY++, model.getParamKey("IRQ PMC"), getOrCreatePanel(clockParams.getIrqPmcEnable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_PMC),true);

        panel.addComponentRow(0,0,pmc,false);

        // The PL to PS group nests two sub-grids: LPD holds IRQ 0 to 7 and FPD holds IRQ 8 to 15,
        // placed inside it at indices (0,0) and (0,1).
        FormPanel psPlInterrupts = createHeaderGrid(model.getParamKey("PL to PS Interrupts"));

        FormPanel lpd = createHeaderGrid("LPD");
        int lpdY = 0;
        addRowWithLabelOption(lpd, lpdY++, "IRQ 0", getOrCreatePanel(clockParams.getIrq0Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_0),true);
        addRowWithLabelOption(lpd, lpdY++, "IRQ 1", getOrCreatePanel(clockParams.getIrq1Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_1),true);
        addRowWithLabelOption(lpd, lpdY++, "IRQ 2", getOrCreatePanel(clockParams.getIrq2Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_2),true);
        addRowWithLabelOption(lpd, lpdY++, "IRQ 3", getOrCreatePanel(clockParams.getIrq3Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_3),true);
        addRowWithLabelOption(lpd, lpdY++, "IRQ 4", getOrCreatePanel(clockParams.getIrq4Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_4),true);
        addRowWithLabelOption(lpd, lpdY++, "IRQ 5", getOrCreatePanel(clockParams.getIrq5Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_5),true);
        addRowWithLabelOption(lpd, lpdY++, "IRQ 6", getOrCreatePanel(clockParams.getIrq6Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_6),true);
        addRowWithLabelOption(lpd, lpdY++, "IRQ 7", getOrCreatePanel(clockParams.getIrq7Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_7),true);

        psPlInterrupts.addComponentRow(0,0,lpd,false);

        FormPanel fpd = createHeaderGrid("FPD");
        int fpdY = 0;
        addRowWithLabelOption(fpd, fpdY++, "IRQ 8", getOrCreatePanel(clockParams.getIrq8Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_8),true);
        addRowWithLabelOption(fpd, fpdY++, "IRQ 9", getOrCreatePanel(clockParams.getIrq9Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_9),true);
        addRowWithLabelOption(fpd, fpdY++, "IRQ 10", getOrCreatePanel(clockParams.getIrq10Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_10),true);
        addRowWithLabelOption(fpd, fpdY++, "IRQ 11", getOrCreatePanel(clockParams.getIrq11Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_11),true);
        addRowWithLabelOption(fpd, fpdY++, "IRQ 12", getOrCreatePanel(clockParams.getIrq12Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_12),true);
        addRowWithLabelOption(fpd, fpdY++, "IRQ 13", getOrCreatePanel(clockParams.getIrq13Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_13),true);
        addRowWithLabelOption(fpd, fpdY++, "IRQ 14", getOrCreatePanel(clockParams.getIrq14Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_14),true);
        addRowWithLabelOption(fpd, fpdY++, "IRQ 15", getOrCreatePanel(clockParams.getIrq15Enable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_IRQ_15),true);

        psPlInterrupts.addComponentRow(0,1,fpd,false);

        panel.addComponentRow(0,1,psPlInterrupts,false);

        FormPanel procDebug = createHeaderGrid("Processor Debug Interrupts");
        int procDebugY = 0;
        addRowWithLabelOption(procDebug, procDebugY++, "RPU Interrupt", getOrCreatePanel(clockParams.getRpuInterruptEnable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_RPU_INTERRUPT),true);
        addRowWithLabelOption(procDebug, procDebugY++, "APU Interrupt", getOrCreatePanel(clockParams.getApuInterruptEnable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_APU_INTERRUPT),true);
        addRowWithLabelOption(procDebug, procDebugY++, "RPU Event", getOrCreatePanel(clockParams.getRpuEventEnable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_RPU_EVENT),true);
        // The APU Event checkbox is bound to the parameter returned by getProcEventBusEnable.
        addRowWithLabelOption(procDebug, procDebugY++, "APU Event", getOrCreatePanel(clockParams.getProcEventBusEnable(),
                ParamInfo.WidgetType.CHECKBOX, PAResource3.PsPmcInterruptsPage_APU_EVENT),true);

        panel.addComponentRow(0,2,procDebug,false);

        FormPanel ipi = createLabeledGrid("Inter Processor Interrupts (IPI)");
        // This call must come before the ValueTable constructor, since it assigns ipiModel;
        // swapping the two would hand the table a null model.
        fillIpiData();
        String tableName = "IPI Table";
        FilterableTable2 table = new ValueTable(ipiModel,
                PAResource3.PsPmcInterruptsPage_IPI_TABLE);
        // Loads the ten rows from the model once, before the table is shown.
        table.reloadRows();
        // The table sits in a plain JPanel rather than a scroll pane, so its header is added by
        // hand at PAGE_START, as Swing only installs a JTable header automatically inside a
        // JScrollPane.
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory2.createTableBorder());
        content.add(table.getTableHeader(),BorderLayout.PAGE_START);
        content.add(table,BorderLayout.CENTER);

        ipi.addComponentRow(0,0,content,false);

        panel.addComponentRow(0,3,ipi,false);

        // WEST keeps the form at its preferred width instead of stretching it across the page.
        pane.add(panel,BorderLayout.WEST);

        return pane;
    }

    /**
     * Builds a fixed 10-by-3 array: column 0 is the row label, column 1 the enable parameter and
     * column 2 the master parameter, matching COL_IPI, COL_ENABLE and COL_MASTER. Rows 0 and 1
     * take labels from model.getParamKey, row 2 is IPI PSM, and rows 3 to 9 are IPI 0 to IPI 6.
     * Each call replaces ipiModel with a new model.
     */
    private void fillIpiData() {
        Object[][] data = new Object[10][3];
        data[0][0] = model.getParamKey("IPI PMC");
        data[0][1] = getParam(clockParams.getGenIpiPmcEnable());
        data[0][2] = getParam(clockParams.getGenIpiPmcMaster());
        data[1][0] = model.getParamKey("IPI PMC No BUF");
        data[1][1] = getParam(clockParams.getGenIpiPmcNoBufEnable());
        data[1][2] = getParam(clockParams.getGenIpiPmcNoBufMaster());
        data[2][0] = "IPI PSM";
        data[2][1] = getParam(clockParams.getGenIpiPsmEnable());
        data[2][2] = getParam(clockParams.getGenIpiPsmMaster());
        data[3][0] = "IPI 0";
        data[3][1] = getParam(clockParams.getGenIpi0Enable());
        data[3][2] = getParam(clockParams.getGenIpi0Master());
        data[4][0] = "IPI 1";
        data[4][1] = getParam(clockParams.getGenIpi1Enable());
        data[4][2] = getParam(clockParams.getGenIpi1Master());
        data[5][0] = "IPI 2";
        data[5][1] = getParam(clockParams.getGenIpi2Enable());
        data[5][2] = getParam(clockParams.getGenIpi2Master());
        data[6][0] = "IPI 3";
        data[6][1] = getParam(clockParams.getGenIpi3Enable());
        data[6][2] = getParam(clockParams.getGenIpi3Master());
        data[7][0] = "IPI 4";
        data[7][1] = getParam(clockParams.getGenIpi4Enable());
        data[7][2] = getParam(clockParams.getGenIpi4Master());
        data[8][0] = "IPI 5";
        data[8][1] = getParam(clockParams.getGenIpi5Enable());
        data[8][2] = getParam(clockParams.getGenIpi5Master());
        data[9][0] = "IPI 6";
        data[9][1] = getParam(clockParams.getGenIpi6Enable());
        data[9][2] = getParam(clockParams.getGenIpi6Master());

        ipiModel = new IpiTableModel(data);
    }

    /**
     * The column constants here must match the array positions that fillIpiData writes.
     */
    private class IpiTableModel extends ValueTableModel {
        public static final int COL_IPI = 0;
        public static final int COL_ENABLE = 1;
        public static final int COL_MASTER = 2;

        public IpiTableModel(Object[][] data) {
            super(data);
        }

        @Override
        protected void initColumns() {
            columnModel.addColumn(new ColumnInfo(COL_IPI,String.class,"IPI"));
            columnModel.addColumn(new ColumnInfo(COL_ENABLE,String.class,"Enable"));
            columnModel.addColumn(new ColumnInfo(COL_MASTER,String.class,"Master"));
        }

        @Override
        public boolean isCellEditable(int rowIndex, int colIndex) {
            Object p = getRawValue(rowIndex, colIndex);
            if(p instanceof ParamInfo) {
                return ((ParamInfo)p).isEnabled();
            }else {
                return false;
            }
        }
    }
}

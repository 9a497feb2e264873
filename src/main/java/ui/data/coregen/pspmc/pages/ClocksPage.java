/*
 * Clock configuration page with Input Clocks and Output Clocks tabs. When the model reports
 * selected indices and AppEnvironment.isAlwaysTrueZ holds, both tabs sit under an SLR 0 tab, next
 * to one tab per selected index that holds only output clocks. The Output Clocks tab pairs a PLL
 * table, whose rows come from buildPllRows, with an output clock tree. Error checks and refreshes
 * combine the base page's cached parameters with the input tree and every output tree. refreshFor
 * rebuilds the PLL rows when a PLL or manual clocking parameter changes.
 */
package ui.data.coregen.pspmc.pages;

import com.jidesoft.grid.HeaderLineWrapModel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.data.coregen.sysmon.table.ValueTableModel;
import ui.data.coregen.table.params.ParameterTable;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.columns.ColumnInfo;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.IconTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.CardPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.e.icon.Icons;

public class ClocksPage extends ClockingBasePage {

    /**
     * Tree identifiers passed to ParameterTable; each output tree also gets its SLR number
     * appended, for example ADVClkTree_2.
     */
    private static final String INPUT_TREE_ID = "CLKTree";
    private static final String OUTPUT_TREE_ID = "ADVClkTree";

    /**
     * Assigned during createContent, which runs inside the super constructor; this field has no
     * initializer, so that assignment survives.
     */
    private ParameterTable inputClockTree;
    /**
     * Kept so that refreshFor can swap in rebuilt rows and the tooltip can read raw cell values.
     */
    private PllTableModel pllTable;

    /**
     * One tree per createOutputClocksPanel call, in creation order: SLR 0 first, then one for each
     * selected index.
     */
    private ArrayList<ParameterTable> outputClockTrees;

    public ClocksPage(String pageName, ModelContext design) {
        super(pageName, design);
    }

    @Override
    protected JComponent createContent() {
        // numTabs counts SLR 0 plus each selected index; for example, indices [1, 2] give 3, which
        // yields tabs SLR 0, SLR 1 and SLR 2.
        List<Integer> slotNumbers = model.getSelectedIndices();
        int numTabs = slotNumbers.size() + 1;
        outputClockTrees = new ArrayList<ParameterTable>(numTabs);

        ResourceTabbedPane baseTabPaneRef = null;
        // For the nested layout, the inner pane is built without a resource. Otherwise the
        // standard pane from createTabbedPane is used and returned at the end.
        if (numTabs > 1 && AppEnvironment.isAlwaysTrueZ()) {
            baseTabPaneRef = new ResourceTabbedPane(null, SwingConstants.TOP, false, false, (Resource2) null);
            baseTabPaneRef.setTabShape(3);
        } else {
            baseTabPaneRef = createTabbedPane();
        }

        baseTabPaneRef.addTab("Input Clocks", createInputClocksPanel());

        TextPanel outputClocksPanel = new TextPanel(new BorderLayout());
        outputClocksPanel.add(createPllSection(), BorderLayout.NORTH);
        // The SLR 0 output tree is created here, so it is always the first entry in
        // outputClockTrees.
        JPanel tempGrid = createOutputClocksPanel(0);
        tempGrid.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        outputClocksPanel.add(tempGrid, BorderLayout.CENTER);

        IconTextPanel label = new IconTextPanel(Icons.INFORMATION.getIcon(),
                "NPI clock should always be 300 MHz. Changing the frequency of this clock could cause functional issues.");
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        outputClocksPanel.add(label, BorderLayout.SOUTH);

        baseTabPaneRef.addTab("Output Clocks", outputClocksPanel);

        // Same condition as above, so nesting happens only when the inner pane was built for it.
        if (numTabs > 1 && AppEnvironment.isAlwaysTrueZ()) {
            ResourceTabbedPane tabParentPane = createTabbedPane();
            tabParentPane.addTab("SLR 0", baseTabPaneRef);

            // Each selected index gets a tab holding only its own output clock tree; input clocks
            // and the PLL table appear only under SLR 0.
            for (int slrNo : slotNumbers) {
                JPanel slrOutputPanel = createOutputClocksPanel(slrNo);
                slrOutputPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
                tabParentPane.addTab("SLR " + slrNo, slrOutputPanel);
            }

            return tabParentPane;
        }

        return baseTabPaneRef;
    }

    /**
     * The tabs are placed directly rather than in one ScrollPane; the info text and the PLL table
     * have their own ScrollPanes.
     */
    @Override
    protected boolean wrapsContent() {
        return false;
    }

    /**
     * Puts a search and expand/collapse toolbar above the input clock tree, with the reference
     * clock notes in a scroll pane below it.
     */
    private JPanel createInputClocksPanel() {
        JPanel outerPanel = new TextPanel(new BorderLayout());

        inputClockTree = new ParameterTable(design, INPUT_TREE_ID, PAResource3.PsPmcClockingPage_INPUT_CLOCKS) {

            // The input tree opens fully each time its rows load, while the output trees start
            // collapsed.
            @Override
            protected void onRowsLoaded() {
                expandAll();
            }

        };

        ToolBarPanel searchPanel = createTreeView(inputClockTree,
                "_input_clock");

        FormPanel clockInfoPanel = new FormPanel();

        // createHtmlLabel turns the newline in this text into a line break, so the two sentences
        // render on separate lines.
        JLabel refClkInfo = createHtmlLabel(model.getParamKey("REF_CLK is typically driven by a 33 MHz external LVCMOS clock signal.\n"
                + "It drives the five PLL clock generators in the PMC, LPD, FPD, and CPM"));
        refClkInfo.setIcon(Icons.INFORMATION.getIcon());
        refClkInfo.setVerticalTextPosition(SwingConstants.TOP);

        JLabel iroClkInfo = createHtmlLabel(
                model.getParamKey("PMC_IRO_CLK is internal to the device and is generated by a self-starting internal ring oscillator (IRO).\n"
                        + "This clock is used within the PMC for the RCU"
                        + " and PPU processors, their AXI interconnect, and the security module."));
        iroClkInfo.setIcon(Icons.INFORMATION.getIcon());
        iroClkInfo.setVerticalTextPosition(SwingConstants.TOP);

        JLabel altRefClkInfo = createHtmlLabel(model.getParamKey("PL_ALT_REF_CLK is typically driven by a 33 external LVCMOS clock signal\n"
                + "and is used to drive the five PLL clock generators in the PMC, LPD, FPD, and CPM."));
        altRefClkInfo.setIcon(Icons.INFORMATION.getIcon());
        altRefClkInfo.setVerticalTextPosition(SwingConstants.TOP);

        // Rows are refClkInfo, then altRefClkInfo only when IO config is not supported, then
        // iroClkInfo. The second argument advances once per added row.
        int rowIdx = 0;
        clockInfoPanel.addComponentRow(0, rowIdx++, refClkInfo, false);

        if (!model.supportsIoConfig()) {
            clockInfoPanel.addComponentRow(0, rowIdx++, altRefClkInfo, false);
        }

        clockInfoPanel.addComponentRow(0, rowIdx++, iroClkInfo, false);
        ScrollPane scrollPane = new ScrollPane(clockInfoPanel);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        outerPanel.add(searchPanel, BorderLayout.NORTH);
        outerPanel.add(inputClockTree, BorderLayout.CENTER);
        outerPanel.add(scrollPane, BorderLayout.SOUTH);

        return outerPanel;
    }

    /**
     * Always true here; a subclass returning false leaves out the Manual Clocking Mode checkbox
     * row.
     */
    protected boolean isManualClocking() {
        return true;
    }

    private JComponent createPllSection() {
        FormPanel pllSectionPanel = createGridBuilder();
        int rowIndex = 0;

        if (isManualClocking()) {
            // Add manual clock mode checkbox
            addRowWithLabel(pllSectionPanel, rowIndex++, "Manual Clocking Mode", getOrCreatePanel(clockParams.getManualClockEnable(),
                    WidgetType.CHECKBOX, PAResource3.PsPmcClockingPage_MANUAL_CLOCKING_MODE));
        }

        // Rows hold the cached ParamInfo objects, so the table edits the same objects that the
        // base page reloads and checks for errors.
        pllTable = new PllTableModel(buildPllRows());

        FilterableTable2 pllTableView = new ValueTable(pllTable, PAResource3.PsPmcClockingPage_PLL_TABLE) {

            // Cells whose raw value is one of the listed cross-domain path names get an
            // explanation; APLL_TO_XPD_CLK and all other cells use the table's default tooltip.
            // Row or column -1 means the pointer is outside any cell.
            @Override
            public String getToolTipText(MouseEvent e) {
                int col = columnAtPoint(e.getPoint());
                int row = rowAtPoint(e.getPoint());
                if (row != -1 && col != -1) {
                    Object rawValue = pllTable.getRawValue(row, col);
                    if ("NPLL_TO_XPD_CLK".equals(rawValue)) {
                        return "XPD means LPD";
                    } else if ("RPLL_TO_XPD_CLK".equals(rawValue)
                            || "PPLL_TO_XPD_CLK".equals(rawValue)) {
                        return "XPD means both LPD and FPD domains";
                    }
                }
                return super.getToolTipText(e);
            }
        };

        pllTableView.reloadRows();
        pllTableView.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);

        ScrollPane pllTableScrollPane = new ScrollPane(pllTableView);
        pllTableScrollPane.setPreferredSize(ComponentUtils.scaledDimension(650, 175));

        CardPanel tableComponent = ComponentUtils.createLinkedLabel("PLL Options", pllTableScrollPane);
        tableComponent.setExpanded(true);
        
        addRowComponent(pllSectionPanel, rowIndex++, tableComponent);

        return pllSectionPanel;
    }

    /**
     * Builds one output clock tree for the given SLR number and places it under a bold heading
     * with its toolbar.
     */
    private JPanel createOutputClocksPanel(int slrNumber) {
        JPanel outputPanel = new TextPanel(new BorderLayout());

        ParameterTable outputClockTree = new ParameterTable(design, OUTPUT_TREE_ID, OUTPUT_TREE_ID + "_"
                + slrNumber, PAResource3.PsPmcClockingPage_OUTPUT_CLOCKS_TABLE) {

            @Override
            protected void onRowsLoaded() {
                collapseAll();
            }

        };

        // Registering the tree here is what makes hasError, collectErrorFields and refreshFor
        // reach it.
        outputClockTrees.add(outputClockTree);

        ToolBarPanel outputToolBar = createTreeView(outputClockTree,
                "_output_clock");

        RecordableLabel outputClocks = new RecordableLabel("Output Clocks");
        outputClocks.setFont(outputClocks.getFont().deriveFont(Font.BOLD));

        outputPanel.add(outputClocks, BorderLayout.NORTH);

        JComponent outputTree = ComponentUtils.wrapWithHeader(outputToolBar,
                outputClockTree);
        outputPanel.add(outputTree, BorderLayout.CENTER);

        return outputPanel;
    }

    /**
     * Checks the cached parameters, then the input tree, then each output tree, and returns at the
     * first error. getIcon uses this result, so tree errors also change the page icon.
     */
    @Override
    public boolean hasError() {
        if (super.hasError()) {
            return true;
        }

        if (inputClockTree.hasErrors()) {
            return true;
        }

        for (ParameterTable outputTree : outputClockTrees) {
            if (outputTree.hasErrors()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Union of the base page's messages with every tree's messages; a message found in several
     * places appears once.
     */
    @Override
    public HashSet<String> collectErrorFields() {
        HashSet<String> errors = new HashSet<String>();

        errors.addAll(super.collectErrorFields());
        errors.addAll(inputClockTree.getErrorMessages());

        for (ParameterTable outputTree : outputClockTrees) {
            errors.addAll(outputTree.getErrorMessages());
        }

        return errors;
    }

    /**
     * The base call runs first, so the cached ParamInfo values are reloaded before buildPllRows
     * reads them to compute frequencies.
     */
    @Override
    public void refreshFor(ArrayList<String> paramNames) {
        super.refreshFor(paramNames);
        inputClockTree.refreshFor(paramNames);

        for (ParameterTable outputClockTree : outputClockTrees) {
            outputClockTree.refreshFor(paramNames);
        }

        // The table is rebuilt only when a listed name is the manual clocking flag or one of the
        // 16 PLL source, divider or divisor parameters; other changes leave the PLL rows as they
        // are.
        if (paramNames.contains(clockParams.getManualClockEnable())
                || paramNames.contains(clockParams.getApllSource())
                || paramNames.contains(clockParams.getApllFbDiv())
                || paramNames.contains(clockParams.getApllClkOutDiv())
                || paramNames.contains(clockParams.getApllDivisor())
                || paramNames.contains(clockParams.getNpllSource())
                || paramNames.contains(clockParams.getNpllFbDiv())
                || paramNames.contains(clockParams.getNpllClkOutDiv())
                || paramNames.contains(clockParams.getNpllDivisor())
                || paramNames.contains(clockParams.getRpllSource())
                || paramNames.contains(clockParams.getRpllFbDiv())
                || paramNames.contains(clockParams.getRpllClkOutDiv())
                || paramNames.contains(clockParams.getRpllDivisor())
                || paramNames.contains(clockParams.getPpllSource())
                || paramNames.contains(clockParams.getPpllFbDiv())
                || paramNames.contains(clockParams.getPpllClkOutDiv())
                || paramNames.contains(clockParams.getPpllDivisor())) {

            // New rows replace the model data, and the data-changed event redraws every row.
            Object[][] rows = buildPllRows();
            pllTable.setData(rows);
            pllTable.fireTableDataChanged();
        }
    }

    /**
     * Builds one row per PLL in the order APLL, NPLL, RPLL, PPLL, with eight cells matching the
     * COL_ constants. Columns 1, 2, 3 and 6 hold ParamInfo objects, while 4 and 7 hold computed
     * frequencies. For example, REF_CLK at 33.333 MHz with FBDIV 72 and CLKOUTDIV 2 gives 72 ×
     * 33.333 / 2 = 1199.988 in column 4, and divisor 4 gives 299.997 in column 7.
     */
    protected Object[][] buildPllRows() {
        Object data[][] = new Object[4][];

        for (int i = 0; i < data.length; i++) {
            data[i] = new Object[8];
        }

        // APLL
        float pllOutput = 0.0f;
        data[0][0] = "APLL";
        data[0][1] = getParam(clockParams.getApllSource());
        data[0][2] = getParam(clockParams.getApllFbDiv());
        data[0][3] = getParam(clockParams.getApllClkOutDiv());
        pllOutput = computePllOutput(getParam(clockParams.getApllSource()),
                getParam(clockParams.getApllFbDiv()), getParam(clockParams.getApllClkOutDiv()));
        data[0][4] = pllOutput;
        data[0][5] = "APLL_TO_XPD_CLK";
        data[0][6] = getParam(clockParams.getApllDivisor());
        data[0][7] = computeDivided(pllOutput, getParam(clockParams.getApllDivisor()));

        // NPLL
        data[1][0] = "NPLL";
        data[1][1] = getParam(clockParams.getNpllSource());
        data[1][2] = getParam(clockParams.getNpllFbDiv());
        data[1][3] = getParam(clockParams.getNpllClkOutDiv());
        pllOutput = computePllOutput(getParam(clockParams.getNpllSource()),
                getParam(clockParams.getNpllFbDiv()), getParam(clockParams.getNpllClkOutDiv()));
        data[1][4] = pllOutput;
        data[1][5] = "NPLL_TO_XPD_CLK";
        data[1][6] = getParam(clockParams.getNpllDivisor());
        data[1][7] = computeDivided(pllOutput, getParam(clockParams.getNpllDivisor()));

        // RPLL
        data[2][0] = "RPLL";
        data[2][1] = getParam(clockParams.getRpllSource());
        data[2][2] = getParam(clockParams.getRpllFbDiv());
        data[2][3] = getParam(clockParams.getRpllClkOutDiv());
        pllOutput = computePllOutput(getParam(clockParams.getRpllSource()),
                getParam(clockParams.getRpllFbDiv()), getParam(clockParams.getRpllClkOutDiv()));
        data[2][4] = pllOutput;
        data[2][5] = "RPLL_TO_XPD_CLK";
        data[2][6] = getParam(clockParams.getRpllDivisor());
        data[2][7] = computeDivided(pllOutput, getParam(clockParams.getRpllDivisor()));

        // PPLL
        data[3][0] = "PPLL";
        data[3][1] = getParam(clockParams.getPpllSource());
        data[3][2] = getParam(clockParams.getPpllFbDiv());
        data[3][3] = getParam(clockParams.getPpllClkOutDiv());
        pllOutput = computePllOutput(getParam(clockParams.getPpllSource()),
                getParam(clockParams.getPpllFbDiv()), getParam(clockParams.getPpllClkOutDiv()));
        data[3][4] = pllOutput;
        data[3][5] = "PPLL_TO_XPD_CLK";
        data[3][6] = getParam(clockParams.getPpllDivisor());
        data[3][7] = computeDivided(pllOutput, getParam(clockParams.getPpllDivisor()));

        return data;
    }

    /**
     * Multiplies the reference frequency by FBDIV and divides by CLKOUTDIV. Both values must be
     * non-null with integer text, or parsing throws. A CLKOUTDIV of 0 does not throw, because the
     * division is done in float and yields infinity, or NaN when the product is 0.
     */
    protected float computePllOutput(ParamInfo refClk, ParamInfo fbDivParam, ParamInfo clkOutDivParam) {
        int fbDiv = Integer.parseInt(fbDivParam.getValue().toString());
        int clkOutDiv = Integer.parseInt(clkOutDivParam.getValue().toString());
        return (fbDiv * getRefClockMhz(refClk.getValue().toString()) / clkOutDiv);
    }

    /**
     * Same rules as computePllOutput: the divisor text must parse as an integer, and 0 gives
     * infinity or NaN instead of an exception.
     */
    protected float computeDivided(float output, ParamInfo divParam) {
        int div = Integer.parseInt(divParam.getValue().toString());
        return (output / div);
    }

    /**
     * Only REF_CLK and PL_ALT_REF_CLK map to a frequency parameter. Any other source name, a
     * missing value or non-numeric text gives 0, which makes that PLL's computed outputs 0 for a
     * nonzero CLKOUTDIV.
     */
    protected float getRefClockMhz(String refClockName) {
        float clockSpeed = 0;
        String clockSpeedStr = null;

        if (refClockName.equals("REF_CLK")) {
            clockSpeedStr = model.getParamValue(clockParams.getPmcRefClkFreq());
        } else if (refClockName.equals("PL_ALT_REF_CLK")) {
            clockSpeedStr = model.getParamValue(clockParams.getPmcPlAltRefClkFreq());
        } else {
            return clockSpeed;
        }

        if (null != clockSpeedStr) {
            try {
                clockSpeed = Float.parseFloat(clockSpeedStr);
            } catch (NumberFormatException nfe) {
                clockSpeed = 0;
            }
        }

        return clockSpeed;
    }

    /**
     * Table model for the PLL rows; through HeaderLineWrapModel, its column headers can span two
     * lines.
     */
    private class PllTableModel extends ValueTableModel implements HeaderLineWrapModel {

        /**
         * Column positions matching the cells that buildPllRows fills.
         */
        public static final int COL_PLL_NAME = 0;
        public static final int COL_SOURCE = 1;
        public static final int COL_FBDIV = 2;
        public static final int COL_CLKOUTDIV = 3;
        public static final int COL_PLL_OUTPUT = 4;
        public static final int COL_CROSS_DOMAIN = 5;
        public static final int COL_DIVISOR = 6;
        public static final int COL_OUTPUT_FREQ = 7;

        public PllTableModel(Object[][] data) {
            super(data);
        }

        @Override
        protected void initColumns() {
            columnModel.addColumn(new ColumnInfo(0, String.class, "PLL Name"));
            columnModel.addColumn(new ColumnInfo(1, String.class, "Source"));
            columnModel.addColumn(new ColumnInfo(2, String.class, "FBDIV"));
            columnModel.addColumn(new ColumnInfo(3, String.class, "CLKOUTDIV"));
            columnModel.addColumn(new ColumnInfo(4, String.class, "PLL Output (MHz)"));
            columnModel.addColumn(new ColumnInfo(5, String.class, "Cross domain Path"));
            columnModel.addColumn(new ColumnInfo(6, String.class, "Divisor"));
            columnModel.addColumn(new ColumnInfo(7, String.class, "Output Freq (MHz)"));
        }

        /**
         * Only ParamInfo cells can be edited, and only while that parameter is enabled; the name,
         * cross-domain path and computed frequency cells are always read-only.
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            Object rawValue = getRawValue(rowIndex, columnIndex);
            if (rawValue instanceof ParamInfo) {
                return ((ParamInfo) rawValue).isEnabled();
            }

            return false;
        }

        // Column headers wrap onto two lines
        public int getPreferredRows(int columnIndex) {
            return 2;
        }

        @Override
        public int getMaximumRows(int columnIndex) {
            return 2;
        }

        public int getMinimumRows(int columnIndex) {
            return -1;
        }

        public int getPreferredWidth(int columnIndex) {
            return -1;
        }
    }
}

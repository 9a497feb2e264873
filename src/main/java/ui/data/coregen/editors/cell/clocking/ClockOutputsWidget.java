/*
 * Edits up to seven clock outputs as grid rows. Each column holds one comma-separated model
 * parameter, which the inner table model splits into a per-row string array. Edits change only
 * those arrays. Pressing Calculate, or moving the pointer out of the panel, commits any open cell
 * and pushes every joined list back to the model when any differs. update runs once from the
 * constructor and again whenever the model calls this registered listener. It reloads the arrays,
 * rebuilds the grid only when the primitive type or dynamic phase shift flag changed, and
 * refreshes the frequency map and the BUFGCE_DIV warning.
 */
package ui.data.coregen.editors.cell.clocking;

import static ui.data.coregen.editors.cell.clocking.ClockOutputsWidget.ClockOutputColumn.*;

import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnGroup;
import com.jidesoft.swing.OverlayableUtils;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.editors.ParamListener;
import ui.resources.PaResource;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.table.JTableUtils;

public class ClockOutputsWidget extends CustomWidgetBase implements ParamListener {

  private HACGCJModel model3;  
  private HACGCGuiCustomWidget widget3;

  private TextPanel panel;
  private SortableTable table;
  private ResourceJButton calculateButton;
  private RecordableLabel warningLabel;
  private OutputTableModel tableModel;
  private MouseExitWatcher mouseExitWatcher;

  private static final String overridePrimitiveParam = "OVERRIDE_PRIMITIVE";
  private static final String safeClockStartupParam = "USE_SAFE_CLOCK_STARTUP";
  private static final String primitiveTypeParam = "PRIMITIVE_TYPE";
  private static final String dynPhaseShiftParam = "USE_DYN_PHASE_SHIFT";
  private static final String spreadSpectrumParam = "USE_SPREAD_SPECTRUM";
  private final int minPhaseShift = -360;
  private final int maxPhaseShift = 360;
  private final int minDutyCycle = 0;
  private final int maxDutyCycle = 100;
  private final String speedsFileParam = "SPEEDS_FILE_DATA";
  private final String minOutFreqKey = "c_min_out_freq";
  private final String maxOutFreqKey = "c_max_out_freq";
  private final String requestedFreqParam = "CLKOUT_REQUESTED_OUT_FREQUENCY";
  private final String requestedPhaseParam = "CLKOUT_REQUESTED_PHASE";
  private final String requestedDutyCycleParam = "CLKOUT_REQUESTED_DUTY_CYCLE";

  /**
   * These are inclusive limits for the requested frequency, parsed from the speeds data by
   * loadParams. Each keeps its last value, initially 0, when its key is absent.
   */
  float minOutFreq;
  float maxOutFreq;
  private boolean overridePrimitive;
  private boolean useSafeClockStartup;
  private boolean useSpreadSpectrum;
  private String primitiveType;
  private boolean useDynPhaseShift;
  private final String noBufferValue = "No_buffer";
  /**
   * For these primitive types, compared case-insensitively, the table always shows exactly four
   * rows.
   */
  private final String[] pllPrimitiveTypes = new String[]{"PLL", "DPLL"};

  /**
   * These are the row labels. Any row index used by the checkbox cells or by isCellEditable must
   * stay below these seven entries.
   */
  final String[] clockOutNames = new String[]{"clk_out1", "clk_out2", "clk_out3",
      "clk_out4", "clk_out5", "clk_out6", "clk_out7"};

  /**
   * While safe clock startup is on, reloadValues uses this array itself as the drive list in place
   * of the model's value.
   */
  private final String[] defaultDrives =
      new String[]{"BUFGCE", "BUFGCE", "BUFGCE", "BUFGCE", "BUFGCE", "BUFGCE", "BUFGCE"};

  /**
   * Grouping list used when the model's grouping parameter is empty.
   */
  private final String[] defaultGroupings =
      new String[]{"Auto", "Auto", "Auto", "Auto", "Auto", "Auto", "Auto"};

  /**
   * Index 2, BUFGCE_DIV, is the driver that updateWarning counts.
   */
  final String[] driveOptions =
      new String[]{"BUFG", "BUFGCE", "BUFGCE_DIV", "MBUFGCE", "Buffer", "Buffer with CE", noBufferValue};

  final String[] dpllDriveOptions =
      new String[]{"BUFG", "BUFGCE", "BUFGCE_DIV", "MBUFGCE", "BUFG_GT", "Buffer", "Buffer with CE", noBufferValue};

  final String[] groupingOptions =
      new String[]{"Auto", "CLOCK_A", "CLOCK_B", "CLOCK_C", "None"};

  final String[] dynPsOptionsNonPll =
      new String[]{"None", "Fine_PS"};

  final String[] dynPsOptionsPll =
      new String[]{"None", "Fine_PS"};

  private final String deskewPd1Value = "DESKEW_PD1";
  private final String deskewPd2Value = "DESKEW_PD2";

  /**
   * Maps each PI control value to the requested frequencies of the rows using it. It is cleared
   * and refilled under a lock on this map, which ClockOutputTable also takes before reading it.
   */
  HashMap<String, HashSet<Float>> dynPsFreqs;
  /**
   * Per PI control value, these hold the port names and row counts gathered alongside the
   * frequencies.
   */
  private HashMap<String, Set<String>> dynPsPorts;
  private HashMap<String, Integer> dynPsCounts;

  public ClockOutputsWidget(HACGCJModel model, HACGCGuiCustomWidget widget) {
    super(model, widget);
    setLayout(new BorderLayout(5, 5));
    model3 = model;
    widget3 = widget;

    // The maps must exist before update runs, since it refills them from the table model.
    dynPsFreqs = new HashMap<>();
    dynPsPorts = new HashMap<>();
    dynPsCounts = new HashMap<>();

    // Parameters are loaded first because building the table model reads the safe startup flag and
    // counting rows reads the primitive type.
    loadParams();
    rebuild();

    // The primitive type was just loaded, so this update skips the rebuild but still fills the
    // frequency maps and sets the warning.
    update(model3);
    model3.addListener(this);
    registerCloseListener();
  }

  private void rebuild() {
    // Dropping the previous contents means a rebuild replaces the grid instead of adding a second
    // one.
    removeAll();
    tableModel = new OutputTableModel();
    configureTable();
    // Matched Routing sits just before PI Control and is hidden, so PI Control's view index is one
    // less than its ordinal: 10 instead of 11.
    table.getColumnModel().getColumn(ClockOutputColumn.DYNAMIC_PS.ordinal() - 1)
        .setMinWidth(ComponentUtils.scaleFloat(120));
    JTableUtils.installAutoResize(table);

    calculateButton = new ResourceJButton("Calculate Actual values",
        PaResource.ClockingWizardWidget_CALCULATE_ACTUAL_VALUES);
    calculateButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent actionEvent) {
        // Committing the open cell first writes its text into the row arrays, so the comparison
        // below sees it.
        stopTableEditing();
        if (hasUnappliedChanges()) {
          pushParamsToModel();
        }
      }
    });

    warningLabel = new RecordableLabel();
    warningLabel.setForeground(Color.RED);
    warningLabel.setVisible(false);

    panel = new TextPanel(new BorderLayout(5, 5));
    TextPanel outputsPanel = new TextPanel(new BorderLayout());
    outputsPanel.setBorder(ComponentUtils.createLineBorderColor(ThemeColors.getBorderColor()));
    outputsPanel.add(table.getTableHeader(), BorderLayout.PAGE_START);
    outputsPanel.add(table);
    panel.add(outputsPanel, BorderLayout.PAGE_START);
    panel.add(calculateButton, BorderLayout.LINE_START);
    panel.add(warningLabel);

    // Removing the previous watcher stops rebuilds from piling up toolkit-wide listeners. On the
    // first call the field is null, which the toolkit ignores.
    Toolkit.getDefaultToolkit()
        .removeAWTEventListener(mouseExitWatcher);
    // Leaving the panel commits and pushes edits the same way the Calculate button does; entry
    // events do nothing.
    mouseExitWatcher = new MouseExitWatcher(panel, new MouseExitListener() {
      @Override
      public void mouseEntered(MouseEvent e) {
      }

      @Override
      public void mouseExited(MouseEvent e) {
        stopTableEditing();
        if (hasUnappliedChanges()) {
          pushParamsToModel();
        }
      }
    });
    Toolkit.getDefaultToolkit()
        .addAWTEventListener(mouseExitWatcher, AWTEvent.MOUSE_EVENT_MASK);

    add(panel, BorderLayout.CENTER);
  }

  private void stopTableEditing() {
    // stopCellEditing stores the editor's value through setValueAt. If it returns false, the cell
    // stays in edit and its text is not stored.
    if (table.isEditing()) {
      table.getCellEditor().stopCellEditing();
    }
  }

  private boolean hasUnappliedChanges() {
    // The comparison ignores case, so a change only in letter case is not pushed. The Actual
    // columns are checked too, and their joined value is always empty.
    for (ClockOutputColumn col : ClockOutputColumn.values()) {
      if (!tableModel.getJoinedValues(col).equalsIgnoreCase(model3.getParamValue(col.getParamName()))) {
        return true;
      }
    }
    return false;
  }

  public enum ClockOutputColumn {
    // Order of elements is important and impacts column indexing in table
    OUTPUT_CLK("CLKOUT_USED", "Output Clock", "Enable output clkout"),
    PORT_NAME("CLKOUT_PORT", "Port Name", "Specify the name for the output clock"),
    OUTPUT_FREQ_REQ("CLKOUT_REQUESTED_OUT_FREQUENCY", "Requested",
        "Specify the requested frequency for the output clock. The Actual frequency mentioned in the GUI is the nearest possible frequency for the requested frequency and the value is truncated to 5 decimal places."),
    OUTPUT_FREQ_ACT("", "Actual", ""),
    PHASE_REQ("CLKOUT_REQUESTED_PHASE", "Requested",
        "Specify the requested phase for the output clock. The Actual phase mentioned in the GUI is the nearest possible phase for the requested one."),
    PHASE_ACT("", "Actual", ""),
    DUTY_CYCLE_REQ("CLKOUT_REQUESTED_DUTY_CYCLE", "Requested",
        "Specify the requested duty cycle for the output clock. The Actual duty cycle mentioned in the GUI is the nearest possible duty cycle for the requested one."),
    DUTY_CYCLE_ACT("", "Actual", ""),
    DRIVES("CLKOUT_DRIVES", "Drives         ",
        "Choose the specific Drives you want to insert in the clock path."
            + "On choosing “Buffer” or “Buffer with CE”, wizard places the best suited buffer."
            + "On selecting “BUFGCE_DIV”, wizard will keep the “BUFGCE_DIV” with DIV value as “1” by default."
            + "User can choose \"No  buffer\" and IP will not make any buffer inside IP in this case and user"
            + " needs to connect his/her choice of buffer outside IP explicitly (eg; using utility buffer)."),
    CLOCK_OUT_GROUPING("CLKOUT_GROUPING", "Clock Grouping",
        "The clocks with same Clock grouping will force the implementation tools to use the same clock root for all those"
            + " clocks by setting the “CLOCK_DELAY_GROUP” property on the corresponding"
            + " clock nets in the clocking wizard IP XDC file."
            + "On selection of “Auto” IP will generate constraints if required optimally."
            + "On selection of “None” Which means user does not need any clock grouping across the clocks."),
    MATCHED_ROUTING("CLKOUT_MATCHED_ROUTING", "<html>Matched <br>Routing</html>",
        "Setting Matched Routing will force the implementation tools to use the same CLOCK_ROOT "
            + "for all selected clocks by setting the CLOCK_DELAY_GROUP property on the corresponding "
            + "clock nets in the Clocking Wizard IP XDC file. For clocks without Matched Routing, the "
            + "clock skew on timing paths with other clocks will not be optimized and can lead to "
            + "difficult timing closure. Use Matched Routing preferably for high frequency clocks "
            + "with many clock domain crossing paths. Using Matched Routing on too many clocks "
            + "can lead to sub-optimal placement and difficult timing closure. For specifying more "
            + "than 1 group of clocks with Matched Routing, select this option only for the first "
            + "group, and create the CLOCK_DELAY_GROUP constraints in the design XDC file for the other groups."),
    DYNAMIC_PS("CLKOUT_DYN_PS", "PI Control",
        "Select the type of phase shift required for the clock."
            + "On selecting “DESKEW_PD1/DESKEW_PD2”, “Deskew Network” option will enable on the same page and IP will make deskew connection accordingly.");
    private String displayName;
    private String paramName;
    private String tooltip;

    /**
     * Enum.valueOf matches the constant name exactly, not the display or parameter name, and
     * throws IllegalArgumentException for anything else.
     */
    public static ClockOutputColumn fromName(final String name) {
      return Enum.valueOf(ClockOutputColumn.class, name);
    }

    ClockOutputColumn(String paramName, String displayName, String tooltip) {
      this.displayName = displayName;
      this.paramName = paramName;
      this.tooltip = tooltip;
    }

    public String getDisplayName() {
      return displayName;
    }

    public String getParamName() {
      return paramName;
    }

    public String getTooltip() {
      return tooltip;
    }
  }

  @Override
  public void update(final HACGCJModel hacgcjm) {
    // The old values are captured before loadParams overwrites them, so the check below can detect
    // a change.
    final String oldPrimitiveType = primitiveType;
    final boolean oldUseDynPhaseShift = useDynPhaseShift;
    loadParams();
    if (!primitiveType.equalsIgnoreCase(oldPrimitiveType) || (useDynPhaseShift != oldUseDynPhaseShift)) {
      // A rebuild replaces the table, its model and the mouse watcher. Any other model change
      // reuses the existing table.
      rebuild();
    }
    // Values are reloaded before the maps because rebuildFrequencyMaps reads the freshly split
    // arrays.
    tableModel.reloadValues();
    rebuildFrequencyMaps();
    tableModel.fireTableDataChanged();
    updateWarning();
  }

  private void loadParams() {
    // Boolean.valueOf gives true only for "true" in any case; anything else, including null, gives
    // false.
    overridePrimitive = Boolean.valueOf(model3.getParamValue(overridePrimitiveParam));
    useSafeClockStartup = Boolean.valueOf(model3.getParamValue(safeClockStartupParam));
    useSpreadSpectrum = Boolean.valueOf(model3.getParamValue(spreadSpectrumParam));
    primitiveType = model3.getParamValue(primitiveTypeParam);
    useDynPhaseShift = Boolean.valueOf(model3.getParamValue(dynPhaseShiftParam));
    String speedsFileContent = model3.getCustomizer().getMetaParamValue(speedsFileParam, false);
    // The speeds data is read as space-separated tokens, with each key followed by its value. For
    // example, "c_min_out_freq 6.25 c_max_out_freq 800" sets 6.25 and 800. A key must not be the
    // last token, or the value lookup runs past the array.
    String[] split = speedsFileContent.split(" ");
    for (int i = 0; i < split.length; i++) {
      if (split[i].equalsIgnoreCase(minOutFreqKey)) {
        minOutFreq = Float.valueOf(split[i + 1]);
      }
      if (split[i].equalsIgnoreCase(maxOutFreqKey)) {
        maxOutFreq = Float.valueOf(split[i + 1]);
      }
    }
  }

  private void rebuildFrequencyMaps() {
    // ClockOutputTable's PI Control editor takes this same lock while it reads the map to build
    // its choices.
    synchronized (dynPsFreqs) {
      dynPsPorts.clear();
      dynPsFreqs.clear();
      dynPsCounts.clear();

      int pCount = tableModel.portNameValues.length;
      int fCount = tableModel.outputFreqValues.length;
      // Only rows present in every array and within the row count are recorded. For example, a PLL
      // table of 4 rows whose lists hold 7 entries records 4.
      int min = Math.min(tableModel.dynPsValues.length, Math.min(pCount, Math.min(tableModel.getRowCount(), fCount)));
      for (int i = 0; i < min; i++) {
        recordDynPsFreq(tableModel.portNameValues[i], tableModel.outputFreqValues[i], tableModel.dynPsValues[i]);
      }
    }
  }

  private void recordDynPsFreq(String port, String freq, String dynPs) {
    // The row's port and count are recorded even when its frequency does not parse.
    Set set = dynPsPorts.get(dynPs);
    if (set == null) {
      set = new HashSet();
      dynPsPorts.put(dynPs, set);
    }
    set.add(port);

    if (dynPsCounts.get(dynPs) == null) {
      dynPsCounts.put(dynPs, 1);
    } else {
      dynPsCounts.put(dynPs, dynPsCounts.get(dynPs) + 1);
    }

    HashSet<Float> fset = dynPsFreqs.get(dynPs);
    if (fset == null) {
      fset = new HashSet<Float>();
      dynPsFreqs.put(dynPs, fset);
    }
    // An unparsable frequency, such as an empty entry or a " " placeholder, is left out of the
    // set. The exception is swallowed so the rebuild goes on with the other rows.
    try {
      fset.add(Float.valueOf(freq));
    } catch (Exception e) {
    }
  }

  private void updateWarning() {
    String drives = tableModel.getJoinedValues(ClockOutputColumn.DRIVES);
    // The warning shows only when more than four rows exist and findOccurrences reports more than
    // four BUFGCE_DIV matches in the joined drive list.
    if (tableModel.getRowCount() > 4 && StringUtils2.findOccurrences(drives, driveOptions[2]).size() > 4) {
      warningLabel.setText("<html> Only 4 " + driveOptions[2] + " primitives can be be selected for " + DRIVES.name() + " parameter. </html>" );
      warningLabel.setVisible(true);
    } else {
      warningLabel.setVisible(false);
    }
  }

  private void pushParamsToModel() {
    HACGCVectorPairStrStr paramValues = new HACGCVectorPairStrStr();
    for (ClockOutputColumn col : ClockOutputColumn.values()) {
      HACGCPairStrStr spair = new HACGCPairStrStr();
      // The Actual columns have empty parameter names and are not sent. Every other column goes as
      // its joined comma list.
      if (!col.getParamName().trim().isEmpty()) {
        spair.setFirst(col.getParamName());
        spair.setSecond(tableModel.getJoinedValues(col));
        paramValues.push_back(spair);
      }
    }
    // All columns are sent in one call rather than one call per parameter.
    model3.setParamValues(paramValues, true);
  }

  /**
   * Keeps one string array per parameter, with one entry per output, and maps grid cells onto
   * them. Checkbox columns are stored as "true" or "false" text and returned as Boolean. A row
   * past an array's end reads as a single space.
   */
  private class OutputTableModel extends AbstractTableModel {

    /**
     * A shared empty array, so the fields are never null before reloadValues fills them.
     */
    private final String[] emptyValues =
        new String[0];
    private final int pllRowCount = 4;
    private String[] outputClkValues;
    private String[] portNameValues;
    private String[] outputFreqValues;
    private String[] phaseValues;
    private String[] dutyCycleValues;
    private String[] drivesValues;
    private String[] matchedRoutingValues;
    private String[] groupingValues;
    private String[] dynPsValues;

    public OutputTableModel() {
      initValues();
    }

    public void initValues() {
      outputClkValues = emptyValues;
      portNameValues = emptyValues;
      outputFreqValues = emptyValues;
      phaseValues = emptyValues;
      dutyCycleValues = emptyValues;
      drivesValues = emptyValues;
      matchedRoutingValues = emptyValues;
      groupingValues = emptyValues;
      dynPsValues = emptyValues;

      // Every table event, whether a single cell update or a full data change, refreshes the
      // BUFGCE_DIV warning.
      addTableModelListener(new TableModelListener() {
        @Override
        public void tableChanged(TableModelEvent tme) {
          updateWarning();
        }
      });

      reloadValues();
    }

    public void reloadValues() {
      // Each parameter is split on commas into one entry per output. String.split drops trailing
      // empty entries, so "a,," gives one entry.
      outputClkValues = model3.getParamValue(ClockOutputColumn.OUTPUT_CLK.getParamName())
          .split(",");
      portNameValues = model3.getParamValue(ClockOutputColumn.PORT_NAME.getParamName())
          .split(",");
      outputFreqValues = model3.getParamValue(ClockOutputColumn.OUTPUT_FREQ_REQ.getParamName())
          .split(",");
      phaseValues = model3.getParamValue(ClockOutputColumn.PHASE_REQ.getParamName())
          .split(",");
      dutyCycleValues = model3.getParamValue(ClockOutputColumn.DUTY_CYCLE_REQ.getParamName())
          .split(",");
      // With safe clock startup, the model's drive list is ignored and every row shows BUFGCE;
      // isCellEditable also locks this column then.
      drivesValues = useSafeClockStartup
          ? defaultDrives : model3.getParamValue(ClockOutputColumn.DRIVES.getParamName())
          .split(",");

      String param = model3.getParamValue(ClockOutputColumn.CLOCK_OUT_GROUPING.getParamName());
      // An empty grouping parameter falls back to Auto for all seven outputs.
      groupingValues = StringUtils2.isNotEmpty(param)
          ? param.split(",") : defaultGroupings;
      matchedRoutingValues = model3.getParamValue(ClockOutputColumn.MATCHED_ROUTING.getParamName())
          .split(",");
      dynPsValues = model3.getParamValue(ClockOutputColumn.DYNAMIC_PS.getParamName())
          .split(",");
    }

    @Override
    public int getRowCount() {
      // PLL and DPLL always get four rows, however many entries the enable list holds. Other types
      // get one row per enable entry.
      for (String type : pllPrimitiveTypes) {
        if (type.equalsIgnoreCase(primitiveType)) {
          return pllRowCount;
        }
      }
      return outputClkValues.length;
    }

    @Override
    public int getColumnCount() {
      return ClockOutputColumn.values().length;
    }

    @Override
    public Object getValueAt(int row, int col) {
      switch (getColumn3(col)) {
        case OUTPUT_CLK:
          // Enable flags come back as Boolean for the checkbox cells; a missing entry yields " ".
          return outputClkValues.length > row
              ? outputClkValues[row].equalsIgnoreCase("true") : " ";
        case PORT_NAME:
          return portNameValues.length > row ? portNameValues[row] : " ";
        case OUTPUT_FREQ_REQ:
          return outputFreqValues.length > row
              ? outputFreqValues[row] : " ";
        case OUTPUT_FREQ_ACT:
          // Each Actual column directly follows its Requested column, so col - 1 is that Requested
          // cell. "N/A" shows only when that cell is locked and the output is off; otherwise the
          // customizer's computed value is shown. The row must lie inside the enable list for
          // isOutputEnabled.
          return !isCellEditable(row, col - 1) && !isOutputEnabled(row)
              ? "N/A"
              : getActualValue(ClockOutputColumn.OUTPUT_FREQ_ACT, row);
        case PHASE_REQ:
          return phaseValues.length > row
              ? phaseValues[row] : " ";
        case PHASE_ACT:
          return !isCellEditable(row, col - 1) && !isOutputEnabled(row)
              ? "N/A"
              : getActualValue(ClockOutputColumn.PHASE_ACT, row);
        case DUTY_CYCLE_REQ:
          return dutyCycleValues.length > row
              ? dutyCycleValues[row] : " ";
        case DUTY_CYCLE_ACT:
          return !isCellEditable(row, col - 1) && !isOutputEnabled(row)
              ? "N/A"
              : getActualValue(ClockOutputColumn.DUTY_CYCLE_ACT, row);
        case DRIVES:
          return drivesValues.length > row
              ? drivesValues[row] : " ";
        case MATCHED_ROUTING:
          return matchedRoutingValues.length > row
              ? matchedRoutingValues[row].equalsIgnoreCase("true")
              : " ";
        case CLOCK_OUT_GROUPING:
          return groupingValues.length > row
              ? groupingValues[row] : " ";
        case DYNAMIC_PS:
          return dynPsValues.length > row
              ? dynPsValues[row] : " ";
        default:
          return " ";
      }
    }

    private String getActualValue(final ClockOutputColumn col, final int row) {
      switch (col) {
        case OUTPUT_FREQ_ACT:
          // Parameter names use 1-based output numbers; row 2's phase, for example, reads
          // C_CLKOUT3_ACTUAL_PHASE.
          return model3.getCustomizer().getModelParamValue("C_CLKOUT" + (row + 1)
              + "_ACTUAL_OUT_FREQ");
        case PHASE_ACT:
          return model3.getCustomizer().getModelParamValue("C_CLKOUT" + (row + 1) + "_ACTUAL_PHASE");
        case DUTY_CYCLE_ACT:
          return model3.getCustomizer().getModelParamValue("C_CLKOUT" + (row + 1)
              + "_ACTUAL_DUTY_CYCLE");
      }
      return "N/A";
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      // The checks run in order and the first match returns, so the locks above the row-zero rule
      // apply to the first output too. With enables true,false,false, row 1's checkbox is editable
      // because row 0 is on, row 2's is not, and row 1's other cells stay locked until it is
      // checked.
      final ClockOutputColumn columnAtIndex = getColumn3(col);
      // current col is a dropdown column
      boolean isDropDownOrCheckBoxCell = columnAtIndex == DRIVES
          || columnAtIndex == CLOCK_OUT_GROUPING || columnAtIndex == DYNAMIC_PS;
      // If override primitive is enabled, columns after PORT_NAME are only editable when they are dropdowns
      if (overridePrimitive && col > PORT_NAME.ordinal() && !isDropDownOrCheckBoxCell) {
        return false;
      }
      // ACTUAL columns are never editable; DRIVES col is not editable if safeClockStartup is true
      if (columnAtIndex == OUTPUT_FREQ_ACT || columnAtIndex == PHASE_ACT
          || columnAtIndex == DUTY_CYCLE_ACT || (columnAtIndex == DRIVES && useSafeClockStartup)) {
        return false;
      } else if (columnAtIndex == MATCHED_ROUTING && getValueAt(row, DRIVES.ordinal()).equals(noBufferValue)) {
        // Make Matched Routing col disabled when the Drives column holds "No_buffer"
        return false;
      } else if (columnAtIndex == DUTY_CYCLE_REQ && primitiveType.equalsIgnoreCase("DPLL")) {
        // Duty cycle is not editable when DPLL is primitive type
        return false;
      } else if (row == 0) {
        // If row is 0 then columnindex should greater than the OUTPUT_CLK column
        return col > OUTPUT_CLK.ordinal();
      } else if (useSpreadSpectrum) {
        // If clkout3 or clkout4, make them always disabled
        if (clockOutNames[row].equalsIgnoreCase("clk_out3") || clockOutNames[row].equalsIgnoreCase("clk_out4")) {
          return false;
        }
        // clk_out3 and clk_out4 are locked, so without this rule clk_out5's checkbox would need
        // clk_out4 on. Instead it unlocks when clk_out2 (index 1) is enabled.
        if (col == 0 && clockOutNames[row].equalsIgnoreCase("clk_out5") && outputClkValues[1].equalsIgnoreCase("true")) {
          return true;
        }
      }
      // If col is the first column (OUTPUT CLK) and the previous clock is enabled or if the current clk is enabled
      return (col == 0 && outputClkValues[row - 1].equalsIgnoreCase("true")) || outputClkValues[row].equalsIgnoreCase("true");
    }

    public boolean isOutputEnabled(int row) {
      // This reads the enable entry directly, so the row must lie within the enable list. A PLL
      // table shows four rows whatever that list's length.
      return outputClkValues[row].equalsIgnoreCase("true");
    }

    @Override
    public void setValueAt(Object v, int row, int col) {
      // Checkbox values arrive as Boolean and become "true" or "false", the same text the model
      // stores.
      final String value = String.valueOf(v);
      switch (getColumn3(col)) {
        case OUTPUT_CLK:
          outputClkValues[row] = value;

          // Turning an output off turns off every later output too. This keeps the enabled outputs
          // a leading run, which the previous-row rule in isCellEditable depends on.
          if (value.equalsIgnoreCase("false")) {
            for (int i = row + 1; outputClkValues.length > i; i++) {
              outputClkValues[i] = value;
            }
          }
          break;
        case PORT_NAME:
          portNameValues[row] = value;
          break;
        case OUTPUT_FREQ_REQ:
          if (!outputFreqValues[row].equals(value)) {
            outputFreqValues[row] = value;

            // A changed frequency resets a deskew PI choice to None, because deskew values are
            // offered only when compatible with the frequencies of other rows using them.
            if (dynPsValues[row].equals(deskewPd1Value) || dynPsValues[row].equals(deskewPd2Value)) {
              dynPsValues[row] = "None";
            }
          }
          break;
        case PHASE_REQ:
          phaseValues[row] = value;
          break;
        case DUTY_CYCLE_REQ:
          dutyCycleValues[row] = value;
          break;
        case DRIVES:
          drivesValues[row] = value;
          // No_buffer forces Matched Routing off, and isCellEditable then locks that cell.
          if (value.equalsIgnoreCase(noBufferValue)) {
            matchedRoutingValues[row] = "false";
          }
          break;
        case MATCHED_ROUTING:
          matchedRoutingValues[row] = String.valueOf(v);
          break;
        case CLOCK_OUT_GROUPING:
          groupingValues[row] = value;
          break;
        case DYNAMIC_PS:
          dynPsValues[row] = String.valueOf(v);
          break;
      }

      // The maps are refreshed so the next PI Control editor sees the new frequencies. The cell
      // event then refreshes the warning through the listener added in initValues.
      rebuildFrequencyMaps();
      fireTableCellUpdated(row, col);
    }

    public String getJoinedValues(ClockOutputColumn col) {
      // The Actual columns have no array and join to an empty string. Every other array is
      // rejoined with commas, in the same format reloadValues split.
      String[] valuesToJoin = emptyValues;

      switch (col) {
        case OUTPUT_CLK:
          valuesToJoin = outputClkValues;
          break;
        case PORT_NAME:
          valuesToJoin = portNameValues;
          break;
        case OUTPUT_FREQ_REQ:
          valuesToJoin = outputFreqValues;
          break;
        case PHASE_REQ:
          valuesToJoin = phaseValues;
          break;
        case DUTY_CYCLE_REQ:
          valuesToJoin = dutyCycleValues;
          break;
        case DRIVES:
          valuesToJoin = drivesValues;
          break;
        case MATCHED_ROUTING:
          valuesToJoin = matchedRoutingValues;
          break;
        case CLOCK_OUT_GROUPING:
          valuesToJoin = groupingValues;
          break;
        case DYNAMIC_PS:
          valuesToJoin = dynPsValues;
          break;
      }
      return String.join(",", valuesToJoin);
    }

    @Override
    public String getColumnName(int col) {
      return ClockOutputColumn.values()[col].getDisplayName();
    }

    @Override
    public Class getColumnClass(int col) {
      // Boolean lets the hidden Matched Routing column fall back to JTable's default checkbox
      // renderer; every other column reports String.
      switch (getColumn3(col)) {
        case MATCHED_ROUTING:
        case OUTPUT_CLK:
          return Boolean.class;
        default:
          return String.class;
      }
    }
  }

  final ClockOutputColumn getColumn3(final int col) {
    // Maps a model column index to its enum constant by ordinal; an index outside 0 to 11 throws
    // ArrayIndexOutOfBoundsException.
    return ClockOutputColumn.values()[col];
  }

  private void configureTable() {
    table = new ClockOutputTable(this, tableModel);

    table.setAutoSelectTextWhenStartsEditing(false);
    table.setAlwaysRequestFocusForEditor(true);
    table.setAutoStartCellEditing(true);
    table.setRowSelectionAllowed(false);
    table.getTableHeader()
        .setReorderingAllowed(false);
    // Turning off auto-creation after construction keeps the columns already built from the model.
    // A structure change event then does not recreate them and undo the hiding and grouping below.
    table.setAutoCreateColumnsFromModel(false);
    table.setRowHeight(ComponentUtils.scaleFloat(28));
    table.setIntercellSpacing(
        new Dimension(ComponentUtils.scaleFloat(3), ComponentUtils.scaleFloat(3)));
    table.setSortable(false);

    TableColumnChooser.hideColumn(table, MATCHED_ROUTING.ordinal());

    table.setNestedTableHeader(true);
    final NestedTableHeader header = (NestedTableHeader) table.getTableHeader();

    final TableColumnGroup frequencyColumnGroup = new TableColumnGroup("Output Freq (MHz)");
    // Group columns are fetched by view index equal to their ordinals. This holds because
    // reordering is off and the hidden column lies to their right.
    frequencyColumnGroup.add(table.getColumnModel()
        .getColumn(ClockOutputColumn.OUTPUT_FREQ_REQ.ordinal()));
    frequencyColumnGroup.add(table.getColumnModel()
        .getColumn(ClockOutputColumn.OUTPUT_FREQ_ACT.ordinal()));
    header.addColumnGroup(frequencyColumnGroup);

    final TableColumnGroup phaseColumnGroup = new TableColumnGroup("Phase (Degrees)");
    phaseColumnGroup.add(table.getColumnModel()
        .getColumn(ClockOutputColumn.PHASE_REQ.ordinal()));
    phaseColumnGroup.add(table.getColumnModel()
        .getColumn(ClockOutputColumn.PHASE_ACT.ordinal()));
    header.addColumnGroup(phaseColumnGroup);

    final TableColumnGroup dutyCycleColumnGroup = new TableColumnGroup("Duty Cycle (%)");
    dutyCycleColumnGroup.add(table.getColumnModel()
        .getColumn(ClockOutputColumn.DUTY_CYCLE_REQ.ordinal()));
    dutyCycleColumnGroup.add(table.getColumnModel()
        .getColumn(ClockOutputColumn.DUTY_CYCLE_ACT.ordinal()));
    header.addColumnGroup(dutyCycleColumnGroup);
  }

  /**
   * Auto counts as MMCM or PLL here, so it gets both deskew choices in the PI Control editor.
   */
  final boolean isMmcmOrPll() {
    return primitiveType.equalsIgnoreCase("MMCM")
        || primitiveType.equalsIgnoreCase("PLL")
        || primitiveType.equalsIgnoreCase("Auto");
  }

  final boolean isDpll() {
    return primitiveType.equalsIgnoreCase("DPLL");
  }

  final String getPhaseShiftTooltip(String item) {
    // Items compare case-insensitively, and any item not listed gets the generic hint.
    if (item.equalsIgnoreCase("None")) {
      return "Interpolator is not controlled by either DESKEW_PD nor Phase Shift Interface";
    } else if (item.equalsIgnoreCase("Dyn_PS")) {
      return "Interpolator is controlled by DESKEW_PD";
    } else if (item.equalsIgnoreCase(deskewPd1Value)) {
      return "Helps align and deskew an output clock network with programming :DESKEW_DELAY_1";
    } else if (item.equalsIgnoreCase(deskewPd2Value)) {
      return "Helps align and deskew an output clock network with programming :DESKEW_DELAY_2";
    } else if (item.equalsIgnoreCase("Fine_PS")) {
      return "FINE_PS makes no use of PD but PI will be used to align";
    }
    return "Select the type of phase shift required for the clock";
  }

  /**
   * Acts as both renderer and editor through one text field. ClockOutputTable creates a new
   * instance for each lookup, so a renderer and an editor never share a field.
   */
  class ValidatedCellEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {

    private String paramName;
    private float minValue;
    private float maxValue;
    private OverlayTextField2 textField;

    ValidatedCellEditor(String paramName, float min, float max) {
      this(paramName, min, max, true);
    }

    /**
     * includeBounds picks inclusive or strict limits. For duty cycle's strict 0 to 100, both 0 and
     * 100 fail while 50 passes.
     */
    ValidatedCellEditor(final String paramName, final float min, final float max, final boolean includeBounds) {
      this.paramName = paramName;
      minValue = min;
      maxValue = max;
      textField = new OverlayTextField2(null);
      textField.getTextField().setMinimumSize(new Dimension(ComponentUtils.scaleFloat(101), ComponentUtils.scaleFloat(textField.getTextField().getMinimumSize().height)));
      textField.getTextField().setAcceptEmptyString(false);
      textField.setValidator((value, valueUpdatedTextField) -> {
        // Non-numeric text fails and gets the attention icon. Numeric text outside the range also
        // fails, but this branch sets no icon for it.
        boolean isValid = NumberUtils.isNumber(value);
        if (!isValid) {
          valueUpdatedTextField.getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon(
              "icons/overlay_attention.png"));
        } else {
          Float floatValue = NumberUtils.toFloat(value);
          if (includeBounds) {
            isValid = floatValue >= minValue && floatValue <= maxValue;
          } else {
            isValid = floatValue > minValue && floatValue < maxValue;
          }
        }
        return isValid;
      });
      // The tooltip wording is chosen by comparing the parameter name with the three
      // requested-value parameters. Any other name gets the generic wording with the same range.
      if (this.paramName.equalsIgnoreCase(requestedFreqParam)) {
        textField.setToolTipProvider(() -> {
          return "<html>Invalid Float/Long value specified for " + this.paramName + ". <br>"
              + "Please enter valid freq in range [" + minValue + " - " + maxValue + "]</html>";
        });
      } else if (this.paramName.equalsIgnoreCase(requestedPhaseParam)) {
        textField.setToolTipProvider(() -> {
          return "<html>Invalid Float/Long value specified for " + this.paramName + ". <br>"
              + "Please enter valid phase in range [" + minValue + " - " + maxValue + "]</html>";
        });
      } else if (this.paramName.equalsIgnoreCase(requestedDutyCycleParam)) {
        textField.setToolTipProvider(() -> {
          return "<html>Invalid Float/Long value specified for " + this.paramName + ". <br>"
              + "Please enter valid duty cycle in range [" + minValue + " - " + maxValue + "]</html>";
        });
      } else {
        textField.setToolTipProvider(() -> {
          return "<html>Invalid Float/Long value specified for " + this.paramName + ". <br>"
              + "Please enter valid value in range [" + minValue + " - " + maxValue + "]</html>";
        });
      }
    }

    ValidatedCellEditor(final String paramName) {
      this.paramName = paramName;
      textField = new OverlayTextField2(null);
      textField.getTextField().setAcceptEmptyString(false);
      textField.setValidator((value, valueUpdatedTextField) -> {
        boolean isValid = StringUtils2.isNotEmpty(value);
        if (!isValid) {
          valueUpdatedTextField.getAttentionIcon().setIcon(OverlayableUtils.getPredefinedOverlayIcon(
              "icons/overlay_attention.png"));
        } else {
          // Only the first character is tested: "clk_a" passes, while "1clk" and "_clk" fail.
          isValid = !value.substring(0 , 1).matches("[0-9_]");
        }
        return isValid;
      });

      textField.setToolTipProvider(() -> {
        return "<html>Invalid value specified for " + this.paramName + ". <br>"
            + "Signal name should not start with a Number/Underscore.</html>";
      });
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object value, boolean selected, boolean focused,
        int row, int col) {
      // Locked cells render as a read-only field, using the table's view-index editability check.
      textField.getTextField().setEditable(jtable.isCellEditable(row, col));
      // The cast relies on these columns returning strings, including the " " placeholder.
      textField.setText((String) value);
      return textField;
    }

    @Override
    public Component getTableCellEditorComponent(JTable jtable, Object value, boolean selected, int row, int col) {
      textField.setText((String) value);
      return textField;
    }

    @Override
    public Object getCellEditorValue() {
      // The raw text goes to setValueAt, which stores it without conversion.
      return textField.getText();
    }
  }

  public interface MouseExitListener {
    public void mouseEntered(MouseEvent e);

    public void mouseExited(MouseEvent e);
  }

  /**
   * Sees every mouse event in the application through the AWT toolkit. It reports one exit after
   * each entry into the watched component, judged against the component's bounds.
   */
  public class MouseExitWatcher implements AWTEventListener {

    private Component window;
    private Component component;
    private MouseExitListener listener;

    /**
     * True while waiting for an entry, and false between an entry and the exit that follows it.
     */
    private boolean pointerInside;

    public MouseExitWatcher(Component component, MouseExitListener listener) {
      this.component = component;
      this.listener = listener;
      this.pointerInside = true;
    }

    @Override
    public void eventDispatched(AWTEvent event) {
      if (!(event instanceof MouseEvent)) {
        return;
      }

      if (window == null) {
        // The window is resolved on the first event, since the component may not yet be in a
        // window when the watcher is built.
        window = SwingUtilities.getWindowAncestor(component);
      }

      // Events from other windows are skipped.
      if (!SwingUtilities.isDescendingFrom((Component) event.getSource(), window)) {
        return;
      }

      if (component.isShowing()) {
        MouseEvent me = (MouseEvent) event;
        // The event point is converted from its source component into the watched component's
        // space before the bounds test.
        Point mouseInWindow = SwingUtilities
            .convertPoint((Component) event.getSource(), me.getPoint(), component);

        // Entry events from child components count as well, since the source only has to lie in
        // the same window.
        if (pointerInside && me.getID() == MouseEvent.MOUSE_ENTERED) {
          if (component.getBounds()
              .contains(mouseInWindow)) {
            pointerInside = false;
          }
        } else if (!pointerInside && me.getID() == MouseEvent.MOUSE_EXITED) {
          // Only an exit that follows an entry calls mouseExited, so the listener fires once per
          // pass through the panel. mouseEntered is never called here.
          if (!component.getBounds()
              .contains(mouseInWindow)) {
            pointerInside = true;
            if (listener != null) {
              listener.mouseExited(me);
            }
          }
        }
      }
    }
  }

  private void registerCloseListener() {
    // Without a top panel, no watcher removal is set up.
    IpTopPanel topLevelParent = getBgPanel();

    if (topLevelParent == null) {
      return;
    }

    // The watcher is removed on every visibility change, whatever the visible and active flags
    // say, and nothing here adds it back.
    topLevelParent.addVisibilityListener(new IpTopPanel.VisibilityListener() {

      @Override
      public void onChanged(final boolean visible, final boolean active) {
        // The listener is registered toolkit-wide and would otherwise keep listening for the panel
        Toolkit.getDefaultToolkit()
            .removeAWTEventListener(mouseExitWatcher);
      }
    });
  }
}

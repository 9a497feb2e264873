package ui.dlg.wizard.pages;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import ui.data.common.filter.StringList;
import ui.data.mig7series.mig7constantsi;
import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.i.i.render.TableCellEditors;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;

/**
 * MIG wizard page for selecting bank and pin numbers of the system clock,
 * reference clock and system control signals.
 */
public class SystemSignalsPage extends WizardPageBase {
    //~ Instance Fields --------------------------------------------------------

    /**
     * System signal group names used to represent system control group.
     * It is used as key name while fetching and sending values to options.
     */
    private final String systemControlGroup = "System_Control";

    /**
     * System signal group names used to represent system clock group.
     * It is used as key name while fetching and sending values to options.
     */
    private final String systemClockGroup = "System_Clock";

    /**
     * System signal group names used to represent reference clock group.
     * It is used as key name while fetching and sending values to options.
     */
    private final String referenceClockGroup = "Reference_Clock";

    /**
     * "Select Pin" is shown to users as default string for empty pin number.
     */
    private final String selectPinLabel = "Select Pin";

    /** Shows validation and pin availability messages. */
    private RichEditorPane messageLabel;

    /** Tracks whether a validation error has been shown. */
    boolean errorShown = false;
    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new instance of SystemSignalsPage.
     * @param wizard MIG ui wizard.
     */
    public SystemSignalsPage(MigWizard wizard,String id) {
        super(wizard,id);
    }
    //~ Methods ----------------------------------------------------------------

    /**
     * Build upper component for this page.
     */
    @Override
    protected void buildPage() {
        // Reset on every rebuild so red "Select Pin" labels from an earlier visit do not carry
        // over; nothing else in this class sets it back to false.
        errorShown = false;
        contentPanel.clear2();
        // Must run before the tables are built, because every table model reads its signal names
        // and colon-separated parameters from the options.
        wizard.getOptions().initSystemSignals();
        TitledPanel.applyTitle(contentPanel, "System Signals Selection", true);

        //Display system pins common description.
        String strDefaultMsg = "System pins common description";
        String strMsg = wizard.getOptions().getMessage("SystemPinsCommonDescription");
        // An empty or missing option message falls back to the fixed default text.
        addToContent(createHtmlMessage(StringUtils2.isNotEmpty(strMsg) ? TextFormatter.format(strMsg) : strDefaultMsg,
                PAResource2.MigSystemSignalsSelectionPage_SYSTEM_PINS_COMMON_DESCRIPTION));

        // Created before buildSignalsPanel on purpose: each SignalTableModel constructor loads
        // ranges, and that can call showMessage, which writes to messageLabel. Building the tables
        // first would hit a null label.
        messageLabel = createHtmlMessage("\n", null);
        messageLabel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        //Display system pin selection table.

        ScrollPane signalsScroll = new ScrollPane(buildSignalsPanel());

        //Display indication message and validation messages.
        JPanel labelPanel = new JPanel(new BorderLayout());

        strMsg = wizard.getOptions().getMessage("IndicationMsg");
        RichEditorPane messagePane = createHtmlMessage(strMsg, null);
        labelPanel.add(messagePane, BorderLayout.NORTH);
        labelPanel.add(messageLabel, BorderLayout.CENTER);
        contentPanel.addCenterComponent(signalsScroll, null);
        contentPanel.addSouthComponent(labelPanel);

    }

    /**
     * Build UI for all the signal groups(System clock, Reference Clock and System Control) which require
     * bank and pin number selection and validations.
     * @return Panel containing UI for all signals which require pin selection and validation.
     */
    private JPanel buildSignalsPanel() {
        FormPanel signalsPanel = new FormPanel();
        signalsPanel.setScrollTracksWidth(true);

        String sysClock = wizard.getOptions().getSystemClockSource();
        String refClock = wizard.getOptions().getReferenceClockSource();
        int growHeight = 0;
        // The system clock table appears only when the system clock source is not the no-buffer
        // option.
        if (!sysClock.equalsIgnoreCase(mig7constantsi.get_NOBUFFER_STRING())) {
            JPanel systemClockPanel = buildSystemClockPanel();
            signalsPanel.addComponentRow(0, growHeight++, systemClockPanel, true);
        }

        // The reference clock table is left out when its source is no-buffer, or when it uses the
        // system clock and the system clock itself is no-buffer. growHeight only advances for
        // panels actually added.
        if (!refClock.equalsIgnoreCase(mig7constantsi.get_NOBUFFER_STRING())
                && !(refClock.equalsIgnoreCase(mig7constantsi.get_USE_SYSTEM_CLOCK_STR())
                && sysClock.equalsIgnoreCase(mig7constantsi.get_NOBUFFER_STRING()))) {
            JPanel referenceClockPanel = buildReferenceClockPanel();
            signalsPanel.addComponentRow(0, growHeight++, referenceClockPanel, true);
        }

        JPanel systemControlPanel;
        systemControlPanel = buildSystemControlPanel();
        // System control is always shown, on row 0, 1 or 2 depending on how many clock panels came
        // before it.
        signalsPanel.addComponentRow(0, growHeight, systemControlPanel, true);
        signalsPanel.setBackground(ThemeColors.getPanelBackground());
        return signalsPanel;
    }

    /**
     * Build signal panel for system clock port group.
     * Panel content contains Bank and Pin number table with table header.
     * @return system clock panel
     */
    private JPanel buildSystemClockPanel() {
        FormPanel systemClockPanel = new FormPanel("System Clock Pin Selection");
        int gridx = 0;
        int gridy = 0;

        systemClockPanel.addComponentRow(gridx, gridy++,
                createHtmlMessage(wizard.getOptions().getMessage("SystemClockPinDescription"), null), true);
        JPanel sysClockSelectionPanel = new TextPanel(new BorderLayout());
        SignalTableModel signalTableModel =
                new SignalTableModel(systemClockGroup, getSignalNames(systemClockGroup));
        FilterableTable2 table = createSignalTable(signalTableModel);
        // The table is not inside its own JScrollPane, so Swing does not install the header by
        // itself; it is added above the table by hand.
        sysClockSelectionPanel.add(table.getTableHeader(), BorderLayout.PAGE_START);

        sysClockSelectionPanel.add(table, BorderLayout.CENTER);
        systemClockPanel.addComponentRow(gridx, gridy, sysClockSelectionPanel, true);
        systemClockPanel.setBackground(ThemeColors.getPanelBackground());
        return systemClockPanel;
    }

    /**
     * Build signal panel for reference clock port group.
     * Panel content contains Bank and Pin number table with table header.
     * @return System reference clock panel
     */
    private JPanel buildReferenceClockPanel() {
        FormPanel referenceClockPanel = new FormPanel("Reference Clock Pin Selection");
        int gridx = 0;
        int gridy = 0;

        referenceClockPanel.addComponentRow(gridx, gridy++,
                createHtmlMessage(wizard.getOptions().getMessage("ReferenceClockPinDescription"), null), true);
        JPanel refClkSelectionPanel = new TextPanel(new BorderLayout());
        SignalTableModel signalTableModel =
                new SignalTableModel(referenceClockGroup, getSignalNames(referenceClockGroup));
        FilterableTable2 table = createSignalTable(signalTableModel);
        refClkSelectionPanel.add(table.getTableHeader(), BorderLayout.PAGE_START);

        refClkSelectionPanel.add(table, BorderLayout.CENTER);
        referenceClockPanel.addComponentRow(gridx, gridy, refClkSelectionPanel, true);
        referenceClockPanel.setBackground(ThemeColors.getPanelBackground());
        return referenceClockPanel;
    }

    /**
     * Build signal panel for system control port group.
     * Panel content contains Bank and Pin number table with table header.
     * @return system control panel
     */
    private JPanel buildSystemControlPanel() {
        FormPanel systemControlPanel = new FormPanel("System Signals");
        int gridx = 0;
        int gridy = 0;

        systemControlPanel.addComponentRow(gridx, gridy++,
                createHtmlMessage(wizard.getOptions().getMessage("SystemControlPinDescription"), null), true);
        JPanel systemControlSelectionPanel = new TextPanel(new BorderLayout());
        SignalTableModel signalTableModel =
                new SignalTableModel(systemControlGroup, getSignalNames(systemControlGroup));
        FilterableTable2 tableControl = createSignalTable(signalTableModel);
        systemControlSelectionPanel.add(tableControl.getTableHeader(), BorderLayout.PAGE_START);

        systemControlSelectionPanel.add(tableControl, BorderLayout.CENTER);
        systemControlPanel.addComponentRow(gridx, gridy, systemControlSelectionPanel, true);
        systemControlPanel.setBackground(ThemeColors.getPanelBackground());
        return systemControlPanel;
    }

    /**
     * It will display color indication text in system pin label.
     * @param message message to be shown.
     * @param isRed is text color red or blue.
     */
    private void showMessage(String message, boolean isRed) {
        Font defaultFont = LookAndFeelFonts.getDefaultLabelFont();
        // The font size and family are taken from the default label font so the message matches
        // the surrounding labels. message is inserted into the HTML as is, so any markup in it is
        // rendered.
        String htmlText = "<html> <span style =\"font-size:" + defaultFont.getSize() + " ;";
        if (isRed) {
            htmlText = htmlText + "color:red ; ";
        }
        else {
            htmlText = htmlText + "color:blue ; ";
        }

        htmlText = htmlText + "font-family:" + defaultFont.getFamily() + "\">" + message + "</span> </html>";
        messageLabel.setText(htmlText);
    }

    /**
     * Table model listing the signals of one group with their bank and pin numbers.
     */
    private class SignalTableModel extends AbstractTableModel {
        /** Group name used as key parameter to get and set pin information in Options. */
        private String groupName;

        /** list of all the signals available within group. */
        private ArrayList<String> signalNames;

        /** list of bank range values depending on selected source. */
        private HashMap<String, ArrayList<String>> bankRanges =
                new HashMap<String, ArrayList<String>>();

        /** list of pin range values depending on selected bank. */
        private HashMap<String, ArrayList<String>> pinRanges =
                new HashMap<String, ArrayList<String>>();

        /** bank chosen in column 1 that has not yet been stored with a pin. */
        private HashMap<String, String> chosenBanks = new HashMap<String, String>();

        private SignalTableModel(String group, ArrayList<String> signals) {
            groupName = group;
            signalNames = signals;
            // Fills bankRanges and pinRanges for every row, so getRangeValues finds an entry for
            // any valid row once construction is done.
            loadRanges();
        }

        /** Initial load of the bank and pin range values for every signal of the group. */
        private void loadRanges() {
            for (int row = 0; row < signalNames.size(); row++) {
                String bankNumber = (String) getValueAt(row, 1);
                updateRanges(signalNames.get(row), bankNumber);
            }
        }

        /**
         * Update the bank and pin range values of a signal for the given bank.
         * @param name user selected signal name.
         * @param bankNumber user selected bank number.
         */
        private void updateRanges(String name, String bankNumber) {
            StringList bankList = new StringList();
            StringList pinList = new StringList();
            // fetchRanges fills both lists for the bank given. Both maps are keyed by signal name,
            // so two rows with the same name in one group share one entry, and the last update
            // wins.
            wizard.getOptions().fetchRanges(groupName, name, bankNumber, bankList, pinList);
            bankRanges.put(name, bankList.toList());
            pinRanges.put(name, pinList.toList());
            // Only for system control signals that still have no bank: if fewer than 3 pins are
            // offered, the availability note is shown in blue, not as an error.
            if (groupName.equalsIgnoreCase(systemControlGroup)
                    && bankNumber.equalsIgnoreCase(mig7constantsi.get_SELECTBANK()) && pinList.size() < 3) {
                showMessage(wizard.getOptions().getMessage("SystemPinsAvailbility"), false);
            }

        }

        /**
         * When user selects a pin from combobox, table reflects the change in model values
         * through this method. It will call options method to set the value for the signal.
         * @param name signal name available in row index
         * @param propertyName bank number currently shown for the signal
         * @param value selected Value
         */
        private void applyBankChange(String name, String propertyName, String value) {
            // The pin is stored together with the bank shown in column 1. The bank is then read
            // back from the options. Ranges are refreshed only if the caller's bank was still the
            // select-bank placeholder, using that read-back bank.
            wizard.getOptions().setSignalPin(groupName, name, propertyName, value);
            String bankNum = getBankNumber(groupName, name);
            if (propertyName.equalsIgnoreCase(mig7constantsi.get_SELECTBANK())) {
                updateRanges(name, bankNum);
            }
        }

        /**
         * Return table cell value according to their column number.
         * @param rowIndex table row number
         * @param columnIndex table column number
         * @return value to be displayed in specific cell.
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            Object returnValue;
            switch (columnIndex) {
            case 0:
                returnValue = signalNames.get(rowIndex);
                break;

            case 1:
                String bankNum = chosenBanks.containsKey(signalNames.get(rowIndex))
                        ? chosenBanks.get(signalNames.get(rowIndex))
                        : getBankNumber(groupName, signalNames.get(rowIndex));
                returnValue = bankNum;
                break;

            case 2:
                String pinNum = getPinNumber(groupName, signalNames.get(rowIndex));
                returnValue = pinNum;
                break;

            default:
                returnValue = "";
            }
            // Any column other than 0 to 2 yields an empty string.
            return returnValue;
        }

        /**
         * Return range values for specified cell rowIndex, columnIndex. This
         * Return Object of ArrayList value (i,e display for bank or pin tables).
         * @param rowIndex table row number
         * @param columnIndex table column number
         * @return ArrayList values for specified bank or pin field.
         */
        public ArrayList<String> getRangeValues(int rowIndex, int columnIndex) {
            ArrayList<String> property;
            switch (columnIndex) {
            case 1:
                // The cached list itself is returned, not a copy.
                property = bankRanges.get(signalNames.get(rowIndex));
                break;

            case 2:
                property = pinRanges.get(signalNames.get(rowIndex));
                break;

            default:
                // Column 0 has no range, so it gets an empty list and no combo items.
                property = new ArrayList<String>();

            }

            return property;
        }

        /**
         * Return Column name for table header according to column index values.
         * @param index column index number
         */
        public String getColumnName(int index) {
            String columnName;
            switch (index) {
            case 0:
                columnName = "Signal Name";
                break;

            case 1:
                columnName = "Bank Number";
                break;

            default:
                // Every index other than 0 and 1 is titled "Pin Number".
                columnName = "Pin Number";

            }
            return columnName;
        }

        /** Get row count of System Signal table model. */
        public int getRowCount() {
            return signalNames.size();
        }

        /** Get column count of System Signal table model. */
        public int getColumnCount() {
            return 3;
        }

        /**
         * Restrict cell editing if current cell is Reference clock group
         * and reference clock source is system clock.
         */
        public boolean isCellEditable(int row, int column) {
            boolean isEditable = true;
            // Every cell in every other group is editable. Reference clock rows become read-only
            // only while the reference clock uses the system clock. The renderer greys out these
            // cells.
            if (groupName.equalsIgnoreCase(referenceClockGroup)
                    && wizard.getOptions().getReferenceClockSource().equalsIgnoreCase(mig7constantsi.get_USE_SYSTEM_CLOCK_STR())) {
                isEditable = false;
            }
            return isEditable;
        }

        /**
         * When user selects anything from combobox then table model setValueAt
         * method will be invoked to reflect the change in table model.
         * @param value selected values within combo dropdown.
         * @param rowIndex selected row number
         * @param columnIndex selected column number
         */
        @Override
        public void setValueAt(Object value, int rowIndex, int columnIndex) {
            // Picking the value already shown does nothing: no options write and no revalidation.
            // value must be non-null here.
            if (value.equals(getValueAt(rowIndex, columnIndex))) {
                return; // no change
            }
            String bankNum;
            switch (columnIndex) {
            case 1:
                // A bank choice writes nothing through setSignalPin. It is kept in the model and
                // refreshes the cached bank and pin ranges for that bank. The bank reaches the
                // options later, along with a pin.
                bankNum = (String) value;
                chosenBanks.put(signalNames.get(rowIndex), bankNum);
                updateRanges(signalNames.get(rowIndex), bankNum);
                break;

            case 2:
                // The pin is stored with the bank currently shown in column 1, the chosen bank or
                // else the one read from the options.
                bankNum = (String) getValueAt(rowIndex, 1);
                applyBankChange(signalNames.get(rowIndex), bankNum, (String) value);
                chosenBanks.remove(signalNames.get(rowIndex));
                break;

            default:
                break;
            }

            // Refresh button enable state.
            updateValidation();
        }

    }

    /**
     * System signal context-sensitive combobox editor and renderer.
     */
    class ComboCellEditor extends TableCellEditors.ComboEditorRenderer {
        /**
         * Default constructor for ComboCellEditor class.
         */
        public ComboCellEditor() {
            super(new StyledTableCellRenderer());
        }

        /**
         * Implement comboEditorRenderer method to implement dynamic range display for combobox values.
         * @param table instance of system signal table component
         * @param renderer combobox component for corresponding cell.
         * @param forRenderer true when the component is used as renderer.
         * @param value cell value
         * @param isSelected Not used.
         * @param hasFocus Not used.
         * @param row row number
         * @param col column number
         */
        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component renderer,
                boolean forRenderer, Object value, boolean isSelected, boolean hasFocus, int row,
                int col) {
            DefaultComboBoxModel cbm = (DefaultComboBoxModel) ((JComboBox) renderer).getModel();
            // The items are rebuilt on every call so that the list always holds the ranges of this
            // cell's own row and column.
            cbm.removeAllElements();
            if (table instanceof FilterableTable2 && table.getModel() instanceof SignalTableModel) {
                ArrayList<String> val =
                        ((SignalTableModel) table.getModel()).getRangeValues(row, col);
                for (Object value2 : val) {
                    cbm.addElement(value2);
                }
            }

            // DefaultComboBoxModel accepts a selected item that is not in its list. This is how
            // placeholders such as the select-bank or select-pin text still appear when the ranges
            // do not contain them.
            cbm.setSelectedItem(value);
            super.configureTableCellEditorRendererComponent(table, renderer, forRenderer, value,
                    isSelected, hasFocus, row, col);

            //after a validation error, show the pin column label in red color
            //if a pin still needs to be picked
            if (forRenderer) {
                // A cell turns red only when all three hold: a validation error has been shown,
                // the cell is editable, and it still shows the literal selectPinLabel text.
                if (errorShown && table.getModel().isCellEditable(row, col)
                        && value.equals(selectPinLabel)) {
                    TableCellEditors.ArrowComboBox comb = (TableCellEditors.ArrowComboBox) renderer;
                    comb.getLabel().setForeground(Color.red);
                }

            }

        }

    }

    /**
     * System signal group table creation and its renderer
     * and editor creation and initialization with its parent component container.
     * Table editor context changes according to select row number of table.
     * @param tableModel table model initialized and updated dynamically according to row selection.
     * @return system signal table
     */
    private FilterableTable2 createSignalTable(TableModel tableModel) {
        FilterableTable2 table = new FilterableTable2(PAResource2.MigSystemSignalsSelectionPage_TABLE) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                TableCellRenderer renderer;
                switch (column) {

                case 1:
                case 2:
                    renderer = new ComboCellEditor() {
                        @Override
                        public void configureTableCellEditorRendererComponent(JTable table,
                                Component renderer, boolean forRenderer, Object value,
                                boolean isSelected, boolean hasFocus, int row, int col) {
                            super.configureTableCellEditorRendererComponent(table, renderer,
                                    forRenderer, value, isSelected, hasFocus, row, col);
                            // Read-only cells are drawn disabled, for example reference clock rows
                            // while the reference clock uses the system clock.
                            renderer.setEnabled(table.getModel().isCellEditable(row, col));
                        }
                    };
                    break;

                default:
                    return super.getCellRenderer(row, column);

                }
                return renderer;
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                TableCellEditor editor;
                switch (column) {

                case 1:
                case 2:
                    editor = new ComboCellEditor() {
                        @Override
                        public Component getTableCellEditorComponent(JTable table, Object value,
                                boolean isSelected, int row, int column) {
                            Component comp =
                                    super.getTableCellEditorComponent(table, value, isSelected, row,
                                            column);
                            if (comp instanceof JComboBox) {
                                ((JComboBox) comp).addItemListener(new ItemListener() {
                                    @Override
                                    public void itemStateChanged(ItemEvent ie) {
                                        if (ie.getStateChange() == ItemEvent.SELECTED) {
                                            // Editing stops as soon as an item is picked. This
                                            // makes setValueAt run at once, with no need for Enter
                                            // or a focus change.
                                            stopCellEditing();
                                        }
                                    }
                                });
                            }
                            return comp;
                        }

                    };
                    break;

                default:
                    editor = super.getCellEditor();

                }
                return editor;
            }
        };

        table.initialize();
        table.setRowSelectionAllowed(false);
        // The client property is set before setModel, so it is already in place when the model is
        // installed.
        table.putClientProperty("HTable.originalSetModel", true);
        table.setModel(tableModel);
        return table;
    }

    /**
     * Fetch signals names depending on group name from options.
     * @param signalGroupName group name
     * @return ArrayList of signal names for given group name.
     */
    private ArrayList<String> getSignalNames(String signalGroupName) {
        return wizard.getOptions().getSignalNames(signalGroupName);
    }

    /**
     * get selected bank number of an signal on table.
     * @param strGroup group name of system signal
     * @param strSignal signal or port name
     * @return bank number
     */
    private String getBankNumber(String strGroup, String strSignal) {

        String strParam = wizard.getOptions().getSignalParameter(strGroup, strSignal);
        // The parameter is colon-separated, with field 0 the pin and field 2 the bank. For "P:T:B"
        // the bank is "B". For "P:T", or for "P:T:", where split drops the trailing empty field,
        // the placeholder is returned.
        String[] params = strParam.split(":");
        if (params.length > 2) {
            return params[2];
        }
        else {
            return mig7constantsi.get_SELECTBANK();
        }
    }

    /**
     * get selected pin number of a signal on table 
     * @param strGroup group name of system signal
     * @param strSignal signal or port name
     * @return pin number
     */
    private String getPinNumber(String strGroup, String strSignal) {
        String strParam = wizard.getOptions().getSignalParameter(strGroup, strSignal);
        String[] params = strParam.split(":");
        // The pin also needs at least three fields: "P:T" shows the select-pin placeholder, not
        // "P".
        if (params.length > 2) {
            return params[0];
        }
        else {
            return mig7constantsi.get_SELECTPIN();
        }
    }

    /**
     * Refresh component such as fire button status depending on current selection.
     */
    private void updateValidation() {
        // Clearing also removes the blue availability note. It comes back only through
        // updateRanges.
        messageLabel.setText("");
        StringList errorMsgList = new StringList();
        wizard.getOptions().validateSystemSignals(errorMsgList);
        if (!errorMsgList.isEmpty()) {
            // error
            showMessage(errorMsgList.toString(), true);
            // Set to true on error and never set back to false here, even once validation passes.
            // Only buildPage resets it.
            errorShown = true;
            // The error path and the success path fire different button events for NEXT.
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
        }
        else {
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
        }
    }

    /**
     * Go to next page when user pressed next button
     */
    @Override
    protected void goToNextPage() {
        messageLabel.setText("");
        StringList errorMsgList = new StringList();
        // Validation runs again because Next can be pressed without any cell having changed since
        // the last check.
        wizard.getOptions().validateSystemSignals(errorMsgList);
        if (!errorMsgList.isEmpty()) {
            // error
            showMessage(errorMsgList.toString(), true);
            errorShown = true;
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
            return;
        }
        else {
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");

        }

        // The selections are applied only after validation has passed, and before the page moves
        // on.
        wizard.getOptions().applySystemSignals();
        super.goToNextPage();
    }

    @Override
    protected void dump() {
        // The clock source is read before the null check, so it is fetched even when no dump file
        // could be opened.
        PrintWriter writer = openDumpWriter(getDumpFilePath(0));
        String systemclk = wizard.getOptions().getSystemClockSource();
        if (writer == null) {
            return;
        }

        // Sections are written in the same order as the panels. The system clock section is
        // skipped when its source is no-buffer.
        if (!systemclk.equalsIgnoreCase(mig7constantsi.get_NOBUFFER_STRING())) {
            writer.println("----------------------------------------------------------------------------------------------");
            StringList bankList = new StringList();
            StringList pinList = new StringList();
            writer.println("Group:System_Clock");
            for (String signal : getSignalNames(systemClockGroup)) {
                writer.println("----------------");
                writer.println("SignalName:" + signal);
                writer.println("BankNum:" + getBankNumber(systemClockGroup, signal));
                wizard.getOptions().fetchRanges(systemClockGroup, signal, getBankNumber(systemClockGroup, signal), bankList,
                        pinList);
                // Each range is written as a single line, joined with ", ".
                writer.println("RangeForBank:" + bankList.toList().stream().collect(Collectors.joining(", ")));
                writer.println("PinNum:" + getPinNumber(systemClockGroup, signal));
                writer.println("RangeForPin:" + pinList.toList().stream().collect(Collectors.joining(", ")));
            }
            writer.println("----------------------------------------------------------------------------------------------");
        }

        String refClock = wizard.getOptions().getReferenceClockSource();
        if (!refClock.equalsIgnoreCase(mig7constantsi.get_NOBUFFER_STRING())
                || (refClock.equalsIgnoreCase(mig7constantsi.get_USE_SYSTEM_CLOCK_STR()) && !systemclk
                        .equalsIgnoreCase(mig7constantsi.get_NOBUFFER_STRING()))) {
            writer.println("----------------------------------------------------------------------------------------------");
            StringList bankList = new StringList();
            StringList pinList = new StringList();
            writer.println("Group:Reference_Clock");
            for (String signal : getSignalNames(referenceClockGroup)) {
                writer.println("----------------");
                writer.println("SignalName:" + signal);
                writer.println("BankNum:" + getBankNumber(referenceClockGroup, signal));
                wizard.getOptions().fetchRanges(referenceClockGroup, signal, getBankNumber(referenceClockGroup, signal), bankList,
                        pinList);
                writer.println("RangeForBank:" + bankList.toList().stream().collect(Collectors.joining(", ")));
                writer.println("PinNum:" + getPinNumber(referenceClockGroup, signal));
                writer.println("RangeForPin:" + pinList.toList().stream().collect(Collectors.joining(", ")));
            }
            writer.println("----------------------------------------------------------------------------------------------");
        }

        writer.println("----------------------------------------------------------------------------------------------");
        StringList bankList = new StringList();
        StringList pinList = new StringList();
        writer.println("Group:System_Control");
        for (String signal : getSignalNames(systemControlGroup)) {
            writer.println("----------------");
            writer.println("SignalName:" + signal);
            writer.println("BankNum:" + getBankNumber(systemControlGroup, signal));
            wizard.getOptions().fetchRanges(systemControlGroup, signal, getBankNumber(systemControlGroup, signal), bankList,
                    pinList);
            writer.println("RangeForBank:" + bankList.toList().stream().collect(Collectors.joining(", ")));
            writer.println("PinNum:" + getPinNumber(systemControlGroup, signal));
            writer.println("RangeForPin:" + pinList.toList().stream().collect(Collectors.joining(", ")));
        }

        writer.println("----------------------------------------------------------------------------------------------");

        // The writer is closed only at the end; an exception while writing would leave it open.
        writer.close();
    }

}

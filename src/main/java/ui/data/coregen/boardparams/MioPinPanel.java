/*
 * Shows the MIO pad assignments of the parameter model as up to three two-column tables, one per
 * pad bank, each backed by a BankTableModel whose row 0 is a bold bank header and whose rows 1 to
 * 26 pair a pad label with its current setting. Settings come from two "#"-separated parameters,
 * one of peripherals and one of signals, read by loadParamValues and looked up per pad through
 * parsePinIndex and getPadSettingLabel. onParamsChanged rereads those parameters and rebuilds
 * every bank's rows when either one changes. A pad's pencil button maps its row back to a pin name
 * with pinNameForRow and hands it to the onEditRequest hook.
 */
package ui.data.coregen.boardparams;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import ui.data.coregen.peripheral.HybridCustomizerModel;
import ui.data.coregen.peripheral.PsxParamsModel;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.e.icon.Icons;

public class MioPinPanel extends TextPanel {
    
    private static final String PMC_BANK_0_LABEL = "PMC Bank 0"; //$NON-NLS-1$
    
    private static final String PMC_BANK_1_LABEL = "PMC Bank 1"; //$NON-NLS-1$
    
    private static final String PS_BANK_2_LABEL = "PS Bank 2"; //$NON-NLS-1$
    
    private static final String PMC_MIO_TREE_PERIPHERALS = "PMC_MIO_TREE_PERIPHERALS"; //$NON-NLS-1$
    
    private static final String PMC_MIO_TREE_SIGNALS = "PMC_MIO_TREE_SIGNALS"; //$NON-NLS-1$
    
    private static final String PMCX_MIO_TREE_PERIPHERALS = "PMCX_MIO_TREE_PERIPHERALS"; //$NON-NLS-1$
    
    private static final String PMCX_MIO_TREE_SIGNALS = "PMCX_MIO_TREE_SIGNALS"; //$NON-NLS-1$

    /** Peripheral selected for Pins */
    private String[] peripheralNames;
    
    /** Signals selected for Pins */
    private String[] signalNames;
    
    /**
     * Supplies the parameter model, and is cast to HybridCustomizerModel by usesExtendedPmc to
     * test hybrid mode.
     */
    private ModelContext context;
    
    private PsPmcParamModel model;
    
    /**
     * The three bank models are kept so onParamsChanged can rebuild their rows; bank2Model is
     * refreshed even when its table was not placed in the panel.
     */
    private BankTableModel bank0Model;
    
    private BankTableModel bank1Model;
    
    private BankTableModel bank2Model;
    
    /**
     * Parameters must be loaded before buildTables, because each BankTableModel constructor calls
     * refreshRows, which reads peripheralNames and signalNames through getPadSettingLabel.
     */
    public MioPinPanel(ModelContext context) {
        super(new BorderLayout());
        this.context = context;
        this.model = context.getModel();
        
        loadParamValues();
        buildTables();
    }
    
    private void buildTables() {
        // Banks go into rows 0, 1 and 2 of the form, so the third bank, when shown, always sits
        // below the two PMC banks.
        FormPanel tablePanel = new FormPanel(false);
        
        // bank 0 custom model
        bank0Model = new BankTableModel("0");
        MioPinTable bank0Table = new MioPinTable(bank0Model, PAResource2.MioPinTableGridPanel_TABLE_1);
        String bank0TableLabel = "Table 1"; //$NON-NLS-1$
        configureColumns(bank0Table);
        tablePanel.addComponentRow(0, 0, bank0Table, false);
        
        // bank 1 custom model
        bank1Model = new BankTableModel("1");
        MioPinTable bank1Table = new MioPinTable(bank1Model, PAResource2.MioPinTableGridPanel_TABLE_2);
        String bank1TableLabel = "Table 2"; //$NON-NLS-1$
        configureColumns(bank1Table);
        tablePanel.addComponentRow(1, 0, bank1Table, false);
        
        // bank 2 custom model
        bank2Model = new BankTableModel("2");
        MioPinTable bank2Table = new MioPinTable(bank2Model, PAResource2.MioPinTableGridPanel_TABLE_3);
        String bank2TableLabel = "Table 3"; //$NON-NLS-1$
        configureColumns(bank2Table);
        // The third bank's table and model are always built, but the table is only placed when the
        // selected parameter is not zero and the model supports presets.
        if (!model.isSelectedParamZero() && model.supportsPresets()) {
            tablePanel.addComponentRow(2, 0, bank2Table, false);
        }
        
        // The whole form scrolls as one, so the tables stack at full height instead of scrolling
        // separately.
        add(new ScrollPane(tablePanel), BorderLayout.CENTER);
    }
    
    /**
     * Both tree-name helpers follow usesExtendedPmc, so loading and change filtering always use
     * the same pair of parameters.
     */
    private String peripheralsTreeName() {
        return usesExtendedPmc() ? PMCX_MIO_TREE_PERIPHERALS : PMC_MIO_TREE_PERIPHERALS;
    }
    
    private String signalsTreeName() {
        return usesExtendedPmc() ? PMCX_MIO_TREE_SIGNALS : PMC_MIO_TREE_SIGNALS;
    }
    
    /**
     * True only for a PsxParamsModel whose context is not in hybrid mode; then the PMCX trees are
     * read and edit requests use the PMCX and PSX prefixes. With a PsxParamsModel the context must
     * also be a HybridCustomizerModel, or the cast throws ClassCastException.
     */
    private boolean usesExtendedPmc() {
        return model instanceof PsxParamsModel && !((HybridCustomizerModel) context).isHybridMode();
    }
    

    /**
     * Column 0 holds the short pad label and column 1 the longer setting text; both widths go
     * through scaleFloat so they grow with the display scale.
     */
    private void configureColumns(FilterableTable2 bankTable) {
        TableColumnModel cm = bankTable.getColumnModel();
        cm.getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(70f));
        cm.getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(150f));
    }
    
    /**
     * Each parameter is a "#"-separated list indexed by the parsePinIndex position. String.split
     * drops trailing empty entries, so an array can be shorter than the pad count, and
     * getPadSettingLabel checks length for that. An empty parameter sets the array to null.
     */
    private void loadParamValues() {
        String selectedPeripherals = model.getParamValue(peripheralsTreeName());
        if (StringUtils2.isNotEmpty(selectedPeripherals)) {
            peripheralNames = selectedPeripherals.split("#"); //$NON-NLS-1$
        } else {
            peripheralNames = null;
        }
        String selectedSignals = model.getParamValue(signalsTreeName());
        if (StringUtils2.isNotEmpty(selectedSignals)) {
            signalNames = selectedSignals.split("#"); //$NON-NLS-1$
        } else {
            signalNames = null;
        }
    }
    
    /**
     * Acts only when the filter names the peripherals or signals tree now in use. Rows are rebuilt
     * after loadParamValues so they read the new arrays, and fireTableDataChanged then makes each
     * table repaint; refreshRows also resets the model's per-pad flags.
     */
    public void onParamsChanged(ArrayList<String> filter) {
        if (filter.contains(peripheralsTreeName()) || 
            filter.contains(signalsTreeName())) {
            loadParamValues();
            
            // refresh pad names
            bank0Model.refreshRows();
            bank0Model.fireTableDataChanged();
            
            bank1Model.refreshRows();
            bank1Model.fireTableDataChanged();
            
            bank2Model.refreshRows();
            bank2Model.fireTableDataChanged();
        }
    }
    
    /**
     * Called from editor component.
     * @param padKey pad key
     */
    protected void onEditRequest(String padKey) {
    }
    
    /**
     * Returns an empty string when the pin has no known prefix, no peripheral list is loaded, or
     * the list is too short for the index. For a conflict entry "ERR|A|B" the result is "Conflict
     * | A"; otherwise the peripheral name is shown, with ": " and the signal added when one is
     * present for the same index.
     */
    public String getPadSettingLabel(String pin) {
        int padIndex = parsePinIndex(pin);
        
        String setting = "";
        if (padIndex != -1) {
            boolean hasPeriperals = peripheralNames != null && padIndex < peripheralNames.length;
            if (hasPeriperals) {
                String periName = peripheralNames[padIndex];
                // Conflict entries skip the signal lookup; only the text before and after the
                // first "|" is kept.
                if (periName.contains("ERR")) { //$NON-NLS-1$
                    setting = periName.replace("ERR", "Conflict"); //$NON-NLS-1$ //$NON-NLS-2$
                    String splitters[] = setting.split("\\|"); //$NON-NLS-1$
                    if (splitters.length > 1) {
                        setting = splitters[0] + " | " + splitters[1]; //$NON-NLS-1$
                    }
                } else {
                    setting = peripheralNames[padIndex];
                    // The signal array is checked on its own because the two parameters are split
                    // separately and can differ in length.
                    if (signalNames != null && padIndex < signalNames.length 
                            && !signalNames[padIndex].isEmpty()) {
                        setting += ": " + signalNames[padIndex]; //$NON-NLS-1$
                    }
                }
            }
        }
        return setting;
    }
    
    /**
     * PMC pads keep their number and PS pads are placed after the 52 PMC pads, so "PMC_MIO_30"
     * gives 30 and "PS_MIO_3" gives 55; a name with neither prefix gives -1.
     */
    private int parsePinIndex(String padName) {
        String padNumberText = null;
        int pmcPad = 1;
        if (padName.contains("PMC_MIO") || padName.contains("PMCX_MIO")) { //$NON-NLS-1$ //$NON-NLS-2$
            padNumberText = padName.replace("PMC_MIO_", "") //$NON-NLS-1$ //$NON-NLS-2$
                            .replace("PMCX_MIO_", ""); //$NON-NLS-1$ //$NON-NLS-2$
        } else if (padName.contains("PS_MIO") || padName.contains("PSX_MIO")) { //$NON-NLS-1$ //$NON-NLS-2$
            padNumberText = padName.replace("PS_MIO_", "") //$NON-NLS-1$ //$NON-NLS-2$
                            .replace("PSX_MIO_", ""); //$NON-NLS-1$ //$NON-NLS-2$
            pmcPad = 0;
        }
        
        int index = -1;
        if (padNumberText != null) {
            // The text left after removing the prefix must be a plain integer, or Integer.valueOf
            // throws NumberFormatException.
            index = Integer.valueOf(padNumberText);
            // PS pads follow the 52 PMC pads
            if (pmcPad == 0) {
                index = 52 + index;
            }
        }
        return index;
    }
    
    /**
     * Holds one bank: bankId "0" covers PMC pads 0 to 25, "1" covers PMC pads 26 to 51, and "2"
     * covers PS pads 0 to 25. Row 0 is the header, so data row r maps to pairs entry r - 1.
     */
    private class BankTableModel extends AbstractTableModel {
        
        private String bankId;
        
        private ArrayList<Pair2<String, String>> pairs = new ArrayList<Pair2<String, String>>();
        
        public BankTableModel(String bankId) {
            super();
            this.bankId = bankId;
            refreshRows();
        }
        
        /**
         * Rebuilds all 26 entries from the current parameter arrays and records on the model
         * whether each pad has a setting.
         */
        private void refreshRows() {
            pairs.clear();
            for (int i = 0; i < 26; i++) {
                int index = i;
                String paramKey = model.getParamKey("PMC_MIO_"); //$NON-NLS-1$
                // Only bank 1 shifts its index, so its labels and lookups run from 26 to 51; bank
                // 2 keeps 0 to 25 but switches to the PS key, which parsePinIndex moves past the
                // 52 PMC pads.
                if (bankId.equals("1")) { //$NON-NLS-1$
                    index = i + 26;
                } else if (bankId.equals("2")) { //$NON-NLS-1$
                    paramKey = model.getParamKey("PS_MIO_"); //$NON-NLS-1$
                }
                String padName = "MIO " + index; //$NON-NLS-1$
                String padSetting = getPadSettingLabel(paramKey + index);
                // Conflict rows are wrapped in red HTML for display; the wrapped text is also what
                // the flag test below sees.
                if (padSetting.indexOf("Conflict") > -1) { //$NON-NLS-1$
                    padSetting = "<html><font color=red>" + padSetting + "</font></html>"; //$NON-NLS-1$ //$NON-NLS-2$
                }
                // pairs was just cleared, so adding at index i appends in pad order.
                pairs.add(i, new Pair2<String, String>(padName, padSetting));
                
                // update the model flag
                paramKey = paramKey.substring(0, paramKey.length() - 1);
                // The flag key drops the last character of the looked-up prefix and appends "_"
                // and the pad number; the flag is true whenever the setting text is not empty,
                // conflicts included.
                paramKey += "_" + index; //$NON-NLS-1$
                model.setParamFlag(paramKey, StringUtils2.isNotEmpty(padSetting));
            }
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
         */
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Only pad label cells are editable. A renderer only paints, so its pencil button
            // cannot be clicked; editing installs a live PadEditor component whose button receives
            // the click.
            if (columnIndex == 0 && rowIndex != 0) {
                return true;
            } else {
                return false;
            }
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.table.TableModel#getRowCount()
         */
        @Override
        public int getRowCount() {
            // One header row plus the 26 pads of a bank.
            return 27;
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        @Override
        public int getColumnCount() {
            return 2;
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.table.AbstractTableModel#getColumnName(int)
         */
        @Override
        public String getColumnName(int column) {
            if (column == 0) {
                return "MIO"; //$NON-NLS-1$
            } else if (column == 1) {
                return "PAD Settings"; //$NON-NLS-1$
            }
            return "";
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Row 0 of column 0 falls through and returns null, leaving the header's label cell
            // blank.
            if (columnIndex == 0) {
                if (rowIndex > 0) {
                    Pair2<String, String> pair = pairs.get(rowIndex - 1);
                    return pair.getFirst();
                }
            } else if (columnIndex == 1) {
                if (rowIndex == 0) {
                    String bankKey;
                    if (bankId.equals("0")) { //$NON-NLS-1$
                        bankKey = PMC_BANK_0_LABEL;
                    } else if (bankId.equals("1")) { //$NON-NLS-1$
                        bankKey = PMC_BANK_1_LABEL;
                    } else {
                        bankKey = PS_BANK_2_LABEL;
                    }
                    // The header text wraps the model's key for the bank label; pinNameForRow
                    // later reads this cell back to find the bank.
                    return "<html><b> " + model.getParamKey(bankKey) + " </b> </html>"; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    Pair2<String, String> pair = pairs.get(rowIndex - 1);
                    return pair.getSecond();
                }
            }
            return null;
        }
    };
    
    /**
     * Finds the bank by testing which bank label key the header cell contains, then turns the
     * table row into a pad number: row 1 gives 0 in banks 0 and 2 and 26 in bank 1. Returns an
     * empty string when no label matches.
     */
    private String pinNameForRow(TableModel model, int row) {
        String bankName = (String) model.getValueAt(0, 1);
        String pinName = "";
        if (bankName.contains(this.model.getParamKey(PMC_BANK_0_LABEL))) {
            String name = usesExtendedPmc() ? "PMCX_MIO" : "PMC_MIO"; //$NON-NLS-1$ //$NON-NLS-2$
            pinName = name + "_" + (row - 1); //$NON-NLS-1$
        } else if (bankName.contains(this.model.getParamKey(PMC_BANK_1_LABEL))) {
            String name = usesExtendedPmc() ? "PMCX_MIO" : "PMC_MIO"; //$NON-NLS-1$ //$NON-NLS-2$
            pinName = name + "_" + (row + 25); //$NON-NLS-1$
        } else if (bankName.contains(this.model.getParamKey(PS_BANK_2_LABEL))) {
            String name = usesExtendedPmc() ? "PSX_MIO" : "PS_MIO"; //$NON-NLS-1$ //$NON-NLS-2$
            pinName = name + "_" + (row - 1); //$NON-NLS-1$
        }
        return pinName;
    }
    
    /**
     * Swaps in the pencil renderer and editor for pad label cells and leaves the header row and
     * settings column to FilterableTable2.
     */
    private class MioPinTable extends FilterableTable2 {
        
        public MioPinTable(TableModel model, Resource2 bundleName) {
            super(model, bundleName);
        }
        
        /*
         * (non-Javadoc)
         * @see ui.utils.table.FilterableTable2#getCellRenderer(int, int)
         */
        @Override
        public TableCellRenderer getCellRenderer(int row, int column) {
            // A fresh renderer is made on each call; the superclass call runs first, then the
            // pencil panel is returned in place of the default component.
            if (column == 0 && row != 0) {
                return new DefaultTableCellRenderer() {
                    
                    @Override
                    public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus,
                            int row, int column) {
                        super.getTableCellRendererComponent(table, value, selected, focus, row, column);
                        
                        return createPinRowComponent(table, value, selected, row);
                    };
                };
            }
            return super.getCellRenderer(row, column);
        }
        
        /*
         * (non-Javadoc)
         * @see ui.utils.table.FilterableTable2#getCellEditor(int, int)
         */
        @Override
        public TableCellEditor getCellEditor(final int row, int column) {
            if (column == 0 && row != 0) {
                // Each edit gets a new PadEditor holding the cell's current text.
                return new PadEditor(getValueAt(row, column).toString());
            }
            return super.getCellEditor(row, column);
        }
    }
    
    /**
     * Shows the same label-and-pencil panel while a pad cell is being edited, so the button can be
     * clicked.
     */
    private class PadEditor extends AbstractCellEditor implements TableCellEditor {
        
        private String value;
        
        public PadEditor(String value) {
            this.value = value;
        }
        
        /*
         * (non-Javadoc)
         * @see
         * javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax
         * .swing.JTable, java.lang.Object, boolean, int, int)
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return createPinRowComponent(table, value, isSelected, row);
        }
        
        /*
         * (non-Javadoc)
         * @see javax.swing.CellEditor#getCellEditorValue()
         */
        @Override
        public Object getCellEditorValue() {
            // Returns the text captured at creation. BankTableModel does not override setValueAt,
            // so AbstractTableModel's empty default discards any value written back.
            return value;
        }
    }
    
    /**
     * Builds the label-and-pencil panel shared by the renderer and the editor. The listener
     * captures the table and row, so the row number must still match the model when the button is
     * pressed.
     */
    private TextPanel createPinRowComponent(JTable table, Object value, boolean isSelected, int row) {
        RecordableLabel label = new RecordableLabel(value.toString());
        JideButton button = new JideButton(Icons.PENCIL.getIcon());
        button.setCursor(ComponentUtils.HAND_CURSOR);
        button.addActionListener(new ActionListener() {
            /*
             * (non-Javadoc)
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.
             * ActionEvent)
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                // The model is read at click time, and pinNameForRow uses its header cell to tell
                // the bank.
                TableModel model = table.getModel();
                String pinName = pinNameForRow(model, row);
                onEditRequest(pinName);
            }
        });
        TextPanel panel = new TextPanel(new BorderLayout());
        // Matches the table's selection colour so the panel blends with the row it covers.
        panel.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        panel.add(label, BorderLayout.WEST);
        panel.add(button, BorderLayout.EAST);
        
        return panel;
    }
    
}

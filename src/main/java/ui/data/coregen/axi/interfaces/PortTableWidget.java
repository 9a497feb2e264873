/*
 * Shows and edits the ports of one port type as table rows backed by the model parameters
 * NUM_<type>, NAME_<type> and MI_DESTID_PINS. reloadPorts rebuilds the shared PortEntry list from
 * those parameters and a map of BusInterface descriptions, keeping edited values by port name.
 * PortTableModel reads and writes rows directly from that list, and PortCellFactory supplies the
 * cell renderers and editors. Changes to rows go back through commitPorts as one batch, while name
 * and DestID cell edits write a single parameter at once.
 */
package ui.data.coregen.axi.interfaces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;

import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.editors.PairItem;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.table.FilterableTable2;
import ui.resources.PaResource;

public class PortTableWidget extends ManagedTablePanel {
    protected HACGCJModel paramModel;
    protected String portType;
    protected String nameFormat;
    /**
     * Cached NAME_<type> value from the last reload; updatePortNames compares against it to skip
     * writes when nothing changed.
     */
    protected String nameValue;
    /**
     * Cached MI_DESTID_PINS list. syncDestIdPins both starts from it and updates it after a write.
     */
    protected String destIdPins;
    /**
     * Keyed by the option name ("PL", "NOC"); getValueAt looks rows up here by their upper-cased
     * category.
     */
    protected HashMap<String, PairItem> connectedToOptions = new HashMap<>(); 
    ArrayList<String> destIdPinOptions = new ArrayList<>();
    ArrayList<String> nocDestIdOptions = new ArrayList<>();
    /**
     * The same list object is handed to PortTableModel, so any change here is what the table shows
     * after a data-changed event.
     */
    public ArrayList<PortEntry> ports = new ArrayList<>();
    // Index in the comma lists of each row, filled by reloadPorts.
    protected ArrayList<Integer> portIndices = new ArrayList<>();

    /**
     * Keyed "No" and "Yes". The DestID column uses these, so a row's destIdPin must be one of
     * these keys for its cell to show a value.
     */
    protected HashMap<String, PairItem> registeredOptions = new HashMap<>();
    protected DefaultTableModel tableModel;
    /**
     * Index 0 is always an empty entry, so clock names start at index 1.
     */
    public ArrayList<String> clockNames = new ArrayList<>();
    protected ResourceSpinner countSpinner;
    protected SpinnerModel spinnerModel;

    /**
     * These indices must match the column order set in createModel. SI_AXIS tables have no column
     * 4.
     */
    private final int COL_NAME = 0;
    private final int COL_CONNECTED_TO = 1;
    private final int COL_DATA_NUM_BYTES = 2;    
    private final int COL_REGISTERED = 3;
    private final int COL_DESTID_PINS = 4;

    public static class PortEntry {
        public String m_name;
        public String category;
        public String dataNumBytes;
        public String registered;
        public String portDesc;
        public String destIdPin;
        public boolean fromNameList;
        public BusInterface guiParamDesc;

        /**
         * Loads every field, category included, from the BusInterface when there is no previous
         * entry to copy.
         */
        public PortEntry(String name, boolean fromNameList, String category, String dataNumBytes, String portDesc, String destIdPin, BusInterface guiParamDesc, PortEntry copy) {
            this(name, fromNameList, category, dataNumBytes, portDesc, destIdPin, guiParamDesc, copy, true);
        }
        public PortEntry(String name, boolean fromNameList, String category, String dataNumBytes, String portDesc, String destIdPin, BusInterface guiParamDesc, PortEntry copy, boolean loadGUI) {
            m_name = name;
            this.fromNameList = fromNameList;
            this.category = category;
            this.dataNumBytes = dataNumBytes;
            this.registered = "false";
            this.portDesc = portDesc;
            this.destIdPin = destIdPin;
            this.guiParamDesc = guiParamDesc;

            // A previous entry with the same name wins over the new values, so edits survive a
            // reload. Only the name, the name-list flag and the description object come from the
            // arguments.
            if (copy != null) {
                this.category = copy.category;
                this.dataNumBytes = copy.dataNumBytes;
                this.registered = copy.registered;
                this.portDesc = copy.portDesc;
                this.destIdPin = copy.destIdPin;
            } else {
                loadGuiFields(loadGUI);

                if (!StringUtils2.isNotEmpty(this.portDesc)) { // fall back to the given description
                    this.portDesc = portDesc;
                }
                // The defaults give the table a valid connected-to option ("PL") and a valid
                // DestID option ("No") when neither the arguments nor the bus parameters supply
                // one.
                if (!StringUtils2.isNotEmpty(this.category)) {
                    this.category = "PL";
                }
                if (!StringUtils2.isNotEmpty(this.destIdPin)) {
                    this.destIdPin = "No";
                }
            }
        }

        /**
         * Each bus parameter that is absent leaves the value from the constructor in place; with a
         * null description nothing changes.
         */
        void loadGuiFields(boolean loadCategory) {
            if (guiParamDesc != null) {
                if (loadCategory) {
                    BusParameter busParam = guiParamDesc.getBusParameter("CATEGORY");
                    if(busParam != null) {
                        this.category = busParam.getValue();
                    }
                }
                BusParameter busParam = guiParamDesc.getBusParameter("TDATA_NUM_BYTES");
                if(busParam != null) {
                    this.dataNumBytes = busParam.getValue();
                }
                busParam = guiParamDesc.getBusParameter("IS_REGISTERED");
                if(busParam != null) {
                    this.registered = busParam.getValue();
                }
            }
        }
        
        public String getName() {
            return m_name;
        }

        public boolean isFromNameList() {
            return fromNameList;
        }

        public String getCategory() {
            return category;
        }
        
        public String getDataNumBytes() {
            return dataNumBytes; 
        }
    }

    public PortTableWidget(String title, HACGCJModel paramModel, String portType, String defaultNameFormat, Resource2 resource) {
        super(title, resource);
        this.paramModel = paramModel;
        this.portType = portType;
        this.nameFormat = defaultNameFormat;
        // The model must exist before init, which reads its column count.
        createModel();
        addRegisteredOption("No", "No");
        addRegisteredOption("Yes", "Yes");
        initDefaultOptions();
        init();
    }

    protected void createModel() {
        tableModel = new PortTableModel(ports);

        if (portType.equals("SI_AXIS")) { // SI_AXIS ports have no DestID pins column
            tableModel.setColumnIdentifiers(new String[] {"Name", "Connected To", "TDATA_NUM_BYTES", "Registered"});
        } else {
            tableModel.setColumnIdentifiers(new String[] {"Name", "Connected To", "TDATA_NUM_BYTES", "Registered", "Enable DestID Pins"});       
        }
    }

    @Override
    protected void init() {
        super.init();

        getAddButton().setVisible(false);
        getRemoveButton().setVisible(false);
        getMoveUpButton().setVisible(false);
        getMoveDownButton().setVisible(false);
        getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        getTable().setRowHeight(ComponentUtils.scaleFloat(22.0F));
        if (tableModel.getColumnCount() == 1) {
            getTable().setTableHeader(null);
        }       

        // The spinner starts at 1 and allows counts from 0 to 96 in steps of 1.
        spinnerModel = new SpinnerNumberModel(1,0,96,1);
        final String SPINNER_DESC = "Spinner";
        countSpinner = new ResourceSpinner(spinnerModel, PaResource.AxiMathEngineTable_SPINNER);
        getToolBar().add(countSpinner);
        ((JSpinner.DefaultEditor) countSpinner.getEditor()).getTextField().setColumns(3);

        countSpinner.addChangeListener(new ChangeListener() {  
            @Override
            public void stateChanged(ChangeEvent e) {
                String value = spinnerModel.getValue().toString();
                // reloadPorts sets the spinner to the model's own count, which fires this
                // listener; the equality check keeps that from writing the same value back.
                if (!value.equals(paramModel.getParamValue("NUM_" + portType))) {
                    paramModel.setParamValue("NUM_" + portType, value);
                }
            }  
        });
    }
    private void addConnectedToOption(String desc, String name) {
        HACGCPairStrStr pair = new HACGCPairStrStr();
        pair.setFirst(name);
        pair.setSecond(desc);            
        // The pair's first value is the key and the value stored on a row; the second is the
        // description.
        connectedToOptions.put(name, new PairItem(pair));
    }
    private void initDefaultOptions() {
        addConnectedToOption("PL", "PL");
        addConnectedToOption("NOC", "NOC");

        // These are the data byte choices for non-NOC rows; NOC rows get nocDestIdOptions.
        destIdPinOptions.add("4");
        destIdPinOptions.add("8");
        destIdPinOptions.add("16");

        nocDestIdOptions.add("16");
    }

    /**
     * NUM_<type> and NUM_CLKS must parse as integers, or parseInt throws. The map decides which
     * ports appear: any name without a BusInterface is skipped.
     */
    public void reloadPorts(Map<String, BusInterface> guiParamDescMap) {
        BusInterface guiParamDesc;
        // Entries are kept by name so the PortEntry constructor can copy their values onto the
        // rebuilt rows.
        Map<String, PortEntry> prevPortsMap = new HashMap<>();
        for (PortEntry mi : ports) {
            prevPortsMap.put(mi.m_name, mi);
        }

        ports.clear();
        portIndices.clear();
        int count = Integer.parseInt(paramModel.getParamValue("NUM_" + portType));
        spinnerModel.setValue(count);
        nameValue = paramModel.getParamValue("NAME_" + portType);
        // split drops trailing empty strings, so "a,,c,," gives three names; the missing positions
        // fall back to default names.
        String[] names = nameValue.split(",");
        destIdPins = paramModel.getParamValue( "MI_DESTID_PINS");
        String[] destIdPinsArray = destIdPins.split(",");

        for (int i = 0; i < count; ++i) {
            boolean isUserName = names.length > i && !names[i].isEmpty();
            String defaultName = String.format(nameFormat, i);
            // Example with nameFormat "P%d", NAME_ "a,,c" and a count of 4: the rows are named a,
            // P1, c and P3, and only a and c count as user names.
            String portName = isUserName ? names[i] : defaultName;
            guiParamDesc = guiParamDescMap.get(portName);
            if (guiParamDesc == null) {
                continue;
            }

            String category = "";            
            BusParameter busParam = guiParamDesc.getBusParameter("CATEGORY");
            String dataNumBytes = "";                
            busParam = guiParamDesc.getBusParameter("TDATA_NUM_BYTES");
            if(busParam != null) {
                dataNumBytes = busParam.getValue();
            }

            // A port with no listed DestID value gets "", and the PortEntry constructor turns that
            // into "No" for a new entry.
            String destIdPin = destIdPinsArray.length > i ? destIdPinsArray[i] : ""; 
            ports.add(new PortEntry(portName, isUserName, category, dataNumBytes, "", destIdPin, guiParamDesc, prevPortsMap.get(portName)));
            // Records the list position of each kept row, so syncDestIdPins can write back to the
            // right slot after skipped ports.
            portIndices.add(i);
        }
        clockNames.clear();
        clockNames.add("");

        int nClocks = Integer.parseInt(paramModel.getParamValue("NUM_CLKS"));
        // An empty CLK_NAMES splits to one empty string, which falls back to the default name.
        // Example: NUM_CLKS 2 and CLK_NAMES "clk_a" give ["", "clk_a", "aclk1"].
        String[] clockNamesExists = paramModel.getParamValue("CLK_NAMES").split(",");

        for (int i = 0; i < nClocks; i++) {
            boolean isUserDefClock = (clockNamesExists.length > i && !clockNamesExists[i].isEmpty());
            String clockName = isUserDefClock ? clockNamesExists[i] : String.format("aclk%d", i);
            clockNames.add(clockName);
        }
        tableModel.fireTableDataChanged();
    }
    /**
     * Joins the DestID values up to the last non-empty one, so trailing empties are dropped:
     * ["4","","8",""] gives "4,,8". With a null map the value is written to the model at once;
     * otherwise it is queued in the map. A cell edit (null map) writes each row at its port
     * index, keeping the values of skipped ports; a commit of the rows writes them in row order,
     * as it does NUM_ and NAME_.
     */
    protected void syncDestIdPins(Map<String, String> paramValues) {
        ArrayList<String> pins = new ArrayList<>();
        if (paramValues == null) {
            // A cell edit starts from the current list, so slots of ports that were skipped in the
            // table keep their values.
            pins.addAll(Arrays.asList(destIdPins.split(",")));
        }
        for (int j = 0; j < ports.size(); ++j) {
            // Rows beyond portIndices, such as ones added since the last reload, use their row
            // number as the slot.
            int idx = (paramValues == null && j < portIndices.size()) ? portIndices.get(j) : j;
            // The list is padded with empties so that writing to a slot past its end does not
            // throw.
            while (pins.size() <= idx) {
                pins.add("");
            }
            pins.set(idx, ports.get(j).destIdPin);
        }
        int maxIdx = pins.size() - 1;
        while (maxIdx >= 0 && pins.get(maxIdx).isEmpty()) {
            --maxIdx;
        }
        String temp = String.join(",", pins.subList(0, maxIdx + 1));
        // Nothing is written when the joined list is unchanged. The cache is updated in both
        // branches, so the next comparison sees the new value.
        if (!temp.equals(destIdPins)) {
            if (paramValues == null) {
                destIdPins = temp;
                paramModel.setParamValue( "MI_DESTID_PINS", temp);
            } else {
                destIdPins = temp;
                paramValues.put("MI_DESTID_PINS", destIdPins);
            }
        }
    }
    private void addRegisteredOption(String desc, String name) {
        HACGCPairStrStr pair = new HACGCPairStrStr();
        pair.setFirst(name);
        pair.setSecond(desc);
        registeredOptions.put(name, new PairItem(pair));
    }
    /**
     * Returns the first clock's user name, or "aclk0" when that name is empty, or "" when NUM_CLKS
     * is 0.
     */
    protected String defaultClockName() {
        String clockName = "";
        int nClocks = Integer.parseInt(paramModel.getParamValue("NUM_CLKS"));
        String[] clockNamesExists = paramModel.getParamValue("CLK_NAMES").split(",");
        if (nClocks > 0) {
            boolean isUserDefClock = (clockNamesExists.length > 0 && !clockNamesExists[0].isEmpty());
            clockName = isUserDefClock ? clockNamesExists[0] : String.format("aclk%d", 0);
        }
        return clockName;
    }
    @Override
    protected FilterableTable2 createTable() {
        // The table receives this widget as owner so its editors can reach the option lists and
        // ports.
        return new PortCellFactory(this, tableModel, getResource());
    }
    @Override
    protected void onRemove2() {
        if (ports.size() == 0) {
            return;
        }
        int[] selectedRows = getTable().getSelectedRows();
        if (selectedRows.length == 0) {
            ports.remove(ports.size() - 1);
        } else {
            // Selected rows are removed from the highest index down, so removing one does not
            // shift the indices still to be removed.
            for (int i = selectedRows.length - 1; i >= 0; --i) {
                ports.remove(selectedRows[i]);
            }                
        }
        commitPorts();
    }     
    @Override
    protected void onAdd() {
        int selectedRow = getTable().getSelectedRow();
        // With no selection only the count goes up by one in the model; the list itself is not
        // changed here.
        if (selectedRow == -1) {
            String temp = Integer.toString(ports.size() + 1);
            paramModel.setParamValue("NUM_" + portType, temp);
        } else {
            // The new entry is not from the name list, so commitPorts renames it from "new" to the
            // default name for its position.
            ports.add(selectedRow, new PortEntry("new", false, "pl", "32", defaultClockName(), "", null, null));
            commitPorts();
        }
    }
    @Override
    protected void updateButtonStates() {
        super.updateButtonStates();
    }
    protected void swapPorts(int rowCurr, int rowNext) {
        // The list is swapped first so commitPorts writes names in the new order. If commitPorts
        // returns false the swap is undone and rowNext is selected.
        Collections.swap(ports, rowCurr, rowNext);
        if (!commitPorts()) {
            Collections.swap(ports, rowCurr, rowNext);
            getTable().selectRow(rowNext);
        }
    }
    @Override
    protected void onAdd2() {
        int selectedRow = getTable().getSelectedRow();
        // Swaps the selected row with the one above it; onEdit2 swaps it with the one below.
        swapPorts(selectedRow, selectedRow - 1);
    }            
    @Override
    protected void onEdit2() {
        int selectedRow = getTable().getSelectedRow();
        swapPorts(selectedRow, selectedRow + 1);
    }            
    @Override
    protected boolean hasAddAction() {
        return true;
    }
    /**
     * The count, names and DestID pins go to the model in one setParamValues call.
     */
    private boolean commitPorts() {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("NUM_" + portType, Integer.toString(ports.size()));
        updatePortNames(paramValues);
        // SI_AXIS tables have no DestID column, so its pins are not synced.
        if (!portType.equals("SI_AXIS")) {
            syncDestIdPins(paramValues);
        }
        if (paramValues.isEmpty()) {
            return false;
        }
        saveParams(paramValues);
        return true;
    }
    private void saveParams(Map<String, String> paramValues) {
        if (paramValues.size() == 0) {
            return;
        }

        HACGCVectorPairStrStr pairs = new HACGCVectorPairStrStr();
        // Pairs are pushed in HashMap iteration order, which Java does not specify.
        for (String key : paramValues.keySet()) {
            HACGCPairStrStr pair = new HACGCPairStrStr();
            pair.setFirst(key);
            pair.setSecond( paramValues.get(key));
            pairs.push_back( pair );
        }
        paramModel.setParamValues(pairs, true);
    }
    protected void onPortsChanged() {
    }

    protected void updatePortNames(Map<String, String> paramValues) {
        int maxIdx = -1;
        // Rows that are not from the name list take the default name of their current position, so
        // moving or removing rows renumbers them.
        for (int i = 0; i < ports.size(); ++i) {
            PortEntry entry = ports.get(i);
            if (entry.isFromNameList()) {
                maxIdx = i;
            } else {
                // regenerate the default name for the current position
                entry.m_name = String.format(nameFormat, i);
            }
        }
        StringBuilder sb = new StringBuilder();
        // The list stops at the last user-named row; later default names are left out. Example
        // with nameFormat "P%d" and rows a (user), x, b (user), y: x and y become P1 and P3, and
        // the list is "a,P1,b".
        for (int i = 0; i <= maxIdx; ++i) {
            if (i != 0) {
                sb.append(',');
            }
            sb.append(ports.get(i).getName());
        }
        String temp = sb.toString();
        String nameKey = "NAME_" + portType;
        if (!temp.equals(nameValue)) {
            // A null map means a single cell edit, which writes at once; otherwise the value joins
            // the batch from commitPorts.
            if (paramValues == null) {
                paramModel.setParamValue(nameKey, temp);
            } else {
                paramValues.put(nameKey, temp);
            }                
        }
    }

    private class PortTableModel extends DefaultTableModel {
        private ArrayList<PortEntry> ports;

        public PortTableModel(ArrayList<PortEntry> ports) {
            this.ports = ports;
        }
        @Override
        public boolean isCellEditable(int row, int column) {
            // The registered flag applies only to rows connected to PL, so other rows cannot edit
            // it. The name column is never editable.
            if (column == COL_REGISTERED && !"PL".equals(getValueAt(row, COL_CONNECTED_TO).toString()))
            {
                return false;
            }
            return column > 0;
        }

        @Override
        public int getRowCount() {
            return this.ports != null ? this.ports.size() : 0; 
        }

        @Override
        public Object getValueAt(int row, int column) {
            PortEntry port = this.ports.get(row);
            switch (column) {
                case COL_NAME: {
                    return port.getName();
                }
                case COL_CONNECTED_TO: { 
                    // The category is upper-cased before the lookup, so a lower-case "pl" row
                    // still finds the "PL" option; a category with no option gives null.
                    return connectedToOptions.get(port.getCategory().toUpperCase());
                }
                case COL_DATA_NUM_BYTES: { 
                    return port.dataNumBytes;
                }
                case COL_REGISTERED: { 
                    // Non-PL rows show an empty registered cell, in line with isCellEditable.
                    return "PL".equals(getValueAt(row, COL_CONNECTED_TO).toString()) ? port.registered : "";
                }    
                case COL_DESTID_PINS: { 
                    return registeredOptions.get(port.destIdPin);
                }                
                default: {
                    return super.getValueAt(row, column);
                }
            } 
        }
        @Override
        public void setValueAt(Object aValue, int row, int column) {
            PortEntry entry = this.ports.get(row);
            switch (column) {
                case COL_NAME: {
                    String temp = (String)aValue;
                    // An empty name is ignored, so a row can never lose its name by clearing the
                    // cell.
                    if (temp.isEmpty()) { // keep the current name
                        temp = entry.getName();
                    }
                    if (!temp.equals(entry.m_name)) {
                        entry.m_name = temp;
                        updatePortNames(null);
                    }
                    break;
                }
                case COL_CONNECTED_TO: {
                    if (aValue instanceof PairItem) {
                        // The stored category is the option key, taken from the pair's first
                        // value, not its description.
                        String connected = ((PairItem)aValue).getPair().getFirst();
                        if (!connected.equals(entry.getCategory())) {
                            entry.category = connected;
                            // The change stays on the entry; onPortsChanged is an empty hook in
                            // this class.
                            onPortsChanged(); 
                        }
                    }
                    break;
                }
                case COL_DATA_NUM_BYTES: {
                    // Byte count and registered edits are kept only on the entry; this class
                    // writes no model parameter for them.
                    entry.dataNumBytes = (String) aValue; 
                    break;
                }
                case COL_REGISTERED: {
                    entry.registered = (String) aValue; 
                    break;
                }
                case COL_DESTID_PINS: {
                    if (aValue instanceof PairItem) {
                        String destid = ((PairItem)aValue).getPair().getFirst();
                        if (!destid.equals(entry.destIdPin)) {
                            entry.destIdPin = destid;
                            // Only a real change to the DestID value triggers a write of the whole
                            // MI_DESTID_PINS list.
                            syncDestIdPins(null);
                        }
                    }
                    break;
                }
            }
        }
    }
    public void setBusIfParam(String portName, String paramName, String paramValue)
    {
        // Example: port "S00" and parameter "TDATA_NUM_BYTES" give the action key
        // "BUSIFPARAM_VALUE.S00.TDATA_NUM_BYTES".
        paramModel.getCustomizer().getComponent().addDynamicParamActiononGui("BUSIFPARAM_VALUE."+portName+"."+paramName, paramValue);
    }
}

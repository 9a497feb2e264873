/*
 * Shows one table row per AXIS port of a single direction and keeps the rows in step with the
 * customizer's parameters. reloadPorts rebuilds the shared ports list from the NUM_, NAME_, CAT_
 * and MI_DESTID_PINS parameters and from the bus interfaces found by name. It also records each
 * row's original port number in portIndices. The inner row model reads and edits those same
 * PortEntry objects in place. Category edits go back to CAT_ through onPortsChanged, which uses
 * portIndices to put each row's value in its port's slot.
 */
package ui.data.coregen.axis.tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.axi.interfaces.PortTableWidget;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;

public class AxisInterfaceTable extends PortTableWidget
{
  private final int COL_NAME = 0;
  private final int COL_CONNECTED_TO = 1;
  private final int COL_TDATA_NUM_BYTES = 2;
  private final int COL_CLOCK = 3;
  private final int COL_DEST_ID_PINS = 4;

  public AxisInterfaceTable(String name, HACGCJModel hacModel, String portType, String portNameFormat,
      Resource2 tableResource)
  {
    super(name, hacModel, portType, portNameFormat, tableResource);
  }

  @Override
  protected void createModel()
  {
    // The model wraps the shared ports list itself rather than a copy, so rows that reloadPorts
    // adds or removes appear after fireTableDataChanged.
    tableModel = new AxisRowModel(ports);
    // Input ports get four columns. Every other port type adds a fifth column for the
    // destination-ID pin choice, which getValueAt serves at column 4.
    if (portType.equals("SI_AXIS"))
    {
      tableModel.setColumnIdentifiers(new String[] { "Name", "Connected To", "TDATA_NUM_BYTES", "Clock" });
    }
    else
    {
      tableModel.setColumnIdentifiers(new String[] { "Name", "Connected To", "TDATA_NUM_BYTES", "Clock", "Enable DestID Pins" });
    }
  }
  /**
   * Table model backed by PortEntry objects instead of DefaultTableModel's own data vector, so
   * reads and edits go straight to the entries.
   */
  private class AxisRowModel extends DefaultTableModel
  {
    private ArrayList<PortTableWidget.PortEntry> rows;

    public AxisRowModel(ArrayList<PortTableWidget.PortEntry> rows)
    {
      this.rows = rows;
    }

    @Override
    public boolean isCellEditable(int row, int column)
    {
      // Only column 0, the port name, is read-only.
      return column > 0;
    }

    @Override
    public int getRowCount()
    {
      // Reports no rows when no list was given.
      return rows != null ? rows.size() : 0;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
      PortTableWidget.PortEntry pe = this.rows.get(row);

      if (col == 0)
      {
        return pe.getName();
      }
      if (col == 1)
      {
        // The combo cell shows the option stored under the upper-cased category, so category "x"
        // is looked up as "X" in connectedToOptions.
        return connectedToOptions.get(pe.getCategory().toUpperCase());
      }

      if (col == 2)
      {
        return pe.dataNumBytes;
      }

      if (col == 3)
      {
        return pe.portDesc;
      }

      if (col == 4)
      {
        return registeredOptions.get(pe.destIdPin);
      }

      // Columns past 4 fall back to DefaultTableModel's own storage.
      return super.getValueAt(row, col);
    }

    @Override
    public void setValueAt(Object data, int row, int col)
    {
      PortTableWidget.PortEntry pe = this.rows.get(row);

      switch (col)
      {
        case 1:
          // Only a PairItem selection is accepted. Its first element is the category, and CAT_ is
          // rewritten only when the category actually changes.
          if ((data instanceof PairItem))
          {
            String category = ((PairItem)data).getPair().getFirst();
            if (!category.equals(pe.getCategory()))
            {
              pe.category = category;
              onPortsChanged();
            }
          }
          break;
        case 0:
          String name = (String)data;
          // An empty name is replaced by the entry's current getName(), so clearing the cell does
          // not blank the port. Port names are refreshed only on a real change.
          if (name.isEmpty())
          {
            name = pe.getName();
          }
          if (!name.equals(pe.m_name))
          {
            pe.m_name = name;
            updatePortNames(null);
          }
          break;
        case 2:
          // Width and clock edits are stored as typed and notify nothing; the widget's
          // syncBusIfParams reads dataNumBytes and portDesc later.
          pe.dataNumBytes = ((String)data);
          break;
        case 3:
          pe.portDesc = ((String)data);
          break;
        case 4:
          if ((data instanceof PairItem))
          {
            // Same pattern as the category column: the PairItem's first element is the pin
            // setting, and syncDestIdPins runs only when it changes.
            String destIdPin = ((PairItem)data).getPair().getFirst();
            if (!destIdPin.equals(pe.destIdPin))
            {
              pe.destIdPin = destIdPin;
              syncDestIdPins(null);
            }
          }
          break;
      }
    }
  }

  @Override
  public void reloadPorts(Map<String, BusInterface> busifByName)
  {
    // Old entries keyed by port name, so a rebuilt entry with the same name is given its previous
    // entry in the constructor.
    Map savedPortAttrs = new HashMap();
    for (PortTableWidget.PortEntry portEntry : this.ports)
    {
      savedPortAttrs.put(portEntry.m_name, portEntry);
    }
    this.ports.clear();
    this.portIndices.clear();

    // NUM_<type> must be an integer string; otherwise Integer.parseInt throws
    // NumberFormatException.
    int numPorts = Integer.parseInt(this.paramModel.getParamValue("NUM_" + this.portType));
    this.spinnerModel.setValue(Integer.valueOf(numPorts));
    this.nameValue = this.paramModel.getParamValue("NAME_" + this.portType);
    // String.split drops trailing empty fields, so these arrays can be shorter than numPorts.
    // Every index below is length-checked, and missing values become defaults.
    String[] portNames = this.nameValue.split(",");

    this.destIdPins = this.paramModel.getParamValue("MI_DESTID_PINS");
    String[] destIdPinsArray = this.destIdPins.split(",");

    String categoryValue = this.paramModel.getParamValue("CAT_" + this.portType);
    String[] portCategories = categoryValue.split(",");

    for (int i = 0; i < numPorts; i++)
    {
      boolean hasCustomName = (portNames.length > i) && (!portNames[i].isEmpty());

      // Default name comes from the format: "S%02d_AXIS" with i = 3 gives "S03_AXIS". A non-empty
      // NAME_ entry overrides it.
      String componentPortName = String.format(this.nameFormat, new Object[] { Integer.valueOf(i) });

      String displayName = hasCustomName ? portNames[i] : componentPortName;

      BusInterface busIf = busifByName.get(displayName);
      // A port with no matching bus interface gets no row, so row numbers and port numbers can
      // differ; portIndices keeps the mapping.
      if (busIf == null) {
        continue;
      }

      String category = "";
      if (portCategories.length > i) {
        category = portCategories[i];
      }
      String associatedClock = busIf.getAssociatedClockInterface().getName();
      // Strips everything up to the first '.', so "core.aclk0" gives "aclk0". With no '.', indexOf
      // returns -1 and the whole name is kept. An invalid result falls back to defaultClockName().
      String defaultClock = associatedClock.substring(associatedClock.indexOf('.') + 1);
      if (!StringUtils2.isValidName(defaultClock)) {
        defaultClock = defaultClockName();
      }
      String defaultWidth = "";
      BusParameter busParamTdataNumBytes = busIf.getBusParameter("TDATA_NUM_BYTES");
      if (busParamTdataNumBytes != null) {
        defaultWidth = busParamTdataNumBytes.getValue();
      }

      String destIdPin = destIdPinsArray.length > i ? destIdPinsArray[i] : "";

      PortTableWidget.PortEntry entry = new PortTableWidget.PortEntry(displayName, hasCustomName, category, defaultWidth, defaultClock,
          destIdPin, busIf, (PortTableWidget.PortEntry)savedPortAttrs.get(displayName), false);

      this.ports.add(entry);
      this.portIndices.add(Integer.valueOf(i));
    }

    this.clockNames.clear();
    // The leading empty entry is the no-clock choice. Clocks without a CLK_NAMES entry are named
    // aclk0, aclk1 and so on.
    this.clockNames.add("");
    int numClocks = Integer.parseInt(this.paramModel.getParamValue("NUM_CLKS"));
    String clkNames = this.paramModel.getParamValue("CLK_NAMES");
    String[] clkNamesArray = clkNames.split(",");
    for (int i = 0; i < numClocks; i++)
    {
      boolean hasCustomName = (clkNamesArray.length > i) && (!clkNamesArray[i].isEmpty());
      String defPortName = hasCustomName ? clkNamesArray[i] : String.format("aclk%d", new Object[] { Integer.valueOf(i) });

      this.clockNames.add(defPortName);
    }
    this.tableModel.fireTableDataChanged();
  }

  @Override
  protected void onPortsChanged()
  {
    // Writes CAT_ at each row's port index. Empty categories keep their slot: "" and "x" give ",x".
    ArrayList<String> categoryList = new ArrayList(Arrays.asList(this.paramModel.getParamValue("CAT_" + this.portType).split(",")));
    for (int j = 0; j < this.ports.size(); j++)
    {
      // Row j maps to its original port number, or to j when portIndices is too short. Example:
      // indices [0, 2], existing CAT_ "a" and row categories "p" and "q" pad the list and give
      // "p,,q".
      int idx = (this.portIndices != null && j < this.portIndices.size()) ? this.portIndices.get(j).intValue() : j;
      while (categoryList.size() <= idx) {
        categoryList.add("");
      }
      categoryList.set(idx, this.ports.get(j).category);
    }
    String categoryValue = String.join(",", categoryList);

    this.paramModel.setParamValue("CAT_" + this.portType, categoryValue);
  }
}

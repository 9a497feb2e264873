/*
 * Builds the AXIS interface editor: an input table placed in this widget and an output table added
 * later to the customizer's Output page. Both tables are fed from the same name-to-bus-interface
 * map. update refreshes that map, reloads the tables and takes a snapshot of the current
 * clock-to-interface associations. When the interfaces view becomes visible, syncBusIfParams
 * writes categories, changed data widths and changed clock associations back to the customizer,
 * comparing clocks against that snapshot. Until the deferred output table exists, outputTable is
 * null, and update and syncBusIfParams skip it.
 */
package ui.data.coregen.axis.tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import ui.PlanAhead;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BomComponentIterator;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.editors.CustomizerPanel;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.axi.interfaces.PortTableWidget;
import ui.dlg.busycursor.ComponentLookup;
import ui.resources.PaResource;
import ui.utils.swing.components.TextPanel;

public class AxisInterfacesWidget extends CustomWidgetBase implements ParamListener
{
  private AxisInterfaceTable inputTable;
  private AxisInterfaceTable outputTable;
  /**
   * Bus interfaces of the current BOM by name, rebuilt on each update and passed to both tables.
   */
  private Map<String, BusInterface> componentsByName;
  /**
   * Maps each short clock name to the interface names its ASSOCIATED_BUSIF held at the last
   * update. This is the baseline that decides which clocks syncBusIfParams rewrites.
   */
  private HashMap<String, Set<String>> associatedBusIfs;

  public AxisInterfacesWidget(HACGCJModel model, HACGCGuiCustomWidget desc)
  {
    super(model, desc);

    this.componentsByName = new HashMap();
    this.associatedBusIfs = new HashMap();

    // The listener is registered first, then the input table is created, which runs update. The
    // output table is only scheduled here.
    registerTabListener();
    createInputTable();
    addOutputTableToTab();
  }

  private void addOutputTableToTab()
  {
    JPanel topPanel = this.model.getTopPanel();
    // Runs later on the Swing event thread using the topPanel read now. Nothing is added unless
    // topPanel is an IpTopPanel with an "Output" page.
    SwingUtilities.invokeLater(new Runnable()
    {
      @Override
      public void run()
      {
        if ((topPanel == null) || (!(topPanel instanceof IpTopPanel)))
        {
          return;
        }
        IpTopPanel ipTopPanel = (IpTopPanel)topPanel;
        CustomizerPanel outPanel = ipTopPanel.findPage("Output");
        if (outPanel != null)
        {
          // createOutputTable also runs update, so both tables are reloaded once the output table
          // exists.
          TextPanel outputTablesPanel = AxisInterfacesWidget.this.createOutputTable();
          JScrollPane scrollPane = new JScrollPane(outputTablesPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
          scrollPane.setBorder(null);

          outPanel.add(scrollPane, "Center");
        }
      }
    });
  }

  private void createInputTable()
  {
    // A single column set to fill and grow, so the table takes the widget's full width.
    setLayout(new MigLayout("wrap 1", "[fill, grow]"));

    String nameFormat = "S%02d_AXIS";
    String portType = "SI_AXIS";
    String tableHeader = "Inputs Slave Interfaces Table";
    this.inputTable = new AxisInterfaceTable("Inputs (Slave Interfaces)", this.model, portType, nameFormat,
        PaResource.AIEngineWidget_INPUTS_SLAVE_INTERFACES_TABLE);

    add(this.inputTable);

    // outputTable is still null at this point, so only the input table is loaded.
    update(this.model);
  }

  private TextPanel createOutputTable()
  {
    TextPanel panel = new TextPanel();
    panel.setLayout(new MigLayout("wrap 1", "[fill, grow]"));
    String nameFormat = "M%02d_AXIS";
    String portType = "MI_AXIS";
    String tableHeader = "Outputs Slave Interfaces Table";
    this.outputTable = new AxisInterfaceTable("Outputs (Master Interfaces)", this.model, portType, nameFormat,
        PaResource.AIEngineWidget_OUTPUTS_SLAVE_INTERFACES_TABLE);

    panel.add(this.outputTable);

    update(this.model);
    return panel;
  }

  @Override
  public void update(HACGCJModel hacModel)
  {
    this.componentsByName.clear();
    for (BusInterface busIf : hacModel.getCustomizer().getXciBom().getBusInterfaces())
    {
      this.componentsByName.put(busIf.getName(), busIf);
    }
    // inputTable must already exist when update runs; only outputTable is null-checked.
    this.inputTable.reloadPorts(this.componentsByName);
    if (this.outputTable != null)
    {
      this.outputTable.reloadPorts(this.componentsByName);
    }
    // The snapshot is taken after the reload, and syncBusIfParams compares against it.
    collectAssociatedBusIfs();
  }

  private void registerTabListener()
  {
    IpTopPanel ipTopPanel = getBgPanel();
    if (ipTopPanel == null)
    {
      // Without a background panel no listener is registered, so syncBusIfParams is never
      // triggered from here.
      return;
    }
    ipTopPanel.addVisibilityListener(new IpTopPanel.VisibilityListener()
    {
      @Override
      public void onChanged(boolean interfaces, boolean ipTopPanel)
      {
        // Acts only when the first flag is true; the second flag is ignored.
        if (!interfaces)
        {
          return;
        }
        AxisInterfacesWidget.this.syncBusIfParams();
      }
    });
  }

  private void syncBusIfParams()
  {
    // Maps each clock name, taken from a row's clock column, to the names of the ports that use
    // it, across both tables.
    HashMap<String, Set<String>> clockNameToBusIfs = new HashMap();

    ArrayList<String> categoryList = new ArrayList();
    for (PortTableWidget.PortEntry entry : this.inputTable.ports)
    {
      String desc = entry.portDesc;
      if ((desc != null) && (!desc.isEmpty()))
      {
        if (!clockNameToBusIfs.containsKey(desc))
        {
          clockNameToBusIfs.put(desc, new HashSet());
        }
        Set<String> busifs = (Set)clockNameToBusIfs.get(desc);
        busifs.add(entry.getName());
      }
      // Categories are collected in row order, one per row, and written as a whole to CAT_SI_AXIS.
      categoryList.add(entry.category);
      // A width is pushed only for rows tied to a GUI descriptor whose TDATA_NUM_BYTES value
      // differs from the edited one.
      if ((entry.guiParamDesc != null) &&
          (!entry.dataNumBytes.equals(entry.guiParamDesc.getBusParameter("TDATA_NUM_BYTES").getValue())))
      {
        this.inputTable.setBusIfParam(entry.getName(), "TDATA_NUM_BYTES", entry.dataNumBytes);
      }
    }
    String categoryValue = String.join(",", categoryList);
    this.model.setParamValue("CAT_SI_AXIS", categoryValue);

    // Without the output table its ports are unknown, so the clock associations, which list them
    // too, are left as they are.
    if (this.outputTable == null) {
      return;
    }
    categoryList.clear();
    for (PortTableWidget.PortEntry entry : this.outputTable.ports)
    {
      String desc = entry.portDesc;
      if ((desc != null) && (!desc.isEmpty()))
      {
        if (!clockNameToBusIfs.containsKey(desc))
        {
          clockNameToBusIfs.put(desc, new HashSet());
        }
        Set<String> busifs = (Set)clockNameToBusIfs.get(desc);
        busifs.add(entry.getName());
      }
      categoryList.add(entry.category);
      if ((entry.guiParamDesc != null) &&
          (!entry.dataNumBytes.equals(entry.guiParamDesc.getBusParameter("TDATA_NUM_BYTES").getValue())))
      {
        this.outputTable.setBusIfParam(entry.getName(), "TDATA_NUM_BYTES", entry.dataNumBytes);
      }
    }
    categoryValue = String.join(",", categoryList);
    this.model.setParamValue("CAT_MI_AXIS", categoryValue);
    // Only clocks in the input table's clock list are checked, and the empty no-clock entry is
    // skipped.
    for (String clockName : this.inputTable.clockNames)
    {
      if (clockName.isEmpty()) {
        continue;
      }
      String currentValue = "";
      if (clockNameToBusIfs.containsKey(clockName))
      {
        Set<String> busifs = (Set)clockNameToBusIfs.get(clockName);
        // Ports sharing a clock are joined with ':', as with S00_AXIS and M00_AXIS on aclk0. A
        // clock that no row uses gets an empty value if it had associations before.
        currentValue = String.join(":", busifs);
      }
      String previousValue = "";
      if (this.associatedBusIfs.containsKey(clockName))
      {
        Set<String> busifs = (Set)this.associatedBusIfs.get(clockName);
        previousValue = String.join(":", busifs);
      }
      // The parameter is written only when the joined names differ from the snapshot, ignoring
      // case.
      if (!previousValue.equalsIgnoreCase(currentValue)) {
        setBusIfParamValue(clockName, "ASSOCIATED_BUSIF", currentValue);
      }
    }
  }

  public void setBusIfParamValue(String busIfName, String paramName, String value)
  {
    String paramKey = "BUSIFPARAM_VALUE." + busIfName + "." + paramName;
    getHacModel().getCustomizer().getComponent().addDynamicParamActiononGui(paramKey, value);
  }

  private void collectAssociatedBusIfs()
  {
    AxiInterfaceVector axiInterfaces = new AxiInterfaceVector();
    for (BusInterface busIf : getHacModel().getCustomizer().getXciBom().getBusInterfaces())
    {
      Boolean isClock = Boolean.valueOf(false);

      // Only interfaces whose bus-type VLNV key is found in the current design are tested. Of
      // those, clock, reset and clock-enable types are kept.
      if (ComponentLookup.find(PlanAhead.getInstance().getCurrentDesign(), busIf.getBusTypeVlnv().getKey()) != null)
      {
        isClock = Boolean.valueOf((busIf.getBusTypeName().equals("clock")) ||
            (busIf.getBusTypeName().equals("reset")) ||
            (busIf.getBusTypeName().equals("clockenable")));
      }
      if (isClock.booleanValue()) {
        axiInterfaces.add(busIf);
      }
    }
    this.associatedBusIfs.clear();
    BomComponentIterator iter = axiInterfaces.iterator();
    while (iter.hasNext())
    {
      BusInterface busIf = iter.next();

      BusParameter param = busIf.getBusParameter("ASSOCIATED_BUSIF");
      if (param == null) {
        continue;
      }
      // The short name is the text after the first '.', so "core.aclk0" gives "aclk0"; with no
      // '.', it is the whole name. noc_clk is left out.
      String filterString = ".";
      int filterIndex = 0;
      int findIndex = busIf.getName().indexOf(filterString.charAt(0), filterIndex);
      String shortName = busIf.getName().substring(findIndex + 1);
      if (shortName.equals("noc_clk")) {
        continue;
      }
      // ASSOCIATED_BUSIF holds ':'-separated names, so "S00_AXIS:M00_AXIS" becomes {S00_AXIS,
      // M00_AXIS}. A later interface with the same short name replaces the earlier set.
      String[] busIfs = param.getValue().split(":");
      this.associatedBusIfs.put(shortName, new HashSet());
      for (String subBusIf : busIfs)
      {
        ((HashSet)this.associatedBusIfs.get(shortName)).add(subBusIf);
      }
    }
  }
}

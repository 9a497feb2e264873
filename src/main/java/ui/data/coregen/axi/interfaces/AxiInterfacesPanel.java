/*
 * Shows the AXI stream input ports in a table on this panel, and the output ports in a second
 * table placed on the "Output" page of the enclosing top panel. Both tables are reloaded from the
 * customizer's bus interfaces, keyed by name, whenever update runs. The output table is built
 * later on the Swing event thread, so it can be null until then, and code that touches it checks
 * first. When the top panel becomes visible, each row's category, data width and registered flag
 * is compared with its bus interface parameters and rewritten where they differ.
 */
package ui.data.coregen.axi.interfaces;

import java.awt.BorderLayout;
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
import ui.dlg.busycursor.ComponentLookup;
import ui.resources.PaResource;
import ui.utils.swing.components.TextPanel;

public class AxiInterfacesPanel extends CustomWidgetBase implements ParamListener {

	/**
	 * Created in setupInputTable before the first update, which reads it without a null check.
	 */
	private PortTableWidget inputTable;
	/**
	 * Stays null until the deferred task in addOutputsTab runs and finds an "Output" page; update
	 * and checkTableValues both skip it while it is null.
	 */
	private PortTableWidget outputTable;
	
	/**
	 * Cleared and refilled on each update, so interfaces gone from the bill of materials drop out;
	 * a later interface with a duplicate name replaces the earlier one.
	 */
	private Map<String,BusInterface> componentsByName = new HashMap<String,BusInterface>();
	/**
	 * Filled only by buildClockResetAssociations: maps a clock or reset interface name, stripped
	 * of its prefix, to the set of interface names associated with it.
	 */
	private HashMap<String,Set<String>> busIfPorts = new HashMap<String,Set<String>>();
	
	/**
	 * The visibility listener is added before the tables exist, but it only acts on a visibility
	 * change; setupInputTable must run before anything calls update, since update dereferences
	 * inputTable.
	 */
	public AxiInterfacesPanel(HACGCJModel model, HACGCGuiCustomWidget widgetRef) {
		super(model, widgetRef);

		registerBusListener();
		
		setupInputTable();
		
		addOutputsTab();
	}
	
	private void addOutputsTab() {

		final JPanel topPanel = model.getTopPanel();
		// Deferred with invokeLater, so the output table and its update happen after the
		// constructor returns; if the top panel is not an IpTopPanel or has no "Output" page, no
		// output table is ever created.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Puts the output table on the "Output" page of the top panel
				if (topPanel != null && topPanel instanceof IpTopPanel) {
					CustomizerPanel b1 = ((IpTopPanel)topPanel).findPage("Output");
					if (b1 != null) {
						TextPanel panel = createOutputPanel();
						
						JScrollPane pane = new JScrollPane(panel, 
								JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
						pane.setBorder(null);
						
						// Add to the Outputs page...
						b1.add(pane, BorderLayout.CENTER);
					}
				}
			}
		});
		
	}
	
	private void setupInputTable() {

		// Single-column layout in which each added component fills the width and sits on its own
		// row.
		setLayout(new MigLayout("wrap 1","[fill, grow]"));
		
		// A String.format pattern; index 3 would give "S03_AXIS".
		final String nameFormat = "S%02d_AXIS";
		final String busIfName = "SI_AXIS";
		final String tableTitle = "Inputs Slave Interfaces Table";
		
		inputTable = new PortTableWidget("Inputs (Slave Interfaces)", model, busIfName, nameFormat, 
				PaResource.AxiMathEngineWidget_INPUTS_SLAVE_INTERFACES_TABLE);
		add(inputTable);
		
		// Runs after inputTable is assigned, so update can reload it; outputTable is still null at
		// this point.
		update(model);
	}
	private TextPanel createOutputPanel() {
		
		TextPanel panel = new TextPanel();
		panel.setLayout(new MigLayout("wrap 1","[fill, grow]"));

		final String nameFormat = "M%02d_AXIS";
		final String busIfName = "MI_AXIS";
		final String tableTitle = "Outputs Slave Interfaces Table";

		outputTable = new PortTableWidget("Outputs (Master Interfaces)", model, 
				busIfName, nameFormat, PaResource.AxiMathEngineWidget_OUTPUTS_SLAVE_INTERFACES_TABLE);
		panel.add(outputTable);
		
		// Runs again here so the newly built output table is filled; this also reloads the input
		// table.
		update(model);
		
		return panel;
	}

	@Override
	public void update(HACGCJModel model) {
		componentsByName.clear();
		for(BusInterface b: model.getCustomizer().getXciBom().getBusInterfaces()) {
			componentsByName.put(b.getName(),b);
		}
		inputTable.reloadPorts(componentsByName);
		if (outputTable != null) {
			outputTable.reloadPorts(componentsByName);
		}
	}

	/**
	 * Listen for visibility of this panel so that when it becomes visible, the data in the
	 * tables is checked against the internal model.
	 */
	private void registerBusListener() {
		// With no IpTopPanel background panel, no listener is added and checkTableValues never
		// runs.
		IpTopPanel ipPanel = getBgPanel();
		if (ipPanel == null) return;
		
		ipPanel.addVisibilityListener(new IpTopPanel.VisibilityListener() {
			@Override
			public void onChanged(final boolean visible, boolean userClick) {
				// Only becoming visible triggers the check; hiding the panel does nothing.
				if (!visible) return;

				checkTableValues();
			}
		});
	}

	/**
	 * Go through each port in the tables and compare the category, data width and registered
	 * values with the bus parameters of the port. Any value that differs is applied again.
	 */
	private void checkTableValues() {
		 
		 // Groups, per non-empty portDesc, the names of ports sharing it across both tables; the
		 // map lives only for this call.
		 HashMap<String,Set<String>> sharedSetPorts = new HashMap<String,Set<String>>();	
		
		 // Check the inputs table and outputs table
		for (PortTableWidget.PortEntry entry : inputTable.ports) {
			
			String sigPinGroupName = entry.portDesc;
			if (sigPinGroupName != null && !sigPinGroupName.isEmpty()) {
				if (!sharedSetPorts.containsKey(sigPinGroupName)) {
					sharedSetPorts.put(sigPinGroupName, new HashSet<String>());
				}
				sharedSetPorts.get(sigPinGroupName).add(entry.getName());
			}
			if (entry.guiParamDesc != null) {
				// The entry's value wins and is written back through the table, e.g. entry
				// category X against CATEGORY parameter Y calls setBusIfParam(name, "CATEGORY",
				// X); the entry fields and the named bus parameter must be non-null.
				if (!entry.category.equals(entry.guiParamDesc.getBusParameter("CATEGORY").getValue())) {
					inputTable.setBusIfParam(entry.getName(), "CATEGORY", entry.category);
				}
			}
			if (entry.guiParamDesc != null) {
				if (!entry.dataNumBytes.equals(entry.guiParamDesc.getBusParameter("TDATA_NUM_BYTES").getValue())) {
					 inputTable.setBusIfParam(entry.getName(), "TDATA_NUM_BYTES", entry.dataNumBytes);
				}
			}
			if (entry.guiParamDesc != null) {
				if (!entry.registered.equals(entry.guiParamDesc.getBusParameter("IS_REGISTERED").getValue())) {
					 inputTable.setBusIfParam(entry.getName(), "IS_REGISTERED", entry.registered);
				}
			}
		}
		
		// Output rows are checked only once the deferred task has built the output table.
		if (outputTable == null) return;
		for (PortTableWidget.PortEntry entry : outputTable.ports) {
			
			String sigPinGroupName = entry.portDesc;
			if (sigPinGroupName != null && !sigPinGroupName.isEmpty()) {
				if (!sharedSetPorts.containsKey(sigPinGroupName)) {
					sharedSetPorts.put(sigPinGroupName, new HashSet<String>());
				}
				sharedSetPorts.get(sigPinGroupName).add(entry.getName());
			}
			if (entry.guiParamDesc != null) {
				if (!entry.category.equals(entry.guiParamDesc.getBusParameter("CATEGORY").getValue())) {
					 outputTable.setBusIfParam(entry.getName(), "CATEGORY", entry.category);
				}
			}
			if (entry.guiParamDesc != null) {
				if (!entry.dataNumBytes.equals(entry.guiParamDesc.getBusParameter("TDATA_NUM_BYTES").getValue())) {
					 outputTable.setBusIfParam(entry.getName(), "TDATA_NUM_BYTES", entry.dataNumBytes);
				}
			}
			if (entry.guiParamDesc != null) {
				if (!entry.registered.equals(entry.guiParamDesc.getBusParameter("IS_REGISTERED").getValue())) {
					 outputTable.setBusIfParam(entry.getName(), "IS_REGISTERED", entry.registered);
				}
			}
		}
		
	}

	public void setBusIfParam(String interfaceName, String paramName, String paramValue) {
		// Example: interface "S00_AXIS" with parameter "CATEGORY" gives
		// "BUSIFPARAM_VALUE.S00_AXIS.CATEGORY", passed with the value to the component as a
		// dynamic GUI parameter action.
		String param = "BUSIFPARAM_VALUE." + interfaceName + "." + paramName;
		getHacModel().getCustomizer().getComponent().addDynamicParamActiononGui(param, paramValue);			
	}
	
	/**
	 * Builds associations between clock and reset ports and associated interfaces
	 */
	private void buildClockResetAssociations() {

		// An interface is kept only when its bus type VLNV resolves to a bus definition in the
		// current design and its bus type name is clock, reset or clockenable.
		AxiInterfaceVector interfaces = new AxiInterfaceVector();

		for (BusInterface tempBusInterface : getHacModel().getCustomizer().getXciBom().getBusInterfaces()) {
			boolean enable = false;
			if (ComponentLookup.findBusDefinition(PlanAhead.getInstance().getCurrentDesign(),
					tempBusInterface.getBusTypeVlnv().getKey()) != null) {
				enable = tempBusInterface.getBusTypeName().equals("clock") || 
						tempBusInterface.getBusTypeName().equals("reset") || 
						tempBusInterface.getBusTypeName().equals("clockenable");
			}
			if (enable) {
				interfaces.addInterface(tempBusInterface);
			}
		}

		//Clears table
		busIfPorts.clear();

		BomComponentIterator iter = interfaces.interfaceIterator();
		while (iter.hasNext()) {
			BusInterface busIf = iter.nextInterface();
			BusParameter param = busIf.getBusParameter("ASSOCIATED_BUSIF");
			if (param == null) continue;
			// Keeps the text after the first '.', so "inst.aclk" becomes "aclk"; with no '.',
			// indexOf gives -1 and the whole name is kept.
			int start = busIf.getName().indexOf('.', 0);
			String busIfName = busIf.getName().substring(start+1);

			if (busIfName.equals("noc_clk")) continue;

			// For example "S00_AXIS:M00_AXIS" yields a set holding both names; a later interface
			// with the same stripped name replaces the earlier set.
			String[] associatedBusIfeces = param.getValue().split(":");
			busIfPorts.put(busIfName, new HashSet<String>());
			for (String associated : associatedBusIfeces) {
				busIfPorts.get(busIfName).add(associated);
			}
		}
	}
}

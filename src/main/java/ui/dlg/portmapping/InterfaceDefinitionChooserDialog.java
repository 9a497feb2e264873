/*
 * Dialog for choosing an interface (abstraction) definition from a tree table. Beside the table, a
 * display-only, name-sorted list shows the logical ports of whichever definition is selected. The
 * constructor looks up an initial definition before init, while the table is still null, so only
 * the field is set; createBodyComponent reads it back to fill the port list. submit stores the
 * selected row's definition, cancel reapplies the stored one, and cleanup releases the table and
 * list models.
 */
package ui.dlg.portmapping;

import com.jidesoft.grid.Row;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.SelectableObject;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.AbstractionDefinitionPort;
import ui.dlg.base.StandardDialog2;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.PackagerEnums;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.collections.CollectionUtils;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

public class InterfaceDefinitionChooserDialog extends StandardDialog2
{
	protected InterfaceTreeTable interfaceTable;
	protected FilterableList portList;
	protected DefaultListModel<AbstractionDefinitionPort> portModel;
	private ProjectDesignWindow project;
	private AbstractionDefinition selectedDefinition;
	
	public InterfaceDefinitionChooserDialog(ProjectDesignWindow project) 
	{
		super(	project != null ? project.getWindow() : AppEnvironment.getActiveWindow2(), 
				"Interface Definition Chooser");
		this.project = project;
		
		// The field is still null at this point in construction, so the lookup always runs.
		// Because interfaceTable is also null, setSelectedDefinition only stores the value.
		if(selectedDefinition == null)
		{
			// Lookup the selected instance
			selectedDefinition = ComponentLookup.lookupDefinition(project);
			
			// Select it in the table
			setSelectedDefinition(selectedDefinition);
		}
		
		init();
	}

	@Override
	protected String getTitleText() 
	{
		return "Select an interface definition.";
	}

	@Override
	protected Component createBodyComponent() 
	{
		JideSplitPane splitPane = 
			new ProportionalSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setShowGripper(true);

		interfaceTable = new InterfaceTreeTable(project);
		// Refills the port list whenever the table's lead object is an AbstractionDefinition.
		// Other selected objects leave the list as it was, and selectedDefinition is not changed
		// until submit.
		interfaceTable.getTable3().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				SelectableObject selectedObject = interfaceTable.getLeadObject();
				if(selectedObject instanceof AbstractionDefinition)
				{
					AbstractionDefinition selectedInterface = (AbstractionDefinition)selectedObject;
					populateList(selectedInterface);
				}
			}
		});
		
		// Add to main panel
		TextPanel mainPanel = new TextPanel(new BorderLayout());
		mainPanel.setBorder(ComponentUtils.createTitledBorderOpt("Interface Definition", false));
		mainPanel.add(ComponentUtils.wrapWithHeader(interfaceTable.getToolbar(), interfaceTable), BorderLayout.CENTER);
		
		// Add to split pane
		splitPane.addPane(mainPanel);
				
		// ***************** List of ports *********************************************

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(ComponentUtils.createLineBorderTitle("Interface Logical Ports"));
		
		// Populate list
		portModel = new DefaultListModel<AbstractionDefinitionPort>();
		// Both interval overrides ignore the request, so the port list shows ports but never holds
		// a selection.
		portList = new FilterableList(portModel,PAResource2.InterfaceDefinitionChooserDialog_INTERFACE_DEFINITION_CHOOSER_LIST) {
			@Override
			public void setSelectionInterval(int index0, int index1) {
				//Disable selection
			}
			@Override
			public void addSelectionInterval(int index0, int index1) {
				// Disable selection
			}
			@Override
			protected void updateColors() 
			{
				super.updateColors();
				// The background is set after super.updateColors, so the theme background colour
				// overrides whatever the parent applied.
				this.setBackground(ThemeColors.getBackgroundColor());
			}
		};
		
		// Initialize list
		AbstractionDefinition initialInterface = getSelectedDefinition();
		if(initialInterface != null)
		{
			populateList(initialInterface);
		}
		portList.setCellRenderer(new DefaultListCellRenderer() {
			@Override
			public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				
				// Passes false for cellHasFocus so no focus border is drawn.
				super.getListCellRendererComponent(list, value, index, isSelected, false);
				if(value instanceof AbstractionDefinitionPort)
				{
					AbstractionDefinitionPort def = (AbstractionDefinitionPort)value;
					this.setText(def.getName());
					// The direction text maps to IN, OUT or INOUT icons, and any other enum value
					// gets the interface icon. Text that yields no direction leaves icon null, so
					// the cell shows no icon.
					PackagerEnums.Direction direction = PackagerEnums.Direction.fromNameIgnoreCase(def.getDirection());
					ImageIcon icon = null;
					if(direction != null)
					{
						switch(direction)
						{
						case IN:
							icon = Icons.PORT_INPUT.toImageIcon();
							break;
						case OUT:
							icon = Icons.PORT_OUTPUT.toImageIcon();
							break;
						case INOUT:
							icon = Icons.PORT_INOUT.toImageIcon();
							break;
						default:
							icon = Icons.PORT_INTERFACE.toImageIcon();
							break;
						}
						
					}
					this.setIcon(icon);
				}
				
				return this;
			}
		});
		panel.add(new ScrollPane(portList),BorderLayout.CENTER);
		splitPane.addPane(panel);
		
		splitPane.setProportionalLayout(true);
		// A single proportion of .70 gives the definition table 70% of the width and the port list
		// the rest.
		splitPane.setProportions(new double[]{.70});
		return splitPane;
	}
	
	@Override
	public void submit() 
	{
		// Store the selected interface
	    int selectedRowIdx = this.interfaceTable.getTable3().getSelectedRow();
	    // -1 means no row is selected; the previously stored definition is then kept.
	    if(selectedRowIdx > -1)
	    {
	    	// Rows are cast to InterfaceTreeRow. A row whose value is not an AbstractionDefinition
	    	// leaves the stored definition unchanged.
	    	InterfaceTreeRow selectedRow = (InterfaceTreeRow)this.interfaceTable.getTable3().getRowAt(selectedRowIdx);
	    	SelectableObject selectedInterface = selectedRow.getValue2();
	    	if(selectedInterface instanceof AbstractionDefinition)
	    	{
	    		selectedDefinition = (AbstractionDefinition)selectedInterface;
	    	}
	    	
	    }
		
		super.submit();
	}
	
	/**
	 * Reapplies the definition stored at construction or the last submit, reselecting its row and
	 * port list. This undoes browsing done in the table, which only changed the displayed ports.
	 */
	@Override
	public void cancel() 
	{
		// Restore the selected interface
		setSelectedDefinition(selectedDefinition);
		super.cancel();
	}
	
	private void populateList(AbstractionDefinition selectedInterface)
	{
		if(selectedInterface != null)
		{
			// A null definition leaves the list untouched. Otherwise the list is emptied first, so
			// ports from the previous definition never mix in.
			portModel.removeAllElements();
			
			// Populate list
			List<AbstractionDefinitionPort> ports = CollectionUtils.copyList(selectedInterface.getPorts());
			// String.compareTo is case-sensitive, so uppercase names sort first, e.g. "ARESETN"
			// before "aclk".
			Collections.sort(ports, new Comparator<AbstractionDefinitionPort>() {
				@Override
				public int compare(AbstractionDefinitionPort o1, AbstractionDefinitionPort o2) {
					return o1.getName().compareTo(o2.getName());
				}
			});

			for(AbstractionDefinitionPort port : ports)
			{	
				portModel.addElement(port);
			}
			portList.updateUI();
		}
	}
	
	public ArrayList<AbstractionDefinition> getInterfaceDefinitions() 
	{
		// Collects every selected AbstractionDefinition from the table's current selection state,
		// dropping other object types. Unlike getSelectedDefinition, it reflects the live
		// selection rather than the submitted one.
		Set<SelectableObject> selObjects = interfaceTable.getSelectionState().getSelectedObjectSet();
		ArrayList<AbstractionDefinition> selectedDefinitions = new ArrayList<AbstractionDefinition>();
		for(SelectableObject object : selObjects)
		{
			if(object instanceof AbstractionDefinition){
				selectedDefinitions.add((AbstractionDefinition) object);
			}
		}
		return selectedDefinitions;
	}

	/**
	 * @return the selectedDefinition
	 */
	public AbstractionDefinition getSelectedDefinition() {
		return selectedDefinition;
	}

	/**
	 * @param selectedDefinition the selectedDefinition to set
	 */
	public void setSelectedDefinition(AbstractionDefinition selectedDefinition) {
		this.selectedDefinition = selectedDefinition;
		// Before the body is built the table is null, so only the field is updated.
		if(this.interfaceTable != null)
		{
			Row selectedRow = interfaceTable.findRow(selectedDefinition);
			// If the definition has no row in the table, the field is still updated but the port
			// list and row selection stay as they were.
			if(selectedRow != null)
			{
				populateList(selectedDefinition);
				interfaceTable.getTable3().setSelectedRow(selectedRow);
			}
		}
	}
	
	@Override
	public void cleanup() 
	{
		// The table is cleaned and the references are dropped before super.cleanup; the null
		// checks let cleanup run even if the body was never built.
		if(this.interfaceTable != null)
		{
			interfaceTable.cleanup();
			interfaceTable = null;
		}
		if(this.portModel != null)
			portModel.clear();
		portList = null;
		portModel = null;
		
		super.cleanup();
	}

}

package ui.dlg.clockdomain;

import javax.swing.DefaultComboBoxModel;

import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.ahier.BusNet;
import ui.data.ahier.HierNetIterator;
import ui.data.chipscope.DebugCoreInst;
import ui.data.chipscope.DebugNetManager;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.NetNames;
import ui.data.chipscope.ProbeBit;
import ui.data.common.NoneObject;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.sets.DriverSet;
import ui.data.netlist.util.NetlistIterator;
import ui.project.Design;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * One row in the signal property tree. A row stands for a group, a debug port, a probe bit,
 * a net or a bus.
 */
public class SignalPropertyNode extends TreeRow {

	/**
	 * value that is used in case of multiple selection in combo boxes
	 */
	public static String multipleLabel = "Multiple";

	private SelectableObject chipItem;	// ProbeBit or DebugPort
	private SelectableObject element;		// net, pin, bus, port or group

	private Design project;

	// cached values
	private String netName = "";
	private String busName = "";
	private String netPath = "";

	/** resolves the bindings of the core instance */
	private DebugNetManager bindingView;

	/**
	 * Entries are nets, but the model can also hold the multipleLabel string, so not every entry
	 * is a Net.
	 */
	DefaultComboBoxModel netModel;


	/** group of ports or probe bits */
	public SignalPropertyNode(Design project, NoneObject element, ExpandableTableModel model) {
		super(model);
		this.element = element;
		this.project = project;
		this.bindingView = project.getProject().createNetManager(project.getPlanner());
        this.netModel = new DefaultComboBoxModel();
	}

	/** a specific probe bit */
	public SignalPropertyNode(Design project, ProbeBit chipItem, ui.data.ahier.Net element, ExpandableTableModel model) {
		super(model);
		this.chipItem = chipItem;
		this.element = element;
		this.project = project;
		this.bindingView = project.getProject().createNetManager(project.getPlanner());
        this.netModel = new DefaultComboBoxModel();
	}

	/** a specific probe bit */
	public SignalPropertyNode(Design project, ProbeBit chipItem, InstTerm element, ExpandableTableModel model) {
		super(model);
		this.chipItem = chipItem;
		this.element = element;
		this.project = project;
		this.bindingView = project.getProject().createNetManager(project.getPlanner());
        this.netModel = new DefaultComboBoxModel();
	}

	/** a specific net */
	public SignalPropertyNode(Design project, ui.data.ahier.Net element, ExpandableTableModel model) {
		super(model);
		this.element = element;
		this.project = project;
		this.bindingView = project.getProject().createNetManager(project.getPlanner());
        this.netModel = new DefaultComboBoxModel();
	}

	/** a specific debug port */
	public SignalPropertyNode(Design project, DebugPort chipItem, ExpandableTableModel model) {
		super(model);
		this.chipItem = chipItem;
		this.element = chipItem;
		this.project = project;
		this.bindingView = project.getProject().createNetManager(project.getPlanner());
        this.netModel = new DefaultComboBoxModel();
	}


	/** a hierarchical bus */
	public SignalPropertyNode(Design project, DebugPort chipItem, BusNet element, ExpandableTableModel model) {
		super(model);
		this.chipItem = chipItem;
		this.element = element;
		this.project = project;
		this.bindingView = project.getProject().createNetManager(project.getPlanner());
        this.netModel = new DefaultComboBoxModel();
	}

	/** a hierarchical bus */
	public SignalPropertyNode(Design project, BusNet element, ExpandableTableModel model) {
		super(model);
		this.element = element;
		this.project = project;
		this.bindingView = project.getProject().createNetManager(project.getPlanner());
        this.netModel = new DefaultComboBoxModel();
	}

	/** true if the element is a debug core instance */
	public boolean isChipScopeBus() {
		return element instanceof DebugCoreInst;
	}

	/** true if the element represents a specific debug port */
	public boolean isPortItem() {
		return chipItem != null && chipItem instanceof DebugPort;
	}

	/** true if chipItem is a specific bit of a debug port */
	public boolean isChannelItem() {
    	return chipItem != null && chipItem instanceof ProbeBit;
	}

	/** true if this is a group of ports or probe bits */
	public boolean isGroupItem() {
		return element instanceof NoneObject;

	}
	/** true if this represents a specific net */
	public boolean isNetItem() {
		return element instanceof Net;
	}

	/** true if this represents a hierarchical bus */
	public boolean isHierarchy() {
		return element instanceof BusNet;
	}

	/**
	 * Column -1 is not a visible column: port and channel rows return the core's resolved binding,
	 * net and bus rows return the selected combo entry, and anything else returns null.
	 */
	@Override
	public Object getRawValue(int column) {
    	switch(column) {
   		case -1:
            if (isPortItem() || isChannelItem()) {
            	return  bindingView.resolveBinding(getCoreInst());
            } else if ((isNetItem() || isHierarchy()) && netModel.getSize() > 0) {
            	return netModel.getSelectedItem();
            }
            break;

        case 0:
        	return this;
        	
    	case 1:
    		return getCoreName();

    	case 2:
    		return getCoreDisplayName();

    	case 3:
        	if (isPortItem()) {
            	if (chipItem != null && chipItem instanceof DebugPort) {
            		return chipItem.getName();
            	}
        	} else if (isChannelItem() && chipItem != null && chipItem instanceof ProbeBit) {
        		DebugPort port = ((ProbeBit)chipItem).getPort();
        		return port.getName();
        	}
        	break;

        case 4:
            // Names are cached in fields and looked up again whenever the cache is empty, so a
            // name that resolves to an empty string is looked up on every call.
            if (StringUtils2.isEmpty(netName)) {
            	if (isChannelItem()) {
            		Net net = ((ProbeBit)chipItem).getNet();
                    if (net != null) {
                        netName = project.getPlanner().getNetDisplayName(net);
                    }
            	} else if (isNetItem()) {
                    netName = project.getPlanner().getNetDisplayName((Net)element);
            	} else if (isHierarchy()) {
                	netName = NetNames.describeBus(true, project, (BusNet) this.element);
            	}
            }
			return netName;

		case 5:
            NetlistTreeView view = project.getPlanner();
            if (StringUtils2.isEmpty(busName)) {
            	if (isChannelItem()) {
            		Net net = ((ProbeBit)chipItem).getNet();
            		// The bus name is the name of the driving instance whose display path equals
            		// the net's display name. It is null when no driver matches.
            		busName = net != null ? lookupName(net, view.getNetDisplayName(net)) : null;
            	} else if (isNetItem()) {
            		Net net = (Net) this.element;
            		busName = net != null ? lookupName(net, view.getNetDisplayName(net)) : null;
            	} else if (isHierarchy()) {
            		busName = computeCommonName();
            	}
            }
            return busName;

		case 6:
            if (StringUtils2.isEmpty(netPath)) {
            	if (isChannelItem()) {
                    // Channel rows take the full path from the net of the pin reference, while
                    // column 4 uses the probe bit's own net.
                    Net net = ((ProbeBit)chipItem).getPinRef().getNet();
                    if (net != null) {
                        netPath = project.getPlanner().getNetName(net);
                    }
            	} else if (isNetItem()) {
                    netPath = project.getPlanner().getNetName((Net)element);
            	} else if (isHierarchy()) {
                	netPath = NetNames.describeBus(false, project, (BusNet) this.element);
            	}
            }
			return netPath;

		default:
			return null;
		}
		return null;
	}

	/**
	 * Gets a name for this element.  This function is not recursive.
	 * @param detail true to show all details such as counts, false for just the name.
	 * @return a name for the element
	 */
	@Override
	public String getLabel(boolean detail) {
		String label = "";
		if (isGroupItem()) {
			label = element.getName();
			int count = ((NoneObject)element).getCount();
			// A negative count is never shown. With a count of 8 and detail on, the label becomes
			// "name (8)".
			if (detail && count >= 0) {
				label += " (" + count + ")";
			}
		} else if (isPortItem()) {
			label = element.getName();
		} else if (isHierarchy()) {
			BusNet bus = (BusNet) element;
            NetlistTreeView view = project.getPlanner();
            label = view.getHierName(view.getParentInstance(bus));
			if (detail) {
				label += " (" + bus.getBitCount() + ")";
			}
		} else if (isChannelItem() || isNetItem()) {
			if (element != null) {
				if (element instanceof ui.data.ahier.Net) {
		            NetlistTreeView view = project.getPlanner();
					return view.getHierName(view.getParentInstance((Net)element));
				}
				if (element instanceof InstTerm) {
					InstTerm ipin = (InstTerm) element;
					Net net = ipin.getNet();
					if (net != null) {
						return net.getName();
					} else {
						return ipin.getName();
					}
				}
			}
		}
		return label;
	}

	/**
	 * Channel rows reach the core through their port. Rows with no chipItem return null, and the
	 * name getters then return "".
	 */
	private DebugCoreInst getCoreInst() {
		DebugCoreInst coreInst = null;
		if (isChannelItem()) {
			DebugPort port = ((ProbeBit)chipItem).getPort();
			coreInst = port.getCoreInst();
		} else if (isPortItem()) {
		    coreInst = ((DebugPort)chipItem).getCoreInst();
	    }
		return coreInst;
	}

	public String getCoreName() {
		String name = "";
    	DebugCoreInst coreInst = getCoreInst();
    	if (coreInst != null) {
    		name = coreInst.getBaseName();
    	}
    	return name;
	}

	public String getCoreDisplayName() {
		String name = "";
    	DebugCoreInst coreInst = getCoreInst();
    	if (coreInst != null) {
    		name = coreInst.getDisplayName();
    	}
    	return name;
	}

    /**
     * Returns the SelectableObject behind this row
     * @return the selectable object of a debug core instance, or the element itself
     */
    @Override
    public SelectableObject getValue2() {
		// A core instance row hands out the core's own selectable object instead of the element.
		if (isChipScopeBus()) {
			return ((DebugCoreInst)element).getSelectableObject();
		} else {
			return element;
		}

    }

	@Override
	public boolean isFullSpan() {
		return isGroupItem();
	}

	/**
	 * Populates the menu of available nets.
	 * @param mainNet the net to be added first
	 * @param driverSet the DriverSet whose nets are added after the main net
	 */
	public void addNetsFrom(Net mainNet, DriverSet driverSet) {
		// The main net is added first, so in an empty model it becomes the selected entry. A null
		// main net is skipped.
		if (mainNet != null) {
			netModel.addElement(mainNet);
		}

        // Gather a list of signals that are nets in the netlist
        NetlistIterator iter = driverSet.iterator();
        while(iter.hasNext()) {
            Net net = iter.nextNet();
            // Skips a second copy of the main net that the driver set also returns.
            if (!net.equals(mainNet)) {
                netModel.addElement(net);
            }
        }
	}
	
	/**
	 * Set the selection to {@link #multipleLabel}
	 */
	private void selectMultipleEntry() {
		// Only bus rows with more than one net can show the multiple entry, and the label is added
		// at most once.
		if (isHierarchy() && netModel.getSize() > 1) {
			if (netModel.getIndexOf(multipleLabel) < 0) {
				netModel.addElement(multipleLabel);
			}
			netModel.setSelectedItem(multipleLabel);
		}
	}
	
	/**
	 * Remove the {@link #multipleLabel} entry
	 */
	private void removeMultipleEntry() {
        int pos = netModel.getIndexOf(multipleLabel);
		if (pos >= 0) {
			netModel.removeElementAt(pos);
		}
	}
	
	/**
	 * Select the specified net
	 * @param net the net to select
	 * @return true if the net was found and selected, false otherwise 
	 */
	public boolean selectNet(Net net) {
		if (netModel.getIndexOf(net) >= 0) {
			netModel.setSelectedItem(net);
			return true;
		}
		return false;
	}
	
	/**
	 * Selects the net the children share, or the multiple entry if they differ
	 */
	public void updateSelection() {
		// Only bus rows summarise their children. Each child must be a SignalPropertyNode.
		if (!isHierarchy()) {
			return;
		}
		int num = getChildrenCount();
		Object value = null;
		boolean mismatch = false;
		
		for (int i=0;i<num;i++) {			
			SignalPropertyNode child = (SignalPropertyNode) getChildAt(i);
			// The first non-null child selection becomes the reference value, and any later child
			// that differs ends the scan as a mismatch.
			if (value == null) {
				value = child.netModel.getSelectedItem();
			} else if (child.netModel.getSelectedItem() != null && !child.netModel.getSelectedItem().equals(value)) {
				mismatch = true;
				break;
			}
		}
		if (mismatch) {
			selectMultipleEntry();
		} else if (value != null) {
			// The shared net is selected before the multiple entry is removed, so the removal does
			// not move the selection.
			selectNet((Net)value);
			removeMultipleEntry();
		}
	}

	/**
	 * Returns the name of the first driving instance whose display path equals displayPath, or
	 * null when none matches.
	 */
	private String lookupName(Net net, String displayPath) {
		for (Object next : net.getDrivers()) {
			if (next instanceof InstTerm) {
				InstTerm ipin = (InstTerm) next;
				if (ipin.getInstance().getDisplayPath().equals(displayPath)) {
					return ipin.getInstance().getName();
				}
			}
		}
		return null;
	}

	private String computeCommonName() {
        NetlistTreeView view = project.getPlanner();
        String common = null;
        // Bus rows that have a chipItem are only built by the DebugPort and BusNet constructor, so
        // this cast holds.
        if (chipItem != null) {
            DebugPort port = (DebugPort) chipItem;
            int size = port.getWidth();
            for(int i=0;i < size; i++) {
            	Net net = port.getBit(i).getNet();
            	String temp = net != null ? lookupName(net, view.getNetDisplayName(net)) : null;
            	// The first non-null name becomes the common name, and later null or empty names
            	// are ignored. For example, bits naming u1, u1 and null give "u1", while u1 and u2
            	// give "Multiple".
            	if (common == null) {
            		common = temp;
            	} else if (temp != null && !temp.isEmpty()) {
            		if (!common.equals(temp)) {
            			return "Multiple";
            		}
            	}
            }
        } else {
            HierNetIterator iter = ((BusNet)element).createBitIter();
            while (iter.hasNext()) {
                ui.data.ahier.Net net = iter.nextNet();
                // Only bits that are netlist nets are compared. Other hierarchical nets are
                // skipped.
                if (net instanceof Net) {
                	Net inet = (Net) net;
                	String temp = lookupName(inet, view.getNetDisplayName(inet));
                	if (common == null) {
                		common = temp;
                	} else if (temp != null && !temp.isEmpty()) {
                		if (!common.equals(temp)) {
                			return "Multiple"; 
                		}
                	}
                }
            }
        }
        return common;
	}
	
}

package ui.views.netlist.tree;

/**
 * A tree of the netlist from which nets are selected. A net selected from such a tree is traced
 * through the hierarchy before it is shown in the device.
 */
public interface NetlistTreePanel {
}

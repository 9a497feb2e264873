package ui.views.ports;

import ui.views.FloorplanView;
import ui.views.signals.SignalsView;

/**
 * The I/O Ports window of a design: the ports of the floorplan in a table or a tree table, with
 * their package pins, I/O standards and placement.
 */
public class PortsView extends SignalsView {

    public PortsView(FloorplanView floorplan) {
        super(floorplan);
    }
}

package ui.data.device.route;

public class NeighborSet {
}

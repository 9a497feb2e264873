package ui.data.device.node;

public class DeviceNode {
}

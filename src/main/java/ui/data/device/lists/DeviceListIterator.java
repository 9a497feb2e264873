package ui.data.device.lists;

public class DeviceListIterator {
}

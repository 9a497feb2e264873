package ui.data.device.lists;

public class DeviceList2 {
}

package ui.data.device.lookup;

public class DeviceLookup {
}

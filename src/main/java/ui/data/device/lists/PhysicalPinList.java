package ui.data.device.lists;

public class PhysicalPinList {
}

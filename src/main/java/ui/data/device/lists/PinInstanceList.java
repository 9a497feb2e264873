package ui.data.device.lists;

public class PinInstanceList {
}

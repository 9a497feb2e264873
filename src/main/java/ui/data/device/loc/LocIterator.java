package ui.data.device.loc;

public class LocIterator {
}

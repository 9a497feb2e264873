package ui.data.device.io;

public class NibbleVector {
}

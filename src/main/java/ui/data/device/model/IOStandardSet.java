package ui.data.device.model;

public class IOStandardSet {
}

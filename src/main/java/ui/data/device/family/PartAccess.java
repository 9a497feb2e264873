package ui.data.device.family;

public class PartAccess {
}

package ui.data.device.parts;

public class PartRegistry {
}

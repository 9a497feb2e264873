package ui.data.schematic;

public class LicenseKey {
}

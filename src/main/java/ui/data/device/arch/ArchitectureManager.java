package ui.data.device.arch;

public class ArchitectureManager {
}

package ui.data.engine;

public class PortLocation {
}

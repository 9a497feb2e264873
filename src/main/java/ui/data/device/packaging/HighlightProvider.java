package ui.data.device.packaging;

public class HighlightProvider {
}

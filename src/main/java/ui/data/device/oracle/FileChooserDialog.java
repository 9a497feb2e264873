package ui.data.device.oracle;

public class FileChooserDialog {
}

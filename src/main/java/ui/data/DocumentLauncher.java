package ui.data;

public class DocumentLauncher {
}

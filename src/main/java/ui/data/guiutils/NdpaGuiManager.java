package ui.data.guiutils;

public class NdpaGuiManager {
}

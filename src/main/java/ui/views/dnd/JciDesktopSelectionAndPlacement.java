package ui.views.dnd;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import ui.TclCommandManager;

/**
 * Selection and placement of design objects dragged in from another desktop application, which
 * hands over the names of the objects as text.
 */
public final class JciDesktopSelectionAndPlacement {

    private JciDesktopSelectionAndPlacement() {
    }

    /**
     * Selects the ports whose names were dragged in; nothing happens when no names came with the
     * drag.
     */
    public static void selectPorts() {
        String names = droppedText();
        if (names == null || names.trim().isEmpty()) {
            return;
        }
        String list = tclEscape(String.join(" ", names.trim().split("\\s+")));
        TclCommandManager.getInstance().evalAndPrint("select_objects [get_ports {" + list + "}]");
    }

    private static String tclEscape(String text) {
        return text.replaceAll("([\\\\{}])", "\\\\$1");
    }

    private static String droppedText() {
        try {
            Transferable contents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (contents != null && contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return (String) contents.getTransferData(DataFlavor.stringFlavor);
            }
        } catch (Exception e) {
            // no text was handed over
        }
        return null;
    }
}

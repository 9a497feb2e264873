package ui.views.fed.panel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import ui.views.device.view.DeviceView;
import ui.views.fed.editor.FedEditor;

/**
 * A panel of the floorplan that shows one device view, with the device editor of that view.
 */
public class DevicePanel extends JPanel {

    private final DeviceView view;

    public DevicePanel(DeviceView view) {
        super(new BorderLayout());
        this.view = view;
        add(view, BorderLayout.CENTER);
    }

    public DeviceView getView() {
        return view;
    }

    /** The editor the panel's view draws with. */
    public FedEditor getEditor() {
        return view.getEditor();
    }

    /** The main editor of the panel: the one of its view. */
    public FedEditor getMainEditor() {
        return view.getEditorView();
    }
}

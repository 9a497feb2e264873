/*
 * Keeps a read-only text view in step with the design's selection. The constructor registers with
 * the view's selection model and fills the text once. Each selection event schedules refresh on
 * the Swing event thread, and cleanup removes the listener.
 */
package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.swing.slide.SidePanelContainer;
import ui.views.PlanaheadTab;

/**
 * The side panel of a block design canvas: the name, type and details of the object selected in
 * the design, following the selection.
 */
public class PropertiesPanel extends JPanel implements GuiEventListener {

    private final SidePanelContainer host;
    private final PlanaheadTab commandRegistry;
    private final SystemBuilderView view;
    /**
     * Twelve rows by 24 columns set the area's preferred size inside the scroll pane.
     */
    private final JTextArea details = new JTextArea(12, 24);

    public PropertiesPanel(SidePanelContainer host, PlanaheadTab commandRegistry, SystemBuilderView view) {
        super(new BorderLayout());
        this.host = host;
        this.commandRegistry = commandRegistry;
        this.view = view;
        details.setEditable(false);
        details.setLineWrap(true);
        details.setWrapStyleWord(true);
        add(new JScrollPane(details), BorderLayout.CENTER);
        // From here on the selection model holds this panel, so cleanup must be called when it is
        // discarded or it keeps receiving events.
        view.getContext().getSelectionModel().addListener(this);
        refresh();
    }

    @Override
    public void handleGuiEvent(GuiEvent event) {
        // Deferred with invokeLater so the text area is only updated on the event thread, after
        // the current event has finished.
        SwingUtilities.invokeLater(this::refresh);
    }

    /** Shows the first selected object; empty when nothing is selected. */
    public void refresh() {
        List<SelectableObject> selected = view.getContext().getSelectionModel().getSelectedObjects();
        if (selected == null || selected.isEmpty()) {
            details.setText("");
            return;
        }
        SelectableObject object = selected.get(0);
        StringBuilder text = new StringBuilder();
        // For example a selected comment with id c1 starts the text with "Comment: c1", from its
        // type name and name.
        text.append(object.getTypeName()).append(": ").append(object.getName()).append('\n');
        String info = object.getInfo(true);
        if (info != null && !info.isEmpty()) {
            text.append('\n').append(info);
        }
        // With three objects selected the text ends, after a blank line, with "(3 objects
        // selected)"; only the first object's details are shown.
        if (selected.size() > 1) {
            text.append("\n\n(").append(selected.size()).append(" objects selected)");
        }
        details.setText(text.toString());
        // Puts the caret at the start so a long text is shown from its first line.
        details.setCaretPosition(0);
    }

    public void cleanup() {
        view.getContext().getSelectionModel().removeListener(this);
    }
}

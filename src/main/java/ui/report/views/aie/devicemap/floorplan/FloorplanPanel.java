package ui.report.views.aie.devicemap.floorplan;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import ui.c.j.a.device.FloorplanItem;
import ui.c.j.a.device.FloorplanModel;
import ui.data.SelectableObject;
import ui.frmwork.events.GuiEvent;

/**
 * Side panel of the device map listing the items of the floorplan (regions, SLRs, memory banks).
 * The items selected in the session are selected in the list as well.
 */
public class FloorplanPanel extends JPanel {

    private final FloorplanModel model;
    private final DefaultListModel<FloorplanItem> items = new DefaultListModel<>();
    private final JList<FloorplanItem> list = new JList<>(items);

    public FloorplanPanel(FloorplanModel model) {
        super(new BorderLayout());
        this.model = model;
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        if (model != null) {
            for (FloorplanItem item : model.getItems()) {
                items.addElement(item);
            }
        }
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    public FloorplanModel getModel() {
        return model;
    }

    /** Selects in the list the floorplan items of the session's selection. */
    public void handleSelection(List<SelectableObject> selection, GuiEvent event) {
        List<Integer> indices = new ArrayList<>();
        if (selection != null) {
            for (int i = 0; i < items.size(); i++) {
                if (selection.contains(items.get(i))) {
                    indices.add(i);
                }
            }
        }
        list.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
    }

    public void cleanup() {
        items.clear();
    }
}

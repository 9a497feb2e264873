package ui.schedule.graph.view;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;

/**
 * This dialog handles customizing schedule options.
 */
public class ScheduleOptionsDialog extends OptionsPanel
{

    private final ScheduleGraphView schedule;

    /**
     * This is the constructor for the schedule options dialog panel
     */
    ScheduleOptionsDialog(OptionsSplitPane view, ScheduleGraphView schedule) {
        super(view, schedule.getPanel().getHost(), "Schedule Options");

        this.schedule = schedule;

        init();
    }

    /**
     * This method initializes the dialog
     */
    private void init() {
        // Clears the panel first so calling this again does not add a second set of components.
        removeAll();

        JPanel optionsPanel = new JPanel(new BorderLayout());

        optionsPanel.add(createOptionsPanel(), BorderLayout.NORTH);

        add(optionsPanel, BorderLayout.CENTER);
        add(createHeader(), BorderLayout.NORTH);

        // set the preferred size of the panel
        setPreferredSize(ComponentUtils.scaledCopy(new Dimension(270, 300)));
    }

    /**
     * This method creates the inner options panel
     */
    private JPanel createOptionsPanel() {
        return new FormPanel();
    }

    /**
     * This method updates the dialog.
     */
    public void update() {
    }

    @Override
    protected ToolBarPanel createLayerView() {
        // Stored in the inherited field as well as returned.
        layerView = new ToolBarPanel("Schedule Options", null, view);
        layerView.setPaintBackground(false);
        layerView.refreshSeparators();
        return layerView;
    }

    @Override
    protected void reset() {

    }
}

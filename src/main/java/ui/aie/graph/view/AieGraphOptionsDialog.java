/*
 * Shows a form with a single "Show Fifos" check box bound to the boolean setting
 * AIE_GRAPH_SHOW_FIFOS in the shared ColorScheme, which defaults to true when unset. Toggling the
 * box stores the new value. Then, on a later turn of the Swing event queue, it dispatches a
 * GuiEvent carrying the graph panel and the setting key. update() pulls the stored value back into
 * the box, and reset() writes back the value read when the form was built.
 */
package ui.aie.graph.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.dlg.base.FormPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;

/**
 * Container for AIE graph options dialog.
 * @see OptionsPanel
 */
public class AieGraphOptionsDialog extends OptionsPanel {
    private final AieGraphPanel model;
    /**
     * Setting value captured when the form was built; reset() restores it.
     */
    private boolean showFifos;
    private CheckBox fifoCheckBox;
    private ActionListener fifoListener;

    /**
     * Constructs the options panel for the given split pane and AIE graph panel.
     *
     * @param splitPane     a SplitPane.
     * @param model        the AIE graph panel.
     */
    AieGraphOptionsDialog(OptionsSplitPane splitPane, AieGraphPanel model) {
        super(splitPane, model.getPanel().getDiagram(), "Aie Graph Options");
        this.model = model;
        init();
    }

    private void init() {
        // Clears the panel before the header and form are laid out, so the panel holds only these
        // two.
        removeAll();

        JPanel optionsPanel = new JPanel(new BorderLayout());
        // Placing the form at NORTH of a wrapper keeps it at its natural height instead of
        // stretching it over the center area.
        optionsPanel.add(createOptionsPanel(), BorderLayout.NORTH);
        add(optionsPanel, BorderLayout.CENTER);

        add(createHeader(), BorderLayout.NORTH);

        setPreferredSize(ComponentUtils.scaledCopy(new Dimension(270, 300)));
    }

    private JPanel createOptionsPanel() {

        FormPanel optionsPanel = new FormPanel();
        showFifos = isShowFifos();
        fifoCheckBox = optionsPanel.addCheckBox(0, 0, "Show Fifos", showFifos, (Resource2) null, true, true);
        fifoListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setShowFifos(fifoCheckBox.isSelected());
            }
        };
        fifoCheckBox.addActionListener(fifoListener);

        return optionsPanel;
    }

    @Override
    protected ToolBarPanel createLayerView() {
        layerView = new ToolBarPanel("Aie Metrics Bins", null, view);
        layerView.setPaintBackground(false);
        layerView.refreshSeparators();
        return layerView;
    }

    private boolean isShowFifos() {
        return ColorScheme.getInstance().getBooleanSetting("AIE_GRAPH_SHOW_FIFOS", true);
    }

    private void setShowFifos(boolean showFifos) {
        // Skips the write and the event when nothing changes, so reset() with an unchanged setting
        // does nothing.
        if (isShowFifos() == showFifos) {
            return;
        }
        String setting_key = "AIE_GRAPH_SHOW_FIFOS";
        ColorScheme.getInstance().setBooleanSetting(setting_key, showFifos);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ReportActions.dispatchEvent(new GuiEvent(542, model, setting_key));
            }
        });
    }

    public void update() {
        if (fifoCheckBox != null && fifoListener != null &&
                fifoCheckBox.isSelected() != isShowFifos()) {
            // The listener is detached while the box is set from the stored value, so this sync
            // cannot call setShowFifos.
            fifoCheckBox.removeActionListener(fifoListener);
            fifoCheckBox.setSelected(isShowFifos());
            fifoCheckBox.addActionListener(fifoListener);
        }
    }

    @Override
    protected void reset() {
        setShowFifos(showFifos);
    }
}

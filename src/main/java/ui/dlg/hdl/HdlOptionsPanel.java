/*
 * Edits the Verilog options, generics and, unless hidden, the loop count of a project language
 * setting. The panel works on a new OptionSet filled by copyFrom from the caller's set, and both
 * sub-editors are built on that copy. Any change in a sub-editor sets modified and calls the
 * listener given to setChangeListener. That listener must be set before the user can change
 * anything, because the handlers call it directly. applyOptions writes the current values into
 * whatever set the caller passes.
 */
package ui.dlg.hdl;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.rtl.OptionSet;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.BrowsableTextField.BrowseListener;
import ui.dlg.base.FormPanel;
import ui.dlg.generics.GenericsDialog;
import ui.dlg.options.verilog.VerilogOptionsDialog;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;

public class HdlOptionsPanel extends JPanel {
    private GenericsDialog genericsPanel;
    private VerilogOptionsDialog verilogPanel;
    private OptionSet options;
    private ProjectManager project;

    private ResourceSpinner loopCountField;

    private boolean hideLoopCount;
    /**
     * Set to true by any change handler and never reset here, so it means that something changed
     * at least once since the panel was built.
     */
    public boolean modified;
    private Dialog owner;
    private BrowseListener changeListener;

    public HdlOptionsPanel(Dialog owner, ProjectManager project, OptionSet options, boolean hideLoopCount) {
        super(new BorderLayout());
        this.owner = owner;

        this.options = new OptionSet();
        // The panel edits this copy, so the caller's set changes only through an explicit
        // applyOptions.
        this.options.copyFrom(options, false);
        this.project = project;
        this.hideLoopCount = hideLoopCount;

        layoutPanels();
    }

    private void layoutPanels() {
        JPanel p = buildOptionsPanel();
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(p, BorderLayout.CENTER);

        // The wrapper gets a width of 400 scaled for the display, and its height follows its
        // content.
        ComponentUtils.setPreferredWidth(wrapper, ComponentUtils.scaleFloat(400.0F));
        add(wrapper);
    }

    private JPanel buildOptionsPanel() {
        FormPanel panel = new FormPanel();
        int row = 0;

        verilogPanel = new VerilogOptionsDialog(owner, options, false);
        genericsPanel = new GenericsDialog(owner, options);

        JLabel verilogLabel;
        panel.addComponentRow(0, row, verilogLabel = new RecordableLabel("Verilog options: "), false);
        panel.addComponentRow(1, row++, verilogPanel, true);
        // The mnemonics focus each editor's browse button, not its text.
        verilogLabel.setLabelFor(verilogPanel.getBrowseButton());
        verilogLabel.setDisplayedMnemonic('V');

        JLabel genericsLabel;
        panel.addComponentRow(0, row, genericsLabel = new RecordableLabel("Generics/Parameters: "), false);
        panel.addComponentRow(1, row++, genericsPanel, true);
        genericsLabel.setLabelFor(genericsPanel.getBrowseButton());
        genericsLabel.setDisplayedMnemonic('e');

        // Loop count
        if (!hideLoopCount) {
            loopCountField = panel.addSpinner(0, row, "Loop count: ", null,
                    PAResource2.LanguageOptionsPanel_LOOP_COUNT,
                    0, Integer.MAX_VALUE, options.getLoopCount(), true, true);
        }

        // Listeners are installed only after all editors exist, so every non-null check below sees
        // its component.
        installChangeListeners();

        return panel;
    }

    /**
     * Values come from the editors, not from the panel's copy. The loop count is written only when
     * its spinner is shown, so otherwise set keeps its existing loop count.
     */
    public void applyOptions(OptionSet set) {
        set.setVerilogOptions(verilogPanel.getOptions(), false);
        set.setGenerics(genericsPanel.getOptions());

        if (loopCountField != null) {
            set.setLoopCount((Integer) loopCountField.getValue());
        }
    }

    /**
     * Replaces only the set returned by getOptions, and the editors stay bound to the set they
     * were built with.
     */
    public void setOptions(OptionSet options) {
        this.options = options;
    }

    public OptionSet getOptions() {
        return options;
    }

    public void setChangeListener(BrowseListener listener) {
        changeListener = listener;
    }

    public void installChangeListeners() {
        if (genericsPanel != null) {
            genericsPanel.setBrowseListener(new BrowseListener() {
                @Override
                public void onBrowseStart(BrowsableTextField textField) {
                }

                @Override
                public void onBrowseEnd(BrowsableTextField textField) {
                    // Marks the panel modified before notifying, and passes null because the
                    // listener is only used as a change signal.
                    modified = true;
                    changeListener.onBrowseEnd(null);
                }
            });
        }
        if (verilogPanel != null) {
            verilogPanel.setBrowseListener(new BrowseListener() {
                @Override
                public void onBrowseStart(BrowsableTextField textField) {
                }

                @Override
                public void onBrowseEnd(BrowsableTextField textField) {
                    modified = true;
                    changeListener.onBrowseEnd(null);
                }
            });
        }
        if (loopCountField != null) {
            loopCountField.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Spinner changes are reported through the same onBrowseEnd callback as the
                    // browse editors, so the listener needs one handler for all three.
                    modified = true;
                    changeListener.onBrowseEnd(null);
                }
            });
        }
    }
}

/*
 * Shows two elaboration options from the current design's source OptionSet and tracks whether the
 * widgets differ from the stored values. One option is the IP link model, chosen with a blackbox
 * or netlist radio button; the other is a load-constraints checkbox. Every widget change
 * recomputes settingsChanged against the stored options, then updateApplyState picks onOk or
 * onCancel. isActive writes both widget values through DesignActions, and refresh5 reloads them
 * from the options; both clear settingsChanged. An ancestor listener samples the host's
 * apply-button state when the page is shown, and updateApplyState uses that sample.
 */
package ui.dlg.bitstreamsettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import ui.bdcmd.DesignActions;
import ui.data.rtl.OptionSet;
import ui.dlg.base.FormPanel;
import ui.dlg.settings.SettingsDialog;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.designs.MainViewManager;

public class ElaborationPage extends SettingsPageBase {
    public static final String ELABORATION_TITLE = "Elaboration";
    private CheckBox loadConstraintsCheck;
    private ResourceRadioButton blackboxRadio;
    private ResourceRadioButton netlistRadio;
    /**
     * True only while the radio or checkbox value differs from the stored options; isActive and
     * refresh5 clear it.
     */
    private boolean settingsChanged = false;
    /**
     * Records whether the host's apply button was enabled when the page last joined the component
     * hierarchy with no pending change here. It keeps updateApplyState on the onOk branch even
     * when this page has nothing changed.
     */
    private boolean okWasEnabled = false;

    public ElaborationPage(SettingsDialog host, ProjectManager project) {
        super(host, project, ELABORATION_TITLE);
        addAncestorListener(new AncestorListener() {
            @Override public void ancestorAdded(AncestorEvent event) {
                // Sampled only while there is no pending change, so re-showing the page with an
                // edit in progress keeps the earlier sample rather than one taken after this
                // page's own onOk call.
                if (!settingsChanged) {
                    okWasEnabled = ElaborationPage.this.host.getApplyButton().isEnabled();
                }
                updateApplyState();
            }

            @Override public void ancestorRemoved(AncestorEvent event) { }

            @Override public void ancestorMoved(AncestorEvent event) { }
        });
    }

    /**
     * Adds the components in array order along the given axis and rejects any other axis value.
     * For X_AXIS a trailing horizontal glue absorbs the spare width, so the components stay packed
     * at the left.
     */
    private JPanel boxPanel(Component[] c, int axis) {
        if (axis != BoxLayout.X_AXIS && axis != BoxLayout.Y_AXIS) {
            throw new IllegalArgumentException("need x_axis or y_axis");
        }
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, axis));
        for (Component component : c) {
            p.add(component);
        }
        if (axis == BoxLayout.X_AXIS) {
            p.add(Box.createHorizontalGlue());
        }
        return p;
    }

    @Override
    protected void initContent() {
        OptionSet srcOptions = project.getDesigns().getCurrentDesign().getSrcOptions();
        FormPanel form = new FormPanel();
        FormPanel modelForm = new FormPanel(true);
        modelForm.setBorder(ComponentUtils.createLineBorder());
        ButtonGroup modelGroup = new ButtonGroup();
        // Exactly one radio starts selected, and both share modelGroup: linkDcps true selects the
        // netlist model, false selects the blackbox model.
        boolean linkDcps = srcOptions.isLinkDcpsForElaboration();
        blackboxRadio = modelForm.addRadioButton(1, 0,
                "Blackbox model (stub file)",
                Strings2.SettingsProjectElabPage_BLACKBOX_MODEL, modelGroup, true, !linkDcps, true);
        netlistRadio = modelForm.addRadioButton(1, 1,
                "Netlist model",
                Strings2.SettingsProjectElabPage_NETLIST_MODEL, modelGroup, true, linkDcps, true);
        TitledPanel2 outWrapper = new TitledPanel2("Link IP Model Settings", new BorderLayout(0, 0));
        outWrapper.add(modelForm, BorderLayout.CENTER);
        form.addComponentRow(0, 0, outWrapper, true);
        FormPanel constraintsForm = new FormPanel(true, new Insets(6, 4, 4, 4));
        constraintsForm.setBorder(ComponentUtils.createLineBorder());

        String toolTip = "Netlist elaboration will load constraints.";

        loadConstraintsCheck = constraintsForm.addCheckBox(0, 0, "Load constraints",
                srcOptions.isLoadTimingConstraints(),
                Strings2.SettingsProjectElabPage_NETLIST_ELABORATION_WILL_LOAD_CONSTRAINTS, true, true);
        TitledPanel2 outWrapper1 = new TitledPanel2("Constraints Settings", new BorderLayout(0, 0));
        outWrapper1.add(constraintsForm, BorderLayout.CENTER);
        form.addComponentRow(0, 1, outWrapper1, true);

        // Compares against freshly read stored options, so toggling back to the stored value
        // clears settingsChanged again. Example: with stored linkDcps false, picking netlist gives
        // true, and picking blackbox again gives false.
        ActionListener l = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                OptionSet storedOptions = project.getDesigns().getCurrentDesign().getSrcOptions();
                boolean chgBlackbox = storedOptions.isLinkDcpsForElaboration() != netlistRadio.isSelected();
                boolean chgConstrainsts = storedOptions.isLoadTimingConstraints() != loadConstraintsCheck.isSelected();
                settingsChanged = chgBlackbox || chgConstrainsts;
                updateApplyState();
            }
        };
        blackboxRadio.addActionListener(l);
        netlistRadio.addActionListener(l);
        loadConstraintsCheck.addActionListener(l);
        bodyPanel = form;
    }

    @Override
    protected String getDescription() {
        return "Specify various settings associated to Elaboration";
    }

    @Override
    public void bindProject(SettingsDialog host, ProjectManager project, MainViewManager projectView) { }

    public void reset() {
        refresh5();
    }

    @Override
    protected boolean isActive() {
        // Writes both values even when unchanged, then clears the pending flag before recomputing
        // the button state.
        DesignActions.setLinkDcpsForElaboration(project, netlistRadio.isSelected());
        DesignActions.setLoadTimingConstraints(project, loadConstraintsCheck.isSelected());
        settingsChanged = false;
        updateApplyState();
        return true;
    }

    @Override
    protected void refresh5() {
        // Discards any pending edit, because the widgets are then reset from the stored options.
        settingsChanged = false;
        OptionSet srcOptions = project.getDesigns().getCurrentDesign().getSrcOptions();
        boolean linkDcps = srcOptions.isLinkDcpsForElaboration();
        boolean loadConstraints = srcOptions.isLoadTimingConstraints();
        netlistRadio.setSelected(linkDcps);
        blackboxRadio.setSelected(!linkDcps);
        loadConstraintsCheck.setSelected(loadConstraints);
        updateApplyState();
    }

    /**
     * onOk runs when the apply button was enabled at page entry or this page has a pending change;
     * onCancel runs only when neither holds.
     */
    private void updateApplyState() {
        if (okWasEnabled || settingsChanged) {
            onOk();
        } else {
            onCancel();
        }
    }
}

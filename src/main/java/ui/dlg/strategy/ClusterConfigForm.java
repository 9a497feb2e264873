/*
 * Holds the editable fields of one cluster configuration (name, submit command, kill command and
 * type) and moves values between them and a ClusterConf. fillFields loads a configuration and
 * locks the fields when it is not editable, while hasChanges, validateInput and saveConfig read
 * the field text back. saveConfig splits changes two ways. A rename or type change goes through a
 * CreateClusterAction under a ProgressDialog, whose ApplyCallback finishes a rename later on the
 * event thread; submit and kill changes are sent as Tcl set_property commands. A parent that is a
 * remotehosts ClusterConfigPanel is told to re-enable or reselect.
 */
package ui.dlg.strategy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.TclCommandManager;
import ui.data.common.filter.StringList;
import ui.data.experiment.ClusterConf;
import ui.data.experiment.ClusterConfManager;
import ui.data.experiment.CreateClusterAction;
import ui.data.experiment.ExperimentJobs;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;

public class ClusterConfigForm extends JPanel {
    /**
     * Package-visible because ApplyRunnable reaches the hosting panel through the callback's form.
     */
    Component    parent;
    private ResourceTextField nameField;
    private ResourceTextField submitField;
    private ResourceTextField killField;
    private ResourceComboBox  typeCombo;
    private FormPanel         formPanel;

    public ClusterConfigForm(Component parent, KeyListener listener, ResourceJButton moreButton) {
        super(new BorderLayout());
        this.parent = parent;
        buildFields(listener, moreButton);
    }

    /**
     * Rows are laid out top to bottom with r as the row counter: name, submit, kill, type, then an
     * optional separator and a row with moreButton in column 1 between fillers. Every getter,
     * fillFields and saveConfig expect the fields built here by the constructor.
     */
    private void buildFields(KeyListener listener, ResourceJButton moreButton) {
        formPanel = new FormPanel(ComponentUtils.createEmptyInsetsBorder(5, 7, 0, 0));
        int r = 0;
        nameField = formPanel
            .addTextFieldWithLabel(0, r++, "Name: ", "", PaResource.ClusterConfigOptionPanel_NAME, true, true);

        // The first argument chooses the tooltip: true gives the submit-command tooltip, false the
        // kill-command one.
        submitField = createField(true, formPanel, 0, r++, "Submit Command: ", "",
                             PaResource.ClusterConfigOptionPanel_SUBMIT_COMMAND, true, true);
        killField = createField(false, formPanel, 0, r++, "Kill Command: ", "",
                             PaResource.ClusterConfigOptionPanel_KILL_COMMAND, true, true);

        typeCombo = formPanel.addComboBox(0, r++,
                                 "Type: ", PaResource.ClusterConfigOptionPanel_TYPE, ClusterConf.getClusterTypes().iterator(), false, false);
        // The event's state change is not checked, so every item event reaching this listener
        // calls onOk on a remotehosts ClusterConfigPanel parent.
        typeCombo.addItemListener(
            new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    if (parent instanceof ui.dlg.remotehosts.ClusterConfigPanel) {
                        ((ui.dlg.remotehosts.ClusterConfigPanel)parent).onOk();
                    }
                }
            });

        if (moreButton != null) {
            formPanel.addSeparator(0, r++);
            formPanel.addFiller(0, r, false);
            formPanel.addComponent(1, r, moreButton, false);
            formPanel.addFiller(2, r++, true);
        }

        // With a null listener the text fields get no key handling; the type combo never receives
        // the listener.
        if (listener != null) {
            nameField.addKeyListener(listener);
            submitField.addKeyListener(listener);
            killField.addKeyListener(listener);
        }
        add(formPanel, BorderLayout.CENTER);
    }

    /**
     * When a label text l is given, the label takes column x and the field moves to x+1. The label
     * is then bound to the field with setLabelFor.
     */
    private ResourceTextField createField(final boolean submit, FormPanel f, int x, int y, String l, String value,
                                      Resource2 key, boolean bold, boolean useFile) {
        final ResourceTextField o;
        JLabel label = null;
        if (l != null) {
            label = f.addLabel(x, y, l);
            x++;
        }

        // The tooltip is fetched from ClusterConfManager on each getToolTipText call, so it
        // reflects the manager's current text rather than a value fixed at creation.
        o = new ResourceTextField(key) {
            @Override
            public String getToolTipText(MouseEvent event) {
                if (submit) {
                    return ClusterConfManager.getInstance().getSubmitCmdTooltip();
                }
                else {
                    return ClusterConfManager.getInstance().getKillCmdTooltip();
                }
            }
        };
        f.initTextField(o, value, bold);
        f.addComponent(x, y, o, useFile);

        if (label != null) {
            label.setHorizontalAlignment(SwingConstants.LEADING);
            label.setLabelFor(o);
        }
        return o;
    }

    /**
     * True only when parent is a remotehosts ClusterConfigPanel.
     */
    private boolean isNewConfig() {
        if (parent == null) {
            return false;
        }

        return (parent instanceof ui.dlg.remotehosts.ClusterConfigPanel);
    }

    /**
     * The comparison is exact and case-sensitive against the trimmed field text, while the
     * configuration's name is not trimmed. A configuration named "c1 " therefore does not match a
     * field holding "c1".
     */
    public boolean matchesName(ClusterConf c) {
        if (c != null) {
            return (c.getName().compareTo(getConfigName()) == 0);
        }

        return false;
    }

    /**
     * Like the three getters below, this falls back to an empty string when the widget is null,
     * which validateInput then reports as a missing value.
     */
    public String getConfigName() {
        if (nameField != null) {
            return StringUtils2.trimToEmpty(nameField.getText());
        }

        return "";
    }

    public String getSubmitCommand() {
        if (submitField != null) {
            return StringUtils2.trimToEmpty(submitField.getText());
        }

        return "";
    }

    public String getKillCommand() {
        if (killField != null) {
            return StringUtils2.trimToEmpty(killField.getText());
        }

        return "";
    }

    /**
     * hasChanges and saveConfig read the combo's selected text directly, untrimmed, when comparing
     * against ClusterConf.getType().
     */
    public String getType() {
        if (typeCombo != null) {
            return StringUtils2.trimToEmpty(typeCombo.getSelectedText());
        }

        return "";
    }

    /**
     * Called when the selection moves from selectedConf to nextSelected. Unsaved edits to the old
     * configuration are offered for saving before the fields are overwritten; filling first would
     * lose those edits.
     */
    public void confirmChanges(ClusterConf nextSelected, ClusterConf selectedConf) {
        if (selectedConf != null) {
            if (hasChanges(selectedConf)) {
                String msg = "Would you like to commit changes to the cluster configuration?";
                String title = "Changes Found in " + selectedConf.getName();
                int n = HOptionPane.showMessage(this, msg, title, JOptionPane.YES_NO_OPTION);
                // Only a result of 0, JOptionPane's YES_OPTION value, saves. saveConfig gets
                // resetEnabledControls false, so a remotehosts parent is re-enabled at once.
                if (n == 0) {
                    saveConfig(selectedConf, false);
                }
            }
        }

        // A null nextSelected leaves the old values in the fields.
        if (nextSelected != null) {
            fillFields(nextSelected, false);
        }
    }

    /**
     * A null conf leaves every field unchanged. A read-only configuration is shown with all four
     * controls locked. Focus and select-all on the name happen only when it is editable and
     * activate is true, so the user can type a new name straight away.
     */
    public void fillFields(ClusterConf conf, boolean activate) {
        if (conf != null) {
            nameField.setText(conf.getName());
            submitField.setText(conf.getSubmitCommand());
            killField.setText(conf.getKillCommand());
            typeCombo.setSelectedItem(conf.getType());

            boolean enabled = conf.isEditable();
            nameField.setEditable(enabled);
            submitField.setEditable(enabled);
            killField.setEditable(enabled);
            typeCombo.setEnabled(enabled);

            if (enabled && activate) {
                nameField.requestFocus();
                nameField.selectAll();
            }
        }
    }

    /**
     * Checks run in the order name, submit command, kill command, uniqueness, and stop at the
     * first failure, so at most one error dialog appears. silent suppresses the dialog but not the
     * false result.
     */
    public boolean validateInput(boolean newObject, boolean silent) {
        String name = getConfigName();
        if (StringUtils2.isEmpty(name)) {
            if (!silent) {
                String msg = "No cluster configuration name defined.\n\nPlease enter a unique cluster configuration name";
                String title = "Add Cluster Configuration";
                HOptionPane.showTranslated(parent, msg, title, JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }

        String submitCommand = getSubmitCommand();
        if (StringUtils2.isEmpty(submitCommand)) {
            if (!silent) {
                String msg = "No submit command defined.\n\nPlease enter a submit command for cluster configuration.";
                String title = "Add Cluster Configuration";
                HOptionPane.showTranslated(parent, msg, title, JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }

        String killCommand = getKillCommand();
        if (StringUtils2.isEmpty(killCommand)) {
            if (!silent) {
                String msg = "No kill command defined.\n\nPlease enter a kill command for cluster configuration.";
                String title = "Add Cluster Configuration";
                HOptionPane.showTranslated(parent, msg, title, JOptionPane.ERROR_MESSAGE);
            }
            return false;
        }

        // With newObject true this check is skipped, so a name already in use passes this method.
        if (!newObject) {
            if (!ExperimentJobs.isUniqueClusterName(name)) {
                if (!silent) {
                    String msg = "There is a same cluster configuration name, " + name + " already defined."
                            + "\n\nPlease enter a kill command for cluster configuration.";
                    String title = "Add Cluster Configuration";
                    HOptionPane.showTranslated(parent, msg, title, JOptionPane.ERROR_MESSAGE);
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true at the first field whose trimmed text differs from the configuration. A blank
     * field is skipped rather than counted, so clearing only the submit field gives false. A null
     * or non-editable configuration always yields false.
     */
    public boolean hasChanges(ClusterConf c) {
        if (c == null) {
            return false;
        }

        if (!c.isEditable()) {
            return false;
        }

        if (nameField != null) {
            String str = nameField.getText().trim();
            if (StringUtils2.isNotEmpty(str)) {
                if (str.compareTo(c.getName().trim()) != 0) {
                    return true;
                }
            }
        }

        if (submitField != null) {
            String str = submitField.getText().trim();
            if (StringUtils2.isNotEmpty(str)) {
                if (str.compareTo(c.getSubmitCommand().trim()) != 0) {
                    return true;
                }
            }
        }

        if (killField != null) {
            String str = killField.getText().trim();
            if (StringUtils2.isNotEmpty(str)) {
                if (str.compareTo(c.getKillCommand().trim()) != 0) {
                    return true;
                }
            }
        }

        if (typeCombo != null) {
            String str = typeCombo.getSelectedText();
            if (StringUtils2.isNotEmpty(str)) {
                // The type is compared without trimming on either side, unlike the three text
                // fields.
                if (str.compareTo(c.getType()) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns false without changing anything when there is no configuration or any of the three
     * text fields is blank. Otherwise it applies each differing property and returns whether
     * anything differed. Example: renaming "c1" to "c2" with the same commands and type starts one
     * CreateClusterAction, sends no Tcl command, and returns true, provided "c2" is not already
     * taken.
     */
    public boolean saveConfig(ClusterConf selectedConf, boolean resetEnabledControls) {
        if (selectedConf == null) {
            return false;
        }

        boolean changed = false;
        String name = nameField.getText().trim();
        if (StringUtils2.isEmpty(name)) {
            return false;
        }

        String submit = submitField.getText().trim();
        if (StringUtils2.isEmpty(submit)) {
            return false;
        }

        String kill = killField.getText().trim();
        if (StringUtils2.isEmpty(kill)) {
            return false;
        }

        String type = typeCombo.getSelectedText();
        ClusterConfManager cm = ClusterConfManager.getInstance();

        // check name
        boolean nameChanged = false;
        // The original name is trimmed before comparing, so "c1 " in the configuration and "c1" in
        // the field count as unchanged.
        String originalName = selectedConf.getName().trim();
        nameChanged = (name.compareTo(originalName) != 0);

        // A rename to a name already in use is refused before anything is applied, including
        // submit or kill edits made at the same time.
        if (nameChanged && !ExperimentJobs.isUniqueClusterName(name)) {
            String msg = "There is a same cluster configuration name, " + name + " already defined."
                    + "\n\nPlease enter a kill command for cluster configuration.";
            String title = "Add Cluster Configuration";
            HOptionPane.showTranslated(parent, msg, title, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // check other properties
        StringList changedProperties = new StringList();
        boolean submitChanged = (submit.compareTo(selectedConf.getSubmitCommand().trim()) != 0);
        boolean killChanged = (kill.compareTo(selectedConf.getKillCommand().trim()) != 0);
        boolean typeChanged = (type.compareTo(selectedConf.getType()) != 0);

        // When resetEnabledControls is false the parent is re-enabled now. When it is true,
        // ApplyRunnable later selects the renamed cluster instead, but only if the name changed,
        // since ApplyCallback queues nothing otherwise.
        if (!resetEnabledControls && parent instanceof ui.dlg.remotehosts.ClusterConfigPanel) {
            ((ui.dlg.remotehosts.ClusterConfigPanel)parent).setEnabledState(true);
        }

        // use interface command to make property changes
        if (nameChanged || typeChanged) {
            // The callback carries the new name so ApplyRunnable can find the configuration after
            // the action has run. The OptionEntry is built from all four current field values.
            ApplyCallback r = new ApplyCallback(this, nameChanged, name, resetEnabledControls, cm, selectedConf);
            OptionEntry entry = new OptionEntry(name, submit, kill, type);
            CreateClusterAction task = new CreateClusterAction("Apply Cluster", parent, entry, r);
            new ProgressDialog(parent, task).start();
        }

        // use Tcl command to make property changes
        if (submitChanged) {
            // The braces pass the command text as one Tcl word without substitution. For example,
            // submit "qsub" for "c1" gives: set_property SUBMIT_CMD { qsub }
            // [get_cluster_configurations {c1} ]
            String cmdStr = "set_property SUBMIT_CMD { " + submit + " } ";
            // The configuration is addressed by the name currently in the field, not by the
            // original name.
            cmdStr += "[get_cluster_configurations {" + name + "} ]";
            TclCommandManager.getInstance().evalAndPrint(cmdStr);
        }
        // Same form as the submit command but with KILL_CMD. Each changed command is sent as its
        // own Tcl command, so changing both sends two.
        if (killChanged) {
            String cmdStr = "set_property KILL_CMD { " + kill + " } ";
            cmdStr += "[get_cluster_configurations {" + name + "} ]";
            TclCommandManager.getInstance().evalAndPrint(cmdStr);
        }

        // The result reports the differences detected above, not whether the action or the Tcl
        // commands succeeded.
        changed = nameChanged || typeChanged || submitChanged || killChanged;
        return changed;
    }

    /**
     * The type combo keeps its current selection.
     */
    public void clearFields() {
        nameField.setText("");
        submitField.setText("");
        killField.setText("");
    }
}

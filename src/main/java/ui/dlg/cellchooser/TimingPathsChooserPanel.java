/*
 * Builds the dialog that assembles a get_timing_paths Tcl command. One tab holds start, through
 * and end points, and another holds delay type, path limits, path group, slack bounds and sort
 * order. Every control reports changes through a ChangeForwarder or a ValueChangeListener to
 * onChanged. onChanged refills one reused TimingPathsCommand from the current control values and
 * writes its text into a command field below the tabs. createBodyComponent must create the
 * controls before laying out the tabs, which reference them. The command field is added last, so
 * its first onChanged finds every control in place.
 */
package ui.dlg.cellchooser;

import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;

import ui.data.common.filter.StringList;
import ui.data.timing.PathDelayType;
import ui.data.timing.constraint.Edge;
import ui.dlg.base.ChangeCallback;
import ui.dlg.base.ChangeForwarder;
import ui.dlg.base.CommandLinePanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.clock.CommandPanel;
import findusages.ObjectType;
import ui.dlg.timing.ObjectListDialog;
import ui.dlg.timing.ReportTimingDialog;
import ui.dlg.timing.TimingDialogUtils;
import ui.dlg.timing.TimingPathDelayCombo;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.timing.points.model.ThroughPoint;
import ui.views.timer.settings.TimerSettingsPanel;

public class TimingPathsChooserPanel extends StandardDialog2 implements ChangeCallback {
    /**
     * The sort-order listener switches the paths-per-group label between these two texts: GROUP
     * shows the per-group text, and any other order shows the maximum-paths text.
     */
    public static String PATHS_PER_GROUP_LABEL = "Number of paths per group:";
    public static String MAX_PATHS_LABEL = "Maximum number of paths:";    

    private CommandPanel.PointsPanel targetsPanel;
    private FloorplanView view;
    private TimingPathDelayCombo delayTypeCombo;
    private RecordableLabel pathsPerGroupLabel;
    private ResourceSpinner pathsPerGroupSpinner;
    private ResourceSpinner pathsPerEndpointSpinner;
    private ObjectListDialog pathGroupField;
    private ResourceTextField slackLessField;
    private ResourceTextField slackGreaterField;
    private ResourceComboBox sortCombo;
    private CommandLinePanel commandPanel;

    /**
     * Shared by the delay combo, both spinners, the path-group field, the slack fields and the
     * sort combo, so a change to any of them rebuilds the command.
     */
    private ChangeForwarder changeListener;
    /**
     * Created on the first buildCommand and refilled in place on every later change.
     */
    private TimingPathsCommand command;

    public TimingPathsChooserPanel(FloorplanView view, TimerSettingsPanel mainTimerSettings) {
        super(view.getOwnerFrame(), "Find Timing Paths");
        this.view = view;
        changeListener = new ChangeForwarder(this);
        init();
    }

    @Override
    protected String getTitleText() {
        return "Choose timing options for report";
    }

    public static int getTabCount() {
        return 3;
    }

    @Override
    protected Component createBodyComponent() {
        createControls();

        JPanel body = new JPanel();
        body.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9));
        body.setLayout(new GridBagLayout());

        GridBagConstraints c = new GridBagConstraints();
        int i = 0;

        final ResourceTabbedPane tabbedPane = createTabbedPane();
        // When the tab changes, focus is requested later on the newly selected tab's component.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                ComponentUtils.requestFocusLater(tabbedPane.getSelectedComponent());
            }
        });

        ComponentUtils.setConstraintsFull(c, 0, i++, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
        c.insets.set(4, 0, 0, 0);
        // Both weights are 1.0, so the tabbed pane takes all extra space and the command field
        // below keeps its natural height.
        c.weightx = 1.0;
        c.weighty = 1.0;
        body.add(tabbedPane, c);

        // i has already been incremented past the tab row, so the command field goes in the row
        // beneath the tabs.
        addCommandField(body, c, i);

        return body;
    }

    private ResourceTabbedPane createTabbedPane() {
        ResourceTabbedPane tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT, true, PAResource.GetTimingPathsChooserDialog_TABBED_PANE);
        tabbedPane.setTabShape(JideTabbedPane.SHAPE_DEFAULT);

        tabbedPane.addResourceTabWithIcon("Targets", null, targetsPanel, PAResource.GetTimingPathsChooserDialog_TARGETS_PANEL);
        tabbedPane.addResourceTabWithIcon("Options", null, createOptionsPanel(), PAResource.GetTimingPathsChooserDialog_OPTIONS_PANEL);
        return tabbedPane;
    }

    private JPanel createOptionsPanel() {
        JPanel optionsPanel = new JPanel(new GridBagLayout());
        optionsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));

        GridBagConstraints c = new GridBagConstraints();
        int i = 0;
        ComponentUtils.setConstraintsFull(c, 0, i++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(0, 0, 0, 0);
        c.weightx = 1.0;
        optionsPanel.add(createReportPanel(), c);
        ComponentUtils.setConstraintsFull(c, 0, i++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 1.0;
        optionsPanel.add(createPathLimitsPanel(), c);
        ComponentUtils.setConstraintsFull(c, 0, i++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
        c.insets.set(4, 0, 0, 0);
        c.weightx = 1.0;
        optionsPanel.add(createPathDisplayPanel(), c);
        // The glue below the three stacked sections keeps them at the top of the tab.
        ComponentUtils.addVerticalGlue(optionsPanel, c, i);
        return optionsPanel;

    }

    /**
     * Creating the command panel and then calling onChanged fills the field with the command for
     * the default control values before the dialog is shown.
     */
    protected void addCommandField(JPanel parent, GridBagConstraints c, int i) {
        commandPanel = TimingDialogUtils.addCommandPanel(parent, c, i);
        onChanged();
    }

    private void createControls() {
        // The height of a plain text field is used as the preferred height of the combos and
        // spinners, so every row lines up.
        int preferredHeight = (new ResourceTextField((Resource2) null)).getPreferredSize().height;
        // The delay-type combo starts at MIN_MAX when the project has min/max enabled, and at MAX
        // otherwise.
        PathDelayType type = view.getProjectBase().isMinMaxEnabled() ? PathDelayType.MIN_MAX : PathDelayType.MAX;
        delayTypeCombo = new TimingPathDelayCombo(type);
        ComponentUtils.setPreferredHeight(delayTypeCombo, preferredHeight);
        delayTypeCombo.addItemListener(changeListener);

        String pathsPerGroup = "Specify the number of paths per group";
        pathsPerGroupLabel = new RecordableLabel(PATHS_PER_GROUP_LABEL, 10);
        // Defaults to 10 and accepts 1 to 2,000,000,000 in steps of 1. buildCommand sends this
        // value as -max_paths.
        pathsPerGroupSpinner = new ResourceSpinner(new SpinnerNumberModel(10, 1, 2000000000, 1),
                PAResource.GetTimingPathsChooserDialog_SPECIFY_NUMBER_OF_PATHS_PER_GROUP);
        ComponentUtils.setPreferredHeight(pathsPerGroupSpinner, preferredHeight);
        pathsPerGroupSpinner.addChangeListener(changeListener);

        // Defaults to 1. buildCommand sends this value as -nworst, and toString emits -nworst only
        // above 1, so the default adds nothing to the command.
        pathsPerEndpointSpinner = new ResourceSpinner(new SpinnerNumberModel(1, 1, 2000000000, 1),
                PAResource.GetTimingPathsChooserDialog_SPECIFY_NUMBER_OF_PATHS_PER_GROUP);
        ComponentUtils.setPreferredHeight(pathsPerEndpointSpinner, preferredHeight);
        pathsPerEndpointSpinner.addChangeListener(changeListener);

        // PATH_GROUP is the only object type, and it is passed both as the allowed types and as
        // the initial type.
        ArrayList<ObjectType> temp = new ArrayList<>(1);
        temp.add(ObjectType.PATH_GROUP);

        String pathGroupsDescription = "Report only paths in these path groups. Enter group name(s) or a command, e.g. synthetic_master1 or [get_path_groups synthetic_master*]";
        PAResource pathGroupsResource = PAResource.GetTimingPathsChooserDialog_REPORT_ONLY_PATHS_IN_THESE_PATH_GROUPS;
        // Descriptions.description is a static field, so this value is seen by any code that reads
        // it, and it is set before the path-group field is constructed.
        Descriptions.description = pathGroupsDescription;
        pathGroupField = new ObjectListDialog(view, temp, temp.get(0), false, "Specify Path Groups", this,
                PAResource.GetTimingPathsChooserDialog_SPECIFY_PATH_GROUPS, pathGroupsDescription, pathGroupsResource, true);
        // A caret listener fires on cursor moves as well as edits, so typing in the group field
        // rebuilds the command on every keystroke.
        pathGroupField.getTextField().addCaretListener(changeListener);

        slackGreaterField = new ResourceTextField(20, PAResource.GetTimingPathsChooserDialog_ENTER_NUMERICAL_VALUE);
        slackGreaterField.addCaretListener(changeListener);

        slackLessField = new ResourceTextField(20, PAResource.GetTimingPathsChooserDialog_ENTER_NUMERICAL_VALUE);
        slackLessField.addCaretListener(changeListener);

        sortCombo = ReportTimingDialog.SortOrder.createCombo(PAResource.GetTimingPathsChooserDialog_PATH_SORT_TYPE);
        ComponentUtils.setPreferredHeight(sortCombo, preferredHeight);
        sortCombo.addItemListener(changeListener);

        ValueChangeListener listener = new ValueChangeListener();
        // The points panel takes a CommandPanel.ListenerAdapter, not the ChangeForwarder, so its
        // document and item events reach onChanged through ValueChangeListener.
        targetsPanel = new CommandPanel.PointsPanel(view, view.getOwnerFrame(), listener, false);
    }

    /**
     * Right-aligns the field and, on each key release, reverts any text Double.parseDouble rejects
     * (other than a number still being typed, such as "-" or "1e") to the last text it accepted.
     * An empty field is left alone. For example, typing "1.5x"
     * reverts to "1.5", and invalid text before any valid entry reverts to "0.0".
     */
    private void addNumericValidator(final FormPanel panel, final ResourceTextField field) {
        if (field == null) {
            return;
        }

        field.setHorizontalAlignment(JTextField.RIGHT);
        field.addKeyListener(new KeyAdapter() {
            // Each call creates its own adapter, so each field remembers its own last accepted
            // text.
            String lastValidText = "0.0";

            @Override
            public void keyReleased(KeyEvent e) {
                String text = field.getText();
                if (!text.isEmpty()) {
                    // no need to do anything when the field is empty

                    try {
                        // try to convert the text to a number
                        Double.parseDouble(text.matches(".*[-+eE.]") ? text + "0" : text);
                        lastValidText = text;
                    } catch (NumberFormatException ex) {
                        // no, not a number; stick with what we have
                        field.setText(lastValidText);
                    }

                    // The panel is re-laid out after every key release on a non-empty field,
                    // whether the text was kept or reverted.
                    panel.refreshLayout();
                }
            }
        });
    }

    private JPanel createReportPanel() {
        FormPanel panel = new FormPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder2("Report"),
                ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
        int row = 0;
        panel.addLabel(0, row, "Path delay type:", 10, false);
        panel.addComponentRow(1, row++, delayTypeCombo, false);

        panel.addComponentRow(0, row, new JPanel(), true); // spacer
        return panel;
    }

    private JPanel createPathLimitsPanel() {
        FormPanel panel1 = new FormPanel();
        panel1.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder2("Path Limits"),
                ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));
        int row = 0;
        JLabel groupsLabel;
        // The label and spinner are added separately rather than through addLabel, because this
        // label's text is later changed by the sort-order listener.
        panel1.addComponentRow(0, row, pathsPerGroupLabel, false);
        panel1.addComponentRow(1, row++, pathsPerGroupSpinner, true);
        pathsPerGroupLabel.setLabelFor(pathsPerGroupSpinner);
        pathsPerGroupLabel.setDisplayedMnemonic('G');

        panel1.addLabel(0, row, "Number of paths per endpoint:", 10, false);
        panel1.addComponentRow(1, row++, pathsPerEndpointSpinner, true);

        // The group label and group field share one horizontal box placed in column 0, unlike the
        // label and field pairs in the rows above.
        Box box = Box.createHorizontalBox();
        box.add(groupsLabel = new RecordableLabel("Limit paths to group:", 10));
        box.add(Box.createHorizontalStrut(6));
        box.add(pathGroupField);
        panel1.addComponentRow(0, row, box, true);

        groupsLabel.setLabelFor(pathGroupField);
        groupsLabel.setDisplayedMnemonic('L');

        return panel1;
    }

    private JPanel createPathDisplayPanel() {
        FormPanel panel = new FormPanel();
        panel.setBorder(BorderFactory.createCompoundBorder(
                new TitledBorder2("Path Display"),
                ComponentUtils.createEmptyInsetsBorder(0, 9, 9, 9)));

        int row = 0;

        JLabel slackGreaterLabel = panel.addLabel(0, row, "Display paths with slack greater than:", 10, false);
        panel.addComponentRow(1, row++, slackGreaterField, true);
        slackGreaterLabel.setLabelFor(slackGreaterField);
        slackGreaterLabel.setDisplayedMnemonic('W');

        // Slack fields accept only text Double.parseDouble can read. Their text is copied into
        // -slack_greater_than and -slack_less_than unchanged.
        addNumericValidator(panel, slackGreaterField);

        JLabel slackLabel = panel.addLabel(0, row, "Display paths with slack less than:", 10, false);
        panel.addComponentRow(1, row++, slackLessField, true);
        slackLabel.setLabelFor(slackLessField);
        slackLabel.setDisplayedMnemonic('H');

        addNumericValidator(panel, slackLessField);

        final JLabel sortLabel = panel.addLabel(0, row, "Sort paths by:", 10, false);
        // The sort combo sits in the last row, so row is not incremented.
        panel.addComponentRow(1, row, sortCombo, true);
        sortLabel.setLabelFor(sortCombo);
        sortLabel.setDisplayedMnemonic('B');

        // This is the second item listener on the sort combo. The first, the ChangeForwarder added
        // in createControls, rebuilds the command, and this one only relabels the paths-per-group
        // spinner.
        sortCombo.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                ReportTimingDialog.SortOrder order = (ReportTimingDialog.SortOrder) sortCombo.getSelectedItem();
                if (order == ReportTimingDialog.SortOrder.GROUP) {
                    pathsPerGroupLabel.setText(PATHS_PER_GROUP_LABEL);
                } else {
                    pathsPerGroupLabel.setText(MAX_PATHS_LABEL);
                }
            }
        });

        return panel;
    }

    @Override
    public void onChanged() {
        // The whole command is rebuilt from all controls on every change, and the same text is
        // also used as the tooltip so a long command can be read in full.
        buildCommand();
        String commandStr = command.toString();
        commandPanel.getCommandField().setText(commandStr);
        commandPanel.getCommandField().setToolTipText(commandStr);
    }

    /**
     * Reads the command field rather than the command object, so it returns whatever text the
     * field holds when it is called.
     */
    public String getCommand() {
        return commandPanel.getCommandField().getText();
    }

    private void buildCommand() {
        // Every field is reassigned below, and the through lists get new instances, so nothing
        // from an earlier build carries over.
        if (command == null) {
            command = new TimingPathsCommand();
        }

        command.fromPaths = "";
        command.riseFromPaths = "";
        command.fallFromPaths = "";
        // The trimmed start text goes into exactly one of the three from-fields, chosen by its
        // edge. For example, a start point "get_pins a/CK" with RISE becomes riseFromPaths
        // "[get_pins a/CK]". Empty text, or an edge other than BOTH, RISE or FALL, leaves all
        // three empty.
        ThroughPoint point = targetsPanel.getStartPoint();
        String name = point.getObjectText().trim();
        if (StringUtils2.isNotEmpty(name)) {
            name = formatPathObject(name);
            Edge edge = point.getEdge();
            if (edge == Edge.BOTH) {
                command.fromPaths = name;
            } else if (edge == Edge.RISE) {
                command.riseFromPaths = name;
            } else if (edge == Edge.FALL) {
                command.fallFromPaths = name;
            }
        }

        command.throughPaths = new StringList();
        command.throughKeywords = new StringList();
        // Names and keywords are appended in pairs, so index i of throughKeywords always belongs
        // to index i of throughPaths. Through points with empty text add neither.
        if (targetsPanel.getThroughPoints() != null) {
            for (ThroughPoint tp : targetsPanel.getThroughPoints()) {
                String intName = tp.getObjectText().trim();
                if (StringUtils2.isNotEmpty(intName)) {
                    intName = formatPathObject(intName);
                    Edge edge = tp.getEdge();
                    if (edge == Edge.BOTH) {
                        command.throughPaths.addString(intName);
                        command.throughKeywords.addString(" -through ");
                    } else if (edge == Edge.RISE) {
                        command.throughPaths.addString(intName);
                        command.throughKeywords.addString(" -rise_through ");
                    } else if (edge == Edge.FALL) {
                        command.throughPaths.addString(intName);
                        command.throughKeywords.addString(" -fall_through ");
                    }
                }
            }
        }

        command.toPaths = "";
        command.riseToPaths = "";
        command.fallToPaths = "";
        // End points follow the same rules as the start point, filling toPaths, riseToPaths or
        // fallToPaths.
        point = targetsPanel.getEndPoint();
        name = point.getObjectText().trim();
        if (StringUtils2.isNotEmpty(name)) {
            name = formatPathObject(name);
            Edge edge = point.getEdge();
            if (edge == Edge.BOTH) {
                command.toPaths = name;
            } else if (edge == Edge.RISE) {
                command.riseToPaths = name;
            } else if (edge == Edge.FALL) {
                command.fallToPaths = name;
            }
        }

        command.delayType = delayTypeCombo.getSelectedTiming().toString();
        // The per-group spinner fills maxPaths, which becomes -max_paths, and the per-endpoint
        // spinner fills pathsPerGroup, which becomes -nworst.
        command.maxPaths = (Integer) pathsPerGroupSpinner.getValue();
        command.pathsPerGroup = (Integer) pathsPerEndpointSpinner.getValue();
        // The group text is passed as -group without formatPathObject, so a pattern or command
        // must be typed in its final Tcl form, such as [get_path_groups x*].
        command.pathGroup = pathGroupField.getTitle();
        command.slackLess = slackLessField.getText();
        command.slackGreater = slackGreaterField.getText();
        command.sortBy = sortCombo.getSelectedItem().toString();
    }

    /**
     * Text already starting with [ or { is returned unchanged. Text starting with get_ is treated
     * as a command and bracketed, so "get_cells u1" becomes "[get_cells u1]". Any other text is
     * passed through TclUtils.brace, and empty input is returned as is.
     */
    private String formatPathObject(String s) {
        if (StringUtils2.isNotEmpty(s)) {
            if (!(s.startsWith("[") || s.startsWith("{"))) {
                if (s.startsWith("get_")) {
                    s = "[" + s + "]";
                } else {
                    s = TclUtils.brace(s);
                }
            }
        }

        return s;
    }

    /**
     * Releases the two children that have their own cleanup and nulls them before the dialog's own
     * cleanup.
     */
    @Override
    public void cleanup() {
        if (pathGroupField != null) {
            pathGroupField.cleanup();
            pathGroupField = null;
        }

        if (targetsPanel != null) {
            targetsPanel.cleanup();
            targetsPanel = null;
        }

        super.cleanup();
    }

    /**
     * Holds the values for one command. toString emits the options in a fixed order and puts the
     * through pairs last. For example, with maxPaths 10, pathsPerGroup 1, delay type D, sort order
     * S and nothing else set, the result is "[get_timing_paths -max_paths 10 -delay_type D
     * -sort_by S]".
     */
    private static class TimingPathsCommand {
        String fromPaths;
        String riseFromPaths;
        String fallFromPaths;

        String toPaths;
        String riseToPaths;
        String fallToPaths;

        StringList throughPaths;
        StringList throughKeywords;
        String delayType;
        int maxPaths;
        int pathsPerGroup;
        String pathGroup;
        String slackLess;
        String slackGreater;
        String sortBy;

        @Override
        public String toString() {
            StringBuilder cmd = new StringBuilder();
            cmd.append("[get_timing_paths");

            // -max_paths and -sort_by are always emitted, and every other option only when it has
            // a value.
            cmd.append(" -max_paths ");
            cmd.append(maxPaths);

            if (pathsPerGroup > 1) {
                cmd.append(" -nworst ");
                cmd.append(pathsPerGroup);
            }
            if (StringUtils2.isNotEmpty(pathGroup)) {
                cmd.append(" -group ");
                cmd.append(pathGroup);
            }
            if (StringUtils2.isNotEmpty(slackGreater)) {
                cmd.append(" -slack_greater_than ");
                cmd.append(slackGreater);
            }
            if (StringUtils2.isNotEmpty(slackLess)) {
                cmd.append(" -slack_less_than ");
                cmd.append(slackLess);
            }
            if (StringUtils2.isNotEmpty(delayType)) {
                cmd.append(" -delay_type ");
                cmd.append(delayType);
            }
            if (StringUtils2.isNotEmpty(fromPaths)) {
                cmd.append(" -from ");
                cmd.append(fromPaths);
            }
            if (StringUtils2.isNotEmpty(riseFromPaths)) {
                cmd.append(" -rise_from ");
                cmd.append(riseFromPaths);
            }
            if (StringUtils2.isNotEmpty(fallFromPaths)) {
                cmd.append(" -fall_from ");
                cmd.append(fallFromPaths);
            }
            if (StringUtils2.isNotEmpty(toPaths)) {
                cmd.append(" -to ");
                cmd.append(toPaths);
            }
            if (StringUtils2.isNotEmpty(riseToPaths)) {
                cmd.append(" -rise_to ");
                cmd.append(riseToPaths);
            }
            if (StringUtils2.isNotEmpty(fallToPaths)) {
                cmd.append(" -fall_to ");
                cmd.append(fallToPaths);
            }
            cmd.append(" -sort_by ");
            cmd.append(sortBy);

            // Each keyword already carries its surrounding spaces, so keyword and name are
            // appended with no extra separator, giving for example " -rise_through {n1}".
            if (StringUtils2.hasItems(throughPaths)) {
                for (int i = 0; i < throughKeywords.size(); i++) {
                    cmd.append(throughKeywords.get(i));
                    cmd.append(throughPaths.get(i));
                }
            }

            cmd.append("]");
            return cmd.toString();
        }
    }

    /**
     * Sends the points panel's text edits and item changes to onChanged, so changing a target
     * point also refreshes the command.
     */
    private class ValueChangeListener extends CommandPanel.ListenerAdapter {
        @Override
        protected void onDocumentChanged(DocumentEvent e) {
            onChanged();
        }

        @Override
        public void itemStateChanged(ItemEvent e) {
            onChanged();
        }
    }


}

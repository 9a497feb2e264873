/*
 * Modal dialog that changes the severity of one message rule for every message of that type. The
 * caller hands over the rule through setRule before showCentered. showCentered rebuilds a radio
 * list from the project's allowed severities, marks the rule's current level as default, and keeps
 * OK disabled until a listed level is clicked. On submit the selected radio's label is turned back
 * into a MessageLevel. That level is applied by a non-cancelable Task that a ProgressDialog runs
 * after making the view's project current.
 */
package ui.views.messages.severity;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;

import ui.bdcmd.ProjectCommands;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.metadata.MessageManager;
import ui.utils.text.TextFormatter;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.radio.RadioPanel;
import ui.views.messages2.MessageView;

public class SeverityDialog extends StandardDialog2 {

    public SeverityDialog(MessageView view) {
        super(view.getWindow(), "Set Message Severity");
        this.view = view;
        init();
    }

    /**
     * Must be called before showCentered, because rebuildSeverityOptions dereferences the rule to
     * read its project and level.
     */
    public void setRule(Message2 rule) {
        this.rule = rule;
    }

    @Override
    protected String getTitleText() {
        return DESCRIPTION;
    }

    @Override
    protected Component createTitleComponent() {
        descriptionLabel = createDefaultTitleComponent();
        return descriptionLabel;
    }

    @Override
    protected Component createBodyComponent() {
        severityList = new FormPanel("New Severity");
        return severityList;
    }

    @Override
    public void showCentered() {
        // Options are rebuilt on every showing so they match whichever rule was set last, and pack
        // then sizes the window to the new rows.
        rebuildSeverityOptions();
        pack();
        super.showCentered();
    }

    @Override
    public void submit() {
        // The search for the selected radio is queued on the event thread, so it runs after
        // super.submit() below has returned.
        SwingUtilities.invokeLater(() -> {
            for (RadioPanel button : severityButtons) {
                if (button.isSelected()) {
                    String level = TextFormatter.htmlToText(button.getText());
                    // The default level's label ends in " (default)", and cutting 10 characters
                    // removes it with its leading space. For example, "Error (default)" (15
                    // characters) becomes "Error" before MessageLevel.fromString parses it.
                    if (level.endsWith("(default)")) {
                        level = level.substring(0, level.length() - 10);
                    }
                    applySeverity(rule.getRuleId(), MessageLevel.fromString(level));
                    break;
                }
            }
        });
        super.submit();
    }

    /**
     * Wraps the change in a Task shown by a ProgressDialog; onFinished does nothing, so no view
     * refresh follows from here.
     */
    private void applySeverity(String ruleId, MessageLevel severity) {
        Task task = new Task() {
            @Override
            public String getTitle() {
                return "Set Message Severity";
            }

            @Override
            public String getStatusText() {
                return "Setting message severity...";
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void execute() {
                // Makes the view's project current first, so that MessageManager.setSeverity acts
                // on that project.
                ProjectCommands.makeCurrentProject(view.getProject());
                MessageManager.setSeverity(ruleId, severity);
            }

            @Override
            public void onFinished(int result) {
            }

            @Override
            public boolean showsProgress() {
                return true;
            }

            @Override
            public boolean isRetryable() {
                return false;
            }
        };
        ProgressDialog d = new ProgressDialog(view.getWindow(), task);
        d.start();
    }

    /**
     * Clears and refills the body panel with one radio per allowed severity. When the rule's own
     * level is not allowed, a disabled, preselected placeholder for it goes first at row 0. All
     * radios share one ButtonGroup, so at most one is selected. OK starts disabled, and each
     * listed radio's action enables it.
     */
    private void rebuildSeverityOptions() {
        getDefaultButton2().setEnabled(false);
        severityList.getGridPanel().removeAll();
        severityButtons.clear();
        ButtonGroup buttonGroup = new ButtonGroup();
        ArrayList<MessageLevel> list = MessageManager.getAllowedSeverities(rule.getProject());
        int row = 0;
        MessageLevel defaultSeverity = rule.getLevel();

        // Add default severity if it isn't part of the approved severity list.
        if (!list.contains(defaultSeverity)) {
            String target = "<html>"
                    + rule.getProject().getTargetDisplayName()
                    + "<font color=gray> (default)";
            RadioPanel defaultRadio = new RadioPanel(target,
                    rule.getProject().getIcons().getIcon(),
                    buttonGroup, false, rule.getProject().getResource());
            defaultRadio.setSelected(true);
            defaultRadio.getRadioButton().setEnabled(false);
            // The placeholder is never added to severityButtons, so submit cannot pick it.
            severityList.addComponentRow(0, row++, defaultRadio, true);
        }

        for (MessageLevel level : list) {
            // The listed level equal to the rule's level gets the grey "(default)" suffix that
            // submit strips again.
            String level_text = level == defaultSeverity
                    ? "<html>" + level.getDisplayName() + "<font color=gray> (default)" : level.getDisplayName();
            RadioPanel btn = new RadioPanel(level_text, level.getIcons().getIcon(), buttonGroup, false, level.getResource());
            btn.getRadioButton().addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    getDefaultButton2().setEnabled(true);
                }
            });
            severityList.addComponentRow(0, row++, btn, true);
            severityButtons.add(btn);
        }
        String text = "Default severity: '";
        // When the rule's level is ALL, the description names the project's target display name
        // instead of a level.
        if (defaultSeverity != MessageLevel.ALL) {
            descriptionLabel.setText(DESCRIPTION + " " + text + defaultSeverity.getDisplayName() + "'.");
        } else {
            descriptionLabel.setText(DESCRIPTION + " " + text + rule.getProject().getTargetDisplayName() + "'.");
        }
        severityList.revalidate();
    }

    @Override
    public void cleanup() {
        severityList = null;
        severityButtons = null;
        rule = null;
        descriptionLabel = null;
        view = null;
    }

    /**
     * Holds the radios for allowed severities only, in display order; rebuildSeverityOptions
     * clears and refills it.
     */
    private ArrayList<RadioPanel> severityButtons = new ArrayList<>(4);
    private Message2 rule;
    private FormPanel severityList;
    private HtmlTextPanel descriptionLabel;
    private static final String DESCRIPTION = "Change to severity will apply to all messages of this type.";
    private MessageView view;
}

/*
 * Dialog with a single Close button that shows a project's suppression rules in a
 * SuppressionRulesPanel for adding and removing. The constructor fills the table, sizes the
 * window, optionally preselects rule IDs and shows the dialog itself. Child dialogs reach the
 * project and the message view through getProject and getView, and call refresh after changing
 * rules.
 */
package ui.views.messages.suppression;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.views.messages2.MessageView;

public class SuppressionDialog extends StandardDialog2 {

    public SuppressionDialog(MessageView view) {
        this(view, null);
    }

    /**
     * ruleIds may be null or empty, in which case nothing is preselected.
     */
    public SuppressionDialog(MessageView view, ArrayList<String> ruleIds) {
        super(view.getWindow(), "Manage Suppression", BaseDialog.OptionType.CLOSE_OPTION);
        this.view = view;
        init();
        refresh();
        setPreferredHeight(ComponentUtils.scaleFloat(430.0F));
        setPreferredWidth(ComponentUtils.scaleFloat(850.0F));
        setEnterKeyEnabled(false);

        if (ruleIds != null && !ruleIds.isEmpty()) {
            // The selection is queued on the event thread rather than applied at once, and
            // selectRules queues it once more.
            SwingUtilities.invokeLater(() -> {
                rulesPanel.selectRules(ruleIds);
            });
        }
        // The constructor shows the dialog itself, so callers need not call showCentered.
        showCentered();
    }

    public ProjectManager getProject() {
        return view.getProject();
    }

    public MessageView getView() {
        return view;
    }

    @Override
    protected String getTitleText() {
        return "Add new message suppression rules based on specifying message IDs and/or text strings. You can also remove rules to unsuppress messages.";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel panel = new TextPanel(new BorderLayout(5, 5));
        rulesPanel = new SuppressionRulesPanel(this, getProject());
        panel.add(rulesPanel, BorderLayout.CENTER);
        return panel;
    }

    /**
     * Reloads the rules table; NewSuppressionRuleDialog calls it when its task finishes.
     */
    protected void refresh() {
        rulesPanel.refresh();
    }

    @Override
    public void showCentered() {
        super.showCentered();
    }

    @Override
    public void submit() {
        super.submit();
    }

    protected MessageView view;
    private SuppressionRulesPanel rulesPanel;
}

/*
 * Dialog that collects match strings and adds a suppression rule for them to the parent
 * SuppressionDialog's project. Each row pairs a text field with add and remove buttons. It is kept
 * in matchRows as a DerivedClockEntry of panel, field, add button and remove button. Adding or
 * removing a row repacks the window on the event thread. OK starts disabled, and a key press in
 * any field enables it. On submit the dialog closes, and a non-cancelable Task gathers the
 * non-blank strings, sends them to MessageManager and then refreshes the parent's rule table.
 */
package ui.views.messages.suppression;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.metadata.MessageManager;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.DerivedClockEntry;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.e.icon.Icons;

public class NewSuppressionRuleDialog extends StandardDialog2 {

    public NewSuppressionRuleDialog(SuppressionDialog dialog) {
        super(dialog, "New Suppression Rule");
        this.parentDialog = dialog;
        init();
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
        matchStringList = new FormPanel("Match Strings");
        // The body starts with exactly one match-string row; later rows come from the add buttons.
        addMatchStringRow();
        return matchStringList;
    }

    /**
     * Builds one row and appends it both to the FormPanel and to matchRows. The two must stay in
     * step, because removal finds the panel through matchRows.
     */
    private void addMatchStringRow() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        String text = "Match strings";
        ResourceTextField textField
                = new ResourceTextField(PAResource2.MsgNewSuppressionRuleDialog_MATCH_STRINGS);
        textField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyPressed(KeyEvent e) {
                // Any key enables OK, including keys that leave the text unchanged.
                getPrimaryButton().setEnabled(true);
            }
        });
        panel.add(textField, BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new BorderLayout(1, 0));
        panel.add(buttonPanel, BorderLayout.EAST);
        ResourceJideButton2 addButton = new ResourceJideButton2(Icons.ADD.getIcon(),
                "Add Match String Row", PAResource2.MsgNewSuppressionRuleDialog_ADD_MATCH_STRING_ROW);
        addButton.setPreferredSize(new Dimension(20, 20));
        buttonPanel.add(addButton, BorderLayout.WEST);
        addButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The check runs before adding, so rows can reach 16. A click at 15 rows still
                // adds one, and a click at 16 shows the message instead.
                if (matchRows.size() > 15) {
                    String msg = "You've reached the maximum number of matching strings";
                    HOptionPane.showTranslated(NewSuppressionRuleDialog.this,
                            msg, "Matching Strings", JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                addMatchStringRow();
            }
        });
        ResourceJideButton2 removeButton = new ResourceJideButton2(Icons.REMOVE_ROW.getIcon(),
                "Remove Match String", PAResource2.MsgNewSuppressionRuleDialog_REMOVE_MATCH_STRING);
        removeButton.setPreferredSize(new Dimension(20, 20));
        buttonPanel.add(removeButton, BorderLayout.EAST);
        removeButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Scans for the row whose remove button is this one, so each button removes its
                // own row wherever that row now sits.
                int i = 0;
                for (DerivedClockEntry row : matchRows) {
                    if (((ResourceJideButton2) row.getRemoveButton()).equals(removeButton)) {
                        matchStringList.removeComponent((Component) row.getPanel());
                        matchRows.remove(i);
                        resizeDialog();
                        // Returning right after matchRows.remove stops the for-each over a list it
                        // has just changed, which would otherwise throw
                        // ConcurrentModificationException.
                        return;
                    }
                    ++i;
                }
            }
        });
        // rowCount only grows, so each new row gets a fresh grid index even after earlier rows are
        // removed.
        matchStringList.addComponentRow(0, rowCount++, panel, true);
        DerivedClockEntry recipient = new DerivedClockEntry(panel, textField, addButton, removeButton);
        matchRows.add(recipient);
        resizeDialog();
    }

    /**
     * Resizes the window to fit the contents.
     */
    private void resizeDialog() {
        // Deferred so that packing sees components added or removed in the current event. The
        // window then gets 15 pixels extra each way; a packed 400 x 200 becomes 415 x 215.
        SwingUtilities.invokeLater(() -> {
            updateRemoveButtons();
            JDialog dialog = NewSuppressionRuleDialog.this;
            dialog.revalidate();
            dialog.pack();
            Dimension size = dialog.getSize();
            int padding = 15;
            size.width += padding;
            size.height += padding;
            dialog.setSize(size);
        });
    }

    /**
     * Touches only the first row's remove button, which is disabled while it is the sole row. This
     * assumes matchRows holds at least one row.
     */
    private void updateRemoveButtons() {
        if (matchRows.size() == 1) {
            matchRows.get(0).getRemoveButton().setEnabled(false);
        } else {
            matchRows.get(0).getRemoveButton().setEnabled(true);
        }
    }

    @Override
    public void showCentered() {
        // OK stays disabled until something is typed, even though the first row already exists.
        getPrimaryButton().setEnabled(false);
        resizeDialog();
        super.showCentered();
    }

    @Override
    public void submit() {
        // Queued on the event thread, so the rules are submitted after super.submit() below has
        // run.
        SwingUtilities.invokeLater(() -> {
            submitRules();
        });
        super.submit();
    }

    private void submitRules() {
        Task task = new Task() {
            @Override
            public String getTitle() {
                return "New Suppression Rules";
            }

            @Override
            public String getStatusText() {
                // The count includes every row, blank ones too.
                return (matchRows.size() == 1 ? "Adding suppression rule..." : "Adding suppression rules...");
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            @SuppressWarnings({"unchecked"})
            public void execute() {
                // Blank fields are skipped; non-blank text is sent as typed, without trimming.
                ArrayList<String> matchStrings = new ArrayList<>(matchRows.size());
                for (int i = 0; i < matchRows.size(); ++i) {
                    DerivedClockEntry row = matchRows.get(i);
                    if (StringUtils2.isNotBlank(((ResourceTextField) row.getTextField()).getText())) {
                        matchStrings.add(((ResourceTextField) row.getTextField()).getText());
                    }
                }
                // If every field is blank nothing is sent, but onFinished still refreshes the
                // parent.
                if (!matchStrings.isEmpty()) {
                    final String MESSAGE_ID_EMPTY = "";
                    final boolean BLOCK = false;
                    final boolean ALWAYS = true;
                    final boolean SUPPRESS = true;
                    // Makes the parent dialog's project current so the new rule is added to that
                    // project.
                    ProjectCommands.makeCurrentProject(parentDialog.getProject());
                    MessageManager.addSuppressRule(
                            MESSAGE_ID_EMPTY, matchStrings, BLOCK, ALWAYS, SUPPRESS);
                }
            }

            @Override
            public void onFinished(int result) {
                // Reloads the parent's rule table so the new rule shows up.
                parentDialog.refresh();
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
        // Sets the shared status indicator to determinate before the progress dialog starts.
        TclCommandManager.getCurrentStatus().setIndeterminate(false);
        ProgressDialog d = new ProgressDialog(parentDialog, task);
        d.start();
    }

    private FormPanel matchStringList;
    private HtmlTextPanel descriptionLabel;
    private static final String DESCRIPTION = "Suppress all messages that match the specified strings. For additional strings, click on the '+' button.";
    private int rowCount;
    /**
     * Holds one entry per visible row, in display order. Its size drives the row limit, the
     * remove-button state and the status text.
     */
    private ArrayList<DerivedClockEntry<JPanel, ResourceTextField, ResourceJideButton2, ResourceJideButton2>> matchRows = new ArrayList<>();
    private SuppressionDialog parentDialog;
}

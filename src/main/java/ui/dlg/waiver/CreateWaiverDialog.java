/*
 * Lets the user enter a user name, description and tags, applies them to a list of waivers,
 * previews the resulting Tcl commands and runs them as a task. Each edit to the three fields,
 * through a document change or a key release, copies the text into every waiver and refreshes the
 * preview, which holds the same waiver list. submit() checks that the user and description are
 * filled in, then runs each waiver's create_waiver command through CommandExecutor and marks the
 * waived targets. It reports a failure in a message box and notifies an optional TaskEndListener.
 */
package ui.dlg.waiver;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.event.DocumentEvent;

import ui.TclCommandManager;
import ui.sdc.objects.CommandExecutor;
import ui.data.SelectableObject;
import ui.data.common.TaskStatus;
import ui.data.timing.TimingPath;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.components.TextPanel;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.views.schematic.BusPathGroup;

/**
 * This class creates the Create Waiver dialog
 * 
 */
public class CreateWaiverDialog extends StandardDialog2 {

    private ProjectDesignWindow view;

    /**
     * This list is shared with the preview panel: applyFieldsToWaivers() changes these objects,
     * and the preview reads them again on each update().
     */
    private ArrayList<Waiver> waivers;

    private ResourceTextField userField;

    private ResourceTextField descriptionField;

    private ResourceTextField tagsField;

    private Waiver.WaiverType waiverType;

    private WaiverTclPreviewPanel tclPreview;

    /**
     * Notified when the waiver creation task has ended
     */
    private Task.TaskEndListener taskListener;

    /**
     * Creates a dialog allowing user to enter create waiver data
     */
    public CreateWaiverDialog(ProjectDesignWindow view, Waiver.WaiverType waiverType, ArrayList<Waiver> waivers) {
        super(view.getParentFrame(), "Create Waiver");
        this.view = view;
        this.waiverType = waiverType;
        this.waivers = waivers;
        init();
        setFocusComponent(descriptionField);
        // The preferred width is 700 scaled by ComponentUtils, while the height is kept as the
        // dialog currently reports it.
        setPreferredSize(new Dimension(ComponentUtils.scaleFloat(700.f), getPreferredSize().height));
    }

    /**
     * Works like the three-argument constructor; the listener is stored afterwards and is read
     * only when the creation task ends.
     */
    public CreateWaiverDialog(ProjectDesignWindow view, Waiver.WaiverType waiverType, ArrayList<Waiver> waivers, Task.TaskEndListener listener) {
        this(view,waiverType,waivers);
        this.taskListener = listener;

    }

    @Override
    protected String getTitleText() {
        // Plural forms follow the list size: 3 CDC waivers give "Create waivers for 3 cdc paths ",
        // and 1 DRC waiver gives "Create waiver for 1 violation ". Any type other than CDC is
        // worded as a violation.
        StringBuilder sbTitle = new StringBuilder();
        sbTitle.append("Create ");
        sbTitle.append("waiver");
        sbTitle.append(waivers.size() > 1 ? "s " : " ");
        sbTitle.append("for ");
        sbTitle.append(waivers.size());
        sbTitle.append(waiverType.equals(Waiver.WaiverType.CDC) ? " cdc path" : " violation");
        sbTitle.append(waivers.size() > 1 ? "s " : " ");
        return sbTitle.toString();
    }

    @Override
    protected Component createBodyComponent() {
        TextPanel panel = new TextPanel(new BorderLayout());
        FormPanel formPanel = createFormPanel();
        int col = 0;
        int row = 0;

        final String UserLabel = "user";
        formPanel.addLabel(col, row, "User :", 10, false);
        userField = new ResourceTextField(PaResource.CreateWaiverDialog_USER) {

            @Override
            public void onDocumentChanged(DocumentEvent e) {
                // A text change in any of the three fields re-applies all of the fields to the
                // waivers and refreshes the preview.
                refreshWaivers();
            }
        };
        userField.setText(AppEnvironment.readUserName());
        userField.addKeyListener(this);
        formPanel.addComponentRow(col+1, row, userField, true);
        ++row;

        final String descLabel = "reason";
        formPanel.addComponentRow(col, row, new RecordableLabel("Description: "), false, true);
        final String descText = "reason text";
        descriptionField = new ResourceTextField(PaResource.CreateWaiverDialog_REASON_TEXT) {

            @Override
            public void onDocumentChanged(DocumentEvent e) {
                refreshWaivers();
            }
        };

        descriptionField.addKeyListener(this);
        formPanel.addComponentRow(col + 1, row, descriptionField, true);
        ++row;

        // Tags field
        final String tagsLabel = "tags";
        formPanel.addComponentRow(col, row, new RecordableLabel("Tags: "), false, true);
        final String tagsText = "reason text";
        tagsField = new ResourceTextField(PaResource.CreateWaiverDialog_REASON_TEXT) {

            @Override
            public void onDocumentChanged(DocumentEvent e) {
                refreshWaivers();
            }
        };

        tagsField.addKeyListener(this);
        formPanel.addComponentRow(col + 1, row, tagsField, true);
        ++row;
        final TextPanel tpanel = new TextPanel(new BorderLayout());
        tpanel.setBorder(ComponentUtils.createTitledBorderFull("Tcl Command Preview", false, false));
        // The preview is built after the three fields, so any refreshWaivers() call made before
        // this point finds tclPreview null and skips the preview update.
        tclPreview = new WaiverTclPreviewPanel(view, waivers, PaResource.CreateWaiverDialog_TCL_COMMAND_PREVIEW);
        tpanel.add(ComponentUtils.wrapWithHeaderOptional(tclPreview.getPreviewHelper(), tclPreview, true), BorderLayout.CENTER);
        ++row;
        panel.add(formPanel, BorderLayout.NORTH);

        panel.add(tpanel, BorderLayout.CENTER);
        // Copies the initial field values, including the prefilled user name, into the waivers so
        // they carry them even if no edit event follows.
        applyFieldsToWaivers();
        return panel;
    }

    /**
     * @return user field text
     */
    public String getUser() {
        return userField.getText();
    }

    /**
     * @return reason text field text
     */
    public String getDescription() {
        return descriptionField.getText();
    }

    /**
     * @return reason tags field text
     */
    public String getTags() {
        return tagsField.getText();
    }

    /**
     * Refreshes the waivers when a key is released
     */
    @Override
    public void keyReleased(KeyEvent e) {
        // Key releases refresh as well, in addition to the document listeners on the fields.
        super.keyReleased(e);
        refreshWaivers();
    }

    /**
     * Refresh preview when change in waiver
     * 
     */
    private void refreshWaivers() {
        applyFieldsToWaivers();
        if (tclPreview != null) {
            tclPreview.update();
        }
    }

    /**
     * Updates all waiver commands with input fields
     */
    private void applyFieldsToWaivers() {
        // Every waiver gets the same user, description and tags, while the type-specific parts of
        // each command, such as id, from, to or objects, stay as they were.
        for (Waiver waiver : waivers) {
            waiver.setUser(getUser());
            waiver.setDescription(getDescription());
            waiver.setTags(getTags());
        }
    }

    @Override
    public void submit() {
        String errorMessage = "";
        // If both fields are empty, one combined message is shown; otherwise the first missing
        // field is reported. Tags are optional.
        if (!StringUtils2.isNotEmpty(userField.getText()) && !StringUtils2.isNotEmpty(descriptionField.getText()))
            errorMessage = "Please enter a valid username and description.";
        else if (!StringUtils2.isNotEmpty(userField.getText()))
            errorMessage = "Please enter a valid username.";
        else if (!StringUtils2.isNotEmpty(descriptionField.getText())) errorMessage = "Please enter a valid description.";

        if (StringUtils2.isNotEmpty(errorMessage)) {
            // Returning here skips super.submit() and the task, so nothing runs until both fields
            // are filled in.
            HOptionPane.showTranslated(this, errorMessage, "Error", 0);
            return;
        }

        super.submit();

        // No task is started for an empty waiver list.
        if (waivers.size() > 0 && StringUtils2.isNotEmpty(userField.getText())) {
            final MessageDialogBase task = new MessageDialogBase() {
                @Override
                public String getTaskName() {
                    return "Create waivers";
                }

                @Override
                public String getTaskDescription() {
                    return "Creating waivers for " + (waiverType.equals(Waiver.WaiverType.CDC) ? "cdc" : "drc");
                }

                @Override
                public void execute() {
                    // This status belongs to the current Tcl command; execute() sets it for each
                    // waiver, and onTaskEnded() receives the final state.
                    final TaskStatus status = TclCommandManager.getCurrentStatus();
                    int error = 0;
                    boolean failed = false;
                    // cache the result of each command string to avoid running duplicate commands
                    HashMap<String, Integer> nameToError = new HashMap<>();
                    for (Waiver waiver : waivers) {
                        String cmdString = waiver.getCmdString();
                        try {

                            /**
                             * Execute the waiver creation through TCL
                             */
                            if (nameToError.containsKey(cmdString)) {
                                // Waivers with equal commands reuse the code from the first run,
                                // and a zero code still marks each duplicate's target as waived.
                                error = (int)nameToError.get(cmdString);
                            } else {
                                error = CommandExecutor.runCommand(cmdString);
                                nameToError.put(cmdString, error);
                            }

                            // The state is set for each waiver, but a later success does not
                            // overwrite an earlier failure. Only an exception with a message stops the loop.
                            if (error == 0) {
                                /**
                                 * Mark the waived target object
                                 */
                                if (!failed) {
                                    // For example, codes 0, 1 and 0 set DONE and then FAILED, and
                                    // the third waiver only marks its target, so the state stays
                                    // FAILED.
                                    status.setState(TaskStatus.STATUS_DONE);
                                }
                                final SelectableObject target = waiver.getTarget();

                                // Only TimingPath and bus path targets are marked as waived;
                                // targets of any other type are left as they are.
                                if (target instanceof TimingPath) {
                                    ((TimingPath) target).setWaived(true);
                                } else if (target instanceof BusPathGroup.BusPath) {
                                    ((BusPathGroup.BusPath) target).setWaived(true);
                                }
                            } else {
                                failed = true;
                                status.setState(TaskStatus.STATUS_FAILED);
                            }
                        } catch (CommandFailedException ex) {
                            // An exception with an empty message marks the task failed, and the
                            // loop moves on to the next waiver.
                            failed = true;
                            status.setState(TaskStatus.STATUS_FAILED);
                            // Breaking here means the waivers later in the list are neither run
                            // nor marked.
                            if (!StringUtils2.isEmpty(ex.getMessage())) {
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onTaskEnded(int status) {
                    // The base handling runs first, then the error box on failure, then the
                    // listener, which is told the status whether or not the task failed.
                    super.onTaskEnded(status);
                    if (status == TaskStatus.STATUS_FAILED) {
                        HOptionPane.showTranslated(view.getParentFrame(), "Error creating waiver, please check tcl console for error message.", "Error",
                                0);
                    }
                    if(taskListener!=null){
                        taskListener.taskEnded(status);
                    }
                }
            };

            final ProgressDialog dialog = new ProgressDialog(view.getParentFrame(), task, true, false);
            dialog.start();

        }
    }
}

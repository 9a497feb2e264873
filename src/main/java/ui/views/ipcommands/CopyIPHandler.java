/*
 * Lets the user copy one IP instance in an RTL project under a new name and location. isAvailable
 * enables the command only when exactly one composite, copyable IP source is selected and the IP
 * catalog has an instance for it. run then opens CopyIPDialog for the first selected IP source.
 * The dialog proposes a free name, checks the user's name and location on submit, and passes them
 * to CopyIPTask, which runs DesignActions.copyIp on the current file set inside a progress dialog.
 */
package ui.views.ipcommands;

import java.awt.Component;
import java.util.Collection;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpCatalogActions;
import ui.data.coregen.IpInstance;
import ui.data.design.SrcFile;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class CopyIPHandler extends IpCommandBase {

    public CopyIPHandler(ProjectDesignWindow win) {
        super(win);
    }

    @Override
    protected boolean isAvailable() {
        // Non-RTL and read-only projects never offer the copy command.
        if (project.isRtlDesign() && !project.isReadOnlyProject()) {
            Collection<SelectableObject> collection = projectView.getProjectDataJ().getSelectedObjects();

            SrcFile selectedIp = null;
            for (SelectableObject object : collection) {
                if (object != null) {
                    if ((object instanceof SrcFile) && ((SrcFile) object).getFileType().isIpType()) {
                        SrcFile src = (SrcFile) object;
                        boolean isCompositeFile = src.getCompositeFile().isComposite();
                        // Non-composite files and instances that are locked, generated or project
                        // IP are skipped rather than rejected, so they neither count toward the
                        // single-IP rule nor block it.
                        if (!isCompositeFile || isNotCopyable(src)) {
                            continue;
                        }
                        // A second qualifying IP makes the selection ambiguous, so the command is
                        // disabled; for example, two selected composite IPs give false.
                        if (selectedIp != null) {
                            return false;
                        }
                        selectedIp = src;
                    }
                }
            }

            if (selectedIp != null) {
                // The chosen source must also resolve to a catalog instance, because run and the
                // dialog work on that instance.
                if (project.getIpMgr().findInstance(selectedIp) != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the instance directly through the catalog under the first free name. Returns false
     * when the file is not IP or has no instance; errors gathered in the StringList are not read
     * here.
     */
    private boolean tryCopy(SrcFile ipDesign) {
        if (ipDesign.getFileType().isIpType()) {
            IpCatalogActions catalog = project.getIpMgr();
            IpInstance instance = catalog.findInstance(ipDesign);
            if (instance != null) {
                StringList errors = new StringList();
                // Names are tried as <instance>_1, _2 and so on until findIpByName finds nothing;
                // for example, with fifo_1 and fifo_2 taken, fifo_3 is used.
                String name = String.format("%s_1", instance.getInstanceName());
                int number = 1;
                while (catalog.findIpByName(name) != null) {
                    name = String.format("%s_%d", instance.getInstanceName(), ++number);
                }
                return catalog.copyIpInstance(instance.getFilePath(), name, errors);
            }
        }
        return false;
    }

    @Override
    protected void run() {
        if (!isExecutable()) {
            return;
        }
        // The read-only check must pass before any dialog opens; the selection is read again here
        // instead of reusing what isAvailable saw.
        if (projectView.checkReadOnlyProject()) {
            Collection<SelectableObject> collection = projectView.getProjectDataJ().getSelectedObjects();

            SrcFile selectedIpSrc = null;
            // Takes the first IP-typed SrcFile in selection order; this loop does not filter on
            // composite or copyable state the way isAvailable does.
            for (SelectableObject object : collection) {
                if (object != null) {
                    if ((object instanceof SrcFile) && ((SrcFile) object).getFileType().isIpType()) {
                        selectedIpSrc = (SrcFile) object;
                    }
                    if (selectedIpSrc != null) {
                        break;
                    }
                }
            }
            if (selectedIpSrc != null) {
                IpCatalogActions catalog = project.getIpMgr();
                IpInstance instance = catalog.findInstance(selectedIpSrc);
                // With no catalog instance there is nothing to copy, so the command ends without a
                // message.
                if (instance == null) {
                    return;
                }
                new CopyIPDialog(projectView, instance).showCentered();
            }
        }
    }

    /**
     * True only for an IP source whose instance exists and is locked, generated or project IP;
     * non-IP files and files without an instance count as copyable here.
     */
    private boolean isNotCopyable(SrcFile ipDesign) {
        if (ipDesign.getFileType().isIpType()) {
            IpCatalogActions catalog = project.getIpMgr();
            IpInstance instance = catalog.findInstance(ipDesign);
            return (instance != null && (instance.isLocked() || instance.isGenerated() || instance.isProjectIp()));
        }
        return false;
    }

    @Override
    public String getHandlerName() {
        return "CopyIPHandler";
    }

    //
    // Extended classes
    //

    private static class CopyIPDialog extends StandardDialog2 {

        /**
         * The instance being copied; its name seeds the proposed destination name and its location
         * seeds the default destination folder.
         */
        private final IpInstance ip;
        private ProjectDesignWindow project;
        protected ResourceTextField nameField;
        protected FilePathField locationField;

        /**
         * init builds the body through createBodyComponent, which reads project and ip, so both
         * are assigned before init; the preferred size is then scaled for the display.
         */
        private CopyIPDialog(ProjectDesignWindow project, IpInstance ip) {
            super(project.getWindow(), CommandId.COPY_IP.getDisplayName(true));
            this.project = project;
            this.ip = ip;
            init();
            setPreferredWidth(ComponentUtils.scaleFloat(400.0F));
            setPreferredHeight(ComponentUtils.scaleFloat(230.0F));
        }

        @Override
        protected String getTitleText() {
            return "Enter a new name and destination to copy the selected IP.";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel form = createFormPanel();

            int row = 0;

            // Destination Name
            IpCatalogActions catalog = project.getProject().getIpMgr();
            // The same free-name search as tryCopy, so the field opens with a name the catalog
            // does not yet hold.
            String name = String.format("%s_1", ip.getInstanceName());
            int number = 1;
            while (catalog.findIpByName(name) != null) {
                name = String.format("%s_%d", ip.getInstanceName(), ++number);
            }
            nameField = form.addTextFieldWithLabel(0, row++, "Destination IP name:", name, PaResource.CopyIPHandler_DESTINATION_IP_NAME, true, true);

            // Destination Location
            locationField = new FilePathField(this, "Destination IP Location",
                FileUtils3.normalizePath(ip.getLocation()), false, true, PaResource.CopyIPHandler_DESTINATION_IP_LOCATION);
            form.addLabelFor(0, row, "Destination IP Location:", locationField, Character.valueOf('L'), false);
            form.addComponentRow(1, row, locationField, true);

            return form;
        }

        @Override
        public void submit() {
            // When the checked location text is empty, nothing happens and the dialog stays open.
            String location = locationField.getCheckedText(true, true);
            if (StringUtils2.isNotEmpty(location)) {
                IpCatalogActions catalog = project.getProject().getIpMgr();
                String name = nameField.getText();
                String error = "";
                StringList errors = new StringList();
                // The checks run in order and only the first failure is reported: an empty name, a
                // name already in the catalog, then the two catalog validators, the second of
                // which also receives the instance's existing paths.
                if (!StringUtils2.isNotEmpty(name)) {
                    error = "You've chosen an invalid IP name. Please choose a different name before trying to continue.";
                }
                else if (catalog.findIpByName(name) != null) {
                    error = "The chosen IP name already exists within the project. Please specify a unique name before trying to continue.";
                }
                else if (!catalog.validateIpName(name, errors)) {
                    error = errors.getError();
                }
                else if (!catalog.validateIpNameFor(name, errors, ip.getExistingPaths())) {
                    error = errors.getError();
                }
                // An empty error string means every check passed; otherwise the dialog stays open
                // after the error box closes.
                if (!error.isEmpty()) {
                    String warning = "Invalid IP Name";
                    HOptionPane.showTranslated(this, error, warning, HOptionPane.ERROR_MESSAGE);
                    return;
                }
                // super.submit runs before the copy starts, and the task receives the validated
                // location rather than the raw text read above.
                super.submit();
                new ProgressDialog(project.getWindow(), new CopyIPTask(project, name, locationField.getValidatedText(true), ip)).start();
            }
        }
    }

    /**
     * Progress-dialog task that performs the copy; it cannot be cancelled, closes itself when
     * finished and shows no details pane.
     */
    private static class CopyIPTask extends MessageDialogBase {

        private final String destinationName;
        private final String destinationLocation;
        private final IpInstance ip;
        private ProjectDesignWindow project;

        private CopyIPTask(ProjectDesignWindow project, String destinationName, String destinationLocation, IpInstance ip) {
            super(project);
            this.project = project;
            this.destinationName = destinationName;
            this.destinationLocation = destinationLocation;
            this.ip = ip;
        }

        @Override
        public String getDialogKey() {
            return "SHOW_CW_MSG_DIALOG_GENERATE";
        }

        @Override
        public String getTitle() {
            return CommandId.COPY_IP.getDisplayName(true);
        }

        @Override
        public String getProgressMessage() {
            return CommandId.COPY_IP.getLabel() + "...";
        }

        @Override
        public boolean isCancelable() {
            return false;
        }

        @Override
        public void execute() {
            // Message collection starts before the copy call, so the messages the copy produces
            // are gathered by this task.
            beginCollecting(true);

            ProjectManager m_project = project.getProject();
            // The copy goes into the project's current file set, using the name and location from
            // the dialog.
            DesignActions.copyIp(m_project, m_project.getDesigns().getCurrentFileSet(), destinationName, destinationLocation, ip);
        }

        @Override
        public boolean isAutoClose() {
            return true;
        }

        @Override
        public boolean hasDetails() {
            return false;
        }
    }
}

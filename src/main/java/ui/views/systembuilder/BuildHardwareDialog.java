/*
 * Collects a system design, a build mode and optional free-text options, then runs a Tcl hardware
 * build command inside a non-cancelable progress task. The host window and its project are stored
 * before initDialog is called, so both are in place before the dialog content is set up. On submit
 * the base submit runs first, then an anonymous task brackets the command between startSourcing in
 * runTask and finishSourcing in taskFinished. The combo boxes and text field are read only when
 * the task runs, not when the dialog closes.
 */
package ui.views.systembuilder;

import com.google.common.collect.Lists;

import java.awt.Component;
import java.awt.Insets;
import java.util.ArrayList;

import ui.TclCommandManager;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

/*******************************************************************************
 * Build hardware
 */

public class BuildHardwareDialog extends StandardDialog2
{
    /**
     * Dialog title
     */
    private static final String TITLE = "Build Hardware";

    /**
     * host window
     */
    private ProjectDesignWindow host;

    /**
     * combobox list of systems
     */
    private ResourceComboBox systemComboBox;

    /**
     * combobox list of build mode
     */
    private ResourceComboBox buildModeComboBox;

    /**
     * text field for build options
     */
    private ResourceTextField buildOptionsField;

    /**
     * Project manager (used to get list of all systems)
     */
    private ProjectManager project;


    /**
     * Constructor initializes the parent panel
     *
     * @param parent Commander window that is the parent to this dialog
     * @param host   host window
     */
    public BuildHardwareDialog(Component parent, ProjectDesignWindow host)
    {
        super(parent, TITLE);

        this.host = host;
        // The project supplies the list of system designs offered in the system combo box.
        this.project = host.getProject();

        initDialog();

        // The 400 width goes through scaleFloat so the dialog widens with display scaling instead
        // of using a fixed pixel size.
        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(400));
    }


    @Override
    protected String getTitleText()
    {
        return "Specify System options to build hardware";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel form = new FormPanel(false, new Insets(5, 5, 5, 5));
        int row = 0;

        // This one list serves both as the combo box items and as the membership test for the
        // default selection below.
        ArrayList<SrcFile> systems = this.project.getDesigns().getSystems();
        // The combo box is built here but placed in the form last, on row 2 after build mode and
        // options; every item gets the same system icon, and isRequired marks a selection as
        // mandatory.
        systemComboBox =
            new ResourceComboBox("System", systems.iterator(), PaResource.BuildVsiHardwareDialog_SYSTEM)
        {
            @Override
            public Icons getItemDecoration(Object item)
            {
                return Icons.RSB_SYSTEM;
            }

            @Override
            protected boolean isRequired()
            {
                return true;
            }
        };

        // default the dialog to the active system
        // -------------------------------------------------------------------------
        if (host instanceof BlockDesignView) {
            // The default is applied only when the host's design file is one of the listed
            // systems; otherwise the combo box keeps its initial selection.
            BlockDesignView target = (BlockDesignView)this.host;
            SrcFile sf = target.findDesignFile();
            if (systems.contains(sf)) {
                systemComboBox.setSelectedItem(sf);
            }
        }

        // build mode options
        // -------------------------------------------------------------------------
        ArrayList<String> buildModes =  Lists.newArrayList("Local Build", "Remote Build", "Build on AWS");
        // These labels are plain strings, and the selected text is inserted verbatim into the
        // command, so the label text is the build mode value the Tcl command receives.
        buildModeComboBox = form.addComboBoxWithLabel(0, row++,
                "Build: ", (Resource2) null,
                buildModes.iterator(), false, false);

        // The field starts empty; an empty or blank value means no options argument is added to
        // the command.
        buildOptionsField = form.addTextFieldWithLabel(0, row++, "HW Build Options: ", "", (Resource2) null, true, true);

        form.addLabel(0, row, "System: ");
        form.addComponentRow(1, row++, systemComboBox, false);

        return form;
    }

    /**
     * Submit
     */
    @Override
    public void submit()
    {

        // The base submit runs before the task is built; the widgets are still read afterwards,
        // inside runTask.
        super.submit();

        MessageDialogBase updateTask = new MessageDialogBase()
        {
            @Override
            public String getTaskTitle()
            {
                return "Build Hardware";
            }

            @Override
            public String getTaskDescription()
            {
                return "Building hardware...";
            }

            @Override
            public boolean isCancelable()
            {
                return false;
            }

            @Override
            public void runTask()
            {
                super.runTask();

                // begin sourcing
                TclCommandManager.getInstance().startSourcing();

                // system
				String cmd = "vsi_build_hardware {" + ((SrcFile) systemComboBox.getSelectedItem()).getFile().getAbsolutePath() + "} ";

                // build mode
                cmd += "{" + buildModeComboBox.getSelectedText() + "} ";

                // options
                if (StringUtils2.hasText(buildOptionsField.getText())) {
                    // Options are wrapped in braces so the whole text, spaces included, reaches
                    // the command as a single Tcl word.
                    cmd += "{" + buildOptionsField.getText() + "} ";
                }

                // For example, system file /w/top.bd, mode Local Build and blank options give the
                // command vsi_build_hardware {/w/top.bd} {Local Build} with a trailing space.
                TclCommandManager.getInstance().evalAndPrint(cmd);
            }

            // finishSourcing is the partner of the startSourcing call in runTask, and it runs
            // before the base class receives the user response.
            @Override
            public void taskFinished(int userResponse)
            {
                // done, so end sourcing here
                TclCommandManager.getInstance().finishSourcing();
                // return the proper user response to the base class
                super.taskFinished(userResponse);
            }
        };
        // The progress dialog is parented to the host's frame, not to this dialog, and start
        // launches the task.
        ProgressDialog dialog = new ProgressDialog(host.getParentFrame(), updateTask);
        dialog.start();
    }
}

/*
 * Shows a dialog for picking one of the project's platform source files and, on submit, compiles
 * the chosen file by running a Tcl command inside a progress dialog. The combo is filled from the
 * source manager's platform file list. When the owner is a block design view, the combo preselects
 * that view's design file if the list contains it. The submitted task runs its Tcl evaluation
 * between startSourcing and finishSourcing on the shared TclCommandManager.
 */
package ui.views.systembuilder;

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
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;

public class CompilePlatformDialog extends StandardDialog2
{
    private final static String PLATFORM_DIALOG_TITLE = "Compile Platform";

    private ProjectDesignWindow owner;
    private ProjectManager project;

    private ResourceComboBox platformCombo;

    public CompilePlatformDialog(Component parent, ProjectDesignWindow owner)
    {
        super(parent, PLATFORM_DIALOG_TITLE);
        this.owner = owner;
        project = owner.getProject();
        initDialog();
        getContentPane().setPreferredSize( ComponentUtils.scaledDimension(400, 200) );
    }

    @Override
    protected String getTitleText()
    {
        return "Please specify the platform to compile";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel k = new FormPanel(false, new Insets(5, 5, 5, 5));
        ArrayList list = project.getSourceManager().getPlatformFiles();
        Resource2 r = PaResource.CompileVsiPlatformDialog_PLATFORM;

        platformCombo = new ResourceComboBox("Platform", list.iterator(), r)
        {
            @Override
            public Icons getItemDecoration(Object obj)
            {
                return Icons.RSB_SYSTEM;
            }
            @Override
            protected boolean isRequired()
            {
                return true;
            }
        };
        // Preselection is tried only for a BlockDesignView owner; any other owner leaves the combo
        // at its default selection.
        if ( owner instanceof BlockDesignView ) {
            BlockDesignView view = (BlockDesignView)owner;
            SrcFile p = view.findDesignFile();
            // The design file is selected only when it appears among the platform files (by the
            // list's equals check), so a non-platform design never becomes the initial choice.
            if ( list.contains(p) )
                platformCombo.setSelectedItem(p);
        }

        k.addLabel(0, 0, "Platform:");
        k.addComponentRow(1, 0, platformCombo, true);
        return k;
    }

    @Override
    public void submit()
    {
        super.submit();
        MessageDialogBase task = new MessageDialogBase()
        {
            @Override
            public String getTitle()
            {
                return PLATFORM_DIALOG_TITLE;
            }

            @Override
            public String getMessage()
            {
                return "Compiling platform...";
            }

            @Override
            public boolean isCancelable()
            {
                return false;
            }


            @Override
            public void execute()
            {
                super.execute();
                // startSourcing here is paired with finishSourcing in onComplete, so the sourcing
                // state is closed even though execute does not close it itself.
                TclCommandManager.getInstance().startSourcing();
                SrcFile hdp = (SrcFile)platformCombo.getSelectedItem();
                // Braces quote the path as a single Tcl word, so an absolute path containing
                // spaces still reaches the command as one argument.
                String vsi = "vsi_compile_platform {" + hdp.getFile().getAbsolutePath() + "}";
                TclCommandManager.getInstance().evalAndPrint(vsi);
            }

            @Override
            public void onComplete(int complete)
            {
                TclCommandManager.getInstance().finishSourcing();
                super.onComplete(complete);
            }
        };
        // The dialog is parented to the owner's window, and start hands the task over to run.
        new ProgressDialog(owner.getWindow(), task).start();
    }
}

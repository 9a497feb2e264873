/*
 * Command that runs the NoC compiler behind a progress dialog, available only while NoC support is
 * enabled. The work is a MessageDialogBase subclass handed to ProgressDialog. When the dialog
 * appears it evaluates the update_noc_qos Tcl command, and when a button is pressed it redraws the
 * NoC canvas of the floorplan's schematic.
 */
package ui.views.c.actions;

import ui.TclCommandManager;
import ui.dlg.base.ProgressDialog;
import ui.utils.AppEnvironment;
import ui.views.noc.NocView;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.messages.MessageDialogBase;

public class RunNocCompilerHandler extends ProjectCommand
{
    public RunNocCompilerHandler(FloorplanView parent)
    {
        super(parent);
    }

    @Override
    protected boolean isAvailable()
    {
        return AppEnvironment.isNocEnabled();
    }

    @Override
    public String getHandlerName() {
        return "RunNocCompiler";
    }

    @Override
    protected void run()
    {
        MessageDialogBase nocDialog = new MessageDialogBase(designView.getTopView())
        {

            @Override
            public String getDialogTitle() {
                return "Run NoC Compiler";
            }

            @Override
            public String getProgressMessage() {
                return "Running NoC Compiler...";
            } 

            @Override
            public void onShown() {
                super.onShown();
                // The compile runs here through the shared Tcl command manager, after the base
                // class has handled the dialog being shown.
                TclCommandManager.getInstance().evalCommand("update_noc_qos");
            }

            @Override
            public void onButtonPressed(int button) {
                super.onButtonPressed(button);
                NocView nocView = designView.getSchematicView().findNocView();
                // The schematic may have no NoC view open, in which case there is nothing to
                // redraw.
                if (nocView != null)
                {
                    nocView.getCanvas().refreshCanvas();
                }
            }
        };
        ProgressDialog dlg = new ProgressDialog(designView.getHost2(),nocDialog);
        dlg.start();
    }
}

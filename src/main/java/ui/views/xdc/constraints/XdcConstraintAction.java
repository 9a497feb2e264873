package ui.views.xdc.constraints;

import ui.dlg.base.BaseDialog;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Command that opens the dialog of one XDC timing constraint type. The dialog is created on
 * first use and reused until cleanup. The command is available while the design is not busy.
 */
public abstract class XdcConstraintAction extends ProjectCommand {

    private BaseDialog dialog;

    public XdcConstraintAction(FloorplanView designView) {
        super(designView);
    }

    /** The id of the constraint type (ConstraintType2.getId()). */
    public abstract int getCommandId();

    /** The name the command is known by. */
    public abstract String getCommandName();

    /** Creates the constraint dialog. */
    protected abstract BaseDialog createDialog();

    /** The dialog, created on first use; null after cleanup until the next use. */
    public BaseDialog getDialog() {
        if (dialog == null) {
            dialog = createDialog();
        }
        return dialog;
    }

    /** True once the dialog exists. */
    protected boolean hasDialog() {
        return dialog != null;
    }

    @Override
    public String getHandlerName() {
        return getCommandName();
    }

    @Override
    public boolean isAvailable() {
        return designView != null && !isBusy2();
    }

    @Override
    public void run() {
        BaseDialog d = getDialog();
        if (d != null) {
            d.showCentered();
        }
    }

    @Override
    public void cleanup() {
        if (dialog != null) {
            dialog.cleanup();
            dialog = null;
        }
        super.cleanup();
    }
}

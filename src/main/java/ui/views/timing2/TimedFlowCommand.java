/*
 * Base for commands that open a timing flow report dialog. Availability follows hasItems. Default
 * visibility needs a non-empty design that is synthesized or implemented. run first checks the
 * timing-support flag, then runs the inherited command, then shows the dialog centered. The dialog
 * is built lazily by a subclass through createFlowDialog and kept until cleanup releases it.
 */
package ui.views.timing2;

import java.awt.Component;

import javax.swing.JOptionPane;

import ui.data.common.FeatureFlags;
import ui.dlg.timing.BaseReportDialog;
import ui.dlg.base.LayoutOpenUtils;
import ui.project.Design;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.designs.DesignStage;

public abstract class TimedFlowCommand extends ProjectCommand
{
    /**
     * Cached dialog; null until the first getFlowDialog call, and null again after cleanup.
     */
    protected BaseReportDialog flowDialog;

    public TimedFlowCommand(FloorplanView projectView)
    {
        super(projectView);
    }

    @Override
    public boolean isAvailable()
    {
        return hasItems();
    }

    @Override
    public boolean isVisibleDefault()
    {
        Design design = floorplanView.getProjectBase();
        return !design.isEmpty() && (design.isSynthesized() || design.isImplemented());
    }

    @Override
    public boolean isAvailable(DesignStage stage)
    {
        // Stage-specific availability is off for these commands whatever the stage.
        return false;
    }

    @Override
    public void run()
    {
        // Returns before super.run, so when timing flow is unsupported nothing runs and no dialog
        // is built.
        if (!checkTimingSupport(floorplanView.getHost2()))
            return;
        super.run();
        getFlowDialog().showCentered();
    }

    /**
     * Shows a translated warning parented to c and returns false when the flag reports timing flow
     * unsupported; being static and public, callers outside this hierarchy can reuse the check.
     */
    static public boolean checkTimingSupport(Component c)
    {
        if (FeatureFlags.isTimingFlowUnsupported())
        {
            HOptionPane.showTranslated(c, "This design does not support timing driven flow.", "Timing",
                JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    protected abstract BaseReportDialog createFlowDialog();

    public BaseReportDialog getFlowDialog()
    {
        // Builds the dialog whenever the helper reports the cached one as absent, so a dialog
        // dropped by cleanup is recreated on next use.
        if (!LayoutOpenUtils.isNotNull(flowDialog))
            flowDialog = createFlowDialog();
        return flowDialog;
    }

    @Override
    public void cleanup()
    {
        // The dialog is cleaned and the field nulled before the inherited cleanup, so a later
        // getFlowDialog creates a fresh dialog.
        if (flowDialog != null)
        {
            flowDialog.cleanup();
            flowDialog = null;
        }

        super.cleanup();
    }
}

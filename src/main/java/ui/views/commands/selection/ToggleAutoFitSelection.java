/*
 * Runs auto-fit on the current detail view when that view's own ColorScheme setting is on. The
 * command is only available for the six view types that applyAutoFit handles. Like FitSelection,
 * it runs straight away on the UI path and otherwise defers to the Swing event thread and then
 * notifies a mode change.
 */
package ui.views.commands.selection;

import javax.swing.SwingUtilities;

import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.device.view.DeviceView;
import ui.views.instancetree.InstanceTreeView;
import ui.views.noc.NocView;
import ui.views.packageview.PackageView;
import ui.views.schematic.BusPathGroup;
import ui.views.systembuilder.SystemBuilderView;

public class ToggleAutoFitSelection extends ProjectAwareCommand {
    public ToggleAutoFitSelection(ProjectDesignWindow projectView) {
        super(projectView);
    }

    @Override
    public boolean isAvailable() {
        // This list matches the branches in applyAutoFit, so an available command always reaches
        // one of them.
        DockableView view = getDetailView();
        return view instanceof SystemBuilderView
            || view instanceof DeviceView
            || view instanceof PackageView
            || view instanceof InstanceTreeView
            || view instanceof NocView
            || view instanceof BusPathGroup;
    }

    @Override
    public void run() {
        if (AppEnvironment.isRunningInUi()) {
            applyAutoFit();
        }
        else {
            SwingUtilities.invokeLater(() -> {
                applyAutoFit();
                AppEnvironment.notifyModeChange();
            });
        }
    }

    private void applyAutoFit() {
        // The detail view is looked up again at apply time, so a deferred run acts on whichever
        // view is current when it finally executes.
        DockableView view = getDetailView();
        ColorScheme colorScheme = ColorScheme.getInstance();

        // The first matching type wins. Each branch reads its own key with false as the default,
        // so a view does nothing until its setting has been turned on.
        if (view instanceof DeviceView) {
            if (colorScheme.getBoolean("AUTO_FIT_SELECTION_DEVICE_VIEW", false)) {
                ((DeviceView) view).autoFitSelection();
            }
        }
        else if (view instanceof PackageView) {
            if (colorScheme.getBoolean("AUTO_FIT_SELECTION_PACKAGE_VIEW", false)) {
                ((PackageView) view).autoFitSelection();
            }
        }
        else if (view instanceof InstanceTreeView) {
            if (colorScheme.getBoolean("AUTO_FIT_SELECTION_INSTANCETREE_VIEW", false)) {
                // The instance tree and system builder branches also check for something to fit
                // before zooming. For example, a SystemBuilderView with its setting on but nothing
                // selected leaves the view unchanged.
                if (((InstanceTreeView) view).canFitSelection()) {
                    ((InstanceTreeView) view).zoomToSelection();
                }
            }
        }
        else if (view instanceof BusPathGroup) {
            if (colorScheme.getBoolean("AUTO_FIT_SELECTION_SCHEMATIC_VIEW", false)) {
                ((BusPathGroup) view).autoFitSelection();
            }
        }
        else if (view instanceof SystemBuilderView) {
            if (colorScheme.getBoolean("AUTO_FIT_SELECTION_SYSTEM_VIEW", false)) {
                if (((SystemBuilderView) view).hasSelection()) {
                    ((SystemBuilderView) view).fitSelection();
                }
            }
        }
        else if (view instanceof NocView) {
            if (colorScheme.getBoolean("AUTO_FIT_SELECTION_NOC_VIEW", false)) {
                ((NocView) view).fitToSelection();
            }
        }
    }

    @Override
    public boolean isAllowed() {
        return false;
    }

    @Override
    public String getHandlerName() {
        return "ToggleAutoFitSelection";
    }
}

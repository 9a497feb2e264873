/*
 * Starts a simulation run for one simulation mode, chosen when the action is built, and decides
 * from project state when the action is shown and enabled. run validates the project, its sources
 * and the simulation set, then goes to launchSimulation, either directly or through runForType.
 * runForType may instead open a popup menu or a file chooser. launchSimulation collects
 * confirmations for missing libraries, stale designs and an already running snapshot, then builds
 * a RunSimulationTask and its progress dialog. The dialog starts only after the unsaved-changes
 * check, and xelabSeen is shared between launchSimulation and that dialog.
 */
package ui.views.simulation5;

import java.awt.MouseInfo;
import java.awt.Point;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.data.design.FileSet;
import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileChooserDialog;
import ui.frmwork.cmd.Command;
import ui.frmwork.tcl.TclUtils;
import ui.menu.ResourcePopupMenu;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.commands.SetTopModuleCommand;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.designs.UnsavedChangesManager;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.mapping.SimTypeMapping;
import ui.views.simulation.mapping.SimulatorUtils;

public class RunSimulationAction extends ProjectAwareCommand
{
    /**
     * Set by the progress dialog once a status message mentions xelab; reset at the start of each
     * launchSimulation.
     */
    private boolean xelabSeen = false;
    /**
     * UNKNOWN means the user picks the kind of run later, through a popup menu or a chooser.
     */
    private SimTypeMapping.SimulationMode simulationType = SimTypeMapping.SimulationMode.UNKNOWN;
    /**
     * Static, so one value is shared by all instances; run uses it in place of the active
     * simulation set for a single launch.
     */
    public static FileSet simSetOverride;

    public RunSimulationAction(ProjectDesignWindow designWindow, SimTypeMapping.SimulationMode simulationType)
    {
        super(designWindow);
        this.simulationType = simulationType;
    }

    @Override
    public boolean isAvailable()
    {
        if (!isVisibleState())
            return false;
        boolean synthesized = project.isNetlistProject();
        // Netlist projects cannot run behavioral simulation; post-synthesis modes need finished
        // synthesis or a netlist project; post-implementation modes need finished implementation.
        switch (simulationType)
        {
            case BEHAVIORAL:
                return !synthesized;
            case POST_SYNTHESIS_FUNCTIONAL:
                return project.isSynthesisComplete() || synthesized;
            case POST_SYNTHESIS_TIMING:
                return project.isSynthesisComplete() || synthesized;
            case POST_IMPLEMENTATION_FUNCTIONAL:
                return project.isImplementationComplete();
            case POST_IMPLEMENTATION_TIMING:
                return project.isImplementationComplete();
        }
        // Reached for UNKNOWN and any mode not listed, which are always enabled once visible.
        return true;
    }

    @Override
    public boolean isVisibleDefault()
    {
        if (AppEnvironment.isVivadoLab())
            return false;
        // RTL projects show every mode; netlist projects show every mode except BEHAVIORAL; all
        // other project kinds hide the action.
        if (project.isRtlProject())
            return true;
        if (project.isNetlistProject())
            return (simulationType == SimTypeMapping.SimulationMode.UNKNOWN || simulationType == SimTypeMapping.SimulationMode.POST_SYNTHESIS_FUNCTIONAL || simulationType == SimTypeMapping.SimulationMode.POST_SYNTHESIS_TIMING
                || simulationType == SimTypeMapping.SimulationMode.POST_IMPLEMENTATION_FUNCTIONAL || simulationType == SimTypeMapping.SimulationMode.POST_IMPLEMENTATION_TIMING);
        return false;
    }

    @Override
    public void run()
    {
        if (!projectView.checkReadOnlyProject())
            return;

        // Only an explicit No stops here; any other answer to the VHDL timing warning goes on with
        // the run.
        if (project.isSimulatorLanguageVhdl()
                &&
                (simulationType == SimTypeMapping.SimulationMode.POST_SYNTHESIS_TIMING
                        || simulationType == SimTypeMapping.SimulationMode.POST_IMPLEMENTATION_TIMING
                )
                && HOptionPane.showMessageOfType(projectView.getWindow(), "Simulation language property is set to VHDL. Timing simulation is supported for Verilog only. " +
                "If your simulator license supports Verilog then hit 'Yes' to continue simulation. " +
                "If you do not want to see this message please go to simulation settings and change the simulator language to mixed or Verilog. " +
                "OK to proceed with timing simulation?", "Timing Simulation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
            return;

        // Switch to the simulation views if any are open
        if (project.usesXsim() &&
                projectView.getConsoleFrame().hasPlanViews(DesignStage.SIMULATION))
            projectView.getConsoleFrame().showPlan(DesignStage.SIMULATION);

        // The run needs at least one design source or simulation source.
        if (!project.hasDesignSources() && !project.hasSimulationSources())
        {
            HOptionPane.showTranslated(projectView.getWindow(), "You have no sources defined for this project. "
                    + "To run the Simulation, you must first add sources.", "Run Simulation", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // With no simulation set yet, one is built from the active source set before a set is
        // picked below.
        if (project.getFileSets().getSimulationSetCount() == 0)
            DesignActions.createSimFileSet(project, project.getFileSets().getActiveSourceSet());

        // grab the current Simulation set name.
        FileSet fileSet = simSetOverride != null ? simSetOverride : project.getActiveSimulationSet();
        String name = fileSet.getName();
        // If the name is rejected the method returns before the override is cleared, so the same
        // override is used by the next run.
        if (!TclUtils.isLegalFileSetName(name))
        {
            String message = "Simulation set name '" + name +
                    "' contains illegal characters or spaces. Please choose a valid simulation set.";
            HOptionPane.showTranslated(projectView.getWindow(), message, "Simulation Set Name is Invalid", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // Cleared only after validation, so the override applies to exactly one accepted launch.
        simSetOverride = null;

        // When running in the UI this always launches behavioral simulation, whatever
        // simulationType holds; only the other path looks at the mode.
        if (AppEnvironment.isRunningInUi())
            runBehavioral(fileSet);
        else
            runForType(fileSet);
    }

    public void runBehavioral(FileSet fileSet)
    {
        launchSimulation(fileSet, "behavioral", "");
    }

    public void runForType(FileSet fileSet)
    {
        // For UNKNOWN the run menu is shown at the mouse pointer, converted to host coordinates
        // and offset by 10 pixels each way, and nothing is launched here.
        if (simulationType == SimTypeMapping.SimulationMode.UNKNOWN)
        {
            JPopupMenu menu = new ResourcePopupMenu();
            SimulatorUtils.populateRunMenu(menu, projectView, false);
            Point location = MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(location, projectView.getHost2());
            menu.show(projectView.getHost2(), location.x + 10, location.y + 10);
            return;
        }

        // Checked only after the popup branch, so the popup path skips the top-module check.
        if (!SetTopModuleCommand.checkSimulationTop(projectView))
            return;

        switch (simulationType)
        {
            case BEHAVIORAL:
                runBehavioral(fileSet);
                break;
            case POST_SYNTHESIS_FUNCTIONAL:
                launchSimulation(fileSet, "post-synthesis", "functional");
                break;
            case POST_SYNTHESIS_TIMING:
                launchSimulation(fileSet, "post-synthesis", "timing");
                break;
            case POST_IMPLEMENTATION_FUNCTIONAL:
                launchSimulation(fileSet, "post-implementation", "functional");
                break;
            case POST_IMPLEMENTATION_TIMING:
                launchSimulation(fileSet, "post-implementation", "timing");
                break;

            // Reached for modes with no case above; with finished synthesis or implementation, or
            // a netlist project, the chooser supplies set, stage and mode, and otherwise
            // behavioral runs.
            default:
               if (project.isSynthesisComplete() || project.isImplementationComplete() || project.isNetlistProject())
               {
                    FileChooserDialog chooser = new FileChooserDialog(projectView);
                    chooser.showCentered();
                    // An idle chooser means nothing was chosen, so nothing launches.
                    if (chooser.isIdle()) return;

                    // The new top is set on the fileSet passed in, while the launch uses the set
                    // chosen in the dialog.
                    if (chooser.isTopChanged())
                        DesignActions.setTopModule(project, fileSet, chooser.getSelectedTop());

                    launchSimulation(chooser.getSelectedSimulationSet(), chooser.getSelectedStage(), chooser.getSelectedMode());
                }
                else runBehavioral(fileSet);
        }
    }

    /**
     * simType is a stage word such as "behavioral" or "post-synthesis"; simMode is "functional",
     * "timing" or empty.
     */
    public void launchSimulation(final FileSet fileSet, final String simType, String simMode)
    {
        boolean alreadyRunning = false;

        xelabSeen = false;
        final boolean xelabFlow = project.usesXsim();
        // Simulators other than xsim need a compiled library directory; when it is empty the user
        // is warned, and only No aborts.
        if (!xelabFlow && !StringUtils2.isNotEmpty(project.getCompiledLibraryDir()))
        {
            String libraryWarning = AppEnvironment.getProductName() + " is unable to find Xilinx simulation " +
                    "libraries, this may cause simulation failures. " +
                    SimulatorUtils.getProjectSimulator(project).getDescription() + " requires " +
                    "that Xilinx libraries are pre-compiled. You can compile Xilinx simulation " +
                    "libraries by going to tools menu and clicking on " +
                    "compile simulation libraries. Make sure that the compiled library " +
                    "location in simulation settings menu is pointing to the correct " +
                    SimulatorUtils.getSetupFileName(project, SimulatorUtils.getProjectSimulator(project).getDescription()) +
                    " file. To confirm the status of the compiled libraries run report_simlib_info " +
                    "Tcl command. Do you want to continue?";

            if (HOptionPane.showMessageOfType(projectView.getWindow(), libraryWarning, "Run Simulation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
                return;
        }

        Design staleDesign = null;
        // Uses the action's simulationType field, not simType; from the chooser path the field
        // matches no post-implementation mode, so synthesis results are checked.
        if (simulationType != SimTypeMapping.SimulationMode.BEHAVIORAL)
        {
            // Check for a stale design
            Design.DesignMode mode = Design.DesignMode.SYNTH_RESULTS;
            if (simulationType == SimTypeMapping.SimulationMode.POST_IMPLEMENTATION_FUNCTIONAL || simulationType == SimTypeMapping.SimulationMode.POST_IMPLEMENTATION_TIMING)
                mode = Design.DesignMode.IMPL_RESULTS;
            // Takes the first design of that mode that is open, active and stale; it is closed
            // later by the task, not here.
            for (Design design : projectView.getProject().getProjectsOfType(mode))
            {
                if (design.isOpen() && design.isActive() && design.isStale())
                {
                    staleDesign = design;
                    break;
                }
            }
            if (staleDesign != null)
            {
                String staleMessage = "'" + staleDesign.getName() + "' design is stale and needs to be closed before launching "
                        + simType + " " + simMode + " simulation. \nOK to close this design and launch simulation?";
                // Any answer other than OK cancels the launch.
                if (HOptionPane.showMessageOfType(projectView.getHost2(), staleMessage, "Stale Design", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
                    return;
            }
        }

        final MainViewManager mainView = getTopView();

        // A non-empty snapshot name means a matching simulation is already running.
        String snapshotName = ExpRunCommands.getRunningSnapshotName(project, fileSet, simType, simMode);
        if (StringUtils2.isNotEmpty(snapshotName))
        {
            String topName = SimulatorUtils.extractTopName(snapshotName);
            // simMode itself is changed, so an empty mode becomes "functional" both in this
            // message and in the task and save prompt below.
            if (!StringUtils2.isNotEmpty(simMode))
                simMode = "functional";

            String message = StringUtils2.capitalize(simType) + " " + simMode + " simulation for simset '" + fileSet.getName() + "' and top '" + topName + "' is already running. Do you want to close the simulation and re-launch?";
            if (HOptionPane.showMessageOfType(projectView.getWindow(), message,
                        "Simulation is Already Running", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION)
                return;

            // Set even when no open tab matches the snapshot, so the task is still told to close
            // the existing simulation.
            alreadyRunning = true;

            // The tab is closed only after both its discard check and its design panel close check
            // pass; refusing either aborts the launch.
            SimulationTab runningSimulation = findRunningSimulation(snapshotName);
            if (runningSimulation != null)
            {
                if (!runningSimulation.confirmDiscardChanges("before closing"))
                    return;

                if (!runningSimulation.getDesignPanel().confirmClose())
                    return;

                runningSimulation.getSimulation().closeSimulation(false);
            }
        }

        // Do not start while a background task is running
        if (projectView.hasBackgroundTask())
            return;

        // alreadyRunning becomes the task's closeExisting flag, and the stale design is handed
        // over for the task to close.
        final RunSimulationTask task = new RunSimulationTask(mainView, fileSet, simType, simMode, alreadyRunning, staleDesign);
        final ProgressDialog dialog = new ProgressDialog(mainView.getWindow(), task)
        {
            @Override
            public void updateProgress()
            {
                super.updateProgress();

                if (!AppEnvironment.isGuiMode())
                    return;

                // Same rule as in RelaunchAction: after a status with xelab, each later status
                // without it posts a background click.
                if (xelabFlow)
                {
                    String taskStatus = getTaskState().getStatusMessage().toLowerCase();
                    if (xelabSeen && !taskStatus.contains("xelab"))
                    {
                        SwingUtilities.invokeLater(() -> {
                            if (getBackgroundButton() != null)
                                getBackgroundButton().doClick();
                        });
                    }
                    else if (!xelabSeen && taskStatus.contains("xelab"))
                        xelabSeen = true;
                }
            }

            @Override
            public void syncIndeterminate()
            {
                /* prevent super from syncing indeterminate */
            }
        };
        dialog.setFailed(true);

        // dialog.start runs only inside the callback given to the unsaved-changes manager, so the
        // task starts only if that manager calls it.
        new UnsavedChangesManager(mainView).confirmSaveBeforeClose("launching " + simType + " " + simMode + " simulation", new Runnable()
        {
            @Override
            public void run()
            {
                dialog.start();
            }
        });
    }

    /**
     * Returns the first tab whose simulation name equals the snapshot name, or null when none
     * matches.
     */
    private SimulationTab findRunningSimulation(String snapshotName)
    {
        for (SimulationTab tab : projectView.getConsoleFrame().getSourceViews())
        {
            if (tab.getSimulationName().equals(snapshotName))
                return tab;
        }
        return null;
    }

    private SimulationTab findOtherSimulation(String snapshotName)
    {
        for (SimulationTab tab : projectView.getConsoleFrame().getSourceViews())
        {
            if (!tab.getSimulationName().equals(snapshotName))
                return tab;
        }
        return null;
    }

    /**
     * The command and stage are ignored; this behaves like a plain run.
     */
    @Override
    public void executeFor(Command command, DesignStage stage)
    {
        run();
    }

    @Override
    public String getHandlerName()
    {
        return "SimulationRun";
    }
}

/*
 * Shows a "next step" dialog after a synthesis, implementation, bitstream or device-image run
 * finishes, built from the stage and whether the run succeeded. The constructor creates a
 * ResultsDialog, registers a busy predicate, and schedules the dialog on the event thread. The
 * dialog holds back its display while a modal dialog owned by the main window is open and shows
 * itself again when that dialog closes. On submit it hands the one selected choice to a command
 * handler or to a blocking progress task. The `active` flag is shared by the busy predicate and
 * the display logic, and a static set carries the chosen options from one dialog to the next.
 */
package ui.dlg.project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.design.DesignDialogHandler;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.design.OpenDesignChooserDialog;
import ui.dlg.simulation.SimulationDialog;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PAResource;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.views.designs.DesignOpener;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.messages2.MessageView;
import ui.views.generic.GenericReportUtils;
import ui.views.simulation.mapping.SimTypeMapping.SimulationMode;
import ui.resources.BuildSettings;

public class RunFinishedNotifier {


    /**
     * Appended to the stage display name; for example, Synthesis with SUCCESS_SUFFIX gives
     * "Synthesis successfully completed." and with SUCCESS_TITLE_SUFFIX gives the title "Synthesis
     * Completed".
     */
    private static final String SUCCESS_SUFFIX = " successfully completed.";
    private static final String FAILURE_SUFFIX = " failed.";
    private static final String SUCCESS_TITLE_SUFFIX = " Completed";
    private static final String FAILURE_TITLE_SUFFIX = " Failed";


    /**
     * Action commands of the buttons that were selected when the last dialog left the screen; it
     * is static, so every notifier shares it. saveButtonStates rebuilds it and restoreSelection
     * reads it while a new panel is built.
     */
    private static Set<String> selectedCommands = new HashSet<String>();


    private MainViewManager projectView;
    private RunStage stage;
    private RunStatus status;
    private FileSet design;
    /**
     * Number of successful bitstream or device-image runs between survey prompts; it is used by
     * the persisted counter in shouldShowSurvey and passed to TouchpointSurveyPrompt.
     */
    private static final int SURVEY_RUN_INTERVAL = 5;

    /**
     * While true, the busy predicate reports the application as busy; the display methods clear it
     * before the dialog appears, and the predicate unregisters itself the first time it reads
     * false.
     */
    private boolean active = true;

    /**
     * Project captured at construction; the deferred callbacks compare it with the view's current
     * project and do nothing once the view holds a different one.
     */
    private ProjectManager project;

    /**
     * Receives the finished run's stage and status, with the message shown as the dialog's detail
     * text. All fields are set before the Tcl check, so an early return still leaves the notifier
     * initialised, but without any dialog or predicate.
     */
    public RunFinishedNotifier(MainViewManager projectView, FileSet design, RunStage stage, RunStatus status, String message) {

      this.projectView = projectView;
      project = projectView.getProject();
      this.stage = stage;
      this.status = status;
      this.design = design;
      // While a Tcl script is being sourced, no dialog is built and no busy predicate is
      // registered.
      if (TclCommandManager.getInstance().isSourcing()) {
        return;
      }

      String prefix = "";

      // The project name is added only when more than one project is open, e.g. "Project 'p1'
      // Implementation failed."
      if (PlanAhead.getInstance().getProjects().size() > 1) {
        prefix = "Project '" + projectView.getProject().getName() + "' ";

      }

      String completedText = "Completed";
      String failedText = "Failed";

      // Message type, main text, title and help resource are all chosen by status; for
      // IMPLEMENTATION with FAILED this gives ERROR_MESSAGE, "Implementation failed.", the title
      // "Implementation Failed" and the FAILED resource.
      ResultsDialog d = new ResultsDialog(projectView.getParentComponent(),
                                          status.equals(RunStatus.SUCCESSFUL) ? JOptionPane.INFORMATION_MESSAGE :
                                          JOptionPane.ERROR_MESSAGE,
                                          prefix + (status.equals(RunStatus.SUCCESSFUL) ?
                                                    stage.getName() + SUCCESS_SUFFIX :
                                                    stage.getName() + FAILURE_SUFFIX),
                                          message,

                                          status.equals(RunStatus.SUCCESSFUL) ?
                                          stage.getName() + SUCCESS_TITLE_SUFFIX : stage.getName() + FAILURE_TITLE_SUFFIX,
                                          status.equals(RunStatus.SUCCESSFUL) ? PAResource2.NotifyRunFinishedDialog_COMPLETED : PAResource2.NotifyRunFinishedDialog_FAILED);


      active = true;

      // Keeps the application reporting busy until this notifier's dialog is about to show or is
      // dropped. The raw Predicate ignores its argument, and toString labels it with the stage
      // name, or an empty string when there is no stage.
      AppEnvironment.addBusyPredicate(new Predicate() {
        @Override
        public boolean test(Object obj) {

          // The predicate removes itself from inside its own test call, so it is evaluated at most
          // once after active turns false.
          if (!active) {
            AppEnvironment.removeBusyPredicate(this); // remove pred
          }
          return active;
        }

        @Override
        public String toString() {
          return stage != null ? stage.getName() : "";
        }
      });

        // Runs on the event thread after the constructor returns. In the interactive case the
        // dialog is never shown, and clearing active lets the busy predicate retire itself.
        SwingUtilities.invokeLater(() -> {
            //only show if we were not interactive when it finished
            if (!AppEnvironment.isInteractive()) {
                d.showCentered();
            } else {
                active = false;
            }
        });
    }

    /**
     * Only ever selects a button, never deselects one. Because each call follows ButtonGroup.add,
     * a later restored button in the same group takes the selection from an earlier one or from a
     * button created as selected.
     */
    private void restoreSelection(AbstractButton b) {
        String actionCmd = b.getActionCommand();
        if (selectedCommands.contains(actionCmd)) {
            b.setSelected(true);
        }
    }

    /**
     * Adds or removes the button's action command so that the set matches the button's state.
     * Buttons that share a command, such as the two netlist variants, share one entry.
     */
    private void saveSelection(AbstractButton b) {
        boolean selected = b.isSelected();
        String actionCmd = b.getActionCommand();
        if (selected != selectedCommands.contains(actionCmd)) {
            if (selected) {
                selectedCommands.add(actionCmd);
            } else {
                selectedCommands.remove(actionCmd);
            }
        }
    }


    /**
     * fromString expects the exact constant name, such as "FAILED"; Enum.valueOf throws
     * IllegalArgumentException for any other text and NullPointerException for null.
     */
    public enum RunStatus {
        SUCCESSFUL, FAILED;

        public static RunStatus fromString(String name) {
            return Enum.valueOf(RunStatus.class, name);
        }
    }


    /**
     * Each stage has a display name used in messages and titles; fromString takes the constant
     * name (e.g. "BITGEN"), not the display name "Bitstream Generation".
     */
    public enum RunStage {
        SYNTHESIS("Synthesis"),
        IMPLEMENTATION("Implementation"),
        BITGEN("Bitstream Generation"),
        GENERATE_DEVICE_IMAGE("Device Image Generation");

        private String m_name;

        public static RunStage fromString(String name) {
            return Enum.valueOf(RunStage.class, name);
        }


        RunStage(String name) {
            m_name = name;
        }

        String getName() {
            return m_name;
        }

    }

    /**
     * Option panel of next-step choices, shown as a PreferenceConfirmDialog. It also acts as an
     * ItemListener so that selecting or deselecting an open-implemented button enables or disables
     * the runs combo.
     */
    private class ResultsDialog extends PreferenceConfirmDialog implements ItemListener {


        /**
         * Of each button pair with a plain and a fallback variant, at most one is created,
         * depending on whether a matching results design already exists. Both variants share an
         * action command, but submit handles them differently. A null field means the option is
         * not offered, and submit null-checks each one.
         */
        private ResourceRadioButton openNetlistButton; // netlist design
        private ResourceRadioButton openNetlistFallbackButton; // netlist design
        private ResourceRadioButton postFunctionalButton;
        private ResourceRadioButton runImplementationButton;
        /**
         * A CheckBox rather than a radio button; it is outside the ButtonGroup and is used only
         * for failed synthesis (message window) and failed bitstream/device image (log window).
         */
        private CheckBox messageWindowButton;
        private ResourceRadioButton openImplementedButton;
        private ResourceRadioButton openImplementedFallbackButton;
        private ResourceRadioButton bitgenButton;
        private ResourceRadioButton extraButton;
        private ResourceRadioButton reportsButton;
        private ResourceRadioButton viewMessagesButton;
        private ResourceRadioButton logWindowButton;
        private ResourceRadioButton hardwareManagerButton;
        private ResourceRadioButton writeConfigButton;

        /**
         * First visible modal dialog owned by the main window, or null. While it is set,
         * showCentered waits and checkNoModalOpen refuses to open designs.
         */
        private Dialog modalDialog = null;

        /**
         * True when collectRuns found more than one qualifying run; it must be set before
         * addResultsButton and addReportsButton, which pass it to addComponentRow.
         */
        private boolean hasRunChoices = false;

        /**
         * Non-null only while more than one run qualifies; it lets the user pick which implemented
         * run to open.
         */
        private ResourceComboBox runsCombo;

        /**
         * The superclass receives the default text and two fixed flags. The modal listener is
         * attached before any display attempt, so a modal dialog already open delays the first
         * showCentered. addRunListeners finds buttons only if the option panel has already been
         * built by this point.
         */
        private  ResultsDialog(Component parent, int type, String message, String detail, String title, Resource2 r) {
            super(parent, type, message, detail, title,
                    StringUtils2.getDefaultText(), true,true, r);
            attachModalDialogListener();
            addRunListeners();
        }

        /**
         * Wires item listeners only when a runs combo with several entries exists.
         * itemStateChanged acts only on events from the open-implemented buttons, toggling the
         * combo with their selection.
         */
        private void addRunListeners() {
            if (runsCombo != null && runsCombo.getItemCount() > 1) {
                if (reportsButton != null) {
                    reportsButton.addItemListener(this);
                }
                if (openImplementedButton != null) {
                    openImplementedButton.addItemListener(this);
                }
                if (openImplementedFallbackButton != null) {
                    openImplementedFallbackButton.addItemListener(this);
                }
            }
        }

        private void attachModalDialogListener() {
            // Track an open modal dialog; this notification waits until it is closed.
            if (modalDialog != null) {
                // At most one modal dialog is tracked at a time, so repeated calls from the
                // constructor, submit and the close handler do not stack window listeners.
                return;
            }
            // Takes the first modal dialog found and stops; non-modal owned dialogs never delay
            // the notification.
            for (Dialog dlg : ComponentUtils.getVisibleOwnedDialogs(RunFinishedNotifier.this.projectView.getMainWindow().getWindow())) {
                if (dlg.isModal()) {
                    modalDialog = dlg;

                    // After modal dialog closes we show the run finished dialog again if the project is still open.
                    modalDialog.addWindowListener(new WindowAdapter() {

                        @Override
                        public void windowClosed(WindowEvent e) {
                            // Detaches itself so the closed dialog keeps no reference to this
                            // notifier.
                            if (modalDialog != null) {
                                modalDialog.removeWindowListener(this);
                            }
                            modalDialog = null;
                            // Reattaching before showCentered means any other modal dialog still
                            // open is tracked first, so showCentered defers again and the chain
                            // repeats as each one closes. A closed or replaced project suppresses
                            // the re-show.
                            if (RunFinishedNotifier.this.projectView.isOpen() &&
                                RunFinishedNotifier.this.project.equals(RunFinishedNotifier.this.projectView.getProject())) {
                                attachModalDialogListener();
                                showCentered();
                            }
                        }
                    });
                    break;
                }
            }
        }


        /**
         * Depth-first walk of the dialog's component tree that records every button's state.
         * Buttons are Containers too, but the else-if stops the walk from descending into them.
         */
        private void saveButtonStates() {
            // Cleared first so that only buttons selected now are remembered; options missing from
            // this dialog are forgotten.
            selectedCommands.clear();
            Deque<Component> cmpStack = new ArrayDeque<Component>();
            cmpStack.push(this);
            while (!cmpStack.isEmpty()) {
                Component c = cmpStack.pop();
                if (c instanceof AbstractButton) {
                    saveSelection((AbstractButton) c);
                } else if (c instanceof Container) {
                    // Children are added at the tail while pop takes from the head, so the
                    // visiting order is mixed; this is harmless because every reachable component
                    // is still checked once.
                    cmpStack.addAll(Arrays.asList(((Container) c).getComponents()));
                }
            }
        }

        @Override
        protected JPanel createOptionPanel() {
            return buildButtonPanel2();
        }

        /**
         * Branches on stage, then status. Every radio button joins one ButtonGroup, so at most one
         * is selected, and row advances one per option in column 0. For bitstream and device
         * image, addReportsButton's return value keeps counting rows in col.
         */
        private JPanel buildButtonPanel2() {
            FormPanel actionPanel = new FormPanel();


            int row = 0;
            ButtonGroup buttons = new ButtonGroup();

            // Successful synthesis offers run implementation (selected by default), open the
            // netlist design and view reports.
            if (RunFinishedNotifier.this.stage.equals(RunStage.SYNTHESIS)) {
                if (RunFinishedNotifier.this.status.equals(RunStatus.SUCCESSFUL)) {

                    runImplementationButton =
                    new ResourceRadioButton(CommandId.RUN_IMPLEMENTATION.getLabel(),
                                            true,
                                            BuildSettings.PACommandNames_RUN_IMPLEMENTATION);
                    runImplementationButton.setActionCommand(CommandId.RUN_IMPLEMENTATION.getLabel());
                    buttons.add(runImplementationButton);
                    actionPanel.addComponentRow(0, row++, runImplementationButton, true);

                    String openDesignLabel = "Open";
                    // The plain netlist button is used when a synthesized design for this file set
                    // is already known; otherwise the fallback, which submit opens through the
                    // command alone.
                    if(projectView.getProject().findDesign(Design.DesignMode.SYNTH_RESULTS, design) != null) {
                         openNetlistButton =
                           new ResourceRadioButton("Open " + DesignStage.NETLIST_PLANNING.getDesignName(),
                                                BuildSettings.PACommandNames_GOTO_NETLIST_DESIGN);
                          openNetlistButton.setActionCommand(CommandId.GOTO_NETLIST_DESIGN.getLabel());
                          buttons.add(openNetlistButton);
                          actionPanel.addComponentRow(0, row++, openNetlistButton, true);
                          restoreSelection(openNetlistButton);
                    }
                    else{
                          openNetlistFallbackButton =
                            new ResourceRadioButton("Open " + DesignStage.NETLIST_PLANNING.getDesignName(),
                                                 BuildSettings.PACommandNames_GOTO_NETLIST_DESIGN);
                           openNetlistFallbackButton.setActionCommand(CommandId.GOTO_NETLIST_DESIGN.getLabel());
                           buttons.add(openNetlistFallbackButton);
                           actionPanel.addComponentRow(0, row++, openNetlistFallbackButton, true);
                           restoreSelection(openNetlistFallbackButton);
                    }

                    // Reports comes last; restoreSelection may move the selection away from run
                    // implementation if reports was chosen last time.
                    row = addReportsButton(actionPanel, row, buttons);


                } else {
                    // Failed synthesis offers only this checked box; row is not advanced because
                    // it is the only row.
                    messageWindowButton = new CheckBox("View " + CommandId.MESSAGE_WINDOW.getLabel(), true, BuildSettings.PACommandNames_MESSAGE_WINDOW);
                    messageWindowButton.setActionCommand(CommandId.MESSAGE_WINDOW.getLabel());
                    actionPanel.addComponentRow(0, row, messageWindowButton, true);
                    restoreSelection(messageWindowButton);
                }

            } else if (RunFinishedNotifier.this.stage.equals(RunStage.IMPLEMENTATION)) {
                // Runs are collected before any button is built so that hasRunChoices and
                // runsCombo are ready for addResultsButton.
                hasRunChoices = collectRuns();
                if (RunFinishedNotifier.this.status.equals(RunStatus.SUCCESSFUL)) {
                    row = addResultsButton(actionPanel, row, buttons);

                    // Projects where isI2Arch is true get device image generation instead of
                    // bitstream generation, with that command's label and resource.
                    CommandId bitgenCommand = RunFinishedNotifier.this.project.isI2Arch() ? CommandId.GENERATE_DEVICE_IMAGE : CommandId.RUN_BITGEN;
                    bitgenButton = new ResourceRadioButton(bitgenCommand.getLabel(), bitgenCommand.getResource());
                    bitgenButton.setActionCommand(bitgenCommand.getLabel());
                    buttons.add(bitgenButton);
                    actionPanel.addComponentRow(0, row++, bitgenButton, true);
                    restoreSelection(bitgenButton);

                    // The returned row is not needed because reports is the last option here.
                    addReportsButton(actionPanel, row, buttons);

                } else { //Failed

                    // Failed implementation offers the messages window (selected by default) or
                    // the log window.
                    viewMessagesButton  = new ResourceRadioButton("View " + CommandId.MESSAGE_WINDOW.getLabel(), true, BuildSettings.PACommandNames_MESSAGE_WINDOW);
                    viewMessagesButton.setActionCommand(CommandId.MESSAGE_WINDOW.getLabel());
                    buttons.add(viewMessagesButton);
                    actionPanel.addComponentRow(0, row++, viewMessagesButton, true);
                    restoreSelection(viewMessagesButton);

                    logWindowButton  = new ResourceRadioButton("View " + CommandId.LOG_WINDOW.getLabel(), false, BuildSettings.PACommandNames_LOG_WINDOW);
                    logWindowButton.setActionCommand(CommandId.LOG_WINDOW.getLabel());
                    buttons.add(logWindowButton);
                    actionPanel.addComponentRow(0, row, logWindowButton, true);
                    restoreSelection(logWindowButton);
                }

            } else {// BITGEN or GENERATE_DEVICE_IMAGE
                // Remaining stages are BITGEN and GENERATE_DEVICE_IMAGE; runs are collected by
                // bitstream results here, not implementation results.
                hasRunChoices = collectRuns();
                if (RunFinishedNotifier.this.status.equals(RunStatus.FAILED)) {
                    // Stored in messageWindowButton although it opens the log window; submit's
                    // messageWindowButton branch therefore runs the LOG_WINDOW command later.
                    messageWindowButton = new CheckBox("View " + CommandId.LOG_WINDOW.getLabel(), true, BuildSettings.PACommandNames_LOG_WINDOW);
                    messageWindowButton.setActionCommand(CommandId.LOG_WINDOW.getLabel());
                    actionPanel.addComponentRow(0, row, messageWindowButton, true);
                    restoreSelection(messageWindowButton);
                } else {
                    // When results-analysis views already exist, the open-implemented option is
                    // left out and reports is forced selected.
                    boolean hasResultsAnalysis = RunFinishedNotifier.this.projectView.hasPlanViews(DesignStage.RESULTS_ANALYSIS);
                    if (!hasResultsAnalysis) {
                        row = addResultsButton(actionPanel, row, buttons);
                    }
                    int col = addReportsButton(actionPanel, row, buttons);
                    if (hasResultsAnalysis) {
                        // Coming after restoreSelection inside addReportsButton, this overrides
                        // any remembered choice for reports.
                        reportsButton.setSelected(true);
                    }

                    // The hardware manager option is offered only when the hardware manager is not
                    // already showing.
                    if (!RunFinishedNotifier.this.projectView.getMainWindow().getHardwareManager().isShowing()) {
                        hardwareManagerButton = new ResourceRadioButton(CommandId.OPEN_HARDWARE_MANAGER.getDisplayName(true),
                                                                        BuildSettings.PACommandNames_OPEN_HARDWARE_MANAGER);
                        hardwareManagerButton.setActionCommand(CommandId.OPEN_HARDWARE_MANAGER.getLabel());
                        buttons.add(hardwareManagerButton);
                        actionPanel.addComponentRow(0, col++, hardwareManagerButton, true);
                        restoreSelection(hardwareManagerButton);
                    }

                    // The config memory write needs the feature flag and is offered when there is
                    // no project or the project is not I2Arch.
                    if (FeatureFlags.isConfigMemoryWriteEnabled() && (RunFinishedNotifier.this.project == null || !RunFinishedNotifier.this.project.isI2Arch())) {
                        writeConfigButton =
                            new ResourceRadioButton(CommandId.WRITE_CONFIG_MEMORY_FILE.getDisplayName(true),
                                                    BuildSettings.PACommandNames_WRITE_CONFIG_MEMORY_FILE);
                        writeConfigButton.setActionCommand(CommandId.WRITE_CONFIG_MEMORY_FILE.getLabel());
                        buttons.add(writeConfigButton);
                        actionPanel.addComponentRow(0, col++, writeConfigButton, true);
                        restoreSelection(writeConfigButton);
                    }
                }
            }

            // Brings the combo's enabled state in line with whichever button ended up selected
            // after the restores.
            updateRunComboEnabled();

            actionPanel.setBorder(new TitledBorder2("Next"));
            return actionPanel;
        }

        /**
         * Only one of the two open-implemented buttons exists, so at most one branch applies; the
         * combo is enabled exactly while that visible button is selected.
         */
        private void updateRunComboEnabled() {
            if (runsCombo != null) {
                if (openImplementedFallbackButton != null && openImplementedFallbackButton.isVisible()) {
                    runsCombo.setEnabled(openImplementedFallbackButton.isSelected());
                }
                if (openImplementedButton != null && openImplementedButton.isVisible()) {
                    runsCombo.setEnabled(openImplementedButton.isSelected());
                }
            }
        }

        /**
         * For IMPLEMENTATION a run qualifies when it is done and has implementation results; for
         * the other stages it needs bitstream results only. The primary run is checked first, then
         * its related runs. Example: primary plus one related run qualifying gives 2 runs, so the
         * combo is built and true is returned; a single run gives a null combo and false.
         */
        private boolean collectRuns() {
            boolean collectImpls = RunFinishedNotifier.this.stage.equals(RunStage.IMPLEMENTATION);
            // add runs and only show combo box if >1 run
            ProjectManager project = RunFinishedNotifier.this.projectView.getProject();
            // The primary run is used without a null check, so a project being notified is
            // expected to have one.
            Experiment primary = project.getPrimaryRun();
            List<Experiment> runs = new ArrayList<Experiment>();
            if (collectImpls) {
                if (primary.isDone() && primary.hasImplementationResults()) {
                    runs.add(primary);
                }
            }
            else {
                if (primary.hasBitstreamResults()) {
                    runs.add(primary);
                }
            }
            for (Experiment run : primary.getRelatedRuns(project)) {
                if (collectImpls) {
                    if (run.isDone() && run.hasImplementationResults()) {
                        runs.add(run);
                    }
                } else if (run.hasBitstreamResults()) {
                    runs.add(run);
                }
            }
            // The combo lists the runs in collected order, with the primary run first when it
            // qualifies.
            if (runs.size() > 1) {
                runsCombo = new ResourceComboBox("Runs", runs.iterator(), PAResource2.NotifyRunFinishedDialog_RUNS);
                return true;
            }
            // Cleared explicitly so that a combo from an earlier build cannot survive.
            runsCombo = null;
            return false;
        }

        /**
         * Adds the open-implemented option selected by default, with the runs combo in column 1 of
         * the same row, and returns the next row. The plain variant is used when an
         * implementation-results design or a design for the primary run is found; otherwise the
         * fallback, which can import another run.
         */
        private int addResultsButton(FormPanel actionPanel, int row, ButtonGroup buttons) {
            ProjectManager project = projectView.getProject();
            Design rvDesign = project.findDesign(Design.DesignMode.IMPL_RESULTS, design);
            if (rvDesign == null) {
                rvDesign = project.findProjectForRun(project.getPrimaryRun());
            }

            if(rvDesign != null) {
              openImplementedButton =
                new ResourceRadioButton("Open " + DesignStage.RESULTS_ANALYSIS.getDesignName(), true,
                                          BuildSettings.PACommandNames_GOTO_IMPLEMENTED_DESIGN);
              openImplementedButton.setActionCommand(CommandId.GOTO_IMPLEMENTED_DESIGN.getLabel());
              buttons.add(openImplementedButton);
              actionPanel.addComponentRow(0, row, openImplementedButton, !hasRunChoices);
              if (runsCombo != null) {
                  actionPanel.addComponentRow(1, row, runsCombo, true);
              }
              row++;
              restoreSelection(openImplementedButton);
            }
            else{
              openImplementedFallbackButton =
                 new ResourceRadioButton("Open " + DesignStage.RESULTS_ANALYSIS.getDesignName(), true,
                                           BuildSettings.PACommandNames_GOTO_IMPLEMENTED_DESIGN);
                openImplementedFallbackButton.setActionCommand(CommandId.GOTO_IMPLEMENTED_DESIGN.getLabel());
                buttons.add(openImplementedFallbackButton);
                actionPanel.addComponentRow(0, row, openImplementedFallbackButton, !hasRunChoices);
                if (runsCombo != null) {
                      actionPanel.addComponentRow(1, row, runsCombo, true);
                }
                row++;
                restoreSelection(openImplementedFallbackButton);
            }

            return row;
        }



        /**
         * Adds the reports option, not selected by default, at the given row and returns row + 1
         * for the caller to continue from.
         */
        private int addReportsButton(FormPanel actionPanel, int row, ButtonGroup buttons) {
            reportsButton =
                    new ResourceRadioButton("View " + CommandId.REPORTS_WINDOW.getLabel(), BuildSettings.PACommandNames_REPORTS_WINDOW);
            reportsButton.setActionCommand(CommandId.REPORTS_WINDOW.getLabel());
            buttons.add(reportsButton);
            actionPanel.addComponentRow(0, row, reportsButton, hasRunChoices);
            row++;
            restoreSelection(reportsButton);
            return row;
        }

        /**
         * Remembers the choices when the dialog leaves the display hierarchy, so the next notifier
         * preselects them.
         */
        @Override
        public void removeNotify() {
            super.removeNotify();
            saveButtonStates();
        }

        /**
         * The pressed button is disabled while its handler runs synchronously and enabled again
         * afterwards; commands other than ok, cancel and close are passed only to onEventSource.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            onEventSource(e.getSource());
            if (e.getActionCommand().equals("ok")) {
                okButton.setEnabled(false);
                submit();
                okButton.setEnabled(true);
            } else if (e.getActionCommand().equals("cancel")) {
                cancelButton.setEnabled(false);
                ResultsDialog.super.cancel();
                cancelButton.setEnabled(true);
            } else if (e.getActionCommand().equals("close")) {
                closeButton.setEnabled(false);
                ResultsDialog.super.onClose();
                closeButton.setEnabled(true);
            }
        }

        @Override
        public void hide2() {
            super.hide2();
        }

        /**
         * Returns false and warns while a modal dialog is tracked; the warning is parented to that
         * modal dialog so it appears over it.
         */
        private boolean checkNoModalOpen(String action) {
            if (modalDialog != null) {
                String msg = "Cannot run '" + action + "' because '" + modalDialog.getTitle() + "' is open.";
                HOptionPane.showTranslated(modalDialog, msg, ResultsDialog.this.getTitle(), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            return true;
        }

        /**
         * Actions that start work or open designs are refused when the application reports busy;
         * opening the message, log or reports window skips that check. After super.submit and a
         * fresh modal check, only the first selected option in this if-else order is acted on.
         */
        @Override
        public void submit() {
            if ((openNetlistFallbackButton != null && openNetlistFallbackButton.isSelected()) ||        // open netlist design(fallback)
                (runImplementationButton != null && runImplementationButton.isSelected()) ||            // run implementation
                (postFunctionalButton != null && postFunctionalButton.isSelected()) ||                  // run functional sim
                (openImplementedFallbackButton != null && openImplementedFallbackButton.isSelected()) ||// open implemented design(fallback)
                (bitgenButton != null && bitgenButton.isSelected()) ||                                  // run bitgen
                (hardwareManagerButton != null && hardwareManagerButton.isSelected()) ||                      // open hardware manager
                (writeConfigButton != null && writeConfigButton.isSelected())     ||                       // Config memory
                (openNetlistButton != null && openNetlistButton.isSelected())     ||                       //open netlist design
                (openImplementedButton != null && openImplementedButton.isSelected())||              //open implemented design
                (openImplementedButton != null && openImplementedButton.isSelected())) {             // open implemented design
                // By the time the dialog is displayed, active has been cleared, so this notifier's
                // own busy predicate does not make the check fail.
                if (AppEnvironment.warnIfBusy(ResultsDialog.this)) {
                    return;
                }
            }

            super.submit();
            // Picks up a modal dialog that may have opened since construction, so checkNoModalOpen
            // below sees it.
            attachModalDialogListener();

            ProjectManager pm = projectView.getProject();
            if (openNetlistFallbackButton != null && openNetlistFallbackButton.isSelected()) { // open netlist design
                if (checkNoModalOpen(openNetlistFallbackButton.getText())) {
                    runCommand(openNetlistFallbackButton.getActionCommand());
                }
            } else if (runImplementationButton != null && runImplementationButton.isSelected()) { // run implementation
                runCommand(runImplementationButton.getActionCommand());
            } else if (postFunctionalButton != null && postFunctionalButton.isSelected()) { //launch functional sim

              // The simulation mode follows the stage: post-synthesis functional for SYNTHESIS,
              // otherwise post-implementation functional.
              SimulationDialog simDialog =
                        new SimulationDialog(RunFinishedNotifier.this.projectView.getCommandContext(),
                                                       stage.equals(RunStage.SYNTHESIS) ? SimulationMode.POST_SYNTHESIS_FUNCTIONAL : SimulationMode.POST_IMPLEMENTATION_FUNCTIONAL);
                simDialog.showCentered();
            } else if (messageWindowButton != null && messageWindowButton.isSelected()) {// open message window if failed
                // Window-opening commands run later on the event thread, after the dialog has
                // finished closing.
                runCommandLater(messageWindowButton.getActionCommand());
            } else if (viewMessagesButton != null && viewMessagesButton.isSelected()) {// open messages window if implementation failed
                runCommandLater(viewMessagesButton.getActionCommand());
            } else if (logWindowButton != null && logWindowButton.isSelected()) { // open log window
                runCommandLater(logWindowButton.getActionCommand());
            } else if (openImplementedFallbackButton != null && openImplementedFallbackButton.isSelected()) {    // open current implemented design(fallback)
                // With a runs combo and a selected run other than the primary run, that run's
                // results are imported; otherwise the plain goto command is used. Nothing happens
                // when there is no project.
                if (checkNoModalOpen(openImplementedFallbackButton.getText())) {
                    if (pm != null) {
                        Experiment fromRun = pm.getPrimaryRun();
                        if (runsCombo != null) {
                            Experiment toRun = (Experiment) runsCombo.getSelectedItem();
                            if (!toRun.equals(fromRun)) {
                                importImplementation(pm, toRun);
                            } else {
                                runCommand(openImplementedFallbackButton.getActionCommand());
                            }
                        } else {
                            runCommand(openImplementedFallbackButton.getActionCommand());
                        }
                    }
                }
            } else if (extraButton != null && extraButton.isSelected()) {
                runCommand(extraButton.getActionCommand());
            } else if (bitgenButton != null && bitgenButton.isSelected()) { // run bitgen
                runCommand(bitgenButton.getActionCommand());
            } else if (hardwareManagerButton != null && hardwareManagerButton.isSelected()) {
                runCommand(hardwareManagerButton.getActionCommand());
            } else if (writeConfigButton != null && writeConfigButton.isSelected()) {
                runCommand(writeConfigButton.getActionCommand());
            } else if (openNetlistButton != null && openNetlistButton.isSelected()) { // open netlist design
                // After the goto command, a project lacking device info or a constraint set asks
                // for both through a chooser; cancelling it returns without reloading. The
                // synthesis design is then closed and reopened.
                if (checkNoModalOpen(openNetlistButton.getText())) {
                    if (pm != null) {
                        runCommand(openNetlistButton.getActionCommand());
                        Design rvDesign = pm.findDesign(Design.DesignMode.SYNTH_RESULTS, design);
                        DeviceInfo deviceInfo = null;
                        FileSet designStemSet = null;
                        if (!pm.hasDeviceInfo() || !pm.hasConstraintSet()) {
                            OpenDesignChooserDialog d = new OpenDesignChooserDialog(projectView);
                            d.showCentered();
                            if (!d.isFinished()) {
                                return;
                            }
                            deviceInfo = d.getPart();
                            designStemSet = d.getConstraintSet();
                        }
                        reloadDesign(rvDesign, deviceInfo, designStemSet);
                    }
                }
            } else if (openImplementedButton != null && openImplementedButton.isSelected()) {    // open current implemented design
                // After the goto command, the primary run's design view is activated, or a
                // DesignOpener for results analysis is created when no such design exists.
                if (checkNoModalOpen(openImplementedButton.getText())) {
                    if (pm != null) {
                        runCommand(openImplementedButton.getActionCommand());
                        Design rvDesign = pm.findProjectForRun(pm.getPrimaryRun());
                        if(rvDesign == null){
                            new DesignOpener(projectView, DesignStage.RESULTS_ANALYSIS, null);
                        }
                        else {
                          projectView.findViewFor(rvDesign).activate();
                        }
                    }
                }
            } else if (reportsButton != null && reportsButton.isSelected()) { // view reports
                runCommand(reportsButton.getActionCommand());
            }
        }

        /**
         * Runs under a ProgressDialog that blocks input and cannot be cancelled. The design
         * parameter hides the outer file-set field. When both a device and a constraint set were
         * chosen, the run is opened with them under the synthesis results name, or under the
         * secondary run's unique name when a secondary run exists; otherwise the synthesis results
         * are reopened.
         */
        private void reloadDesign(final Design design, final DeviceInfo deviceInfo,
                                  final FileSet designStemSet) {
            DesignDialogHandler h = new DesignDialogHandler() {
                @Override
                public String getTitle() {
                    return "Reloading design";
                }

                @Override
                public String getStatus() {
                    return "Reloading design...";
                }

                @Override
                public boolean canCancel() {
                    return false;
                }

                @Override
                public void run() {
                    // Paired with stopCollecting in finished, which then shows the collected
                    // result for the project view.
                    beginCollecting(true);

                    // close the open design first
                    DesignActions.closeDesign(design);

                    // with a chosen device and constraint set reopen the run with them,
                    // otherwise reopen the synthesis results
                    ProjectManager pm = RunFinishedNotifier.this.projectView.getProject();
                    if (deviceInfo != null && designStemSet != null) {
                        String projectName = pm.getResultsName(Design.DesignMode.SYNTH_RESULTS, false);
                        if (pm.getSecondaryRun() != null)  {
                            projectName = pm.uniqueProjectName(pm.getSecondaryRun());
                        }
                        ExpRunCommands.openRun(pm, null, designStemSet, deviceInfo, projectName);
                    }
                    else {
                        ExpRunCommands.openSynthResults(pm);
                    }

                }

                @Override
                public void finished(int state) {
                    stopCollecting();
                   showDialogFor(RunFinishedNotifier.this.projectView);
                }

                @Override
                public boolean blocksInput() {
                    return true;
                }
            };

            ProgressDialog d = new ProgressDialog(projectView.getParentComponent(), h);
            d.start();
        }

        /**
         * The check runs when the lambda executes, not when it is queued: the command is dropped
         * if the view or its command context is gone or the view now holds another project. After
         * a successful execute, the message view gets fixed severity filters and all of its
         * entries expanded.
         */
        private void runCommandLater(final String commandString) {
            SwingUtilities.invokeLater(() -> {
                if (RunFinishedNotifier.this.projectView == null || RunFinishedNotifier.this.projectView.getCommandContext() == null) {
                    return;
                }
                if (!project.equals(RunFinishedNotifier.this.projectView.getProject())) {
                    return;
                }
                Command command = CommandId.toCommand(commandString);
                CommandHandler handler = RunFinishedNotifier.this.projectView.getCommandContext().findHandler(command);
                if (handler != null && handler.isExecutable()) {
                    handler.execute();

                    MessageView frame = RunFinishedNotifier.this.projectView.getMessageView();
                    if (frame != null) {
                        frame.applySeverityFilters(true, true, false, false, false, false);
                        frame.expandAll();
                    }
                }
            });
        }

        /**
         * Looks for a handler on the view first and falls back to the command context; when none
         * is found or it is not executable, nothing happens and nothing is reported.
         */
        private void runCommand(String commandString) {
            Command command = CommandId.toCommand(commandString);
            CommandHandler handler = RunFinishedNotifier.this.projectView.getCommandHandler(command);
            if (handler == null) {
                handler = RunFinishedNotifier.this.projectView.getCommandContext().findHandler(command);
            }
            if (handler != null && handler.isExecutable()) {
                handler.execute();
            }
        }

        /**
         * Does nothing for a changed project and clears active before any display decision. While
         * a modal dialog is tracked, the application is interactive or an HOptionPane dialog is
         * visible, it returns without showing; the modal close listener calls it again later.
         */
        @Override
        public void showCentered() {
            if (!project.equals(projectView.getProject())) {
                return;
            }
            active = false;
            updateRunComboEnabled();
            if (modalDialog != null || AppEnvironment.isInteractive() ||
                (HOptionPane.dialog != null && HOptionPane.dialog.isVisible())) {
                // Don't show the dialog at this time.
                // When the modal window closes we will be notified
                // via a WindowEvent and then we will show it again.
                return;
            }


            // The preference defaults to true. True re-arms active and shows the dialog from
            // finishAfterDelay; false shows no dialog, only a due survey outside Tcl or batch
            // mode.
            final boolean shouldHide = ColorScheme.getInstance().getBoolean(getPreferenceKey(), true);

            if (shouldHide) {
                // Re-armed so the application stays busy until finishAfterDelay runs on the event
                // thread and clears it.
                active = true;
                SwingUtilities.invokeLater(()->finishAfterDelay());

            }
            else {
                if (!AppEnvironment.isTclOrBatch()) {
                    if (shouldShowSurvey()) {
                        showSurvey();
                    }
                }
            }
        }

        /**
         * Checks the project again and clears active. When a survey is due, the dialog is marked
         * finished without showing if the application is interactive or the preference has turned
         * false meanwhile, else shown with showCenteredOn(false), and then the survey appears.
         * Otherwise the dialog is shown with showCenteredOn(true).
         */
        private void finishAfterDelay() {
            if (!project.equals(projectView.getProject())) {
                return;
            }
            active = false;
            if (shouldShowSurvey()) {
                if (AppEnvironment.isInteractive() || !ColorScheme.getInstance().getBoolean(getPreferenceKey(), true) ) {
                    setFinished(true);

                } else {
                    super.showCenteredOn(false);
                }
                showSurvey();
            } else {
                super.showCenteredOn(true);
            }
        }

        /**
         * Each call for a successful bitstream or device-image run advances a persisted counter.
         * Trace with SURVEY_RUN_INTERVAL 5: stored 0 to 3 are stored as 1 to 4 and false is
         * returned; stored 4 gives 4 + 1 == 5 and true, without storing, and showSurvey then
         * resets it to 0.
         */
        private boolean shouldShowSurvey() {
            // Licensed environments never get the survey, and their counter is left untouched.
            if (AppEnvironment.isLicensed())  {
                return false;
            }
            boolean shouldShowSurvey = false;
            if (( RunFinishedNotifier.this.stage.equals(RunStage.BITGEN) ||
                    RunFinishedNotifier.this.stage.equals(RunStage.GENERATE_DEVICE_IMAGE)) &&
                    RunFinishedNotifier.this.status.equals(RunStatus.SUCCESSFUL)) {
                int runSurveyRuns = ColorScheme.getInstance().getInt("SHOW_TOUCHPOINT_SURVEY_BITGEN_NUM_RUNS", 0);
                if (runSurveyRuns + 1 == SURVEY_RUN_INTERVAL) {
                    shouldShowSurvey = true;
                } else {
                    ColorScheme.getInstance().putInt("SHOW_TOUCHPOINT_SURVEY_BITGEN_NUM_RUNS",
                                                            runSurveyRuns + 1);

                }
            }
            return shouldShowSurvey;
        }

        /**
         * The counter is reset before the prompt is created, so the next survey comes after
         * another full interval.
         */
        private void showSurvey() {
            ColorScheme.getInstance().putInt("SHOW_TOUCHPOINT_SURVEY_BITGEN_NUM_RUNS", 0);
            new TouchpointSurveyPrompt(RunFinishedNotifier.this.projectView, SURVEY_RUN_INTERVAL);
        }

        @Override
        public Dimension getPreferredSize() {
            // Widened by 20 pixels; the height is unchanged.
            return new Dimension(super.getPreferredSize().width + 20, super.getPreferredSize().height);
        }

        /**
         * Events from any source other than the two open-implemented buttons are ignored; the
         * combo follows only their selection.
         */
        @Override
        public void itemStateChanged(ItemEvent e) {
            Object eventSource = e.getSource();
            if (e.getStateChange() == ItemEvent.SELECTED) {
                if (eventSource.equals(openImplementedFallbackButton) || eventSource.equals(openImplementedButton)) {
                    if (runsCombo != null) {
                        runsCombo.setEnabled(true);
                    }
                }
            } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                if (eventSource.equals(openImplementedFallbackButton) || eventSource.equals(openImplementedButton)) {
                    if (runsCombo != null) {
                        runsCombo.setEnabled(false);
                    }
                }
            }
        }

        /**
         * Runs under a ProgressDialog that blocks input and can be neither cancelled nor
         * backgrounded. The run's results are opened and report data registered only when the
         * registry's import check passes.
         */
        public void importImplementation(final ProjectManager pm, final Experiment run) {

            DesignDialogHandler h = new DesignDialogHandler() {
                @Override
                public String getTitle() {
                    return "Open " + DesignStage.RESULTS_ANALYSIS.getDesignName();
                }

                @Override
                public String getStatus() {
                    return "Importing implementation results...";
                }

                @Override
                public boolean canCancel() {
                    return false;
                }

                @Override
                public void run() {
                    beginCollecting(true);
                    if (ExperimentRegistry.getInstance().checkImport(pm, run)) {
                        ExpRunCommands.openImplResults(pm, run);
                        GenericReportUtils.registerReportData(pm);
                    }
                }

                @Override
                public void finished(int state) {
                    // The placed-instance colour is refreshed only when the task ends in
                    // STATUS_DONE; stopCollecting and the result display follow whatever the
                    // state.
                    if (state == TaskStatus.STATUS_DONE) {
                        projectView.getMainWindow().refreshColor(ColorScheme.ColorKey.PLACED_INSTANCE);
                    }
                    stopCollecting();
                    showDialogFor(projectView.getMainView().getConsoleFrame());
                }

                @Override
                public boolean canBackground() {
                    return false;
                }

                @Override
                public boolean blocksInput() {
                   return true;
                }
            };
            ProgressDialog progressDialog = new ProgressDialog(projectView.getParentComponent(), h);
            progressDialog.start();
        }
    }

}

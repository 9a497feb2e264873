/*
 * Runs a modeless, multi-page wizard that finds missing timing constraints and applies the chosen
 * ones to the in-memory design, one category per page, from clocks through I/O delays and clock
 * groups to clock domain crossings. The constructor records baselines: the constraint count, the
 * project dirty flag and which report views are up to date. The welcome page's Next runs a
 * blocking task that builds the shared ConstraintSet and then shows the primary clocks page. On
 * each WizardPage, Next copies edits into the shared TimingReport editor, applies a list of
 * commands by selecting their names, and moves on when the ConstraintSet's execution callbacks
 * report the result. Finish commits the session through timingi and may export and create reports;
 * closing offers to discard the wizard's constraints and cancels the session.
 */
package ui.dlg.constraints;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import ui.AppWindow;
import ui.TclCommandManager;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.design.SrcFile;
import ui.data.timing.TimingReport2;
import ui.data.timing.timingi;
import ui.data.timing.xdc.TimingConstraint;
import ui.data.timing.constraint.BaseConstraint;
import ui.data.timing.constraint.ClockConstraintImpl;
import ui.data.timing.constraint.ClockEdgeFormatter;
import ui.data.timing.xdc.constraint.ClockGroups;
import ui.data.timing.constraint.CommandLine;
import ui.data.timing.constraint.Constraint;
import ui.data.timing.constraint.ConstraintManager;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.DelayConstraint;
import ui.data.timing.constraint.DelayType;
import ui.data.timing.xdc.constraint.GeneratedClock;
import ui.data.timing.constraint.MulticyclePath;
import ui.data.timing.xdc.constraint.wizard.ClockDomainCrossing;
import ui.data.timing.xdc.constraint.wizard.CombinationalConstraint;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;
import ui.data.timing.xdc.constraint.wizard.ExternalDelayConstraint;
import ui.data.timing.xdc.constraint.wizard.InteractionGroupConstraint;
import ui.data.timing.xdc.constraint.wizard.IoDelayConstraint;
import ui.data.timing.xdc.constraint.wizard.PrimaryClockConstraint;
import ui.data.timing.xdc.constraint.wizard.TimingReport;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.timing.GetObjectsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.events.EventType;
import ui.frmwork.events.HangMonitorQueue;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.sdc.objects.CommandExecutor;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.popup.Popup2;
import ui.utils.wizard.WizardBannerPanel;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.views.FloorplanView;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.floorplan.command.CommandQueue;
import ui.views.messages.MessageDialogBase;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.clockinteraction.ClockInteractionView;
import ui.views.slackhistogram.EndpointSlackHistogramView;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Implements TclEventListener so that closing the design or the project ends the wizard, and
 * CommandQueue.CommandListener, of whose callbacks only onApply does any work. Nested page classes
 * read and write the outer fields directly, so constraintModel, the baselines and savedSelection
 * are shared state across every page.
 */
public class TimingConstraintsWizard
        extends WizardDialogBase
        implements TclEventListener, CommandQueue.CommandListener
{
    /**
     * Used both as the dialog title and as the title of the confirmation box that the Skip button
     * shows.
     */
    private final static String TITLE = "Timing Constraints Wizard";

    /**
     * Project data taken from mainWindow at construction; the timing model (ConstraintManager),
     * both selection models, the views and the project's modified flag are all reached through it.
     */
    private final FloorplanDesign dataModel;
    private final FloorplanView mainWindow;
    /**
     * Constraint count when the wizard opened. Counts and summary details treat constraints at
     * indices greater than this as created by the wizard, and the primary clocks page uses it as
     * its start count, so a revert from that page goes back to the state at open.
     */
    private int initialConstraintCount;
    /**
     * -1 means not captured yet; the first initial-load task stores the model's error count here.
     * countNewConstraints uses the difference between this and the current error count, and
     * closing with a discard or finishing sets it to 0.
     */
    private int initialErrorCount = -1;
    /**
     * Highest page-list index that loadResults has recorded. It only grows, so going Back does not
     * lower it; the Skip button compares the current page against it to decide whether to ask
     * first.
     */
    private int furthestPageIndex = 0;
    /**
     * Whether the project was already modified when the wizard opened. If it was not, closing
     * clears the modified flag again so the wizard session leaves the project's dirty state as it
     * found it.
     */
    private boolean initiallyDirty;

    /**
     * True until the first initial-load task finishes with STATUS_DONE. It gates
     * ConstraintSet.loadInitialConstraints, so running the load again after that success does not
     * reload the initial constraints.
     */
    private boolean initialLoad;

    /**
     * Source file given at construction; only when it is non-null does finishing with new
     * constraints hide the dialog and export the wizard constraints.
     */
    private SrcFile design;

    /**
     * Name and result type of every report view that was up to date at open time. clearResultFlags
     * walks this list to mark the same views up to date again, on close and on a finish that
     * created no constraints.
     */
    private ArrayList<Pair2<String,TimingReport2.TimingResultType>> resultPairs;
    private WelcomePage welcomePage;
    private PrimaryClocksPage primaryClocksPage;

    private GeneratedClocksPage generatedClocksPage;
    private ForwardedClocksPage forwardedClocksPage;
    private ExternalFeedbackPage externalFeedbackPage;

    private InputDelaysPage inputDelaysPage;
    private OutputDelaysPage outputDelaysPage;

    private CombinationalDelaysPage combinationalDelaysPage;

    private PhysicallyExclusivePage physicallyExclusivePage;
    private NoInteractionGroupsPage noInteractionGroupsPage;
    private InteractionGroupsPage interactionGroupsPage;

    private CdcPage cdcPage;
    private SummaryPage summaryPage;

    /**
     * Net names from enabled clock domain crossings, taken with getNetNames(false).
     * CdcPage.collectNames replaces this list; it is applied as a selection again on close and
     * after the CDC page reverts.
     */
    private ArrayList<String> interactionNames;

    /**
     * Created in the initial-load task, so it is null until the welcome page's Next has run.
     * cleanup and applySelection check for null; getConstraintEditor and the page methods expect
     * it to exist.
     */
    private ConstraintSet constraintModel;

    /**
     * Kept so WizardPage.setupBackButton can look the BACK button up by name on every page
     * activation.
     */
    private ButtonPanel buttonPanel;

    /**
     * One kind per constraint page. The title is the help topic that
     * WizardPage.getDescriptionWithHelp passes to TextFormatter.createHelpLink for the page's
     * "More info" link.
     */
    public enum PageKind
    {
        /**
         * Constants are declared in alphabetical order, not in page order, so their ordinals do
         * not follow the wizard's step sequence; page order comes from configurePages.
         */
        CLOCK_DOMAIN_CROSSINGS("Asynchronous Clock Domain Crossings"),
        COMBINATIONAL_CONSTRAINTS("Combinational Constraints"),
        EXTERNAL_FEEDBACK_DELAYS("External Feedback Delays"),
        FORWARDED_CLOCKS("Forwarded Clocks"),
        GENERATED_CLOCKS("Generated Clocks"),
        INPUT_CONSTRAINTS("Input Delays"),
        LOGICALLY_EXCLUSIVE_INTERACTION("Logically Exclusive Clock Groups with Interaction"),
        LOGICALLY_EXCLUSIVE_NO_INTERACTION("Logically Exclusive Clock Groups with No Interaction"),
        OUTPUT_CONSTRAINTS("Output Delays"),
        PHYSICALLY_EXCLUSIVE("Physically Exclusive Clock Groups"),
        PRIMARY_CLOCKS("Primary Clocks");

        private String m_title;

        /**
         * Matches the constant name, not the title: parse("PRIMARY_CLOCKS") returns
         * PRIMARY_CLOCKS, while parse("Primary Clocks") throws IllegalArgumentException from
         * Enum.valueOf, and a null string throws NullPointerException.
         */
        public static PageKind parse(String str)
        {
            return Enum.valueOf(PageKind.class, str);
        }

        PageKind(String title)
        {
            m_title = title;
        }

        public String getTitle()
        {
            return m_title;
        }
    }

    /**
     * Captures the baselines before any page can apply commands. Registering as a timing-model
     * listener and creating the ConstraintSet are left to startInitialLoad, which runs only when
     * the welcome page's Next is pressed.
     */
    public TimingConstraintsWizard(FloorplanView mainWindow, SrcFile design)
    {
        super(GuiActions.getCurrentProject(), TITLE);
        this.design = design;
        initialLoad = true;
        this.mainWindow = mainWindow;
        this.dataModel = mainWindow.getProjectData();

        interactionNames = new ArrayList<>();

        setEnterKeyEnabled(false);
        configureModality();

        initPageList();

        // The 940 by 800 preferred size goes through ComponentUtils.scaledDimension, so the
        // content pane grows with the display scaling that ComponentUtils applies.
        Dimension dim = ComponentUtils.scaledDimension(940, 800);
        getContentPane().setPreferredSize(dim);

        // Every later "new constraints" figure is measured from this count, so it is read before
        // any page loads or applies commands.
        initialConstraintCount = dataModel.getTimingModel().getConstraintCount();

        // preserve initial project state
        initiallyDirty = dataModel.getProject().isModified();

        // Taken at construction, so it reflects the report views as they were before any wizard
        // change; clearResultFlags later restores exactly these entries.
        buildResultList();
    }

    /**
     * Releases what the wizard holds: its timing-model listener, the ConstraintSet, the shared
     * TimingReport state, and the command-running flag and event-bus registration. Both
     * onWindowClosing and finishAndDispose call it before the base class closes the dialog.
     */
    public void cleanup()
    {
        dataModel.getTimingModel().removeListener(this);
        if (constraintModel != null)
        {
            constraintModel.cleanup();
        }
        // TimingReport is reached through a static getInstance, so its state is shared; reset
        // clears it so a later wizard starts afresh.
        TimingReport.reset();
        unregisterDialog();
    }

    /**
     * The dialog is modeless so other views stay usable. The global busy state is set to this
     * wizard only when nothing else already holds it, so an existing busy owner is not replaced.
     */
    protected void configureModality()
    {
        setModalityType(Dialog.ModalityType.MODELESS);
        if (!AppEnvironment.isBusy())
        {
            AppEnvironment.setBusyState(true, AppEnvironment.BusyState.TIMING_CONSTRAINTS_WIZARD);
        }
    }

    protected void unregisterDialog()
    {
        AppEnvironment.setCommandRunning(false);
        EventBus.getInstance().unregister(this);
    }

    /**
     * The task creates the ConstraintSet and captures the error baseline inside a modal, blocking
     * ProgressDialog whose cancel button is disabled. onTaskFinished then subscribes to the timing
     * model and shows the primary clocks page. If the task ends with any status other than
     * STATUS_DONE, nothing is shown and the wizard stays on the welcome page, where Next can start
     * the load again.
     */
    protected void startInitialLoad()
    {
        Task task = new Task()
        {
            String m_title = "Timing Constraints Wizard";

            @Override
            public String getTaskTitle()
            {
                return m_title;
            }

            @Override
            public String getStatusMessage()
            {
                return "Initializing " + m_title + "...";
            }

            @Override
            public boolean isCancellable()
            {
                return false;
            }

            @Override
            public void runTask()
            {
                // Creates or fetches the shared editor for this design before the ConstraintSet
                // exists; pages later reach the same instance through getConstraintEditor.
                TimingReport.getInstance(dataModel);
                if (constraintModel == null)
                {
                    constraintModel = new ConstraintSet(dataModel);
                }
                // Captured only on the first run, so a repeated load keeps the error count from
                // before any wizard change.
                if (initialErrorCount < 0)
                {
                    initialErrorCount = dataModel.getTimingModel().getErrorCount();
                }
                if (initialLoad)
                {
                    constraintModel.loadInitialConstraints();
                }
            }

            @Override
            public boolean isModal()
            {
                return true;
            }

            @Override
            public boolean isBlocking()
            {
                return true;
            }

            @Override
            public void onTaskFinished(int exitStatus)
            {
                if (exitStatus == TaskStatus.STATUS_DONE)
                {
                    // Makes sure the pages never see a null model after a successful load, even if
                    // runTask did not create one.
                    if (constraintModel == null)
                    {
                        constraintModel = new ConstraintSet(dataModel);
                    }
                    // Remove-then-add avoids a second registration of the wizard as a timing-model
                    // listener when the load runs again.
                    dataModel.getTimingModel().removeListener(TimingConstraintsWizard.this);
                    dataModel.getTimingModel().addListener(TimingConstraintsWizard.this);

                    initialLoad = false;

                    // The primary clocks page counts from the opening baseline, not from when the
                    // page object was built, so a revert on that page goes back to the state at
                    // open.
                    primaryClocksPage.setStartCount(initialConstraintCount);
                    showPage(primaryClocksPage);
                }
            }
        };
        ProgressDialog progressDialog = new ProgressDialog(this, task, true, false);
        progressDialog.disableCancelButton();
        progressDialog.start();
    }

    /**
     * The append order fixes each page's index in the page list, which trackFurthestPage and
     * isFurthestPage compare; each page's setupWizardButtons links its Next to the page after it
     * in this same order.
     */
    @Override
    protected void configurePages(PageList pageList)
    {
        welcomePage = new WelcomePage();
        primaryClocksPage = new PrimaryClocksPage();
        generatedClocksPage = new GeneratedClocksPage();
        forwardedClocksPage = new ForwardedClocksPage();
        externalFeedbackPage = new ExternalFeedbackPage();
        inputDelaysPage = new InputDelaysPage();
        outputDelaysPage = new OutputDelaysPage();
        combinationalDelaysPage = new CombinationalDelaysPage();
        physicallyExclusivePage = new PhysicallyExclusivePage();
        noInteractionGroupsPage = new NoInteractionGroupsPage();
        interactionGroupsPage = new InteractionGroupsPage();
        cdcPage = new CdcPage();
        summaryPage = new SummaryPage();

        pageList.append(welcomePage);
        pageList.append(primaryClocksPage);
        pageList.append(generatedClocksPage);
        pageList.append(forwardedClocksPage);
        pageList.append(externalFeedbackPage);
        pageList.append(inputDelaysPage);
        pageList.append(outputDelaysPage);
        pageList.append(combinationalDelaysPage);
        pageList.append(physicallyExclusivePage);
        pageList.append(noInteractionGroupsPage);
        pageList.append(interactionGroupsPage);
        pageList.append(cdcPage);
        pageList.append(summaryPage);
    }

    /**
     * Looks the page up by full title, so the index depends on titles being distinct. The stored
     * value only increases; e.g. after reaching index 5 and going back to index 2, it stays 5.
     */
    protected void trackFurthestPage(AbstractDialogPage page)
    {
        int index = getPageList().getPageIndexByFullTitle(page.getFullTitle());
        if (index > furthestPageIndex)
        {
            furthestPageIndex = index;
        }
    }

    /**
     * True only when the page is the furthest one recorded; e.g. with furthestPageIndex 5, the
     * page at index 5 returns true and the page at index 2 returns false.
     */
    protected boolean isFurthestPage(AbstractDialogPage page)
    {
        int index = getPageList().getPageIndexByFullTitle(page.getFullTitle());
        return index == furthestPageIndex;
    }

    /**
     * Adds the Skip button in the ALTERNATIVE slot and gives Finish the Skip button's preferred
     * size. Skip is shown on the welcome and constraint pages while Finish is shown only on the
     * summary page, so the two share one width.
     */
    @Override
    public ButtonPanel createButtonPanel()
    {
        buttonPanel = super.createButtonPanel();
        buttonPanel.setSizeConstraint(1);

        JButton skipButton = createSkipButton();
        buttonPanel.addButton(skipButton, "ALTERNATIVE");

        Component finishButton = buttonPanel.getButtonByName("FINISH");
        finishButton.setPreferredSize(skipButton.getPreferredSize());

        return buttonPanel;
    }

    private static final String SKIP_LABEL = "Skip to Finish >>";

    /**
     * Skips the remaining pages and shows the summary. On a WizardPage it sets goToSummary and
     * runs the same skipToFinish path as Next, so the current page's commands are still applied
     * and advanceToNextPage then shows the summary. On any other page, such as the welcome page,
     * it shows the summary directly without loading or applying anything.
     */
    protected JButton createSkipButton()
    {
        String toolTip = "Go to the Constraints Summary page";
        JButton skipButton = new ResourceJButton(SKIP_LABEL,
                PaResourceKey.TimingConstraintsWizard_GOTO_CONSTRAINTS_SUMMARY_PAGE);
        skipButton.setName(SKIP_LABEL);
        skipButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The confirmation is asked only when the user has already reached a page further
                // than the current one; on the furthest page reached the skip proceeds without
                // asking.
                if (!isFurthestPage(getCurrentPage()))
                {
                    String message = " Skip to Finish will not apply constraints from skipped pages. OK to skip these pages?";
                    int choice = HOptionPane.showMessageOfType(TimingConstraintsWizard.this,
                            message, TITLE, 2, 2);
                    // Any answer other than 0 leaves the wizard on the current page.
                    if (choice != 0)
                    {
                        return;
                    }
                }
                if (getCurrentPage() instanceof WizardPage)
                {
                    WizardPage page = (WizardPage)getCurrentPage();
                    page.setGoToSummary(true);
                    page.skipToFinish();
                }
                else
                {
                    showPage(summaryPage);
                }
            }
        });
        return skipButton;
    }

    public FloorplanView getMainWindow()
    {
        return mainWindow;
    }

    public ConstraintSet getConstraintModel()
    {
        return constraintModel;
    }

    /**
     * Resolves the shared editor through the ConstraintSet's design model, so it throws if called
     * before the initial load has created constraintModel.
     */
    public TimingReport getConstraintEditor()
    {
        return TimingReport.getInstance(constraintModel.getDesignModel());
    }

    /**
     * Clears path selections in both the selection and the netlist selection models before
     * refreshing views and firing a design change, so no path highlight made before the wizard's
     * changes remains.
     */
    private void refreshProjectState()
    {
        // these operations should repaint all affected views
        dataModel.getSelection().clear((Object)dataModel, (ObjectType2)ObjectType.PATH);
        dataModel.getSelection().refresh((Object)dataModel, (ObjectType2)ObjectType.PATH);
        dataModel.getNetlistSelection().clear(this, ObjectType.PATH);
        dataModel.refreshViews();
        dataModel.fireDesignChanged();
    }

    // pending errors are excluded unless on a commit page
    protected int countNewConstraints()
    {
        // On the welcome and primary clocks pages the result is always 0. Elsewhere it is the
        // growth in constraint count, adjusted by the change in errors: opened with 100
        // constraints and 3 errors, now 108 and 1, gives 8 - (3 - 1) = 6; if errors rose from 3 to
        // 5 instead, it gives 8 - (3 - 5) = 10. While initialErrorCount is still -1, no error
        // adjustment is made.
        ConstraintManager manager = dataModel.getTimingModel();

        AbstractDialogPage currentPage = getCurrentPage();
        int errorCount = 0;
        if (!(currentPage instanceof WelcomePage) &&
            !(currentPage instanceof PrimaryClocksPage))
        {
            int newConstraintsCount = manager.getConstraintCount() - initialConstraintCount;
            errorCount = newConstraintsCount;
            if (initialErrorCount != -1)
            {
                int currentErrorCount = manager.getErrorCount();
                errorCount -= (initialErrorCount - currentErrorCount);
            }
        }
        return errorCount;
    }

    /**
     * Close and cancel path. When countNewConstraints is positive it asks before discarding;
     * declining returns and leaves the wizard open. Otherwise it reapplies the interaction names,
     * refreshes the views, restores the clean flag if the project was clean at open, restores
     * report flags, cancels the wizard session in timingi and cleans up before the base close
     * runs.
     */
    @Override
    protected void onWindowClosing()
    {
        int errorCount = countNewConstraints();
        if (errorCount > 0)
        {
            String message = "OK to discard " + StringUtils2.formatNumber(errorCount, false) +
                    " constraint" + (errorCount > 1 ? "s" : "") + " created by Timing Constraints Wizard?";
            int choice = HOptionPane.showMessageOfType(this,
                    message, "Discard Timing Constraints",
                    0, 3);
            // A non-zero answer returns before any cleanup, so the wizard stays fully usable.
            if (choice != 0)
            {
                return;
            }
            // hide items from the drawing area
            XdcConstraintsView xdcView = mainWindow.getSchematicView().getXdcEditor();
            // Items are hidden around discardWizardConstraints and redrawn after it, so the
            // drawing area repaints once with the remaining constraints.
            if (xdcView != null)
            {
                xdcView.hideItems();
            }

            dataModel.getTimingModel().discardWizardConstraints();
            // unhide and re-draw all items in the drawing area
            if (xdcView != null)
            {
                xdcView.redrawItems(true);
            }
            initialErrorCount = 0;
        }

        // applySelection does nothing before the initial load has created the ConstraintSet, so
        // closing from the welcome page skips this step.
        applySelection(interactionNames);
        refreshProjectState();

        // Edits made before the wizard opened stay marked; only a project that was clean at open
        // is marked clean again.
        if (!initiallyDirty)
        {
            dataModel.getProject().clearModified();
        }

        clearResultFlags();
        timingi.StaMgr_cancelTCW(timingi.StaMgr_getGlobal(), dataModel.getPointer());
        cleanup();
        super.onWindowClosing();
    }

    /**
     * While a command is running the base rule decides; at any other time Finish is never
     * suppressed.
     */
    @Override
    protected boolean isFinishSuppressed()
    {
        if (AppEnvironment.isCommandRunning())
        {
            return super.isFinishSuppressed();
        }
        return false;
    }

    /**
     * A null list is ignored, while an empty list is still passed on. Before the initial load
     * there is no ConstraintSet and nothing happens. The wizard itself is handed to
     * ConstraintSet.applyNames together with the names.
     */
    public void applySelection(final ArrayList<String> names)
    {
        if (names == null)
        {
            return;
        }

        if (constraintModel != null)
        {
            constraintModel.applyNames(names, false, this, false);
        }
    }

    /**
     * Commit path, also taken when the design or project closes. If the constraint count has not
     * grown, the session is cancelled and report flags are restored, as on close. Otherwise the
     * session is committed and, when a source file was given, the dialog is hidden before the
     * wizard constraints are exported. The report task starts after cleanup and reads the summary
     * page's check boxes.
     */
    @Override
    public void finishAndDispose()
    {
        refreshProjectState();
        ConstraintManager manager = dataModel.getTimingModel();
        // Compares raw counts, unlike countNewConstraints: opened with 100 and now at 100 takes
        // the cancel branch whatever happened to the error count.
        int newConstraintsCount = manager.getConstraintCount() - initialConstraintCount;
        if (newConstraintsCount == 0)
        {
            clearResultFlags();
            timingi.StaMgr_cancelTCW(timingi.StaMgr_getGlobal(), dataModel.getPointer());
        }
        else
        {
            timingi.StaMgr_commitTCW(timingi.StaMgr_getGlobal(), dataModel.getPointer());
            if (design != null)
            {
                setVisible(false);
                manager.exportWizardConstraints();
            }
        }
        cleanup();
        openPostWizardReports();
        initialErrorCount = 0;

        mainWindow.getAppWindow().refresh();

        super.finishAndDispose();
    }

    /**
     * Parents the progress dialog on the application window because the wizard is being disposed;
     * the task's runTask and onTaskFinished read the summary page's check boxes.
     */
    protected void openPostWizardReports()
    {
        PostWizardReportTask task = new PostWizardReportTask();
        ProgressDialog progressDialog = new ProgressDialog(mainWindow.getAppWindow(), task, true, false);
        progressDialog.disableCancelButton();
        progressDialog.start();
    }

    protected AppWindow getSharedContext()
    {
        return GuiActions.getCurrentProject();
    }

    /**
     * Records a (name, type) pair for every up-to-date report tab, endpoint slack histogram view
     * and clock-interaction view. Histogram and interaction entries get fixed result types so
     * clearResultFlags knows which finder to use; tab entries keep the tab's own status type.
     */
    private void buildResultList()
    {
        // Record all up-to-date timing results to allow comparison to final state
        resultPairs = new ArrayList<>();
        // Tab-based
        ArrayList<AbstractTimingReportTab> resultsTabs = mainWindow.getTimingResults().getReportViews();
        for (AbstractTimingReportTab tab : resultsTabs)
        {
            if (!tab.isOutOfDate())
            {
                Pair2<String,TimingReport2.TimingResultType> pair = new Pair2<String,TimingReport2.TimingResultType>(tab.getName(),tab.getResultsStatus());
                resultPairs.add(pair);
            }
        }
        // Endpoint Slack Histogram views
        ArrayList<EndpointSlackHistogramView> histogramViews = mainWindow.getSchematicView().getHistogramViews();
        for (EndpointSlackHistogramView histogramView : histogramViews)
        {
            if (!histogramView.isOutOfDate())
            {
                Pair2<String,TimingReport2.TimingResultType> pair = new Pair2<String,TimingReport2.TimingResultType>(histogramView.getReportName(),
                        TimingReport2.TimingResultType.ENDPOINT_SLACK_HISTOGRAM_RESULTS);
                resultPairs.add(pair);
            }
        }
        // Clock Interaction views
        ArrayList<ClockInteractionView> interactionViews = mainWindow.getSchematicView().getClockInteractions();
        for (ClockInteractionView clockInteractionView : interactionViews)
        {
            if (!clockInteractionView.isOutOfDate())
            {
                Pair2<String,TimingReport2.TimingResultType> pair = new Pair2<String,TimingReport2.TimingResultType>(clockInteractionView.getReportName(),
                        TimingReport2.TimingResultType.CLOCK_INTERACTION_RESULTS);
                resultPairs.add(pair);
            }
        }
    }

    /**
     * Looks each recorded view up again by name; a view closed in the meantime returns null and is
     * skipped. Any type other than the histogram and interaction types is treated as a report tab.
     */
    private void clearResultFlags()
    {
        for (Pair2<String,TimingReport2.TimingResultType> pair : resultPairs)
        {
            TimingReport2.TimingResultType resultType = pair.getSecond();
            if (resultType == TimingReport2.TimingResultType.ENDPOINT_SLACK_HISTOGRAM_RESULTS)
            {
                EndpointSlackHistogramView histogramView = mainWindow.getSchematicView().findHistogram(pair.getFirst());
                if (histogramView != null)
                {
                    histogramView.setOutOfDate(false);
                }
            }
            else if (resultType == TimingReport2.TimingResultType.CLOCK_INTERACTION_RESULTS)
            {
                ClockInteractionView interactionView = mainWindow.getSchematicView().findClockInteraction(pair.getFirst());
                if (interactionView != null)
                {
                    interactionView.setOutOfDate(false);
                }
            }
            else
            {
                AbstractTimingReportTab reportTab = mainWindow.getTimingResults().findViewByName(pair.getFirst());
                if (reportTab != null)
                {
                    reportTab.setOutOfDate(false);
                }
            }
        }
    }

    /**
     * Returns the enabled clock commands, one per clock name.
     */
    protected static ArrayList<Constraint> uniqueClockCommands(ArrayList<Constraint> constraintList)
    {
        // Passing null excludes no names, so only the enabled and first-occurrence rules apply.
        return filterClockCommands(null, constraintList);
    }

    /**
     * Returns the enabled clock commands, one per clock name, skipping names in the given list.
     */
    protected static ArrayList<Constraint> filterClockCommands(ArrayList<String> pendingNames,
                                                               ArrayList<Constraint> constraintList)
    {
        // Keeps clock commands of either create type, first occurrence per name. Disabled
        // BaseConstraints are skipped before their name is recorded, so a disabled A does not
        // block a later enabled A. Example: enabled clocks A, B, A with pendingNames [B] give
        // [first A]. Clock commands that are neither ClockConstraintImpl nor ClockEdgeFormatter
        // have no name and are dropped.
        ArrayList<Constraint> uniqueList = new ArrayList<Constraint>();
        ArrayList<String> nameList = new ArrayList<String>();
        for (Constraint constraint : constraintList)
        {
            if (constraint.getType().equals(ConstraintType2.CREATE_CLOCK) ||
                constraint.getType().equals(ConstraintType2.CREATE_GENERATED_CLOCK))
            {
                String name = null;
                if (constraint instanceof BaseConstraint)
                {
                    if (!((BaseConstraint)constraint).isEnabled())
                    {
                        continue;
                    }
                }
                if (constraint instanceof ClockConstraintImpl)
                {
                    name = ((ClockConstraintImpl)constraint).getClockName();
                }
                else if (constraint instanceof ClockEdgeFormatter)
                {
                    name = ((ClockEdgeFormatter)constraint).getClockName();
                }
                // nameList records only kept names; a name excluded by pendingNames is not
                // recorded, but the same pendingNames check excludes each later copy too.
                if ((name != null) && (!nameList.contains(name)))
                {
                    if (pendingNames == null)
                    {
                        nameList.add(name);
                        uniqueList.add(constraint);
                    }
                    else if (!pendingNames.contains(name))
                    {
                        nameList.add(name);
                        uniqueList.add(constraint);
                    }
                }
            }
        }
        return uniqueList;
    }

    /**
     * Returns the multicycle path commands, one per from/to pair.
     */
    protected static ArrayList<Constraint> uniqueMulticyclePaths(ArrayList<Constraint> constraintList)
    {
        // Keeps the first SET_MULTICYCLE_PATH command for each key built by joining from and to
        // with no separator, e.g. from "clkA" to "clkB" gives "clkAclkB". Enabled state is not
        // checked here, and commands of that type that are not MulticyclePath are dropped.
        ArrayList<Constraint> uniqueList = new ArrayList<Constraint>();
        ArrayList<String> nameList = new ArrayList<String>();
        for (Constraint constraint : constraintList)
        {
            if (constraint.getType().equals(ConstraintType2.SET_MULTICYCLE_PATH))
            {
                if (constraint instanceof MulticyclePath)
                {
                    String key = ((MulticyclePath)constraint).getFrom() + ((MulticyclePath)constraint).getTo();
                    if (!nameList.contains(key))
                    {
                        nameList.add(key);
                        uniqueList.add(constraint);
                    }
                 }
            }
        }
        return uniqueList;
    }

    ///////////////////////////////////////////////////////////////////////////
    // TclEventListener interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void handleTclEvent(TclEvent tclEvent)
    {
        // Closing the design or the project runs the whole finish path (commit or cancel, export
        // and reports), not the discard prompt of onWindowClosing.
        if (tclEvent.getType() == EventType.DESIGN_CLOSE)
        {
            finishAndDispose();
        }
        else if (tclEvent.getType() == EventType.PROJECT_CLOSE)
        {
            finishAndDispose();
        }
    }

    /**
     * Saves only when the WIP-save feature flag is on and the timing model has WIP edits; the
     * return value tells whether a save was started. advanceToNextPage calls it on pages whose
     * shouldCommitOnAdvance is true.
     */
    private boolean saveIfNeeded()
    {
        if (FeatureFlags.isWipSaveEnabled())
        {
            if (dataModel.getTimingModel().hasWipEdits())
            {
                dataModel.getTimingModel().saveWip(this, false, false);
                return true;
            }
        }
        return false;
    }

    /**
     * Null on the welcome and summary pages, which are not WizardPages, and on a page whose widget
     * has not been built yet.
     */
    public TclCommandPreviewDialog getCurrentPageStatus()
    {
        ConstraintsBasePanel widget = getCurrentPageWidget();
        return widget != null ? widget.getContentsList() : null;
    }

    /**
     * Returns the current page's widget, or null when the current page is not a WizardPage.
     */
    public ConstraintsBasePanel getCurrentPageWidget()
    {
        AbstractDialogPage page = getCurrentPage();
        if (!(page instanceof WizardPage))
        {
            return null;
        }
        WizardPage timingPage = (WizardPage)page;
        return timingPage.getWidget();
    }

    /**
     * Read from the JIDE wizard pane; each WizardPage sets the following page through setNextPage
     * in its setupWizardButtons, so the result depends on which page was activated last.
     */
    @Override
    public AbstractDialogPage getNextPage()
    {
        return _wizardDialogPane.getNextPage();
    }

    /**
     * The banner link can only be attached once the base pack has laid out the banner panel.
     */
    @Override
    public void pack()
    {
        super.pack();
        installBannerLink();
    }

    /**
     * Only ACTIVATED hyperlink events open help; entering and leaving the link are ignored. A
     * banner that is not a WizardBannerPanel gets no link.
     */
    public void installBannerLink()
    {
        JComponent bannerPanel = getBannerPanel();
        if (bannerPanel instanceof WizardBannerPanel)
        {
            ((WizardBannerPanel)bannerPanel).addHyperlinkListener(new HyperlinkListener()
            {
                @Override
                public void hyperlinkUpdate(HyperlinkEvent event)
                {
                    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                    {
                        triggerHelp();
                    }
                }
            });
        }
    }

    /**
     * Result of browseForScripts, refreshed on page load, on Next and on Back.
     * collectSelectedNames turns its CommandLine entries into names that filterClockCommands
     * leaves out.
     */
    protected Vector<Object> savedSelection = null;

    public Vector<Object> getSavedSelection()
    {
        return savedSelection;
    }

    /**
     * A null selection gives an empty list, meaning no clock is excluded; entries other than
     * CommandLine are skipped, and each CommandLine name is resolved against the main window's
     * project state.
     */
    protected ArrayList<String> collectSelectedNames()
    {
        Vector<Object> selection = getSavedSelection();
        ArrayList<String> names = new ArrayList<String>();
        if (selection != null)
        {
            for (Object object : selection)
            {
                if (object instanceof CommandLine)
                {
                    names.add(((CommandLine)object).resolveName(mainWindow.getProjectState()));
                }
            }
        }
        return names;
    }

    ///////////////////////////////////////////////////////////////////////////
    // CommandQueue.CommandListener interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onValidated()
    {
    }

    @Override
    public void onChanged(Constraint constraint)
    {
    }

    @Override
    public void onApply(boolean forward, boolean record)
    {
        // Untitled designs are skipped. The modified flag is cleared once the save command succeeds.
        if (dataModel.getDesign().isUntitled())
        {
            return;
        }
        // HangMonitorQueue is marked busy only while save_constraints runs, and finally releases
        // it whether the command succeeds or fails. On CommandFailedException the modified flag is
        // left unchanged.
        try
        {
            HangMonitorQueue.markBusy(true);
            CommandExecutor.runCommand("save_constraints -force");
            dataModel.getProject().clearModified();
        }
        catch (CommandFailedException exc)
        {
        }
        finally
        {
            HangMonitorQueue.markBusy(false);
        }
    }

    @Override
    public void onCommandComplete(Constraint command, boolean addCommand)
    {
    }

    @Override
    public void onReapply(boolean clearAll)
    {
    }

    /**
     * Entry page outside the WizardPage hierarchy. It creates no ConstraintSet itself; its Next
     * action starts startInitialLoad rather than changing page, and the load's completion shows
     * the primary clocks page.
     */
    private class WelcomePage extends ui.utils.wizard.WelcomePage
    {

        private static final String DESCRIPTION = "The Timing Constraints Wizard guides you through creating " +
                "timing constraints per Examplecorp design methodology. It analyzes your design for missing timing " +
                "constraints and makes recommendations. You need to review and understand all of the recommendations " +
                "to ensure they are appropriate for your design.";


        public WelcomePage()
        {
            super("Identify and Recommend Missing Timing Constraints", DESCRIPTION);
        }

        public void cleanup()
        {
        }

        /**
         * Lists the steps in three headed groups on a two-column FormPanel, headings in column 0
         * and page names in column 1. row advances after each entry except the blank line, which
         * shares its row with the first clock entry, and the last entry.
         */
        @Override
        protected void initContentPane()
        {
            super.initContentPane();
            FormPanel formPanel = new FormPanel(false, new Insets(2, 0, 2, 0));
            formPanel.setOpaque(false);

            int row = 0;
            int labelColumnIndex = 0;
            int componentColumnIndex = labelColumnIndex + 1;

            formPanel.addLabel(labelColumnIndex, row++, "<html><b>Clocks:</b></html>", true);
            formPanel.addBlankLine(labelColumnIndex, row, false);

            ImageIcon referencedSourceIcon = Icons.REFERENCED_SOURCE_MINI.getImageIcon();
            formPanel.addIconLabel(componentColumnIndex, row++, "Primary Clocks", referencedSourceIcon, true);
            formPanel.addIconLabel(componentColumnIndex, row++, "Generated Clocks", referencedSourceIcon, true);
            formPanel.addIconLabel(componentColumnIndex, row++, "Forwarded Clocks", referencedSourceIcon, true);
            formPanel.addIconLabel(componentColumnIndex, row++, "External Feedback Delays", referencedSourceIcon, true);

            formPanel.addLabel(labelColumnIndex, row++, "<html><b>Input and Output Ports:</b></html>", true);
            formPanel.addIconLabel(componentColumnIndex, row++, "Input Delays", referencedSourceIcon, true);
            formPanel.addIconLabel(componentColumnIndex, row++, "Output Delays", referencedSourceIcon, true);
            formPanel.addIconLabel(componentColumnIndex, row++, "Combinational Delays", referencedSourceIcon, true);

            formPanel.addLabel(labelColumnIndex, row++, "<html><b>Clock Domain Crossings:</b></html>", true);
            formPanel.addIconLabel(componentColumnIndex, row++, "Physically Exclusive Clock Groups", referencedSourceIcon, true);
            formPanel.addIconLabel(componentColumnIndex, row++, "Logically Exclusive Clock Groups with No Interaction", referencedSourceIcon, true);
            formPanel.addIconLabel(componentColumnIndex, row++, "Logically Exclusive Clock Groups with Interaction", referencedSourceIcon, true);
            formPanel.addIconLabel(componentColumnIndex, row, "Asynchronous Clock Domain Crossings", referencedSourceIcon, true);

            addComponent(formPanel);

            addText("Clicking 'Next' on a page applies the constraints to the design in memory, so that missing constraints on subsequent pages can be identified. Each page may require considerable runtime to discover missing constraints.");
            addText("The Clock Networks report is available on every page to help you review the constraints. Schematics and timing path reports are available on the Asynchronous Clock Domain Crossings page.");
            addText("To leave the Wizard and automatically save the new constraints to the target XDC file, click Finish. To discard the new constraints click Cancel.");
        }

        /**
         * Back and Finish are disabled and hidden, Skip is enabled and Next becomes the default
         * button. Replacing the Next action means Next never changes page by itself here;
         * startInitialLoad does that once the load finishes.
         */
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
            fireButtonEvent(ButtonEvent.HIDE_BUTTON, "BACK");
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, SKIP_LABEL);
            fireButtonEvent(3299, SKIP_LABEL);
            fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
            TimingConstraintsWizard.this.setNextAction(new AbstractAction("Next >")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    startInitialLoad();
                }
            });
            String toolTip = "Continue to the Create Clocks page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_CREATE_CLOCKS_PAGE.getDescription());
        }
    }

    /**
     * First of the two pages that commit on advance. Its types are CREATE_CLOCK then
     * SET_INPUT_JITTER, so getCommandType hands CREATE_CLOCK to its tab; its page commands are the
     * ConstraintSet's whole pending list.
     */
    private class PrimaryClocksPage
            extends TimingConstraintsWizard.WizardPage
    {
        static public final String TITLE = "Primary Clocks";
        private PrimaryClocksTab primaryClocksPanel;
        private static final String DESCRIPTION = "Primary clocks usually enter the design though input ports. Specify the period and optionally a name and waveform (rising and falling edge times) to describe the duty cycle if not 50%.";

        public PrimaryClocksPage()
        {
            super(TITLE, DESCRIPTION);

            commandTypes.add(ConstraintType2.CREATE_CLOCK);
            commandTypes.add(ConstraintType2.SET_INPUT_JITTER);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.PRIMARY_CLOCKS;
        }

        /**
         * Starts a load of PRIMARY_CLOCKS results with preserveSelection true, which also
         * refreshes savedSelection, then builds the tab and its status line.
         */
        @Override
        public JComponent createWizardContent()
        {
            loadResults(getResultKind(), false, true);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            primaryClocksPanel = new PrimaryClocksTab(TimingConstraintsWizard.this, this,
                    getCommandType(), mainWindow);
            formPanel.add(primaryClocksPanel);

            refreshStatusText();

            return formPanel;
        }

        /**
         * Joins the available primary, generated and jitter status texts with two spaces, e.g. "P"
         * and "J" give "P  J". When none is available, the panel's status text and visibility are
         * left as they were.
         */
        protected void refreshStatusText()
        {
            String text = "";
            if (constraintModel.hasPrimaryClockStatus())
            {
                text += constraintModel.getPrimaryClockStatus();
            }
            if (constraintModel.hasGeneratedClockStatus())
            {
                if (!text.isEmpty())
                {
                    text += "  ";
                }
                text += constraintModel.getGeneratedClockStatus();
            }
            if (constraintModel.hasJitterStatus())
            {
                if (!text.isEmpty())
                {
                    text += "  ";
                }
                text += constraintModel.getJitterStatus();
            }
            if (!text.isEmpty())
            {
                primaryClocksPanel.setStatusText(text);
                primaryClocksPanel.setStatusVisible(!text.isEmpty());
            }
        }

        /**
         * Runs when the page is activated again: the base reloads results and refreshes the
         * widget's existing constraints, then the tab re-reads the ConstraintSet.
         */
        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            primaryClocksPanel.applyTimingChange(getConstraintModel());
        }

        /**
         * The base call clears goToSummary and installs the shared Next action; the next link is
         * fixed to the generated clocks page.
         */
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the Generated Clocks page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_GENERATED_CLOCKS_PAGE.getDescription());

            String toolTip2 = "Return to the Welcome page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_WELCOME_PAGE.getDescription());

            TimingConstraintsWizard.this.setNextPage(generatedClocksPage);
        }

        /**
         * True while the tab has not been built, so the page never blocks before its content
         * exists.
         */
        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return primaryClocksPanel == null || primaryClocksPanel.validateClocks(strictCheck);
        }

        /**
         * Advancing from this page saves WIP edits through saveIfNeeded when that feature is on.
         */
        @Override
        protected boolean shouldCommitOnAdvance()
        {
            return true;
        }

        /**
         * Returns the ConstraintSet's whole pending list instead of the base type filter.
         */
        @Override
        protected ArrayList<Constraint> getPageCommands()
        {
            return getConstraintModel().getPendingConstraints();
        }

        /**
         * Copies each PrimaryClockConstraint into the shared editor at its index. Name and enabled
         * state are written only when they differ, and the changed flag records whether they did;
         * period, rise, fall and jitter are always written, with -1 for a missing value. Example:
         * period 10.0 and no rise time write 10.0 and -1.0. If any clock differed, the
         * ConstraintSet's primary clocks are refreshed once after the loop.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> commandList)
        {
            boolean changes = false;
            TimingReport editor = getConstraintEditor();
            for (Constraint command : commandList)
            {
                if (command instanceof PrimaryClockConstraint)
                {
                   PrimaryClockConstraint clock = (PrimaryClockConstraint)command;
                   long index = clock.getIndex();
                   if (clockDiffers(editor, clock))
                   {
                      changes = true;
                      editor.setClockEnabled(index, clock.isEnabled());
                      editor.setClockChanged(index, true);
                      editor.setClockName(index, clock.getClockName());
                   }
                   else
                   {
                      editor.setClockChanged(index, false);
                   }
                   editor.setPeriod(index, ((clock.getPeriod() == null) ? -1.0F : clock.getPeriod().floatValue()));
                   editor.setRiseTime(index, ((clock.getRiseTime() == null) ? -1.0F : clock.getRiseTime().floatValue()));
                   editor.setFallTime(index, ((clock.getFallTime() == null) ? -1.0F : clock.getFallTime().floatValue()));
                   editor.setJitter(index, ((clock.getJitter() == null) ? -1.0 : clock.getJitter().doubleValue()));
               }
            }
            if (changes)
            {
                getConstraintModel().refreshPrimaryClocks();
            }
        }

        /**
         * A clock differs when its enabled flag or its name disagrees with the editor at the same
         * index. equals is called on the constraint's name, so that name must be non-null.
         */
        private boolean clockDiffers(TimingReport editor, PrimaryClockConstraint clock)
        {
           long index = clock.getIndex();
           boolean active = clock.isEnabled();
           if ((active != editor.isClockEnabled(index)) || !clock.getClockName().equals(editor.getClockName(index)))
           {
              return true;
            }
            return false;
        }

        /**
         * The shared Next action returns early while this is true, so an edit in progress is never
         * applied half-done.
         */
        @Override
        protected boolean isEditing()
        {
            return primaryClocksPanel != null && primaryClocksPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return primaryClocksPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.PRIMARY_CLOCKS;
        }
    }

    /**
     * Second committing page, for CREATE_GENERATED_CLOCK. Like the primary page it writes
     * per-clock edits into the shared editor, with the division factor as its extra field; its
     * page commands come from the base type filter.
     */
    private class GeneratedClocksPage
        extends TimingConstraintsWizard.WizardPage
    {

        private GeneratedClocksTab generatedClocksPanel;
        private static final String TITLE = "Generated Clocks";
        private static final String DESCRIPTION = "Generated clocks are derived from master clocks. Vivado automatically derives generated clocks for all Clock Modifying Blocks such as MMCM/PLL, clock buffers and UltraScale GTs. The Wizard identifies missing generated clocks on user logic only.";

        public GeneratedClocksPage()
        {
            super(TITLE, DESCRIPTION);

            commandTypes.add(ConstraintType2.CREATE_GENERATED_CLOCK);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.GENERATED_CLOCKS;
        }

        @Override
        public JComponent createWizardContent()
        {
            loadResults(getResultKind(), false, true);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            generatedClocksPanel = new GeneratedClocksTab(TimingConstraintsWizard.this, this, getCommandType(), mainWindow);
            formPanel.add(generatedClocksPanel);

            refreshStatusText();

            return formPanel;
        }

        /**
         * Shows only the generated-clock status; with no status the panel is left as it was.
         */
        protected void refreshStatusText()
        {
            String text = "";
            if (constraintModel.hasGeneratedClockStatus())
            {
                text += constraintModel.getGeneratedClockStatus();
            }
            if (!text.isEmpty())
            {
                generatedClocksPanel.setStatusText(text);
                generatedClocksPanel.setStatusVisible(!text.isEmpty());
            }
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            generatedClocksPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the Forwarded Clocks page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_FORWARDED_CLOCKS_PAGE.getDescription());

            String toolTip2 = "Return to the Primary Clocks page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_PRIMARY_CLOCKS_PAGE.getDescription());

            TimingConstraintsWizard.this.setNextPage(forwardedClocksPage);
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return generatedClocksPanel == null || generatedClocksPanel.validateClocks(strictCheck);
        }

        @Override
        protected boolean shouldCommitOnAdvance()
        {
            return true;
        }

        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            // The factor is always written, -1 when absent; e.g. a factor of 2 writes 2. Name,
            // enabled state and the changed flag follow the same difference test as on the primary
            // page.
            TimingReport editor = getConstraintEditor();
            boolean changes = false;
            // only refresh old clocks if a specific data item changed
            for (Constraint command : constraintList)
            {
                if (command instanceof GeneratedClock)
                {
                    GeneratedClock generatedClock = (GeneratedClock)command;
                    long index = generatedClock.getIndex();
                    if (clockDiffers(editor, generatedClock))
                    {
                        changes = true;
                        editor.setClockName(index, generatedClock.getClockName());
                        editor.setClockEnabled(index, generatedClock.isEnabled());
                        editor.setClockChanged(index, true);
                    }
                    else
                    {
                        editor.setClockChanged(index, false);
                    }
                    editor.setFactor(index, (generatedClock.getFactor() == null ? -1 : generatedClock.getFactor().intValue()));
                }
            }
            if (changes)
            {
                getConstraintModel().refreshGeneratedClocks();
            }
        }

        /**
         * Same enabled-and-name test as on the primary clocks page, applied to a GeneratedClock;
         * the constraint's clock name must be non-null.
         */
        private boolean clockDiffers(TimingReport editor, GeneratedClock clock)
        {
            long index = clock.getIndex();
            boolean active = clock.isEnabled();
            if ((active != editor.isClockEnabled(index)) || !clock.getClockName().equals(editor.getClockName(index)))
            {
                return true;
            }
            return false;
        }

        @Override
        protected boolean isEditing()
        {
            return generatedClocksPanel != null && generatedClocksPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return generatedClocksPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.GENERATED_CLOCKS;
        }
    }

    /**
     * Also handles CREATE_GENERATED_CLOCK, but with FORWARDED_CLOCKS results and its own panel. It
     * does not commit on advance, and its page commands come from the base type filter, so only
     * CREATE_GENERATED_CLOCK commands are applied from here.
     */
    private class ForwardedClocksPage
        extends TimingConstraintsWizard.WizardPage
    {

        static public final String TITLE = "Forwarded Clocks";
        static public final String DESCRIPTION =
                    "Forwarded clocks are generated clocks defined on output ports that replicate internal " +
                    "clocks. A forwarded clock is usually a time reference for other output ports to form a " +
                    "source synchronous interface.";
        private ForwardedClockPanel forwardedClocksPanel;

        public ForwardedClocksPage()
        {
            super(TITLE, DESCRIPTION);
            commandTypes.add(ConstraintType2.CREATE_GENERATED_CLOCK);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.FORWARDED_CLOCKS;
        }

        /**
         * This page has no status line.
         */
        @Override
        public JComponent createWizardContent()
        {
            loadResults(getResultKind(), false, true);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            forwardedClocksPanel = new ForwardedClockPanel(TimingConstraintsWizard.this, this, getCommandType(), mainWindow);
            formPanel.add(forwardedClocksPanel);

            return formPanel;
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            forwardedClocksPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the External Feedback Delays page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_EXTERNAL_FEEDBACK_DELAYS.getDescription());

            String toolTip2 = "Return to the Generated Clocks page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_GENERATED_CLOCKS_PAGE.getDescription());

            TimingConstraintsWizard.this.setNextPage(externalFeedbackPage);
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return forwardedClocksPanel == null || forwardedClocksPanel.validateClocks(strictCheck);
        }

        /**
         * Same difference handling as the generated clocks page, but the extra field is the source
         * pin, always written; a difference refreshes the ConstraintSet's forwarded clocks once
         * after the loop.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            boolean changes = false;
            TimingReport editor = getConstraintEditor();
            for (Constraint command : constraintList)
            {
                if (command instanceof GeneratedClock)
                {
                    GeneratedClock forwardedClock = (GeneratedClock)command;
                    long index = forwardedClock.getIndex();
                    if (clockDiffers(editor, forwardedClock))
                    {
                        changes = true;
                        editor.setClockEnabled(index, forwardedClock.isEnabled());
                        editor.setClockChanged(index, true);
                        editor.setClockName(index, forwardedClock.getClockName());
                    }
                    else
                    {
                        editor.setClockChanged(index, false);
                    }
                    editor.setSourcePin(index, forwardedClock.getSourcePin());
                }
            }
            if (changes)
            {
                getConstraintModel().refreshForwardedClocks();
            }
        }

        private boolean clockDiffers(TimingReport editor, GeneratedClock clock)
        {
            long index = clock.getIndex();
            boolean active = clock.isEnabled();
            if ((active != editor.isClockEnabled(index)) || !clock.getClockName().equals(editor.getClockName(index)))
            {
                return true;
            }
            return false;
        }

        @Override
        protected boolean isEditing()
        {
            return forwardedClocksPanel != null && forwardedClocksPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return forwardedClocksPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.FORWARDED_CLOCKS;
        }
    }

    /**
     * Page for SET_EXTERNAL_DELAY that does not commit on advance. Its content uses showResults,
     * which loads results without refreshing savedSelection, and its page commands are the
     * ConstraintSet's whole pending list.
     */
    private class ExternalFeedbackPage
        extends TimingConstraintsWizard.WizardPage
    {

        public static final String TITLE = "External Feedback Delays";
        private static final String DESCRIPTION =
                    "External feedback delays are the board delays between pairs of FPGA input and output " +
                    "ports which are used in MMCM or PLL feedback loops. Both min and max delay values must " +
                    "be specified.";
        private ExternalDelayDialog feedbackDelaysPanel;

        public ExternalFeedbackPage()
        {
            super(TITLE, DESCRIPTION);
            commandTypes.add(ConstraintType2.SET_EXTERNAL_DELAY);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.EXTERNAL_DELAYS;
        }

        /**
         * No savedSelection refresh here, unlike the clock pages.
         */
        @Override
        public JComponent createWizardContent()
        {
            showResults(getResultKind(), false);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            feedbackDelaysPanel = new ExternalDelayDialog(TimingConstraintsWizard.this, this, getCommandType(), mainWindow);
            formPanel.add(feedbackDelaysPanel);

            refreshStatusText();

            return formPanel;
        }

        /**
         * Assigns the status rather than appending, since the external delay status is the only
         * text shown here.
         */
        protected void refreshStatusText()
        {
            String text = "";
            if (constraintModel.hasExternalDelayStatus())
            {
                text = constraintModel.getExternalDelayStatus();
            }
            if (!text.isEmpty())
            {
                feedbackDelaysPanel.setStatusText(text);
                feedbackDelaysPanel.setStatusVisible(!text.isEmpty());
            }
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            feedbackDelaysPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the Input Delays page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_INPUT_DELAYS_PAGE.getDescription());

            String toolTip2 = "Return to the Forwarded Clocks page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_FORWARDED_CLOCKS_PAGE.getDescription());

            TimingConstraintsWizard.this.setNextPage(inputDelaysPage);
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return feedbackDelaysPanel == null || feedbackDelaysPanel.validateDelays(strictCheck);
        }

        @Override
        protected ArrayList<Constraint> getPageCommands()
        {
            return getConstraintModel().getPendingConstraints();
        }

        /**
         * Every ExternalDelayConstraint is marked changed, with no difference test and no
         * ConstraintSet refresh afterwards. The min delay is written for MIN or BOTH and the max
         * for MAX or BOTH; a null delay type writes neither. Example: type MAX with max 1.5 writes
         * 1.5 to max only, and with max null it writes -1.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            TimingReport editor = getConstraintEditor();
            for (Constraint command : constraintList)
            {
                if (command instanceof ExternalDelayConstraint)
                {
                   ExternalDelayConstraint delay = (ExternalDelayConstraint)command;
                   long delayIndex = delay.getIndex();
                   int delayPin = delay.getPinIndex();
                   editor.setExternalDelayEnabled(delayIndex, delayPin, delay.isEnabled());
                   editor.setExternalDelayChanged(delayIndex, true);
                   DelayType delayType = delay.getDelayType();
                   if ((delayType != null) && (delayType.equals(DelayType.MIN) || delayType.equals(DelayType.BOTH)))
                   {
                      editor.setExternalMinDelay(delayIndex, delayPin,  ((delay.getMinDelay() == null) ? -1.0F : delay.getMinDelay().floatValue()));
                   }
                   if ((delayType != null) && (delayType.equals(DelayType.MAX) || delayType.equals(DelayType.BOTH)))
                   {
                      editor.setExternalMaxDelay(delayIndex, delayPin,  ((delay.getMaxDelay() == null) ? -1.0F : delay.getMaxDelay().floatValue()));
                   }
                }
            }
        }

        @Override
        protected boolean isEditing()
        {
            return feedbackDelaysPanel != null && feedbackDelaysPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return feedbackDelaysPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.EXTERNAL_FEEDBACK_DELAYS;
        }
    }

    /**
     * Overrides advancePage to apply a list built from the pending delay constraints: clocks not
     * named in savedSelection, one multicycle path per from/to key, and every enabled input delay.
     */
    private class InputDelaysPage
        extends TimingConstraintsWizard.WizardPage
    {

        private InputDelayTab inputDelaysPanel;
        public static final String TITLE = "Input Delays";
        private static final String DESCRIPTION =
                    "Input delays describe relative phase between reference clocks (usually board clocks) " +
                    "and input signals at the FPGA boundary. Inaccurate input delay values can make timing " +
                    "fail and affect implementation quality of results.";

        public InputDelaysPage()
        {
            super(TITLE, DESCRIPTION);
            commandTypes.add(ConstraintType2.SET_INPUT_DELAY);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.INPUT_DELAYS;
        }

        /**
         * Keeps enabled BaseConstraints whose type equals getCommandType, here SET_INPUT_DELAY;
         * commands that are not BaseConstraint are dropped.
         */
        protected ArrayList<Constraint> filterDelayCommands(ArrayList<Constraint> constraintList)
        {
            ArrayList<Constraint> uniqueList = new ArrayList<Constraint>();
            for (Constraint constraint : constraintList)
            {
                if (constraint.getType().equals(getCommandType()))
                {
                    if (constraint instanceof BaseConstraint)
                    {
                        if (((BaseConstraint)constraint).isEnabled())
                        {
                            uniqueList.add(constraint);
                        }
                    }
                 }
            }
            return uniqueList;
        }

        /**
         * Ignored while a command runs. Edits are copied into the editor first. If no pending
         * delay constraint is enabled, the page leaves without applying anything; otherwise, when
         * validation passes, the page is marked busy and the list is applied with auto-advance. A
         * failed validation clears goToSummary, so an earlier Skip request does not carry over to
         * the next Next.
         */
        @Override
        protected void advancePage()
        {
            if (isLocked())
            {
                return;
            }
            applyResults(getPageCommands());

            // Reads the pending delay list, not the whole pending list that getPageCommands
            // returns.
            ArrayList<Constraint> commandList = getConstraintModel().getPendingDelayConstraints();

            // If there were no commands in the list or all of the commands were unchecked, leave the page.
            boolean commandsInList = false;
            for (Constraint constraint : commandList)
            {
                if (constraint instanceof BaseConstraint)
                {
                    if (((BaseConstraint)constraint).isEnabled())
                    {
                        commandsInList = true;
                        break;
                    }
                }
            }
            if (!commandsInList)
            {
                advanceToNextPage();
                return;
            }
            if (canProceed(false))
            {
                setBusy(true);
                // Order of the list: clocks whose names are not in savedSelection, then one
                // multicycle path per key, then the enabled input delays.
                ArrayList<Constraint> clockList = filterClockCommands(collectSelectedNames(), commandList);
                clockList.addAll(uniqueMulticyclePaths(commandList));
                clockList.addAll(filterDelayCommands(commandList));
                applyCommands(clockList, true);
            }
            else
            {
                setGoToSummary(false);
            }
        }

        @Override
        protected ArrayList<Constraint> getPageCommands()
        {
            return getConstraintModel().getPendingConstraints();
        }

        /**
         * Sets needsRefresh so the next refreshContent reloads with refresh. Reference, value and
         * flags are always written; only a change in enabled state triggers refreshInputDelays
         * after the loop.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            needsRefresh = true;
            boolean clocksChanged = false;
            TimingReport editor = getConstraintEditor();
            for (Constraint command : constraintList)
            {
                if (command instanceof IoDelayConstraint)
                {
                   IoDelayConstraint delay = (IoDelayConstraint)command;
                   long delayIndex = delay.getIndex();
                   int delayPin = delay.getPinIndex();
                   if (delayDiffers(editor, delay, delayPin))
                   {
                      clocksChanged = true;
                   }
                   editor.setIoDelayEnabled(delayIndex, delayPin, delay.isEnabled());
                   editor.setIoDelayReference(delayIndex, delayPin,  delay.getReference());
                   // The value written is the input delay for the constraint's own reference.
                   editor.setIoDelayValue(delayIndex, delayPin,  delay.getInputDelayFor(delay.getReference()));
                   editor.setIoDelayFlags(delayIndex, delayPin, delay.getDelayFlags());
                }
            }
            if (clocksChanged)
            {
                getConstraintModel().refreshInputDelays();
            }
        }

        /**
         * Only the enabled state at this delay index and pin is compared; a changed value alone
         * does not count as a difference.
         */
        private boolean delayDiffers(TimingReport editor, IoDelayConstraint delay, int delayPin)
        {
           long delayIndex = delay.getIndex();
           if (delay.isEnabled() != editor.isIoDelayEnabled(delayIndex, delayPin))
           {
              return true;
           }
           return false;
        }

        /**
         * A BorderLayout panel lets the tab fill the whole page area, instead of the FormPanel the
         * clock pages use.
         */
        @Override
        public JComponent createWizardContent()
        {
            loadResults(getResultKind(), false, true);
            inputDelaysPanel = new InputDelayTab(TimingConstraintsWizard.this, this, getCommandType(), mainWindow);

            JPanel panel = new JPanel(new BorderLayout());
            panel.add(inputDelaysPanel, BorderLayout.CENTER);

            return panel;
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            inputDelaysPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the Output Delays page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_OUTPUT_DELAYS_PAGE.getDescription());

            String toolTip2 = "Return to the External Feedback Delays page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_EXTERNAL_FEEDBACK_DELAYS.getDescription());

            TimingConstraintsWizard.this.setNextPage(outputDelaysPage);
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return inputDelaysPanel == null || inputDelaysPanel.validateInputDelays(strictCheck);
        }

        @Override
        protected boolean isEditing()
        {
            return inputDelaysPanel != null && inputDelaysPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return inputDelaysPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.INPUT_CONSTRAINTS;
        }
    }

    /**
     * Same structure as the input delays page for SET_OUTPUT_DELAY. Its applyResults writes the
     * output delay value and never asks the ConstraintSet to refresh.
     */
    private class OutputDelaysPage
        extends TimingConstraintsWizard.WizardPage
    {

        private OutputDelayEditor outputDelaysPanel;
        private static final String TITLE = "Output Delays";
        private static final String DESCRIPTION =
                    "Output delays describe relative phase between reference clocks (usually board or forwarded " +
                    "clocks) and output signals at the FPGA boundary. Inaccurate output delay values can make " +
                    "timing fail and affect implementation quality of results.";

        public OutputDelaysPage()
        {
            super(TITLE, DESCRIPTION);
           commandTypes.add(ConstraintType2.SET_OUTPUT_DELAY);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.OUTPUT_DELAYS;
        }

        protected ArrayList<Constraint> filterDelayCommands(ArrayList<Constraint> constraintList)
        {
            ArrayList<Constraint> uniqueList = new ArrayList<Constraint>();
            for (Constraint constraint : constraintList)
            {
                if (constraint.getType().equals(getCommandType()))
                {
                    if (constraint instanceof BaseConstraint)
                    {
                        if (((BaseConstraint)constraint).isEnabled())
                        {
                            uniqueList.add(constraint);
                        }
                    }
                 }
            }
            return uniqueList;
        }

        /**
         * Same sequence as the input delays page: skip while locked, copy edits, leave if no
         * pending delay is enabled, then validate and apply with auto-advance.
         */
        @Override
        protected void advancePage()
        {
            if (isLocked())
            {
                return;
            }
            applyResults(getPageCommands());

            ArrayList<Constraint> commandList = getConstraintModel().getPendingDelayConstraints();

            // If there were no commands in the list or all of the commands were unchecked, leave the page.
            boolean commandsInList = false;
            for (Constraint constraint : commandList)
            {
                if (constraint instanceof BaseConstraint)
                {
                    if (((BaseConstraint)constraint).isEnabled())
                    {
                        commandsInList = true;
                        break;
                    }
                }
            }
            if (!commandsInList)
            {
                advanceToNextPage();
                return;
            }
            if (canProceed(false))
            {
                setBusy(true);
                // Same list order as input delays, with the enabled output delays last.
                ArrayList<Constraint> clockList = filterClockCommands(collectSelectedNames(), commandList);
                clockList.addAll(uniqueMulticyclePaths(commandList));
                clockList.addAll(filterDelayCommands(commandList));
                applyCommands(clockList, true);
            }
            else
            {
                setGoToSummary(false);
            }
        }

        @Override
        protected ArrayList<Constraint> getPageCommands()
        {
            return getConstraintModel().getPendingConstraints();
        }

        /**
         * Writes every IoDelayConstraint unconditionally and sets needsRefresh; there is no
         * difference test on this page.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            needsRefresh = true;
            TimingReport editor = getConstraintEditor();
            for (Constraint command : constraintList)
            {
                if (command instanceof IoDelayConstraint)
                {
                   IoDelayConstraint delay = (IoDelayConstraint)command;
                   long delayIndex = delay.getIndex();
                   int delayPin = delay.getPinIndex();
                   editor.setIoDelayEnabled(delayIndex, delayPin, delay.isEnabled());
                   editor.setIoDelayReference(delayIndex, delayPin,  delay.getReference());
                   // The value written is the output delay for the constraint's own reference.
                   editor.setIoDelayValue(delayIndex, delayPin,  delay.getOutputDelayFor(delay.getReference()));
                   editor.setIoDelayFlags(delayIndex, delayPin, delay.getDelayFlags());
                }
             }
        }

        @Override
        public JComponent createWizardContent()
        {
            loadResults(getResultKind(), false, true);
            outputDelaysPanel = new OutputDelayEditor(TimingConstraintsWizard.this, this, getCommandType(), mainWindow);

            JPanel panel = new JPanel(new BorderLayout());
            panel.add(outputDelaysPanel, BorderLayout.CENTER);

            return panel;
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            outputDelaysPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the Combinational Delays page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_COMBINATIONAL_DELAYS.getDescription());

            String toolTip2 = "Return to the Input Delays page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_INPUT_DELAYS_PAGE.getDescription());

            TimingConstraintsWizard.this.setNextPage(combinationalDelaysPage);
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return outputDelaysPanel == null || outputDelaysPanel.validateConstraints(strictCheck);
        }

        @Override
        protected boolean isEditing()
        {
            return outputDelaysPanel != null && outputDelaysPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return outputDelaysPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.OUTPUT_CONSTRAINTS;
        }
    }

    /**
     * Types are SET_INPUT_DELAY (the widget's command type), SET_OUTPUT_DELAY and CREATE_CLOCK.
     * Its advancePage works on the ConstraintSet's whole constraint list rather than the pending
     * delay list.
     */
    private class CombinationalDelaysPage
        extends TimingConstraintsWizard.WizardPage
    {

        private static final String TITLE = "Combinational Delays";
        private static final String DESCRIPTION =
                    "Combinational constraints cover paths that traverse the FPGA without being captured " +
                    "by any sequential elements. A virtual clock defines the reference board clock, and " +
                    "input/output delays describe external delays on combinational paths.";
        private CombinationalConstraintsPanel combinationalPanel;

        public CombinationalDelaysPage()
        {
            super(TITLE, DESCRIPTION);
            commandTypes.add(ConstraintType2.SET_INPUT_DELAY);
            commandTypes.add(ConstraintType2.SET_OUTPUT_DELAY);
            commandTypes.add(ConstraintType2.CREATE_CLOCK);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.COMBINATIONAL_PATHS;
        }

        /**
         * Reduces the delays to at most four per object: input min, input max, output min and
         * output max, keeping the smallest min and the largest max. Output follows each object's
         * first appearance, then that fixed order within the object. Example: port p with input
         * min 0.5 then 0.2 and input max 1.0 then 1.4 gives [min 0.2, max 1.4]. Delays typed other
         * than MIN or MAX still record the object name but add nothing, and enabled state is not
         * checked.
         */
        protected ArrayList<Constraint> filterCombinationalCommands(ArrayList<Constraint> constraintList)
        {
            ArrayList<Constraint> uniqueList = new ArrayList<Constraint>();
            ArrayList<String> nameList = new ArrayList<String>();
            HashMap<String,DelayConstraint> inputMinList = new HashMap<String,DelayConstraint>();
            HashMap<String,DelayConstraint> inputMaxList = new HashMap<String,DelayConstraint>();
            HashMap<String,DelayConstraint> outputMinList = new HashMap<String,DelayConstraint>();
            HashMap<String,DelayConstraint> outputMaxList = new HashMap<String,DelayConstraint>();
            // delay.getDelayType() is compared with equals, so every DelayConstraint here must
            // carry a non-null delay type.
            for (Constraint constraint : constraintList)
            {
                if (constraint instanceof DelayConstraint)
                {
                    DelayConstraint delay = (DelayConstraint)constraint;
                    String delayObject = delay.getObjectName();
                    if (!nameList.contains(delayObject))
                    {
                        nameList.add(delayObject);
                    }
                    DelayType delayType = delay.getDelayType();
                    if (delay.getType().equals(ConstraintType2.SET_INPUT_DELAY))
                    {
                        if (delayType.equals(DelayType.MIN))
                        {
                            keepExtremeDelay(inputMinList, delay, delayType);
                        }
                        else if (delayType.equals(DelayType.MAX))
                        {
                            keepExtremeDelay(inputMaxList, delay, delayType);
                        }
                    }
                    else if (delay.getType().equals(ConstraintType2.SET_OUTPUT_DELAY))
                    {
                        if (delayType.equals(DelayType.MIN))
                        {
                            keepExtremeDelay(outputMinList, delay, delayType);
                        }
                        else if (delayType.equals(DelayType.MAX))
                        {
                            keepExtremeDelay(outputMaxList, delay, delayType);
                        }
                    }
                }
            }
            // per object, keep the smallest minimum delay and the largest maximum delay
            for (String name : nameList)
            {
                if (inputMinList.containsKey(name))
                {
                    uniqueList.add(inputMinList.get(name));
                }
                if (inputMaxList.containsKey(name))
                {
                    uniqueList.add(inputMaxList.get(name));
                }
                if (outputMinList.containsKey(name))
                {
                    uniqueList.add(outputMinList.get(name));
                }
                if (outputMaxList.containsKey(name))
                {
                    uniqueList.add(outputMaxList.get(name));
                }
            }

            return uniqueList;
        }

        /**
         * The first delay for an object is always stored. A later one replaces it only when
         * strictly more extreme, so a tie keeps the earlier constraint: min values 0.3 then 0.3
         * keep the first. Both delay values must be non-null, since the comparison unboxes them.
         */
        protected void keepExtremeDelay(HashMap<String,DelayConstraint> delayList,
                DelayConstraint delay, DelayType delayType)
        {
            String delayObject = delay.getObjectName();
            Float value = delay.getDelayValue();
            if (delayList.containsKey(delayObject))
            {
                Float oldValue = delayList.get(delayObject).getDelayValue();
                if ((delayType.equals(DelayType.MIN) && (oldValue > value)) ||
                        (delayType.equals(DelayType.MAX) && (oldValue < value)))
                {
                    delayList.put(delayObject, delay);
                }
            }
            else
            {
                delayList.put(delayObject, delay);
            }
        }

        /**
         * The enabled check skips ClockConstraintImpl, so a page whose only enabled entries are
         * clocks leaves without applying. Otherwise, when validation passes, it applies one
         * enabled clock per name, without excluding savedSelection names, followed by the reduced
         * delay set.
         */
        @Override
        protected void advancePage()
        {
            if (isLocked())
            {
                return;
            }
            applyResults(getPageCommands());

            // The whole constraint list, not the pending one used by the other delay pages.
            ArrayList<Constraint> commandList = getConstraintModel().getConstraints();

            // If there were no commands in the list or all of the commands were unchecked, leave the page.
            // Clock commands are not counted.
            boolean commandsInList = false;
            for (Constraint constraint : commandList)
            {
                if (constraint instanceof BaseConstraint)
                {
                    if (constraint instanceof ClockConstraintImpl)
                    {
                        continue;
                    }
                    if (((BaseConstraint)constraint).isEnabled())
                    {
                        commandsInList = true;
                        break;
                    }
                }
            }
            if (!commandsInList)
            {
                advanceToNextPage();
                return;
            }
            if (canProceed(false))
            {
                setBusy(true);
                ArrayList<Constraint> clockList = uniqueClockCommands(commandList);
                clockList.addAll(filterCombinationalCommands(commandList));
                applyCommands(clockList, true);
            }
            else
            {
                setGoToSummary(false);
            }
        }

        @Override
        protected ArrayList<Constraint> getPageCommands()
        {
            return getConstraintModel().getPendingConstraints();
        }

        /**
         * Writes all four delay values of each CombinationalConstraint, -1 for any that is absent;
         * e.g. input min 0.3 with the rest empty writes 0.3, -1, -1, -1.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            needsRefresh = true;
            TimingReport editor = getConstraintEditor();
            for (Constraint command : constraintList)
            {
                if (command instanceof CombinationalConstraint)
                {
                   CombinationalConstraint delay = (CombinationalConstraint)command;
                   long delayIndex = delay.getIndex();
                   int delayPin = delay.getPinIndex();
                   editor.setCombinationalEnabled(delayIndex, delayPin, delay.isEnabled());
                   editor.setInputMinDelay(delayIndex, delayPin, ((delay.getInputMinDelay() == null) ? -1.0F : delay.getInputMinDelay().floatValue()));
                   editor.setInputMaxDelay(delayIndex, delayPin, ((delay.getInputMaxDelay() == null) ? -1.0F : delay.getInputMaxDelay().floatValue()));
                   editor.setOutputMinDelay(delayIndex, delayPin, ((delay.getOutputMinDelay() == null) ? -1.0F : delay.getOutputMinDelay().floatValue()));
                   editor.setOutputMaxDelay(delayIndex, delayPin, ((delay.getOutputMaxDelay() == null) ? -1.0F : delay.getOutputMaxDelay().floatValue()));
                }
            }
        }

        /**
         * Loads through showResults, so savedSelection is not refreshed here.
         */
        @Override
        public JComponent createWizardContent()
        {
            showResults(getResultKind(), false);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            combinationalPanel = new CombinationalConstraintsPanel(TimingConstraintsWizard.this, this, getCommandType(), mainWindow);
            formPanel.add(combinationalPanel);

            return formPanel;
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            combinationalPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the Physically Exclusive Clock Groups page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_PHYSICALLY_EXCLUSIVE.getDescription());

            String toolTip2 = "Return to the Output Delays page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_OUTPUT_DELAYS_PAGE.getDescription());

            TimingConstraintsWizard.this.setNextPage(physicallyExclusivePage);
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return combinationalPanel == null || combinationalPanel.validateEntries(strictCheck);
        }

        @Override
        protected boolean isEditing()
        {
            return combinationalPanel != null && combinationalPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return combinationalPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.COMBINATIONAL_CONSTRAINTS;
        }
    }

    /**
     * SET_CLOCK_GROUPS page whose canProceed is always true and which uses the base advancePage:
     * with no SET_CLOCK_GROUPS command in the ConstraintSet it moves on at once, otherwise it
     * applies all of them and collectNames keeps the enabled ones.
     */
    private class PhysicallyExclusivePage
        extends TimingConstraintsWizard.WizardPage
    {

        private PhysicallyExclusiveClockGroupsEditor physicallyExclusivePanel;
        private static final String TITLE = "Physically Exclusive Clock Groups";
        private static final String DESCRIPTION =
                "Physically exclusive clocks are clocks that do not exist in the design at the same time.";

        public PhysicallyExclusivePage()
        {
            super(TITLE, DESCRIPTION);
            commandTypes.add(ConstraintType2.SET_CLOCK_GROUPS);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.PHYSICALLY_EXCLUSIVE_CLOCK_GROUPS;
        }

        @Override
        public JComponent createWizardContent()
        {
            showResults(getResultKind(), false);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            physicallyExclusivePanel = new PhysicallyExclusiveClockGroupsEditor(TimingConstraintsWizard.this, this,
                    getCommandType(), mainWindow);
            formPanel.add(physicallyExclusivePanel);

            return formPanel;
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            physicallyExclusivePanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the Logically Exclusive Clock Groups With No Interaction page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_LOGICALLY_EXCLUSIVE.getDescription());

            String toolTip2 = "Return to the Combinational Delays page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_COMBINATIONAL_DELAYS_PAGE.getDescription());

            linkNextPage();
        }

        private void linkNextPage()
        {
            TimingConstraintsWizard.this.setNextPage(noInteractionGroupsPage);
        }

        /**
         * Validation never blocks this page.
         */
        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return true;
        }

        /**
         * Every ClockGroups command is written with its enabled state and marked changed; the
         * editor is fetched for each command and no ConstraintSet refresh follows.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            for (Constraint command : constraintList)
            {
                if (command instanceof ClockGroups)
                {
                   ClockGroups setGroups = (ClockGroups)command;
                   long index = setGroups.getIndex();
                   TimingReport editor = getConstraintEditor();
                   editor.setGroupEnabled(index, setGroups.isEnabled());
                   editor.setGroupChanged(index, true);
                }
            }
        }

        @Override
        protected boolean isEditing()
        {
            return physicallyExclusivePanel != null && physicallyExclusivePanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return physicallyExclusivePanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.PHYSICALLY_EXCLUSIVE;
        }
    }

    /**
     * Same structure as the physically exclusive page, with its own result category, panel and
     * next link.
     */
    private class NoInteractionGroupsPage
        extends TimingConstraintsWizard.WizardPage
    {

        private ExclusiveClockGroupsNoInteractionTab noInteractionGroupsPanel;
        private static final String TITLE = "Logically Exclusive Clock Groups with No Interaction";
        private static final String DESCRIPTION =
                "Logically exclusive clocks are active at the same time except on shared clock " +
                "tree sections. When these clocks do not have logical paths between each other " +
                "outside the shared sections, they are logically exclusive.";

        public NoInteractionGroupsPage()
        {
            super(TITLE, DESCRIPTION);
            commandTypes.add(ConstraintType2.SET_CLOCK_GROUPS);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.LOGICALLY_EXCLUSIVE_CLOCK_GROUPS_WITHOUT_INTERACTION;
        }

        @Override
        public JComponent createWizardContent()
        {
            showResults(getResultKind(), false);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            noInteractionGroupsPanel = new ExclusiveClockGroupsNoInteractionTab(TimingConstraintsWizard.this,
                          this, getCommandType(), mainWindow);
            formPanel.add(noInteractionGroupsPanel);

            return formPanel;
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            noInteractionGroupsPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = "Continue to the Logically Exclusive Clock Groups with Interaction page";
            getNextButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_LOGICALLY_EXCLUSIVE_CLOCK.getDescription());

            String toolTip2 = "Return to the Physically Exclusive Clock Groups page";
            getBackButton().setToolTipText(PaResourceKey.TimingConstraintsWizard_RETURN_TO_PHYSICALLY_EXCLUSIVE_CLOCK.getDescription());

            linkNextPage();
        }

        private void linkNextPage()
        {
            TimingConstraintsWizard.this.setNextPage(interactionGroupsPage);
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return true;
        }

        /**
         * Same writes as on the physically exclusive page: enabled state and changed flag for each
         * ClockGroups command.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            for (Constraint command : constraintList)
            {
                if (command instanceof ClockGroups)
                {
                   ClockGroups setGroups = (ClockGroups)command;
                   long index = setGroups.getIndex();
                   TimingReport editor = getConstraintEditor();
                   editor.setGroupEnabled(index, setGroups.isEnabled());
                   editor.setGroupChanged(index, true);
                }
            }
        }

        @Override
        protected boolean isEditing()
        {
            return noInteractionGroupsPanel != null && noInteractionGroupsPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return noInteractionGroupsPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.LOGICALLY_EXCLUSIVE_NO_INTERACTION;
        }
    }

    /**
     * Unlike the other clock group pages, it overrides advancePage to reapply clocks together with
     * the groups, and it reads the ConstraintSet's whole constraint list.
     */
    private class InteractionGroupsPage
        extends TimingConstraintsWizard.WizardPage
    {

        private ClockConstraintsDialog interactionGroupsPanel;
        private static final String TITLE = "Logically Exclusive Clock Groups with Interaction";
        private static final String DESCRIPTION =
                "Logically exclusive clocks are active at the same time except on shared " +
                "clock tree sections. When these clocks have logical paths between each other, " +
                "only the clocks limited to the shared clock tree sections are logically exclusive.";

        public InteractionGroupsPage()
        {
            super(TITLE, DESCRIPTION);
            commandTypes.add(ConstraintType2.SET_CLOCK_GROUPS);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.LOGICALLY_EXCLUSIVE_CLOCK_GROUPS_WITH_INTERACTION;
        }

        @Override
        public JComponent createWizardContent()
        {
            showResults(getResultKind(), false);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            interactionGroupsPanel = new ClockConstraintsDialog(TimingConstraintsWizard.this, this,
                    getCommandType(), mainWindow);
            formPanel.add(interactionGroupsPanel);

            return formPanel;
        }

        @Override
        protected void refreshContent()
        {
            super.refreshContent();
            interactionGroupsPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            String toolTip = Descriptions.describe(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_CLOCK_DOMAIN_CROSSINGS);
            getNextButton().setToolTipText(toolTip);
            String toolTip2 = Descriptions.describe(PaResourceKey.TimingConstraintsWizard_RETURN_TO_LOGICALLY_EXCLUSIVE_CLOCK);
            getBackButton().setToolTipText(toolTip2);

            linkNextPage();
        }

        private void linkNextPage()
        {
            TimingConstraintsWizard.this.setNextPage(cdcPage);
        }

        /**
         * Keeps enabled BaseConstraints of this page's command type, SET_CLOCK_GROUPS.
         */
        protected ArrayList<Constraint> filterInteractionCommands(ArrayList<Constraint> constraintList)
        {
            ArrayList<Constraint> uniqueList = new ArrayList<Constraint>();
            for (Constraint constraint : constraintList)
            {
                if (constraint.getType().equals(getCommandType()))
                {
                    if (constraint instanceof BaseConstraint)
                    {
                        if (((BaseConstraint)constraint).isEnabled())
                        {
                            uniqueList.add(constraint);
                        }
                    }
                 }
            }
            return uniqueList;
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return true;
        }

        /**
         * There is no validation gate, since canProceed is always true. Any enabled BaseConstraint
         * of any type in the whole list keeps the page from leaving early.
         */
        @Override
        protected void advancePage()
        {
            if (isLocked())
            {
                return;
            }
            applyResults(getPageCommands());

            ArrayList<Constraint> commandList = getConstraintModel().getConstraints();

            // If there were no commands in the list or all of the commands were unchecked, leave the page.
            boolean commandsInList = false;
            for (Constraint constraint : commandList)
            {
                if (constraint instanceof BaseConstraint)
                {
                    if (((BaseConstraint)constraint).isEnabled())
                    {
                        commandsInList = true;
                        break;
                    }
                }
            }
            if (!commandsInList)
            {
                advanceToNextPage();
                return;
            }
            // The list is the clocks not named in savedSelection followed by the enabled clock
            // groups.
            setBusy(true);
            ArrayList<Constraint> clockList = filterClockCommands(collectSelectedNames(), commandList);
            clockList.addAll(filterInteractionCommands(commandList));
            applyCommands(clockList, true);
        }

        @Override
        protected ArrayList<Constraint> getPageCommands()
        {
            return getConstraintModel().getPendingConstraints();
        }

        /**
         * Every InteractionGroupConstraint is written and marked changed; a difference in enabled
         * state makes the method call refreshClockGroups.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> constraintList)
        {
            boolean groupsChanged = false;
            TimingReport editor = getConstraintEditor();
            for (Constraint command : constraintList)
            {
                if (command instanceof InteractionGroupConstraint)
                {
                   InteractionGroupConstraint setGroups = (InteractionGroupConstraint)command;
                   if (groupDiffers(editor, setGroups))
                   {
                      groupsChanged = true;
                   }
                   long index = setGroups.getIndex();
                   editor.setGroupEnabled(index, setGroups.isEnabled());
                   editor.setGroupChanged(index, true);
                 }
               if (groupsChanged)
               {
                   getConstraintModel().refreshClockGroups();
               }
             }
        }

        /**
         * Compares only the enabled state with the editor at the same index.
         */
        private boolean groupDiffers(TimingReport editor, InteractionGroupConstraint setGroups)
        {
           long index = setGroups.getIndex();
           if (setGroups.isEnabled() != editor.isGroupEnabled(index))
           {
              return true;
           }
           return false;
        }

        @Override
        protected boolean isEditing()
        {
            return interactionGroupsPanel != null && interactionGroupsPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return interactionGroupsPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.LOGICALLY_EXCLUSIVE_INTERACTION;
        }
    }

    /**
     * Last constraint page, for SET_CLOCK_GROUPS and SET_FALSE_PATH. Its collectNames selects the
     * nets of enabled crossings along with their command names and stores the interaction names on
     * the wizard; after a revert it applies those names again without changing page.
     */
    private class CdcPage
        extends TimingConstraintsWizard.WizardPage
    {

        private ClockDomainCrossingDialog cdcPanel;
        static public final String TITLE = "Asynchronous Clock Domain Crossings";
        static public final String DESCRIPTION =
                "Asynchronous clock domain crossings occur when data is transferred between two clocks that " +
                "do not have a known phase relationship. Synchronizers with ASYNC_REG property set to true " +
                "are recommended on these paths.";

        protected CdcPage()
        {
            super(TITLE, DESCRIPTION);
            commandTypes.add(ConstraintType2.SET_CLOCK_GROUPS);
            commandTypes.add(ConstraintType2.SET_FALSE_PATH);
        }

        @Override
        public ConstraintSet.Category getResultKind()
        {
            return ConstraintSet.Category.CLOCK_DOMAIN_CROSSINGS;
        }

        @Override
        public JComponent createWizardContent()
        {
            showResults(getResultKind(), false);
            FormPanel formPanel = new FormPanel(false, BUTTON_INSETS);
            cdcPanel = new ClockDomainCrossingDialog(TimingConstraintsWizard.this, this, getCommandType(), mainWindow);
            formPanel.add(cdcPanel);

            return formPanel;
        }

        /**
         * The path table is refreshed before the base reload, then the panel re-reads the
         * ConstraintSet.
         */
        @Override
        protected void refreshContent()
        {
            cdcPanel.refreshPathTable();

            super.refreshContent();

            cdcPanel.applyTimingChange(getConstraintModel());
        }

        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            String toolTip = Descriptions.describe(PaResourceKey.TimingConstraintsWizard_CONTINUE_TO_CONSTRAINTS_SUMMARY);
            getNextButton().setToolTipText(toolTip);

            String toolTip2 = Descriptions.describe(PaResourceKey.TimingConstraintsWizard_RETURN_TO_LOGICALLY_EXCLUSIVE_CLOCK_GROUPS);
            getBackButton().setToolTipText(toolTip2);

            TimingConstraintsWizard.this.setNextPage(summaryPage);
        }

        @Override
        protected ArrayList<Constraint> getPageCommands()
        {
            return getConstraintModel().getPendingConstraints();
        }

        /**
         * Nets are de-duplicated but command names are not: two enabled crossings c1 and c2 that
         * both have only net n give [n, c1, c2]. As a side effect it replaces the wizard's
         * interactionNames with the getNetNames(false) nets.
         */
        @Override
        protected ArrayList<String> collectNames(ArrayList<Constraint> pendingList)
        {
            // include source / destination nets of the crossings
            ArrayList<String> commandNames = new ArrayList<String>();
            for (Constraint command : pendingList)
            {
                if ((command instanceof ClockDomainCrossing) &&
                        (((BaseConstraint)command).isEnabled()))
                {
                    ArrayList<String> pathList = ((ClockDomainCrossing)command).getNetNames(true);
                    if (pathList != null)
                    {
                        for (String path : pathList)
                        {
                            if (!commandNames.contains(path))
                            {
                                commandNames.add(path);
                            }
                        }
                    }
                    String name = command.getName();
                    commandNames.add(name);
                }
            }
            interactionNames = collectInteractionNames();
            return commandNames;
        }

        /**
         * After the base revert to startCount, the interaction selection is applied again.
         */
        @Override
        protected void syncWithConstraints(int startCount)
        {
            super.syncWithConstraints(startCount);
            reapplyNames();
        }

        /**
         * Reads the pending list again and returns the de-duplicated getNetNames(false) nets of
         * enabled crossings, without command names.
         */
        protected ArrayList<String> collectInteractionNames()
        {
            ArrayList<Constraint> pendingList = getPageCommands();
            ArrayList<String> commandNames = new ArrayList<String>();
            for (Constraint command : pendingList)
            {
                if ((command instanceof ClockDomainCrossing) &&
                        (((BaseConstraint)command).isEnabled()))
                {
                    ArrayList<String> pathList = ((ClockDomainCrossing)command).getNetNames(false);
                    if (pathList != null)
                    {
                        for (String path : pathList)
                        {
                            if (!commandNames.contains(path))
                            {
                                commandNames.add(path);
                            }
                        }
                    }
                }
            }
            return commandNames;
        }

        /**
         * autoAdvance is saved and restored around applySelection; while it is false, an
         * advanceToNextPage reached in between only resets it instead of changing page, and the
         * saved value then replaces that reset.
         */
        protected void reapplyNames()
        {
            // reapply the interaction names without advancing the page
            boolean saveAuto = autoAdvance;
            autoAdvance = false;
            applySelection(interactionNames);
            autoAdvance = saveAuto;
        }

        @Override
        public boolean canProceed(boolean strictCheck)
        {
            return true;
        }

        /**
         * Each ClockDomainCrossing is written with its enabled state and marked changed, with no
         * difference test.
         */
        @Override
        protected void applyResults(ArrayList<Constraint> pendingList)
        {
            for (Constraint command : pendingList)
            {
                if ((command instanceof ClockDomainCrossing))
                {
                   ClockDomainCrossing cdc = (ClockDomainCrossing)command;
                   long index = cdc.getIndex();
                   TimingReport editor = getConstraintEditor();
                   editor.setCdcEnabled(index, cdc.isEnabled());
                   editor.setCdcChanged(index, true);
                }
             }
        }

        @Override
        protected boolean isEditing()
        {
            return cdcPanel != null && cdcPanel.isEditing();
        }

        @Override
        public ConstraintsBasePanel getWidget()
        {
            return cdcPanel;
        }

        @Override
        public PageKind getCategory()
        {
            return PageKind.CLOCK_DOMAIN_CROSSINGS;
        }

        /**
         * False until the panel is built; the summary page uses it to decide whether to show its
         * warning.
         */
        public boolean hasNonRecommendedCdc()
        {
            return (cdcPanel != null && cdcPanel.isIssueFound());
        }
    }

    /**
     * Final page, built again on every activation from the timing model: new-constraint counts by
     * type, errors, a CDC warning and the On Finish options whose check boxes PostWizardReportTask
     * reads. Section buttons open a popup listing the matching commands.
     */
    class SummaryPage
            extends ui.utils.wizard.WizardPage
    {
        private static final String TITLE = "Constraints Summary";

        private static final String ERRORS_SECTION_TITLE = "Constraints with Errors";

        /**
         * Created on the first section-button click and reused afterwards.
         */
        private Popup2 popup;
        NumberedTextArea detailText;
        private CheckBox viewConstraintsCheck;
        private CheckBox timingReportCheck;
        private CheckBox checkTimingCheck;
        private CheckBox methodologyCheck;

        /**
         * Created by addNewConstraintsSection and shared by every section button, including the
         * error section's.
         */
        private ActionListener detailListener;

        public SummaryPage()
        {
            super(TITLE);
        }

        public void cleanup()
        {
        }

        /**
         * The error count is the model's whole count, not the wizard's share. It relies on
         * addNewConstraintsSection having already created detailListener.
         */
        protected void addErrorSection()
        {
            ConstraintManager model = dataModel.getTimingModel();
            int errorCount = model.getErrorCount();
            // display errors, if any, with a cautionary flag
            if (errorCount > 0)
            {
                FormPanel formPanel = new FormPanel(false);
                formPanel.setOpaque(false);

                int row = 0;
                formPanel.addIcon(0, row, Icons.WARNING.getSmallIcon(), false);
                String prompt = "The following timing constraints have errors, " +
                        "which need to be reviewed and corrected in their respective XDC files.";
                formPanel.addLabel(1, row++, prompt, true);
                // The label ends with " (n)", e.g. "Constraints with Errors (2)"; the detail
                // listener strips that suffix to get back ERRORS_SECTION_TITLE.
                String section = ERRORS_SECTION_TITLE + " (" + errorCount + ")";
                formPanel.addButton(1, row, section, null, PaResourceKey.TimingConstraintsWizard_FOLLOWING_TIMING_CONSTRAINTS_HAVE,
                        detailListener, false).setEmphasized(false);
                addComponentWithBackground(formPanel);
            }
        }

        /**
         * Skip is disabled and hidden, Finish enabled, and its action runs the wizard's
         * finishAndDispose.
         */
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, SKIP_LABEL);
            fireButtonEvent(ButtonEvent.HIDE_BUTTON, SKIP_LABEL);
            fireButtonEvent(3299, "FINISH");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
            TimingConstraintsWizard.this.setFinishAction(new AbstractAction("Finish")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    TimingConstraintsWizard.this.finishAndDispose();
                }
            });
            String toolTip = "";
            getNextButton().setToolTipText(null);
            String toolTip2 = Descriptions.describe(PaResourceKey.TimingConstraintsWizard_RETURN_TO_CLOCK_DOMAIN_CROSSINGS);
            getBackButton().setToolTipText(toolTip2);
            String toolTip3 = Descriptions.describe(PaResourceKey.TimingConstraintsWizard_KEEP_NEW_CONSTRAINTS_AND_PERFORM);
            getFinishButton().setToolTipText(toolTip3);
        }

        /**
         * These four getters return false while the check boxes do not exist, for example when the
         * summary page was never shown.
         */
        public boolean isViewConstraintsSelected()
        {
            return viewConstraintsCheck != null && viewConstraintsCheck.isSelected();
        }

        public boolean isTimingReportSelected()
        {
            return timingReportCheck != null && timingReportCheck.isSelected();
        }

        public boolean isCheckTimingSelected()
        {
            return checkTimingCheck != null && checkTimingCheck.isSelected();
        }

        public boolean isMethodologySelected()
        {
            return methodologyCheck != null && methodologyCheck.isSelected();
        }

        /**
         * Rebuilt on every activation, so counts reflect all constraints applied so far.
         * addNewConstraintsSection must run before addErrorSection because it creates the listener
         * that the error button uses. The closing message depends on whether any constraint was
         * created.
         */
        @Override
        protected void onPageActivated()
        {
            clearContent();
            addTitle(TITLE);
            addVerticalGap();

            // List new constraints sections in separate panel
            int newConstraintsCount = addNewConstraintsSection();
            // Display warning if any exist
            addErrorSection();
            addVerticalGap();
            addVerticalGap();
            addNonRecommendedWarning();
            addVerticalGlue();
            JPanel finishPanel = buildFinishOptions();
            if (newConstraintsCount > 0)
            {
                String finishMessage =
                        "To keep the new constraints and perform the selected actions, click Finish. " +
                                "The new constraints will automatically be saved to all your XDC files. " +
                                "To discard the constraints, click Cancel.";
                MultilineBindingLabel bindingLabel = new MultilineBindingLabel(finishMessage);
                finishPanel.add(bindingLabel, BorderLayout.SOUTH);
            }
            else
            {
                String finishMessage =
                        "To perform the selected actions, click Finish. To exit the wizard, click Cancel.";
                MultilineBindingLabel bindingLabel = new MultilineBindingLabel(finishMessage);
                finishPanel.add(bindingLabel, BorderLayout.SOUTH);
            }
            addComponentWithBackground(finishPanel);
        }

        /**
         * The headline comes from countNewConstraints; per-type counts come from indices greater
         * than initialConstraintCount that are not deleted. Example: baseline 100, CREATE_CLOCK at
         * 101 and 102 with 102 deleted, gives a button reading "<type name> (1)". Types with a
         * zero count get no button, and SC_INVALID_TIMING is skipped.
         */
        protected int addNewConstraintsSection()
        {
            detailListener = createDetailListener();
            int newConstraintsCount = countNewConstraints();
            if (newConstraintsCount > 0)
            {
                String section = "The Timing Constraints Wizard has created new timing constraints";
                String prompt = "The Timing Constraints Wizard created " + newConstraintsCount +
                        " new timing constraint" + (newConstraintsCount > 1 ? "s" : "") + ":";
                FormPanel formPanel = new FormPanel(false);
                formPanel.setOpaque(false);
                int row = 0;
                formPanel.addIcon(0, row, Icons.INFORMATION.getIcon(), false);
                formPanel.addLabel(1, row++, prompt, true);
                ConstraintManager model = dataModel.getTimingModel();
                // Each type is queried on its own, so each button lists exactly one type.
                for (ConstraintType2 type : ConstraintType2.values())
                {
                    if (type == ConstraintType2.SC_INVALID_TIMING)
                    {
                        continue;
                    }
                    ArrayList<ConstraintType2> typeList = new ArrayList<ConstraintType2>(1);
                    typeList.add(type);
                    ArrayList<Integer> iList = model.findIndicesOfTypes(typeList);
                    if (!iList.isEmpty())
                    {
                        int typeCount = 0;
                        for (Integer index : iList)
                        {
                            // exclude deleted commands, and previously-applied commands
                            if (index > initialConstraintCount)
                            {
                                if (!model.isDeleted(model.getConstraint(index)))
                                {
                                    typeCount++;
                                }
                            }
                        }
                        String sectionType = type.getName() + " (" + typeCount + ")";
                        if (typeCount != 0)
                        {
                            formPanel.addButton(1, row++, sectionType, null, (Resource2)null, detailListener, false).setEmphasized(false);
                        }
                    }
                }
                addComponentWithBackground(formPanel);
            }
            else
            {
                addObjectPanel("No timing constraints were created.");
            }
            return newConstraintsCount;
        }

        /**
         * The background color is read before addComponentWithBackground and written back after,
         * so the status field keeps its own color.
         */
        protected void addNonRecommendedWarning()
        {
            if (cdcPage.hasNonRecommendedCdc())
            {
                String message = "Non-recommended CDC constraints will be created and flagged by the Methodology " +
                        "report or Report CDC as a problem which can lead to hardware malfunction. " +
                        "Please review the details by running the Methodology report.";
                HtmlTextPanel statusField = ConstraintsBasePanel.createStatusField();
                statusField.setText(message);
                Color backgroundColor = statusField.getBackground();
                addComponentWithBackground(statusField);
                statusField.setBackground(backgroundColor);
            }
        }

        /**
         * All four options start unchecked. The wrapper keeps the form at the top and a blank
         * label in the center; onPageActivated then adds a message at the south.
         */
        protected JPanel buildFinishOptions()
        {
            FormPanel formPanel = new FormPanel(false);
            formPanel.setBorder(ComponentUtils.createTitledBorder("On Finish"));
            formPanel.setOpaque(false);
            int row = 0;
            viewConstraintsCheck = formPanel.addCheckBox(0, row++, "View Timing Constraints", false, PaResourceKey.TimingConstraintsWizard_VIEW_TIMING_CONSTRAINTS, true, true);
            timingReportCheck = formPanel.addCheckBox(0, row++, "Create Timing Summary report", false, PaResourceKey.TimingConstraintsWizard_CREATE_TIMING_SUMMARY_REPORT, true, true);
            checkTimingCheck = formPanel.addCheckBox(0, row++, "Create Check Timing report", false, PaResourceKey.TimingConstraintsWizard_CREATE_CHECK_TIMING_REPORT, true, true);
            String prompt = "Create a Methodology report";
            methodologyCheck = formPanel.addCheckBox(0, row, "Create Methodology report", false, PaResourceKey.TimingConstraintsWizard_CREATE_METHODOLOGY_REPORT, true, true);
            JPanel wrapperPanel = new JPanel(new BorderLayout());
            wrapperPanel.add(formPanel, BorderLayout.NORTH);
            wrapperPanel.add(new JLabel(" "), BorderLayout.CENTER);
            return wrapperPanel;
        }

        /**
         * One listener serves every section button; the section is identified by the button's
         * action command text.
         */
        protected ActionListener createDetailListener()
        {
            return new ActionListener()
            {

                // The errors section lists every error constraint's string form. A type section
                // matches the text exactly against ConstraintType2 names and lists getCmdStr for
                // the commands at indices above initialConstraintCount, one per line.
                private StringBuilder buildDetailText(String text)
                {
                    ConstraintManager model = dataModel.getTimingModel();
                    StringBuilder detailBuilder = new StringBuilder();
                    if (text.equals(ERRORS_SECTION_TITLE))
                    {
                        ArrayList<TimingConstraint> constraintList = model.getErrorConstraints();
                        for (TimingConstraint constraint : constraintList)
                        {
                            detailBuilder.append(constraint).append("\n");
                        }
                    }
                    else
                    {
                        ArrayList<ConstraintType2> typeList = new ArrayList<ConstraintType2>(1);
                        for (ConstraintType2 type : ConstraintType2.values())
                        {
                            if (text.equals(type.getName()))
                            {
                                typeList.add(type);
                            }
                        }
                        model = dataModel.getTimingModel();
                        ArrayList<Integer> iList = model.findIndicesOfTypes(typeList);

                        if (!iList.isEmpty())
                        {
                            for (Integer index : iList)
                            {
                                // only commands created by the wizard
                                if (index > initialConstraintCount)
                                {
                                    TimingConstraint timingConstraint = model.getConstraint(index);
                                    detailBuilder.append(timingConstraint.getCmdStr()).append("\n");
                                }
                            }
                        }
                    }
                    return detailBuilder;
                }

                // Strips the " (n)" suffix: "Constraints with Errors (3)" becomes "Constraints
                // with Errors". Every section label must contain " (", since indexOf returns -1
                // otherwise and substring throws. An empty detail text shows no popup.
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    if (popup == null)
                    {
                        createDetailPopup();
                    }
                    Object source = event.getSource();

                    String command = event.getActionCommand();
                    int i = command.indexOf(" (");
                    command = command.substring(0, i);

                    StringBuilder detailBuilder = buildDetailText(command);
                    if (detailBuilder.length() > 0)
                    {
                        detailText.setText(detailBuilder.toString().trim());
                        detailText.setCaretPosition(0);
                        Component component = (Component)source;
                        Point point = component.getLocationOnScreen();
                        Dimension d = detailText.getPreferredSize();

                        // The popup clamps the text's preferred size to 80..400 high and 100..600
                        // wide, then adds 40 each way; e.g. preferred 700 wide by 50 high becomes
                        // 640 by 120.
                        int height = d.height;
                        if (height < 80)
                        {
                            height = 80;
                        }
                        else if (height > 400)
                        {
                            height = 400;
                        }
                        int width = d.width;
                        if (width < 100)
                        {
                            width = 100;
                        }
                        else if (width > 600)
                        {
                            width = 600;
                        }
                        // Add a little bit for the scrollpane around the text area
                        popup.setPreferredHeight(height + 40);
                        popup.setPreferredWidth(width + 40);
                        // Shown just to the right of the clicked button, top-aligned with it and
                        // titled with the section name.
                        popup.showWithTitle(point.x + component.getWidth(), point.y, command);
                    }
                }

            };
        }

        /**
         * Builds the popup once: read-only text with line wrapping off inside a FlowLayout panel,
         * so long command lines scroll sideways. The content's own title is empty because
         * showWithTitle supplies the section name.
         */
        protected void createDetailPopup()
        {
            detailText = new NumberedTextArea("", false, false, (Resource2)null)
            {
            };

            detailText.setEditable(false);
            detailText.setFocusable(true);
            detailText.setLineWrap(false);
            detailText.setWrapStyleWord(false);
            detailText.setCaretPosition(0);

            JPanel textPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 5, 2));
            textPanel.setOpaque(false);
            textPanel.add(detailText);

            final JScrollPane scrollPane = new JScrollPane(textPanel);
            scrollPane.getViewport().setOpaque(false);
            scrollPane.setOpaque(false);
            scrollPane.setBorder(ComponentUtils.createEmptyBorder());

            popup = new Popup2(new Popup2.TitledContent()
            {
                @Override
                public String getTitle()
                {
                    return "";
                }

                @Override
                public Component getComponent()
                {
                    return scrollPane;
                }
            }, this)
            {
                @Override
                public void dismiss()
                {
                    super.dismiss();
                    // repaint summary page after popup closing
                    summaryPage.repaint();
                }
            };

            // The text area takes the popup's background so the two read as one surface.
            detailText.setBackground(popup.getBackground());
            popup.setMovable(true);
        }
    }

    /**
     * Base class for Timing Wizard pages. The supported commands and category are identified,
     * as well as the widgets.
     */
    public abstract class WizardPage
        extends WizardPage2
        implements ChangeListener, Task.TaskEndListener, CommandQueue.ExecutionListener
    {
        /**
         * When false, advanceToNextPage stays on the page and only resets this to true.
         * applyCommands sets it per call, and CdcPage.reapplyNames clears it for the length of one
         * selection.
         */
        protected boolean autoAdvance = true;

        /**
         * Set when a page starts applying its list; completeBusyStep reverts the timing model to
         * startCount only while it is set, on cancel or pause.
         */
        protected boolean busy;
        // use to skip remaining pages if user selects Skip to Finish
        protected boolean goToSummary = false;
        /**
         * Return value of the last ConstraintSet.load, written by the loading task.
         */
        protected int loadResult = 0;
        /**
         * Filled by each subclass constructor; the first entry is the widget's command type, and
         * all entries form the base page-command filter.
         */
        protected ArrayList<ConstraintType2> commandTypes;
        /**
         * Commands of the last applyCommandList call, replayed into the editor by reapplyPending.
         */
        protected ArrayList<Constraint> pendingCommands;
        /**
         * Appended on each apply with the collected names; nothing in this class clears it.
         */
        protected ArrayList<String> pendingNames;
        /**
         * Passed as the refresh flag when refreshContent reloads results; set by the delay pages'
         * applyResults, by reapplyPending and by Back.
         */
        protected boolean needsRefresh = false;
        /**
         * False until the first setupWizardButtons, so content is refreshed only on later
         * activations.
         */
        protected boolean setUpDone = false;

        // constraint count when the page was entered
        protected int startCount;

        /**
         * Private, so only the nested page classes extend it. startCount defaults to the count at
         * construction but is usually overwritten with the count at the moment the previous page
         * advances. The description calls getCategory before the subclass body runs, which works
         * because every subclass returns a constant.
         */
        private WizardPage(String title, String description)
        {
            super(title, description);

            commandTypes = new ArrayList<ConstraintType2>();
            pendingCommands = new ArrayList<Constraint>();
            pendingNames = new ArrayList<String>();

            initializeHelp();
            setDescription(getDescriptionWithHelp());

            busy = false;
            startCount = dataModel.getTimingModel().getConstraintCount();
        }

        /**
         * Appends a "More info" link whose topic is the page kind title, e.g. "Primary Clocks".
         */
        public String getDescriptionWithHelp()
        {
            String helpLink = TextFormatter.createHelpLink("More info", getCategory().getTitle());
            String description = getDescription() + " " + helpLink;
            return description;
        }

        public void cleanup()
        {
        }

        public ArrayList<String> getPendingNames()
        {
            return pendingNames;
        }

        protected void setBusy(boolean isBusy)
        {
            busy = isBusy;
        }

        protected boolean isBusy()
        {
            return busy;
        }

        protected boolean isEditing()
        {
            return false;
        }

        /**
         * Used by the cancel and pause callbacks: it reverts only if an apply was in progress,
         * then clears the busy flag.
         */
        protected void completeBusyStep()
        {
            if (isBusy())
            {
                syncWithConstraints(getStartCount());
                setBusy(false);
            }
        }

        /**
         * Reverts the timing model to the given count, passing this page; called by
         * completeBusyStep with the page's own start count and by Back with the previous page's.
         */
        protected void syncWithConstraints(int startCount)
        {
            dataModel.getTimingModel().revertTo(this, startCount);
        }

        /**
         * A help mode starting with h or b adds 8 and one starting with s or b adds 4, so "both"
         * gives 12, "side" gives 4 and anything else 0. Every page's help text is the output of
         * create_clock -help.
         */
        protected void initializeHelp()
        {
            int helpOptions = 0;
            String helpMode = FeatureFlags.getHelpMode();
            if (helpMode.toLowerCase().startsWith("h") || helpMode.toLowerCase().startsWith("b"))
            {
                helpOptions |= 8;
            }
            if (helpMode.toLowerCase().startsWith("s") || helpMode.toLowerCase().startsWith("b"))
            {
                helpOptions |= 4;
            }
            setLeftPaneItems(helpOptions);

            // populate help information for this page
            TclCommandManager.getInstance().evalSilently("create_clock -help");
            String helpText = TclCommandManager.getInstance().getLastResult();
            setHelpText(helpText);

            // Whether the steps pane can be clicked is taken from the feature flags, the same for
            // every page.
            TimingConstraintsWizard.this.setStepsPaneNavigable(FeatureFlags.isStepsNavigable());
        }

        public ConstraintType2 getCommandType()
        {
            // Assumes that first command in list is the default for the widget
            return (commandTypes.size() == 0) ? ConstraintType2.UNSUPPORTED : commandTypes.get(0);
        }

        public void setGoToSummary(boolean finished)
        {
            goToSummary = finished;
        }

        public int getStartCount()
        {
            return startCount;
        }

        public void setStartCount(int startCount)
        {
            this.startCount = startCount;
        }

        public ArrayList<ConstraintType2> getCommandTypes()
        {
            return commandTypes;
        }

        public abstract ConstraintsBasePanel getWidget();

        public abstract PageKind getCategory();

        public abstract ConstraintSet.Category getResultKind();

        public abstract JComponent createWizardContent();

        /**
         * Needs the widget to exist; it is called only on activations after the first, once
         * setUpDone is true.
         */
        protected void refreshContent()
        {
            getWidget().refreshExistingConstraints();
            loadResults(getResultKind(), needsRefresh, true);
        }

        /**
         * Same load without refreshing savedSelection.
         */
        public void showResults(final ConstraintSet.Category kind, final boolean refresh)
        {
            loadResults(kind, refresh, false);
        }

        /**
         * Each call site stores the result in the wizard's savedSelection.
         */
        public Vector<Object> browseForScripts()
        {
            Vector<Object> selection = GetObjectsDialog.findObjects(getMainWindow().getProjectBase(), "*", false, false, true, true, "sdc", "");
            return selection;
        }

        /**
         * Records this page as reached, then runs ConstraintSet.load for the category in a modal,
         * blocking ProgressDialog with cancel disabled. With preserveSelection the same task also
         * refreshes savedSelection. The result code goes to loadResult; onTaskFinished does
         * nothing, so no caller is told when loading ends.
         */
        public void loadResults(final ConstraintSet.Category kind, final boolean refresh, boolean preserveSelection)
        {
            trackFurthestPage(this);
            final boolean backup = preserveSelection;
            Task task = new Task()
            {
                String m_title = "Timing Constraints Wizard";

                @Override
                public String getTaskTitle()
                {
                    return m_title;
                }

                @Override
                public String getStatusMessage()
                {
                    return "Loading " + WizardPage.this.getTitle() + " data...";
                }

                @Override
                public boolean isCancellable()
                {
                    return false;
                }

                @Override
                public boolean isModal()
                {
                    return true;
                }

                @Override
                public boolean isBlocking()
                {
                    return true;
                }

                @Override
                public void runTask()
                {
                    TaskStatus status = TclCommandManager.getCurrentStatus();
                    status.setDeterminate(false);
                    status.setState(TaskStatus.STATUS_RUNNING);
                    loadResult = constraintModel.load(kind, refresh);
                    if (backup)
                    {
                        savedSelection = browseForScripts();
                    }
                }

                @Override
                public void onTaskFinished(int exitStatus)
                {
                }
            };

            ProgressDialog progressDialog = new ProgressDialog(this, task, true, false);
            progressDialog.disableCancelButton();
            progressDialog.start();
        }

        public int getLoadResult()
        {
            return loadResult;
        }

        /**
         * Deferred to the event queue; enables Finish when the strict check passes and disables it
         * otherwise.
         */
        @Override
        public void stateChanged(final ChangeEvent e)
        {
            SwingUtilities.invokeLater(() -> fireButtonEvent(canProceed(true) ? ButtonEvent.ENABLE_BUTTON : ButtonEvent.DISABLE_BUTTON, "FINISH"));
        }

        /**
         * Clears goToSummary on every activation and refreshes content from the second activation
         * on. The Next action returns while editing, refreshes savedSelection when the page
         * applies, and runs skipToFinish only if the lenient check passes; Skip reaches the same
         * skipToFinish after setting goToSummary.
         */
        @Override
        public void setupWizardButtons()
        {
            // called when page is activated
            setGoToSummary(false);
            if (setUpDone)
            {
                refreshContent();
            }
            else
            {
                setUpDone = true;
            }
            fireStandardButtons();
            setupBackButton();
            requestFocus();

            TimingConstraintsWizard.this.setNextAction(new AbstractAction("Next >")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    if (isEditing())
                    {
                        return;
                    }
                    if (shouldApplyPage())
                    {
                        savedSelection = browseForScripts();
                    }
                    if (canProceed(false))
                    {
                        skipToFinish();
                    }
                }
            });
        }

        /**
         * Finish is disabled and hidden; Skip, Next and Cancel are enabled and Next becomes the
         * default button.
         */
        protected void fireStandardButtons()
        {
            fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
            fireButtonEvent(ButtonEvent.HIDE_BUTTON, "FINISH");
            fireButtonEvent(3299, SKIP_LABEL);
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, SKIP_LABEL);
            fireButtonEvent(3299, "NEXT");
            fireButtonEvent(3299, "CANCEL");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "CANCEL");
            fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
        }

        /**
         * Adds a listener that puts the B mnemonic back whenever it is cleared, enables Back and
         * replaces its action.
         */
        protected void setupBackButton()
        {
            AbstractButton backButton = (AbstractButton)buttonPanel.getButtonByName("BACK");
            backButton.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    if (backButton.getMnemonic() == 0)
                    {
                        backButton.setMnemonic('B');
                    }
                }
            });
            fireButtonEvent(3299, "BACK");
            fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "BACK");
            // Back copies the page's edits into the editor, reverts to the start count of the last
            // visited page, switches to that page, refreshes savedSelection and has its widget
            // re-read the ConstraintSet.
            TimingConstraintsWizard.this.setBackAction(new AbstractAction("< Back")
            {
                @Override
                public void actionPerformed(ActionEvent e)
                {
                    needsRefresh = true;
                    applyResults(getPageCommands());

                    // Page stack stores pages in order navigated
                    AbstractDialogPage previous = (AbstractDialogPage)_wizardDialogPane.getVisitedPages().get(_wizardDialogPane.getVisitedPages().size() - 1);
                    if (previous instanceof WizardPage)
                    {
                        WizardPage page = (WizardPage)previous;
                        // Reverts the timing model to the count recorded when the previous page
                        // was entered, so that page's applied constraints are rolled back with
                        // this one's.
                        syncWithConstraints(page.getStartCount());
                    }
                    TimingConstraintsWizard.this.setCurrentPage(previous, true);
                    if (TimingConstraintsWizard.this.getCurrentPage() instanceof WizardPage)
                    {
                        WizardPage wizPage = (WizardPage)TimingConstraintsWizard.this.getCurrentPage();
                        // The target's widget must exist, which holds for a page that has been
                        // visited.
                        savedSelection = browseForScripts();
                        wizPage.getWidget().applyTimingChange(constraintModel);
                    }
                }
            });
        }

        public abstract boolean canProceed(boolean strictCheck);

        /**
         * Base filter: every constraint in the ConstraintSet whose type is in commandTypes,
         * disabled ones included; collectNames keeps only the enabled ones later.
         */
        protected ArrayList<Constraint> getPageCommands()
        {
            ArrayList<Constraint> pageList = new ArrayList<Constraint>();
            ArrayList<Constraint> commandList = getConstraintModel().getConstraints();
            // Grab all commands needed on the page
            ArrayList<ConstraintType2> pageTypes = getCommandTypes();
            for (Constraint command : commandList)
            {
                if (pageTypes.contains(command.getType()))
                {
                    pageList.add(command);
                }
            }
            return pageList;
        }

        protected ArrayList<String> collectNames(ArrayList<Constraint> pendingList)
        {
            // Default strategy - collect enabled BaseConstraint commands.
            ArrayList<String> commandNames = new ArrayList<String>();
            for (Constraint command : pendingList)
            {
                if (command instanceof BaseConstraint)
                {
                    if (((BaseConstraint)command).isEnabled())
                    {
                        String commandName = command.getName();
                        commandNames.add(commandName);
                    }
                }
            }
            return commandNames;
        }

        protected boolean isLocked()
        {
            return AppEnvironment.isCommandRunning();
        }

        /**
         * Base flow. It is ignored while locked. With no page commands it moves straight to the
         * summary or the next page, giving the next page a start count of now. Otherwise it
         * applies them when validation passes, or clears goToSummary when it does not.
         */
        protected void advancePage()
        {
            if (isLocked())
            {
                return;
            }
            ArrayList<Constraint> commands = getPageCommands();
            // An empty page moves on synchronously, without waiting on any execution callback.
            if (commands.size() == 0)
            {
                if (goToSummary)
                {
                    showPage(summaryPage);
                }
                else
                {
                    // Start count for next page = now
                    if (TimingConstraintsWizard.this.getNextPage() instanceof WizardPage)
                    {
                        ((WizardPage)TimingConstraintsWizard.this.getNextPage()).setStartCount(dataModel.getTimingModel().getConstraintCount());
                    }
                    showPage(TimingConstraintsWizard.this.getNextPage());
                }
                return;
            }
            if (shouldApplyPage())
            {
                if (canProceed(false))
                {
                    applyCommandList(commands);
                }
                else
                {
                    setGoToSummary(false);
                }
            }
            else 
            {
                setGoToSummary(false);
            }
        }

        /**
         * Always true here, and none of the pages in this class override it.
         */
        protected boolean shouldApplyPage()
        {
            return true;
        }

        /**
         * Sets autoAdvance for this apply only; advanceToNextPage resets it to true if it was
         * false.
         */
        protected void applyCommands(ArrayList<Constraint> commandList, boolean doAdvance)
        {
            autoAdvance = doAdvance;
            applyCommandList(commandList);
        }

        /**
         * Replaces pendingCommands and replays them into the editor. When the list is non-empty,
         * it collects names, appends them to pendingNames, registers the page as an execution
         * listener and selects the names. The callbacks then decide: started or executed advances,
         * cancelled or paused reverts the busy step. An empty list does nothing further, so the
         * page stays where it is.
         */
        protected void applyCommandList(ArrayList<Constraint> commandList)
        {
            // Reset pending command list
            pendingCommands.clear();
            pendingCommands.addAll(commandList);

            reapplyPending();

            if (!commandList.isEmpty())
            {
                ArrayList<String> commandNames = new ArrayList<String>(commandList.size());
                commandNames.addAll(collectNames(commandList));
                pendingNames.addAll(commandNames);
                // Registered before the selection starts so that no callback from this apply is
                // missed.
                constraintModel.addExecutionListener(this);
                applyNamesToDesign(commandNames);
            }
        }

        ///////////////////////////////////////////////////////////////////////////
        // Listener interfaces
        ///////////////////////////////////////////////////////////////////////////

        @Override
        public void taskEnded(int exitStatus)
        {
        }

        /**
         * Every callback unregisters the page, so one registration serves one apply; executed and
         * started both advance.
         */
        @Override
        public void onExecuted(boolean executeAllOccurrences)
        {
            advanceToNextPage();
            constraintModel.removeExecutionListener(this);
        }

        /**
         * Reverts the timing model to startCount if an apply was in progress, without changing
         * page.
         */
        @Override
        public void onCancelled(boolean executeAllOccurrences)
        {
            completeBusyStep();
            constraintModel.removeExecutionListener(this);
        }

        @Override
        public void onFinished(boolean executeAllOccurrences)
        {
            constraintModel.removeExecutionListener(this);
        }

        @Override
        public void onStarted(boolean executeAllOccurrences)
        {
            advanceToNextPage();
            constraintModel.removeExecutionListener(this);
        }

        @Override
        public void onPaused(boolean executeAllOccurrences)
        {
            completeBusyStep();
            constraintModel.removeExecutionListener(this);
        }

        @Override
        public void onResumed(boolean executeAllOccurrences)
        {
            constraintModel.removeExecutionListener(this);
        }

        /**
         * When no enabled names were collected there is nothing to select, so the listener is
         * removed and the page advances directly. Otherwise the XDC view items are hidden until
         * advanceToNextPage redraws them.
         */
        protected void applyNamesToDesign(ArrayList<String> names)
        {
            if (!names.isEmpty())
            {
                // hide items from the drawing area
                XdcConstraintsView xdcView = mainWindow.getSchematicView().getXdcEditor();
                if (xdcView != null)
                {
                    xdcView.hideItems();
                }
                applySelection(names);
            }
            else
            {
                constraintModel.removeExecutionListener(this);
                advanceToNextPage();
            }
        }

        /**
         * Sets needsRefresh so the next refreshContent reloads with refresh, then writes the
         * pending commands into the editor.
         */
        protected void reapplyPending()
        {
            needsRefresh = true;
            applyResults(pendingCommands);
        }

        protected abstract void applyResults(ArrayList<Constraint> commandList);

        /**
         * Commit pages save first, then the XDC view items are redrawn. goToSummary shows the
         * summary; otherwise, with autoAdvance, the next page gets a start count of the current
         * count and is shown. Example: Input Delays raises the count from 120 to 126, so Output
         * Delays starts at 126 and a cancel during its apply reverts to 126.
         */
        protected void advanceToNextPage()
        {
            if (shouldCommitOnAdvance())
            {
                saveIfNeeded();
            }
            // unhide and re-draw all items in the drawing area
            XdcConstraintsView xdcView = mainWindow.getSchematicView().getXdcEditor();
            if (xdcView != null)
            {

                xdcView.redrawItems(true);
            }
            // goToSummary is checked before autoAdvance, so a Skip still reaches the summary even
            // when the apply asked not to advance.
            if (goToSummary)
            {
                showPage(summaryPage);
            }
            else if (autoAdvance)
            {
                // Start count for next page = now
                if (TimingConstraintsWizard.this.getNextPage() instanceof WizardPage)
                {
                    ((WizardPage)TimingConstraintsWizard.this.getNextPage()).setStartCount(dataModel.getTimingModel().getConstraintCount());
                }
                showPage(TimingConstraintsWizard.this.getNextPage());
            }
            else
            {
                // reset for next page
                autoAdvance = true;
            }
        }

        /**
         * Found by name in the button panel; the name is SKIP_LABEL, set when the button was
         * created.
         */
        public AbstractButton getSkipButton()
        {
            return (AbstractButton)TimingConstraintsWizard.this.getButtonPanel().getButtonByName(SKIP_LABEL);
        }

        /**
         * Disables Next, Back, Finish and Skip where they were enabled, plus Cancel, with wait
         * cursors on Next and Back. It then runs advancePage later on the event queue and restores
         * them.
         */
        private void skipToFinish()
        {
            Cursor startCursor = getNextButton().getCursor();
            boolean saveNextState = getNextButton().isEnabled();
            boolean saveBackState = getBackButton().isEnabled();
            boolean saveFinishState = getFinishButton().isEnabled();
            boolean saveSkipState = getSkipButton().isEnabled();
            if (saveNextState)
            {
                getNextButton().setEnabled(false);
                ComponentUtils.setWaitCursor(getNextButton());
            }
            if (saveBackState)
            {
                getBackButton().setEnabled(false);
                ComponentUtils.setWaitCursor(getBackButton());
            }
            if (saveFinishState)
            {
                getFinishButton().setEnabled(false);
            }
            if (saveSkipState)
            {
                getSkipButton().setEnabled(false);
            }
            getCancelButton().setEnabled(false);

            // Running advancePage later lets the disabled buttons and wait cursors paint before
            // the page does its work.
            SwingUtilities.invokeLater(() ->
            {
                advancePage();
                if (saveNextState)
                {
                    // Next is re-enabled from hasNextPage rather than from its old state; Back's
                    // cursor is restored from Next's original cursor.
                    getNextButton().setEnabled(hasNextPage());
                    getNextButton().setCursor(startCursor);
                }
                if (saveBackState)
                {
                    getBackButton().setEnabled(saveBackState);
                    getBackButton().setCursor(startCursor);
                }
                if (saveFinishState)
                {
                    getFinishButton().setEnabled(true);
                }
                if (saveSkipState)
                {
                    getSkipButton().setEnabled(true);
                }
                getCancelButton().setEnabled(true);
            });
        }

        /**
         * Only the primary and generated clock pages return true.
         */
        protected boolean shouldCommitOnAdvance()
        {
            return false;
        }
    }

    /**
     * Non-modal task run after finish. It creates the reports chosen on the summary page, then
     * opens the constraint editor if View Timing Constraints was checked and the task ended with
     * STATUS_DONE.
     */
    private class PostWizardReportTask
            extends MessageDialogBase
    {
        private static final String REPORTS_STATUS = "Creating reports...";

        @Override
        public String getTaskTitle()
        {
            return "Create Post-Timing Constraints Wizard Reports";
        }

        @Override
        public String getStatusMessage()
        {
            return REPORTS_STATUS;
        }

        @Override
        public boolean isCancellable()
        {
            return false;
        }

        /**
         * The three report choices are read from the summary page while the task runs, so those
         * check boxes must still exist after the wizard is disposed.
         */
        @Override
        public void runTask()
        {
            TaskStatus status = new TaskStatus(REPORTS_STATUS);
            status.setDeterminate(false);

            boolean createTimingReport = summaryPage.isTimingReportSelected();
            boolean createCheckTimingReport = summaryPage.isCheckTimingSelected();
            boolean createMethodologyReport = summaryPage.isMethodologySelected();

            // With no report box checked, the executor is never called.
            if (!createTimingReport && !createCheckTimingReport && !createMethodologyReport)
            {
                return;
            }
            CommandExecutor.createReports(createTimingReport, createCheckTimingReport, createMethodologyReport);
        }

        @Override
        public boolean isModal()
        {
            return false;
        }

        /**
         * The view option is checked only after the task finishes with STATUS_DONE; the base
         * onTaskFinished runs in every case.
         */
        @Override
        public void onTaskFinished(final int exitStatus)
        {
            if (exitStatus == TaskStatus.STATUS_DONE)
            {
                if (summaryPage.isViewConstraintsSelected())
                {
                    mainWindow.getCommand(CommandId.EDIT_TIMING_CONSTRAINTS).execute();
                }
            }
            super.onTaskFinished(exitStatus);
        }
    }
}

/*
 * Wizard dialog that collects settings for new synthesis and/or implementation runs, creates them
 * as Experiment objects through ExpRunCommands, and can launch them through the project's run
 * manager. Pages are appended in this order: run type, synthesis configuration (RTL projects
 * only), implementation configuration, launch options, and summary. The shared pageMode field is
 * set on the run-type page and then read everywhere else: it picks the next page, which table's
 * selection becomes the active run, which validation runs, and which runs are built. On Finish,
 * names are validated, the dialog is disposed, the launch panel is cleaned up, and the runs are
 * created and optionally launched, in that order.
 */
package ui.dlg.newruns;

import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.AppWindow;
import ui.UiAnnotations;
import ui.bdcmd.ExpRunCommands;
import ui.data.common.TaskStatus;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.RunManager;
import ui.data.experiment.SynthNetlistSpec;
import ui.dlg.launch.LaunchOptionsPanel;
import ui.dlg.report2.RunDeleteTask;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.table.JTableUtils;
import ui.utils.wizard.WelcomePage;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.views.ProjectDesignWindow;
import ui.resources.help.Descriptions;

/**
 * Holds the pages as fields so they can reach each other directly, for example the run-type page
 * picks the next page, and the launch and summary pages read the implementation page.
 */
public class CreateRunsWizard extends WizardDialogBase
{
    private static final String TITLE = "Create New Runs";

    ///////////////////////////////////////////////////////////
    private RunType runType;
    /**
     * Replaced with the session's latest design view when runs are created; until then it is the
     * view passed to the constructor.
     */
    private ProjectDesignWindow view;
    private AppWindow session;
    private ProjectManager project;
    private RunTypePage runTypePage;
    private ImplementationConfigPage implPage;
    private SynthesisConfigPage synthPage;
    private LaunchOptionsPage launchPage;
    private SummaryPage summaryPage;

    /**
     * Restricts which run kinds the wizard may offer; ANY allows both synthesis and
     * implementation, subject to the project checks in the constructor.
     */
    public enum RunType
    {
        SYNTHESIS,
        IMPLEMENTATION,
        ANY;

        /**
         * Matches the exact constant name, so "SYNTHESIS" works but "synthesis" throws
         * IllegalArgumentException, and a null argument throws NullPointerException.
         */
        public static RunType fromString( String runType )
        {
            return Enum.valueOf( RunType.class, runType );
        }
    }

    /**
     * Used to check whether a run name is already taken in the project.
     */
    private ExperimentRegistry runManager = ExperimentRegistry.getInstance();
    private LaunchOptionsPanel launchPanel;
    /**
     * True for gate-level designs, or when the registry allows run creation for this project;
     * canImplement combines it with the requested run type.
     */
    private boolean implAllowed;
    /**
     * True only when the design is RTL and has source changes.
     */
    private boolean synthAllowed;

    /**
     * Builds the pages first, then sizes the content and computes the permission flags.
     */
    public CreateRunsWizard( ProjectDesignWindow view, RunType runType )
    {
        super( view.getFrame(), TITLE );

        this.view = view;
        session = view.getMainWindow();
        project = view.getProject();
        this.runType = runType;

        // Runs before implAllowed and synthAllowed are assigned, so any page code that reads
        // canSynthesize or canImplement must run after the constructor returns.
        initPageList();

        // The size is scaled for the display, so 1100 by 550 is the base size before scaling.
        getContentPane().setPreferredSize( ComponentUtils.scaledDimension( 1100, 550 ) );

        implAllowed = project.isGateDesign() || ExperimentRegistry.getInstance().canCreateRuns( project, false );
        synthAllowed = supportsSynthesis() && project.hasSourceChanges();
    }

    /**
     * Builds and appends the pages. The synthesis page exists only for RTL designs, so synthPage
     * stays null otherwise and every use of it is either null-guarded or reached only when
     * synthesis is possible.
     */
    @Override
    protected void configurePages( PageList pages )
    {
        runTypePage = new RunTypePage();
        launchPage = new LaunchOptionsPage();

        if( project.isRtlDesign() )
        {
            synthPage = new SynthesisConfigPage();
        }

        implPage = new ImplementationConfigPage();
        summaryPage = new SummaryPage();

        pages.append( runTypePage );

        if( project.isRtlDesign() )
        {
            pages.append( synthPage );
        }

        pages.append( implPage );
        pages.append( launchPage );
        pages.append( summaryPage );
    }

    private boolean supportsSynthesis()
    {
        return project.isRtlDesign();
    }

    /**
     * Both the requested run type and the project permission must allow synthesis; for example,
     * with runType IMPLEMENTATION this is false even when synthAllowed is true.
     */
    private boolean canSynthesize()
    {
        return ( runType == RunType.ANY || runType == RunType.SYNTHESIS ) && synthAllowed;
    }

    private boolean canImplement()
    {
        return ( runType == RunType.ANY || runType == RunType.IMPLEMENTATION ) && implAllowed;
    }

    /**
     * Only in this case does the run-type page show the three radio buttons; otherwise the mode is
     * fixed without user input.
     */
    private boolean canSynthesizeAndImplement()
    {
        return canSynthesize() && canImplement();
    }

    private int implRunCount()
    {
        return implRuns().size();
    }

    /**
     * In synthesis-only mode the active run is the selected row of the synthesis table; in
     * implementation or both mode it is the selected row of the implementation table, because
     * those runs are the ones made current in that case.
     */
    private String activeRunName()
    {
        RunEntry activeRun = null;
        if( pageMode == MODE_SYNTHESIS && synthPage != null )
        {
            activeRun = synthPage.getSelectedRun();
        }
        else if( pageMode != MODE_SYNTHESIS && implPage != null )
        {
            activeRun = implPage.getSelectedRun();
        }

        return activeRun != null ? activeRun.m_name : null;
    }

    private int synthRunCount()
    {
        return synthRuns().size();
    }

    /**
     * Returns an empty list when there is no synthesis page, so counts and merges work for non-RTL
     * designs without null checks.
     */
    private ArrayList<RunEntry> synthRuns()
    {
        return synthPage != null ? synthPage.getRuns() : new ArrayList<>();
    }

    private ArrayList<RunEntry> implRuns()
    {
        return implPage != null ? implPage.getRuns() : new ArrayList<>();
    }

    /**
     * Concatenates synthesis entries first, then implementation entries; this feeds the duplicate
     * check across both tables and the run count in the summary sentence.
     */
    private ArrayList<RunEntry> allRuns()
    {
        ArrayList<RunEntry> allRuns = new ArrayList<>( synthRuns() );
        allRuns.addAll( implRuns() );
        return allRuns;
    }

    // these modes are used to determine which runs to create (pages shown,
    // dialogs, etc)
    private int pageMode = MODE_SYNTHESIS;
    /**
     * MODE_SYNTHESIS creates only synthesis runs, MODE_IMPLEMENTATION only implementation runs,
     * and MODE_BOTH creates synthesis runs and then implementation runs that can link to them.
     */
    private static final int MODE_SYNTHESIS = 0;
    private static final int MODE_IMPLEMENTATION = 1;
    private static final int MODE_BOTH = 2;

    /**
     * Delegates to the run-type page, which answers true only when implementation is allowed and
     * pageMode is MODE_IMPLEMENTATION.
     */
    private boolean isImplementationSelected()
    {
        return runTypePage.isImplementationMode();
    }

    /**
     * Name check used outside both mode: each entry on the single relevant table must be free in
     * the project and a legal name, and the first failure shows an error and returns false.
     */
    private boolean validateRunNames()
    {
        // Implementation mode checks the implementation table; otherwise the synthesis table is
        // checked, and with no synthesis page there is nothing to check.
        ArrayList<RunEntry> runs = isImplementationSelected() ? implPage.getRuns() :
                ( synthPage != null ) ? synthPage.getRuns() : null;
        if( runs == null )
        {
            return true;
        }

        for( RunEntry r : runs )
        {
            String runName = r.m_name;
            Object runHolder = null;

            // The availability check comes before the legality check, so a name that is both taken
            // and illegal reports as already existing.
            if( !runManager.isRunNameFree( project, runName ) )
            {
                HOptionPane.showTranslated( this, "A run named '" + runName + "' already exists. Please specify a unique name.", "Invalid Run Name", JOptionPane.ERROR_MESSAGE );
                return false;
            }
            else if( !StringUtils2.isLegalName( runName ) )
            {
                HOptionPane.showTranslated( this, "Illegal name specified for new run: " + runName, "Invalid Run Name", JOptionPane.ERROR_MESSAGE );
                return false;
            }
        }

        return true;
    }

    /**
     * Creates one Experiment per synthesis table entry with no netlist link, passing the entry's
     * design, device, settings and strategy fields to createRun.
     */
    private ArrayList<Experiment> buildSynthRuns()
    {
        ArrayList<Experiment> synthRuns = new ArrayList<>();
        ArrayList<RunEntry> runs = synthPage.getRuns();
        RunEntry activeEntry = null;
        // The synthesis selection becomes the current run only in synthesis-only mode; in both
        // mode the implementation page's selection wins instead.
        if( pageMode == MODE_SYNTHESIS )
        {
            activeEntry = synthPage.getSelectedRun();
        }
        for( RunEntry e : runs )
        {
            String name = e.m_name;
            ExpStrategy strategy = e.settings;
            ReportSpecStore options = e.strategy;
            DeviceInfo config = e.device;
            FileSet designConstraints = e.design;
            Experiment r = ExpRunCommands.createRun( project, name, null, designConstraints, config, strategy, options );
            synthRuns.add( r );
            // Matches the selected entry by identity, so exactly the selected row's run is made
            // current, even if two entries hold equal data.
            if( pageMode == MODE_SYNTHESIS && e == activeEntry ) ExpRunCommands.setCurrentRun( project, r );
        }

        return synthRuns;
    }

    /**
     * Cuts the name at the first " (new)" marker, so "synth_2 (new)" becomes "synth_2"; a name
     * without the marker is returned unchanged.
     */
    private String stripNewSuffix( String runName )
    {
        int suffixPos = runName.indexOf( " (new)" );
        return suffixPos >= 0 ? runName.substring( 0, suffixPos ) : runName;
    }

    /**
     * Creates implementation runs from the implementation table. Each entry's value picks its
     * netlist source: null means no netlist, a SynthNetlistSpec links to an existing synthesis
     * result, and a String names a synthesis run created in this same pass. synthRuns is null in
     * implementation-only mode.
     */
    private ArrayList<Experiment> buildImplRuns( ArrayList<Experiment> synthRuns )
    {
        ArrayList<Experiment> implRuns = new ArrayList<>();
        ArrayList<RunEntry> runs = implPage.getRuns();
        RunEntry activeEntry = implPage.getSelectedRun();
        for( RunEntry e : runs )
        {
            String name = e.m_name;
            ExpStrategy strategy = e.settings;
            ReportSpecStore options = e.strategy;
            DeviceInfo config = e.device;
            FileSet designConstraints = e.design;
            String part = e.placeholder;
            String linkedRun = part.equals( "<none>" ) ? "" : part;
            Object linkedRunObj = e.value;
            Experiment r = null;

            // An entry with no linked value gets a run without a synthesis netlist.
            if( linkedRunObj == null )
            {
                r = ExpRunCommands.createRun( project, name, null, designConstraints, config, strategy, options, linkedRun );
                if( e == activeEntry ) ExpRunCommands.setCurrentRun( project, r );
                implRuns.add( r );
            }
            else if( linkedRunObj instanceof SynthNetlistSpec )
            {
                // Links the new run directly to the synthesis netlist already stored in the entry.
                SynthNetlistSpec synthLink = (SynthNetlistSpec)e.value;
                r = ExpRunCommands.createRun( project, name, synthLink, designConstraints, config, strategy, options, linkedRun );
                if( e == activeEntry ) ExpRunCommands.setCurrentRun( project, r );
                implRuns.add( r );
            }
            else if( ( linkedRunObj instanceof String ) &&
                    ( synthRuns != null ) )
            {
                // The table labels synthesis runs from this wizard with a " (new)" suffix, so the
                // suffix is stripped before comparing against the created runs' names; for example
                // "synth_1 (new)" matches the run whose toString is "synth_1".
                String synthRunName = (String)linkedRunObj;
                synthRunName = stripNewSuffix( synthRunName );
                boolean foundMatch = true;
                // foundMatch starts true and is set false after the first match, which ends the
                // loop. An entry whose name matches no created run produces no implementation run,
                // and an entry with a String value is skipped entirely when synthRuns is null.
                for( int i = 0; i < synthRuns.size() && foundMatch; i++ )
                {
                    Experiment synthRun = synthRuns.get( i );
                    if( synthRun.toString().compareTo( synthRunName ) == 0 )
                    {
                        // Takes the netlist spec from the freshly created synthesis run, so the
                        // implementation run is tied to that run's output.
                        SynthNetlistSpec synthNetlist = synthRun.getRunData().getNetlistSpec( null );
                        r = ExpRunCommands.createRun( project, name, synthNetlist, designConstraints, config, strategy, options, linkedRun );
                        if( e == activeEntry ) ExpRunCommands.setCurrentRun( project, r );
                        implRuns.add( r );
                        foundMatch = false;
                    }
                }
            }
        }

        return implRuns;
    }

    /**
     * Lists implementation entries whose synthesis input is not ready: String values name
     * synthesis runs that are only being created now, and linked specs are checked with isDone. It
     * returns null both for non-RTL designs and when nothing is unfinished, never an empty list.
     */
    @UiAnnotations.OverrideMarker
    private ArrayList<RunEntry> getUnfinishedRuns()
    {
        if( !project.isRtlDesign() )
        {
            return null;
        }

        ArrayList<RunEntry> runs = implPage.getRuns();
        ArrayList<RunEntry> unfinishedRuns = new ArrayList<>();
        for( RunEntry e : runs )
        {
            if( e.value instanceof String )
            {
                unfinishedRuns.add( e );
                continue;
            }
            SynthNetlistSpec sn = (SynthNetlistSpec)e.value;
            if( !sn.getSynthRun().isDone() )
            {
                unfinishedRuns.add( e );
            }
        }

        return unfinishedRuns.size() > 0 ? unfinishedRuns : null;
    }

    /**
     * Concatenates synthesis runs and then implementation runs into a new list; a null argument
     * simply contributes nothing.
     */
    @UiAnnotations.OverrideMarker
    private ArrayList<Experiment> mergeRuns( ArrayList<Experiment> synthRuns, ArrayList<Experiment> implRuns )
    {
        ArrayList<Experiment> runs = new ArrayList<>();

        if( synthRuns != null )
        {
            for( Experiment r : synthRuns )
            {
                runs.add( r );
            }
        }

        if( implRuns != null )
        {
            for( Experiment r : implRuns )
            {
                runs.add( r );
            }
        }

        return runs;
    }

    /**
     * Builds runs for the current pageMode and launches them unless the launch panel says not to;
     * it is called from finishAndDispose after the dialog has been closed.
     */
    private void createRuns()
    {
        view = session.getDesignView(); // get latest design view

        // Both mode validates names across both tables together; the other modes validate only the
        // table whose runs will be built.
        if( pageMode == MODE_BOTH ? !validateAllRunNames() : !validateRunNames() ) return;

        // Fetch and save run entries to determine which runs to create
        ArrayList<Experiment> newRuns;

        if( pageMode == MODE_SYNTHESIS )
        {
            // only create synthesis runs
            newRuns = buildSynthRuns();
        }
        else if( pageMode == MODE_IMPLEMENTATION )
        {
            // only create impl runs
            newRuns = buildImplRuns( null );
        }
        else
        {
            // create synth runs, then impl runs linked to them
            newRuns = buildImplRuns( buildSynthRuns() );
        }

        // In both mode newRuns holds only the implementation runs, because buildSynthRuns's result
        // is consumed as link targets, so only those runs are handed to launch. Launch is skipped
        // when no runs were built.
        if( !launchPanel.isDoNotLaunchSelected() && newRuns != null && newRuns.size() > 0 )
        {
            view.getProject().getRunMgr().launch(
                    view, this/*wizard window*/, newRuns, "Run", false, "", true, true, true, true, true, false, new RunManager.LaunchCallback()
                    {
                        @Override
                        public void onLaunchResult( int status )
                        {
                            // On a failed launch, FINISH is re-enabled on the Swing event thread
                            // and the created runs are shown in a dialog; other statuses need no
                            // handling here.
                            if( status == TaskStatus.STATUS_FAILED )
                            {
                                // enable FINISH in wizard
                                SwingUtilities.invokeLater( () -> {
                                    getButtonPanel().getButtonByName( "FINISH" ).setEnabled( true );
                                } );

                                showRunsDialog( newRuns );
                            }
                        }
                    } );
        }
    }

    // launched after launching runs from the wizard
    private void showRunsDialog( ArrayList<Experiment> runs )
    {
        // Opens the run dialog for the given runs with the session and project.
        RunDeleteTask.showDialog( session, project, runs, false, null );
    }

    /////////// PAGES below /////////////////

    @UiAnnotations.OverrideMarker
    private boolean validateAllRunNames()
    {
        // Name check for both mode: every entry from both tables must be legal, appear only once
        // across the tables, and be free in the project. For example, a synthesis run and an
        // implementation run both named "run_a" fail on the second occurrence with the
        // multiply-defined warning.
        ArrayList<RunEntry> runs = allRuns();
        HashSet<String> runNames = new HashSet<>();
        for( RunEntry r : runs )
        {
            String runName = r.m_name;
            if( !StringUtils2.isLegalName( runName ) )
            {
                HOptionPane.showTranslated( this, "Run name '" + runName + "' is an illegal name.", TITLE, JOptionPane.WARNING_MESSAGE );
                return false;
            }
            else if( runNames.contains( runName ) )
            {
                HOptionPane.showTranslated( this, "Run name '" + runName + "' is multiply defined.", TITLE, JOptionPane.WARNING_MESSAGE );
                return false;
            }
            else
            {
                runNames.add( runName );
            }

            if( !runManager.isRunNameFree( project, runName ) )
            {
                HOptionPane.showTranslated( this, "Run name '" + runName + "' already exists in this project. Please choose another name.", TITLE, JOptionPane.WARNING_MESSAGE );
                return false;
            }
        }

        return true;
    }

    /**
     * First page: asks which kind of runs to create when both kinds are possible, and always
     * decides pageMode and which configuration page comes next.
     */
    private class RunTypePage extends WelcomePage
    {
        private static final String TITLE = "Create New Runs";

        private ResourceRadioButton synthButton;
        private ResourceRadioButton implButton;
        private ResourceRadioButton bothButton;

        public RunTypePage()
        {
            super( RunTypePage.TITLE, "" );
            setDescription( buildDescription() );
        }

        /**
         * When only one kind of run is possible, no question is shown and pageMode is preset to
         * implementation; updateNextPage then switches it to synthesis if runType is SYNTHESIS and
         * synthesis is allowed.
         */
        @Override
        protected void initContentPane()
        {
            super.initContentPane();

            // configure run mode page
            if( canSynthesizeAndImplement() )
            {
                // Stacks the three radio buttons vertically and gives the panel the page's
                // background styling.
                JPanel radioButtonPanel = new JPanel();
                radioButtonPanel.setLayout( new JideBoxLayout( radioButtonPanel, JideBoxLayout.Y_AXIS ) );
                styleBackground( radioButtonPanel );

                // create button group
                ButtonGroup buttonGroup = new ButtonGroup();
                // Reacts only to the button that became selected, so the deselection event of the
                // previous button does not recompute the next page twice.
                ChangeListener changeListener = new ChangeListener()
                {
                    @Override
                    public void stateChanged( ChangeEvent event )
                    {
                        if( event.getSource() instanceof ResourceRadioButton )
                        {
                            ResourceRadioButton radioButton = (ResourceRadioButton)event.getSource();
                            if( radioButton.isSelected() )
                            {
                                updateNextPage();
                            }
                        }
                    }
                };

                // add synth runs button (description is set before the button is created)
                Descriptions.description = "Create multiple synthesis runs and apply various strategies to them";
                // Each button takes Descriptions.description when it is constructed, so each assignment
                // must stay right before its button.
                synthButton = new ResourceRadioButton( "Synthesis", buttonGroup, true, PaResource.DesignAheadWizard_SYNTHESIS );
                synthButton.setMnemonic( 'S' );

                // add impl runs button
                Descriptions.description = "Create multiple implementation runs and apply various strategies to them";
                implButton = new ResourceRadioButton( "Implementation", buttonGroup, true, PaResource.DesignAheadWizard_IMPLEMENTATION );
                implButton.setMnemonic( 'I' );

                // add synth and impl runs button
                Descriptions.description = "Create multiple synthesis and implementation runs and apply various strategies to them";
                bothButton = new ResourceRadioButton( "Both", buttonGroup, true, PaResource.DesignAheadWizard_BOTH );
                bothButton.setMnemonic( 'B' );

                // style buttons
                styleComponent( synthButton );
                styleComponent( implButton );
                styleComponent( bothButton );

                // if one button changes, update next page
                synthButton.addChangeListener( changeListener );
                implButton.addChangeListener( changeListener );
                bothButton.addChangeListener( changeListener );

                // add buttons to panel
                radioButtonPanel.add( synthButton );
                radioButtonPanel.add( Box.createVerticalStrut( 6 ) );
                radioButtonPanel.add( implButton );
                radioButtonPanel.add( Box.createVerticalStrut( 6 ) );
                radioButtonPanel.add( bothButton );

                // Two empty labels add vertical space above the question.
                addComponent( new RecordableLabel( "" ) );
                addComponent( new RecordableLabel( "" ) );

                String question = "What type runs do you want to create?";

                addText( question );
                addComponent( radioButtonPanel );

                // default selection
                pageMode = MODE_SYNTHESIS;
            }
            else
            {
                pageMode = MODE_IMPLEMENTATION;
            }
        }

        /**
         * Installs the next action and immediately computes the next page, so Next is correct even
         * if the user never touches a radio button.
         */
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();
            installNextAction();
            updateNextPage();
        }

        /**
         * Sets pageMode from the current choice and points Next at the matching page. The
         * synthesis branch is only reached when synthesis is possible, which requires an RTL
         * design, so synthPage is not null there.
         */
        public void updateNextPage()
        {
            if( !isSynthesisSelected() && !isBothSelected() )
            {
                // only impl runs are created. pageMode determines how they are created
                pageMode = MODE_IMPLEMENTATION;
                implPage.refreshSelection();
                setNextPage( implPage );
            }
            else
            {
                // also create synth runs, user chooses run properties. pageMode determines how they are created
                pageMode = isBothSelected() ? MODE_BOTH : MODE_SYNTHESIS;
                synthPage.refreshPanel( isBothSelected() );
                setNextPage( synthPage );
            }
        }

        /**
         * Checking canSynthesizeAndImplement first avoids touching bothButton, which exists only
         * when the buttons were created.
         */
        private boolean isBothSelected()
        {
            return canSynthesizeAndImplement() && bothButton.isSelected();
        }

        /**
         * With radio buttons present, the synthesis button decides; without them, synthesis is
         * chosen only when the wizard was opened for synthesis runs.
         */
        private boolean isSynthesisSelected()
        {
            if( canSynthesize() )
            {
                if( synthButton != null )
                {
                    return synthButton.isSelected();
                }
                else
                {
                    return runType == RunType.SYNTHESIS;
                }
            }
            return false;
        }

        /**
         * Equivalent to canImplement() being true and pageMode being MODE_IMPLEMENTATION; when
         * implementation is not allowed the else branch always yields false.
         */
        private boolean isImplementationMode()
        {
            if( canImplement() )
            {
                return pageMode == MODE_IMPLEMENTATION;
            }
            else
            {
                return canImplement();
            }
        }

        /**
         * Returns the text held in synth, which includes "synthesis or/and " only for RTL designs.
         */
        private String buildDescription()
        {
            String description = "This wizard will guide you through the process of creating and launching multiple runs";
            String synth = "This wizard will guide you through the process of creating and launching multiple ";
            if( supportsSynthesis() )
            {
                synth += "synthesis or/and ";
            }

            synth += "implementation runs. You can then apply different sets of command options, or strategies, to these runs and launch them all at once.";

            return synth;
        }
    }

    /**
     * Shared base for the two run-table pages: it holds the run table, supplies its entries, and
     * blocks Next until every entry has a part.
     */
    private abstract class RunConfigPage extends WizardPage2
    {
        private boolean synthesisMode;
        protected RunTablePanel configPanel;

        protected RunConfigPage( String title, String description, boolean synthesisMode )
        {
            super( title, description );
            this.synthesisMode = synthesisMode;
        }

        /**
         * The table is created with pageMode's value at the time the content is built; later mode
         * changes reach it only through refreshPanel or the implementation page's
         * refreshSelection.
         */
        public JComponent createWizardContent()
        {
            JPanel contentPanel = new JPanel( new BorderLayout() );

            configPanel = new RunTablePanel( view, synthesisMode, true, pageMode == MODE_BOTH, null );
            JTableUtils.installAutoResize( configPanel.getTable() );
            contentPanel.add( configPanel );

            return contentPanel;
        }

        /**
         * Updates the table's synced flag and column widths; it does nothing before the content
         * has been created.
         */
        public void refreshPanel( boolean synced )
        {
            if( configPanel != null )
            {
                configPanel.setSynced( synced );
                configPanel.updateColumnWidths();
            }
        }

        /**
         * Returns an empty list until the page content has been created, so callers never receive
         * null.
         */
        public ArrayList<RunEntry> getRuns()
        {
            return configPanel != null ? configPanel.getRuns() : new ArrayList<>();
        }

        /*
         * check if there is any run whose setting is "<none>".
         */
        public boolean hasNoneParts()
        {
            ArrayList<RunEntry> implRuns = getRuns();
            for( int i = 0; i < implRuns.size(); i++ )
            {
                RunEntry implRun = implRuns.get( i );
                if( implRun.placeholder.contains( "<none>" ) )
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * Returns null when the table does not exist yet; otherwise it returns whatever the table
         * reports as selected.
         */
        public RunEntry getSelectedRun()
        {
            return configPanel != null ? configPanel.getSelectedRun() : null;
        }

        /**
         * Returns one device per run, in table order, including null for entries without a part;
         * checkPartsSpecified relies on those nulls.
         */
        public ArrayList<DeviceInfo> getDeviceParts()
        {
            ArrayList<RunEntry> runs = getRuns();
            ArrayList<DeviceInfo> parts = new ArrayList<>();
            for( RunEntry r : runs )
                parts.add( r.device );

            return parts;
        }

        /**
         * Replaces the Next action so navigation happens only after part validation, and then only
         * through onNext.
         */
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            setNextAction( new AbstractAction( "Next >" )
            {
                @Override
                public void actionPerformed( ActionEvent e )
                {
                    if( validateParts() )
                    {
                        onNext();
                    }
                }
            } );
        }

        /**
         * Does nothing by default, so a subclass that does not override it stays on its page after
         * a valid Next.
         */
        protected void onNext()
        {
        }

        public boolean validateParts()
        {
            return checkPartsSpecified();
        }

        /**
         * Stops at the first entry without a part, shows a single error under the page title, and
         * returns false.
         */
        protected boolean checkPartsSpecified()
        {
            ArrayList<DeviceInfo> cfgs = getDeviceParts();
            for( DeviceInfo c : cfgs )
            {
                if( c == null )
                {
                    HOptionPane.showTranslated( this, "Specify a part", getTitle(), JOptionPane.ERROR_MESSAGE );
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Configures synthesis runs; after it, Next goes to the implementation page in both mode and
     * straight to launch options otherwise.
     */
    private class SynthesisConfigPage extends RunConfigPage
    {
        private static final String TITLE = "Configure Synthesis Runs";
        private static final String DESCRIPTION = "Create and configure one or more synthesis runs using various parts, constraints, flows and strategies";

        public SynthesisConfigPage()
        {
            super( TITLE, DESCRIPTION, true );
        }

        @Override
        protected void onNext()
        {
            // In both mode the implementation table is refreshed with the synthesis entries just
            // configured and then reinitialised, so they can be chosen as link targets.
            if( pageMode == MODE_BOTH )
            {
                // display impl page next pre-populated with synth runs
                showPage( implPage );
                implPage.refreshSelection(); // apply newly created synth runs
                implPage.configPanel.init();
            }
            else
            {
                // display launch page
                showPage( launchPage );
            }
        }
    }

    /**
     * Configures implementation runs. In both mode it copies the synthesis table's entries into
     * its own table as linkable runs; otherwise it clears them.
     */
    private class ImplementationConfigPage extends RunConfigPage
    {
        private static final String TITLE = "Configure Implementation Runs";
        private static final String DESCRIPTION = "Create and configure one or more implementation runs using various parts, constraints, flows and strategies";

        /**
         * The prefill runs only if the table already exists and the design is RTL; the same logic
         * is repeated in refreshSelection, which is called when the page is reached.
         */
        public ImplementationConfigPage()
        {
            super( TITLE, DESCRIPTION, false );

            // pre-populate new synth runs
            if( configPanel != null && project.isRtlDesign() )
            {
                // Reads synthPage here only in both mode, which is only possible for RTL designs,
                // where the synthesis page exists.
                if( pageMode == MODE_BOTH )
                {
                    // get synth runs configured on previous panel
                    configPanel.applyCreatedRuns( synthPage.getRuns() );
                }
                else
                {
                    configPanel.resetCreatedRuns();
                }
            }
        }

        @Override
        protected void onNext()
        {
            // display launch page
            showPage( launchPage );
        }

        /**
         * Called by the run-type page and the synthesis page before this page is shown, so its
         * table reflects the current mode and synthesis entries.
         */
        public void refreshSelection()
        {
            if( configPanel != null && project.isRtlDesign() )
            {
                if( pageMode == MODE_BOTH )
                {
                    // get synth runs configured on previous panel
                    configPanel.applyCreatedRuns( synthPage.getRuns() );
                }
                else
                {
                    configPanel.resetCreatedRuns();
                }
            }
        }
    }

    /**
     * Shows launch options and stores its panel in the wizard-wide launchPanel field, which the
     * summary text, createRuns and cleanup all read.
     */
    private class LaunchOptionsPage extends WizardPage2
    {
        private static final String TITLE = "Launch Options";
        private static final String DESCRIPTION = "Configure hosts for launching runs, and/or set advanced launch options";

        public LaunchOptionsPage()
        {
            super( TITLE, DESCRIPTION );
        }

        /**
         * Assigning launchPanel here means any code that reads it before this page's content is
         * created sees null; cleanup guards against that.
         */
        public JComponent createWizardContent()
        {
            launchPanel = new LaunchOptionsPanel( CreateRunsWizard.this, view, true, true );
            return launchPanel;
        }

        /**
         * Before the summary, a PR-flow project that will launch must have a part on every
         * implementation entry; otherwise an error is shown and the page stays.
         */
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            // add next page action
            setNextAction( new AbstractAction( "Next >" )
            {
                @Override
                public void actionPerformed( ActionEvent e )
                {
                    // runs without a configuration can not be launched
                    if( project.isPrFlowProject() &&
                            !launchPanel.isDoNotLaunchSelected() &&
                            implPage.hasNoneParts() )
                    {
                        HOptionPane.showTranslated( view.getFrame(), "Configurations are not set to all the implementation runs, so can not launch the runs.", "Launch Implementation", JOptionPane.ERROR_MESSAGE );
                        return;
                    }

                    // Marks the launch panel for multiple runs before the summary is shown.
                    launchPanel.setMultipleRuns( true );

                    // display summary
                    showPage( summaryPage );
                }
            } );
        }
    }

    /**
     * Final page: lists how many runs of each kind will be created or launched and which run
     * becomes active, and installs the Finish action.
     */
    private class SummaryPage extends WizardPage
    {
        private static final String TITLE = "Create New Runs Summary";

        private MultilineLabel summaryLabel;

        public SummaryPage()
        {
            super( TITLE );
        }

        /**
         * Rebuilds everything each time the page is shown, so counts and wording follow any
         * changes made after going back.
         */
        @Override
        protected void onPageActivated()
        {
            // Clears the content first so repeated visits do not stack duplicate lines.
            clearContent();
            addTitle( TITLE );
            addVerticalGap();

            appendSummaryLines();

            addVerticalGlue();
            summaryLabel = addLabel( "" );
            updateSummaryText();
        }

        /**
         * For example, one run with launching enabled gives "To create and launch this run, click
         * Finish"; with do-not-launch selected it gives "To create these runs, click Finish" for
         * several runs.
         */
        private void updateSummaryText()
        {
            String summaryStr = "To " + describeResult( false ) +
                    " " + ( allRuns().size() == 1 ? "this run" : "these runs" ) +
                    ", click Finish";

            summaryLabel.setText( summaryStr );
        }

        private String describeResult( boolean presentTense )
        {
            return describeOutcome( presentTense, false );
        }

        /**
         * Selecting do-not-launch or generate-scripts-only reduces the wording to create or
         * created. describeResult always passes justCreated as false, so through it a launching
         * case reads "created and launched".
         */
        private String describeOutcome( boolean presentTense, boolean justCreated )
        {
            // different handling of completed task based on whether or not launching occurs
            if( launchPanel.isDoNotLaunchSelected() ||
                    launchPanel.isGenerateScriptsOnly() )
            {
                return presentTense ? "created" : "create";
            }
            else
            {
                if( presentTense )
                {
                    if( pageMode == MODE_BOTH && justCreated )
                    {
                        return "created";
                    }
                    else
                    {
                        return "created and launched";
                    }
                }
                else
                {
                    return "create and launch";
                }
            }
        }

        /**
         * Finish calls the wizard's finishAndDispose override, which validates names before
         * closing and creating runs.
         */
        @Override
        public void setupWizardButtons()
        {
            super.setupWizardButtons();

            // enable finish and update finish action
            fireButtonEvent( 3302, "NEXT" );
            fireButtonEvent( 3301, "FINISH" );

            setFinishAction( new AbstractAction( "Finish" )
            {
                @Override
                public void actionPerformed( ActionEvent event )
                {
                    finishAndDispose();
                }
            } );
        }

        /**
         * With pageMode MODE_BOTH, two synthesis entries and three implementation entries while
         * launching, it adds "2 synthesis runs will be created and launched" and "3 implementation
         * runs will be created and launched", followed by the active-run line.
         */
        private void appendSummaryLines()
        {
            // get run info
            int synthRunCount = synthRunCount();
            int implRunCount = implRunCount();
            // summary text for synth runs
            addVerticalGap();
            // Entries left in the synthesis table are not reported in implementation-only mode,
            // matching createRuns, which does not build them in that mode.
            if( synthRunCount > 0 && ( pageMode == MODE_SYNTHESIS || pageMode == MODE_BOTH ) )
            {
                String synthRunStr = synthRunCount + " synthesis " + ( synthRunCount == 1 ? "run" : "runs" ) + " will be " + describeResult( true );
                addObjectPanel( synthRunStr );
            }

            // summary text for impl runs
            if( implRunCount > 0 && ( pageMode == MODE_IMPLEMENTATION || pageMode == MODE_BOTH ) )
            {
                // The extra gap separates the two count lines only when both are shown.
                if( synthRunCount > 0 && pageMode == MODE_BOTH )
                {
                    addVerticalGap();
                }

                String implRunStr = implRunCount + " implementation " + ( implRunCount == 1 ? "run" : "runs" ) + " will be " + describeResult( true );
                addObjectPanel( implRunStr );
            }

            // The active run comes from the same table that buildSynthRuns or buildImplRuns uses
            // to call setCurrentRun, so the summary names the run that will actually be made
            // current.
            String activeRun = activeRunName();
            if( activeRun != null )
            {
                addVerticalGap();
                // Only synthesis-only mode makes a synthesis run active; both mode activates the
                // implementation selection.
                String activeRunStepType = "Implementation";
                if( pageMode == MODE_SYNTHESIS )
                {
                    activeRunStepType = "Synthesis";
                }

                String activeRunStr = activeRunStepType + " run '" + activeRun + "' will be made active";
                addObjectPanel( activeRunStr );
            }
        }
    }

    /**
     * Override close so launch options panel can be cleaned up
     */
    @Override
    protected void onWindowClosing()
    {
        // Releases the launch panel before the base class handles the closing.
        cleanup();
        super.onWindowClosing();
    }

    /**
     * launchPanel is null when the launch page's content was never built, for example when the
     * wizard is closed early.
     */
    private void cleanup()
    {
        if( launchPanel != null )
        {
            launchPanel.cleanup();
        }
    }

    /**
     * Validates with the same mode-dependent check as createRuns, so an invalid name keeps the
     * dialog open and nothing is created.
     */
    @Override
    public void finishAndDispose()
    {
        if( pageMode == MODE_BOTH ? !validateAllRunNames() : !validateRunNames() ) return;

        // close wizard
        super.finishAndDispose();

        // Cleanup happens before createRuns, which then reads the launch panel's do-not-launch
        // choice and validates the names again before building runs.
        cleanup();

        // create the configured runs
        createRuns();
    }

}

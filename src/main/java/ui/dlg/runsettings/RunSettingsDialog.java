/*
 * Puts a RunSettingsPanel inside a standard dialog and, when the report flow feature flag is on,
 * adds a report strategy chooser above it. The chooser's callback keeps strategyChanged true
 * whenever its selection differs from the experiment's report spec. On submit, the dialog calls
 * checkStrategy only when the report controls are shown and the strategy changed. That check
 * applies the new strategy either directly or through a reset dialog. If the check passes, a dirty
 * panel must save successfully before the base submit runs.
 */
package ui.dlg.runsettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.bdcmd.ExpRunCommands;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ExperimentConfig;
import ui.data.experiment.ReportSpecStore;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.report2.RunDeleteDialog;
import ui.dlg.strategy.StrategyTreeChooser;
import ui.frmwork.Task;
import ui.resources.PAResource3;
import ui.utils.hints.property.ExperimentItem;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.views.designs.MainViewManager;

/**
 * Dialog for changing run settings such as strategy, description and various options.
 */
public class RunSettingsDialog extends StandardDialog2
{
    private final static String TITLE = "Design Run Settings";
    private RunSettingsPanel settingsPanel;
    private StrategyTreeChooser strategyCombo;
    private RecordableLabel strategyLabel;
    private MainViewManager owner;
    /**
     * showReportControls is set only by the four-argument constructor. strategyChanged is written
     * by the chooser callback and read by submit.
     */
    private boolean showReportControls = false, strategyChanged = false;

    public RunSettingsDialog(MainViewManager mainManager, Experiment experiment, boolean dirty)
    {
        super(mainManager.getWindow(), TITLE);
        this.owner = mainManager;
        this.settingsPanel = new RunSettingsPanel(mainManager, experiment, false, true, true);
        // The caller's dirty flag decides later, in submit, whether trySave must succeed.
        settingsPanel.setDirty(dirty);
        init();
        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(540, 450));
    }

    public RunSettingsDialog(MainViewManager mainManager, Experiment experiment, ExpStrategy config, boolean dirty)
    {
        super(mainManager.getWindow(), TITLE);
        this.owner = mainManager;
        // Same panel setup as the other constructors, except that the given config is the strategy
        // the panel shows.
        this.settingsPanel = new RunSettingsPanel(mainManager, experiment, config, false, true, true, true);
        settingsPanel.setDirty(dirty);
        init();
        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(540, 450));
    }

    /**
     * Only constructor that can show the report strategy controls; with the others,
     * showReportControls stays false and createBodyComponent hides them.
     */
    public RunSettingsDialog(MainViewManager mainManager, Experiment experiment, boolean dirty, boolean showReportFields)
    {
        super(mainManager.getWindow(), TITLE);
        this.owner = mainManager;
        this.settingsPanel = new RunSettingsPanel(mainManager, experiment, false, true, true);
        settingsPanel.setDirty(dirty);
        this.showReportControls = showReportFields;
        init();
        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(540, 450));
    }

    @Override
    public String getDialogTitle()
    {
        String title = TITLE;
        // settingsPanel is null until the constructor gets past super(...), so any call before
        // then falls back to the plain title.
        if (settingsPanel != null)
        {
            title = settingsPanel.getExperiment().isSynthesis() ? ("synthesis " + title) : "implementation " + title;
        }
        return title;
    }

    @Override
    protected String getTitleText()
    {
        return "Change run settings including strategy, description and various options.";
    }

    private JPanel createStrategyPanel()
    {
        Experiment exp = settingsPanel.getExperiment();
        int strategyId = ExperimentConfig.defaultStrategyId;
        // With no experiment, the chooser starts from ExperimentConfig.defaultStrategyId.
        if (exp != null) strategyId = exp.getConfig().getDefaultStrategyId();

        strategyCombo = new StrategyTreeChooser(strategyId, PAResource3.ProgramOptionsDialog_REPORT_STRATEGY)
        {
            @Override
            public void onStrategyApplied(boolean applied)
            {
                if (FeatureFlags.isReportFlowEnabled())
                {
                    Experiment exp = settingsPanel.getExperiment();
                    ReportSpecStore strategy = strategyCombo.getSelectedStrategy();
                    // Recomputed on each apply, so picking a strategy and then going back to the
                    // experiment's current one clears the flag again.
                    strategyChanged = !strategy.matches(exp.getReportSpec());
                }
            }
        };
        // Starts the chooser on the experiment's current report spec, the baseline that
        // strategyChanged is measured against.
        if (exp != null) strategyCombo.chooseStrategy(exp.getReportSpec());

        // Panel to hold the combo at a fixed row height
        JPanel comboPanel = new JPanel(new BorderLayout())
        {
            @Override
            public Dimension getPreferredSize()
            {
                Dimension dim = super.getPreferredSize();
                // Keeps the layout's width but pins the row to 27 scaled units of height.
                dim.height = ComponentUtils.scaleFloat(27f);
                return dim;
            }
        };
        comboPanel.add(strategyCombo);

        FormPanel panel = new FormPanel(false, new Insets(7, 3, 7, 0));
        int yIndex = 0;
        // Label goes in column 0 and the combo in column 1, on the same row 0.
        strategyLabel = panel.addLabel(0, yIndex, "Report Strategy: ", false);
        panel.addComponentRow(1, yIndex, comboPanel, true);

        return panel;
    }

    @Override
    protected Component createBodyComponent()
    {
        JPanel content = new JPanel(new BorderLayout());
        // The strategy panel is only built when the flag is on; otherwise strategyCombo and
        // strategyLabel stay null, which is why they are checked for null below.
        if (FeatureFlags.isReportFlowEnabled()) content.add(createStrategyPanel(), BorderLayout.NORTH);
        content.add(settingsPanel, BorderLayout.CENTER);

        if (strategyCombo != null)
        {
            // Even when built, the chooser and its label show only if report controls were
            // requested.
            strategyCombo.setVisible(FeatureFlags.isReportFlowEnabled() && showReportControls);
        }
        if (strategyLabel != null)
        {
            strategyLabel.setVisible(FeatureFlags.isReportFlowEnabled() && showReportControls);
        }

        return content;
    }

    public ExpStrategy getRunOptions()
    {
        return settingsPanel.getRunOptions();
    }

    public ArrayList<ExperimentItem> getItems()
    {
        return settingsPanel.getItems();
    }

    public RunSettingsPanel getSettingsPanel()
    {
        return settingsPanel;
    }

    @Override
    public void setFocusComponent(Component focus)
    {
        super.setFocusComponent(focus);
    }

    public void setEditable(boolean editable)
    {
        settingsPanel.setEditable(editable);
        // Editability also drives whether the content panel's path fields are visible.
        settingsPanel.setStrategyVisible(editable);
    }

    @Override
    public void submit()
    {
        settingsPanel.getFooter().stopCellEditing3();

        // Any one of flag off, controls hidden or strategy unchanged skips the check. When
        // checkStrategy returns false, nothing is saved and super.submit() is not called.
        if (!FeatureFlags.isReportFlowEnabled() || !showReportControls || !strategyChanged ||
                checkStrategy())
        {
            // A failed save returns before super.submit().
            if (settingsPanel.isDirty() && !settingsPanel.trySave()) return;
            super.submit();
        }
    }

    /**
     * Applies the chosen report strategy to the experiment and returns whether submit may go on.
     */
    private boolean checkStrategy()
    {
        // submit reaches this method only with the flag on, so this return is not taken from
        // there.
        if (!FeatureFlags.isReportFlowEnabled()) return false;

        final Experiment experiment = settingsPanel.getExperiment();
        final ReportSpecStore strategy = strategyCombo.getSelectedStrategy();

        // A runnable run that is not out of date takes the strategy at once. Every other argument
        // to applyRunProperties is null or false.
        if (experiment.isRunnable() && !experiment.isOutOfDate())
        {
            ExpRunCommands.applyRunProperties(owner.getProject(), experiment, null, null, null, strategy, null, null, null, null, false, false);
        }
        else
        {
            ArrayList<Experiment> invalidExperiments = new ArrayList<Experiment>();

            invalidExperiments.add(experiment);

            // The listener applies the strategy whenever the reset dialog finishes, whatever
            // dialogResult it reports.
            Task.DialogListener listener = new Task.DialogListener()
            {
                @Override
                public void onFinished(int dialogResult)
                {
                    ExpRunCommands.applyRunProperties(owner.getProject(), experiment, null, null, null, strategy, null, null, null, null, false, false);
                }
            };

            // Other runs go through a RunDeleteDialog in RESET mode, with the single experiment as
            // the list.
            RunDeleteDialog deleteDialog = new RunDeleteDialog(owner.getDesignWindow(), RunDeleteDialog.RunAction.RESET,
                    invalidExperiments, listener, "Set selected strategy");

            deleteDialog.showCentered();

            // An idle dialog after showCentered counts as not going ahead, so the chooser returns
            // to the experiment's current spec and submit stops.
            if (deleteDialog.isIdle())
            {
                // Reset selection to old strategy
                if (FeatureFlags.isReportFlowEnabled())
                {
                    strategyCombo.selectStrategy(experiment.getReportSpec(), true);
                }
                return false;
            }
            // If the run's spec still differs from the chosen one afterwards, the chooser is set
            // back to the chosen strategy.
            if (experiment != null && !experiment.getReportSpec().matches(strategy))
            {
                strategyCombo.selectStrategy(strategy, true);
            }
        }
        return true;
    }
}

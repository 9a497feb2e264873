/*
 * Offers four mutually exclusive choices, 50, 100, 500 or 1000, for how many samples the plots
 * display, each tied to a command fetched from the window. A click first checks whether a task or
 * a running monitor forbids the change, and may ask the user. The device and settings are then
 * handed to SetHbmSampleCountAction through its static fields and the matching command runs. As a
 * SampleCountObserver, the panel re-syncs the buttons from the settings when the count changes and
 * clears that handoff.
 */
package ui.views.hbm;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.swingx.VerticalLayout;

import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.MonitorSettings;
import ui.data.labtools.hbm.SampleCountObserver;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.actions.hbm.SetHbmSampleCountAction;

public class PlotSettingsPanel extends OptionsPanel implements SampleCountObserver {

    public PlotSettingsPanel(OptionsSplitPane optionsSplitPane, ProjectDesignWindow view,
            final HbmDevice monitor, final MonitorSettings settings) {

        super(optionsSplitPane, view, PLOT_SETTINGS_TITLE);
        this.monitor = monitor;
        this.settings = settings;
        
        buildUi();
        setPreferredSize(ComponentUtils.scaledDimension(200, 150));
    }
    
    /**
     * Order matters: createOptions must create the buttons before buildSamplesPanel places them,
     * and the listener is attached only after selectCurrentOption has set the initial selection.
     */
    private void buildUi() {
        createOptions();
        ScrollPane content;
        content = new ScrollPane(buildSamplesPanel());
        content.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
        setContent(content);
        final JPanel panel = createToolBar(false);
        final SectionHeaderPanel header = new SectionHeaderPanel(PLOT_SETTINGS_TITLE);
        header.addRightComponent(panel);
        add(header, BorderLayout.NORTH);
        selectCurrentOption();
        sampleListener = new SampleCountListener();
        addOptionListeners();
    }

    private void selectCurrentOption() {
        // Values other than 50, 100, 500 and 1000 leave the selection as it is; for example, a
        // setting of 250 keeps whichever button was selected before.
        switch(settings.getSamplesToDisplay()) {
            case 50: option50.setSelected(true); break;
            case 100: option100.setSelected(true); break;
            case 500: option500.setSelected(true); break;
            case 1000: option1000.setSelected(true); break;
        }
    }

    /**
     * Pairs with removeOptionListeners; both use the single sampleListener instance.
     */
    private void addOptionListeners() {
        option50.addActionListener(sampleListener);
        option100.addActionListener(sampleListener);
        option500.addActionListener(sampleListener);
        option1000.addActionListener(sampleListener);
    }

    private void removeOptionListeners() {
        option50.removeActionListener(sampleListener);
        option100.removeActionListener(sampleListener);
        option500.removeActionListener(sampleListener);
        option1000.removeActionListener(sampleListener);
    }

    private void createOptions() {
        // Commands are looked up from the window first. The 1000 button starts selected until
        // selectCurrentOption applies the stored setting.
        set50Command = view.getCommand(CommandId.SET_HBM_MAX_COUNT_50);
        set100Command = view.getCommand(CommandId.SET_HBM_MAX_COUNT_100);
        set500Command = view.getCommand(CommandId.SET_HBM_MAX_COUNT_500);
        set1000Command = view.getCommand(CommandId.SET_HBM_MAX_COUNT_1000);
        optionGroup = new ButtonGroup();
        String tag = "50 samples maximum";
        option50 = createOption("50", optionGroup, false, 
        	((
        		PAResource)null
        	).HbmOptionsPane_50_SAMPLES_MAXIMUM,
                set50Command);
        tag = "100 samples maximum";
        option100 = createOption("100", optionGroup, false, 
        	((
        		PAResource)null
        	).HbmOptionsPane_100_SAMPLES_MAXIMUM,
                set100Command);
        tag = "500 samples maximum";
        option500 = createOption("500", optionGroup, false, 
        	((
        		PAResource)null
        	).HbmOptionsPane_500_SAMPLES_MAXIMUM,
                set500Command);
        tag = "1000 samples maximum";
        option1000 = createOption("1000", optionGroup, true, 
        	((
        		PAResource)null
        	).HbmOptionsPane_1000_SAMPLES_MAXIMUM,
                set1000Command);
    }

    private ResourceRadioButton createOption(String text, ButtonGroup group, boolean selected,
            Resource2 hint, CommandHandler cmd) {

        final ResourceRadioButton button = new ResourceRadioButton(text, group, selected, hint);
        button.setEnabled(true);
        return button;
    }

    /**
     * Builds a one-row form with the four buttons stacked vertically under a "Samples to Display"
     * title.
     */
    private FormPanel buildSamplesPanel() {
        final FormPanel form = new FormPanel();
        int row = 0;
        final JPanel topRow = new TextPanel(new VerticalLayout());
        JPanel buttonsPanel = new TextPanel(new VerticalLayout());
        buttonsPanel.add(option50);
        buttonsPanel.add(option100);
        buttonsPanel.add(option500);
        buttonsPanel.add(option1000);
        buttonsPanel.setPreferredSize(ComponentUtils.scaledDimension(125, 120));

        form.addComponentRow(0, row++, new TitledPanel2("Samples to Display", buttonsPanel), true);

        return form;
    }

    /**
     * After this, isChangeBlocked never blocks, since it needs both a monitor and settings.
     */
    public void cleanup() {
        monitor = null;
        settings = null;
    }

    /**
     * Returns true if the change request is blocked.
     */
    private boolean isChangeBlocked(final int newValue) {
        if(monitor != null && settings != null && monitor.isMonitorRunning()) {
            // A prompt appears only while the monitor runs and the collected sample count has
            // reached the current display limit or the requested one. Example: with 300 samples
            // and a limit of 1000, choosing 500 passes without asking, while choosing 100 asks
            // because 300 >= 100.
            if(settings.getSampleCount() >= settings.getSamplesToDisplay() || settings.getSampleCount() >= newValue) {
                final String messageTitle = "Activity Monitor Running";
                final String message = "Activity Monitor is running. It must be stopped before changing settings.";
                final String[] options = new String[] { "Stop Monitor", "Cancel" };
                    int answer = HOptionPane.showChoice(this, message,
                            messageTitle, JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
                // Any answer other than YES_OPTION blocks the change. This method only decides; it
                // does not stop the monitor itself.
                if(answer != JOptionPane.YES_OPTION) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Re-syncs the buttons to the stored setting with the listener detached, then clears the
     * static handoff fields that the listener set before running a command.
     */
    @Override
    public void onSampleCountChanged(int newCount) {
        removeOptionListeners();
        selectCurrentOption();
        addOptionListeners();
        SetHbmSampleCountAction.pendingSample = null;
        SetHbmSampleCountAction.activeSampler = null;
    }

    // PRIVATE FIELDS AND CLASSES ----------------------------------------------

    private class SampleCountListener implements ActionListener {
        
        /**
         * Puts the buttons back to the stored setting and clears the handoff; used whenever a
         * click must not take effect.
         */
        private void resetOptions() {
            removeOptionListeners();
            selectCurrentOption();
            addOptionListeners();
            SetHbmSampleCountAction.pendingSample = null;
            SetHbmSampleCountAction.activeSampler = null;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // No change is allowed while an application task runs, so the click is undone.
            if(AppEnvironment.isTaskRunning()) {
                resetOptions();
                return;
            }
            // The handoff is set before the command runs and stays set until onSampleCountChanged
            // or a reset clears it.
            SetHbmSampleCountAction.pendingSample = monitor;
            SetHbmSampleCountAction.activeSampler = settings;

            final Object source = e.getSource();

            // Each button checks its own value: a blocked request reverts the selection, otherwise
            // the matching command runs.
            if(source.equals(option50)) {
                if(isChangeBlocked(50))
                    resetOptions();
                else
                    set50Command.execute();
            }
            else if(source.equals(option100)) {
                if(isChangeBlocked(100))
                    resetOptions();
                else
                    set100Command.execute();
            }
            else if(source.equals(option500)) {
                if(isChangeBlocked(500))
                    resetOptions();
                else
                    set500Command.execute();
            }
            else if(source.equals(option1000)) {
                if(isChangeBlocked(1000))
                    resetOptions();
                else
                    set1000Command.execute();
            }
            else {
                // A click from any other source drops the handoff without running a command.
                SetHbmSampleCountAction.pendingSample = null;
                SetHbmSampleCountAction.activeSampler = null;
            }
        }
    }

    // GUI OBJECTS
    private ResourceRadioButton option50, option100, option500, option1000;
    /**
     * Makes the four buttons mutually exclusive.
     */
    private ButtonGroup optionGroup;
    
    // SAMPLE COUNT COMMANDS
    private CommandHandler set50Command, set100Command,
            set500Command, set1000Command;
    /**
     * One shared instance, so the same listener can be removed and re-added.
     */
    private SampleCountListener sampleListener;
    private HbmDevice monitor;
    private MonitorSettings settings;
    
    private static final String PLOT_SETTINGS_TITLE = "Plot Settings";
}

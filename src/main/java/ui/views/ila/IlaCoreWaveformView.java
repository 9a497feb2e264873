/*
 * Shows the waveform of one ILA core inside a ProjectDesignWindow and adds auto re-trigger, run,
 * run immediate, stop and export buttons to the inherited toolbar. The core is looked up again on
 * each use from the view title, through DeviceUtils.getCoreName and findIlaCore, so button
 * visibility, the export entry and the selected core all follow that lookup. The buttons are
 * created in onCreateToolbarExtras, and updateToolbarState and refreshHelper dereference them, so
 * both need that method to have run first. Each button click selects the core, runs the matching
 * command found on the host window and then hands the event to the superclass.
 */
package ui.views.ila;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;

import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.frmwork.CommandId;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.views.ProjectDesignWindow;
import ui.views.UnconnectedHardwareView;
import ui.views.actions.ExportIlaDataCmd;
import ui.views.hardware.HardwareView;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;
import ui.e.icon.Icons;

public class IlaCoreWaveformView extends WaveformView {
    /**
     * Host window, used to find commands, to reach the project selection and to reach the hardware
     * view that stores the auto re-trigger flags.
     */
    private ProjectDesignWindow view;
    private JideButton runTriggerButton;
    private JideButton runTriggerImmediateButton;
    private JideButton autoRetriggerButton;
    private ResourceJideButton stopTriggerButton;
    private ResourceJideButton exportDataButton;
    /**
     * When set through setDockableFrame2, this frame is returned by getDockableFrame in place of
     * the superclass frame; it stays null until then.
     */
    protected DockableFrame dockableFrame = null;
    private IlaStatusPanel statusPanel;

    public IlaCoreWaveformView(ProjectDesignWindow view, long minimumWindowSize, long maximumWindowSize) {
        // The minimum and maximum window sizes are passed through unchanged.
        super(view, minimumWindowSize, maximumWindowSize, true);
        this.view = view;
    }

    @Override
    public boolean updateToolbarState() {
        // The superclass runs first, so the visibility set below is the last one applied to these
        // buttons.
        super.updateToolbarState();

        // The core is resolved from the title on every call, with no caching, so a core that
        // appears or disappears is reflected on the next update.
        boolean coreFound = hasIlaData();

        addButton.setVisible(coreFound);
        removeButton.setVisible(coreFound);
        // The save config button is hidden whether or not a core is found; saving happens through
        // confirmClose instead.
        saveConfigButton.setVisible(false);

        runTriggerButton.setVisible(coreFound);
        runTriggerImmediateButton.setVisible(coreFound);
        autoRetriggerButton.setVisible(coreFound);
        stopTriggerButton.setVisible(coreFound);
        // Returns true in every case, whatever the superclass returned; the export button's
        // visibility is not changed here.
        return true;
    }

    /**
     * Shows the status panel of the core below the waveform, in place of an earlier one.
     */
    public void setStatusPanel(IlaStatusPanel panel) {
        // The previous panel is removed first so only one panel sits in the SOUTH region; passing
        // null just clears it.
        if (statusPanel != null) {
            remove(statusPanel);
        }
        statusPanel = panel;
        if (panel != null) {
            add(panel, java.awt.BorderLayout.SOUTH);
        }
        // Revalidates so the layout is recomputed after the panel is swapped.
        revalidate();
    }

    public void setDockableFrame2(DockableFrame dockableFrame) {
        this.dockableFrame = dockableFrame;
    }

    @Override
    public DockableFrame getDockableFrame() {
        // Falls back to the superclass frame when none was set here.
        if (dockableFrame != null) {
            return dockableFrame;
        }
        return super.getDockableFrame();
    }
    
    @Override
    public boolean isAutoCloseable() {
        // This view is never closed automatically.
        return false;
    }

    /**
     * Returns true to let the view close and false to keep it open. A running task or busy GUI
     * allows the close with no prompt, and so does a file name that StringUtils2 rejects;
     * otherwise the config is saved and the save result decides.
     */
    public boolean confirmClose() {
        if (AppEnvironment.isTaskRunning() || AppEnvironment.isGuiBusy()) {
            return true; // Nothing to prompt, simply exit
        }

        if (!StringUtils2.isValidFileName(executive.getFileName())) {
            return true; // User has not defined a config file name yet, prompt to save is not necessary
        }

        // When warnIfBusy reports busy, the close is refused.
        if (AppEnvironment.warnIfBusy(getTopLevelAncestor())) {
            return false;
        }

        // The executive is prepared before saveConfig writes to its file name; the final argument
        // true is passed as it stands.
        executive.prepareSave();
        return WaveformUtils.saveConfig(this, executive.getFileName(), true);
    }

    @Override
    public ResourcePopupMenu buildPopupMenu(ResourcePopupMenu popupMenu, String listName) {
        //
        // "Show as Enumeration" and "New Virtual Bus" are inserted at this tab level:
        //
        int index = ComponentUtils.indexOfMenuItem(popupMenu, "Show as Enumeration");
        ResourceMenuItem menuItem = HighlightMenuBuilder.createMenuItem(view, CommandId.EDIT_PROBE_ENUMERATION);
        // A null or disabled item is left out of the menu completely.
        if (menuItem != null && menuItem.isEnabled()) {
            // An index of 0 is treated like a missing entry and the item is appended. A positive
            // index inserts the item at that position, placing it just before "Show as
            // Enumeration".
            if (index > 0) {
                popupMenu.insert(menuItem, index);
            }
            else {
                popupMenu.add(menuItem);
            }
        }
        index = ComponentUtils.indexOfMenuItem(popupMenu, "New Virtual Bus");
        menuItem = HighlightMenuBuilder.createMenuItem(view, CommandId.CREATE_USER_DEFINED_DEBUG_PROBE);
        if (menuItem != null && menuItem.isEnabled()) {
            if (index > 0) {
                // Here the item goes one position past the match, so it lands just below "New
                // Virtual Bus"; for example a match at 4 puts the new item at 5.
                popupMenu.insert(menuItem, index+1);
            }
            else {
                popupMenu.add(menuItem);
            }
        }

        //
        // Export entry is only offered when the ILA core is known
        //
        if (hasIlaData()) {
            // The export path is set on the shared command before the menu item is built, the same
            // way the export button does it in actionPerformed.
            String exportPath = DeviceUtils.getExportPathFor(getTitle());
            // The cast requires the command registered under EXPORT_ILA_DATA to be an
            // ExportIlaDataCmd.
            ExportIlaDataCmd exportCmd = (ExportIlaDataCmd) view.findCommand(CommandId.EXPORT_ILA_DATA);
            exportCmd.setExportPath(exportPath);
              
            menuItem = HighlightMenuBuilder.createMenuItem(view, CommandId.EXPORT_ILA_DATA);

            // The separator is added whenever a core is found, even when the export item ends up
            // missing or disabled.
            popupMenu.addSeparator();
            if (menuItem != null && menuItem.isEnabled()) {
                popupMenu.add(menuItem);
            }
        }
        
        return popupMenu;
    }

    /**
     * True only when the title maps to a core that DeviceUtils can find.
     */
    private boolean hasIlaData() {
        String coreName = DeviceUtils.getCoreName(getTitle());
        return DeviceUtils.findIlaCore(coreName) != null;
    }

    @Override
    public void refreshHelper() {
        super.refreshHelper();
        
        // Both run buttons are disabled while a task runs or the GUI is busy, but the stop button
        // is enabled in every state. Export is enabled only while the core can be found.
        boolean runProgress = (AppEnvironment.isTaskRunning() || AppEnvironment.isGuiBusy());
        runTriggerButton.setEnabled(!runProgress);
        runTriggerImmediateButton.setEnabled(!runProgress);
        stopTriggerButton.setEnabled(true);
        exportDataButton.setEnabled(hasIlaData());
        
        // Reflect the auto re-trigger flag of this core when 'view' is an UnconnectedHardwareView
        if (view != null && (view instanceof UnconnectedHardwareView)) {
            String coreName = DeviceUtils.getCoreName(getTitle());
            autoRetriggerButton.setSelected(view.getHardwareView().isEnabledFlag(coreName));
        }
    }

    @Override
    public void onCreateToolbarExtras() {
        // Separators before and after keep this group of buttons apart from the inherited ones.
        viewHelper.addSeparator();

        //
        // Auto re-trigger mode
        //
        String autoRetriggerDesc = "Toggle auto re-trigger mode for this ILA core";
        // The action command "auto_retrigger" must match the literal tested in actionPerformed.
        autoRetriggerButton = viewHelper.addLargeButton("auto_retrigger", autoRetriggerDesc, PAResource.HardwareIlaWaveformView_TOGGLE_AUTO_RE_TRIGGER_MODE);
        
        //
        // Run trigger
        //
        String runTriggerDesc = "Run trigger for this ILA core";
        // Each of these buttons uses its CommandId key as the action command, which is the string
        // actionPerformed compares against.
        runTriggerButton = viewHelper.addNamedIconButton(CommandId.RUN_TRIGGER.getKey(), Icons.RUN_TRIGGER, runTriggerDesc, PAResource.HardwareIlaWaveformView_RUN_TRIGGER_FOR_THIS_ILA_CORE);

        //
        // Run trigger immediate
        //
        String runTriggerImmediateDesc = "Run trigger immediate for this ILA core";
        runTriggerImmediateButton = viewHelper.addNamedIconButton(CommandId.TRIGGER_IMMEDIATE.getKey(), Icons.RUN_TRIGGER_IMMEDIATE, runTriggerImmediateDesc, PAResource.HardwareIlaWaveformView_RUN_TRIGGER_IMMEDIATE_FOR_THIS_ILA_CORE);

        //
        // Stop trigger
        //
        String stopTriggerDesc = "Stop trigger for this ILA core";
        stopTriggerButton = viewHelper.addNamedIconButton(CommandId.STOP_TRIGGER.getKey(), Icons.STOP, stopTriggerDesc, PAResource.HardwareIlaWaveformView_STOP_TRIGGER_FOR_THIS_ILA_CORE);
        // The stop button starts in the untoggled state.
        stopTriggerButton.setToggled(false);
        
        //
        // Export data
        //
        String exportDataDesc = "Export ILA waveform data";
        exportDataButton = viewHelper.addNamedIconButton(CommandId.EXPORT_ILA_DATA.getKey(), Icons.SAVE_STATS, exportDataDesc, PAResource.HardwareIlaWaveformView_EXPORT_ILA_WAVEFORM_DATA);
        
        viewHelper.addSeparator();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String actionCommand = evt.getActionCommand();
        String coreName = DeviceUtils.getCoreName(getTitle());
        IlaCore core = DeviceUtils.findIlaCore(coreName);
        // The core is selected before any command runs, so the commands act on this core; when the
        // lookup fails, the selection is left as it was.
        if (core != null) {
            view.getProjectData().getSelection().setSelection(core, this);
        }

        if (actionCommand.equals(CommandId.RUN_TRIGGER.getKey())) {
            view.findCommand(CommandId.RUN_TRIGGER).execute();
        }
        else if(actionCommand.equals(CommandId.TRIGGER_IMMEDIATE.getKey())) {
            view.findCommand(CommandId.TRIGGER_IMMEDIATE).execute();
        }
        else if (actionCommand.equals(CommandId.STOP_TRIGGER.getKey())) {
            view.findCommand(CommandId.STOP_TRIGGER).execute();
        }
        else if(actionCommand.equals("auto_retrigger")) {
            HardwareView hardwareView = view.getHardwareView();
            // Flips the stored flag for this core; refreshHelper reads it back to set the toggle.
            hardwareView.putEnabledFlag(coreName, !hardwareView.isEnabledFlag(coreName));
        }
        else if(actionCommand.equals(CommandId.EXPORT_ILA_DATA.getKey())) {
            // The export path is derived from the current title on each click, then stored on the
            // command before it runs.
            String exportPath = DeviceUtils.getExportPathFor(getTitle());
            ExportIlaDataCmd exportCmd = (ExportIlaDataCmd) view.findCommand(CommandId.EXPORT_ILA_DATA);
            exportCmd.setExportPath(exportPath);
            exportCmd.execute();
        }

        // The superclass receives every action, including the ones handled above.
        super.actionPerformed(evt);
    }
}

/*
 * Fills the main command bar with buttons for new, open and save project, full calculation and
 * clearing highlights, registering each button against its command. updateButtonsEnabled disables
 * these buttons while a task runs and hides them when the active view is read-only. The active
 * view is found through the host window. The toolbar has no layout combo, and it keeps a single
 * command bar.
 */
package ui.pdm.toolbar;

import com.jidesoft.action.CommandBar;

import java.util.ArrayList;

import javax.swing.JPopupMenu;

import ui.AppWindow;
import ui.LayoutHolderPanel;
import ui.PlanAheadTab;
import ui.ToolbarManager;
import ui.menu.ResourcePopupMenu;
import ui.pdm.command.PdmCommand;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.PlanaheadTab;

public class ProjectToolBar extends ToolbarManager {
    private AppWindow host;

    public ProjectToolBar(AppWindow host) {
        this.host = host;
        // createContent is overridable and runs from the constructor, so a subclass override runs
        // before the subclass's own fields are initialised.
        createContent();
    }

    @Override
    protected void createContent() {
        // The call order sets the button order on the toolbar: project actions, then calculation,
        // then highlights.
        addProjectActions();
        addCalcActions();

        addHighlightActions();

        if (AppEnvironment.isDevelopmentMode()) {
            addOptionalActions();
        }
    }

    /**
     * The right-click menu offers only the customize entry.
     */
    protected JPopupMenu getComponentPopupMenu() {
        ResourcePopupMenu commandBarMenu = new ResourcePopupMenu();
        addCustomizeMenuItem(commandBarMenu);
        return commandBarMenu;
    }

    @Override
    public void update() {
        // updateSeparators takes a list of bars, so the single toolbar is wrapped in a one-element
        // list.
        ArrayList<ui.utils.CommandToolBar> commandBars = new ArrayList<ui.utils.CommandToolBar>();

        commandBars.add(toolBar);

        ToolBarPanel.updateSeparators(commandBars);
    }

    @Override
    public void refreshLayouts() {
        // do nothing
    }

    @Override
    public void updateButtonsEnabled() {
        // Example: while a task runs, every registered button is disabled. When isReadOnly is
        // true, for instance because the active project is locked, every button is hidden as well.
        boolean taskRunning = AppEnvironment.isTaskRunning();
        boolean editMode = isReadOnly();

        if (commandButtons != null && commandButtons.length > 0) {
            for (ResourceJideButton b : commandButtons) {
                if (b != null) {
                    b.setEnabled(!taskRunning);
                    b.setVisible(!editMode);
                }
            }
        }
    }

    @Override
    protected ResourceComboBox createLayoutCombo(LayoutHolderPanel layout) {
        return null;
    }

    private boolean isReadOnly() {
        // && binds tighter than ||, so this is read-only when there is no view at all, or when the
        // view is a PlanAheadTab whose project exists and is locked.
        return getActiveView() == null // no active view at all
                || getActiveView() instanceof PlanAheadTab
                && ((PlanAheadTab) getActiveView()).getProject() != null
                && ((PlanAheadTab) getActiveView()).getProject().isLocked();
    }

    private void addProjectActions() {
        PdmCommand cmd = PdmCommand.NEW_PROJECT;
        registerButton(cmd,
                addOptionButton(cmd, false, false, toolBar));

        cmd = PdmCommand.OPEN_PROJECT;
        registerButton(cmd,
                addOptionButton(cmd, false, false, toolBar));

        cmd = PdmCommand.SAVE_PROJECT;
        registerButton(cmd,
                addOptionButton(cmd, false, false, toolBar));
    }

    private void addCalcActions() {
        PdmCommand cmd = PdmCommand.FULL_CALCULATE;
        registerButton(cmd,
                addOptionButton(cmd, false, false, toolBar));
    }

    private void addHighlightActions() {

        PdmCommand cmd = PdmCommand.CLEAR_HIGHLIGHTS;
        registerButton(cmd,
                addOptionButton(cmd, false, false, toolBar));
    }

    private void addOptionalActions() {}

    @Override
    public CommandBar getToolBar() {
        return toolBar;
    }

    @Override
    public PlanaheadTab getActiveView() {
        // Prefers the host's design view and falls back to its split view when there is none.
        PlanAheadTab ret = host.getDesignView();
        if (ret == null) {
            ret = host.getSplitView();
        }
        return ret;
    }

    @Override
    public void cleanup() {
        // Clears the host first, so getActiveView, and with it updateButtonsEnabled, must not be
        // called after cleanup.
        host = null;
        super.cleanup();
    }
}

package ui.workspace;

import com.jidesoft.action.CommandBar;

import java.util.ArrayList;

import javax.swing.JPopupMenu;

import ui.AppWindow;
import ui.LayoutHolderPanel;
import ui.PlanAheadTab;
import ui.ToolbarManager;
import ui.mainmenu.MainMenuBar;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.PlanaheadTab;

/** Command panel for the toolbar of an application window
 *
 */
public class ViewCommandPanel extends ToolbarManager {

  /** Create a command panel for the specified window */
  public ViewCommandPanel(AppWindow owner) {
    // The owner is set before createContent, because createContent is called from this constructor.
    this.owner = owner;
    createContent();
  }

  /***************************************************************************
   * Implementation of ToolbarManager
   **************************************************************************/

  /** No default actions are added to the panel menu */
  @Override
  protected void createContent() {
  }

  /** Get popup menu for the command panel */
  protected JPopupMenu getComponentPopupMenu() {
    ResourcePopupMenu popupMenu = new ResourcePopupMenu();
    addCustomizeMenuItem(popupMenu);
    return popupMenu;
  }

  /** Refresh the array of layout names */
  @Override
  public void refreshLayouts() {
    ((MainMenuBar) owner.getProjectModel()).refreshLayoutCombo();
  }

    /** Enable and show or hide the command buttons */
    @Override
    public void updateButtonsEnabled() {
        boolean taskRunning = AppEnvironment.isTaskRunning();
        boolean isViewUnavailable = isViewUnavailable();

        // The button array may be null or hold null entries, and both are skipped.
        if (commandButtons != null && commandButtons.length > 0) {
            for(ResourceJideButton button : commandButtons) {
                if (button != null) {
                    // Running a task only disables the buttons. The unavailable-view rule alone
                    // decides whether they are visible.
                    button.setEnabled(!taskRunning);
                    button.setVisible(!isViewUnavailable);
                }
            }
        }
    }

  /** No layout combo box is created */
  @Override
  protected ResourceComboBox createLayoutCombo(LayoutHolderPanel holder) {
    // The holder gets no layout combo, so callers must accept null.
    return null;
  }

  /** Should the command view contents be hidden */
  private boolean isViewUnavailable() {
      // There is no active view when the owner has neither a design view nor a split view.
      if (getActiveView() == null) {
          return true;
      }
      else if ((getActiveView() instanceof PlanAheadTab) && (((PlanAheadTab) getActiveView()).getProject() != null)) {
        // A project with a scratch IO planner design hides the buttons even though a view exists.
        if (((PlanAheadTab) getActiveView()).getProject().isScratchIoPlannerDesign()) {
          return true;
        }
      }

      return false;
  }

  @Override
  public void update() {
    // refreshLayouts casts the owner's project model to MainMenuBar.
    refreshLayouts();

    ArrayList<ui.utils.CommandToolBar> updateBars = new ArrayList<ui.utils.CommandToolBar>();
    updateBars.add(toolBar);
    ToolBarPanel.updateSeparators(updateBars);
  }

  @Override
  public CommandBar getToolBar() {
    return toolBar;
  }

  @Override
  public PlanaheadTab getActiveView() {
    // The design view is preferred and the split view is the fallback. Returns null when neither
    // exists.
    PlanAheadTab u = owner.getDesignView();
    if (u == null) {
      u = owner.getSplitView();
    }
    return u;
  }

  /***************************************************************************
   * Private data
   **************************************************************************/

  /* owner of the window */
  private AppWindow owner;

  @Override
  public void cleanup() {
    // After this, anything that dereferences owner, such as getActiveView or refreshLayouts, must
    // not run.
    owner = null;
    super.cleanup();
  }
}

/*
 * Wraps a ReportNavigatorTree panel in a navigator view with a toolbar, and keeps the tree in step
 * with the application by reacting to GuiEvents. createContent builds the tree panel,
 * createTitleBar adds search, expand/collapse, group-by-location, help and minimize controls, and
 * installListeners routes events to handleGuiEvent. Events either rebuild the tree and reselect an
 * object, only change the selection or highlight, or only repaint. Several delegating methods
 * tolerate a null navigator, since it exists only after createContent has run; cleanup removes the
 * listener registrations.
 */
package ui.navigator;

import com.jidesoft.swing.JideButton;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import ui.PlanAhead;
import ui.frmwork.ColorScheme;
import ui.report.actions.ReportActions;
import ui.core.actions.ids.ActionId;
import ui.outline.nodes.ReportNode;
import ui.c.l.summarymodel.SummaryNode;
import ui.waveform.report.ReportBase;
import ui.c.j.e.panel.FileItem;
import ui.c.n.report.ReportType;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.e.icon.Icons;
import ui.utils.CommandToolBar;
import ui.utils.GuiActions;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.designs.MainViewManager;
import ui.views.T.actions.FlowNavigatorBase;
import ui.core.resources.messages.Messages;

public class ReportNavigatorView extends FlowNavigatorBase implements GuiEventListener {

  /**
   * Tree panel created by createContent; null until then, which is why most delegating methods
   * check it first.
   */
  private ReportNavigatorTree navigator;
  /**
   * Check box built by initGroupAction; GroupByLocationAction reads its state and does nothing
   * while it is still null.
   */
  private CheckBox groupByLocationAction;

  public ReportNavigatorView(MainViewManager mainViewMgr) {
    super(ReportType.REPORT_NAVIGATOR, mainViewMgr);
  }

  /**
   * Registers this view with the current project, the application instance and ReportActions
   * globally, so their GuiEvents reach handleGuiEvent; cleanup undoes these registrations.
   */
  @Override
  protected void installListeners() {
    ReportActions.getCurrentProject().addListener(this);
    PlanAhead.getInstance().addListener(this);
    ReportActions.registerGlobally(this);
  }

  @Override
  protected JPanel createContent() {
    navigator = new ReportNavigatorTree(getViewManager());
    return navigator;
  }

  public void collapseAll() {
    if (navigator != null) {
      navigator.collapseAll();
    }
  }

  @Override
  protected Command getToggleCommand() {
    return ActionId.TOGGLE_NAVIGATOR_WINDOW;
  }

  /**
   * One instance serves both toolbar buttons: the event's action command picks the direction,
   * "expand_next" expanding the shallowest collapsed level and any other command collapsing the
   * deepest expanded level.
   */
  private class ExpandCollapseAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
      if ("expand_next".equals(e.getActionCommand())) {
        navigator.expandNextLevel();
      } else {
        navigator.collapseNextLevel();
      }
    }
  }

  public ReportNavigatorTree getNavigator() {
    return navigator;
  }

  /**
   * Needs createContent to have run, because getNavigator's result is used without a null check.
   */
  public NavigatorTree getTree() {
    return getNavigator().getTree();
  }

  public FileItem getSelectedReport() {
    if (navigator != null) {
      return navigator.getSelectedReport();
    }
    return null;
  }

  public ReportNode selectFirstReportNode() {
    return (navigator != null) ? navigator.selectFirstReportNode() : null;
  }

  @Override
  public void update() {
  }

  /**
   * refreshTree defers the cell-size reset, revalidate and repaint to the event thread, so sizes
   * are recomputed once the view is visible.
   */
  @Override
  public void onShown() {
    if (navigator != null) {
      navigator.refreshTree();
    }
  }

  /**
   * The tree first reloads its model and restores expansion and selection, then refreshView has
   * the active session refresh itself.
   */
  public void rebuild() {
    if (navigator != null) {
      navigator.rebuild();

      refreshView();
    }
  }

  public void applySummary(SummaryNode root) {
    if (navigator != null) {
      navigator.installKeyHandlers(root);
    }
  }

  public void repaintNavigator() {

    if (navigator != null) {
      navigator.repaint();
    }
  }

  private void selectObject(ReportBase object) {
    if (navigator != null) {
      navigator.selectObject(object);
      refreshView();
    }
  }

  private void selectReport(FileItem report) {
    if (navigator != null) {
      navigator.selectReport(report);
    }
  }

  /**
   * The active session is passed as the argument to its own refresh call.
   */
  private void refreshView() {
    ReportActions.getActiveSession().refresh(ReportActions.getActiveSession());
  }

  /**
   * Stored preference, false when unset; it seeds the initial state of both the toolbar toggle and
   * the popup check box.
   */
  private boolean isGroupByLocation() {
    return ColorScheme.getInstance().getBoolean("FRANK_NAVIGATOR_GROUP_BY_DIR_PREFERENCE", false);
  }

  /**
   * The controls are added left to right in this order: search bound to the navigator, collapse,
   * expand, group toggle, help and minimize, with separators between groups.
   */
  @Override
  protected JPanel createTitleBar() {
    viewHelper = new ToolBarPanel(ReportType.REPORT_NAVIGATOR, GuiActions.getDesignView());

    JideButton btnSearch = SearchPanel.createSearchAction(viewHelper, this, "", false);
    btnSearch.setIcon(Icons.SEARCH.getIcon());
    SearchPanel.bindSearchButton(btnSearch, navigator);

    CommandToolBar nodeToolbar = viewHelper.getLeadingBar();
    nodeToolbar.add(btnSearch);
    nodeToolbar.addExpansion();

    String collapseAction = "collapse_next";
    String expandAction = "expand_next";

    // Shared by the collapse and expand buttons, which differ only in their action command.
    ExpandCollapseAction action = new ExpandCollapseAction();

    String collapse = "Collapse Next Level";
    nodeToolbar.add(createToolButton(collapseAction, "Collapse", Icons.COLLAPSE,
        Messages.ReportNavigatorView_COLLAPSE_NEXT_LEVEL, action));

    nodeToolbar.addSeparator();

    collapse = ("Expand Next Level");
    nodeToolbar.add(createToolButton(expandAction, "Expand", Icons.EXPAND, Messages.ReportNavigatorView_EXPAND_NEXT_LEVEL,
        action));

    nodeToolbar.addSeparator();

    final String groupByLocation = "Group by Location";
    Icon refreshIcon = Icons.GROUP_BY_TYPE.getIcon();
    final boolean groupSelected = isGroupByLocation();
    final ResourceToggleButton groupByLocationToggle = new ResourceToggleButton(refreshIcon, groupByLocation, groupSelected,
        Messages.ReportNavigatorView_GROUP_BY_LOCATION);
    // Pushes the toggle's new state into the tree model, then rebuilds so the nodes are regrouped
    // and the previous expansion and selection are restored.
    groupByLocationToggle.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        navigator.setGroupByLocation(groupByLocationToggle.isSelected());
        rebuild();
      }
    });
    nodeToolbar.add(groupByLocationToggle);

    nodeToolbar.addSeparator();

    addHelpButton(nodeToolbar);
    addMinimizeButton(nodeToolbar);

    Border border = UIManager.getBorder("HNavigator.title.border");
    viewHelper.setBorder(border);
    return viewHelper;
  }

  /**
   * The button looks up the handler registered for the view's toggle command at click time and
   * runs it only when a handler exists and reports itself executable.
   */
  private void addMinimizeButton(final CommandToolBar tool) {
    final Command minimize = getToggleCommand();
    AbstractAction action = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        CommandHandler cmd = getViewManager().getCommandHandler(minimize);
        if (cmd != null) {
          if (cmd.isExecutable()) {
            cmd.execute();
          }
        }
      }
    };

    ResourceJideButton close = new ResourceJideButton(action, Messages.ReportNavigatorView_MINIMIZE);
    ToolTipUtils.setTipWithKey(close, "Minimize", Messages.ReportNavigatorView_MINIMIZE.getDescription());
    close.setToggled(false);
    close.setIcon(Icons.FRANK_MINIMIZE_WINDOW_BLUE.getIcon());

    tool.add(close);
  }

  /**
   * Puts the group-by-location check box into the toolbar's popup button, preselected from the
   * stored preference.
   */
  private void initGroupAction() {
    List<CheckBox> items = new ArrayList<CheckBox>();
    String name = "Group by Location";

    groupByLocationAction = new CheckBox(new GroupByLocationAction(), Messages.ReportNavigatorView_GROUP_BY_LOCATION);

    boolean value = isGroupByLocation();
    groupByLocationAction.setSelected(value);
    items.add(groupByLocationAction);

    viewHelper.addPopupButton(items);
  }

  @Override
  public void handleGuiEvent(GuiEvent e) {
    switch (e.getType()) {
      // These types rebuild first and select afterwards, so the selection lands on nodes of the
      // fresh model: a FileItem selects its report node and a ReportBase selects the file node
      // holding it.
      case 500:
      case 511:
      case 517: {
        rebuild();
        Object object = e.getObject();
        if (object instanceof FileItem) {
          selectReport((FileItem) object);
        } else if (object instanceof ReportBase) {
          selectObject((ReportBase) object);
        }
        break;
      }
      case 502:
      case 528:
        rebuild();
        break;

      // These types rebuild only when the event reports itself valid.
      case 503:
      case 514:
      case 518:
        if (e.isValid()) {
          rebuild();
        }
        break;

      // Selects without rebuilding; objects other than ReportBase are ignored.
      case 507: {
        Object object = e.getObject();
        if (object instanceof ReportBase) {
          selectObject((ReportBase) object);
        }
        break;
      }

      // Highlights the node for the object, or clears the highlight with null for any other
      // object; setSelectedObject refreshes a found node only if its path is not already selected.
      case 508: {
        Object object = e.getObject();
        if (object instanceof ReportBase) {
          ReportBase fileObj = (ReportBase) object;
          navigator.setSelectedObject(fileObj);

        } else if (object instanceof FileItem) {
          FileItem report = (FileItem) object;
          navigator.setSelectedObject(report);

        } else {
          navigator.setSelectedObject(null);
        }
        break;
      }

      // Repaint only; the tree model and selection are left unchanged.
      case 519:
      case 532:
      case 533: {
        navigator.repaint();
        break;
      }

      // The summary goes to the tree model's handleItem through installKeyHandlers.
      case 535: {
        Object object = e.getObject();
        if (object instanceof SummaryNode) {
          applySummary((SummaryNode) object);
        }
        break;
      }

      default:
        break;
    }
  }

  /**
   * Listener removals run before super.cleanup so no event reaches this view while the base class
   * tears it down.
   */
  @Override
  public void cleanup() {
    ReportActions.unregisterGlobally((GuiEventListener) this);
    ReportActions.notifyProjectChanged(this);
    PlanAhead.getInstance().removeListener(this);
    ReportActions.getRunManager().removeListener(this);
    ReportActions.getSummaryManager().removeListener(this);
    ReportActions.getSnapshotManager().removeListener(this);
    super.cleanup();
  }

  /**
   * Action behind the popup check box; by the time actionPerformed runs, the check box already
   * holds its new state, which is passed to the tree model before rebuilding.
   */
  private class GroupByLocationAction extends AbstractAction {
    public GroupByLocationAction() {
      this.putValue(AbstractAction.NAME, "Group By Location");
      this.putValue(AbstractAction.SHORT_DESCRIPTION, "Group By Location");
      this.putValue(AbstractAction.LONG_DESCRIPTION, "Group By Location");
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
      if (groupByLocationAction != null) {
        navigator.setGroupByLocation(groupByLocationAction.isSelected());
        rebuild();
      }
    }
  }
}

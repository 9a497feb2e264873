/*
 * Builds a two-tab clock configuration panel lazily: the constructor only passes the title up and
 * keeps the model, and the first setVisible(true) creates the tabbed pane, both views and the
 * tabs. Each view owns its own tree-table panel and a toolbar whose collapse and expand buttons
 * share one action that chooses by action command. BasicView stacks a selector panel, a text
 * panel, the toolbar and the tree in one GridBag column. AdvancedView stacks multiplier and PLL
 * divisor panels above the toolbar and places its tree in a proportional split pane.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.customizerjni.HACGCJModel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.e.icon.Icons;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.ViewType2;

public class ClockConfigPanel extends ConfigBasePanel
{
  /**
   * These three stay null until the panel is first shown; a null tabs is what marks the UI as not
   * yet built.
   */
  private BasicView basicView = null;
  private AdvancedView advancedView = null;
  private ResourceTabbedPane tabs = null;
  /**
   * Handed to both views when they are created, so it must be set before the first
   * setVisible(true).
   */
  HACGCJModel model;

  /**
   * Class constructor
   *
   * @param i_model reference to the presentation model
   * @param title   name to display
   */
  public ClockConfigPanel(HACGCJModel i_model, String title)
  {
    super(title);
    model = i_model;
  }

  /**
   * Add the Basic, Advanced tabs into the Tab Panel
   * and calls initComponents to configure components
   */
  private void addTabs()
  {
    // Only reached from setVisible after tabs, basicView and advancedView are assigned, so the
    // addResourceTab calls below never see null.
    initComponents();

    tabs.addResourceTab("Basic Clocking", basicView, PaResource.ClkConfigMainPanel_BASIC_CLOCKING);
    tabs.addResourceTab("Advanced Clocking", advancedView, PaResource.ClkConfigMainPanel_ADVANCED_CLOCKING);
    this.addContent(tabs);
  }

  /**
   * Creates and build the tab panel and populates it.
   * Calls setVisible
   */
  @Override
  public void setVisible(boolean visible)
  {
    // Builds the UI once: setVisible(false) before any show builds nothing, and a second
    // setVisible(true) skips this block because tabs is no longer null.
    if (tabs == null && visible)
    {
      String name = "Tabbed Pane";
      tabs = new ResourceTabbedPane(true, PaResource.ClkConfigMainPanel_TABBED_PANE);
      // Both views are created before addTabs because addTabs places them into the tabs.
      basicView = new BasicView(model, null);
      advancedView = new AdvancedView(model, null);
      addTabs();
    }
    super.setVisible(visible);
  }

  /**
   * View for the first tab in Clocking Resolution wizard.
   *
   */
  class BasicView extends DockableView implements GuiEventListener, TclEventListener
  {
    /*
     * Displays and controls the tree table
     */
    ClockConfigTreeTablePanel clockTree;
    /**
     * Passed as the view id to every toolbar item this view adds.
     */
    private static final String BROWSER_VIEW_ID = "_clk_browser_view";
    private static final String GROUP_VIEW_KEY = "groupView";
    private boolean grouped;
    private JComponent content;
    /**
     * Holds the details panel of this view.
     */
    private JPanel container;

    /**
     * Class constructor.
     *
     * @param model the top-level presentation model
     */
    public BasicView(HACGCJModel model, JPanel descriptionPanel)
    {
      super(ViewType2.CORE_VIEW, null);
      // Must be created before createToolbar, which hands clockTree to the search action and reads
      // its grouped state.
      clockTree = new ClockConfigTreeTablePanel(model, true);
      grouped = true;
      // Assigns viewHelper, which the layout below places in the details panel.
      createToolbar();
      setLayout(new BorderLayout());

      JPanel detailsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 0;
      c.gridy = 0;
      container = new JPanel(new BorderLayout());
      // The row index is raised before anything is added, so the filter panel lands on row 1, the
      // text panel on 2, the toolbar on 3 and the tree on 4, leaving row 0 without a component.
      c.gridy++;

      JComponent filterPanel = clockTree.createSelectorPanel();
      detailsPanel.add(filterPanel, c);

      c.gridy++;
      TextPanel textPanel = new TextPanel();
      textPanel.setBorder(BorderFactory2.createBorder(false));
      detailsPanel.add(textPanel, c);

      c.gridy++;
      detailsPanel.add(this.viewHelper, c);

      c.gridy++;
      // Only the tree row takes weight, so extra space goes to the tree while the rows above keep
      // their preferred height and stretch only horizontally.
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.fill = GridBagConstraints.BOTH;
      detailsPanel.add(clockTree, c);
      container.add(detailsPanel);
      add(container, BorderLayout.CENTER);
    }

    /**
     * Creates the tool bar
     */
    private void createToolbar()
    {
      // viewHelper is created here, so refreshHelper and the toolbar layout only work after
      // createToolbar has run.
      viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, null);
      viewHelper.setOrientation(SwingConstants.HORIZONTAL);
      // The action is an inner class of the enclosing panel, so it is created through
      // ClockConfigPanel.this.
      viewHelper.addNamedButton("previousview", "Switch to block design page",
          PaResource.ClkConfigMainPanel_SWITCH_TO_BLOCK_DESIGN_PAGE, this, ClockConfigPanel.this.new ZynqBlockDesignAction(), BROWSER_VIEW_ID);

      SearchPanel.createSearchAction(clockTree, viewHelper, this, BROWSER_VIEW_ID, true);

      // One action instance serves both the collapse and the expand buttons; it tells them apart
      // only by the action command it receives.
      TreeToggleAction treeOpenCloseAction = new TreeToggleAction();
      String collapseAllKey = "collapse_all";
      String collapseAllLong = "Collapse All";
      viewHelper.addNamedButton(collapseAllKey, collapseAllLong, PaResource.ClkConfigMainPanel_COLLAPSE_ALL, this,
          treeOpenCloseAction, BROWSER_VIEW_ID);

      String expandAllKey = "expand_all";
      String expandAllLong = "Expand All";
      viewHelper.addNamedButton(expandAllKey, expandAllLong, PaResource.ClkConfigMainPanel_EXPAND_ALL, this,
          treeOpenCloseAction, BROWSER_VIEW_ID);

      viewHelper.addSeparator();

      Action action = new GroupViewAction(GROUP_VIEW_KEY);
      AbstractButton btn = viewHelper.addActionItem(action, this, BROWSER_VIEW_ID);
      // The grouping toggle starts in the tree's current grouped state.
      btn.setSelected(clockTree.isGrouped());
      // Runs after every button has been added, so both commands can be enabled.
      refreshHelper();
    }

    @Override
    public void refreshHelper()
    {
      // Both commands are enabled unconditionally each time, whatever the tree's state.
      viewHelper.setCommandEnabled("collapse_all", true);
      viewHelper.setCommandEnabled("expand_all", true);
      viewHelper.refreshAll();
    }

    /**
     * Expands or collapses the whole tree, depending on the action command.
     */
    private class TreeToggleAction extends AbstractAction
    {

      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Only the exact command "expand_all" expands; "collapse_all" or any other command
        // collapses.
        if ("expand_all".equals(e.getActionCommand()))
        {
          clockTree.expandAll();

        }
        else
        {
          clockTree.collapseAll();
        }
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleGuiEvent(GuiEvent event)
    {
      int id = event.getType();
      switch (id)
      {
        // Only event type 7 refreshes the toolbar; every other type falls to default and is
        // ignored.
        case 7:

          refreshHelper();
          break;

        default:
          break;
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleTclEvent(TclEvent e)
    {

    }

    /**
     * Reload the Clock tree table.
     */
    public void reloadTree()
    {
      clockTree.reload();
    }

    /**
     * Refresh the tree table after applying the filter.
     *
     * @param listener reference to the state listener
     */
    public void applyFilter(StateListener listener)
    {
      clockTree.applyFilter(listener);
    }

    /**
     * A null key yields the filter-list command with long and short descriptions and no icon;
     * GROUP_VIEW_KEY adds the group icon and "Clock View" texts; any other key sets only the
     * command.
     */
    private class GroupViewAction extends AbstractAction
    {
      private String actionKey;

      public GroupViewAction(String actionCmdKey)
      {
        actionKey = actionCmdKey;

        if (actionKey == null)
        {
          this.putValue(Action.ACTION_COMMAND_KEY, "ClkDisplayPanel.filterListAction");
          this.putValue(Action.LONG_DESCRIPTION, Descriptions.format(PaResource.ClkConfigMainPanel_FILTER_LIST));
          String shortDesc = "Filter List";
          this.putValue(Action.SHORT_DESCRIPTION, shortDesc);
        }
        else
        {
          this.putValue(Action.ACTION_COMMAND_KEY, actionKey);

          switch (actionKey)
          {
            case GROUP_VIEW_KEY:
              this.putValue(Action.SMALL_ICON, Icons.GROUP_BY_TYPE.getIcon());
              this.putValue(Action.SHORT_DESCRIPTION, "Clock View");
              this.putValue(Action.LONG_DESCRIPTION, Descriptions.format(PaResource.ClkConfigMainPanel_DISPLAY_FLAT_VIEW));
              break;
          }
        }
      }

      @Override
      public void actionPerformed(ActionEvent e)
      {
        boolean displayClockView = false;
        // For command "groupView" the grouped state is flipped and showClockView(true) is called;
        // any other command leaves grouping as it is and calls showClockView(false).
        if (e.getActionCommand().equals(GROUP_VIEW_KEY))
        {
          displayClockView = true;
          // The flip is relative to the tree's current state, e.g. grouped true becomes false, so
          // two clicks restore it.
          clockTree.setGrouped(!clockTree.isGrouped());
        }
        clockTree.showClockView(displayClockView);
        refreshHelper();
      }
    }
  }

  /**
   * View for the second tab in Clock Resolution wizard.
   *
   */
  class AdvancedView extends DockableView implements GuiEventListener, TclEventListener
  {
    /*
     * Displays and controls the tree table
     */
    ClockTreeTablePanel clockTree;
    private static final String BROWSER_VIEW_ID = "_clk_browser_view";
    private static final String GROUP_VIEW_KEY = "groupView";
    private boolean grouped;
    private JComponent content;
    private HACGCJModel model;

    /**
     * Class constructor.
     *
     * @param i_model the top-level presentation model
     */
    public AdvancedView(HACGCJModel i_model, JPanel descriptionPanel)
    {
      super(ViewType2.CORE_VIEW, null);
      // Must exist before createToolbar, which passes it to the search action.
      clockTree = new ClockTreeTablePanel(i_model, true);
      model = i_model;
      grouped = true;
      createToolbar();

      // This overrides the vertical orientation set in createToolbar. The later call wins, so the
      // final orientation is horizontal.
      viewHelper.setOrientation(SwingConstants.HORIZONTAL);
      JPanel detailsPanel = new JPanel(new GridBagLayout());
      GridBagConstraints c = new GridBagConstraints();
      c.fill = GridBagConstraints.HORIZONTAL;
      c.gridx = 0;
      c.gridy = 0;

      // No increment precedes the first add here, so the multiplier panel takes row 0, PLL
      // divisors row 1, text row 2, toolbar row 3 and the split pane row 4.
      JComponent multPanel = clockTree.buildMultiplierPanel();
      detailsPanel.add(multPanel, c);

      c.gridx = 0;
      c.gridy++;
      JComponent pllDivPanel = clockTree.buildPllDivisorPanel();
      detailsPanel.add(pllDivPanel, c);

      c.gridx = 0;
      c.gridy++;
      TextPanel textPanel = new TextPanel();
      textPanel.setBorder(BorderFactory2.createBorder(false));
      detailsPanel.add(textPanel, c);

      c.gridy++;
      detailsPanel.add(this.viewHelper, c);

      c.gridy++;
      // Only the split pane row takes weight, so it absorbs all extra height and width.
      c.weightx = 1.0;
      c.weighty = 1.0;
      c.fill = GridBagConstraints.BOTH;

      // The split pane holds only the tree, with a gripper and proportional layout.
      JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
      splitPane.add(clockTree);
      splitPane.setShowGripper(true);
      splitPane.setProportionalLayout(true);

      detailsPanel.add(splitPane, c);
      add(detailsPanel, BorderLayout.CENTER);

    }

    /**
     * Creates the tool bar
     */
    private void createToolbar()
    {
      viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, null);
      viewHelper.setOrientation(SwingConstants.VERTICAL);

      viewHelper.addNamedButton("previousview", "Switch to block design page",
          PaResource.ClkConfigMainPanel_SWITCH_TO_BLOCK_DESIGN_PAGE, this, ClockConfigPanel.this.new ZynqBlockDesignAction(), BROWSER_VIEW_ID);

      SearchPanel.createSearchAction(clockTree, viewHelper, this, BROWSER_VIEW_ID, true);

      // As in BasicView, a single action serves both buttons and chooses by action command.
      AdvancedToggleAction treeOpenCloseAction = new AdvancedToggleAction();
      String collapseAllKey = "collapse_all";
      String collapseAllLong = "Collapse All";
      viewHelper.addNamedButton(collapseAllKey, collapseAllLong, PaResource.ClkConfigMainPanel_COLLAPSE_ALL, this,
          treeOpenCloseAction, BROWSER_VIEW_ID);

      String expandAllKey = "expand_all";
      String expandAllLong = "Expand All";
      viewHelper.addNamedButton(expandAllKey, expandAllLong, PaResource.ClkConfigMainPanel_EXPAND_ALL, this,
          treeOpenCloseAction, BROWSER_VIEW_ID);

      viewHelper.addSeparator();

      // Unlike BasicView, this toolbar adds no grouping toggle before the refresh.
      refreshHelper();
    }

    @Override
    public void refreshHelper()
    {
      viewHelper.setCommandEnabled("collapse_all", true);
      viewHelper.setCommandEnabled("expand_all", true);
      viewHelper.refreshAll();
    }

    /**
     * Expands or collapses the whole tree, depending on the action command.
     */
    private class AdvancedToggleAction extends AbstractAction
    {

      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Only "expand_all" expands; any other command collapses.
        if ("expand_all".equals(e.getActionCommand()))
        {
          clockTree.expandAll();

        }
        else
        {
          clockTree.collapseAll();
        }
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleGuiEvent(GuiEvent event)
    {
      int id = event.getType();
      switch (id)
      {
        // Only event type 7 refreshes the toolbar here too.
        case 7:

          refreshHelper();
          break;

        default:
          break;
      }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleTclEvent(TclEvent e)
    {

    }

    /**
     * Reload the Clock tree table.
     */
    public void reloadTree()
    {
      clockTree.reload();
    }

    /**
     * Refresh the tree table after applying the filter.
     *
     * @param listener reference to the state listener
     */
    public void applyFilter(StateListener listener)
    {
      clockTree.applyFilter(listener);
    }

    /**
     * Builds its command and descriptions from the key exactly as GroupViewAction does, and acts
     * on this view's tree.
     */
    private class AdvancedFilterAction extends AbstractAction
    {
      private String actionKey;

      public AdvancedFilterAction(String actionCmdKey)
      {
        actionKey = actionCmdKey;

        if (actionKey == null)
        {
          this.putValue(Action.ACTION_COMMAND_KEY, "ClkDisplayPanel.filterListAction");
          this.putValue(Action.LONG_DESCRIPTION, Descriptions.format(PaResource.ClkConfigMainPanel_FILTER_LIST));
          String shortDesc = "Filter List";
          this.putValue(Action.SHORT_DESCRIPTION, shortDesc);
        }
        else
        {
          this.putValue(Action.ACTION_COMMAND_KEY, actionKey);

          switch (actionKey)
          {
            case GROUP_VIEW_KEY:
              this.putValue(Action.SMALL_ICON, Icons.GROUP_BY_TYPE.getIcon());
              this.putValue(Action.SHORT_DESCRIPTION, "Clock View");
              this.putValue(Action.LONG_DESCRIPTION, Descriptions.format(PaResource.ClkConfigMainPanel_DISPLAY_FLAT_VIEW));
              break;
          }
        }
      }

      @Override
      public void actionPerformed(ActionEvent e)
      {
        boolean displayClockView = false;
        // Command "groupView" flips grouping and shows the clock view; any other command only
        // calls showClockView(false) before the toolbar refresh.
        if (e.getActionCommand().equals(GROUP_VIEW_KEY))
        {
          displayClockView = true;

          clockTree.setGrouped(!clockTree.isGrouped());
        }

        clockTree.showClockView(displayClockView);
        refreshHelper();
      }
    }
  }
}

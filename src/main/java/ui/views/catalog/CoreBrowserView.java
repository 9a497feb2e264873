/*
 * A dockable view that shows the IP catalog as a core tree table beside a hideable pane of filter
 * options. The constructor builds the filter panel before the table, which takes it, and builds
 * the toolbar after the table, whose settings it reads. Filter changes arrive as action events and
 * rebuild the tree; toolbar actions toggle compatibility filtering, grouping, expand/collapse and
 * auto-scroll. The view listens to the project's selection data and to CREATE_IP_CATALOG on the
 * event bus, clearing the tree before a catalog is recreated and rebuilding it afterwards. cleanup
 * removes both registrations.
 */
package ui.views.catalog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXPanel;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.base.FormPanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PaResource;
import ui.resources.help.Descriptions;
import ui.utils.popup.Popup2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.table.JTableUtils;
import ui.views.BannerPanel2;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.e.icon.Icons;

@SuppressWarnings("serial")
public class CoreBrowserView extends DockableView implements ActionListener, GuiEventListener, TclEventListener
{
  /**
   * These keys are also the action command strings that FilterAction dispatches on.
   */
  private static final String PRODUCTION_FILTER_KEY = "productionFilter";
  private static final String COMPATIBLE_FILTER_KEY = "compatibleFilter";
  private static final String GROUP_VIEW_KEY = "groupView";

  /**
   * Passed with each toolbar item this view adds, tying the items to this view.
   */
  private static final String BROWSER_VIEW_KEY = "_core_browser_view";

  /**
   * host comes from the superclass. Field initializers run in textual order after the super
   * constructor, so context is set before host9 is built from it.
   */
  private ProjectDesignWindow context = (ProjectDesignWindow) host;
  private CoreTreeTable coreTree;
  private BannerPanel2 statusFilter;
  protected CatalogFilterPanel catalogFilter;

  /**
   * Split pane that puts the filter panel on the options side and the table on the other.
   */
  protected final OptionsSplitPane host9 = new OptionsSplitPane(context);
  private AbstractButton treeToggle;
  private ResourceToggleButton filterToggle;

  public CoreBrowserView(ProjectDesignWindow parent)
  {
    super(ViewType2.CORE_VIEW, parent);
    // The filter panel must exist before the table, which receives it.
    catalogFilter = new CatalogFilterPanel(host9, context, this);
    coreTree = new CoreTreeTable(context, catalogFilter, true, true, false, null);
    // Called only once the table is assigned, because updateCountLabel reads it through
    // getCoreTree.
    catalogFilter.updateCountLabel();
    // The toolbar binds search to the table and reads its compatible-only flag, so the table must
    // exist first.
    createToolbar();
    // createToolbar builds the helper vertical; it is switched to horizontal here before being
    // placed at the top.
    viewHelper.setOrientation(SwingConstants.HORIZONTAL);
    add(viewHelper, BorderLayout.NORTH);
    createStatusFilter();
    // The status banner is created hidden and sits above the table.
    coreTree.add(statusFilter, BorderLayout.NORTH);
    host9.addOptions(catalogFilter, coreTree);
    add(host9);
    // The options pane stays hidden until the settings toggle opens it.
    host9.setOptionsVisible(false);
    context.getProjectDataJ().addListener(this);
    EventBus.getInstance().subscribe(EventType.CREATE_IP_CATALOG, context.getProject().getCoregen(), this);
    coreTree.expandAll();
    JTableUtils.installAutoResize(coreTree.getTable10());
  }

  public CoreTreeTable getCoreTree()
  {
    return coreTree;
  }

  private void createStatusFilter()
  {
    statusFilter = new BannerPanel2(false);
    statusFilter.setVisible(false);
  }

  private void createToolbar()
  {
    viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, host);
    viewHelper.setOrientation(SwingConstants.VERTICAL);

    String view = "Core View";

    //
    // Filtering, and filter options.
    //
    boolean showSearch = ColorScheme.getInstance().getBoolean("IP_CATALOG_CORES_SEARCH", true);
    // The search control is shown by default unless the colour scheme turns it off; the table is
    // told the same.
    filterToggle = SearchPanel.createSearchAction(viewHelper, this,
        BROWSER_VIEW_KEY, showSearch);

    SearchPanel.bindSearchButton(filterToggle, coreTree);
    coreTree.setSearchShown(showSearch);

    // Commands: expand/collapse
    //
    ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();

    // Both buttons share one action, which tells them apart by command string.
    viewHelper.addNamedButton("collapse_all", "Collapse All", PaResource.CoreBrowserView_COLLAPSE_ALL,
        this, expandCollapseAction, BROWSER_VIEW_KEY);

    viewHelper.addNamedButton("expand_all", "Expand All", PaResource.CoreBrowserView_EXPAND_ALL, this,
        expandCollapseAction, BROWSER_VIEW_KEY);

    viewHelper.addSeparator();

    FilterAction filterAction;

    filterAction = new FilterAction(COMPATIBLE_FILTER_KEY);

    // The compatible toggle starts in the table's current state.
    viewHelper.addActionItem(filterAction, this, BROWSER_VIEW_KEY).setSelected(coreTree.isCompatibleOnly());

    filterAction = new FilterAction(GROUP_VIEW_KEY);
    // The group view action opens a popup instead of toggling a flag.
    viewHelper.addLargeAction(filterAction, PaResource.CoreBrowserView_GROUP_CORES_BY_TAXONOMY_OR_REPOSITORY);

    // Information & Product Guide
    //
    viewHelper.addSeparator();

    viewHelper.addCommandToComponent(CommandId.CUSTOMIZE_CORE, this, BROWSER_VIEW_KEY);
    viewHelper.addCommandToComponent(CommandId.SHOW_LICENSE_STATUS, this, BROWSER_VIEW_KEY);
    viewHelper.addCommandToComponent(CommandId.SHOW_COMPATIBLE_FAMILIES, this, BROWSER_VIEW_KEY);

    ArrayList actions = new ArrayList();

    actions.add(CommandId.SHOW_DATA_SHEET);
    actions.add(CommandId.SHOW_PRODUCT_GUIDE);
    actions.add(CommandId.SHOW_CHANGE_LOG);
    actions.add(CommandId.SHOW_PRODUCT_WEBPAGE);
    actions.add(CommandId.SHOW_ANSWER_RECORD);
    actions.add(CommandId.SHOW_READ_ME);

    view = "View product guide, change log, product webpage and answer records";
    viewHelper.addDropdown("IP Info", Icons.INFO_FILE, "View information", PaResource.CoreBrowserView_VIEW_PRODUCT_GUIDE_CHANGE_LOG_PRODUCT,
        actions);

    // Auto-scroll to selection, selected but hidden.
    viewHelper.addSeparator();

    // The auto-scroll item is added selected but not visible.
    ResourceToggleButton autoscroll = viewHelper.addAutoScrollItem(true, this,
        new AutoScrollAction(), BROWSER_VIEW_KEY);
    autoscroll.setSelected(true);
    autoscroll.setVisible(false);

    // The settings toggle flips the options pane open or closed.
    treeToggle = viewHelper.addSettingsExpansion();
    treeToggle.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        if (host9 != null)
        {
          host9.setOptionsVisible(!host9.isOptionsVisible());
        }
      }
    }
    );

    // Sets the expand/collapse buttons for the table's current layout.
    refreshHelper();

  }

  @Override
  public void refreshHelper()
  {
    // Expand and collapse are disabled while the table shows a flat list.
    viewHelper.setCommandEnabled("collapse_all",!coreTree.isFlatList() );
    viewHelper.setCommandEnabled("expand_all", !coreTree.isFlatList());
    viewHelper.refreshAll();
  }

  private void clearTreeState()
  {
    coreTree.onCleanup();
  }

  public void reloadTree()
  {
    // Table state is cleared before the rebuild, so the rebuild starts empty.
    clearTreeState();
    coreTree.rebuildTable();
  }

  @Override
  public void handleGuiEvent(GuiEvent ev)
  {
    if (ev.getType() == 7)
    {
      refreshHelper();
    }
  }

  @Override
  public void handleTclEvent(TclEvent ev)
  {
    EventType type = (EventType) ev.getType();
    switch (type)
    {
      case CREATE_IP_CATALOG:
        // Before the catalog is recreated the tree state is only cleared; after it the tree is
        // rebuilt from the new catalog.
        if (ev.isNotPostEvent())
        {
          clearTreeState();
        }
        else
        {
          reloadTree();
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void cleanup()
  {
    super.cleanup();

    // Registrations are dropped first so no event reaches the view while its table is being
    // cleaned up.
    EventBus.getInstance().unsubscribe(this);

    if (context != null && context.getProjectDataJ() != null) context.getProjectDataJ().removeListener(this);

    // Next, help model clean itself up.
    coreTree.cleanup();
    // context is cleared last, after it was needed to remove the selection listener.
    context = null;
  }

  /**
   * Every action sent to the view itself rebuilds the tree; the filter panel's filterChanged
   * events arrive here.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    reloadTree();
  }

  private class ExpandCollapseAction extends AbstractAction
  {

    @Override
    public void actionPerformed(ActionEvent e)
    {
      // Any command other than expand_all collapses.
      if ("expand_all".equals(e.getActionCommand()))
      {
        coreTree.expandAll();
      }
      else
      {
        coreTree.collapseAll();
      }
    }

  }

  /**
   * The command key chooses the description texts and icon. A null key gives a generic Filter
   * action, and an unknown key sets only the command.
   */
  private class FilterAction extends AbstractAction
  {
    private String commandKey;

    public FilterAction(String commandKey)
    {
      this.commandKey = commandKey;

      if (this.commandKey == null)
      {
        this.putValue(AbstractAction.ACTION_COMMAND_KEY, "CoreBrowserView.filterListAction");
        this.putValue(AbstractAction.SHORT_DESCRIPTION, "Filter");
        this.putValue(AbstractAction.LONG_DESCRIPTION, Descriptions.getText(PaResource.CoreBrowserView_FILTER_LIST));
      }
      else
      {
        this.putValue(AbstractAction.ACTION_COMMAND_KEY, this.commandKey);

        switch (this.commandKey)
        {
          case PRODUCTION_FILTER_KEY:
            this.putValue(AbstractAction.LONG_DESCRIPTION, getHideSupersededText());
            this.putValue(AbstractAction.SHORT_DESCRIPTION, "Hide");
            break;
          case COMPATIBLE_FILTER_KEY:
            this.putValue(AbstractAction.SMALL_ICON, Icons.HIDE_INCOMPATIBLE_IP.getIcon());
            this.putValue(AbstractAction.LONG_DESCRIPTION, getHideIncompatibleText());
            this.putValue(AbstractAction.SHORT_DESCRIPTION, getHideIncompatibleText());
            break;
          case GROUP_VIEW_KEY:
            this.putValue(AbstractAction.SMALL_ICON, Icons.decorate(Icons.GROUP_BY_TYPE.getIcon()));
            this.putValue(AbstractAction.LONG_DESCRIPTION, getGroupByText());
            this.putValue(AbstractAction.SHORT_DESCRIPTION, "Group by taxonomy or repository");
            break;
          default:
            break;
        }
      }
    }

    private String getHideSupersededText()
    {
      String text = "Hide Superseded and Discontinued IPs";
      return Descriptions.getText(PaResource.CoreBrowserView_HIDE_SUPERSEDED_AND_DISCONTINUED_IPS);
    }

    private String getHideIncompatibleText()
    {
      String currentTextValue = "Hide disabled and incompatible IPs";
      return Descriptions.getText(PaResource.CoreBrowserView_HIDE_DISABLED_AND_INCOMPATIBLE_IPS);
    }

    private String getGroupByText()
    {
      String currentTextValue = "Group by taxonomy or repository";
      return Descriptions.getText(PaResource.CoreBrowserView_GROUP_BY_TAXONOMY_OR_REPOSITORY);
    }

    @Override
    public void actionPerformed(ActionEvent event)
    {
      // Dispatches on the command key set in the constructor; the toolbar is refreshed after every
      // branch.
      if (event.getActionCommand().equals(PRODUCTION_FILTER_KEY))
      {
        // The production toggle only flips the flag here.
        coreTree.setProductionOnly(!coreTree.isProductionOnly());
      }
      else if (event.getActionCommand().equals(COMPATIBLE_FILTER_KEY))
      {
        // The compatible toggle also reloads the table so the new flag takes effect.
        coreTree.setCompatibleOnly(!coreTree.isCompatibleOnly());
        coreTree.reloadTable();
      }
      else if (event.getActionCommand().equals(GROUP_VIEW_KEY))
      {
        showGroupMenu(viewHelper);
      }
      refreshHelper();
    }
  }

  /**
   * Pops up a "Group by" form near the mouse pointer with Taxonomy and Repository check boxes.
   * Each change regroups the table, reloads it and refreshes the toolbar.
   */
  public void showGroupMenu(ToolBarPanel toolBar)
  {
    // The point is shifted 5 pixels up and left so the popup opens just under the pointer.
    Point pt = MouseInfo.getPointerInfo().getLocation();
    pt.x -= 5;
    pt.y -= 5;

    JXPanel panel = new JXPanel(new BorderLayout(0, 0));
    Popup2.TitledContent content = new Popup2.TitledContent()
    {
      @Override
      public String getTitle()
      {
        return "Group by";
      }

      @Override
      public Component getComponent()
      {
        return panel;
      }
    };
    Popup2 popup = new Popup2(content, toolBar)
    {};
    final FormPanel groupingForm = new FormPanel();
    // i gives each check box its own row in the form.
    int i = 0;

    final CheckBox taxonomyCheckBox = groupingForm.addCheckBox(0, i++, "Taxonomy",
        PaResource.CoreBrowserView_TAXONOMY,
        "GROUP_IP_BY_TAXONOMY", true, true);
    final CheckBox repositoryCheckBox = groupingForm.addCheckBox(0, i++, "Repository",
        PaResource.CoreBrowserView_REPOSITORY,
        "GROUP_IP_BY_REPOSITORY", true, true);

    taxonomyCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        coreTree.setGroupByTaxonomy(taxonomyCheckBox.isSelected());
        coreTree.reloadTable();
        refreshHelper();
      }
    });
    repositoryCheckBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        coreTree.setGroupByRepository(repositoryCheckBox.isSelected());
        coreTree.reloadTable();
        refreshHelper();
      }
    });

    panel.add(groupingForm, "Center");
    panel.setBackgroundPainter(ThemeColors.createBackgroundPainter());
    // The popup is shown at the shifted point through showClamped.
    popup.showClamped(pt.x, pt.y);
  }

  private class AutoScrollAction extends AbstractAction
  {
    @Override
    public void actionPerformed(ActionEvent e)
    {
      // The toggle is looked up by name on each action, and its state is copied to the table.
      AbstractButton button = getViewHelper().getButton("autoscroll_to_selection");
      if (button != null)
      {
        coreTree.setAutoSelect(button.isSelected());

        if (button.isSelected())
        {
          // When auto-scroll is on, the table moves to the project's current selection.
          SelectionModel2 model = context.getProjectDataJ();

          // With nothing selected there is nothing to move to.
          if (model.getSelectedCount() == 0) return;

          // Select the most recent object first...
          SelectableObject lastObject = model.getLastSelected();
          if (coreTree.selectItem(lastObject)) return;

          // ...then the first of the others that can be selected.
          for (SelectableObject o : model.getSelectedObjects())
          {
            if (coreTree.selectItem(o)) return;
          }
        }
      }
    }
  }
}

/*
 * Shows the clock-to-clock crossing table as the single card in a titled, scrollable section, with
 * a vertical toolbar of search, schematic and mark buttons and a filter bar of three severity
 * checkboxes. Checkbox toggles, show-only clicks and the filter bar's own refresh all write show
 * flags into the shared CdcPathResultView and then call its applyVisibilityFilters. onSelected
 * copies those flags back into the checkboxes. Toolbar actions act on the current selection,
 * either opening a path table or showing the schematic. Each action ends with refresh, which
 * enables the schematic button only while the table yields at least one path.
 */
package ui.views.cdc;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.timing.TimingPath;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.PaResource;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;
import ui.views.PlanaheadTab;
import ui.views.messages2.MessageSeverity;
import ui.views.schematic.BusPathGroup;
import ui.views.timing.TimingViewPanel;

//Section Panel

@SuppressWarnings("serial")
public class ClockToClockView extends SectionPanel implements ActionListener {
  public static final String CLOCK_TO_CLOCK_TABLE_KEY = "cdc_clock2clock_table";
  /**
   * Copy of the last severities handed to collectMessages, passed on to the table's severity
   * filter.
   */
  private ArrayList<Severity> rowItems = new ArrayList<Severity>();
  private TimingViewPanel parentContext;
  private JideButton openReportButton;
  private ComponentListener shownListener;
  private ClockToClockTablePanel clockTable;
  private CardLayout cardLayout;
  private JPanel cardPanel;
  protected LabeledPanel labeledPanel;
  protected ContentPanel container2;
  protected CdcPathResultView filterSettings;
  private FilterBar filterBar;
  private SeverityFilter criticalFilter;
  private SeverityFilter warningFilter;
  private SeverityFilter infoFilter;
  private ResourceJideButton schematicButton;
  /**
   * Returned by getItemCount and stays 0 until setExpansionCount is called.
   */
  private Integer expansionCount = 0;

  /**
   * This section panel uses the section name as the displayname
   */

  public ClockToClockView(final FloorplanView floorplanView, final CdcPathResultView filterSettings, final String sectionName, final TimingViewPanel parentContext, final PathTreePanel pathTree,
      final ClockToClockTablePanel clockTable) {
    this(floorplanView, filterSettings, sectionName, sectionName, parentContext, pathTree, clockTable);
  }

  public ClockToClockView(final FloorplanView floorplanView, final CdcPathResultView filterSettings, final String sectionName, final String displayName, final TimingViewPanel parentContext, final PathTreePanel pathTree,
      final ClockToClockTablePanel clockTable) {
    // cardPanel and openReportButton are assigned only in createContent and createToolBar. The
    // lines below therefore rely on those overrides having run inside this super call.
    super(floorplanView, sectionName, displayName);
    this.parentContext = parentContext;
    this.clockTable = clockTable;
    this.filterSettings = filterSettings;
    filterBar = createFilterBar(floorplanView);
    if (toolBar != null) {
      toolBar.getLeadingBar().addExpansion();
      toolBar.getLeadingBar().add(filterBar.getLeadingBar());
    } else {
      this.add(filterBar, BorderLayout.NORTH);
    }
    this.clockTable.setReportListener(this);
    // The table is the only card, and showCard and getTableForKey refer to it by
    // CLOCK_TO_CLOCK_TABLE_KEY.
    cardPanel.add(this.clockTable, CLOCK_TO_CLOCK_TABLE_KEY);
    //Hide expand/collapse/groupby buttons
    toolBar.hideButton("expand_all");
    toolBar.hideButton("collapse_all");
    toolBar.hideButton("groupbytype");
    addShownListener(openReportButton);
    this.showCard(CLOCK_TO_CLOCK_TABLE_KEY);
  }

  @Override
  protected Component createSectionView() {
    container2 = new ContentPanel();
    container2.setLayout(new BorderLayout());
    container2.add(createContent(), BorderLayout.CENTER);
    // The title starts as sectionName, and setDisplayName later replaces it with the display name.
    labeledPanel = new ScrollPaneWrapper(sectionName, container2, false, false);
    return labeledPanel;
  }

  @Override
  protected void initLayout() {
    super.initLayout();

  }

  @Override
  public void setDisplayName(String displayName) {
    super.setDisplayName(displayName);
    labeledPanel.setTitle(this.displayName);
  }

  @Override
  protected Component createContent() {
    this.cardLayout = new CardLayout();
    this.cardPanel = new JPanel(cardLayout);
    return cardPanel;
  }

  @Override
  protected ToolBarPanel createToolBar() {
    ToolBarPanel toolbar = new ToolBarPanel("CDCPathsResultPanel", null, host);
    toolbar.setOrientation(SwingConstants.VERTICAL);
    openReportButton = SearchPanel.createSearchAction(toolbar, this, "");
    toolbar.addSeparator();
    schematicButton = toolbar.addNamedIconButton("Schematic", Icons.SCHEMATIC, "Schematic", PaResource.ClockToClockSectionPanel_SCHEMATIC);
    // The schematic button starts disabled; refresh enables it once getSelectedPaths returns at
    // least one path.
    schematicButton.setToggled(false);
    schematicButton.setEnabled(false);
    schematicButton.addActionListener(this);
    toolbar.addMarkButton();
    return toolbar;
  }

  @Override
  public void collectMessages(ArrayList<Severity> items) {
    rowItems.clear();
    rowItems.addAll(items);
    // The items are copied into rowItems, so later additions or removals on the caller's list
    // don't reach the filter.
    this.clockTable.applySeverityFilter(rowItems);
  }

  private void addShownListener(JideButton button) {
    // The guard installs the listener and the search binding only once. Each shown event on this
    // section is re-dispatched to the table so that listeners registered on the table react too.
    if (shownListener == null) {
      this.addComponentListener(shownListener = new ComponentAdapter() {
        @Override
        public void componentShown(ComponentEvent e) {
          ComponentEvent showEvt = new ComponentEvent(clockTable, ComponentEvent.COMPONENT_SHOWN);
          clockTable.dispatchEvent(showEvt);
        }
      });
      SearchPanel.bindSearchButton(button, clockTable);
    }
  }

  private void showCard(String key) {
    cardLayout.show(cardPanel, key);
  }

  public SelectableTablePanel getTableForKey(String key) {
    if (key.equals(CLOCK_TO_CLOCK_TABLE_KEY))
      return this.clockTable;
    // No table exists for any key other than CLOCK_TO_CLOCK_TABLE_KEY.
    return null;
  }

  public ClockToClockTablePanel getTable() {
    return clockTable;
  }

  public Collection<TimingPath> getSelectedPaths() {
    ArrayList<TimingPath> paths = new ArrayList<TimingPath>();
    // Keeps only objects for which the table reports an index of 0 or more. A timing path is added
    // as is, and a bus path group adds all its paths, so a group of three contributes three.
    for (SelectableObject obj : this.clockTable.getAllObjects()) {
      if (this.clockTable.getObjectIndex(obj) >= 0) {
        if (obj instanceof TimingPath) {
          paths.add((TimingPath) obj);
        } else if (obj instanceof BusPathGroup.BusPath) {
          paths.addAll(((BusPathGroup.BusPath) obj).getPaths());
        }
      }
    }
    return paths;
  }

  public int countSelectable(Collection rows) {
    // Returns the table's removeRows result with anything below -1 raised to -1. For example, -5
    // becomes -1, while 0 or 4 pass through unchanged.
    return Math.max(this.clockTable.removeRows(rows), -1);
  }

  public void setExpansionCount(Integer count) {
    this.expansionCount = count;
  }

  @Override
  public Integer getItemCount() {
    return expansionCount;
  }

  @Override
  public void actionPerformed(ActionEvent ae) {
    String icon = ae.getActionCommand();
    if (icon.equals("open_timing_report")) {
      TimingPath selectedPath;
      // Acts on the first object of the summary's selection. Nothing opens when it is null or of
      // any type other than a path or a bus path group.
      SelectableObject firstObject = parentContext.getSummary().getData().getSelection().getFirstObject();
      if (firstObject != null) {
        ObjectType2 gotoType = firstObject.getObjectType();
        if (gotoType == ObjectType.PATH) {
          selectedPath = (TimingPath) firstObject;
          parentContext.getSummary().getSchematicView().openPathTable(selectedPath);
        } else if (gotoType == ObjectType.BUS_PATHS) {
          BusPathGroup.BusPath busPath = (BusPathGroup.BusPath) firstObject;
          Collection<TimingPath> paths = busPath.getPaths();
          // For a bus path group, only the first path in the collection's iteration order is
          // opened.
          selectedPath = paths.iterator().next();
          parentContext.getSummary().getSchematicView().openPathTable(selectedPath);
        }
      }
    } else if (icon.equals("Schematic")) {
      clockTable.showSchematic();
      // Zoom-fit is queued with invokeLater so it runs after the current event, once the schematic
      // has been shown.
      SwingUtilities.invokeLater(() -> clockTable.getOwner().getCommand(CommandId.ZOOM_FIT).execute());
    }
    // Runs after every action, unrecognised commands included, so the schematic button and toolbar
    // reflect the current selection.
    refresh();
  }

  @Override
  public void refresh() {
    if (toolBar == null) {
      return;
    }

    Collection<TimingPath> paths = getSelectedPaths();
    // Enabling counts paths, not objects, so a bus group with no paths leaves the button disabled.
    boolean hasRowSelection = paths.size() > 0;
    schematicButton.setEnabled(hasRowSelection);

    toolBar.refreshAll();

    super.refresh();
  }

  @Override
  public void onSelected() {
    // Pushes the stored show flags back into the three checkboxes before the hide/show button is
    // updated and the filters are applied.
    applyFilterState(infoFilter, filterSettings.getShowInfo());
    applyFilterState(warningFilter, filterSettings.getShowWarning());
    applyFilterState(criticalFilter, filterSettings.getShowCritical());
    filterBar.updateHideShowButton();
    filterSettings.applyVisibilityFilters();
  }

  @Override
  public void cleanup() {
    // The listener and the table are released before super.cleanup. Both fields are nulled, so a
    // second call skips these steps.
    if (shownListener != null) {
      this.removeComponentListener(shownListener);
    }
    shownListener = null;
    if (clockTable != null) {
      clockTable.cleanup();
    }
    clockTable = null;
    super.cleanup();
  }

  public FilterBar createFilterBar(PlanaheadTab host) {
    filterBar = new FilterBar("cdc_clock_to_clock_filter", host) {
      @Override
      public void refresh() {
        // One value from areAllHidden is written to all three show flags, so the filter bar turns
        // every severity on or off together.
        boolean newVisible = this.areAllHidden();
        filterSettings.setShowWarning(newVisible);
        filterSettings.setShowInfo(newVisible);
        filterSettings.setShowCritical(newVisible);
        filterSettings.applyVisibilityFilters();
      }
    };
    String tooltip = "Show critical messages";
    criticalFilter = new SeverityFilter(MessageSeverity.critical_warning, Icons.CRITICAL_WARNING, PaResource.ClockToClockSectionPanel_SHOW_CRITICAL_MESSAGES, null, true);
    filterBar.addToolTipListener(criticalFilter);
    tooltip = "Show warning messages";
    warningFilter = new SeverityFilter(MessageSeverity.warning, Icons.WARNING, PaResource.ClockToClockSectionPanel_SHOW_WARNING_MESSAGES, null, true);
    filterBar.addToolTipListener(warningFilter);
    tooltip = "Show informational messages";
    infoFilter = new SeverityFilter(MessageSeverity.info, Icons.INFORMATION, PaResource.ClockToClockSectionPanel_SHOW_INFORMATIONAL_MESSAGES, null, true);
    filterBar.addToolTipListener(infoFilter);
    return filterBar;
  }

  /**
   * Update filter counts from table
   */
  public void updateFilterTexts() {
    // Each label is formatted from the table's current count for its severity.
    criticalFilter.setText(MessageSeverity.formatText(MessageSeverity.critical_warning, this.clockTable.getCriticalCount()));
    warningFilter.setText(MessageSeverity.formatText(MessageSeverity.warning, this.clockTable.getWarningCount()));
    infoFilter.setText(MessageSeverity.formatText(MessageSeverity.info, this.clockTable.getInfoCount()));
  }

  public void syncFilters(boolean critical, boolean warning, boolean info) {
    // The |= operator always evaluates its right side, so each of the three filters is updated
    // even after an earlier one has reported a change.
    boolean needUpdate = applyFilterState(criticalFilter, critical);
    needUpdate |= applyFilterState(warningFilter, warning);
    needUpdate |= applyFilterState(infoFilter, info);
    if (needUpdate) {
      // Each show flag takes its own requested value, so it runs only when some checkbox changed.
      filterSettings.setShowCritical(critical);
      filterSettings.setShowWarning(warning);
      filterSettings.setShowInfo(info);
      filterBar.updateHideShowButton();
      filterSettings.applyVisibilityFilters();
    }
  }

  private boolean applyFilterState(SeverityFilter filter, boolean newState) {
    // Only a differing state changes the selection and returns true. applySelection runs either
    // way, so an unchanged filter is still re-applied.
    if (filter.isHiddenOrUnchecked() != newState) {
      filter.setSelected(newState);
      filter.applySelection();
      return true;
    } else {
      filter.applySelection();
      return false;
    }
  }

  /** Custom extension of FilterCheckBoxPanel for distinct severity types */
  private class SeverityFilter extends FilterCheckBoxPanel {
    private MessageSeverity severity;

    public SeverityFilter(MessageSeverity severity, Icons icon, Resource2 text, String tooltip, boolean selected) {
      super(icon, text, tooltip, selected);
      this.severity = severity;
    }

    @Override
    protected void onToggled() {
      // Writes the checkbox's isHiddenOrUnchecked value into the show flag matching this filter's
      // severity, then applies the visibility filters. The other two flags keep their values.
      switch (severity) {
      case warning: {
        filterSettings.setShowWarning(isHiddenOrUnchecked());
        break;
      }
      case info: {
        filterSettings.setShowInfo(isHiddenOrUnchecked());
        break;
      }
      case critical_warning: {
        filterSettings.setShowCritical(isHiddenOrUnchecked());
        break;
      }
      default:
        break;
      }
      filterSettings.applyVisibilityFilters();
    }

    @Override
    protected boolean canShowOnly() {
      return true;
    }

    @Override
    protected void showOnly() {
      // Only this filter's own severity is requested as true; for example, the warning filter
      // calls syncFilters(false, true, false).
      boolean critical = severity.equals(MessageSeverity.critical_warning);
      boolean warning = severity.equals(MessageSeverity.warning);
      boolean info = severity.equals(MessageSeverity.info);
      syncFilters(critical, warning, info);
    }

    public MessageSeverity getSeverity() {
      return severity;
    }
  }
}

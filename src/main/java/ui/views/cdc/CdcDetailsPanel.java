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

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.timing.TimingPath;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.titled.ScrollPaneWrapper;
import ui.views.FloorplanView;
import ui.views.PlanaheadTab;
import ui.views.messages2.MessageSeverity;
import ui.views.schematic.BusPathGroup;
import ui.views.timing.TimingViewPanel;
import ui.resources.PaResource;

/**
 * The section that shows the CDC details table together with a filter bar for the message severities.
 * 
 */
public class CdcDetailsPanel extends SectionPanel implements ActionListener {

  /**
   * Card name of the details table.
   */
  public static final String DETAILS_CARD = "cdc_details_table";

  /**
   * The entries last passed to {@link #collectMessages(ArrayList)}.
   */
  private ArrayList<Severity> sourceList = new ArrayList<Severity>();

  private TimingViewPanel parentContext;
  private JideButton filterButton;
  private ComponentListener shownListener;

  private ClockToClockTablePanel detailsTable;
  private CardLayout cardLayout;
  private JPanel cardPanel;
  protected LabeledPanel windowPanel;
  protected ContentPanel contentPanel;
  protected CdcPathResultView alertSettings;
  private FilterBar clockFilter;
  private SeverityFilter criticalFilter;
  private SeverityFilter warningFilter;
  private SeverityFilter infoFilter;
  private ResourceJideButton schematicButton;
  private Integer selectionIndex = 0;

  public CdcDetailsPanel(FloorplanView parent, CdcPathResultView settings, String identifier, TimingViewPanel viewPanel,
      PathTreePanel pathTree, ClockToClockTablePanel details) {
    this(parent, settings, identifier, identifier, viewPanel, pathTree, details);
  }

  /**
   * Instantiates a panel for the CDC details section.
   * 
   * @param parent the view that owns the panel
   * @param settings the settings that hold the severity filter state
   * @param identifier the identifier of the section
   * @param displayName the user facing name for the section
   * @param viewPanel the TimingViewPanel that owns this one
   * @param pathTree the PathTreePanel of the view panel
   * @param details the ClockToClockTablePanel of the view panel
   */
  public CdcDetailsPanel(FloorplanView parent, CdcPathResultView settings, String identifier, String displayName, TimingViewPanel viewPanel,
      PathTreePanel pathTree, ClockToClockTablePanel details) {
    // cardPanel exists only once createContent() has run, and toolBar is used right after this
    // call. Both must exist by then.
    super(parent, identifier, displayName);

    this.parentContext = viewPanel;
    this.detailsTable = details;
    this.alertSettings = settings;

    // setup the clock filter for the panel
    clockFilter =
        createClockFilter(parent);

    // if there is the section panel tool bar with arrow/options buttons...
    if (this.toolBar != null) {
      // add the clock filter to the right of that toolbar
      this.toolBar.getLeadingBar().addExpansion();
      // An expansion spacer is added first, so the clock filter controls sit at the far end of the
      // section tool bar.
      this.toolBar.getLeadingBar().add(clockFilter.getLeadingBar());
    } else {
      // otherwise just put the clock filter at the beginning of the section
      // panel
      add(clockFilter, BorderLayout.NORTH);
    }

    // The table reports its entries back through collectMessages().
    this.detailsTable.setReportListener(this);

    // DETAILS_CARD is the only card and the only name findPanel() resolves.
    this.cardPanel.add(this.detailsTable, DETAILS_CARD);

    // there is a single details table, so hide the table buttons
    this.toolBar.hideButton("expand_all");
    this.toolBar.hideButton("collapse_all");
    this.toolBar.hideButton("groupbytype");

    // get notified when the user shows the table panel
    addShownListener(this.filterButton);

    // default to show the details table card
    showCard(DETAILS_CARD);
  }

  /**
   * Creates the content panel of this component.
   * 
   * @return Returns the top-level {@link Component} that is shown under the section panel bar.
   * @see ui.utils.swing.navigation.SectionPanel#createSectionView()
   */
  @Override
  protected Component createSectionView() {
    contentPanel = new ContentPanel();
    contentPanel.setLayout(new BorderLayout());
    contentPanel.add(createContent(), BorderLayout.CENTER);
    // setDisplayName() retitles this wrapper, so it must be assigned here.
    windowPanel = new ScrollPaneWrapper(sectionName, contentPanel, false, false);
    return windowPanel;
  }

  /**
   * Initializes the layout of the section panel.
   * 
   * @see ui.utils.swing.navigation.SectionPanel#initLayout()
   */
  @Override
  protected void initLayout() {
    super.initLayout();
  }

  @Override
  public void setDisplayName(String title) {
    super.setDisplayName(title);
    windowPanel.setTitle(displayName);
  }

  /**
   * Creates the card panel that serves as the content for this panel.
   * 
   * @return the component that will serve as the content for this panel
   */
  @Override
  protected Component createContent() {
    this.cardLayout = new CardLayout();
    this.cardPanel = new JPanel(this.cardLayout);
    return cardPanel;
  }

  /**
   * Creates a tool bar for this panel, which contains the search and schematic buttons.
   * 
   * @return The tool bar instance
   */
  @Override
  protected ToolBarPanel createToolBar() {
    ToolBarPanel bar = new ToolBarPanel("CDCPathsResultPanel", null, host);
    bar.setOrientation(SwingConstants.VERTICAL);
    // The search button created here is bound to the details table in addShownListener().
    this.filterButton = SearchPanel.createSearchAction(bar, this, "");
    bar.addSeparator();

    // Disable the schematic button until something is selected
    this.schematicButton =
        bar.addNamedIconButton("Schematic", Icons.SCHEMATIC, "Schematic",
            PaResource.CDCDetailsSectionPanel_SCHEMATIC);
    // The button stays disabled until refresh() finds at least one selected path.
    schematicButton.setToggled(false);
    schematicButton.setEnabled(false);
    schematicButton.addActionListener(this);
    bar.addMarkButton();

    return bar;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void collectMessages(ArrayList<Severity> sourceList) {
    // The entries are copied into this panel's own list, so later changes to the caller's list do
    // not reach the filter. Clearing first stops entries from piling up across calls.
    this.sourceList.clear();
    this.sourceList.addAll(sourceList);

    detailsTable.applySeverityFilter(this.sourceList);
  }

  /**
   * @param filterButton the search button to bind to the details table
   * 
   */
  private void addShownListener(JideButton filterButton) {
    // The listener and the search binding are installed only once, even if this runs again.
    if (this.shownListener == null) {
      // add a listener to notify the table when it's shown
      this.shownListener = new ComponentAdapter() {
        @Override
        public void componentShown(ComponentEvent e) {
          // AWT sends componentShown only to the component whose visibility changed. The event is
          // therefore forwarded to the table inside this panel.
          ComponentEvent shownEvent = new ComponentEvent(detailsTable, ComponentEvent.COMPONENT_SHOWN);
          detailsTable.dispatchEvent(shownEvent);
        }
      };
      addComponentListener(this.shownListener);

      // Wire up search button to table
      SearchPanel.bindSearchButton(filterButton, detailsTable);
    }
  }

  /**
   * Shows the card with the given name.
   * 
   * @param cardName the name of the card to show
   */
  private void showCard(String cardName) {
    this.cardLayout.show(this.cardPanel, cardName);
  }

  /**
   * Returns the panel shown under the given card name.
   * 
   * @param type the card name
   * @return the panel, or null if there is none for the name
   */
  public SelectableTablePanel findPanel(String type) {
    // A null type throws NullPointerException.
    if (type.equals(DETAILS_CARD)) {
      return this.detailsTable;
    }
    return null;
  }

  public ClockToClockTablePanel getDetailsTable() {
    return detailsTable;
  }

  /**
   * Returns the paths that are selected in this panel.
   * 
   * @return the list of selected paths (maybe empty)
   */
  public Collection<TimingPath> getSelectedPaths() {
    ArrayList<TimingPath> paths = new ArrayList<>();
    Collection<SelectableObject> allObjs = detailsTable.getAllObjects();
    
    for (SelectableObject obj : allObjs) 
    {
       // Only objects the table currently indexes are collected. A bus path adds all its member
       // paths, so one bus of 4 paths adds 4 entries.
       if (detailsTable.getObjectIndex(obj) >= 0) 
       {
        if (obj instanceof TimingPath)
        {
          paths.add((TimingPath)obj);
        }
        else if (obj instanceof BusPathGroup.BusPath)
        {
          BusPathGroup.BusPath busPath = (BusPathGroup.BusPath)obj;
          paths.addAll(busPath.getPaths());
        }
      }
    }
    return paths;
  }

  /**
   * Passes the given objects to the details table.
   * 
   * @param objectsToRemove the objects to pass on
   * @return the result of the details table, at least -1
   */
  public int countMatching(Collection objectsToRemove) {
    // Anything below -1 is clamped. For example, -5 becomes -1, and 0 stays 0.
    return Math.max(detailsTable.removeRows(objectsToRemove), -1);
  }

  public void setSelectionIndex(Integer index) {
    this.selectionIndex = index;
  }

  @Override
  public Integer getItemCount() {
    // Returns the number of rows in the details table.
    return detailsTable.getRowCount();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    if (command.equals("open_timing_report")) {
      // The selection is taken from the summary's data, not from this panel's table.
      SelectableObject obj = parentContext.getSummary().getData().getSelection().getSelectedObject();
      if (obj != null) {
        ObjectType2 type = obj.getObjectType();
        if (type == ObjectType.PATH) {
          TimingPath path = (TimingPath)obj;
          parentContext.getSummary().getSchematicView().openPathTable(path);
        } else if (type == ObjectType.BUS_PATHS) {
          BusPathGroup.BusPath pathGroup = (BusPathGroup.BusPath)obj;
          // Only the first path of the bus group is shown. An empty group makes next() throw
          // NoSuchElementException.
          TimingPath path = pathGroup.getPaths().iterator().next();
          parentContext.getSummary().getSchematicView().openPathTable(path);
        }
      }
    } else if (command.equals("Schematic")) {
      // The schematic is shown first. The zoom is queued behind it so it applies to the shown
      // schematic.
      detailsTable.showSchematic();
      
      // Zoom to fit on the event thread
      SwingUtilities.invokeLater(() -> detailsTable.getOwner().getCommand(CommandId.ZOOM_FIT).execute());
    }

    // force the refresh to disable/re-enable the buttons
    refresh();
  }

  /**
   * Sets the enabled state of the tool bar buttons based on the table contents.
   */
  @Override
  public void refresh() {
    // Without a tool bar there are no buttons to update, and the superclass refresh is skipped as
    // well.
    if (this.toolBar == null) {
      return;
    }

    // A single selected path is enough to enable the schematic button.
    boolean hasSelection = (getSelectedPaths().size() > 0);
    schematicButton.setEnabled(hasSelection);

    this.toolBar.refreshAll();
    super.refresh();
  }

  @Override
  public void onSelected() {
    // The stored settings are pushed onto the checkboxes before the clock bar updates its state.
    // The visibility filters are then applied once.
    applyFilter(infoFilter, this.alertSettings.getShowInfo());
    applyFilter(warningFilter, this.alertSettings.getShowWarning());
    applyFilter(criticalFilter, this.alertSettings.getShowCritical());
    this.clockFilter.refresh();
    this.alertSettings.applyVisibilityFilters();
  }

  @Override
  public void cleanup() {
    // The table is cleaned up here, and both references are cleared, so a second cleanup() does
    // not repeat that work.
    if(shownListener != null) {
      removeComponentListener(this.shownListener);
    }
    this.shownListener = null;

    if(detailsTable != null) {
      detailsTable.cleanup();
    }
    this.detailsTable = null;

    super.cleanup();
  }

  /**
   * Creates the filter bar associated with this panel.
   * 
   * @param host the workspace tab to display the filter bar in
   * @return the FilterBar for the panel
   */
   public FilterBar createClockFilter(PlanaheadTab host) {
    // setup the clock filter for the panel
    clockFilter =
        new FilterBar("cdc_clock_to_clock_filter" , host) {
          /**
           * Applies the state of the filter bar to all severity settings.
           */
          @Override
          public void refresh() {
            // Each severity setting receives the state of its own filter.
            alertSettings.setShowWarning(warningFilter.isHiddenOrUnchecked());
            alertSettings.setShowInfo(infoFilter.isHiddenOrUnchecked());
            alertSettings.setShowCritical(criticalFilter.isHiddenOrUnchecked());
            alertSettings.applyVisibilityFilters();
          }
        };

    // add 3 buttons to it for critical, warning, and info messages
    String criticalText = "Show critical messages";
    // Each filter starts selected and is registered on the bar for tooltips.
    criticalFilter =
        new SeverityFilter(MessageSeverity.critical_warning, Icons.CRITICAL_WARNING,
            PaResource.CDCDetailsSectionPanel_SHOW_CRITICAL_MESSAGES, null, true);
    clockFilter.addToolTipListener(criticalFilter);

    String warningText = "Show warning messages";
    warningFilter =
        new SeverityFilter(MessageSeverity.warning, Icons.WARNING,
            PaResource.CDCDetailsSectionPanel_SHOW_WARNING_MESSAGES, null, true);
    clockFilter.addToolTipListener(warningFilter);

    String infoText = "Show informational messages";
    infoFilter =
        new SeverityFilter(MessageSeverity.info, Icons.INFORMATION,
            PaResource.CDCDetailsSectionPanel_SHOW_INFORMATIONAL_MESSAGES, null, true);
    clockFilter.addToolTipListener(infoFilter);

    return clockFilter;
  }

  /**
   * Updates the filter bar button labels following a table update.
   */
  public void updateFilterLabels() {
    // update labels for toggle buttons
    criticalFilter.setText(MessageSeverity
        .getLabel(MessageSeverity.critical_warning, detailsTable.getCriticalCount()));
    warningFilter.setText(MessageSeverity.getLabel(MessageSeverity.warning, detailsTable
        .getWarningCount()));
    infoFilter.setText(MessageSeverity.getLabel(MessageSeverity.info, detailsTable
        .getInfoCount()));
  }

  /**
   * Isolate path check to show on severity fiter checkboxes.
   * @param showCritical True if critical messages should be shown.
   * @param showWarning True if warning messages should be shown.
   * @param showInfo True if info messages should be shown.
   */
  public void setSeverityFilters(boolean showCritical, boolean showWarning,
      boolean showInfo) {
    // All three calls run before the test, so every checkbox is synced even when an earlier one
    // changed. A single || expression would short-circuit.
    boolean updateCritical = applyFilter(criticalFilter, showCritical);
    boolean updateWarning = applyFilter(warningFilter, showWarning);
    boolean updateInfo = applyFilter(infoFilter, showInfo);

    if (updateCritical || updateWarning || updateInfo) {
      // The bar is refreshed only when at least one checkbox actually changed.
      clockFilter.refresh();
    }
  }

  /**
   * Apply the filter with the controller filter.
   * @param buttonFilter The button filter setting
   * @param showResults To show the violation results
   * @return True if changed
   */
  private boolean applyFilter(SeverityFilter buttonFilter, boolean showResults) {
    boolean updateWarning = false;
    // The selection is changed only when it differs from the requested state. applySelection()
    // runs in both branches.
    if (buttonFilter.isHiddenOrUnchecked() != showResults) {
      buttonFilter.setSelected(showResults);
      buttonFilter.applySelection();
      updateWarning = true;
    } else {
      buttonFilter.applySelection();
    }
    return updateWarning;
  }

  /**
   * Implements the custom filter checkboxes used for filtering on message severity
   */
  private class SeverityFilter extends FilterCheckBoxPanel {

    /**
     * the severity level associated with this particular filter
     */
    private MessageSeverity severity;

    /**
     * Constructor
     * 
     * @param severity the identifier for the MessageSeverity level associated with this filter
     * @param severityIcon the identifier for the icon used to represent this severity level
     * @param key the tooltip text for this filter
     * @param defaultText the default text for this filter
     * @param selected the initial selection state for the filter
     */
    public SeverityFilter(MessageSeverity severity, Icons severityIcon, Resource2 key, String defaultText,
        boolean selected) {
      super(severityIcon, key, defaultText, selected);
      this.severity = severity;
    }

    /**
     * Applies the toggled state to the setting of this severity level.
     */
    @Override
    protected void onToggled() {
      // Each severity updates only its own setting. The visibility filters are applied afterwards
      // in every case.
      switch (severity) {
        case warning:
          alertSettings.setShowWarning(isHiddenOrUnchecked());
          break;
        case info:
          alertSettings.setShowInfo(isHiddenOrUnchecked());
          break;
        case critical_warning:
          alertSettings.setShowCritical(isHiddenOrUnchecked());
          break;
      }
      alertSettings.applyVisibilityFilters();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean canShowOnly() {
      // Every severity filter offers show-only.
      return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void showOnly() {
      // Exactly one flag is true. For the warning filter the call becomes
      // setSeverityFilters(false, true, false).
      boolean needCritical = severity.equals(MessageSeverity.critical_warning);
      boolean needWarning = severity.equals(MessageSeverity.warning);
      boolean needInfo = severity.equals(MessageSeverity.info);
      setSeverityFilters(needCritical, needWarning, needInfo);
    }

    /**
     * Returns the message severity level of this filter.
     * 
     * @return the severity of the filter
     */
    public MessageSeverity getSeverity() {
      return severity;
    }
  }
}

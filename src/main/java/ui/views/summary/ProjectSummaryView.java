/*
 * Builds a dockable project summary: a scrollable grid of section panes, made by ViewFactory and
 * recorded in a list. The grid always holds a project settings pane and a board pane. Run, DRC,
 * timing, utilization and power panes are added depending on the project state and environment
 * flags. Listeners on the event bus dispose the panes before a design mode change and rebuild them
 * after it, and they show or hide the board pane when parts or the board change. Scroll
 * adjustments repaint every pane, and cleanup disposes the panes before it unregisters from the
 * bus.
 */
package ui.views.summary;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

import ui.PlanAheadTab;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;

public class ProjectSummaryView extends DockableView implements ActionListener, TclEventListener {
  private static final String SUMMARY_VIEW_KEY = "_project_summary_view";
  private final ProjectManager project;
  /**
   * Holds every pane made by createItem, in creation order. disposeItems sets it to null and
   * resetItems replaces it, so readers must allow for null.
   */
  private List<SectionPane> items;

  private JPanel container;
  /**
   * The board pane from the latest buildPanels. It is cleared by disposeItems.
   */
  private BoardGadget boardItem;
  /**
   * Width of the horizontal scroll bar at the previous adjustment event. It is compared with the
   * current width to detect shrinking.
   */
  private int lastScrollWidth = 0;

  public ProjectSummaryView(final ProjectDesignWindow designWindow) {
    super(ViewType2.PROJECT_SUMMARY, designWindow);
    this.project = designWindow.getProject();
    // The list must exist before buildLayout, because createItem appends to it.
    this.items = new ArrayList<>();
    this.buildLayout();
    this.registerListeners(designWindow);
  }

  public ProjectSummaryView(final MainViewManager viewManager, final ProjectManager project) {
    super(ViewType2.PROJECT_SUMMARY, viewManager);
    this.project = project;
    // The project comes from the argument, but listeners are registered on the design window's
    // project.
    this.items = new ArrayList<>();
    this.buildLayout();
    this.registerListeners(viewManager.getDesignWindow());
  }

  /**
   * Mode, part and board events are subscribed on the project manager, and property events on the
   * design data. handleTclEvent ignores PROPERTY_SET, which falls to its default case.
   */
  protected void registerListeners(final ProjectDesignWindow designWindow) {
    final EventBus eventBus = EventBus.getInstance();
    final ProjectManager projectManager = designWindow.getProject();

    eventBus.addListener(EventType.PROJ_DESIGN_MODE_SET, projectManager, this);
    eventBus.addListener(EventType.PROPERTY_SET, designWindow.getDesignData(), this);
    eventBus.addListener(EventType.PART_MODIFIED, projectManager, this);
    eventBus.addListener(EventType.BOARD_MODIFIED, projectManager, this);
  }

  private void buildLayout() {
    container = new ContentPanel();
    container.setLayout(new BorderLayout());
    final ScrollPane scrollPane = new ScrollPane(container, 20, 30) {
      @Override
      public String getName() {
        return ViewType2.PROJECT_SUMMARY.getName() + "_scrollPane";
      }
    };

    scrollPane.getHorizontalScrollBar().addAdjustmentListener(new AdjustmentListener() {
      @Override
      public void adjustmentValueChanged(final AdjustmentEvent event) {
        final int width = scrollWidth(event);

        // The board pane is refreshed only after a drag has finished and the bar has become
        // narrower. For example, a width of 400 followed by 350 with no drag in progress triggers
        // an update, while 350 followed by 400 does not.
        if (boardItem != null && !event.getValueIsAdjusting() && lastScrollWidth > width) {
          boardItem.update();
        }

        repaintItems();
        // This is stored after the comparison, so the next event compares against this event's
        // width.
        lastScrollWidth = width;
      }

      private int scrollWidth(final AdjustmentEvent event) {
        final Object source = event.getSource();
        if (source instanceof JScrollBar) {
          return ((JScrollBar) source).getWidth();
        } else {
          // A source that is not a scroll bar returns the last width, so the comparison above
          // finds no shrink.
          return lastScrollWidth;
        }
      }
    });

    scrollPane.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() {
      @Override
      public void adjustmentValueChanged(final AdjustmentEvent event) {
        repaintItems();
      }
    });

    scrollPane.getViewport().setBackground(ThemeColors.viewBackground());
    scrollPane.getViewport().setBackground(TitledGadgetPanel.defaultBackground());
    container.setBackground(TitledGadgetPanel.defaultBackground());
    scrollPane.setBorder(ComponentUtils.createEmptyBorder());

    // This runs after container is created, because buildPanels fills it.
    this.buildPanels();
    this.setLayout(new BorderLayout());
    this.add(scrollPane, BorderLayout.CENTER);

    // The board pane is refreshed each time the view becomes visible.
    addComponentListener(new ComponentAdapter() {
      @Override
      public void componentShown(final ComponentEvent event) {
        if (boardItem != null) {
          boardItem.update();
        }
      }
    });
  }

  /**
   * Builds the grid rows in order: settings at row 0 and board at row 1, both spanning two
   * columns. Runs go at row 2 and results from row 3. Without compact layout, row 3 holds DRC and
   * timing, and row 4 holds utilization and power. With compact layout, row 3 holds timing and
   * utilization, and row 4 holds power spanning both columns.
   */
  private void buildPanels() {
    // Clears any earlier grid so that a rebuild does not stack panels.
    container.removeAll();

    final JPanel panel = new JPanel(new GridBagLayout());
    panel.setOpaque(false);

    int row = 0;

    final Insets padding = new Insets(3, 3, 3, 3);

    final SectionPane projectSettingsPane = createItem(ViewType.PROJECT_SETTINGS);
    final GridBagConstraints constr = new GridBagConstraints();
    constr.gridx = 0;
    constr.gridy = row++;
    constr.anchor = GridBagConstraints.NORTH;
    constr.fill = GridBagConstraints.HORIZONTAL;
    constr.gridwidth = 2;
    constr.weightx = 1;
    constr.insets = new Insets(6, 3, 3, 3);
    panel.add(projectSettingsPane, constr);
    
    // The cast relies on ViewFactory returning a BoardGadget for BOARD.
    boardItem = (BoardGadget) createItem(ViewType.BOARD);
    final GridBagConstraints constr2 = new GridBagConstraints();
    constr2.gridx = 0;
    constr2.gridy = row++;
    constr2.anchor = GridBagConstraints.NORTH;
    constr2.fill = GridBagConstraints.HORIZONTAL;
    constr2.gridwidth = 2;
    constr2.weightx = 1;
    constr2.insets = padding;
    panel.add(boardItem, constr2);
    
    // Only the project settings and board panes are shown in this mode
    if (AppEnvironment.isSettingsOnlySummary()) {
      container.add(panel, BorderLayout.NORTH);
      updateBoardVisibility();
      return;
    }

    // Run panes appear only when the project is not in pin planning and run summaries are not
    // hidden. The check at the end of this method is the exact complement, so the panel is added
    // to the container once.
    if (!getProject().isPinPlanning() && !AppEnvironment.hideRunSummaries()) {
      final Experiment secondaryRun = this.getProject().getSecondaryRun();
      final Experiment primaryRun = this.getProject().getPrimaryRun();

      int col = 0;

      // Synth..
      if (secondaryRun != null) {
        final SectionPane synthPane = createItem(ViewType.SYNTH_RUN);
        final GridBagConstraints synthConstr = new GridBagConstraints();
        synthConstr.gridx = col++;
        synthConstr.gridy = row;
        synthConstr.fill = GridBagConstraints.BOTH;
        synthConstr.anchor = GridBagConstraints.NORTH;
        synthConstr.insets = padding;
        // With both runs, synthesis takes column 0 and implementation takes column 1, each with a
        // weight of 0.5. A synthesis run alone spans both columns with a weight of 1.
        synthConstr.gridwidth = primaryRun != null ? 1 : 2;
        synthConstr.weightx = primaryRun != null ? 0.5f : 1f;
        panel.add(synthPane, synthConstr);
      }

      // Impl
      if (primaryRun != null) {
        final SectionPane implPane = createItem(ViewType.IMPL_RUN);
        final GridBagConstraints implConstr = new GridBagConstraints();
        // col is 1 if a synthesis pane was placed and 0 otherwise. In the second case the
        // implementation pane spans both columns.
        implConstr.gridx = col;
        implConstr.gridy = row;
        implConstr.fill = GridBagConstraints.BOTH;
        implConstr.anchor = GridBagConstraints.NORTH;
        implConstr.insets = padding;
        implConstr.weightx = 0.5f;
        implConstr.gridwidth = secondaryRun != null ? 1 : 2;
        panel.add(implPane, implConstr);
      }

      // Moves to row 3, below the run row, whichever run panes were added.
      ++row;

      if (primaryRun != null) {
        // Add DRC view
        final boolean compactLayout = FeatureFlags.isCompactSummary();
        if (!compactLayout) {
          final SectionPane drcPane = createItem(ViewType.DRC);
          final GridBagConstraints drcConstr = new GridBagConstraints();
          drcConstr.gridx = 0;
          drcConstr.gridy = row;
          drcConstr.fill = GridBagConstraints.BOTH;
          drcConstr.anchor = GridBagConstraints.NORTH;
          drcConstr.gridwidth = 1;
          drcConstr.insets = padding;
          drcConstr.weightx = 0.5f;
          panel.add(drcPane, drcConstr);
        }

        // Add timing view
        final SectionPane timingPane = createItem(ViewType.TIMING);
        final GridBagConstraints timingConstr = new GridBagConstraints();
        timingConstr.gridx = compactLayout ? 0 : 1;
        // Without compact layout, timing shares row 3 with DRC in column 1, and row then becomes
        // 4.
        timingConstr.gridy = compactLayout ? row : row++;
        timingConstr.fill = GridBagConstraints.BOTH;
        timingConstr.anchor = GridBagConstraints.NORTH;
        timingConstr.gridwidth = 1;
        timingConstr.insets = padding;
        timingConstr.weightx = 0.5f;
        panel.add(timingPane, timingConstr);

        // Add utilization view
        final SectionPane utilPane = createItem(ViewType.UTILIZATION);
        final GridBagConstraints utilConstr = new GridBagConstraints();
        utilConstr.gridx = compactLayout ? 1 : 0;
        utilConstr.gridy = compactLayout ? row : row;
        // In compact layout, timing and utilization share row 3, and row then becomes 4 for the
        // power pane.
        if (compactLayout) ++row;
        utilConstr.fill = GridBagConstraints.BOTH;
        utilConstr.anchor = GridBagConstraints.NORTH;
        utilConstr.gridwidth = 1;
        utilConstr.insets = padding;
        utilConstr.weightx = 0.5f;
        panel.add(utilPane, utilConstr);

        // Add power view
        final SectionPane powerPane = createItem(ViewType.POWER);
        final GridBagConstraints powerConstr = new GridBagConstraints();
        powerConstr.gridx = compactLayout ? 0 : 1;
        powerConstr.gridy = row;
        powerConstr.fill = GridBagConstraints.BOTH;
        powerConstr.anchor = GridBagConstraints.NORTH;
        powerConstr.gridwidth = compactLayout ? 2 : 1;
        powerConstr.insets = padding;
        powerConstr.weightx = compactLayout ? 1f : 0.5f;
        panel.add(powerPane, powerConstr);
      }

      container.add(panel, BorderLayout.NORTH);
    }
    
    // Settings and board panes are still shown when run summaries are hidden or in pin planning.
    if (getProject().isPinPlanning() || AppEnvironment.hideRunSummaries()) {
      container.add(panel, BorderLayout.NORTH);
    }
    updateBoardVisibility();
  }

  /**
   * The board pane is shown only when the host tab's project has a board. The host must be a
   * PlanAheadTab, and boardItem must have been set by buildPanels.
   */
  private void updateBoardVisibility() {
    boardItem.setVisible(((PlanAheadTab) getHost()).getProject().getBoard() != null);
  }

  public ProjectManager getProject() {
    return this.project;
  }

  @Override
  public String getTitle() {
    if (AppEnvironment.useProjectNameAsTitle() && this.project != null) {
      return this.project.getName();
    }
    return super.getTitle();
  }

  /**
   * The factory builds the pane with this view as its host. Recording the pane in items makes it
   * reachable by repaintItems, findItem and disposeItems.
   */
  private SectionPane createItem(final ViewType type) {
    final TitledGadgetPanel view = ViewFactory.createView(type, this);
    items.add(view);
    return view;
  }

  /**
   * Returns the first pane whose section equals type, found by a linear scan, or null if no pane
   * matches.
   */
  public SectionPane findItem(final ViewType type) {
    for (final SectionPane item : items) {
      if (item.getSection().equals(type)) {
        return item;
      }
    }
    return null;
  }

  private void resetItems() {
    // disposeItems sets the list to null, so a new list is needed before buildPanels calls
    // createItem.
    this.disposeItems();
    this.items = new ArrayList<>();
    this.buildPanels();
    // The grid is replaced after the view was laid out, so revalidation makes Swing recompute the
    // layout.
    container.revalidate();
  }

  private void repaintItems() {
    if (items == null)
      return;

    for (final SectionPane item : items) {
      item.repaint();
    }
  }

  @Override
  public void handleTclEvent(final TclEvent event) {

    switch ((EventType) event.getType()) {

      case PROJ_DESIGN_MODE_SET:
        // The pre-event disposes the panes before the mode changes, and the post-event builds a
        // fresh set for the new mode.
        if (event.isPostEvent()) {
          this.resetItems();
        } else {
          this.disposeItems();
        }
        break;

      case PART_MODIFIED:
      case BOARD_MODIFIED:
        this.updateBoardVisibility();
        break;

      default:
        break;
    }
  }

  @Override
  public void cleanup() {
    // The panes are disposed before the bus listener is removed, and the base cleanup runs last.
    disposeItems();
    EventBus.getInstance().removeListener(this);
    super.cleanup();
  }

  private void disposeItems() {
    if (items == null)
      return;

    for (final SectionPane item : items) {
      ((TitledGadgetPanel) item).cleanup();
    }

    items.clear();
    // A null list makes later calls to disposeItems and repaintItems return early.
    items = null;
    boardItem = null;
  }

  /*
   * (non-Javadoc)
   * @see ui.views.DockableView#isBuffered()
   */
  @Override
  protected boolean isBuffered() {
    return false;
  }

  /*
   * (non-Javadoc)
   * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
   */
  @Override
  public void actionPerformed(final ActionEvent event) {
  }

  /**
   * Returns true only when the host is a PlanAheadTab whose project is diskless or IP-only. Any
   * other host, or a null project, gives false.
   */
  @Override
  public boolean isPersistent() {
    PlanAheadTab tab = this.host instanceof PlanAheadTab ? (PlanAheadTab) this.host : null;
    ProjectManager project = tab != null ? tab.getProject() : null;
    boolean result = (project != null && (project.isDiskless() || project.isIpOnlyProject()));
    return result;
  }
}

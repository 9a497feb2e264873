/*
 * Wraps one dashboard model entry as a gadget. The constructor records its grid position and
 * builds a scrolling content component, and createGadgetComponent later puts that content inside a
 * collapsible pane and a GadgetWrapper for the dashboard's gadget manager. Maximize, restore and
 * double-click handlers toggle the pane through the manager and ask the owning DashboardPanel to
 * save or restore its scroll position. A listener keeps the collapsed flag in step with the pane
 * so that refresh and reapplyCollapse can apply it again. collapsiblePane must exist before
 * refresh, setCollapsed or reapplyCollapse run.
 */
package ui.chart.dashboard;

import com.jidesoft.dashboard.AbstractGadget;
import com.jidesoft.dashboard.GadgetComponent;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ToolTipManager;

import ui.UiAnnotations;
import ui.chart.model.dashboard.DashboardEvent;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.AppEnvironment;
import ui.utils.collapsible.CollapsiblePaneGadget;
import ui.utils.hints.collapsible.GadgetWrapper;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;

public class DashboardGadget extends AbstractGadget implements GuiEventListener {



  private JComponent contentComponent;
  private DashboardPanel dashboard;
  private CollapsiblePaneGadget collapsiblePane;
  private GadgetWrapper gadgetWrapper;


  private PlaceholderPanel chartPanel;
  private ResourceJideButton headerButton;
  private ResourceJideButton footerButton;
  private String unusedText;

  /**
   * Stored grid position. When a drag ends, row is compared with the gadget's index inside its
   * column container.
   */
  private int row;
  private int column;
  /**
   * Mirrors the pane's collapse state. It is written by setCollapsed and by the collapse listener,
   * and applied again whenever the content is rebuilt.
   */
  private boolean collapsed = false;

  private DashboardEvent gadgetModel;
  /**
   * Title captured at construction, which updateTitle uses to tag later titles that differ from
   * it.
   */
  private String baseTitle;

  public DashboardGadget(final DashboardPanel dashboard, final DashboardEvent gadgetModel) {
    super(gadgetModel.getTitle());

    this.gadgetModel = gadgetModel;
    baseTitle = this.gadgetModel.getTitle();
    this.dashboard = dashboard;

    // Position is copied from the placement once and changes afterwards only through setPosition.
    setPosition(this.gadgetModel.getPlacement().getRow(), this.gadgetModel.getPlacement().getCol());
    // Content is built before any gadget component exists, so createGadgetComponent can wrap
    // contentComponent right away.
    buildContent();

  }

  public void setPosition(final int row, final int column) {
    this.row = row;
    this.column = column;
  }

  /**
   * Rebuilds the scrolling content and only stores it in contentComponent; it becomes visible once
   * createContentPanel wraps it. The WheelForwarder passes wheel scrolling on to an enclosing
   * scroll pane when this one is at its top or bottom.
   */
  protected void buildContent() {
    TextPanel textPanel = new TextPanel(new BorderLayout());
    chartPanel = new ChartWidget(gadgetModel.getChartData());
    textPanel.add(chartPanel, BorderLayout.CENTER);
    JScrollPane pane = new JScrollPane(textPanel);
    pane.setBorder(null);
    pane.addMouseWheelListener(new PlaceholderPanel.WheelForwarder(pane));
    setContentComponent(pane);
  }

  /**
   * Composes the pane title from the current model title and appends the original title in
   * parentheses when that is non-empty and different; for example, base "Sales" and current "Q3"
   * give "Q3 (Sales)". Needs collapsiblePane to be set.
   */
  private void updateTitle(){
    String generatedTitle = gadgetModel.getTitle();
    if(!baseTitle.isEmpty() && !baseTitle.equals(generatedTitle)) {
      generatedTitle += " (" + baseTitle + ")";
    }
    collapsiblePane.setTitle(generatedTitle);
  }

  public int getRow(){
    return this.row;
  }
  public int getColumn(){
    return this.column;
  }

  /**
   * Rebuilds the content and title in place. The new content panel replaces the old one, and the
   * stored collapsed flag is applied again so the pane keeps its earlier state.
   */
  public void refresh(){
    buildContent();
    updateTitle();
    getCollapsiblePane().setContentPane(createContentPanel());
    getCollapsiblePane().collapse(collapsed);
  }

  public void clearSelection(){

  }

  public GadgetWrapper getGadgetWrapper() {
    return gadgetWrapper;
  }

  @Override
  public GadgetComponent createGadgetComponent() {
    collapsiblePane = new CollapsiblePaneGadget(this);
    // Title clicks do not toggle collapse, which leaves double-clicks free to maximize or restore.
    collapsiblePane.setCollapseOnTitleClick(false);
    updateTitle();
    collapsiblePane.setBorder(null);
    collapsiblePane.setCloseButtonVisible(true);
    // Installed before the content is set, so every later expand or collapse updates the tooltip
    // and the collapsed flag.
    installCollapseListener(collapsiblePane);

    collapsiblePane.setContentPane(createContentPanel());
    gadgetWrapper = new GadgetWrapper(collapsiblePane);

    gadgetWrapper.setBorder(null);
    gadgetWrapper.setBackground(ThemeColors.getPanelBackground());

    // Maximizing first expands a collapsed pane so the maximized gadget shows its content. It then
    // saves the dashboard scroll position and jumps to the top.
    collapsiblePane.getMaximizeButton().addActionListener(new AbstractAction() {
      public void actionPerformed(final ActionEvent event) {
        if (collapsiblePane.isCollapsed()) {
          setCollapsed(false);
        }
        gadgetWrapper.getGadget().getGadgetManager().maximizeGadgetComponent(gadgetWrapper);
        collapsiblePane.setMaximized(true);
        dashboard.scrollToTop();
      }
    });
    // Restoring returns the dashboard to the scroll position saved by the last scrollToTop.
    collapsiblePane.getRestoreButton().addActionListener(new AbstractAction() {

      public void actionPerformed(final ActionEvent event) {
        gadgetWrapper.getGadget().getGadgetManager().restoreGadgetComponent();
        collapsiblePane.setMaximized(false);
        dashboard.restoreScroll();
      }
    });
    // A double click maximizes the pane when the maximize button is visible and restores it
    // otherwise, using the same steps as the two buttons.
    collapsiblePane.addMouseListener(new MouseListener() {
      @UiAnnotations.OverrideMarker
      public void mouseClicked(final MouseEvent e) {
        if (e.getClickCount() == 2) {
          if (collapsiblePane.getMaximizeButton().isVisible()) {
            if (collapsiblePane.isCollapsed()) {
              setCollapsed(false);
            }
            gadgetWrapper.getGadget().getGadgetManager().maximizeGadgetComponent(gadgetWrapper);
            collapsiblePane.setMaximized(true);
            dashboard.scrollToTop();
          } else {
            gadgetWrapper.getGadget().getGadgetManager().restoreGadgetComponent();
            collapsiblePane.setMaximized(false);
            dashboard.restoreScroll();
          }
        }
      }

      public void mousePressed(final MouseEvent e) {

      }

      // After a drag, looks for the wrapper in every column container and compares its index there
      // with the stored row, and the container index with the stored column. If it moved while a
      // background task runs, a message is shown and the dashboard is notified through
      // onMoveStateChanged(false). The break ends only the inner loop, so later columns are still
      // scanned.
      public void mouseReleased(final MouseEvent e) {
        DashboardView view = dashboard.getDashboardView();
        int columnCount = view.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
          Container container = view.getGadgetContainer(i);
          int componentCount = container.getComponentCount();
          for (int k = 0; k < componentCount; k++) {
            Component component = container.getComponent(k);
            if (component.equals(gadgetWrapper)) {
              if (isMoved(k, i) && AppEnvironment.isTaskRunning()) {
                HOptionPane.showTranslated(dashboard, "Backgroung task is running, cannot move gadgets", "Gadget cannot be moved", 0);
                dashboard.onMoveStateChanged(false);
              }
              break;
            }
          }
        }
      }

      public void mouseEntered(final MouseEvent e) {

      }

      public void mouseExited(final MouseEvent e) {

      }
    });
    return gadgetWrapper;
  }


  @Override
  public void handleGuiEvent(final GuiEvent e) {
  }

  /**
   * True when either coordinate differs; for example, stored (2, 1) and found at index 0 of column
   * 1 gives true.
   */
  private boolean isMoved(final int row, final int column) {
    if (this.row == row && this.column == column) {
      return false;
    }
    return true;
  }

  /**
   * The expand button's tooltip names the action a click will take: Collapse while expanded,
   * Expand while collapsed.
   */
  private void installCollapseListener(final CollapsiblePaneGadget collapsiblePane) {
    final ResourceJideButton expandButton = collapsiblePane.getExpandButton();
    expandButton.setToolTipTextDirect("Collapse", true);
    collapsiblePane.addCollapsiblePaneListener(new CollapsiblePaneListener() {
      public void paneExpanding(final CollapsiblePaneEvent event) {
      }

      public void paneExpanded(final CollapsiblePaneEvent event) {
        expandButton.setToolTipTextDirect("Collapse", true);
        collapsed = false;
      }

      public void paneCollapsing(final CollapsiblePaneEvent event) {
      }

      public void paneCollapsed(final CollapsiblePaneEvent event) {
        expandButton.setToolTipTextDirect("Expand", true);
        collapsed = true;
      }
    });
  }

  @Override
  public void disposeGadgetComponent(final GadgetComponent gadgetComponent) {
  }

  /**
   * Drops the component references. After this, refresh, setCollapsed and reapplyCollapse would
   * throw NullPointerException because they use collapsiblePane.
   */
  public void cleanup() {
    this.gadgetWrapper = null;
    this.collapsiblePane = null;
    this.contentComponent = null;
  }

  /**
   * Wraps the current contentComponent in an OverlayPanel whose overlay starts hidden, inside an
   * opaque panel with the theme background and a white border. Each call makes a new panel.
   */
  public JComponent createContentPanel() {
    final TextPanel contentPanel = new TextPanel(new BorderLayout());
    contentPanel.setBackground(ThemeColors.getPanelBackground());
    contentPanel.setOpaque(true);
    OverlayPanel overlay = new OverlayPanel(this.contentComponent, false);
    overlay.setOverlayVisible(false);
    contentPanel.add(overlay);
    contentPanel.setBorder(ComponentUtils.createColoredBorder(3, 0, 0, 0, Color.white));
    return contentPanel;
  }

  protected void setContentComponent(final JComponent content) {
    contentComponent = content;
  }

  protected CollapsiblePaneGadget getCollapsiblePane() {
    return collapsiblePane;
  }

  /**
   * Stores the flag and applies it to the pane, which must already exist.
   */
  public void setCollapsed(final boolean collapsed) {
    this.collapsed = collapsed;
    collapsiblePane.collapse(this.collapsed);
  }
  /**
   * Applies the stored flag again without changing it.
   */
  public void reapplyCollapse(){
    collapsiblePane.collapse(this.collapsed);
  }

  protected DashboardPanel getDashboard() {
    return dashboard;
  }

  private ResourceJideButton createToolbarButton(final Icon icon, final String tip, final Resource2 text) {
    ResourceJideButton button = new ResourceJideButton(icon, tip, text);

    ToolTipManager.sharedInstance().registerComponent(button);
    Insets m = button.getMargin();
    m.left = 2;
    m.right = 2;
    m.top = 1;
    m.bottom = 1;
    button.setMargin(m);
    return button;
  }
}

package ui.report.layout;

import com.jidesoft.swing.JideBoxLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableCellEditor;

import ui.dlg.base.FormPanel;
import ui.chart.model.dashboard.DashboardEvent;
import ui.chart.data.model.DashboardModel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.pdm.gui.AppContext2;
import ui.pdm.gui.PdmConstants.PanelKind;
import ui.pdm.report.model.ChartDataEvent;
import ui.pdm.report.model.ImageItem;
import ui.pdm.report.model.ItemLayout;
import ui.pdm.report.model.ReportSectionModel;
import ui.pdm.report.model.SectionItem;
import ui.pdm.report.model.SectionRow;
import ui.pdm.report.model.SectionRows;
import ui.pdm.views.chart.AddChartAction;
import ui.pdm.views.chart.BorderedPanel;
import ui.table.editing.TreeTableComponent;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.table.TablePanel;
import ui.views.PlanaheadTab;
import ui.e.icon.Icons;

/**
 * Implementation of the content panel of the report view.
 *
 */
public class SectionPanel extends TextPanel implements GuiEventListener {
  /**
   * Plan ahead tab (or editor) in which to render the contents
   */
  private PlanaheadTab owner;

  /**
   * Scrollable pane of table contents
   */
  protected ScrollPane scrollPane;
  /**
   * Panel which layouts the content of the report: description, section
   * contents and footer
   */
  protected ContentPanel contentPanel;
  /**
   * Section layout
   */
  protected FormPanel mainGrid;
  /**
   * Section description
   */
  protected FormPanel descriptionGrid;
  /**
   * Custom contents of the section
   */
  protected TextPanel sectionPanel;
  /**
   * Currently empty
   */
  protected FormPanel footerGrid;

  /**
   * Type of section: report section panel or wizard
   */
  private PanelKind sectionType;
  /**
   * Section model rendered by this panel
   */
  private ReportSectionModel sectionModel;

  /**
   * All of the tables that are part of the report section
   */
  private List<TreeTableComponent> tables = new ArrayList<TreeTableComponent>();
  /**
   * Map from images to content components
   */
  private HashMap<Long, RecordableLabel> imagesById =
      new HashMap<Long, RecordableLabel>();
  /**
   * Map from charts to content components
   */
  private HashMap<Long, BorderedPanel> chartsById =
      new HashMap<Long, BorderedPanel>();

  /**
   * Optional widget to populate with a dashboard. Null if the section doesn't
   *   contain a dashboard.
   */
  private AddChartAction dashboardWidget;

  /**
   * Main report panel
   */
  private ReportSectionPanel2 host;

  /**
   * Constructor
   *
   * @param owner Tab which will contain this panel
   * @param host Hosting panel
   * @param sectionModel Section contents
   * @param sectionType Section type
   */
  public SectionPanel(PlanaheadTab owner, ReportSectionPanel2 host,
                      ReportSectionModel sectionModel,
                      PanelKind sectionType) {
    super();

    this.owner = owner;
    this.sectionModel = sectionModel;
    this.sectionType = sectionType;
    this.host = host;

    // Paired with the unregister call in cleanup().
    AppContext2.register(this);

    // Build the display
    buildByType();
  }

  /**
   * Call the correct builder method depending on the type of report
   */
  protected void buildByType() {
    // Only REPORT_SECTION_PANEL builds anything here; WIZARD and any other kind leave scrollPane,
    // mainGrid and sectionPanel null. A null sectionType throws.
    if (sectionType.equals(PanelKind.REPORT_SECTION_PANEL)) {
      buildReportSection();
    }
    else if (sectionType.equals(PanelKind.WIZARD)) {
      buildWizard();
    }
  }

  /**
   * Generate a panel for the case of rendering a report section
   */
  protected void buildReportSection() {
    // Create the centered grid
    contentPanel = new ContentPanel();
    contentPanel.setLayout(new BorderLayout());

    scrollPane = new ScrollPane(contentPanel,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    scrollPane.setBorder(ComponentUtils.createEmptyBorder());

    mainGrid = new FormPanel(false);

    // The counter fixes the order: description, section content, footer. Each builder also stores
    // its panel in a field that stopTableEditing() and cleanup() use, and mainGrid must exist
    // before the header listener is attached.
    int col = 0;
    mainGrid.addComponentRow(0, col++, buildDescriptionGrid(), true);
    mainGrid.addComponentRow(0, col++, buildSectionContent(), true);
    mainGrid.addComponentRow(0, col++, buildFooterGrid(), true);

    // Listen for headerClicks so that we can stop editing the table
    addHeaderClickListener();

    // Buld the component hierarchy by adding the component to the scroll pane
    // Add the scroll pane for content (not the header)
    contentPanel.add(mainGrid, "Center");
    // contentPanel lives inside scrollPane, so only scrollPane is added to this panel.
    setLayout(new BorderLayout());
    add(scrollPane, "Center");
  }

  /**
   * @see #buildReportSection
   */
  protected void buildWizard() {
    // Empty
  }

  /**
   * Brings this section forward: scrolls it into view and gives it the focus.
   */
  public void activate() {
    scrollRectToVisible(new java.awt.Rectangle(0, 0, getWidth(), getHeight()));
    requestFocusInWindow();
  }

  /**
   * @return Get host panel reference
   */
  public ReportSectionPanel2 getHost() {
    return host;
  }

  /**
   * @return Get the tables in this report section
   */
  public List<TreeTableComponent> getTables() {
    // Returns the live list, not a copy. It holds every table built by addItem, including those
    // inside row panels.
    return tables;
  }

  /**
   * Get an image from an id reference
   *
   * @param id Identifier for a label that is either found otr is null
   * @return Image if found
   */
  public RecordableLabel getImageLabel(Long id) {
    // Null when addItem registered no image under this id.
    if (imagesById.containsKey(id)) {
      return imagesById.get(id);
    }

    return null;
  }

  /**
   * Update the data for a chart
   *
   * @param event Event describing the chart and data
   */
  public void updateChart(ChartDataEvent event) {
    // Events for charts this section did not build are ignored.
    if (!chartsById.containsKey(event.getId())) {
      return;
    }

    chartsById.get(event.getId()).setData(event.getData());
  }

  /**
   * Update an image in a report section
   *
   * @param image Info describing the image, matched by ID
   */
  public void updateImage(ImageItem image) {
    // Without a filename, the label keeps whatever addItem loaded, such as the placeholder.
    if (!image.hasFilename()) {
      return;
    }

    RecordableLabel label = getImageLabel(image.getId());
    if (label == null) {
      return;
    }

    loadImage(image, label, image.getFilename());
  }

  /**
   * Load an iamge into the panel
   *
   * @param image Image item model
   * @param label Label in which to place image
   * @param filename Filename of image to load
   */
  private void loadImage(ImageItem image, RecordableLabel label,
                         String filename) {
    // The image is scaled to the model's size, and the label's preferred size is set to the same,
    // e.g. 200 x 100 for both. If loading yields null, the label keeps its previous icon and size.
    Image loadImage = Icons.loadScaledImage(filename, image.getWidth(),
            image.getHeight());
    if (loadImage != null) {
      label.setIcon(new ImageIcon(loadImage));
      label.setPreferredSize(new Dimension(image.getWidth(),
              image.getHeight()));
    }
  }

  /**
   * @return Get an optional widget for populating with a dashboard. Null
   *   if the section is not a dashboard.
   */
  public AddChartAction getDashboardWidget() {
    return dashboardWidget;
  }

  /**
   * Update a dashboard in a report section
   *
   * @param event Event with either data to be added to or a new dashboard model
   */
  public void updateDashboard(DashboardEvent event) {
    // Sections without a dashboard ignore dashboard events.
    if (dashboardWidget == null) {
      return;
    }

    dashboardWidget.handleEvent(event);
  }

  /**
   * Stop cell editing in all tables in the report section
   */
  public void stopTableEditing() {
    // Null before building or after cleanup(), and then nothing happens. Every table built by
    // addItem is inspected, including those inside row panels.
    if (sectionPanel != null) {
      for (Component c : tables) {
        if (c instanceof TreeTableComponent) {
          TreeTableComponent treeTables = (TreeTableComponent) c;
          // Requires at least one tree table whose first entry is a TablePanel. Only that first
          // table's editor is stopped.
          TablePanel tablePanel = treeTables.getTreeTables().get(0);
          TableCellEditor cellEditor = tablePanel.getTable3().getCellEditor();

          if (cellEditor != null) {
            // Swing's stopCellEditing commits the edit when the editor accepts it; otherwise it
            // returns false and editing continues.
            cellEditor.stopCellEditing();
          }
        }
      }
    }
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    // Only types 1006 and 1007 whose object is this very panel are handled; events aimed at other
    // section panels are left to them.
    if ((event.getType() == 1006 ||
          event.getType() == 1007) && // Check event type
        (event.getObject() instanceof SectionPanel && // Check event target
         ((SectionPanel) event.getObject()) == this)) {

      // Scroll in the preferred direction in a descending scroll hierarchy
      if (this.scrollPane.getVerticalScrollBar().isVisible()) {
        // The vertical bar takes precedence, and the horizontal one scrolls only when no vertical
        // bar is shown. 1006 adds one block increment and 1007 subtracts it: a value of 120 with
        // an increment of 50 becomes 170 or 70.
        int scrollValue = this.scrollPane.getVerticalScrollBar().getValue();
        int incrementValue = scrollValue;

        if (event.getType() == 1006) {
          incrementValue += this.scrollPane.getVerticalScrollBar().getBlockIncrement();
        }
        else if (event.getType() == 1007) {
          incrementValue -= this.scrollPane.getVerticalScrollBar().getBlockIncrement();
        }

        this.scrollPane.getVerticalScrollBar().setValue(incrementValue);
      }
      else if (this.scrollPane.getHorizontalScrollBar().isVisible()) {
        int scrollValue = this.scrollPane.getHorizontalScrollBar().getValue();
        int incrementValue = scrollValue;

        if (event.getType() == 1006) {
          incrementValue += this.scrollPane.getHorizontalScrollBar().getBlockIncrement();
        }
        else if (event.getType() == 1007) {
          incrementValue -= this.scrollPane.getHorizontalScrollBar().getBlockIncrement();
        }

        this.scrollPane.getHorizontalScrollBar().setValue(incrementValue);
      }
    }
  }

  /**
   * Generate description from report model, if there is a model
   *
   * @return Panel for description at the top of a report section; may be empty
   */
  protected FormPanel buildDescriptionGrid() {
    descriptionGrid = new FormPanel(false);

    int row = 0;

    // Without a description, the empty grid is still returned and placed in mainGrid.
    if (sectionType.equals(PanelKind.REPORT_SECTION_PANEL) &&
        sectionModel.hasDescription()) {
      descriptionGrid.addComponentRow(
              0, row++,
              new HtmlTextPanel(sectionModel.getDescription()),
              true);
    }

    return descriptionGrid;
  }

  /**
   * @return Empty footer
   */
  protected FormPanel buildFooterGrid() {
    footerGrid = new FormPanel(false);

    return footerGrid;
  }

  /**
   * Build the section content: component rows or a dashboard
   *
   * @return Panel for contents of the section; may be empty
   */
  protected TextPanel buildSectionContent() {
    // Parse the content
    switch (sectionModel.getContentType()) {
      // Only these two content types create sectionPanel. With any other type it keeps its earlier
      // value, which is null on a first build.
      case COMPONENTCONTENT:
        sectionPanel = new TextPanel(new GridBagLayout());
        addRows(sectionPanel, sectionModel.getComponentContent());
        break;
      case DASHBOARD:
        // sectionPanel must exist before addDashboard, which adds the widget to its center.
        sectionPanel = new TextPanel(new BorderLayout());
        addDashboard(sectionModel.getDashboardModel(),
                sectionModel.getDashboardId());
        break;
    }

    return sectionPanel;
  }

  /**
   * Generate a dashboard widget
   *
   * @param model Dashboard model
   */
  private void addDashboard(DashboardModel model, long id) {
    // Kept in dashboardWidget so updateDashboard can forward events to it.
    dashboardWidget = new AddChartAction(model, owner, id);
    sectionPanel.add(dashboardWidget, "Center");
  }

  /**
   * Add components from the given rows
   *
   * @param target Content panel
   * @param rows Content rows
   */
  private void addRows(TextPanel target, SectionRows rows) {
    // Free items go straight into target, with their own constraints, before any row panel.
    for (int item = 0; item < rows.getItemCount(); item++) {
      addItem(target, rows.getItem(item));
    }

    SectionRow row;
    TextPanel rowPanel;
    for (int rowIndex = 0; rowIndex < rows.getRowCount(); rowIndex++) {
      row = rows.getRow(rowIndex);
      // Each row gets its own GridBag panel. It is added without constraints, so target's
      // GridBagLayout places it with default constraints, and the row's items are laid out inside
      // it.
      rowPanel = new TextPanel(new GridBagLayout());
      target.add(rowPanel);

      for (int item = 0; item < row.getItemCount(); item++) {
        addItem(rowPanel, row.getItem(item));
      }
    }
  }

  /**
   * Add a component from the given table cell
   *
   * @param target Content panel
   * @param item Content cell
   */
  private void addItem(TextPanel target, SectionItem item) {
    GridBagConstraints gbc = new GridBagConstraints();
    // Every item type shares the constraints taken from its layout.
    applyConstraints(gbc, item.getLayout());

    switch (item.getType()) {
      case DEVICESELECTION:
        // Passing sectionType lets the selection panel switch to wizard mode in a WIZARD section.
        target.add(new DeviceSelectionPanel(owner, sectionType), gbc);
        break;
      case TABLE:
        // Add a table
        TreeTableComponent newTable = new TreeTableComponent(owner, this,
                item.getTableModel());

        // Add to lists of components
        tables.add(newTable);
        target.add(newTable, gbc);
        break;
      case IMAGE:
        // Add an image
        String filename = Icons.DOT_DOT_DOT.getName();
        // Placeholder used until an image with a filename arrives through updateImage.
        ImageItem image = item.getImage();
        if (image.hasFilename()) {
          filename = image.getFilename();
        }

        // Create label
        RecordableLabel imagePanel = new RecordableLabel();
        // Registered even if the load below fails, so updateImage can still fill the label later.
        // A repeated id replaces the earlier entry, and that earlier label then gets no updates.
        imagesById.put(image.getId(), imagePanel);
        loadImage(image, imagePanel, filename);

        target.add(imagePanel, gbc);
        break;
      case SPACER:
        TextPanel wrapper = new TextPanel();
        wrapper.setOpaque(false);
        wrapper.setLayout(new JideBoxLayout(wrapper, JideBoxLayout.PAGE_AXIS));
        // Glue has no preferred size, so the spacer's extent comes from its grid constraints and
        // weights.
        Component vgap = Box.createGlue();
        wrapper.add(vgap, "vary");

        target.add(wrapper, gbc);
        break;
      case CHART:
        // Add a bordered panel to store the results of updating a chart
        BorderedPanel chartPanel = new BorderedPanel(item.getChartData());
        // Keyed by chart data id for updateChart; a repeated id keeps only the last panel.
        chartsById.put(item.getChartData().getId(), chartPanel);
        target.add(chartPanel, gbc);
        break;
    }
  }

  /**
   * Apply properties from an item layout. Map from the reporting model to the
   * runtime implementation
   *
   * @param constraints Target layout
   * @param layout Source layout
   */
  private void applyConstraints(GridBagConstraints constraints,
                                ItemLayout layout) {
    // Values are copied unchanged, so the model's grid values follow GridBagConstraints rules.
    constraints.gridx = layout.getGridX();
    constraints.gridy = layout.getGridY();
    constraints.gridwidth = layout.getGridWidth();
    constraints.gridheight = layout.getGridHeight();
    constraints.weightx = layout.getWeightX();
    constraints.weighty = layout.getWeightY();
    // Insets takes top, left, bottom, right. For example, layout insets of 4, 8, 4, 8 give 4
    // above, 8 left, 4 below and 8 right.
    constraints.insets = new Insets(layout.getInsetsTop(),
            layout.getInsetsLeft(), layout.getInsetsBottom(),
            layout.getInsetsRight());

    // Unmatched values keep the GridBagConstraints defaults: fill NONE and anchor CENTER.
    switch (layout.getFill()) {
      case NONE:
        constraints.fill = GridBagConstraints.NONE;
        break;
      case BOTH:
        constraints.fill = GridBagConstraints.BOTH;
        break;
      case VERTICAL:
        constraints.fill = GridBagConstraints.VERTICAL;
        break;
      case HORIZONTAL:
        constraints.fill = GridBagConstraints.HORIZONTAL;
        break;
    }

    switch (layout.getAnchor()) {
      case CENTER:
        constraints.anchor = GridBagConstraints.CENTER;
        break;
      case NORTH:
        constraints.anchor = GridBagConstraints.NORTH;
        break;
      case NORTHEAST:
        constraints.anchor = GridBagConstraints.NORTHEAST;
        break;
      case EAST:
        constraints.anchor = GridBagConstraints.EAST;
        break;
      case SOUTHEAST:
        constraints.anchor = GridBagConstraints.SOUTHEAST;
        break;
      case SOUTH:
        constraints.anchor = GridBagConstraints.SOUTH;
        break;
      case SOUTHWEST:
        constraints.anchor = GridBagConstraints.SOUTHWEST;
        break;
      case WEST:
        constraints.anchor = GridBagConstraints.WEST;
        break;
      case NORTHWEST:
        constraints.anchor = GridBagConstraints.NORTHWEST;
        break;
    }
  }

  @Override
  public void cleanup() {
    AppContext2.unregister(this);

    if (descriptionGrid != null) {
      descriptionGrid = null;
    }
    if (sectionPanel != null) {
      // Children are cleaned up, including tables and selection panels inside row panels.
      cleanupChildren(sectionPanel);

      // After this, stopTableEditing() does nothing.
      sectionPanel = null;
    }
    if (footerGrid != null) {
      footerGrid = null;
    }
  }

  /**
   * Clean up selection panels and tables under the given panel, descending
   *   into nested panels such as row panels
   *
   * @param parent Panel whose children are cleaned up
   */
  private void cleanupChildren(TextPanel parent) {
    for (Component c : parent.getComponents()) {
      if (c instanceof DeviceSelectionPanel) {
        ((DeviceSelectionPanel) c).cleanup();
      }
      else if (c instanceof TreeTableComponent) {
        ((TreeTableComponent) c).cleanup();
      }
      else if (c instanceof TextPanel) {
        cleanupChildren((TextPanel) c);
      }
    }
  }

  /**
   * Add mouse listener to the header; in the case of a mouse click, stop
   *   editing any tables
   */
  private void addHeaderClickListener() {
    // Swing sends a click to the deepest component that has mouse listeners, so this fires only
    // for clicks that no listening child takes.
    MouseAdapter mouseListener = new MouseAdapter() {

      @Override
      public void mouseClicked(MouseEvent e) {
        super.mouseClicked(e);

        stopTableEditing();
      }

    };

    mainGrid.addMouseListener(mouseListener);
  }
}

package ui.dlg.combo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;
import ui.frmwork.GuiElementType;
import ui.frmwork.GuiObject;
import ui.frmwork.HCEDGuiData;
import ui.frmwork.HCEDGuiPage;
import ui.frmwork.HCEDGuiParam;
import ui.frmwork.HCEDGuiText;
import ui.frmwork.TemplateObject;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;

/**
 * Panel showing one element of a template's GUI description and, for a page, group or other
 * parent, the widgets of its children, one row each (see {@link PanelBuilder#addEntry}). The
 * description's top element shows its pages as tabs. A parameter panel (such as
 * {@link ChoicePanel}) builds its own widgets; this base only keeps its element.
 * <p>
 * The rows are laid out in a MigLayout panel (the main panel) held in the inner panel; the inner
 * panel fills this one.
 */
public class FormPanel extends JPanel implements Refreshable {

  /** The template the element belongs to; widgets write their values through it. */
  protected final TemplateObject guiContext;
  protected final GuiObject guiObject;

  /** MigLayout constraints of the main panel; null for the ones the rows imply. */
  protected String layoutConstraints;
  /** The name of the page last selected among the tabs. */
  protected String selectedName;
  protected String pageName;
  protected JPanel mainPanel;

  private final JPanel innerPanel = new JPanel(new BorderLayout());
  private final List<Component> widgets = new ArrayList<Component>();
  private final List<FormPanel> pages = new ArrayList<FormPanel>();
  private JTabbedPane tabbedPane;
  private FormContent formContent;
  private LayoutModel layoutModel = new LayoutModel(new LayoutSpec());

  public FormPanel(TemplateObject guiContext, GuiObject guiObject) {
    super(new BorderLayout());
    this.guiContext = guiContext;
    this.guiObject = guiObject;
    add(innerPanel, BorderLayout.CENTER);
    if (guiObject != null && !(guiObject instanceof HCEDGuiParam) && !(guiObject instanceof HCEDGuiText)) {
      buildComponents();
    }
    refreshTooltip();
    init();
  }

  /** The widgets and the layout of the rows a form holds, as the layout code asks for them. */
  public static class LayoutModel {
    private final LayoutSpec spec;

    LayoutModel(LayoutSpec spec) {
      this.spec = spec;
    }

    public LayoutSpec getSpec() {
      return spec;
    }

    /** The number of cells of all rows. */
    public int getEntryCount() {
      int count = 0;
      for (LayoutRow row : spec.getRows()) {
        count += row.countCells();
      }
      return count;
    }

    /** Whether some row is more than a lone check box, so the form may grow. */
    public boolean isSingleLabel() {
      return spec.hasGrowRows();
    }
  }

  /** The content (the page tabs) and button area of a description's top form. */
  public static class FormContent {
    private final JComponent contentPanel;
    private final JComponent buttonPanel;

    public FormContent(JComponent contentPanel, JComponent buttonPanel) {
      this.contentPanel = contentPanel;
      this.buttonPanel = buttonPanel;
    }

    public JComponent getContentPanel() {
      return contentPanel;
    }

    public JComponent getButtonPanel() {
      return buttonPanel;
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Building
  // ---------------------------------------------------------------------------------------------

  private List<GuiObject> children() {
    if (guiObject instanceof ui.frmwork.HCEDGuiCommonParent) {
      List<GuiObject> list = ((ui.frmwork.HCEDGuiCommonParent) guiObject).getChildren();
      return list != null ? list : new ArrayList<GuiObject>();
    }
    return new ArrayList<GuiObject>();
  }

  /** Builds the widgets of the element's children. */
  protected void buildComponents() {
    innerPanel.removeAll();
    widgets.clear();
    pages.clear();
    tabbedPane = null;
    formContent = null;

    List<GuiObject> rows = new ArrayList<GuiObject>();
    List<HCEDGuiPage> pageObjects = new ArrayList<HCEDGuiPage>();
    for (GuiObject child : children()) {
      if (guiObject instanceof HCEDGuiData && child instanceof HCEDGuiPage) {
        pageObjects.add((HCEDGuiPage) child);
      } else {
        rows.add(child);
      }
    }

    if (guiObject instanceof ui.frmwork.HCEDGuiGroup && StringUtils2.isNotEmpty(guiObject.getDisplayName())) {
      setBorder(createBorder(guiObject.getDisplayName()));
    }
    if (!pageObjects.isEmpty()) {
      buildPages(rows, pageObjects);
    } else if (guiObject.getElementType() == GuiElementType.LAYERED) {
      buildLayered(rows);
    } else {
      mainPanel = buildRows(rows);
      innerPanel.add(mainPanel, BorderLayout.CENTER);
    }
    refreshLayout();
  }

  /** Lays the given elements out as rows of a MigLayout panel. */
  private JPanel buildRows(List<GuiObject> elements) {
    LayoutSpec spec = new LayoutSpec();
    for (GuiObject child : elements) {
      LayoutRow row = new LayoutRow();
      PanelBuilder.getInstance().addEntry(guiContext, child, row, child.getLayout(), true, true, 1);
      spec.addRow(row);
    }
    layoutModel = new LayoutModel(spec);
    String constraints = layoutConstraints != null ? layoutConstraints : spec.getLayoutConstraints();
    String columns = spec.getRows().isEmpty() || spec.getMaxColumns() == 0 ? "" : spec.buildSpec();
    JPanel panel = new JPanel(new MigLayout(constraints, columns));
    panel.setOpaque(false);
    for (LayoutRow row : spec.getRows()) {
      List<LayoutEntry> cells = new ArrayList<LayoutEntry>();
      for (LayoutBlock block : row.getBlocks()) {
        cells.addAll(block.getCells());
      }
      for (int i = 0; i < cells.size(); i++) {
        LayoutEntry cell = cells.get(i);
        panel.add(cell.getComponent(), cellConstraints(cell, i == cells.size() - 1));
        widgets.add(cell.getComponent());
      }
    }
    return panel;
  }

  private static String cellConstraints(LayoutEntry cell, boolean lastOfRow) {
    List<String> parts = new ArrayList<String>();
    if (cell.isNewRow()) {
      parts.add("newline");
    }
    if (cell.hasSpan()) {
      parts.add("span " + cell.getSpan());
    } else if (lastOfRow && cell.isWrap()) {
      parts.add("span");
    }
    if (cell.isGrowOrFill() || cell.isFill()) {
      parts.add("growx");
    }
    if (lastOfRow) {
      parts.add("wrap");
    }
    return String.join(",", parts);
  }

  /** The description's pages as tabs, below its other elements. */
  private void buildPages(List<GuiObject> rows, List<HCEDGuiPage> pageObjects) {
    tabbedPane = new JTabbedPane();
    for (HCEDGuiPage page : pageObjects) {
      FormPanel pagePanel = new FormPanel(guiContext, page);
      pagePanel.setPageName(page.getName());
      pages.add(pagePanel);
      widgets.add(pagePanel);
      JPanel holder = new JPanel(new BorderLayout());
      holder.add(pagePanel, BorderLayout.NORTH);
      JScrollPane scroller = new JScrollPane(holder);
      tabbedPane.addTab(StringUtils2.isNotEmpty(page.getDisplayName()) ? page.getDisplayName() : page.getName(), scroller);
      scroller.setVisible(page.isVisible());
    }
    tabbedPane.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        if (tabbedPane.getSelectedIndex() >= 0) {
          onTabSelected(tabbedPane.getSelectedIndex());
        }
      }
    });
    JPanel buttons = new JPanel(new BorderLayout());
    buttons.setOpaque(false);
    formContent = new FormContent(tabbedPane, buttons);

    mainPanel = new JPanel(new MigLayout(layoutConstraints != null ? layoutConstraints : "fill, insets 0"));
    if (!rows.isEmpty()) {
      mainPanel.add(buildRows(rows), "span, wrap, growx");
    }
    mainPanel.add(formContent.getContentPanel(), "push, span, wrap, growx, growy");
    mainPanel.add(formContent.getButtonPanel(), "span, growx, growy");
    innerPanel.add(mainPanel, BorderLayout.CENTER);
    if (tabbedPane.getTabCount() > 0) {
      onTabSelected(0);
    }
  }

  /**
   * A layered element: its first check box parameter is laid over the titled border of a form of
   * its other elements (see {@link LayeredFieldPanel}).
   */
  private void buildLayered(List<GuiObject> elements) {
    HCEDGuiParam check = null;
    List<GuiObject> rest = new ArrayList<GuiObject>();
    for (GuiObject child : elements) {
      if (check == null && child instanceof HCEDGuiParam
          && ((HCEDGuiParam) child).getParamType() == HCEDGuiParam.TYPE_CHECKBOX) {
        check = (HCEDGuiParam) child;
      } else {
        rest.add(child);
      }
    }
    mainPanel = buildRows(rest);
    if (check == null) {
      innerPanel.add(mainPanel, BorderLayout.CENTER);
      return;
    }
    FormPanel title = new FormPanel(guiContext, null);
    title.mainPanel = mainPanel;
    title.innerPanel.add(mainPanel, BorderLayout.CENTER);
    CheckBoxElement content = new CheckBoxElement(guiContext, check, null);
    widgets.add(content);
    setTitlePanel(title);
    setContentPanel(content);
    layoutPanels();
    if (getLayeredPane() != null) {
      innerPanel.add(getLayeredPane(), BorderLayout.CENTER);
    } else {
      innerPanel.add(mainPanel, BorderLayout.CENTER);
    }
  }

  /** Hooks of a layered element; see {@link LayeredFieldPanel}. */
  protected void setTitlePanel(FormPanel title) {
  }

  protected void setContentPanel(CheckBoxElement content) {
  }

  public FormPanel getTitlePanel() {
    return null;
  }

  public JComponent getContentPanel() {
    return null;
  }

  public JLayeredPane getLayeredPane() {
    return null;
  }

  protected void layoutPanels() {
  }

  // ---------------------------------------------------------------------------------------------
  // Pages
  // ---------------------------------------------------------------------------------------------

  protected JTabbedPane getTabbedPane() {
    return tabbedPane;
  }

  /** The page tabs and button area of a description's top form, otherwise null. */
  public FormContent getFormContent() {
    return formContent;
  }

  /** Records the page shown at the given tab. */
  public void onTabSelected(int index) {
    if (index >= 0 && index < pages.size()) {
      selectedName = pages.get(index).getGuiObject().getName();
    }
  }

  public void setPageName(String pageName) {
    this.pageName = pageName;
  }

  public String getPageName() {
    return pageName;
  }

  /** Shows the page of the given name (or display name). */
  public void showPage(String name) {
    if (tabbedPane == null || name == null) {
      return;
    }
    for (int i = 0; i < pages.size(); i++) {
      GuiObject page = pages.get(i).getGuiObject();
      if (name.equals(page.getName()) || name.equals(page.getDisplayName())) {
        tabbedPane.setSelectedIndex(i);
        return;
      }
    }
  }

  /** The panel of the page or group of the given name, searched through the nested forms. */
  public JPanel findPanel(String name) {
    if (name == null) {
      return null;
    }
    if (guiObject != null && name.equals(guiObject.getName())) {
      return this;
    }
    for (Component widget : widgets) {
      FormPanel nested = widget instanceof FormPanel ? (FormPanel) widget
          : widget instanceof CollapsibleParamPanel ? ((CollapsibleParamPanel) widget).getContentPanel() : null;
      if (nested != null) {
        JPanel found = nested.findPanel(name);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  // ---------------------------------------------------------------------------------------------
  // State
  // ---------------------------------------------------------------------------------------------

  protected GuiObject getGuiObject() {
    return guiObject;
  }

  protected GuiObject getGuiParam() {
    return guiObject;
  }

  public String getParamName() {
    return guiObject != null ? guiObject.getName() : null;
  }

  public TemplateObject getGuiContext() {
    return guiContext;
  }

  /** The panel holding the rows; it has a BorderLayout. */
  public JPanel getInnerPanel() {
    return innerPanel;
  }

  public LayoutModel getLayoutModel() {
    return layoutModel;
  }

  protected Border createTitledBorder(String title) {
    return ComponentUtils.createLineBorderTitle(title);
  }

  /** The border of a group, titled with its display name. */
  protected Border createBorder(String displayName) {
    return createTitledBorder(displayName);
  }

  /** Hook run once the form is built. */
  protected void init() {
  }

  /** Brings every widget up to date with the template's values. */
  @Override
  public void update() {
    for (Component widget : widgets) {
      if (widget instanceof Refreshable) {
        ((Refreshable) widget).update();
      }
    }
    if (guiObject != null && !(guiObject instanceof HCEDGuiData)) {
      setVisible(guiObject.isVisible());
    }
    refreshLayout();
  }

  @Override
  public void refreshTooltip() {
    if (guiObject != null && StringUtils2.isNotEmpty(guiObject.getTooltip())) {
      setToolTipText(guiObject.getTooltip());
    }
  }

  /** Lays the form out again after widgets were shown, hidden or resized. */
  protected void refreshLayout() {
    revalidate();
    repaint();
  }

  /** Tells the widgets which entry of a table or choice is now current. */
  public void notifyIndexChanged(int index) {
    update();
  }

  /** Releases the nested forms and widgets. */
  public void cleanup() {
    for (Component widget : widgets) {
      if (widget instanceof FormPanel) {
        ((FormPanel) widget).cleanup();
      } else if (widget instanceof ui.utils.swing.components.TextPanel) {
        ((ui.utils.swing.components.TextPanel) widget).cleanup();
      } else if (widget instanceof Container) {
        ((Container) widget).removeAll();
      }
    }
    widgets.clear();
    pages.clear();
  }
}

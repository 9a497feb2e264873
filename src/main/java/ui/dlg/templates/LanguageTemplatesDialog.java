/*
 * A dialog that lists a library of language templates as a tree on the left and shows the selected
 * template, read-only and syntax-highlighted, on the right. createBodyComponent builds the tree
 * from the loaded library, wraps it in a sortable model and adds toolbar actions for search,
 * collapse, expand and alphabetical sort. Each selection change either fills the preview and sets
 * currentTemplate, or clears both, and then reports currentTemplate to the owning view manager.
 * Dragging a template from the tree exports its text as a plain string. Static fields carry the
 * window bounds, the expanded paths and the selected rows from one dialog instance to the next:
 * they are saved on close and restored in showCentered.
 */
package ui.dlg.templates;

import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.tree.SortableTreeModel;
import com.jidesoft.tree.TreeUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.UIResource;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.views.designs.MainViewManager;
import ui.data.rtl.Template;
import ui.data.rtl.TemplateFolder;
import ui.data.rtl.TemplateIterator;
import ui.data.rtl.TemplateItem;
import ui.data.rtl.TemplateLibrary;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FilterController;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.utils.AppEnvironment;
import ui.utils.hints.OverlayPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.codeedit.EditorInputHandler;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SourceEditor2;
import ui.views.codeedit.TokenMarkerBase;
import ui.views.codeedit.SyntaxSettings;
import ui.views.editor.codeedit.TclTokenMarker;
import ui.views.codeedit.TokenSetupFifth;
import ui.views.codeedit.TokenSetupFourth;
import ui.views.codeedit.VerilogTokenMarker;
import ui.views.codeedit.XdcTokenMarker;
import ui.views.designs.MainViewManager;
import ui.resources.PAResource2;

public class LanguageTemplatesDialog
  extends StandardDialog2
  implements GuiEventListener
{
  /**
   * Key for the search, collapse-all and expand-all toolbar actions; those calls pass the same
   * literal directly rather than this constant.
   */
  private static final String TEMPLATE_VIEW_KEY = "_template_view";
  private SourceEditor editor;

  private DefaultMutableTreeNode rootNode;

  private FilterTree tree;

  private DefaultTreeModel treeModel;

  private SortableTreeModel sortableModel;

  private JScrollPane treeScrollPane;

  private TemplateLibrary templateLibrary;

  private TemplatesTreeHolder treePanel;

  private TextPanel templatesPanel;

  private TextPanel previewPanel;

  private ToolBarPanel toolbar;

  /**
   * Template shown in the preview; null when nothing or a folder is selected, in which case
   * getText returns an empty string.
   */
  private Template currentTemplate;
  private MainViewManager owner;
  private OverlayPanel previewOverlay;
  // Dialog geometry and tree state kept between openings
  private static Point savedLocation = null;
  private static Dimension savedSize = null;
  /**
   * Null until the first saveState, so restoreTreeState skips expansion on the very first opening.
   */
  private static List<String[]> savedExpandedState = null;
  /**
   * Stored as row numbers rather than paths, so if the tree's rows differ at the next opening the
   * same numbers can select other nodes.
   */
  private static int[] savedSelectionRows = null;

  /**
   * The constructor registers this dialog as a ColorScheme listener; onWindowClosing and onClose
   * both remove it again.
   */
  public LanguageTemplatesDialog(MainViewManager owner, Component c, String title) {
    super(c, title, false, BaseDialog.OptionType.CLOSE_OPTION);

    this.owner = owner;
    ColorScheme.getInstance().addListener(this);
    // A failed load is swallowed and leaves templateLibrary null, which buildTreeModel turns into
    // an empty tree.
    try { this.templateLibrary = TemplateLibrary.load();
    }
    catch (Exception ignored) {}
    init();
  }

  /**
   * Expansion is restored only when a saved state exists; selection rows are applied either way.
   */
  private void restoreTreeState() {
    if (savedExpandedState != null) {
      this.tree.setExpandedPaths(savedExpandedState);
      this.tree.restoreExpanded(false);
    }
    this.tree.setSelectionRows(savedSelectionRows);
  }

  @Override
  protected String getTitleText()
  {
    return "Select a language template ";
  }

  @Override
  public Dimension getPreferredSize()
  {
    return ComponentUtils.scaledDimension(800, 600);
  }

  private MainViewManager getViewTab() {
    return this.owner;
  }

  @Override
  public Component createBodyComponent() {
    // The tree panel must exist first because createToolbar hands treePanel, tree and
    // treeScrollPane to the search and expand/collapse actions.
    initTreePanel();
    createToolbar();
    initPreview();
    this.templatesPanel = ComponentUtils.createTitledPanelOpt("Templates", false);
    this.templatesPanel.add(ComponentUtils.wrapWithHeader(this.toolbar, 
      this.treePanel), "Center");

    JideSplitPane split = new ProportionalSplitPane(1);
    split.add(this.templatesPanel);
    split.add(this.previewPanel);
    split.setShowGripper(true);
    split.setProportionalLayout(true);
    // With two panes one proportion is enough: the templates panel gets 40 percent of the split,
    // e.g. about 320 of 800 pixels.
    split.setProportions(new double[] { 0.4D });

    JPanel panel = createContentPanel();
    panel.setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // The split takes the whole panel and grows with the dialog.
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.CENTER;
    panel.add(split, gridBagConstraints);

    return panel;
  }

  private void initTreePanel()
  {
    createTree();
    this.treePanel = new TemplatesTreeHolder(this.tree);

    addSelectionListener();
    this.treePanel.add(this.treeScrollPane, "Center");
    this.treePanel.setPreferredSize(ComponentUtils.scaledDimension(300, 400));
  }

  private ToolBarPanel createToolbar()
  {
    this.toolbar = new ToolBarPanel("Templates", null, getViewTab(), 1);
    SearchPanel.createSearchAction(this.treePanel, this.toolbar, 
      getRootPane(), "_template_view");
    this.toolbar.addCollapseAllButtonFor(this.tree, this.treeScrollPane, 
      getRootPane(), "_template_view");
    this.toolbar.addExpandAllFor(this.tree, getRootPane(), "_template_view");
    // The sort button's starting state comes from the boolean stored under this key, false if none
    // is stored.
    createSortAction(Icons.SORT_ASCENDING, PAResource2.LanguageTemplatesDialog_SORT_ALPHABETICALLY, "LANGUAGE_TEMPLATES_SORT_ASCENDING");

    return this.toolbar;
  }

  /**
   * Builds the sort toggle and applies its current state at once, so the tree opens in the stored
   * order. Each click re-sorts, writes the new state under settingKey and saves the theme so it
   * persists. The repaint is queued with invokeLater so it runs after the sort in this handler has
   * finished.
   */
  private ResourceToggleButton createSortAction(Icons icons, Resource2 tip, final String settingKey)
  {
    final ResourceToggleButton sortAction = this.toolbar.addIconButton(null, icons, null, tip, 
      ColorScheme.getInstance().getBoolean(settingKey, false));
    sortAction.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt) {
        SwingUtilities.invokeLater(() -> {
          LanguageTemplatesDialog.this.repaint();
        });
        LanguageTemplatesDialog.this.applySortState(sortAction);
        ColorScheme.getInstance().setBoolean(settingKey, sortAction.isSelected());
        ColorScheme.getInstance().saveTheme(true);
      }
    });
    applySortState(sortAction);
    return sortAction;
  }

  private void applySortState(ResourceToggleButton sortAction) {
    // Selected maps to sort order 1 and unselected to 0, the two values this dialog passes to the
    // sortable model.
    if (sortAction.isSelected()) {
      sortTree(1);
    } else {
      sortTree(0);
    }
  }

  /**
   * Sorting reorders nodes and shifts rows, so expansion and selection are captured as TreePaths
   * first and reapplied afterwards; without this the view would lose its open folders and
   * selection.
   */
  private void sortTree(int sortOrder) {
    Enumeration<TreePath> expd = TreeUtils2.saveExpansionStateByTreePath(this.tree);
    TreePath[] sels = TreeUtils2.saveSelection(this.tree);
    this.sortableModel.sort(sortOrder);
    TreeUtils2.loadExpansionStateByTreePath(this.tree, expd);
    TreeUtils2.loadSelection(this.tree, sels);
  }

  /**
   * The preview starts empty with the overlay message showing, line numbers off and folding
   * disabled; showTemplate turns line numbers on and hides the overlay.
   */
  private void initPreview() {
    this.previewPanel = ComponentUtils.createTitledPanelOpt("Preview", false);
    this.editor = createEditor();
    this.editor.setEditable(false);
    this.editor.setLineNumberVisible(false);
    this.previewOverlay = new OverlayPanel(this.editor);
    this.previewOverlay.showMessage("Select a template to preview");

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(this.previewOverlay);

    this.editor.setFoldingEnabled(false);
    this.editor.setBorder(ComponentUtils.createEmptyBorder());
    panel.setBorder(BorderFactory2.createPanelBorder());
    this.previewPanel.add(panel, "Center");
  }

  /**
   * The popup offers only copy and select-all, matching the read-only editor.
   */
  private SourceEditor2 createEditor() {
    return new SourceEditor2()
    {
      @Override
      public JPopupMenu getComponentPopupMenu() {
        JPopupMenu menu = new ResourcePopupMenu();
        menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.copyAction), PAResource2.LanguageTemplatesDialog_COPY));

        menu.add(new ResourceMenuItem(wrapAction(EditorInputHandler.selectAllAction), PAResource2.LanguageTemplatesDialog_SELECT_ALL));

        return menu;
      }
    };
  }

  private void createTree() {
    this.rootNode = new DefaultMutableTreeNode("Templates", true);
    buildTreeModel();
    this.tree = new FilterTree(this.sortableModel, PAResource2.LanguageTemplatesDialog_TEMPLATES_TREE);
    // The root is hidden, so top-level library items appear as the visible roots, each with an
    // expand handle.
    this.tree.setRootVisible(false);
    this.tree.setShowsRootHandles(true);
    this.tree.setCellRenderer(new TemplateTreeCellRenderer());
    this.tree.setDragEnabled(true);
    // Dragging is routed through TemplateTransferHandler, which exports only template text.
    this.tree.setTransferHandler(new TemplateTransferHandler());
    this.treeScrollPane = new ScrollPane(this.tree);
  }

  private void buildTreeModel()
  {
    // The model asks nodes whether they allow children, so a folder node with no templates still
    // shows as a folder while template nodes are always leaves.
    this.treeModel = new DefaultTreeModel(this.rootNode, true);
    this.sortableModel = new SortableTreeModel(this.treeModel);
    // Without a library the models exist but stay empty apart from the hidden root.
    if (this.templateLibrary == null) {
      return;
    }
    TemplateIterator ci = this.templateLibrary.childIterator();
    while (ci.hasNext()) {
      TemplateItem item = ci.nextItem();
      addNode(this.rootNode, item);
    }
  }

  /**
   * Returns the user object of the selected node when it is a TemplateItem; returns null with no
   * selection or when the node holds another object, such as the root's string.
   */
  private TemplateItem getSelectedTemplate()
  {
    TreePath wrapper = this.tree.getSelectionModel().getSelectionPath();
    if (wrapper == null) {
      return null;
    }
    DefaultMutableTreeNode value = (DefaultMutableTreeNode)wrapper.getLastPathComponent();
    if ((value.getUserObject() instanceof TemplateItem)) {
      return (TemplateItem)value.getUserObject();
    }
    return null;
  }

  private void addSelectionListener() {
    // Single selection means getSelectionPath, used here and in the transfer handler, covers the
    // whole selection.
    this.tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    this.tree.getSelectionModel()
      .addTreeSelectionListener(new TreeSelectionListener()
      {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
          TemplateItem item = LanguageTemplatesDialog.this.getSelectedTemplate();
          // Every item that is not a folder is cast to Template; a folder or empty selection
          // clears the preview instead.
          if ((item != null) && (item.getKind() != TemplateItem.ItemKind.FOLDER)) {
            LanguageTemplatesDialog.this.showTemplate((Template)item);
          } else {
            LanguageTemplatesDialog.this.clearPreview();
          }
          // The owner hears about every selection change, including null after the preview was
          // cleared.
          LanguageTemplatesDialog.this.owner.templateSelected(LanguageTemplatesDialog.this.currentTemplate);
          AppEnvironment.notifyModeChange();
        }
      });
  }

  /**
   * Clearing first makes the insert at offset 0 replace the previous text instead of prepending to
   * it; moveToDocumentStart then puts the caret at the top of the new text.
   */
  private void showTemplate(Template selectedTemplate)
  {
    clearPreview();
    this.previewOverlay.setOverlayVisible(false);
    this.currentTemplate = selectedTemplate;
    this.editor.setLineNumberVisible(true);
    try {
      this.editor.getDocument().insertString(0, selectedTemplate.getText(), null);
      this.editor.moveToDocumentStart(false);
    }
    catch (BadLocationException ignored) {}

    // There is no default branch, so a language not listed here keeps whichever token marker was
    // set before.
    switch (selectedTemplate.getLanguage()) {
    case VERILOG: 
      this.editor.setTokenMarker(new VerilogTokenMarker());
      break;
    case SYSTEM_VERILOG: 
      this.editor.setTokenMarker(new TokenSetupFifth());
      break;
    case VHDL: 
      this.editor.setTokenMarker(new TokenMarkerBase());
      break;
    case XDC: 
      this.editor.setTokenMarker(new XdcTokenMarker());
      break;
    case TCL: 
      this.editor.setTokenMarker(new TclTokenMarker());
      break;
    case DEBUG: 
      this.editor.setTokenMarker(new TokenSetupFourth());
    }

  }

  /**
   * Empties the whole document, shows the overlay message and resets currentTemplate; a
   * BadLocationException is only printed.
   */
  private void clearPreview()
  {
    try
    {
      this.editor.setLineNumberVisible(false);
      this.editor.getDocument().remove(0, this.editor.getDocument().getLength());
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
    this.previewOverlay.setOverlayVisible(true);
    this.currentTemplate = null;
  }

  /**
   * Recursively mirrors the library: each item becomes a node whose allowsChildren flag is true
   * only for folders. A folder named exactly "User Templates" is skipped at any depth, together
   * with everything inside it. Both branches of the child loop make the same recursive call.
   */
  private void addNode(DefaultMutableTreeNode parent, TemplateItem item)
  {
    boolean folder = item.getKind() == TemplateItem.ItemKind.FOLDER;
    // The "User Templates" folder is left out of the tree
    if ((folder) && (((TemplateFolder)item).getName().equals("User Templates"))) {
      return;
    }

    DefaultMutableTreeNode node = new DefaultMutableTreeNode(item, folder);
    parent.add(node);

    if (folder) {
      TemplateIterator ci = ((TemplateFolder)item).childIterator();
      while (ci.hasNext()) {
        TemplateItem child = ci.nextItem();
        if (child.getKind() == TemplateItem.ItemKind.FOLDER) {
          TemplateFolder f = (TemplateFolder)child;
          addNode(node, child);
        } else {
          Template t = (Template)child;
          addNode(node, child);
        }
      }
    }
  }

  public void refresh()
  {
    // The toolbar is created in createBodyComponent, so it can still be null if refresh runs
    // before the body exists.
    if (this.toolbar != null) this.toolbar.refreshAll();
  }

  public String getText() {
    String text = "";
    if (this.currentTemplate != null) {
      text = this.currentTemplate.getText();
    }
    return text;
  }

  /**
   * Template nodes get the REPORT_OBJECT icon; folders and other nodes keep whatever icon the
   * styled renderer set.
   */
  private static class TemplateTreeCellRenderer
    extends TreeUtils2.StyledCellRenderer
  {
    public TemplateTreeCellRenderer() {}

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      if ((((DefaultMutableTreeNode)value).getUserObject() instanceof Template)) {
        setIcon(Icons.REPORT_OBJECT.getIcon());
      }
      return this;
    }
  }

  /**
   * A search panel whose filter controller is the FilterTree itself, so the toolbar search filters
   * the tree's nodes.
   */
  private static class TemplatesTreeHolder
    extends SearchPanel
  {
    private FilterTree tree;

    public TemplatesTreeHolder(FilterTree tree)
    {
      super(PAResource2.LanguageTemplatesDialog_TEMPLATES_TREE);
      this.tree = tree;
    }

    @Override
    public FilterController getFilterController()
    {
      return this.tree;
    }
  }

  static class TemplateTransferHandler extends TransferHandler implements Comparator, javax.swing.plaf.UIResource {
    private JTree dragTree;

    /**
     * Returns null, so nothing is dragged, unless the source is a JTree with at least one selected
     * path ending in a Template. The exported string is taken from the selection path, which under
     * single selection is the one just checked. dragTree is cleared before returning.
     */
    @Override
    protected Transferable createTransferable(JComponent c) {
      TreePath[] paths;
      if ((c instanceof JTree)) {
        this.dragTree = ((JTree)c);
        TreePath[] treePaths = this.dragTree.getSelectionPaths();
        if ((treePaths == null) || (treePaths.length == 0)) {
          return null;
        }
        boolean found = false;
        paths = treePaths;int n = paths.length; for (int s = 0; s < n; s++) { TreePath path = paths[s];
          if (isTemplatePath(path)) {
            found = true;
            break;
          }
        }
        if (!found) {
          return null;
        }
        String plainStr = getSelectedText(this.dragTree);
        this.dragTree = null;
        return new StringSelection(plainStr);
      }

      return null;
    }

    private boolean isTemplatePath(TreePath path) {
      if (path == null) {
        return false;
      }
      DefaultMutableTreeNode value = (DefaultMutableTreeNode)path.getLastPathComponent();
      if ((value.getUserObject() instanceof Template)) {
        return true;
      }
      return false;
    }

    /**
     * Returns an empty string when the selected node is not a Template, so a folder never exports
     * text.
     */
    private String getSelectedText(JTree tree) {
      TreePath wrapper = tree.getSelectionModel().getSelectionPath();
      if (!isTemplatePath(wrapper)) {
        return "";
      }
      DefaultMutableTreeNode value = (DefaultMutableTreeNode)wrapper.getLastPathComponent();
      if ((value.getUserObject() instanceof Template)) {
        return ((Template)value.getUserObject()).getText();
      }
      return "";
    }

    /**
     * Orders paths by tree row, e.g. rows 3 and 7 give -4 so the first path sorts earlier; it
     * reads dragTree, which holds a tree only while createTransferable runs.
     */
    public int compareRows(TreePath a, TreePath b)
    {
      return this.dragTree.getRowForPath(a) - this.dragTree.getRowForPath(b);
    }

    @Override
    public int getSourceActions(JComponent c) {
      // 1 is TransferHandler.COPY, so drags from the tree only copy and never move.
      return 1;
    }

    @Override
    public int compare(Object o1, Object o2) {
      return compareRows((TreePath)o1, (TreePath)o2);
    }
  }

  /**
   * Tree state is restored before showing; after centering, saved bounds override the centered
   * position, and savedSize is always set alongside savedLocation in saveState.
   */
  @Override
  public void showCentered() { restoreTreeState();
    super.showCentered();
    if (savedLocation != null) {
      setBounds(new Rectangle(savedLocation, savedSize));
    }
  }

  @Override
  public void onWindowClosing()
  {
    // Both closing paths, this one and onClose, save state and unregister from ColorScheme, so
    // either way of closing keeps the next opening consistent.
    saveState();
    ColorScheme.getInstance().removeListener(this);
    super.onWindowClosing();
  }

  @Override
  public void handleGuiEvent(GuiEvent e)
  {
    // Only events coming from the ColorScheme re-theme the preview editor; other events are
    // ignored.
    if ((e.getSource() instanceof ColorScheme)) {
      SyntaxSettings.applyTheme(this.editor, 
        ColorScheme.getInstance());
    }
  }

  @Override
  protected void onClose()
  {
    saveState();
    ColorScheme.getInstance().removeListener(this);
    super.onClose();
  }

  /**
   * Captures bounds, expanded paths and selected rows into the static fields read by showCentered
   * and restoreTreeState.
   */
  private void saveState() {
    savedLocation = getLocation();
    savedSize = getSize();
    savedExpandedState = this.tree.computeExpandedPaths();
    savedSelectionRows = this.tree.getSelectionRows();
  }
}

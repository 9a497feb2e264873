/*
 * Check-box tree of DRC rules with quick filtering, whole-tree expansion and a details popup. Rule
 * nodes are those whose user object is a DrcRule. The filter field matches them on the same
 * full-name-and-name text the renderer shows, and collectSelectedRules walks the model to split
 * rules into checked and unchecked lists. A custom click handler opens the rule description in a
 * popup when a rule row is clicked near its right-hand link, while clicks on the check box keep
 * their default handling.
 */
package ui.dlg.drc;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;
import com.jidesoft.tree.FilterableCheckBoxTreeSelectionModel;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.BeanProperty;
import java.beans.PropertyChangeEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.drc.DrcRule;
import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.popup.Popup2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.utils.swing.tree.tristate.ResourceCheckTree;

public class RuleTreePanel extends ResourceCheckTree 
  implements FilterController{

  private QuickTreeFilterField quickFilterField;
  
  /**
   * While true, clearSelection on the check-box selection model is ignored, so checked rules
   * survive operations that would clear them.
   */
  private boolean clearBlocked;
  
  public RuleTreePanel(Resource2 resource2) {
    super(resource2);
  }
  
  protected RuleClickHandler newClickHandler() {
    return new RuleClickHandler(this);
  }
  
  @Override
  protected CheckBoxTreeSelectionModel
      createCheckBoxTreeSelectionModel(final TreeModel model) {
    return new FilterableCheckBoxTreeSelectionModel(model) {
      public void clearSelection() {
        if (!clearBlocked)
          super.clearSelection();
      }
    };
  }
  
  /**
   * Builds a root-first path by inserting each ancestor at the front; for root, deck, rule the
   * path is [root, deck, rule].
   */
  protected TreePath pathTo(DefaultMutableTreeNode node) {
    ArrayList<Object> stack = new ArrayList<Object>();
    for (DefaultMutableTreeNode parent = node;
        parent != null;
        parent = (DefaultMutableTreeNode)parent.getParent()) {
      stack.add(0, parent);
    }
    return new TreePath(stack.toArray());
  }
  
  public void setClearBlocked(boolean clearBlocked) {
    this.clearBlocked = clearBlocked;
  }

  /**
   * Created lazily once; setKeepAllChildren(true) is reapplied on every call so children of a
   * matching node stay visible.
   */
  public QuickTreeFilterField getQuickFilterField() {
    if (quickFilterField == null) {
      quickFilterField = new QuickTreeFilterField() {
        @Override
        protected String convertElementToString(Object node) {
          assert (node == null || node instanceof DefaultMutableTreeNode);
          if (node == null)
            return "";
          DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)node;
          // Rules are matched on the full name followed by the name in parentheses, so typing
          // either part finds them.
          if (isRuleNode(treeNode)) {
            DrcRule rule = (DrcRule)treeNode.getUserObject();
            String n = rule.getName();
            String s = rule.getFullName();
            s += " (";
            s += n;
            s += ")";
            return s;
          }
          else {
            return treeNode.getUserObject() == null ? "" : treeNode.getUserObject().toString();
          }
        }
      };
    }
    quickFilterField.setKeepAllChildren(true);
    return quickFilterField;
  }
  
  @Override
  public void addFilter2(Filter filter) {
    // Filters go to the quick filter field's display model and are skipped while it has none.
    if (getQuickFilterField().getDisplayTreeModel() != null) {
      getQuickFilterField().getDisplayTreeModel().addFilter(filter);
    }
  }

  @Override
  public void removeFilter2(Filter filter) {
    if (getQuickFilterField().getDisplayTreeModel() != null) {
      getQuickFilterField().getDisplayTreeModel().removeFilter(filter);
    }
  }

  @Override
  public void clearFilters2() {
    if (getQuickFilterField().getDisplayTreeModel() != null) {
      getQuickFilterField().getDisplayTreeModel().clearFilters();
    }
  }
  
  @Override
  public void setFilterEnabled(boolean enabled) {
    // Any active edit is stopped, or cancelled if it cannot be stopped, before filtering changes
    // which rows exist.
    if (isEditing()) {
      if (!getCellEditor().stopCellEditing())
        getCellEditor().cancelCellEditing();
    }
    TreeModel model = getModel();
    if (model instanceof FilterableTreeModel) {
      ((FilterableTreeModel)model).setFiltersApplied(enabled);
    }
  }
  
  /**
   * With a root, returns just its path; with no root, returns one path per child the model reports
   * for null, each starting with a null element.
   */
  private Collection<TreePath> collectRootPaths() {
    Set<TreePath> paths = new HashSet<TreePath>();
    if (treeModel != null) {
      if (treeModel.getRoot() != null) {
        paths.add(new TreePath(treeModel.getRoot()));
      }
      else {
        for (int index = 0; index < treeModel.getChildCount(null); ++index) {
          paths.add(new TreePath(
              new Object[] { null, treeModel.getChild(null, index) }));
        }
      }
    }
    return paths;
  }

  @Override
  public void expandAll() {
    Collection<TreePath> roots = collectRootPaths();
    if (!roots.isEmpty()) {
      LinkedList<TreePath> pending = new LinkedList<TreePath>(roots);
      while (!pending.isEmpty()) {
        TreePath path = pending.pop();
        Object node = path.getLastPathComponent();
        for (int index = 0, count = treeModel.getChildCount(node); index < count; ++index) {
          pending.push(path.pathByAddingChild(treeModel.getChild(node, index)));
        }
        expandPath(path);
      }
    }
  }

  @Override
  public void onPropertyChange(PropertyChangeEvent event) {
    // Expands everything only when the new value counts as true for StringUtils2.isTrue.
    if (StringUtils2.isTrue(event.getNewValue())) {
      expandAll();
    }
  }
    
  @Override
  public int getMatchCount() {
    QuickTreeFilterField quickFilter = getQuickFilterField();
    int count = 0;
    TreeModel model = getModel();
    TreePath parentPath = new TreePath(model.getRoot());
    LinkedList<TreePath> queue = new LinkedList<TreePath>();
    queue.push(parentPath);
    while (!queue.isEmpty()) {
      TreePath path = queue.pop();
      Object node = path.getLastPathComponent();
      if (quickFilter.matches(node, quickFilter.getSearchingText()))
        ++count;
      for (int index = 0, children = model.getChildCount(node); index < children; ++index) {
        queue.push(path.pathByAddingChild(model.getChild(node, index)));
      }
    }
    return count;
  }

  @Override
  public Collection<SelectableObject> findMatches(SelectableObject object) {
    // not implemented
    return null;
  }
    
  /**
   * Wraps text in escaped angle brackets, so "name" becomes "&lt;name&gt;".
   */
  private String escapeTag(String text) {
    return TextFormatter.formatPlaceholder(new StringBuilder().append("&lt;").append(text).append("&gt;").toString());
  }
  
  /**
   * Rule nodes are identified only by their user object type.
   */
  protected static boolean isRuleNode(DefaultMutableTreeNode node) {
    return node.getUserObject() instanceof DrcRule;
  }
  
  /**
   * Empties both collections first, then walks from the given node, or from the root when it is
   * null. Rule nodes are sorted by check state and their children are not visited; any other node
   * only contributes its children.
   */
  protected void collectSelectedRules(DefaultMutableTreeNode treeNode,
      Collection<DrcRule> checkedRules,
      Collection<DrcRule> uncheckedRules) {
    checkedRules.clear();
    uncheckedRules.clear();
    TreeModel model = getModel();
    ArrayDeque<TreePath> pending = new ArrayDeque<TreePath>();
    pending.push(treeNode != null ? new TreePath(treeNode.getPath()) : new TreePath(model.getRoot()));
    TreePath path;
    while (!pending.isEmpty()) {
      path = pending.pop();
      treeNode = (DefaultMutableTreeNode)path.getLastPathComponent();
      if (isRuleNode(treeNode)) {
        // The true argument lets a rule count as checked when an ancestor path is checked.
        boolean checked = getCheckBoxTreeSelectionModel().isPathSelected(path, true);
        DrcRule rule = (DrcRule)treeNode.getUserObject();
        if (checked) {
          checkedRules.add(rule);
        }
        else {
          uncheckedRules.add(rule);
        }
      }
      else {
        for (int index = 0, count = model.getChildCount(treeNode); index < count; ++index) {
          pending.push(path.pathByAddingChild(model.getChild(treeNode, index)));
        }
      }
    }
  }
  
  @Override
  protected CheckBoxTree.Handler createHandler() {
    return newClickHandler();
  }
  
  class RuleClickHandler extends CheckBoxTree.Handler {

    public RuleClickHandler(RuleTreePanel dlg) {
      super(dlg);
    }

    /**
     * Only a left click on a rule row outside its check box can open the details popup.
     */
    @Override
    public void mouseClicked(MouseEvent event) {
      if (!SwingUtilities.isLeftMouseButton(event))
        return;
      TreePath path = _tree.getPathForLocation(event.getX(), event.getY());
      if (path == null)
        return;
      if (clicksInCheckBox(event, path))
        return;
      final DefaultMutableTreeNode node = 
          (DefaultMutableTreeNode)path.getLastPathComponent();
      if (RuleTreePanel.isRuleNode(node)) {
        Point point = new Point(event.getX(), event.getY());
        Rectangle vBounds = _tree.getPathBounds(path);
        HtmlTextPane htmlLabel = (HtmlTextPane)RuleTreePanel.this.getActualCellRenderer().
            getTreeCellRendererComponent(RuleTreePanel.this, node, 
                false, false, false, 0, false);
        String txt = htmlLabel.getText();
        // The 9 subtracted below is the length of the opening a href quote, so end - start - 9 is
        // the length of the link target. Multiplied by the average character width, it estimates
        // the link's width at the right edge of the cell.
        int start = txt.indexOf("<a href=\"");
        int end = txt.indexOf("\">", start);
        int avgCharWidth = StringUtils2.getAverageCharWidth(htmlLabel);
        // For a 6-character target and 7-pixel characters, a click must land within the last 42
        // pixels of the row bounds.
        int cursorPos = point.x - vBounds.x;
        // only clicks on the link at the end of the cell open the details
        if (cursorPos < vBounds.width - (end - start - 9) * avgCharWidth)
          return;
        Popup2 popup = new Popup2(new Popup2.TitledContent() {
          public Component getComponent() {
            // Placeholder codes in the description are replaced with escaped, bracketed words
            // before display; replaceAll reads each code as a regular expression, which these
            // plain letters satisfy.
            String desc = ((DrcRule)node.getUserObject()).getDescription();
            desc = desc.replaceAll("%ELG", escapeTag("object(s)"));
            desc = desc.replaceAll("%STR", escapeTag("name"));
            desc = desc.replaceAll("%SIG", escapeTag("site(s)"));
            desc = desc.replaceAll("%CRG", escapeTag("clock region(s)"));
            desc = desc.replaceAll("%PBG", escapeTag("IO bank(s)"));
            return Popup2.createPlainContent(desc);
          }

          public String getTitle() {
            return "Rule Details";
          }
        }, RuleTreePanel.this);
        // The popup opens 5 pixels right of and below the current pointer on screen.
        Point awtPoint = MouseInfo.getPointerInfo().getLocation();
        popup.showAt(awtPoint.x + 5, awtPoint.y
            + 5);
      }
      if (event.isConsumed())
        return;
    }
  }
  
  /**
   * The interface types the argument as Object; anything but a TreeModel fails the cast with
   * ClassCastException.
   */
  @Override
  @BeanProperty(description = "The TreeModel that will provide the data.")
  public void setModel2(Object model) {
    super.setModel((TreeModel)model);
  }
  
  @Override
  public QuickFilterField getFilterField() {
    return getQuickFilterField();
  }
}

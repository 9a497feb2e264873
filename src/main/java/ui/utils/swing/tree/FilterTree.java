/*
 * Provides a JTree that wraps any model it receives in a JIDE filterable model owned by a lazily
 * created quick filter field, so typed filter text hides rows that do not match. Expanded rows are
 * saved as arrays of node names and restored around each filter change. Selection can be routed
 * through a bound click handler via a BrowserTree selection model, which the tree attaches and
 * detaches on every selection model swap through its own property change listener. A suspend
 * counter, raised during key input and optionally during mouse input, blocks makeVisible,
 * descendant-selection removal and state-change events while it is active. The tree also builds
 * expand and collapse menu items and buttons, shows tooltips for horizontally clipped rows, widens
 * its autoscroll zone after repeated edge scrolling, and records clicks, expansions and keys as
 * robot script lines through STRLog; cleanup releases handlers, models, the filter field and
 * registrations.
 */
package ui.utils.swing.tree;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.Searchable;
import com.jidesoft.swing.SearchableUtils;
import com.jidesoft.swing.TreeSearchable;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.QuickTreeFilterField;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.base.FilterController;
import ui.frmwork.ColorScheme;
import ui.frmwork.TextHolder;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceMenuItem;
import ui.utils.AppEnvironment;
import ui.utils.BrowserTree;
import ui.utils.StringUtils2;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.OverlapToolTip;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.options.OptionsComponent;
import ui.utils.swing.tree.selection.ComponentSelectionModel;
import ui.utils.swing.tree.ui.FilterableTreeUI;
import ui.utils.swing.wrap.WheelScrollListener;
import ui.utils.text.TextFormatter;
import ui.utils.time.Clock;
import ui.resources.Messages;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class FilterTree extends JTree implements Autoscroll,FilterController,TextHolder,ResourceHolder,STRComponent, PropertyChangeListener
{
    /**
     * Property name carried by every event that fireStateChange sends to state-change listeners.
     */
    public static String stateChangeProperty = "state_change";
    /**
     * Delivers node state changes to listeners added through addStateChangeListener;
     * fireStateChange catches and ignores any veto they throw.
     */
    protected VetoableChangeSupport vetoableSupport = new VetoableChangeSupport(this);
    /**
     * Nesting count kept by adjustSuspend. The tree counts as suspended while this is above zero,
     * so on and off calls must be paired.
     */
    private int suspendDepth = 0;
    /**
     * When true, processMouseEvent raises the suspend count for the duration of each mouse event,
     * as processKeyEvent always does for keys.
     */
    private boolean suspendOnMouse = false;
    /**
     * Row that was under the pointer at the last press, cleared on release; exposed through
     * getPressedPath, and its bounds are repainted whenever it changes.
     */
    private TreePath pressedPath;
    /**
     * Row under the pointer as tracked by motion events, null once the pointer leaves; exposed
     * through getHoverPath.
     */
    private TreePath hoverPath;
    private TreeStateStore stateStore;
    /**
     * Real selection model put aside by setSelectionActive(false) and reinstated by
     * setSelectionActive(true).
     */
    private TreeSelectionModel savedSelectionModel;
    private SelectionModel2 clickHandler;
    private ColorScheme colorScheme;
    private TextProvider textProvider;
    private Object userData;
    /**
     * Name arrays of expanded rows. saveExpandedPaths fills it, setExpandedPaths replaces it, and
     * each restore empties it in place.
     */
    private List<String[]> expandedPaths = new ArrayList<String[]>();
    private ArrayList<String[]> selectedPaths = new ArrayList<String[]>();
    private FilterField filterField;
    private boolean colorsEnabled = true;
    /**
     * When false, setModel installs models exactly as given instead of wrapping them in the filter
     * field's display model.
     */
    private boolean wrapModel = true;
    private boolean searchFlag = true;
    private Resource2 m_resource;
    private boolean inInputEvent = false;
    /**
     * Together with keyText, forms the cache key returned by getKeyPair.
     */
    private Object keyObject;
    private String keyText;
    /**
     * Base autoscroll zone: 20 pixels at the top and bottom, 10 at the sides.
     */
    private Insets autoscrollMargin = new Insets(20,10,20,10);
    private WheelScrollListener autoscroller;
    /**
     * Time of the last autoscroll call and the number of rapid edge scrolls since the zone was
     * last reset; both drive the zone widening in autoscroll.
     */
    private long lastScrollTime = 0;
    private int scrollCount = 0;
    private boolean searchEnabled = true;
    /**
     * Each constructor lets JTree build itself first, then sets the resource so a component name
     * exists, and then runs initialize, which reinstalls the UI and rewraps the model.
     */
    public FilterTree(Resource2 resource)
    {
        super();
        setResource(resource);
        initialize();
    }

    public FilterTree(TreeModel newModel,Resource2 resource)
    {
        super(newModel);
        setResource(resource);
        initialize();
    }

    public FilterTree(Vector<?> value,Resource2 resource)
    {
        super(value);
        setResource(resource);
        initialize();
    }

    /**
     * The color scheme must be assigned before applyColors reads it. The model is rewrapped last,
     * once the field initializers such as wrapModel have taken effect.
     */
    private void initialize()
    {
        updateUI();
        colorScheme = ColorScheme.getInstance();
        initAutoscroller();
        applyColors();
        installListeners();
        setStateStore(new StateMap());
        // JTree's constructor sets the model before wrapModel is initialized, so it is set again
        // here to be wrapped.
        setModel(getModel());
    }

    static {
 // install the tree icons into the look and feel defaults
        TristateCheckBoxIcons.installIcons(UIManager.getLookAndFeelDefaults());
    }
    /**
     * This field has no initializer, so the instance created while JTree's constructor calls
     * updateUI is kept and reused when initialize calls updateUI again.
     */
    protected ExpandControlTreeUI treeUi;

    /**
     * Creates the UI once; every later call reuses that same instance.
     */
    protected void ensureUi()
    {
        if(treeUi == null)
        {
            treeUi = ExpandControlTreeUI.create(this);
        }
    }

    /**
     * Always installs the stored UI instead of asking the look and feel, so a look-and-feel switch
     * keeps the custom tree UI.
     */
    @Override
    public void updateUI()
    {
        ensureUi();
        setUI(treeUi);
        invalidate();
    }

    /**
     * Later updateUI calls keep this UI, because ensureUi only builds one when the field is null.
     */
    public void installDefaultUi()
    {
        treeUi = new FilterableTreeUI();
        setUI(treeUi);
    }

    /** User data set from bindHandler */
    @Deprecated
    public Object getUserData()
    {
        return userData;
    }

    /**
     * A resource names the component only when the component has no name yet. If there is no
     * resource and no name, a warning is logged, but only while the environment flag is on.
     */
    @Override
    public void setResource(Resource2 newResource)
    {
        m_resource = newResource;
        if(m_resource != null && StringUtils2.hasText(getName()) == false)
        {
            setName(m_resource.getComponentName());
        }
        if(m_resource == null && AppEnvironment.isDataZlEnabled())
        {
            if(StringUtils2.hasText(getName()) == false)
            {
                Descriptions.logWarning("Missing Resource: " + ComponentUtils.getComponentDescription(this));
            }
        }
    }

    @Override
    public Resource2 getResource()
    {
        return m_resource;
    }

    @Deprecated
    public SelectionModel2 getClickHandler()
    {
        return clickHandler;
    }

    /**
     * Creates the field on first use through the overridable createFilterField, then returns the
     * same instance until cleanup drops it.
     */
    public FilterField ensureFilterField()
    {
        if(filterField == null)
        {
            filterField = createFilterField();
        }
        return filterField;
    }

 // FilterController implementation    
    @Override
    public void addFilter2(Filter f)
    {
        // Each FilterController call does nothing while the filter field has no display model.
        if(getFilterTreeModel() != null)
        {
            getFilterTreeModel().addFilter(f);
        }
    }

    @Override
    public void removeFilter2(Filter f)
    {
        if(getFilterTreeModel() != null)
        {
            getFilterTreeModel().removeFilter(f);
        }
    }

    @Override
    public void clearFilters2()
    {
        if(getFilterTreeModel() != null)
        {
            getFilterTreeModel().clearFilters();
        }
    }

    protected FilterField createFilterField()
    {
        return new FilterField();
    }

    /**
     * Goes through ensureFilterField, so asking for the model creates the filter field if needed;
     * callers check the result for null before use.
     */
    public FilterableTreeModel getFilterTreeModel()
    {
        FilterField ff = ensureFilterField();
        assert ff != null && ff.getTextField() != null;
        return ff.getDisplayTreeModel();
    }

 // TextHolder implementation          
    @Override
    public String getText()
    {
        return TreeUtils2.getPathText( this, " > ");
    }

    @Override
    public List<String> getTextAsList()
    {
        return TreeUtils2.getPathTextList( this, " > ");
    }

    @Override
    public void setText(String text)
    {
 // nothing to set        
    }

    /**
     * A non-filterable model is handed to the filter field and replaced by its display model. For
     * example, a DefaultTreeModel becomes the field's FilterableTreeModel wrapping it. Null, a
     * model that already is a FilterableTreeModel, and any model while wrapping is off all pass
     * through unchanged.
     */
    @Override
    public void setModel(TreeModel newModel)
    {
        if(newModel != null && !(newModel instanceof FilterableTreeModel) && wrapModel)
        {
            FilterField ff = ensureFilterField();
            if(ff != null)
            {
                ff.setTreeModel(newModel);
                newModel = ff.getDisplayTreeModel();
            }
        }
        super.setModel(newModel);
    }

    /**
     * An active edit is committed, or cancelled if it cannot be committed, before filtering
     * changes the rows under it. Selection is switched off and expansion is saved by name around
     * the switch, so open rows reopen afterwards and the real selection model never sees rows
     * vanish.
     */
    @Override
    public void setFilterEnabled(boolean newEnabled)
    {
        if(isEditing() && !getCellEditor().stopCellEditing())
        {
            getCellEditor().cancelCellEditing();
        }
        FilterableTreeModel model = ensureFilterField().getDisplayTreeModel();
        if(model != null)
        {
            setSelectionActive(false);
            saveExpandedPaths();
            model.setFiltersApplied(newEnabled);
            restoreExpandedPaths();
            setSelectionActive(true);
        }
    }

    protected void initAutoscroller()
    {
        autoscroller = new WheelScrollListener(this,autoscrollMargin);
    }

    @Override
    public Collection<SelectableObject> findMatches(SelectableObject object)
    {
 // not implemented by FilterTree      
        return null;
    }

    /**
     * Crossing from empty to non-empty filter text saves the expansion, and crossing back restores
     * it. Editing within non-empty text, for example from "a" to "ab", does neither. While text is
     * present, every parent that has a matching child is expanded, so each match is on screen.
     */
    @Override
    public void onPropertyChange(PropertyChangeEvent evt)
    {
        boolean textNotEmpty = evt.getNewValue() instanceof String && StringUtils2.hasText((String)evt.getNewValue());
        boolean textNotEmptyOld = evt.getOldValue() instanceof String && StringUtils2.hasText((String)evt.getOldValue());
        if(textNotEmpty != textNotEmptyOld)
        {
            if(textNotEmpty)
            {
                saveExpandedPaths();
            } else
            {
                restoreExpandedPaths();
            }
        }
        if(textNotEmpty)
        {
            FilterField ff = ensureFilterField();
            FilterableTreeModel ftm = ff != null ? ff.getDisplayTreeModel() : null;
            Object root = ftm != null ? ftm.getRoot() : null;
            // Holds at most the root, and only when the root has children, so the loop below runs
            // once or not at all.
            Deque<Object> nodesToExpand = new ArrayDeque<Object>();
            if(root != null && ftm.getChildCount(root) > 0)
            {
                nodesToExpand.push(root);
            }
            ArrayList<Object> currentPath = new ArrayList<Object>();
            // currentPath always mirrors the path to the node being scanned; expandMatches pushes
            // and pops children on it.
            currentPath.add(root);
            for(Object root2 : nodesToExpand)
            {
                expandMatches(ftm,root2,currentPath);
            }
        }
    }

    /**
     * Searches depth-first: deeper levels are scanned first, then the path to root2 is expanded
     * once if any direct child matches the filter text. Example: with root R, child A and a
     * matching grandchild B, scanning A expands [R, A], and scanning R expands [R] only if A
     * itself matches.
     */
    private void expandMatches(FilterableTreeModel model,Object root2,ArrayList<Object> currentPath)
    {
        boolean rootExpanded = false;
        for(int i = 0;i < model.getChildCount(root2);i++)
        {
            Object child = model.getChild(root2,i);
            if(model.getChildCount(child) > 0)
            {
                currentPath.add(child);
                expandMatches(model,child,currentPath);
                // Pops the child again so currentPath holds root2's path for the next sibling and
                // for the expandPath below.
                currentPath.remove(currentPath.size() - 1);
            }
            if(!rootExpanded && ensureFilterField().matches(ensureFilterField().convertElementToString(child)))
            {
                expandPath(new TreePath(currentPath.toArray()));
                rootExpanded = true;
            }
        }
    }

    /**
     * Counts every node of the display model, root included, whose rendered text matches the
     * filter text. The result is 0 when there is no display model or root.
     */
    @Override
    public int getMatchCount()
    {
        int ret = 0;
        FilterField ff = ensureFilterField();
        FilterableTreeModel ftm = ff != null ? ff.getDisplayTreeModel() : null;
        Object root = ftm != null ? ftm.getRoot() : null;
        if(root != null)
        {
            ret = countMatches(root);
        }
        return ret;
    }

    private int countMatches(Object node)
    {
        assert node != null;
        int ret = 0;
        FilterField ff = ensureFilterField();
        assert ff != null;
        if(ff.matches(ff.convertElementToString(node)))
        {
            ret++;
        }
        FilterableTreeModel ftm = ff.getDisplayTreeModel();
        assert ftm != null;
        for(int c = 0;c < ftm.getChildCount(node);c++)
        {
            Object child = ftm.getChild(node,c);
            ret += countMatches(child);
        }
        return ret;
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
    }

    /**
     * Switches between the real selection model and TreeUtils2.NO_SELECTION_MODEL. Example:
     * calling with false while the real model is installed saves that model and installs the
     * no-selection model, and calling with true then reinstates it. A repeated call with the same
     * value does nothing, so the saved model is never overwritten by the no-selection model.
     */
    public void setSelectionActive(boolean active)
    {
        boolean enabled = getSelectionModel() != TreeUtils2.NO_SELECTION_MODEL;
        if(enabled != active)
        {
            if(enabled)
            {
                savedSelectionModel = getSelectionModel();
            }
            // Each switch goes through setSelectionModel, so a BrowserTree model is detached from
            // the click handler while inactive and reattached when restored.
            setSelectionModel(active ? savedSelectionModel : TreeUtils2.NO_SELECTION_MODEL);
        }
    }

    public void setSearchEnabled(boolean searchEnabled)
    {
        this.searchEnabled = searchEnabled;
    }

    /**
     * Stores the handler and its user data, then installs a selection model built for it. When
     * search is enabled, a JIDE TreeSearchable subclass is created, and its constructor installs
     * it on this tree.
     */
    public void bindHandler(SelectionModel2 handler,Object userData)
    {
        clickHandler = handler;
        this.userData = userData;
        installSelectionModel();
        if(searchEnabled)
        {
            new TreeSearch();
        }
    }

    /**
     * Only a BrowserTree selection model is bound to the click handler, so other models need no
     * detaching.
     */
    private void detachSelectionHandler()
    {
        if(getSelectionModel() instanceof BrowserTree)
        {
            getClickHandler().detach((BrowserTree)getSelectionModel());
        }
    }

    /**
     * Without a click handler, the tree uses its own component selection model; with one, it uses
     * a BrowserTree built on that handler.
     */
    public void installSelectionModel()
    {
        if(getClickHandler() == null)
        {
            setSelectionModel(new ComponentSelectionModel(this));
        } else
        {
            setSelectionModel(new BrowserTree(this,getClickHandler()));
        }
    }

    /**
     * Removing before adding keeps this tree registered as its own listener exactly once, however
     * often the model is replaced. Doing it before super fires the selectionModel change ensures
     * propertyChange also sees this very swap.
     */
    @Override
    public void setSelectionModel(TreeSelectionModel newModel)
    {
        removePropertyChangeListener(this);
        addPropertyChangeListener(this);
        super.setSelectionModel(newModel);
    }

    /**
     * On each selection model swap, the outgoing BrowserTree is detached from the click handler
     * and the incoming one attached, so only the installed model feeds the handler. A BrowserTree
     * on either side needs a non-null click handler.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        if("selectionModel" == evt.getPropertyName())
        {
            Object old = evt.getOldValue();
            if(old instanceof BrowserTree)
            {
                getClickHandler().detach((BrowserTree)old);
            }
            Object current = evt.getNewValue();
            if(current instanceof BrowserTree)
            {
                getClickHandler().attach((BrowserTree)current);
            }
        }
    }

    /**
     * Clicks off any row, or on nodes without a SelectableObject, are ignored. If the handler does
     * not consume the click, a right click first moves tree selection to the clicked row, and then
     * the handler's selection is replaced by the item inside a begin/end pair. fireClicked runs
     * whether or not the click was consumed.
     */
    public void handleClick(MouseEvent evt)
    {
        SelectableObject item = getItemAt(evt);
        if(item == null)
        {
            return;
        }
        if(clickHandler != null)
        {
            if(!clickHandler.consumeClick(item))               //  not handled? run the normal click handler
            {
                if(SwingUtilities.isRightMouseButton(evt))
                {
                    TreePath path = getPathForLocation(evt.getX(),evt.getY());
                    if(path != null)
                    {
                        setSelectionPath(path);
                    }
                }
                clickHandler.clearSelection();
                clickHandler.beginSelection(userData);
                clickHandler.select(item,userData);
                clickHandler.endSelection(userData);
            }
            clickHandler.fireClicked(item,userData);
        }
    }

    /**
     * Runs in this order because later steps depend on earlier state. Handler detaching needs the
     * click handler, and the empty model must reach the filterable model before the filter field
     * lets go. The searchable, shortcut, transfer handler and tooltip registrations are undone
     * last.
     */
    public void cleanup()
    {
        detachSelectionHandler();
        if(autoscroller != null)
        {
            autoscroller.cleanup();
        }
        autoscroller = null;
        setSelectionModel(new DefaultTreeSelectionModel());
        // Cleared only after the selection model swap above, because propertyChange calls detach
        // on it for an outgoing BrowserTree.
        clickHandler = null;
        DefaultTreeModel emptyModel = new DefaultTreeModel(new DefaultMutableTreeNode());
        TreeModel realModel = TreeModelWrapperUtils.getActualTreeModel(getModel(),FilterableTreeModel.class);
        if(realModel instanceof FilterableTreeModel)
        {                                                       //  unwrap and set the new model before clearing out the filter field
            FilterableTreeModel ftm = (FilterableTreeModel)realModel;
            ftm.setActualModel(emptyModel);
        }
        if(filterField != null)
        {
            filterField.setTreeModel(emptyModel);
            filterField.setTree(null);
            filterField = null;
        }
        Searchable s = Searchable.getSearchable(this);
        if(s != null)
        {
            SearchableUtils.uninstallSearchable(s);
        }
        if(ShortcutManager.isEnabled())
        {
            ShortcutManager.getRegistry().unregister(this);
        }
        userData = null;
        setTransferHandler(null);
        // setModel skips wrapping for null, so the tree is left with no model at all.
        setModel(null);
        ToolTipManager.sharedInstance().unregisterComponent(this);
    }

    /**
     * Unwraps the user object of a DefaultMutableTreeNode. Returns null when the pointer is off
     * every row or the node holds no SelectableObject.
     */
    public SelectableObject getItemAt(MouseEvent evt)
    {
        Object obj = getValueAt4(evt);
        if(obj != null)
        {
            if(obj instanceof DefaultMutableTreeNode)
            {
                obj = ((DefaultMutableTreeNode)obj).getUserObject();
            }
            if(obj instanceof SelectableObject)
            {
                return (SelectableObject)obj;
            }
        }
        return null;
    }

    public SelectableObject getItemForPath(TreePath path)
    {
        Object obj = path != null ? path.getLastPathComponent() : null;
        if(obj instanceof DefaultMutableTreeNode)
        {
            obj = ((DefaultMutableTreeNode)obj).getUserObject();
        }
        if(obj instanceof SelectableObject)
        {
            return (SelectableObject)obj;
        }
        return null;
    }

    public Collection<SelectableObject> getAllItems()
    {
        return clickHandler.getItems();
    }

    public int getRowAt2(Point pt)
    {
        return pt != null ? getRowForLocation(pt.x,pt.y) : -1;
    }

    public TreePath getPathAt(Point pt)
    {
        return pt != null ? getPathForLocation(pt.x,pt.y) : null;
    }

    /**
     * Scans only visible rows, matching by identity or equals, and returns -1 when the item is in
     * no shown row, for example under a collapsed parent. A null item matches the first row whose
     * node holds no SelectableObject.
     */
    public int indexOfItem(SelectableObject item)
    {
        int rowCount = getRowCount();
        for(int i = 0;i < rowCount;i++)
        {
            int rowIndex = i;
            SelectableObject itemAt = getItemForPath(getPathForRow(rowIndex));
            if(itemAt == item || (item != null && item.equals(itemAt)))
            {
                return rowIndex;
            }
        }
        return -1;
    }

    /**
     * Null when the pointer is outside the tree or over no row.
     */
    public Object getItemUnderPointer()
    {
        Object ret = null;
        Point p = ComponentUtils.getPointerInComponent(this);
        if(p != null)
        {
            ret = getValueAt3(p);
        }
        return ret;
    }

    protected boolean isColorsEnabled()
    {
        return colorsEnabled;
    }

    protected void setColorsEnabled(boolean colorsEnabled)
    {
        this.colorsEnabled = colorsEnabled;
    }

    protected void setModelWrapping(boolean wrapModel)
    {
        this.wrapModel = wrapModel;
    }

    protected void setTreeSearchEnabled(boolean searchFlag)
    {
        this.searchFlag = searchFlag;
    }

    /**
     * Reapplied on every paint, so a color scheme change shows at the next repaint; subclasses can
     * opt out with setColorsEnabled(false).
     */
    protected void applyColors()
    {
        if(isColorsEnabled())
        {
            Color b = colorScheme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
            Color f = colorScheme.getColor2(ColorScheme.ColorKey.WINDOW_FOREGROUND);
            setBackground(b);
            setForeground(f);
        }
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        applyColors();
        super.paintComponent(g);
    }

 // Warning - expensive method, avoid      
    private int getNodeCount()
    {
        int ret = 0;
        Deque<TreePath> trees = new ArrayDeque<TreePath>();
        // Walks the raw model depth-first with an explicit stack, counting every node including
        // the root. Example: a root with two leaf children gives 3.
        trees.push(new TreePath(getModel().getRoot()));
        while(!trees.isEmpty())
        {
            TreePath t = trees.pop();
            Object child = t.getLastPathComponent();
            ret++;                                          //  count both leaf and parent each time
            for(int i = 0;i < getModel().getChildCount(child);i++)
            {
                trees.push(t.pathByAddingChild(getModel().getChild(child,i)));
            }
        }
        return ret;
    }

    public Object getValueAt4(MouseEvent evt)
    {
        return getValueAt2(evt.getX(),evt.getY());
    }

    public Object getValueAt3(Point p)
    {
        return getValueAt2(p.x,p.y);
    }

    public Object getValueAt2(int x,int y)
    {
        TreePath p = getPathForLocation(x,y);
        return p == null ? null : p.getLastPathComponent();
    }

    /**
     * Produces the text used in name paths. A SelectableObject gives its name; otherwise a JLabel
     * renderer is configured for this node and its label text is used; otherwise the user object's
     * string. The leaf argument reaches the renderer only as its focus flag, while the leaf state
     * comes from the node itself.
     */
    public String getNodeText(DefaultMutableTreeNode node,boolean selected,boolean leaf)
    {
        String ret;
        Object userObject = node.getUserObject();
        if(userObject instanceof SelectableObject)
        {
            ret = ((SelectableObject)userObject).getName();
        } else
        {
            TreeCellRenderer cellRenderer = getCellRenderer();
            if(cellRenderer instanceof JLabel)
            {                                               //  get node label asking cell renderer
                TreePath treePath = new TreePath(node.getPath());
                int row = getRowForPath(treePath);
                boolean hasFocus = leaf;
                cellRenderer.getTreeCellRendererComponent(this,node,selected,isExpanded(treePath),node.isLeaf(),row,hasFocus);
                ret = ((JLabel)cellRenderer).getText();
            } else
            {
                ret = userObject.toString();
            }
        }
        return ret;
    }

    /**
     * Returns the first child whose node text equals text, or null. Because of the break, a later
     * sibling with the same text is never returned here.
     */
    private DefaultMutableTreeNode findChild(DefaultMutableTreeNode tn,String text)
    {
        DefaultMutableTreeNode ret = null;
        Enumeration en = tn.children();
        while(en.hasMoreElements())
        {
            DefaultMutableTreeNode ch = (DefaultMutableTreeNode)en.nextElement();
            if(getNodeText(ch,false,false).equals(text))
            {
                ret = ch;
                break;
            }
        }
        return ret;
    }

    /**
     * An occurrence of 0 uses the first-match search; any other value picks that occurrence of the
     * last name.
     */
    public TreePath findPath(DefaultMutableTreeNode tn,List<String> path,int occurrence)
    {
        if(occurrence == 0)
        {
            return findPath(tn,CollectionUtils.toArray(path));
        } else
        {
            return findPath(tn,CollectionUtils.toArray(path),occurrence);
        }
    }

    public TreePath findPath(DefaultMutableTreeNode tn,List<String> path)
    {
        return findPath(tn,CollectionUtils.toArray(path));
    }

    /**
     * path[0] must match tn itself, and each further name is then looked up among the current
     * node's children by first match. Example: ["Root", "A", "B"] from Root follows the first
     * child named A, then its first child named B. A missing name or an empty array gives null,
     * and a null tn starts from the model root when that root is a DefaultMutableTreeNode.
     */
    public TreePath findPath(DefaultMutableTreeNode tn,String[] path)
    {
        if(tn == null && getModel() != null && getModel().getRoot() instanceof DefaultMutableTreeNode)
        {                                                       //  find the root node by default
            tn = (DefaultMutableTreeNode)getModel().getRoot();
        }
        boolean found = false;
        TreePath ret = null;
        int l = path.length;
        TreeNode[] nodes = new TreeNode[l];
        for(int i = 0;i < l && tn != null;i++)
        {                                                       //  go through the list of paths 
            String nt = getNodeText(tn,false,false);
            // A null name matches only null node text, so entries that toNames left null still
            // line up.
            if(nt == null ? path[i] == null : nt.equals(path[i]))
            {
                nodes[i] = tn;
                if(i == l - 1)
                {
                    found = true;
                    break;
                }
                tn = findChild(tn,path[i + 1]);
            } else
            {
                break;
            }
        }
        if(found)
        {
            ret = new TreePath(nodes);
        }
        return ret;
    }

    /**
     * Differs from the plain search only at the last name. It counts, from 0, the siblings under
     * tn's parent whose toString equals that name and returns the path ending at the occurrence-th
     * one. Example: with siblings X, Y, X and occurrence 1, the second X is chosen; with fewer
     * matches the result is null. Sibling matching uses toString, not getNodeText.
     */
    public TreePath findPath(DefaultMutableTreeNode tn,String[] path,int occurrence)
    {
        if(tn == null && getModel() != null && getModel().getRoot() instanceof DefaultMutableTreeNode)
        {                                                       //  find the root node by default
            tn = (DefaultMutableTreeNode)getModel().getRoot();
        }
        boolean found = false;
        TreePath ret = null;
        int l = path.length;
        TreeNode[] nodes = new TreeNode[l];
        for(int i = 0;i < l && tn != null;i++)
        {                                                       //  go through the list of paths 
            String nt = getNodeText(tn,false,false);
            if(nt == null ? path[i] == null : nt.equals(path[i]))
            {
                nodes[i] = tn;
                if(i == l - 1)
                {                                               //  if the last node, use the occurrence index to find the node
                    TreeNode p = tn.getParent();
                    int cnt = p.getChildCount();
                    int oc = 0;
                    for(int j = 0;j < cnt;j++)
                    {
                        TreeNode ch = p.getChildAt(j);
                        if(ch.toString().equals(path[i]))
                        {
                            if(oc == occurrence)
                            {
                                found = true;
                                nodes[i] = ch;
                                break;
                            } else
                            {
                                oc++;
                            }
                        }
                    }
                } else
                {
                    tn = findChild(tn,path[i + 1]);
                }
            } else
            {
                break;
            }
        }
        if(found)
        {
            ret = new TreePath(nodes);
        }
        return ret;
    }

    /**
     * Registering with the shared ToolTipManager is what makes Swing ask this tree for tooltips at
     * all.
     */
    public void setTextProvider(TextProvider textProvider)
    {
        ToolTipManager.sharedInstance().registerComponent(this);
        this.textProvider = textProvider;
    }

    /**
     * True only when the row's bounds run past the left or right side of the viewport's view;
     * vertical clipping is ignored. Example: a view at x 0 with width 200 and a row at x 150 with
     * width 80 ends at 230, so the row is clipped. A row with no bounds counts as unclipped.
     */
    public boolean isPathClipped(TreePath path)
    {
        Rectangle r = getPathBounds(path);
        if(r == null)
        {
            return false;
        }
        JViewport vp = ComponentUtils.getViewport(this);
        if(vp == null)
        {                                   //  no viewport? unclipped by default
            return false;
        }
        Rectangle vpb = vp.getViewRect();
        if(vpb.x > r.x || vpb.x + vpb.width < r.x + r.width)
        {
            return true;
        }
        return false;
    }

    /**
     * Text from the provider wins when the provider returns any. Otherwise a tip is built only for
     * a row whose bounds run past the viewport's sides. It uses the renderer label's own tooltip
     * or its text, or the user object's string when the renderer is not a label.
     */
    protected String getTipTextAt(MouseEvent evt)
    {
        String text = null;
        if(textProvider != null)
        {
            text = textProvider.getTextAt(evt);
        }
        if(text == null)
        {
            int row = getRowForLocation(evt.getX(),evt.getY());
            if(row < 0)
            {
                return null;
            }
            TreePath path = getPathForRow(row);
            if(path == null)
            {
                return null;
            }
 // get the tool tip text only if the display node is        
 // clipped                                    
            if(!isPathClipped(path))
            {
                return null;
            }
            TreeCellRenderer cr = getCellRenderer();
            if(cr instanceof JLabel) //default renderer       
            {
                cr.getTreeCellRendererComponent(this,path.getLastPathComponent(),false,true,false,row,false);
                JLabel label = (JLabel)cr;
                text = StringUtils2.hasText(label.getToolTipText()) ? label.getToolTipText() : label.getText();
            } else if(path.getLastPathComponent() instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
                text = node.getUserObject().toString();
            }
        }
        return text;
    }

    public String getTipText(MouseEvent evt)
    {
        return getTruncatedTip(evt,false);
    }

    /**
     * Cuts the tip to as many characters as fit across the screen, adding "..." at the end, or at
     * the start when bolFromLast is set. For text over 100 characters, only the width to the right
     * of the pointer counts. Example: a 1920-pixel screen, 8-pixel characters and the pointer at x
     * 1600 give (1920 - 1600) / 8 = 40 characters, so a 150-character tip becomes its first 40
     * plus "...".
     */
    public String getTruncatedTip(MouseEvent evt,boolean bolFromLast)
    {
        String text = getTipTextAt(evt);
        if(text == null || !StringUtils2.hasText(text))
        {
            return null;
        }
        int w = StringUtils2.getCharWidth(this);
        Dimension size = ComponentUtils.getScreenSize3();
        if(size == null)
        {
            return null;
        }
        int displayCount = size.width / w;
        if(text.length() > 100)
        {                                            //  cap the width to the screen edge   
            Point mouse = ComponentUtils.getPointerLocation();
            if(mouse != null && mouse.getX() < size.width)
            {
                displayCount = (size.width - mouse.x) / w;
            }
        }
        if(text.length() > displayCount)
        {
            if(bolFromLast)
            {
                text = "..." + text.substring(text.length() - displayCount);
            } else
            {
                text = text.substring(0,displayCount) + "...";
            }
        }
        return text;
    }

    /**
     * Returns null when the environment flag is set or there is no text. Plain text is converted
     * to HTML. If that tip would be wider than the screen, the raw text is instead wrapped at
     * screen width divided by character width, with lines joined by <BR> and the first slash
     * replaced by its character reference.
     */
    @Override
    public String getToolTipText(MouseEvent evt)
    {
        if((AppEnvironment.isFlagR()))
        {
            return null;
        }
        String text = getTipTextAt(evt);
        if(StringUtils2.hasText(text) == false)
        {
            return null;
        }
        String retval = text;
        if(text.toLowerCase().startsWith("<html>") == false)
        {
            retval = TextFormatter.toHtml(text);
        }
        JToolTip tip = createToolTip();
        tip.setTipText(retval);
        Dimension dim = tip.getPreferredSize();
        Dimension size = ComponentUtils.getScreenSize3();
        if(dim.width > size.width)
        {
            int width = StringUtils2.getCharWidth(this);
            int displayCount = size.width / width;
            retval = "<HTML>" + StringUtils2.wrap(text,displayCount).replaceAll("\n","<BR>").replaceFirst("/","&#47;") + "</HTML>";
        }
        return retval;
    }

    /**
     * Places the tip at the row's origin, shifted right past the renderer's icon and its gap, so
     * the tip text lies over the node text. Returns null, which leaves placement to Swing, when
     * there is no tip or no row.
     */
    @Override
    public Point getToolTipLocation(MouseEvent evt)
    {
        String text = getToolTipText(evt);
        if(StringUtils2.hasText(text) == false)
        {
            return null;
        }
        int row = getRowForLocation(evt.getX(),evt.getY());
        if(row < 0)
        {
            return null;
        }
        TreePath path = getPathForRow(row);
        if(path == null)
        {
            return null;
        }
        Rectangle r = getPathBounds(path);
        Point p = r.getLocation();
        Object obj = path.getLastPathComponent();
        TreeCellRenderer cr = getCellRenderer();
        if(cr instanceof JLabel)
        {
            cr.getTreeCellRendererComponent(this,obj,false,true,false,row,false);
            JLabel label = (JLabel)cr;
            Icon icon = label.getIcon();
            if(icon != null)
            {
                p.x += icon.getIconWidth() + label.getIconTextGap();
            }
        }
        return p;
    }

    /**
     * Uses an OverlapToolTip styled with the tree's current foreground and background.
     */
    @Override
    public JToolTip createToolTip()
    {
        JToolTip ret = new OverlapToolTip();
        ret.setComponent(this);
        ret = ToolTipUtils.styleTip(ret,getForeground(),getBackground());
        return ret;
    }

    public boolean hasChildren3(DefaultMutableTreeNode dmt)
    {
        if(dmt == null)
        {
            return false;
        }
        if(dmt.getChildCount() == 0)
        {
            return false;
        }
        return true;
    }

    /**
     * A node can collapse only when it is non-null, has children, is currently expanded and is not
     * the model root.
     */
    private boolean canCollapse(DefaultMutableTreeNode tn)
    {
        if(tn == null)
        {
            return false;
        }
        if(tn.getChildCount() == 0)
        {
            return false;
        }
        TreePath tp = new TreePath(tn.getPath());
        if(isExpanded(tp) == false)
        {
            return false;
        }
        if(tn == getModel().getRoot())
        {
            return false;
        }
        return true;
    }

    public void setExpandedPaths(List<String[]> expandedPaths)
    {
        this.expandedPaths = expandedPaths;
    }

    public void saveExpandedPaths()
    {
        expandedPaths = computeExpandedPaths();
    }

    public boolean hasExpandedPaths()
    {
        return expandedPaths.size() > 0;
    }

    public void restoreExpandedPaths()
    {
        restoreExpanded(true);
    }

    /**
     * Reapplies the saved name paths, collapsing everything first when asked, then empties the
     * saved list in place. A second restore therefore does nothing, and a list handed to
     * setExpandedPaths is cleared as well. Debug lines are printed only for classes whose name
     * contains MsgTree.
     */
    public void restoreExpanded(boolean collapseFirst)
    {
        if(MessageManager.isDebug())
        {
            if(getClass().getName().contains("MsgTree"))
            {
                AppEnvironment.printLine("MSGVIEW RESTORE_EXPANDED_STATE begin");
            }
        }
        if(!expandedPaths.isEmpty())
        {
            expandPaths(expandedPaths,collapseFirst);
        }
        expandedPaths.clear();
        if(MessageManager.isDebug())
        {
            if(getClass().getName().contains("MsgTree"))
            {
                AppEnvironment.printLine("MSGVIEW RESTORE_EXPANDED_STATE end");
            }
        }
    }

    /**
     * Collects name arrays for all expanded descendants of the root and sorts them shortest first,
     * so a restore expands each parent before its children. Equal lengths keep their enumeration
     * order, since the sort is stable. The list is empty without a model or root.
     */
    public List<String[]> computeExpandedPaths()
    {
        ArrayList<String[]> expandedList = new ArrayList<String[]>();
        if(getModel() == null || getModel().getRoot() == null)
        {
            return expandedList;
        }
        Enumeration it = getExpandedDescendants(new TreePath(getModel().getRoot()));
        while(it != null && it.hasMoreElements())
        {
            TreePath p = (TreePath)it.nextElement();
            expandedList.add(toNames(p));
        }
        Collections.sort(expandedList,new Comparator<String[]>()
        {
            public int compareLength(String[] o1,String[] o2)
            {
                return o1.length - o2.length;
            }

            @Override
            public int compare(String[] o1,String[] o2)
            {
                return compareLength(o1,o2);
            }
        });
        return expandedList;
    }

    public void setSelectedPaths(ArrayList<String[]> paths)
    {
        this.selectedPaths = paths;
    }

    public ArrayList<String[]> getSelectedPaths()
    {
        return selectedPaths;
    }

    public void clearSelectedPaths()
    {
        // After this, getSelectedPaths returns null until new paths are set.
        this.selectedPaths = null;
    }

    /**
     * Holds one name array per selected path; empty when nothing is selected or there is no model
     * or root.
     */
    public ArrayList<String[]> computeSelectedPaths()
    {
        ArrayList<String[]> selectedList = new ArrayList<String[]>();
        TreePath[] paths = getSelectionPaths();
        if(getModel() == null || getModel().getRoot() == null || paths == null)
        {
            return selectedList;
        }
        for(TreePath tp : paths)
        {
            selectedList.add(toNames(tp));
        }
        return selectedList;
    }

    /**
     * The array is as long as the path. Components that are not a DefaultMutableTreeNode leave a
     * null entry.
     */
    public String[] toNames(TreePath tp)
    {
        int l = tp.getPathCount();
        String[] names = new String[l];
        for(int i = 0;i < l;i++)
        {
            Object obj = tp.getPathComponent(i);
            if(obj instanceof DefaultMutableTreeNode)
            {
                DefaultMutableTreeNode tn = (DefaultMutableTreeNode)obj;
                names[i] = getNodeText(tn,false,false);
            }
        }
        return names;
    }

    /**
     * makeVisible expands a path's ancestors; while suspended the request is skipped, so input
     * handling cannot open parents.
     */
    @Override
    public void makeVisible(TreePath path)
    {
        if(!isSuspended())
        {
            super.makeVisible(path);
        }
    }

    /**
     * Resolves each saved name path from the model root. Names that no longer exist give no path
     * and are skipped, and rows already open or refused by canExpand are left alone. collapseFirst
     * goes through collapseAll, which keeps the selection.
     */
    private void expandPaths(List<String[]> saved,boolean collapseFirst)
    {
        DefaultMutableTreeNode tn = getModel().getRoot() instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode)getModel().getRoot() : null;
        if(saved != null)
        {
            if(collapseFirst)
            {                           
 //  clean up any partial expansions                            
                collapseAll();
            }
            for(String[] n : saved)
            {
                TreePath p = findPath(tn,n);
                if(p != null && !isExpanded(p))
                {
                    if(canExpand(p))
                    {
                        expandPath(p);
                        if(MessageManager.isDebug())
                        {
                            if(getClass().getName().contains("MsgTree"))
                            {
                                AppEnvironment.printLine("MSGVIEW EXPANDED " + p.toString());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses; here every path may expand. Consulted by expandPaths, and by
     * expandPathIf when root is true.
     */
    protected boolean canExpand(TreePath treePath)
    {
        return true;
    }

    /**
     * Takes the node on row 0 and selects the first leaf beneath it in depth-first order, which
     * may be that node itself.
     */
    public void selectFirstLeaf()
    {
        Object o = getPathForRow(0).getLastPathComponent();
        DefaultMutableTreeNode tn = o instanceof DefaultMutableTreeNode ? (DefaultMutableTreeNode)o : null;
        if(tn != null)
        {
            setSelectionPath(new TreePath(tn.getFirstLeaf().getPath()));
        }
    }

    /**
     * Makes the node visible, then scrolls vertically to its row while putting the horizontal
     * scroll position back, so only the vertical view moves. The scroll to the row is repeated
     * after queued events, in case the row's bounds change once pending layout runs.
     */
    public void scrollToNode(DefaultMutableTreeNode tn,JScrollPane pane)
    {
        makeVisible(new TreePath(tn.getPath()));
        int x = pane.getHorizontalScrollBar().getValue();
        final int row = getRowForPath(new TreePath(tn.getPath()));
        scrollRowToVisible(row);
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                scrollRowToVisible(row);
            }
        });
        pane.getHorizontalScrollBar().setValue(x);
        repaint();
    }

    /**
     * Does anything only when the tree sits directly inside a JViewport.
     */
    public void scrollToSelection()
    {
        if(getParent() instanceof JViewport == false)
        {
            return;
        }
        JViewport vp = (JViewport)getParent();
        TreePath tp = getSelectionPath();
        Rectangle br = getPathBounds(tp);
        ComponentUtils.scrollRectIntoViewport(vp,br);
    }

    /**
     * Counts the leaves in the subtree, including the node itself when it is a leaf; 0 for a null
     * path or another node type.
     */
    public int getLeafCount2(TreePath current)
    {
        int ret = 0;
        if(current != null)
        {
            Object obj = current.getLastPathComponent();
            if(obj instanceof DefaultMutableTreeNode)
            {
                ret = ((DefaultMutableTreeNode)obj).getLeafCount();
            }
        }
        return ret;
    }

    /**
     * Walks nodes in preorder from ret's last node using getNextNode, which continues past that
     * subtree to the end of the tree, and counts leaves until selectionPath is reached. Example:
     * starting at A, whose leaves are L1 and L2, selecting L2 returns 1. If selectionPath is never
     * met, the result is the number of leaves walked minus one. It is -1 when ret does not end in
     * a DefaultMutableTreeNode.
     */
    public int indexOfLeaf(TreePath ret,TreePath selectionPath)
    {
        int index = -1;
        DefaultMutableTreeNode curNode = null;
        while(true)
        {
            Object obj = ret.getLastPathComponent();
            if(obj instanceof DefaultMutableTreeNode)
            {
                if(curNode == null)
                {
                    curNode = (DefaultMutableTreeNode)obj;
                } else
                {
                    curNode = curNode.getNextNode();
                }
            }
            if(curNode == null)
            {
                break;
            }
            if(!(curNode.isLeaf()))
            {
                continue;
            }
            index++;
            TreePath tp = new TreePath(curNode.getPath());
            if(tp.equals(selectionPath))
            {
                break;
            }
        }
        return index;
    }

    /**
     * The item is enabled when at least one given node can collapse. The action checks each node
     * again at click time, since the tree may have changed after the menu was built.
     */
    public JMenuItem createCollapseMenuItem(Collection nodes)
    {
        JMenuItem collapseItem = new ResourceMenuItem("Collapse",Icons.COLLAPSE,Messages.HTree_COLLAPSE);
        collapseItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                for(Object obj : nodes)
                {
                    if(obj instanceof DefaultMutableTreeNode)
                    {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
                        if(canCollapse(node))
                        {                                           
                            TreeUtils2.collapse(FilterTree.this,node,null);
                        }
                    }
                }
            }
        });
        boolean enableItem = false;
        for(Object obj : nodes)
        {
            if(obj instanceof DefaultMutableTreeNode)
            {
                if(canCollapse((DefaultMutableTreeNode)obj))
                {
                    enableItem = true;
                    break;
                }
            }
        }
        collapseItem.setEnabled(enableItem);
        return collapseItem;
    }

    public JideButton createCollapseAllButton(JScrollPane scrollPane)
    {
        return createCollapseAllButton(scrollPane,null);
    }

    public JideButton createCollapseAllButton(JScrollPane scrollPane,TreeUtils2.TreeCollapsePolicy policy)
    {
        JideButton collapseItem = new CollapseAllButton(this, "Collapse All",Messages.HTree_COLLAPSE_ALL, policy);
        return collapseItem;
    }

    public JMenuItem createCollapseAllMenuItem(JScrollPane scrollPane)
    {
        return createCollapseAllMenuItem(scrollPane,null);
    }

    /**
     * A null policy collapses everything through collapseAll; otherwise a policy-aware collapse
     * runs from the root.
     */
    public JMenuItem createCollapseAllMenuItem(JScrollPane scrollPane,TreeUtils2.TreeCollapsePolicy policy)
    {
        JMenuItem collapseItem = new ResourceMenuItem("Collapse All",Icons.COLLAPSE,Messages.HTree_COLLAPSE_ALL);
        collapseItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                collapseAllWith(policy);
            }
        });
        return collapseItem;
    }

    /**
     * The item is enabled when at least one given node has children, and each node is checked
     * again when the item is chosen.
     */
    public JMenuItem createExpandMenuItem(Collection nodes)
    {
        JMenuItem expandItem = new ResourceMenuItem("Expand",Icons.EXPAND,Messages.HTree_EXPAND);
        expandItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                for(Object obj : nodes)
                {
                    if(obj instanceof DefaultMutableTreeNode)
                    {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)obj;
                        // expandSubtree runs with root false, so canExpand is not consulted here.
                        if(hasChildren3(node))
                        {
                            expandSubtree(node);
                        }
                    }
                }
            }
        });
        boolean enableItem = false;
        for(Object obj : nodes)
        {
            if(obj instanceof DefaultMutableTreeNode)
            {
                if(hasChildren3((DefaultMutableTreeNode)obj))
                {
                    enableItem = true;
                    break;
                }
            }
        }
        expandItem.setEnabled(enableItem);
        return expandItem;
    }

    public JideButton createExpandAllButton()
    {
        return createExpandAllButton((TreeUtils2.NodeFilter)null);
    }

    public JideButton createExpandAllButton(TreeUtils2.NodeFilter filter)
    {
        JideButton expandItem = new ExpandAllButton(this, "Expand All",Messages.HTree_EXPAND_ALL, filter);
        return expandItem;
    }

    public JMenuItem createExpandAllMenuItem()
    {
        JMenuItem expandItem = new ResourceMenuItem("Expand All",Icons.EXPAND,Messages.HTree_EXPAND_ALL);
        expandItem.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                TreeUtils2.expandAll(FilterTree.this,(TreeUtils2.NodeFilter)null);
            }
        });
        return expandItem;
    }

    /**
     * Collapses every row by swapping the model out and back in. JTree forgets its remembered
     * expanded paths when the model changes, so the tree returns with only the root expanded. Does
     * nothing without a model.
     */
    public void collapseAll()
    {
        if(treeModel != null)
        {
            TreeSelectionModel sm = getSelectionModel();
            // Assigned to the field directly instead of through setSelectionModel, so no property
            // change fires and a BrowserTree stays attached. JTree.setModel clears the selection,
            // and that clearing now lands on the empty model, leaving the real model's paths
            // intact.
            selectionModel = EmptySelectionModel.sharedInstance();
            TreeModel tm = treeModel;
            setModel(null);
            firePropertyChange(TREE_MODEL_PROPERTY,treeModel,treeModel);
            // tm is already the wrapped FilterableTreeModel, so setModel installs it without
            // wrapping it a second time.
            setModel(tm);
            selectionModel = sm;
        }
    }

    /**
     * Rebuilds the view from the same model while keeping expansion by name. Unlike collapseAll,
     * this does not shield the selection model.
     */
    public void reloadModel()
    {
        saveExpandedPaths();
        TreeModel tm = treeModel;
        setModel(null);
        firePropertyChange(TREE_MODEL_PROPERTY,treeModel,treeModel);
        setModel(tm);
        restoreExpandedPaths();
    }

    public void collapseAllWith(TreeUtils2.TreeCollapsePolicy policy)
    {
        if(policy != null)
        {
            for(TreePath root :  getRootPaths())
            {
                collapseSubtree(root, policy);
            }
        }
        else
        {
            collapseAll();
        }
    }

    /**
     * With a null policy on the root path, this is the same as collapseAll. Otherwise each leaf
     * below treePath is found with a stack, its ancestors are grouped by path length, and the
     * groups are collapsed from the deepest level up. JTree remembers the expansion of descendants
     * under a collapsed parent, so closing children first leaves the whole subtree closed.
     * Example: the leaf path [R, A, L] adds [R, A] at length 2 and [R] at length 1, collapsed in
     * that order.
     */
    public void collapseSubtree(TreePath treePath,TreeUtils2.TreeCollapsePolicy policy)
    {
        if(treeModel == null)
        {
 // model not set          
            return;
        }
        Object root = treeModel.getRoot();
        if(root != null && root.equals(treePath.getLastPathComponent()) && policy == null)
        {
 // whole tree without a policy: same as collapseAll            
            collapseAll();
        } else
        {
            int maxDepth = 0;
            Map<Integer,Set<TreePath>> map = new HashMap<Integer,Set<TreePath>>();
            LinkedList<TreePath> queue = new LinkedList<TreePath>(Arrays.asList(new TreePath[]
                    {treePath}));
            while(!queue.isEmpty())
            {
                TreePath curPath = queue.pop();
                Object current = curPath.getLastPathComponent();
                if(treeModel.isLeaf(current)) //leaf: collect its ancestors by depth
                {
                    // Climbs from the leaf all the way to the model root, adding every ancestor,
                    // including ones above treePath. A HashSet drops ancestors shared by several
                    // leaves. An ancestor the policy refuses is skipped, but the climb continues
                    // past it.
                    while(curPath.getPathCount() > 1)
                    {
                        curPath = curPath.getParentPath();
                        if(curPath.getLastPathComponent() instanceof DefaultMutableTreeNode)
                        {
                            if(policy != null && !policy.canCollapse((DefaultMutableTreeNode)curPath.getLastPathComponent()))
                            {
                                continue;
                            }
                        }
                        maxDepth = Math.max(maxDepth,curPath.getPathCount());
                        Set<TreePath> ps = map.get(curPath.getPathCount());
                        if(ps == null)
                        {
                            map.put(curPath.getPathCount(),ps = new HashSet<TreePath>());
                        }
                        ps.add(curPath);
                    }
                } else
                {
                    int l = treeModel.getChildCount(current);
                    for(int i = 0;i < l;i++)
                    {
                        queue.push(curPath.pathByAddingChild(treeModel.getChild(current,i)));
                    }
                }
            }
 // collapse deepest paths first
            for(int i = maxDepth;i > 0;i--)
            {
                Set<TreePath> paths = map.get(i);
                if(paths != null)
                {
                    for(TreePath path : paths)
                    {
                        collapsePath(path);
                    }
                }
            }
        }
    }

    /**
     * Yields the model root as a single path, or an empty set when there is no model or root.
     */
    final Collection<TreePath> getRootPaths()
    {
        Set<TreePath> ret = new HashSet<TreePath>();
        if(treeModel != null && treeModel.getRoot() != null)
        {
            if(treeModel.getRoot() != null)
            {
                ret.add(new TreePath(treeModel.getRoot()));
            }
            else
            {
                for(int i = 0;i < treeModel.getChildCount(null);i++)
                {
                    ret.add(new TreePath(new Object[]{null,treeModel.getChild(null,i)}));
                }
            }
        }
        return ret;
    }

    /**
     * Any exception during expansion is swallowed, which can leave the tree partly expanded.
     */
    public void expandAll()
    {
        try
        {
            expandAllWith((TreeUtils2.NodeFilter)null);
        } catch(Exception e)
        {
        }
    }

    /**
     * At startup the expansion is queued on the event thread, so it runs after the events already
     * waiting there.
     */
    public void expandAllMaybeLater(boolean atStartup)
    {
        if(!atStartup)
        {
            expandAll();
        } else
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    expandAll();
                }
            });
        }
    }

    /**
     * Visits every node with a stack, expanding it unless the filter refuses a
     * DefaultMutableTreeNode; nodes of other types are always expanded. A null filter expands
     * everything. Leaves pass through expandPath too, which JTree ignores for leaves.
     */
    public void expandAllWith(TreeUtils2.NodeFilter filter)
    {
        Collection<TreePath> roots = getRootPaths();
        if(!CollectionUtils.isNotEmpty(roots))
        {
            return;
        }
        LinkedList<TreePath> queue = new LinkedList<TreePath>(roots);
        while(!queue.isEmpty())
        {
            TreePath curPath = queue.pop();
            Object current = curPath.getLastPathComponent();
            int l = treeModel.getChildCount(current);
            for(int i = 0;i < l;i++)
            {
                queue.push(curPath.pathByAddingChild(treeModel.getChild(current,i)));
            }
            if(current instanceof DefaultMutableTreeNode)
            {
                if(filter != null)
                {
                    if(!filter.canExpand((DefaultMutableTreeNode)current))
                    {
                        // Children were pushed above, so nodes under a refused node are still
                        // visited. Expanding any of them makes JTree expand the refused ancestor
                        // as well.
                        continue;
                    }
                }
            }
            expandPath(curPath);
        }
    }

    public void expandSubtree(DefaultMutableTreeNode current)
    {
        expandSubtree(current,false);
    }

 /**
  * Expands a subtree with the given node as root
  * @param current root node of the subtree
  * @param root if true, only expand paths accepted by canExpand
  */
    public void expandSubtree(DefaultMutableTreeNode current,boolean root)
    {
        // Works post-order: children that allow children are handled before the node itself, so
        // the whole branch is opened bottom-up.
        int l = current.getChildCount();
        for(int i = 0;i < l;i++)
        {
 // descend only into children that allow children            
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)current.getChildAt(i);
            if(child.getAllowsChildren())
            {
                expandSubtree(child,root);
            }
        }
        TreePath curPath = new TreePath(current.getPath());
        if(!(isExpanded(curPath)))
        {
 // only expand this node if not already expanded              
            expandPathIf(curPath,root);
        }
    }

    /**
     * Expands each direct child of the root, which also opens the root itself; grandchildren keep
     * whatever state they had.
     */
    public void expandTopLevel()
    {
        Object root = getModel().getRoot();
        if(root != null)
        {
            TreePath parentPath = new TreePath(root);
            int l = getModel().getChildCount(root);
            for(int i = 0;i < l;i++)
            {
                Object child = getModel().getChild(root,i);
                if(child != null)
                {
                    TreePath path = parentPath.pathByAddingChild(child);
                    expandPath(path);
                }
            }
        }
    }

    /**
     * Opens the shallowest level that still has collapsed branches, never deeper than path length
     * 5. Example: with root R expanded and its child A collapsed, the level is 2, so every
     * non-leaf node at path length 2 is expanded. Needs a DefaultMutableTreeNode root.
     */
    public void expandShallowest()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
        int shallowest = findShallowestCollapsed(root,5);
        expandAtDepth(root,shallowest);
    }

    /**
     * Follows only expanded non-leaf nodes and returns the smallest path length of a collapsed
     * non-leaf node found, never above currentMin.
     */
    private int findShallowestCollapsed(DefaultMutableTreeNode node,int currentMin)
    {
        int min = currentMin;
        for(int i = 0;i < node.getChildCount();i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
            if(child.isLeaf())
            {
                continue;
            }
            TreePath path = new TreePath(child.getPath());
            if(isCollapsed(path))
            {
                int d = path.getPathCount();
                if(d < min)
                {
                    min = d;
                }
            } else
            {
                min = findShallowestCollapsed(child,min);
            }
        }
        return min;
    }

    /**
     * Visits every non-leaf node regardless of expansion, so expanding nodes at a depth also opens
     * their collapsed ancestors.
     */
    private void expandAtDepth(DefaultMutableTreeNode node,int depth)
    {
        for(int i = 0;i < node.getChildCount();i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
            if(child.isLeaf())
            {
                continue;
            }
            TreePath path = new TreePath(child.getPath());
            if(path.getPathCount() == depth)
            {
                expandPath(path);
            } else
            {
                expandAtDepth(child,depth);
            }
        }
    }

    /**
     * Closes the deepest level of open branches. Example: with [R, A] and [R, A, B] expanded, the
     * deepest length is 3, so every expanded non-leaf at length 3 collapses. With nothing expanded
     * below the root, the depth stays 0 and nothing changes.
     */
    public void collapseDeepest()
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getModel().getRoot();
        int deepest = findDeepestExpanded(root,0);
        collapseAtDepth(root,deepest);
    }

    /**
     * Descends only through expanded non-leaf nodes, so levels under a collapsed node are not
     * counted; the root itself is not tested.
     */
    private int findDeepestExpanded(DefaultMutableTreeNode node,int currentMax)
    {
        int max = currentMax;
        for(int i = 0;i < node.getChildCount();i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
            if(child.isLeaf())
            {
                continue;
            }
            TreePath path = new TreePath(child.getPath());
            if(isExpanded(path))
            {
                int d = path.getPathCount();
                if(d > max)
                {
                    max = d;
                }
                max = findDeepestExpanded(child,max);
            }
        }
        return max;
    }

    /**
     * Collapses only nodes at exactly that depth that are expanded, and keeps searching below
     * every other non-leaf node.
     */
    private void collapseAtDepth(DefaultMutableTreeNode node,int depth)
    {
        for(int i = 0;i < node.getChildCount();i++)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode)node.getChildAt(i);
            if(child.isLeaf())
            {
                continue;
            }
            TreePath path = new TreePath(child.getPath());
            if(path.getPathCount() == depth && isExpanded(path))
            {
                collapsePath(path);
            } else
            {
                collapseAtDepth(child,depth);
            }
        }
    }

    protected TreeStateStore getStateStore()
    {
        return stateStore;
    }

    /**
     * treeDidChange makes the tree lay out and repaint with the new store's states.
     */
    protected void setStateStore(TreeStateStore stateStore)
    {
        this.stateStore = stateStore;
        treeDidChange();
    }

    /**
     * The path is both the store key and the event's propagation id. A null state makes the
     * default StateMap throw NullPointerException before any event is sent.
     */
    public void setNodeState(TreePath path,Object newState)
    {
        if(getStateStore() != null)
        {
            Object old = getStateStore().putState(path,newState);
            fireStateChange(path,old,newState);
        }
    }

    public Object getNodeState(TreePath path)
    {
        return getStateStore() != null ? getStateStore().getState(path) : null;
    }

 /**
  * Adjust tree selection recursion depth count
  * @param on if true, increment count, otherwise, decrement
  */
    public void adjustSuspend(boolean on)
    {
        if(on)
        {
            suspendDepth++;
        } else
        {
            suspendDepth--;
        }
        assert suspendDepth >= 0;
    }

    public boolean isSuspended()
    {
        return suspendDepth > 0;
    }

    public void addStateChangeListener(VetoableChangeListener l)
    {
        vetoableSupport.addVetoableChangeListener(l);
    }

    public void removeStateChangeListener(VetoableChangeListener l)
    {
        vetoableSupport.removeVetoableChangeListener(l);
    }

    public TreePath getHoverPath()
    {
        return hoverPath;
    }

    public TreePath getPressedPath()
    {
        return pressedPath;
    }

 /////// Tree state change //////////////////////////////////////////////////////////////
    protected void fireStateChange(TreePath path,Object oldVal,Object newVal)
    {
        // Sent through the vetoable support with the path as propagation id, so listeners can tell
        // which node changed. The state is already stored at this point, and any veto is caught
        // and ignored, so it stays changed.
        if(!isSuspended())
        {
            PropertyChangeEvent pce = new PropertyChangeEvent(this,stateChangeProperty,oldVal,newVal);
            pce.setPropagationId(path);
            try
            {
                vetoableSupport.fireVetoableChange(pce);
            } catch(PropertyVetoException e)
            {
            }
        }
    }

    /**
     * Repaints only the row's bounds; a null path or a row without bounds is ignored.
     */
    protected void repaintPath(TreePath path)
    {
        Rectangle r = path != null ? getPathBounds(path) : null;
        if(r != null)
        {
            repaint(r);
        }
    }

    @Override
    public void processEvent(AWTEvent e)
    {
        if(e instanceof KeyEvent == false)
        {
            super.processEvent(e);
            return;
        }
        KeyEvent ke = (KeyEvent)e;
        // VK_A is 65, the code of 'A', so keyChar is 'a'. Ctrl+A is recorded before the event gets its
        // normal handling.
        if(ComponentUtils.isCtrlDown(ke))
        {
            if(ke.getID() == KeyEvent.KEY_PRESSED && ke.getKeyCode() == KeyEvent.VK_A)
            {
                int keyCode = ke.getKeyCode();
                char keyChar = Character.toLowerCase((char)keyCode);
                STRLog.commitFocusedField();
                String text = RobotScriptWriter.typeControlKey2(this,keyChar);
                if(StringUtils2.hasText(text))
                {
                    STRLog.logBuilder(RobotScriptWriter.buildStatementLine(text,null));
                }
            }
        }
        super.processEvent(e);
    }

    /**
     * A release off the pressed row clears the pressed path at once. The event is handled with
     * inInputEvent set, so fireTreeExpanded can open single-child chains, and exceptions from that
     * handling are swallowed. Afterwards a press records the row under the pointer and a release
     * clears it, repainting the old and new rows; leaving the tree clears the hover row.
     */
    @Override
    protected void processMouseEvent(MouseEvent e)
    {
        System.nanoTime();
        int id = e.getID();
        if(id == MouseEvent.MOUSE_RELEASED && pressedPath != null)
        {
            if(!pressedPath.equals(getPathForLocation(e.getX(),e.getY())))
            {
                TreePath tp = pressedPath;
                pressedPath = null;
                repaintPath(tp);
                repaintPath(pressedPath);
            }
        }
        if(suspendOnMouse)
        {
            adjustSuspend(true);
        }
        inInputEvent = true;
        try
        {
            super.processMouseEvent(e);
        } catch(Exception ex)
        {
        }
        inInputEvent = false;
        if(suspendOnMouse)
        {
            adjustSuspend(false);
        }
        if(id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED)
        {
            TreePath tp = pressedPath;
            pressedPath = id == MouseEvent.MOUSE_PRESSED ? getPathForLocation(e.getX(),e.getY()) : null;
            repaintPath(tp);
            repaintPath(pressedPath);
        }
        if(id == MouseEvent.MOUSE_EXITED)
        {
            TreePath tp = hoverPath;
            hoverPath = null;
            repaintPath(tp);
        }
    }

    /**
     * Updates the hover row after normal handling and repaints the old and new rows, so hover
     * painting follows the pointer.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent e)
    {
        super.processMouseMotionEvent(e);
        int id = e.getID();
        if(id == MouseEvent.MOUSE_ENTERED || id == MouseEvent.MOUSE_MOVED || id == MouseEvent.MOUSE_DRAGGED || id == MouseEvent.MOUSE_EXITED)
        {
            TreePath tp = hoverPath;
            hoverPath = id == MouseEvent.MOUSE_EXITED ? null : getPathForLocation(e.getX(),e.getY());
            repaintPath(tp);
            repaintPath(hoverPath);
        }
    }

    /**
     * Key handling always runs suspended and marked as input. makeVisible and descendant-selection
     * removal are skipped, and single-child chains open automatically.
     */
    @Override
    protected void processKeyEvent(KeyEvent e)
    {
        adjustSuspend(true);
        inInputEvent = true;
        super.processKeyEvent(e);
        inInputEvent = false;
        adjustSuspend(false);
    }

    /**
     * While suspended, collapsing a node keeps its selected descendants selected, because this
     * reports that nothing was removed.
     */
    @Override
    protected boolean removeDescendantSelectedPaths(TreePath path,boolean includePath)
    {
        return !isSuspended() && super.removeDescendantSelectedPaths(path,includePath);
    }

    /**
     * During mouse or key input, expanding a node whose only child itself has one child also
     * expands that child. The nested expandPath calls back here while inInputEvent is still set,
     * so a single-child chain opens together. Example: with A, then B, then C holding two
     * children, opening A also opens B, and stops there because C has two children.
     */
    @Override
    public void fireTreeExpanded(TreePath path)
    {
        super.fireTreeExpanded(path);
        if(inInputEvent)
        {
            Object o = path != null ? path.getLastPathComponent() : null;
            if(getModel().getChildCount(o) == 1)
            {
                Object n = getModel().getChild(o,0);
                if(getModel().getChildCount(n) == 1)
                {
                    expandPath(path.pathByAddingChild(n));
                }
            }
        }
    }

    /**
     * All expansion goes through expandPathIf, which ignores a null path and swallows exceptions.
     */
    @Override
    public void expandPath(TreePath path)
    {
        expandPathIf(path,false);
    }

    /**
     * With root true the overridable canExpand decides; with false the path always reaches JTree's
     * expandPath.
     */
    public void expandPathIf(TreePath path,boolean root)
    {
        if(path == null)
        {
            return;
        }
        try
        {
            if(root)
            {
                if(canExpand(path))
                {
                    super.expandPath(path);
                }
            } else
            {
                super.expandPath(path);
            }
        } catch(Exception ex)
        {
        }
    }

    public void setSuspendOnMouse(boolean suspendOnMouse)
    {
        this.suspendOnMouse = suspendOnMouse;
    }

    /**
     * Falls back to zero insets after cleanup has dropped the autoscroller.
     */
    @Override
    public Insets getAutoscrollInsets()
    {
        return autoscroller != null ? autoscroller.getAutoscrollInsets() : new Insets(0,0,0,0);
    }

    /**
     * A pointer more than 45 pixels from both visible edges resets to the base zone after any edge
     * run. Near an edge, calls closer together than AUTOSCROLL_INTERVAL are counted, and past 5
     * the zone on that edge grows. If the pointer is within 45 pixels of the component's own top
     * or bottom, or the edge calls are slow, the zone resets instead. On Linux the live pointer
     * position replaces pt.
     */
    @Override
    public void autoscroll(Point pt)
    {
        Rectangle visible = getVisibleRect();
        if(AppEnvironment.isLinuxRun())
        {                                               //  use the current pointer location instead
            Point mouse = MouseInfo.getPointerInfo().getLocation();
            SwingUtilities.convertPointFromScreen(mouse,this);
            pt = mouse;
        }
        if(pt.y > visible.y + 45 && pt.y < visible.y + visible.height - 45)
        {
            if(scrollCount > 0)
            {
                autoscroller = new WheelScrollListener(this,autoscrollMargin);
                scrollCount = 0;
                lastScrollTime = 0;
            }
        } else if(Clock.now() - lastScrollTime < TreeUtils2.AUTOSCROLL_INTERVAL)
        {
            scrollCount++;
            if(scrollCount > 5)
            {                                           //  repeated scrolling near an edge widens the scroll zone
                Dimension size = getSize();
                if(pt.y + 45 < size.height && pt.y - 45 > 0)
                {
                    boolean top = pt.y < visible.y + 45;
                    // Example: a top margin of 20, scrollCount 6 and height 1000 give min(300,
                    // 500, 20 + 24) = 44 pixels. The zone never exceeds 300 pixels or half the
                    // height, however long scrolling lasts.
                    int extra = Math.min(Math.min(300,size.height / 2),autoscrollMargin.top + scrollCount * 4);
                    Insets insets = new Insets(top ? extra : 0,autoscrollMargin.left,top ? 0 : extra,autoscrollMargin.right);
                    autoscroller = new WheelScrollListener(this,autoscrollMargin,insets);
                } else
                {
                    autoscroller = new WheelScrollListener(this,autoscrollMargin);
                    lastScrollTime = 0;
                    scrollCount = 0;
                }
            }
        } else
        {
            autoscroller = new WheelScrollListener(this,autoscrollMargin);
            lastScrollTime = 0;
            scrollCount = 0;
        }
        lastScrollTime = Clock.now();
        autoscroller.autoscroll(pt);
    }

    /**
     * Supplies tooltip text for a mouse position; a null result lets the tree build its own
     * clipped-row tip.
     */
    public interface TextProvider
    {

        String getTextAt(MouseEvent e);

    }

    /**
     * Per-path node state read by getNodeState and written by setNodeState.
     */
    public interface TreeStateStore
    {

        Object getState(TreePath path);

        Object putState(TreePath path,Object state);

        void clear();

    }

    /**
     * Default store: a HashMap keyed by TreePath, so equal paths share one state. Null states are
     * rejected.
     */
    private static class StateMap implements TreeStateStore
    {

        private Map<TreePath,Object> states = new HashMap<TreePath,Object>();

        @Override
        public Object getState(TreePath path)
        {
            return states.get(path);
        }

        @Override
        public Object putState(TreePath path,Object state)
        {
            if(state == null)
            {
                throw new NullPointerException("state is null");
            }
            return states.put(path,state);
        }

        @Override
        public void clear()
        {
            states.clear();
        }

    }

 // FilterField class
    public class FilterField extends QuickTreeFilterField
    {

        /**
         * Matches any node, not only leaves, keeps all children of a kept node, and waits 500 ms
         * after typing before filtering.
         */
        public FilterField()
        {
            this.setMatchesLeafNodeOnly(false);
            this.setKeepAllChildren(true);
            setSearchingDelay(500);
        }

        /**
         * Lowercases the text unless the field is case-sensitive, then compares it with the
         * current search text; null text never matches.
         */
        public boolean matches(String text)
        {
            return text != null && compare(isCaseSensitive() ? text : text.toLowerCase(),getSearchingText());
        }

        /**
         * In plain mode, with no from-start, from-end, wildcard or regex option, a pattern with
         * spaces is split into words that must each match on their own. So "foo bar" matches a
         * node only when both "foo" and "bar" match it, in whichever order they appear. Any other
         * mode, or a pattern without spaces, is compared whole.
         */
        @Override
        protected boolean compare(String text,String pattern)
        {
            if(!isFromStart() && !isFromEnd() && !isWildcardEnabled() && !isRegexEnabled())
            {
                if(pattern.contains(" "))
                {                                               //  every space separated word must match
                    String[] l = StringUtils2.split(pattern, " ").toArray(new String[0]);
                    for(String p : l)
                    {
                        if(!super.compare(text,p))
                        {
                            return false;
                        }
                    }
                    return true;
                }
            }
            return super.compare(text,pattern);
        }

        /**
         * Filtering and counting use the text the renderer displays, so results agree with what
         * the user sees. The renderer is called for row 0, unselected and collapsed, whatever the
         * node's real row is.
         */
        @Override
        public String convertElementToString(Object node)
        {
            TreeCellRenderer r = FilterTree.this.getCellRenderer();
            Component c = r.getTreeCellRendererComponent(FilterTree.this,node,false,false,false,0,false);
            if(c instanceof JLabel)
            {                                                   //  get the node text by asking the cell renderer directly
                return ((JLabel)c).getText();
            } else
            {
                return super.convertElementToString(node);
            }
        }

        /**
         * Selection is switched off while the filter changes the rows. Expansion is captured by
         * name before filtering and reapplied after collapsing all, so rows that are hidden and
         * shown again reopen as before.
         */
        @Override
        public void applyFilter(String pattern)
        {
            setSelectionActive(false);
            List<String[]> saved = computeExpandedPaths();
            super.applyFilter(pattern);
            expandPaths(saved,true);
            setSelectionActive(true);
        }
    }

    /**
     * Provides type-to-find through JIDE's row search. It maps rows to SelectableObject items and
     * selects them through the click handler, so it relies on bindHandler having set one.
     */
    private class TreeSearch extends TreeSearchable
    {
        public TreeSearch()
        {
            super(FilterTree.this);
        }

        /**
         * Incremental moves add the item to the selection with null user data; other moves make it
         * the single selection, with the tree as source.
         */
        protected void setSelectedIndex(int index,boolean incremental)
        {
            Object last = FilterTree.this.getPathForRow(index).getLastPathComponent();
            Object obj = last instanceof DefaultMutableTreeNode ? ((DefaultMutableTreeNode)last).getUserObject() : last;
            if(obj instanceof SelectableObject)
            {
                SelectableObject item = (SelectableObject)obj;
                if(incremental)
                {
                    FilterTree.this.clickHandler.select(item,(Object)null);
                } else
                {
                    FilterTree.this.clickHandler.selectSingle(item,FilterTree.this);
                }
            }
        }

        /**
         * Returns the row of the handler's selected item among visible rows, or -1.
         */
        protected int getSelectedIndex()
        {
            SelectableObject item = FilterTree.this.clickHandler.getSelectedItem();
            return FilterTree.this.indexOfItem(item);
        }
    }

    protected TreeModel createTreeModel()
    {
        return null;
    }

    protected Enumeration<TreePath> createPathEnumeration()
    {
        return null;
    }

    /**
     * A NullPointerException from JTree's calculation yields 0 instead of propagating.
     */
    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect,int orientation,int direction)
    {
        int ret = 0;
        try
        {
            ret = super.getScrollableUnitIncrement(visibleRect,orientation,direction);
        } catch(NullPointerException e)
        {
        }
        return ret;
    }

    private void installListeners()
    {
        STRLog.attachListener(this);
    }

    public void setCacheKey(Object keyObject,String keyText)
    {
        this.keyObject = keyObject;
        this.keyText = keyText;
    }

    /**
     * Null only when the key object is null and the key text is empty.
     */
    public Pair2<Object,String> getKeyPair()
    {
        if(keyObject == null && StringUtils2.hasText(keyText) == false)
        {
            return null;
        }
        return new Pair2<Object,String>(keyObject,keyText);
    }

 //  STRComponent          
    public Runnable m_strRunnable;
    /**
     * The pending expand and collapse paths, drag flag and key or mouse event describe the single
     * action that getRobotCommand turns into a script line. clearPending resets all of them.
     */
    protected TreePath pendingExpandPath;
    protected TreePath pendingCollapsePath;
    protected boolean pendingMouseRobot;
    protected KeyEvent pendingKeyEvent;
    public MouseEvent pendingMouseEvent;

    /**
     * Mouse presses, double clicks, Enter, Escape and vertical arrows are recorded by storing a
     * pending event and scheduling the runnable with STRLog.runAfterCommit.
     */
    @Override
    public void initSTRComponentListener(final Runnable runnable)
    {
        m_strRunnable = runnable;
 // mouse        
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent e)
            {
                clearPending();
                // Right clicks and popups are recorded one event later, after the press itself has
                // been handled.
                if(ComponentUtils.isRightClickOrPopup(e))
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            clearPending();
                            pendingMouseEvent = e;
                            STRLog.runAfterCommit(runnable, false);
                        }
                    });
                    return;
                }
                TreePath pathForLocation = getPathForLocation(e.getX(),e.getY());
                if(pathForLocation == null)
                {
                    return;
                }
                // The press belonging to a double click is dropped; mouseClicked records the
                // double click instead.
                if(ComponentUtils.isDoubleLeftClick(e))
                {
                    clearPending();
                    return;
                }
                if(e.getSource() instanceof OptionsComponent)
                {
                    return;
                }
                pendingMouseEvent = e;
                STRLog.runAfterCommit(runnable,false);
            }

            @Override
            public void mouseClicked(MouseEvent e)
            {
                if(!(ComponentUtils.isDoubleLeftClick(e)))
                {
                    return;
                }
                TreePath pathForLocation = getPathForLocation(e.getX(),e.getY());
                if(pathForLocation == null)
                {
                    return;
                }
                pendingMouseEvent = e;
                STRLog.runAfterCommit(runnable,false);
            }
        });
 // keyboard        
        addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent e)
            {
                // Only Enter, Escape and vertical arrows are recorded; any other key just clears
                // what is pending.
                if(ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e) || ComponentUtils.isVerticalArrowKey(e))
                {                                           //  handle these cases immediately
                    clearPending();
                } else
                {
                    clearPending();
                    return;
                }
                String command = null;
                STRLog.commitFocusedField();
                if(ComponentUtils.isEnterKeyCode(e))
                {
                    command = RobotScriptWriter.applyEnterChecked(FilterTree.this, true);
                } else if(ComponentUtils.isEscapeKey(e))
                {
                    command = RobotScriptWriter.applyEscapeChecked(FilterTree.this, true);
                } else if(ComponentUtils.isVerticalArrowKey(e))
                {
                    // Key listeners run before the tree's key bindings move the selection. The
                    // arrow is therefore recorded after the current event, once the new row is
                    // selected.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            clearPending();
                            pendingKeyEvent = e;
                            STRLog.runAfterCommit(runnable,false);
                            clearPending();
                        }
                    });
                }
                if(StringUtils2.hasText(command))
                {
                    STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command,null));
                    clearPending();
                }
            }
        });
    }

    /**
     * Priority runs expand, then collapse, then drag, then selection, and only one command is
     * produced per call. Everything pending is cleared afterwards.
     */
    @Override
    public String getRobotCommand()
    {
        String command;
        if(pendingExpandPath != null)
        {
            command = RobotScriptWriter.expandTree2(this, pendingExpandPath);
        } else if(pendingCollapsePath != null)
        {
            command = RobotScriptWriter.collapseTree2(this, pendingCollapsePath);
        } else if(pendingMouseRobot)
        {
            command = RobotScriptWriter.dragTree2(this, pendingMouseEvent);               
        } else
        {
            command = RobotScriptWriter.selectTree2(this, pendingMouseEvent,pendingKeyEvent);
        }
        clearPending();
        return command;
    }

    public void clearPending()
    {
        pendingMouseEvent = null;
        pendingExpandPath = null;
        pendingCollapsePath = null;
        pendingKeyEvent = null;
        pendingMouseRobot = false;
    }

    /**
     * Reads the current state, so it must be called before the toggle takes effect: an expanded
     * path is recorded as a collapse and a collapsed one as an expansion.
     */
    public void handleExpandControlClick(TreePath path,int x,int y)
    {
        clearPending();
        if(isExpanded(path))
        {
            pendingCollapsePath = path;
        } else
        {
            pendingExpandPath = path;
        }
        STRLog.runAfterCommit(
                m_strRunnable,false);
    }

    /**
     * On Linux, a fixed row height from the look-and-feel fonts is set before large-model mode is
     * turned on. Large-model mode needs a fixed positive row height to take effect.
     */
    @Override
    public void setLargeModel(boolean newLargeModel)
    {
        if(newLargeModel && AppEnvironment.isLinuxRun())
        {
            int h = LookAndFeelFonts.getTreeRowHeight();
            setRowHeight(h);
        }
        super.setLargeModel(newLargeModel);
    }

    /**
     * Casts its argument, so anything other than a TreeModel or null throws ClassCastException.
     */
    @Override
    public void setModel2(Object o)
    {
        setModel((TreeModel)o);
    }

    @Override
    public QuickFilterField getFilterField()
    {
        return ensureFilterField();
    }

    /**
     * Selects the row under the mouse, if any.
     */
    public void selectRowAt(MouseEvent evt)
    {
        int row = getRowForLocation(evt.getX(), evt.getY());
        if (row >= 0)
        {
            setSelectionRow(row);
        }
    }
}

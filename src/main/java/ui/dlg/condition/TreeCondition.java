package ui.dlg.condition;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.combobox.TreeChooserPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import ui.bdcmd.ProjectAttrCommands;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.DataValue;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.dlg.base.FormPanel;
import ui.dlg.finder.criteria.CriteriaFinder;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceTreeComboBox;
import ui.utils.swing.tree.TreeUtils2;

/////////////////////////////////////////////////////
// TreeCondition
//
/**
 * This class implements a filter comparator along a hierarchy.
 */
public class TreeCondition extends ChoiceFilter
{
	private DefaultTreeModel		treeModel;
	private DefaultMutableTreeNode	rootNode;
	private HashMap<String,DefaultMutableTreeNode>	nodeIndex;
	private ResourceTreeComboBox	treeChooser;
	private TreeSet<String>			keys;

	/**
	 * Key skipped by the StringList constructor, compared ignoring case; the HashSet constructor
	 * keeps it.
	 */
	private static final String OTHERS_KEY = "OTHERS.OTHERS.OTHERS";

/** TreeCondition constructor */
public	TreeCondition(
		CriteriaFinder		parentFilter,
		PropertyCriterion	criterion,
		StringList			valueRange)
{
	super(parentFilter, criterion);

	// Sorted set, so duplicate keys collapse and buildTree adds siblings in this order. The
	// chooser therefore lists them alphabetically, using a case-sensitive compare, while nodes are
	// indexed by the upper-cased path.
	keys = new TreeSet<String>();
	for (NameIterator it=valueRange.iterator(); it.hasNext(); )
	{
		String	name = it.nextName();

		// Skip the OTHERS key

		if (name.compareToIgnoreCase(OTHERS_KEY) != 0)
			keys.add(name);
	}
}

public	TreeCondition(
		CriteriaFinder		parentFilter,
		PropertyCriterion	criterion,
		HashSet<String>		valueRange)
{
	super(parentFilter, criterion);

	// Copies the given set; the OTHERS key is not filtered out on this path.
	keys = new TreeSet<String>(valueRange);
}

// GuiComponentDescriptor interface --------------------------------------

	/*** Component creation ***/

@Override
public Component	createEditor(FormPanel form, String name)
{
	treeChooser = createTreeChooser();
	treeChooser.addActionListener( new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Every selection change in the chooser notifies the owning filter of a state change.
			filter.addStateListener(new GuiEvent(7, e.getSource()));
		}
	});
	treeChooser.setName(name);

	return treeChooser;
}

@Override
public void	setValue3(FormPanel form, Object comp, Object val)
{
	if	(comp instanceof ResourceTreeComboBox)
	{
		ResourceTreeComboBox	c = (ResourceTreeComboBox)comp;
		// val must be a String path; when no node matches it, the previous selection stays.
		DefaultMutableTreeNode	n = TreeUtils2.findNodeByPath(c.getTree(), (String)val);

		if (n != null)
			c.setSelectedItem(n);
	}
}

// Filtering ----------------------------------------------------

/** Collect the visible items that satisfy the operator **/
@Override
public void applyFilter(
		Collection<SelectableObject>	visibleItems,
		Collection<SelectableObject>	filteredItems,
		Enum							operator,
		Component						component)
{
	for (SelectableObject item : visibleItems)
	{
		if (!matchesItem(item))
			continue;

		boolean		matches = matches(item, getValue(component));

		// Operators are compared by name, so any enum named like IS acts as IS; every other
		// operator, including DEFINED and NOTDEFINED, keeps the items that do not match.
		if (operator.toString().equals(PropertyCriterion.StringOperator.IS.toString()))
		{
			// if <propValue> is <value>
			if (matches)
				filteredItems.add(item);
		}
		else
		{
			// if <propValue> is not <value>
			if (!matches)
				filteredItems.add(item);
		}
	}
}

/** Get value from element selected by user **/
@Override
protected Object	getValue(Component component)
{
	if (component instanceof ResourceTreeComboBox)
	{
		Object	selected = ((ResourceTreeComboBox)component).getSelectedItem();
		return selected;
	}
	else
		return null;
}

@Override
public String	equalityOperator(String operator)
{
	if (operator.equals(PropertyCriterion.StringOperator.IS.toString()))
		return " == ";
	else
		return " != ";
}

/** Build an expression which describe this comparator **/
@Override
public String	buildExpression(Enum operator, Component component)
{
	String	name = getPropertyName(),
			value = null;
	Object	selected = getValue(component);
	int		depth = 0;

	if (selected != null && (selected instanceof DefaultMutableTreeNode || selected instanceof TreePath))
	{
		DefaultMutableTreeNode	node = (selected instanceof TreePath)
											? (DefaultMutableTreeNode)((TreePath)selected).getLastPathComponent()
											: (DefaultMutableTreeNode)selected;
		// The root's user object is the label String, not a TreeItem, so it must be excluded
		// before the cast below; selecting it yields an empty expression.
		if (node == null || node.getUserObject() == null || node == rootNode)
			return "";

		value = ((TreeItem)node.getUserObject()).getKey();
		// getDepth is the height of the subtree below the node, not its level. A leaf gives 0 and
		// an exact comparison, while a node with children gets one ".*" per level beneath it. With
		// keys "A.B" and "A.B.C", selecting B gives depth 1 and "<name> =~ A.B.*".
		depth = node.getDepth();

		// if depth 0, we deal with replacing == with =~  and != with !~
		// otherwise we have to add .* to the parameter
		for (int l=depth; l>0; l--)
			value += ".*";
	}

	if (operator instanceof PropertyCriterion.StringOperator)
	{
		PropertyCriterion.StringOperator	op = (PropertyCriterion.StringOperator)operator;
		
		switch (op)
		{
			// DEFINED and NOTDEFINED test only for an empty value and ignore the selection.
			case DEFINED:
				return name + " != \"\"";
			
			case NOTDEFINED:
				return name + " == \"\"";

			case IS:
				// change == for =~
				if	(depth == 0)
					name = name + " == ";
				else
					name = name + " =~ ";
				break;
			
			case IS_NOT:
				// change == for !~
				if	(depth == 0)
					name = name + " != ";
				else
					name = name + " !~ ";
				break;

			// Other operators leave the name without a comparison sign.
			default:
				break;
		}
	}
	
	return name + value;
}

@Override
public String	describeOperator(Enum op, Component comp)
{
	// getValue returns null unless comp is a ResourceTreeComboBox, so comp must be one here.
	return this.getDisplayName() + " " + op.toString() + " '" + getValue(comp).toString() + "'";
}

@Override
public String	describe(Enum op, Component comp)
{
	return getPropertyName() + " " + op.toString() + " '" + getValue(comp).toString() + "'";
}

@Override
protected boolean	matches(SelectableObject item, Object value)
{
	// Items must be HierItems; other types throw ClassCastException.
	HierItem		hierItem = (HierItem)item;

	DataValue		dataValue = ProjectAttrCommands.getAttr(filter.getProject(),
															hierItem,
															this.propertyName)
								.getValue(propertyName);

	// Elements without a value never match
	if	(dataValue == null)
		return false;

	// The chooser yields a node or a path; compare against the key of the selected item.
	Object	selected = (value instanceof TreePath) ? ((TreePath)value).getLastPathComponent() : value;
	if (selected instanceof DefaultMutableTreeNode
			&& ((DefaultMutableTreeNode)selected).getUserObject() instanceof TreeItem)
		value = ((TreeItem)((DefaultMutableTreeNode)selected).getUserObject()).getKey();

	return	dataValue.getStringValue().equals(value);
}

/*** Component creation ***/

private ResourceTreeComboBox	createTreeChooser()
{
	buildTree();
	
	ResourceTreeComboBox	combo = new ResourceTreeComboBox(treeModel, (Resource2) null)
	{
		@Override
		protected void	setupTree(final JTree tree)
		{
			super.setupTree(tree);
			tree.setShowsRootHandles(true);
			tree.setRootVisible(false);
	
			// Accept only nodes whose children all have children of their own
			TreeUtils2.setNodeFilter(tree, new TreeUtils2.NodeFilter()
			{
				@Override
				public boolean	accept(DefaultMutableTreeNode node)
				{
					// Rejects the node as soon as one child has a count of 0, meaning no children
					// of its own. A node with no children is accepted because the loop does not
					// run. Example: A with children B (one child) and C (none) is rejected.
					int		n = node.getChildCount();

					for (int i=0; i<n; i++)
					{
						DefaultMutableTreeNode	child = (DefaultMutableTreeNode)node.getChildAt(i);

						if (((TreeItem)child.getUserObject()).getCount() == 0)
							return false;
					}

					return true;
				}
			});
		}
	
		/** custom cell renderer for combo item text only. Same as tree display, except no icon */
		public TreeCellRenderer	getCellRenderer()
		{
			return new DefaultTreeCellRenderer()
			{
				@Override
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
				{
					super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
					setIcon(null);	/* no icon to reuse item in combo box */
					return this;
				}		
			};
		}
		
		/** Limit visible rows */
		@Override
		public PopupPanel	createPopupComponent()
		{
			TreeChooserPanel	panel = (TreeChooserPanel)super.createPopupComponent();
			// Popup shows at most 12 rows.
			panel.setMaximumRowCount(12);
			return panel;
		}

		@Override
		public Dimension	getPreferredSize()
		{
			Dimension	dim = super.getPreferredSize();
			// Width never drops below 300 scaled by ComponentUtils.scaleNumber.
			dim.width = Math.max(ComponentUtils.scaleFloat(300.0F), dim.width);
			return dim;
		}
		
		@Override
		protected String	convertElementToString(Object anObject)
		{
			if (anObject instanceof TreePath)
			{
				Object	lastItem = ((TreePath) anObject).getLastPathComponent();
				if (lastItem instanceof DefaultMutableTreeNode)
				{
					DefaultMutableTreeNode	node = (DefaultMutableTreeNode)lastItem;
					
					// default rendering
					StringBuilder buf = new StringBuilder().append(node.toString());
					DefaultMutableTreeNode	parent = null;
					// Walks up to, but not including, the root, so the root label never appears;
					// node C under A.B renders as "A.B.C".
					while ((parent=(DefaultMutableTreeNode)node.getParent()) != null
								&& parent != rootNode)
					{
						buf.insert(0, parent.toString() + ".");
						node = parent;
					}
		
					// Now truncate string to fit available
					// space and compensate text insets

					Border bdr = this.getBorder();
					Insets insets = null;
					if (bdr != null) insets = bdr.getBorderInsets(this);
					String text = buf.toString();
					// Available text width is the combo width minus the popup button, a 2-pixel
					// margin and the border's left and right insets.
					int	width = this.getWidth() - getPopupButton().getWidth() - 2;
					if (insets != null)
						width -= (insets.left + insets.right);
					else insets = new Insets(0, 0, 0, 0);
					String newText = StringUtils2.fitText(getFontMetrics(getFont()), text, new Rectangle(width, this.getHeight()), insets, Alignment.LEFT);
		
					return (text.equals(newText) ? text : newText);
				}
				else
					return lastItem.toString();
			}
			else
				return super.convertElementToString(anObject);
		}
	};

	// Try to find the maximum string
	for (Enumeration<?> e=rootNode.depthFirstEnumeration(); e.hasMoreElements(); )
		ComboBoxUtils.setPrototypeItem(combo, ((DefaultMutableTreeNode)e.nextElement()).getUserObject());

	// By default, root node is not used so we do not select it.
	if	(rootNode.getChildCount() > 0)
		combo.setSelectedItem(rootNode.getChildAt(0), true);
	else
		combo.setSelectedItem(rootNode, true);
		
	combo.setEditable(false);
	return combo;
}

/*** Tree hierarchy **/

	/** Item class **/

public class TreeItem
{
	/**
	 * Used both as the root's user object and as its nodeIndex key.
	 */
	protected static final String	ROOT_LABEL = "All Types";

	private	int		depth;
	private	String	parentKey, key, m_name;
	private int		count = 0;

	/**
	 * Inner, not static, because it reads the enclosing nodeIndex. For depth > 0 the parent must
	 * already be indexed under parentKey, or getUserObject is called on null. buildTree creates
	 * prefixes shortest first, so the parent is there.
	 */
	public	TreeItem(int depth, String parentKey, String name)
	{
		super();
		// count ends up as the number of distinct children: each full path creates one item, which
		// increments its parent once.
		this.count = 0;			// number of sons
		this.depth = depth;
		this.parentKey = parentKey;
		this.m_name = name;

		if (depth > 0)
		{
			key = parentKey + "." + name;

			// Increment sons number in parent element
			TreeItem item = (TreeItem) nodeIndex.get(this.parentKey).getUserObject();
			item.increment();
		}
		else
			key = name;
	}

	public int	getDepth()
	{
		return	depth;
	}

	/**
	 * Labels display upper-cased whatever the case of the key.
	 */
	@Override
	public String	toString()	{	return	m_name.toUpperCase();	}

	public void	increment() {	count++;	}

	public int	getCount()	{	return	count;	}

	public String	getKey()	{	return	key;	}
}

// Find the display node which corresponds to the given item
public DefaultMutableTreeNode	findNode(TreeItem item)
{
	// Returns null when no node was indexed under the item's key.
	return nodeIndex.get(item.getKey());
}

/** Maps each coherent partial key with its node **/

	// Build a unique key from first segments in path
private String	joinUpper(String[] tokens, int n)
{
	// n is the index of the last segment kept, clamped to the array; {"a","b","c"} with n=1 gives
	// "A.B". tokens must hold at least one element.
	StringBuilder key = new StringBuilder();

	key.append(tokens[0].toUpperCase());
	for (int i=1; i<=n && i<tokens.length; i++)
		key.append(".").append(tokens[i].toUpperCase());

	return key.toString();
}
	// Add a node with given depth on the hierarchy and given fullName
	// Parameters not containing keys are provided, for convenience,
	// since they can be built if key is known.
private void	addNode(int depth, String parentKey, String key,
						DefaultMutableTreeNode node)
{
	// We register each node as it is hashed with its fully qualified name
	if (depth == 0)
		rootNode.add(node);
	else
	{
		// if we keep the key, we can find the parent.
		DefaultMutableTreeNode parentNode = nodeIndex.get(parentKey);
		// Without a registered parent the node is indexed but not attached to the tree.
		if (parentNode != null)
			parentNode.add(node);
	}

	// Always associate a key to a node to get the element
	// without having to search the hierarchy tree
	nodeIndex.put(key, node);
}

    // Build the tree
private void	buildTree()
{
	// Split the complete property in elements and build the tree from them
	rootNode = new DefaultMutableTreeNode(TreeItem.ROOT_LABEL, true/*isAllowedChild*/);
	nodeIndex = new HashMap<String,DefaultMutableTreeNode>();
	// Registered so the root can be found by its label like any other node.
	nodeIndex.put(TreeItem.ROOT_LABEL, rootNode);

	for (String key : keys)
	{
		// Limit 0 drops trailing empty segments, so "A.B." yields the same nodes as "A.B".
		String[]	words = key.split("\\.", 0);
		for (int i=0; i<words.length;i++)
		{
			String path = null;
			String fullName = joinUpper(words, i);

			// Check if element is already hashed by looking at its full name...
			if (nodeIndex.get(fullName) == null)
			{
				// Find parent key with coherent key set of level - 1			
				if (i > 0)
				{
					// Find parent node identifer which will be inserted in path
					path = joinUpper(words, i-1);
				}

				// Create and insert element
				TreeItem item = new TreeItem(i, path, words[i]);
				// Prefixes are visited shortest first, so a parent is always indexed before its
				// child. Keys sharing a prefix, ignoring case, share its nodes.
				addNode(i, path, fullName,
						new DefaultMutableTreeNode(item, true /*isAllowsChild*/));
			}
		}
	}

	// false: a node counts as a leaf when it has no children, whatever its allowsChildren flag.
	treeModel = new DefaultTreeModel(rootNode, false /*asksAllowChildren*/);
}

}

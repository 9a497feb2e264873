/*
 * Builds a side panel whose tristate check tree controls which property columns, object types and
 * display options the property table shows, and keeps the tree and the table in step in both
 * directions. A vetoable state listener on the tree turns each check change into calls on the
 * table. A property change listener on the table writes visibility changes back into tree check
 * states, and a column model listener fires structure or node events so the tree's children follow
 * the table's columns. The tree model computes its children on demand from the table, under an
 * invisible root with three fixed groups. Start and end modification events from the table suspend
 * the tree and detach the column listener until the matching end event, which re-attaches it,
 * refreshes the tree and re-expands the Properties group.
 */
package ui.views.propertyeditor;

import com.jidesoft.tree.AbstractTreeModel;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.tree.TreePath;

import ui.data.common.NativeWrapper;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.PrettyNameRegistry;
import ui.utils.StringUtils2;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.tree.tristate.TreeRenderers.BaseCellRenderer;
import ui.views.PlanaheadTab;

public class PropertyOptionsPanel extends OptionsPanel {
    
    
    /**
     * Table this panel controls; the tree model reads its children from it on every call, so the
     * tree never holds its own copy of the property or class lists.
     */
    private ObjectRowsTable propertyTable;
    
    
    private VisibilityTree visibilityTree;
    
    
    /**
     * The same instance is removed on pe_start_modify and added back on pe_end_modify, so it must
     * not be replaced while the panel is live.
     */
    private ColumnModelSync columnListener;
    
    
    /**
     * These labels are also the tree's node objects: paths are built from them, the model compares
     * them with equals and the state listener compares some of them by reference, so nodes must be
     * these very constants.
     */
    private static final String OPTIONS_LABEL = "Options";
    private static final String TYPES_LABEL = "Types";
    private static final String PROPERTIES_LABEL = "Properties";
    private static final String GROUP_HEADER_LABEL = "Group Header";
    private static final String AUTOSCROLL_LABEL = "Autoscroll to Selected";
    
    
    public PropertyOptionsPanel(OptionsSplitPane parent, PlanaheadTab planaheadTab, ObjectRowsTable propTable) {
        super(parent, planaheadTab, "Property Options");
        this.propertyTable = propTable;
        visibilityTree = new VisibilityTree();
        showComponent(visibilityTree);
        visibilityTree.addStateChangeListener(new VetoableChangeListener() {
            @Override
            public void vetoableChange(PropertyChangeEvent e) {
                // Only check-state changes are acted on; any other vetoable property passes
                // through untouched.
                if (TristateTree.STATE_PROPERTY.equals(e.getPropertyName())) {
                    // The tree's model may be wrapped, so the actual model is unwrapped to get the
                    // real root for building group paths.
                    VisibilityTreeModel model = (VisibilityTreeModel)TreeModelWrapperUtils.getActualTreeModel(visibilityTree.getModel());
                    // Records which of the three groups are expanded now, because the table
                    // updates below can fire structure events that collapse them; the ones found
                    // expanded are reopened at the end.
                    TreePath propsPath = new TreePath(new Object[] { model.getRoot(), PROPERTIES_LABEL });
                    if (!visibilityTree.isExpanded(propsPath)) {
                        propsPath = null;
                    }
                    TreePath typesPath = new TreePath(new Object[] { model.getRoot(), TYPES_LABEL });
                    if (!visibilityTree.isExpanded(typesPath)) {
                        typesPath = null;
                    }
                    TreePath optionsPath = new TreePath(new Object[] { model.getRoot(), OPTIONS_LABEL });
                    if (!visibilityTree.isExpanded(optionsPath)) {
                        optionsPath = null;
                    }
                    // The propagation id carries the path of the changed node; if it is not a
                    // TreePath, no table change is made but the groups are still re-expanded.
                    Object propagationId = e.getPropagationId();
                    if (propagationId instanceof TreePath) {
                        TreePath tp = (TreePath)propagationId;
                        Object node = tp.getLastPathComponent();
                        TreePath parentPath = tp.getParentPath();
                        Object parentNode = parentPath != null ? parentPath.getLastPathComponent() : null;
                        // Only CheckState.True counts as visible, so every other state hides.
                        boolean visible = CheckState.True.equals(e.getNewValue());
                        // Checking the Properties group applies to every property in
                        // getVisibleProperties, the same list that supplies that group's children.
                        if (PROPERTIES_LABEL.equals(node)) {
                            Collection<String> props = propertyTable.getVisibleProperties();
                            propertyTable.setPropertiesVisible(props, visible);
                        } else if (PROPERTIES_LABEL.equals(parentNode) && node instanceof String) {
                            // A single property below Properties: when the filter field has text,
                            // it is emptied for the change and then put back, so the change is
                            // applied with no filter active.
                            String filterTxt = propertyTable.getFilterField().getText();
                            if (!StringUtils2.isNotEmpty(filterTxt)) {
                            	propertyTable.setPropertyVisible((String)node, visible);
                            } else {
                            	// clear the filter while changing visibility, then restore it
                            	propertyTable.getFilterField().setText("");
                                propertyTable.setPropertyVisible((String)node, visible);
                                propertyTable.getFilterField().setText(filterTxt);
                            }
                        } else if (node == TYPES_LABEL) {
                            // The Types group applies to every class in the table's class filter,
                            // the list that supplies that group's children.
                            propertyTable.setClassesVisible(propertyTable.getClassFilter(), visible);
                        } else if (node instanceof Class<?>) {
                            // clear the filter while changing visibility, then restore it
                            String filterTxt = propertyTable.getFilterField().getText();
                            if (!StringUtils2.isNotEmpty(filterTxt)) {
                            	propertyTable.setClassVisible((Class<?>)node, visible);
                            } else {
                            	propertyTable.getFilterField().setText("");
                                propertyTable.setClassVisible((Class<?>)node, visible);
                                propertyTable.getFilterField().setText(filterTxt);
                            }
                        } else if (node == OPTIONS_LABEL) {
                            // The Options group switches both the group header and autoscroll;
                            // turning autoscroll on also scrolls to the current selection at once.
                            propertyTable.setNestedTableHeader(visible);
                            propertyTable.setAutoscrollToSelected(visible);
                            if(visible) {
                            	propertyTable.scrollToSelection();
                            }
                        } else if (node == GROUP_HEADER_LABEL) {
                            propertyTable.setNestedTableHeader(visible);
                        } else if (node == AUTOSCROLL_LABEL) {
                            propertyTable.setAutoscrollToSelected(visible);
                            if(visible) {
                            	propertyTable.scrollToSelection();
                            }
                        } else if (node == model.getRoot()) {
                            // The invisible root applies every group together: all properties, all
                            // classes, the header and autoscroll.
                            Collection<String> props = propertyTable.getVisibleProperties();
                            propertyTable.setPropertiesVisible(props, visible);
                            propertyTable.setClassesVisible(propertyTable.getClassFilter(), visible);
                            propertyTable.setNestedTableHeader(visible);
                            propertyTable.setAutoscrollToSelected(visible);
                            if(visible) {
                            	propertyTable.scrollToSelection();
                            }
                        }
                    }
                    if (propsPath != null) {
                        visibilityTree.expandPath(propsPath);
                    }
                    if (typesPath != null) {
                        visibilityTree.expandPath(typesPath);
                    }
                    if (optionsPath != null) {
                        visibilityTree.expandPath(optionsPath);
                    }
                }
            }
        });
        // Reverse direction: mirrors visibility changes reported by the table into tree check
        // states. The new value is cast straight to Boolean, so those events must carry a non-null
        // Boolean.
        propertyTable.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                VisibilityTreeModel model = (VisibilityTreeModel)TreeModelWrapperUtils.getActualTreeModel(visibilityTree.getModel());
                if ("pe_property_visible".equals(evt.getPropertyName())) {
                    // A Collection source means a bulk change; each named property's node gets the
                    // same state, bracketed by adjustSuspend(true) and adjustSuspend(false), and
                    // then a single valueForPathChanged on the Properties path.
                    if (evt.getSource() instanceof Collection) {
                        CheckState state = ((Boolean)evt.getNewValue()).booleanValue() ? CheckState.True : CheckState.False;
                        TreePath propsPath = new TreePath(new Object[] { model.getRoot(), PROPERTIES_LABEL });
                        visibilityTree.adjustSuspend(true);
                        for (Object n : (Collection<?>) evt.getSource()) {
                            TreePath nodePath = propsPath.pathByAddingChild(n);
                            visibilityTree.setState(nodePath, state);
                        }
                        visibilityTree.adjustSuspend(false);
                        model.valueForPathChanged(propsPath, null);
                    } else {
                        // A single change gives the property name through the source's toString;
                        // its node path is root, Properties, name, and the Properties node is
                        // refreshed afterwards.
                        String propertyName = evt.getSource().toString();
                        TreePath twigPath = new TreePath(new Object[] { model.getRoot(), PROPERTIES_LABEL, propertyName });
                        visibilityTree.setState(twigPath, ((Boolean)evt.getNewValue()).booleanValue() ? CheckState.True : CheckState.False);
                        model.valueForPathChanged(twigPath.getParentPath(), null);
                    }
                } else if (evt.getPropertyName() == "pe_start_modify") {
                	// Acts only when not already suspended, so a repeated start event does not
                	// remove the listener twice; the end branch likewise acts only while
                	// suspended.
                	if (!visibilityTree.isSuspended()) {
                		visibilityTree.adjustSuspend(true);
                		propertyTable.getColumnModel().removeColumnModelListener(columnListener);
                	}
                } else if (evt.getPropertyName() == "pe_end_modify") {
                	if (visibilityTree.isSuspended()) {
                		propertyTable.getColumnModel().addColumnModelListener(columnListener);
                		visibilityTree.adjustSuspend(false);
                		// Columns may have changed while the listener was detached, so the tree is
                		// rebuilt and the Properties group reopened.
                		columnListener.refreshTree();
                		TreePath propsPath = new TreePath(new Object[] { model.getRoot(), PROPERTIES_LABEL });
                		visibilityTree.expandPath(propsPath);
                	}
                }
            }
        });
        columnListener = new ColumnModelSync();
        propertyTable.getColumnModel().addColumnModelListener(columnListener);
        setHeaderVisible(true);
    }
    
    
    @Override
    public void reset() {
        // Setting the invisible root to True is the state the tree listener maps to showing all
        // properties and classes and turning on the header and autoscroll.
        TreePath path = new TreePath(visibilityTree.getModel().getRoot());
        visibilityTree.setState(path, CheckState.True);
    }
    
    //--------------------------------------------------------------------------------
    // Inner Classes
    //--------------------------------------------------------------------------------

    class VisibilityTree 
    		extends TristateTree {
		
		/**
		 * The root is hidden, so the three groups appear as top rows with expand handles; the
		 * renderer adds a count to the Properties row.
		 */
		public VisibilityTree() {
			super (Messages.PropertyOptions_VISIBILITY_TREE);
			setModel(new VisibilityTreeModel());
			setRootVisible(false);
			setShowsRootHandles(true);
			setCellRenderer(new BaseCellRenderer(this) {
				@Override
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
					Component comp = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
					if (value == PROPERTIES_LABEL) {
						String propsLabel = PROPERTIES_LABEL;
						// Compares the Properties child count with the table's column count: 12
						// children of 20 columns gives "Properties (12/20)", 20 of 20 gives
						// "Properties (20)", and with no children the label stays plain
						// "Properties".
						int chCnt = this.tree.getModel().getChildCount(PROPERTIES_LABEL);
						if (chCnt > 0) {
							int totalCnt = propertyTable.getColumnCount();
							propsLabel += " (";
							propsLabel += (totalCnt == chCnt ? Integer.toString(chCnt) : (chCnt + "/" + totalCnt));
							propsLabel += ")";
						}
						setText(propsLabel);
						if (chCnt > 0) {
							// The gray parenthesis style is added only when a count suffix was
							// appended.
							ComponentUtils.addGrayParenStyle(this);
						}
					}
					return comp;
				}
			});
			String accessibleName = "Visibility Tree";
		}
		
		@Override
		public String convertValueToText(Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			if (value instanceof Class<?>) {
				if (NativeWrapper.class.isAssignableFrom((Class<?>)value)) {
					String niceName = PrettyNameRegistry.getPrettyName((Class<?>)value);
					if (StringUtils2.isNotEmpty(niceName)) {
						return niceName;
					}
				}
				Object result = null;
				Method m;
				try {
					// getMethod finds only public methods, inherited ones included; when none
					// exists the reflection step is skipped.
					m = ((Class<?>)value).getMethod("getTypePrettyName");
				} catch (NoSuchMethodException ex) {
					m = null;
				}
				if (m != null) {
					try {
						// Invoked with a null receiver, so the method is expected to be static;
						// access or invocation failures are printed and naming falls through to
						// the simple name.
						return m.invoke(null, (Object[])null).toString();
					} catch (IllegalAccessException ex) {
						ex.printStackTrace();
					} catch (InvocationTargetException ex) {
						ex.printStackTrace();
					}
				}
				String cnm = ((Class<?>)value).getSimpleName();
				// getSimpleName is empty for anonymous classes, which is when "Unknown" is
				// returned.
				if (!cnm.isEmpty()) {
					return cnm;
				}
				return "Unknown";  
			}
			return super.convertValueToText(value, sel, expanded, leaf, row, hasFocus);
		}
		
		@Override
		protected JPopupMenu createBackgroundPopupMenu() {
			ResourcePopupMenu menu = new ResourcePopupMenu("PropertyOptions");
			menu.add(new ShowSelectedAction());
			menu.add(new HideSelectedAction());
			menu.add(new ShowAllExceptAction());
			menu.add(new HideAllExceptAction());
			menu.add(new ShowReadOnlyAction());
			menu.add(new HideReadOnlyAction());
			menu.add(new ShowDifferencesAction());
			menu.add(new ShowAllAction());
			return menu;
		}
		
		@Override
		public void setState(TreePath path, CheckState state) {
			Object prevState = getStateStore().getState(path);
			adjustSuspend(true);
			super.setState(path, state);
			adjustSuspend(false);
			fireStateChange(path, prevState, state);
		}
	}
	
	/**
	 * Children are computed on each call from the table instead of stored. The root is a bare
	 * Object, so it equals only itself and cannot clash with a label string.
	 */
	class VisibilityTreeModel 
			extends AbstractTreeModel {

		private Object root;
		
		public VisibilityTreeModel() {
			super();
			root = new Object();
		}
		
		@Override
		public Object getRoot() {
			return root;
		}

		@Override
		public Object getChild(Object p, int i) {
			if (p.equals(TYPES_LABEL)) {
				// Types children are the class-filter entries and Properties children are the
				// entries of getVisibleProperties, both indexed directly.
				return propertyTable.getClassFilter().get(i);
			}
			if (p.equals(PROPERTIES_LABEL)) {
				return propertyTable.getVisibleProperties().get(i);
			}
			if (p.equals(OPTIONS_LABEL)) {
				// The assert runs only with assertions enabled; otherwise any index other than 0
				// yields the autoscroll label.
				assert i == 0 || i == 1;
				return i == 0 ? GROUP_HEADER_LABEL : AUTOSCROLL_LABEL;
			}
            if (p.equals(root)) {
                assert i == 0 || i == 1 || i == 2;
                // Index 0 is Options, 1 is Types and any other index is Properties, matching
                // getIndexOfChild below.
                return i == 0 ? OPTIONS_LABEL : i == 1 ? TYPES_LABEL : PROPERTIES_LABEL;
            }
			// Classes, property names and option labels have no children.
			return null;
		}

		@Override
		public int getChildCount(Object p) {
			if (p.equals(TYPES_LABEL)) {
				return propertyTable.getClassFilter().size();
			}
			if (p.equals(PROPERTIES_LABEL)) {
				return propertyTable.getVisibleProperties().size();
			}
			if (p.equals(OPTIONS_LABEL)) {
				return 2;
			}
            if (p.equals(root)) {
                return 3;
            }
			return 0;
		}

		@Override
		public boolean isLeaf(Object value) {
			// Leafness follows the child count, so an empty Types or Properties group shows as a
			// leaf.
			return getChildCount(value) == 0;
		}

		@Override
		public int getIndexOfChild(Object parent, Object child) {
			if (parent.equals(TYPES_LABEL)) {
				return propertyTable.getClassFilter().indexOf(child);
			}
			if (parent.equals(PROPERTIES_LABEL)) {
				return propertyTable.getVisibleProperties().indexOf(child);
			}
			if (parent.equals(OPTIONS_LABEL)) {
				return GROUP_HEADER_LABEL.equals(child) ? 0 : AUTOSCROLL_LABEL.equals(child) ? 1 : -1;
			}
            if (parent.equals(root)) {
                if (OPTIONS_LABEL.equals(child)) {
                    return 0;
                }
                if (TYPES_LABEL.equals(child)) {
                    return 1;
                }
                if (PROPERTIES_LABEL.equals(child)) {
                    return 2;
                }
				return -1;
            }
			return -1;
		}
		
		/**
		 * Reports the whole current child list of the path's last node as changed in structure;
		 * with three properties it sends indices {0, 1, 2} and those three names.
		 */
		private void fireStructureChanged(Object[] path) {
			Object parent = path[path.length-1];
			int numNodes = getChildCount(parent);
			int[] indices = new int[numNodes];
			Object[] children = new Object[numNodes];
			for (int i = 0; i < numNodes; i++) {
				indices[i] = i;
				children[i] = getChild(parent, i);
			}
			fireTreeStructureChanged(this, path, indices, children);
		}
		
		/**
		 * Same index and child list as fireStructureChanged but sent as a node change, so rows
		 * repaint without the tree being restructured.
		 */
		private void fireNodesChanged(Object[] path) {
			Object parent = path[path.length-1];
			int numNodes = getChildCount(parent);
			int[] indices = new int[numNodes];
			Object[] children = new Object[numNodes];
			for (int i = 0; i < numNodes; i++) {
				indices[i] = i;
				children[i] = getChild(parent, i);
			}
			fireTreeNodesChanged(this, path, indices, children);
		}
	}
    
	
	/**
	 * Returns whether it actually turned the group header off, so restoreNestedTableHeader turns
	 * it back on only when it had been on.
	 */
	private boolean disableNestedTableHeader() {
		if (propertyTable.isNestedTableHeader()) {
			propertyTable.setNestedTableHeader(false);
			return true;
		}
		return false;
	}

	private void restoreNestedTableHeader(boolean suspended) {
		if (suspended) {
			propertyTable.setNestedTableHeader(true);
		}
	}
	
	/**
	 * Enabled when any selected node is not fully checked.
	 */
	private class ShowSelectedAction 
			extends AbstractAction {
		
		public ShowSelectedAction() {
			putValue(Action.NAME, "Show");
			setEnabled(hasHiddenSelection());
		}
		
		private boolean hasHiddenSelection() {
			TreePath[] selPaths = visibilityTree.getSelectionPaths();
			if (selPaths != null) {
				for (TreePath path : selPaths) {
					if (visibilityTree.getState(path) != CheckState.True) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Selected property nodes are gathered and shown in one table call; any other selected
			// node is set True in the tree, which the state listener applies to the table.
			Set<String> props = new HashSet<>();
			TreePath propPath = new TreePath(new Object[] { visibilityTree.getModel().getRoot(), PROPERTIES_LABEL });
			for (TreePath path : visibilityTree.getSelectionPaths()) {
				if (propPath.equals(path.getParentPath())) {
					props.add(path.getLastPathComponent().toString());
				} else {
					visibilityTree.setState(path, CheckState.True);
				}
			}
			if (!props.isEmpty()) {
				propertyTable.setPropertiesVisible(props, true);
			}
		}
	}

	/**
	 * Enabled when any selected node is not fully unchecked.
	 */
	private class HideSelectedAction 
			extends AbstractAction {
		
		public HideSelectedAction() {
			putValue(Action.NAME, "Hide");
			setEnabled(hasVisibleSelection());
		}
		
		private boolean hasVisibleSelection() {
			TreePath[] selPaths = visibilityTree.getSelectionPaths();
			if (selPaths != null) {
				for (TreePath path : selPaths) {
					if (visibilityTree.getState(path) != CheckState.False) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Selected property nodes are gathered and hidden in one table call; any other
			// selected node is set False in the tree.
			Set<String> props = new HashSet<>();
			TreePath propPath = new TreePath(new Object[] { visibilityTree.getModel().getRoot(), PROPERTIES_LABEL });
			for (TreePath path : visibilityTree.getSelectionPaths()) {
				if (propPath.equals(path.getParentPath())) {
					props.add(path.getLastPathComponent().toString());
				} else {
					visibilityTree.setState(path, CheckState.False);
				}
			}
			if (!props.isEmpty()) {
				propertyTable.setPropertiesVisible(props, false);
			}
		}
	}
	
	private class ShowAllExceptAction 
			extends AbstractAction {
		
		public ShowAllExceptAction() {
			putValue(Action.NAME, "Show All Except");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Example: with properties A and B selected, the root is set True so everything is
			// shown, then A and B are hidden. The selection is reapplied first because the hide
			// step reads the current tree selection.
			boolean suspended = disableNestedTableHeader();
			TreePath[] selPaths = visibilityTree.getSelectionPaths();
			TreePath propPath = new TreePath(visibilityTree.getModel().getRoot());
			visibilityTree.setState(propPath, CheckState.True);
			if (selPaths != null) {
				visibilityTree.setSelectionPaths(selPaths);
				(new HideSelectedAction()).actionPerformed(e);
			}
			restoreNestedTableHeader(suspended);
		}
	}

	private class HideAllExceptAction 
			extends AbstractAction {
		
		public HideAllExceptAction() {
			putValue(Action.NAME, "Hide All Except");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Unlike Show All Except, only the Properties group is set False rather than the root,
			// so types and options keep their state before the selection is shown again.
			boolean suspended = disableNestedTableHeader();
			TreePath[] selPaths = visibilityTree.getSelectionPaths();
			VisibilityTreeModel model = (VisibilityTreeModel)TreeModelWrapperUtils.getActualTreeModel(visibilityTree.getModel());
			TreePath propPath = new TreePath(new Object[] { model.getRoot(), PROPERTIES_LABEL });
			visibilityTree.setState(propPath, CheckState.False);
			if (selPaths != null) {
				visibilityTree.setSelectionPaths(selPaths);
				(new ShowSelectedAction()).actionPerformed(e);
			}
			restoreNestedTableHeader(suspended);
		}
	}

	private class HideReadOnlyAction 
			extends AbstractAction {
		
		public HideReadOnlyAction() {
			putValue(Action.NAME, "Hide Read Only");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean suspended = disableNestedTableHeader();
			VisibilityTreeModel model = (VisibilityTreeModel)TreeModelWrapperUtils.getActualTreeModel(visibilityTree.getModel());
			TreePath propPath = new TreePath(new Object[] { model.getRoot(), PROPERTIES_LABEL });
			Collection<String> props = propertyTable.getVisibleProperties();
			// A visible property counts as read-only when no row has an editable cell in its
			// column; the scan stops at the first editable cell, and a table with zero rows makes
			// every visible property read-only, so all are hidden.
			for (String p : props) {
				if (propertyTable.isPropertyVisible(p)) {
					int col = propertyTable.findColumnIndex(p);
					boolean readOnly = true;
					for (int r = 0; r < propertyTable.getRowCount() && readOnly; r++) {
						readOnly = readOnly && !propertyTable.isCellEditable(r, col);
					}
					if (readOnly) {
						visibilityTree.setState(propPath.pathByAddingChild(p), CheckState.False);
					}
				}
			}
			restoreNestedTableHeader(suspended);
		}
	}
	
	private class ShowReadOnlyAction 
			extends AbstractAction {
		
		public ShowReadOnlyAction() {
			putValue(Action.NAME, "Show Read Only");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean suspended = disableNestedTableHeader();
			VisibilityTreeModel model = (VisibilityTreeModel)TreeModelWrapperUtils.getActualTreeModel(visibilityTree.getModel());
			TreePath propPath = new TreePath(new Object[] { model.getRoot(), PROPERTIES_LABEL });
			Collection<String> props = propertyTable.getVisibleProperties();
			// Only hidden properties are considered; one is shown when isPropertyEditable is false
			// for every row, so with zero rows every hidden property is shown.
			for (String p : props) {
				if (!propertyTable.isPropertyVisible(p)) {
					boolean readOnly = true;
					for (int r = 0; r < propertyTable.getRowCount() && readOnly; r++) {
						readOnly = readOnly && !propertyTable.isPropertyEditable(r, p);
					}
					if (readOnly) {
						visibilityTree.setState(propPath.pathByAddingChild(p), CheckState.True);
					}
				}
			}
			restoreNestedTableHeader(suspended);
		}
	}
	
	private class ShowDifferencesAction 
			extends AbstractAction {
		
		public ShowDifferencesAction() {
			putValue(Action.NAME, "Show Columns with Differences");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			VisibilityTreeModel model = (VisibilityTreeModel)TreeModelWrapperUtils.getActualTreeModel(visibilityTree.getModel());
			TreePath propPath = new TreePath(new Object[] { model.getRoot(), PROPERTIES_LABEL });
			Collection<String> props = propertyTable.getVisibleProperties();
			// Each property ends visible exactly when its values differ; only properties whose
			// current visibility disagrees get a new tree state.
			for (String p : props) {
				boolean differ = propertyTable.hasDifferingValues(p);
				boolean visible = propertyTable.isPropertyVisible(p);
				if (visible != differ) {
					TreePath path = propPath.pathByAddingChild(p);
					visibilityTree.setState(path, differ ? CheckState.True : CheckState.False);
				}
			}
		}
	}

	
	private class ShowAllAction 
			extends AbstractAction {
		
		public ShowAllAction() {
			putValue(Action.NAME, "Show All");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only the Properties group is checked, so types and options keep their state; reset,
			// by contrast, checks the root.
			Object rootNode = visibilityTree.getModel().getRoot();
			TreePath propPath = new TreePath(new Object[] { rootNode, PROPERTIES_LABEL });
			visibilityTree.setState(propPath, CheckState.True);
		}
	}
	
	/**
	 * Column additions and removals rebuild all three groups; a column move only repaints the
	 * Properties children; margin and column selection changes are ignored.
	 */
	private class ColumnModelSync 
			implements TableColumnModelListener {

		/**
		 * @see javax.swing.event.TableColumnModelListener#columnAdded(javax.swing.event.TableColumnModelEvent)
		 */
		@Override
		public void columnAdded(TableColumnModelEvent ev) {
			refreshTree();
		}

		/**
		 * @see javax.swing.event.TableColumnModelListener#columnRemoved(javax.swing.event.TableColumnModelEvent)
		 */
		@Override
		public void columnRemoved(TableColumnModelEvent ev) {
			refreshTree();
		}

		/**
		 * @see javax.swing.event.TableColumnModelListener#columnMoved(javax.swing.event.TableColumnModelEvent)
		 */
		@Override
		public void columnMoved(TableColumnModelEvent ev) {
			VisibilityTreeModel model = getTreeModel();
			model.fireNodesChanged(new Object[] { model.getRoot(), PROPERTIES_LABEL });
		}

		/**
		 * @see javax.swing.event.TableColumnModelListener#columnMarginChanged(javax.swing.event.ChangeEvent)
		 */
		@Override
		public void columnMarginChanged(ChangeEvent e) {
		}

		/**
		 * @see javax.swing.event.TableColumnModelListener#columnSelectionChanged(javax.swing.event.ListSelectionEvent)
		 */
		@Override
		public void columnSelectionChanged(ListSelectionEvent e) {
		}
		
		private void refreshTree() {
			VisibilityTreeModel model = getTreeModel();
			// Structure events drop selected paths below the changed nodes, so the selection is
			// saved first and set again afterwards.
			TreePath[] selPaths = visibilityTree.getSelectionPaths();
			model.fireStructureChanged(new Object[] { model.getRoot(), PROPERTIES_LABEL });
			model.fireStructureChanged(new Object[] { model.getRoot(), TYPES_LABEL });
			model.fireStructureChanged(new Object[] { model.getRoot(), OPTIONS_LABEL });
			visibilityTree.setSelectionPaths(selPaths);
		}
		
		private VisibilityTreeModel getTreeModel() {
			// Unwraps any model wrappers down to the VisibilityTreeModel by asking for that class.
			return (VisibilityTreeModel)TreeModelWrapperUtils.getActualTreeModel(visibilityTree.getModel(), VisibilityTreeModel.class);
		}
	}
} // PropertyOptionsPanel

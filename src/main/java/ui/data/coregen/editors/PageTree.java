/*
 * A filterable tree of page names with a hidden root, where each page sits at the top level or
 * under a named parent page. Nodes are found by name through a breadth-first search, so the first
 * match wins and names act as identities. Every change reloads the whole model from the root. A
 * rollover highlighter draws the row under the mouse with underlined, coloured HTML text through
 * the tree's own renderer.
 */
package ui.data.coregen.editors;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.tree.FilterableTree;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.StringUtils2;

public class PageTree extends FilterableTree {
	  
	private ComponentTreeModel treeModel;
	
	public PageTree(Resource2 rc) {
		super(rc);
		createModel();
		setRootVisible(false); //hide the root
		setShowsRootHandles(true);
		setCellRenderer(new UnderlineTreeRenderer());
		setRolloverEnabled(true);
		addHighlighter(createHighlighter());
	}
	
	private void createModel() {
        CheckBoxTreeNode root = new CheckBoxTreeNode("Root");
        treeModel = new ComponentTreeModel<>(root);
        setModel(treeModel);
	}
	
	/**
	 * A missing parent is created at the top level first: adding A under P when P is absent yields
	 * root, P, A. The parent is looked up anywhere in the tree, so it may itself be nested.
	 */
	public void addNode(String page, String parentPage) {
		CheckBoxTreeNode node = new CheckBoxTreeNode(page);
		if (StringUtils2.isNotEmpty(parentPage)) {
		    CheckBoxTreeNode parent = findNode(parentPage);
		    if (parent == null) {	    
			    parent = new CheckBoxTreeNode(parentPage);
                treeModel.getRootNode().add(parent);
		    }
		    parent.add(node);
		} else {
		    treeModel.getRootNode().add(node);
		}
		treeModel.reload(treeModel.getRootNode());
	}
	
	/**
	 * The search visits the hidden root first, whose name is Root, then each level in turn. The
	 * name must not be null, and a name found nowhere gives null.
	 */
	public CheckBoxTreeNode findNode(String pageName) {
		CheckBoxTreeNode found = null;
		Enumeration enumerator = treeModel.getRootNode().breadthFirstEnumeration();
		while (enumerator.hasMoreElements()) {
			
		    CheckBoxTreeNode currentNode = (CheckBoxTreeNode)enumerator.nextElement();
		    if (pageName.equals(currentNode.getUserObject().toString())) {
		    	return currentNode;
		    }
		}
		return found;
	}
	
	/**
	 * Always inserts at the top level, at the given position among the root's children.
	 */
	public void insertNode(String page, int position) {
		CheckBoxTreeNode node = new CheckBoxTreeNode(page);
		treeModel.getRootNode().insert(node, position);
		treeModel.reload(treeModel.getRootNode());
	}
	
	/**
	 * With a parent named, the page is removed only when it is that parent's direct child, and a
	 * parent left without children is removed as well. The model is reloaded even when nothing was
	 * found.
	 */
	public void removeNode(String page, String parentPage) {
		CheckBoxTreeNode node = findNode(page);
		CheckBoxTreeNode parentNode = StringUtils2.isNotEmpty(parentPage) ? findNode(parentPage) : null;
		if (node != null) {
		    if (parentNode != null) {
		      if (parentNode.isNodeChild(node)) {
		    	parentNode.remove(node);
		    	// remove parent when last child is removed
		    	if (parentNode.getChildCount() == 0 && parentNode != treeModel.getRootNode())
		    		treeModel.getRootNode().remove(parentNode);
		      }
		    } else {
		        treeModel.getRootNode().remove(node);
		    }
		}
		treeModel.reload(treeModel.getRootNode());
	}
	
	public void clearNodes() {
		treeModel.getRootNode().removeAllChildren();
		treeModel.reload(treeModel.getRootNode());
	}
	
	/**
	 * Selects the first top-level page, not the hidden root, so at least one page must exist.
	 */
	public void selectRoot() {
		setSelectionPath(((CheckBoxTreeNode)treeModel.getRootNode().getChildAt(0)).getTreePath());
	}
	
	public void selectNode(String page) {
		// An empty or null name selects the first top-level page; an unknown name leaves the
		// selection unchanged.
		if (StringUtils2.isEmpty(page)) {
			selectRoot();
		}
		else {
	        CheckBoxTreeNode node = findNode(page);
	        if (node != null) {
		        setSelectionPath(node.getTreePath());
	        }
		}
	}
	
	private AbstractHighlighter createHighlighter() {
		// Applies only to the rollover row and casts the component, so the tree's renderer must
		// stay an UnderlineTreeRenderer.
		AbstractHighlighter hl = new AbstractHighlighter(HighlightPredicate.ROLLOVER_ROW) {

			@Override
			protected Component doHighlight(Component component,
					ComponentAdapter adapter) {
				UnderlineTreeRenderer renderer = (UnderlineTreeRenderer)component;
				renderer.underlineText();
				return renderer;
			}
			
      	};
      	return hl;
	}
	
	private class UnderlineTreeRenderer extends DefaultTreeCellRenderer
    {
        /**
         * Wraps the text already set for this row, so it relies on the renderer having just set
         * plain text: a row Clocks becomes HTML with Clocks inside underline and colour tags.
         */
        public void underlineText()
        {
        	
        	String text = getText();
	    	StringBuilder underlineText = new StringBuilder("<html>");
	            
	        underlineText = underlineText.append("<u><span style=\"color:#314f81\">");
	        underlineText = underlineText.append(text);
	        underlineText = underlineText.append("</span></u>");
	        
			setText(underlineText.toString());
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
          boolean leaf, int row, boolean hasFocus) {
          // The superclass sets the row's text and colours first; the icon is then dropped for
          // every node, leaf or not.
          super.getTreeCellRendererComponent(tree, value, sel,
                                             expanded, leaf, row,
                                             hasFocus);
          setIcon(null);
   
          return this;
        }
        
    }
	
}

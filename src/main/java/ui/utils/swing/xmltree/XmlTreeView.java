/*
 * Dockable view that shows one XML file as a tree. A toolbar above it holds the panel's search bar
 * and the collapse and expand buttons. The XmlTreePanel is created on first use, with a null host,
 * and parses the file at that point. Building the toolbar creates the panel first, so the search
 * bar and the tree belong to the same instance.
 */
package ui.utils.swing.xmltree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import ui.resources.Messages;
import ui.utils.check.FileUtils3;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.PlanaheadTab;
import ui.views.ViewType;

public class XmlTreeView extends DockableView {
	public static final String XML_TREE_KEY = "_xmlTree";

	private final File file;

	private XmlTreePanel panel;

	public XmlTreeView (PlanaheadTab host, String name, File file) {
		super (ViewType.XML_TREE_TABLE_VIEW, host, name);
		this.file = file;
		init();
	}

	private void init() {  
		JPanel enclosingPanel = new JPanel (new BorderLayout());
		enclosingPanel.add (getViewHelper(), BorderLayout.NORTH);
		// Added without a constraint, so BorderLayout puts the panel in the center below the
		// toolbar.
		enclosingPanel.add (getXmlPanel());		
		add (enclosingPanel);
		refreshHelper();
	}

	@Override
	public ToolBarPanel getViewHelper() {
		// The toolbar is built only while the inherited helper is still null.
		if (super.getViewHelper() == null) {
			createTreeTable();
		}
		return super.getViewHelper();
	}

	private ToolBarPanel createTreeTable() {
		viewHelper = new ToolBarPanel (ViewType.XML_TREE_TABLE_VIEW, getHost());
		viewHelper.setOrientation (JToolBar.HORIZONTAL);
		
		JComponent searchComponent = getXmlPanel().getSearchComponent();
		viewHelper.getLeadingBar().add (searchComponent);
		// Both buttons share one action, which tells them apart by the names passed to
		// addNamedButton.
		getXmlPanel().setSearchShown (true);

		// Add expand/collapse buttons.
		TreeExpandAction treeExpandAction = new TreeExpandAction();
		viewHelper.addNamedButton ("collapse_all", "Collapse All", Messages.HXmlTreeView_COLLAPSE_ALL, this, treeExpandAction, XML_TREE_KEY);
		viewHelper.addNamedButton ("expand_all", "Expand All", Messages.HXmlTreeView_EXPAND_ALL, this, treeExpandAction, XML_TREE_KEY);

		return viewHelper;
	}

	private class TreeExpandAction extends AbstractAction {

		@Override
		public void actionPerformed (ActionEvent e) {
			// Exactly "expand_all" expands; any other command collapses.
			if ("expand_all".equals (e.getActionCommand()))
				getXmlPanel().expandAll();
			else
				getXmlPanel().collapseAll();
		}

	}

	private XmlTreePanel getXmlPanel() {
		if (panel == null) {
			// The file is parsed here on first use, and the panel gets no Resource2 host.
			panel = new XmlTreePanel (file, null);
		}
		return panel; 

	}

	public File getFile() { return file; }

	public String getFileName() {
		return FileUtils3.getPathName (file );

	}

}

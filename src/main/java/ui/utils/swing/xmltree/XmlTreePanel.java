/*
 * Panel that shows an XML document as a filterable tree, with a read-only text field below it
 * showing the selected node's text. The host-only constructor creates an empty model and tree. The
 * file constructor parses the file, sets the document, and calls init, which places the
 * components. If parsing fails the exception is logged and init is skipped, leaving the panel
 * without its tree and text field. A search bar is built on demand, and the tree serves as its
 * filter controller.
 */
package ui.utils.swing.xmltree;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.wrap.ScrollPane;

/** A panel that can display an XML file in a tree view.
	A read-only text field shows the text of the selected node.
*/
public class XmlTreePanel extends SearchPanel {

	private XmlTree tree;
	private XmlTreeModel model;

	private ScrollPane scrollPane;

	public XmlTreePanel (File file, Resource2 host) { 
		this (host);
		Document doc = null;;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs.
			dbf.setFeature ("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.parse (file);
			doc.normalize();
		}
		catch (Exception ex) {
			AppEnvironment.logException (ex);
			return;

		}

		setDocument (doc);
		init();
	}

	public XmlTreePanel (Resource2 host) {
		super (host);
		setLayout (new BorderLayout());
		setOpaque (true);
		setBackground (ThemeColors.backgroundColor());
		model = new XmlTreeModel();
		tree = new XmlTree (model, host);
		tree.setShowsRootHandles (true);
		tree.setEditable (false);

	}

	public void setDocument (Document doc) {
		// The model notifies the tree's listeners that the whole structure changed.
		model.setDocument (doc);
	}

	public Document getDocument() {
		return model.getDocument();
	}

	@Override
	public FilterController getFilterController() {
		return tree;
	}

	@Override
	public JComponent getSearchComponent() {
		// The search bar is built and stored on the first call, and later calls return that stored
		// bar. Its border is a one-pixel colored line inside an empty inset.
		if (super.getSearchComponent() == null) {
			JComponent c = buildSearchBar (false);
			c.setBorder (BorderFactory.createCompoundBorder (
					    ComponentUtils.createEmptyInsetsBorder (0, 0, 0, 4),
					    ComponentUtils.createColoredBorder (
							 0, 0, 0, 1, ThemeColors.borderColor())));

			setSearchComponent (c);
		}
		return super.getSearchComponent();
	}
	
    public void init() {

		scrollPane = new ScrollPane (tree);
		ComponentUtils.clearBordersRecursive (scrollPane);
		add (scrollPane, BorderLayout.CENTER);
		String defaultText = "Text Field";
		ResourceTextField textField = new ResourceTextField (Messages.HXmlTreePanel_TEXT_FIELD);
		
		textField.setEditable (false);

		add (textField, BorderLayout.SOUTH);

		// Add listener to drive text of textField in SOUTH panel.
		tree.addTreeSelectionListener (new TreeSelectionListener() {
			@Override
			public void valueChanged (TreeSelectionEvent e) {
				Object node = e.getPath().getLastPathComponent();
				if (node instanceof XmlNode) {
					// Shows only the node's first text run, or "" when it has no text child.
					textField.setText (((XmlNode)node).getText());
				}
			}
		});

		// Deferred to the event queue, so expansion runs after construction finishes and the tree
		// is already in the panel.
		SwingUtilities.invokeLater (() -> expandAll());

	}


	public void expandAll() {
		tree.expandAll();
	}

	public void collapseAll() {
		tree.collapseAll();
	}
}

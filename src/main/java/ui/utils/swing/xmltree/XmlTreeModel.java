/*
 * Read-only TreeModel over a W3C DOM document, parsed from a file with external entities and DTD
 * loading turned off. Only element nodes count as tree children, and the root is the document's
 * first element. XmlNode wrappers are created fresh on every getRoot and getChild call, so nodes
 * are matched by their DOM element, not by wrapper identity. Listeners are notified only when
 * setDocument replaces the document. The search and dump helpers move through the tree using
 * getChild and getChildCount.
 */
package ui.utils.swing.xmltree;

import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;

/** Implements a TreeModel for XML files using W3C documents.
*/
public class XmlTreeModel implements TreeModel {

	private Document document;

	private Vector<TreeModelListener> listeners = new Vector<TreeModelListener>();

	public XmlTreeModel() { }

	public XmlTreeModel (File file) {
		// A null file leaves the document null, so getRoot returns null and every search returns
		// null.
		if (file == null) return;
		Document newDocument = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Do not resolve external entities or DTDs.
			dbf.setFeature ("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature ("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature ("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse (file);
			// Normalizing merges adjacent text nodes, so XmlNode.getText, which reads only the
			// first Text child, sees the whole run of text.
			doc.normalize();
			newDocument = doc;
		}
		catch (Exception ex) {
			AppEnvironment.logException (ex);
			// On a parse failure the exception is logged, the document stays null, and no listener
			// is notified.
			return;
		}

		setDocument (newDocument);

	}

	public Document getDocument() {
		return this.document;
	}

	public void setDocument (Document newDocument) {
		this.document = newDocument;
		// Every listener is told that the whole structure changed, starting from the new root,
		// or with no path when there is no root.
		Object root = getRoot();
		TreeModelEvent tmEvent = new TreeModelEvent (this, root == null ? (TreePath)null : new TreePath (root));
		for (TreeModelListener l : listeners) {
			l.treeStructureChanged (tmEvent);
		}

	}

	@Override
	public void addTreeModelListener (TreeModelListener l) {
		// A listener that is added twice is registered once.
		if (! listeners.contains (l)) {
			listeners.add (l);
		}

	}

	@Override
	public void removeTreeModelListener (TreeModelListener l) {
		listeners.remove (l);
	}

	@Override
	public Object getChild (Object parent, int index) {
		if (parent instanceof XmlNode) {
			// The filtered element list is rebuilt on every call, and an index outside it makes
			// Vector.get throw.
			Vector<Element> elements = childElements (((XmlNode)parent).getElement());
			return new XmlNode (this, elements.get (index));
		}
		else return null;
	}

	@Override
	public int getChildCount (Object parent) {
		if (parent instanceof XmlNode) {
			Vector<Element> elements = childElements (((XmlNode)parent).getElement());
			return elements.size();
		}
		else return 0;
	}

	@Override
	public int getIndexOfChild (Object parent, Object child) {
		if ((parent instanceof XmlNode) && (child instanceof XmlNode)) {
			Element parentElement = ((XmlNode)parent).getElement();
			Element childElement = ((XmlNode)child).getElement();
			// The DOM parent is compared because wrappers are recreated on each call; a node that
			// is not a direct child gives -1.
			if (childElement.getParentNode() != parentElement) return -1;
			Vector<Element> elements = childElements (parentElement);
			return elements.indexOf (childElement);
		}
		else return -1;
	}


	@Override
	public Object getRoot() {
		if (document == null) return null;
		// Comments and processing instructions before the document element are skipped, because
		// only element children are considered.
		Vector<Element> elements = childElements (document);
		if (elements.size() > 0) {
			return new XmlNode (this, elements.get (0)); 
		}
		return null;
	}

	@Override
	public boolean isLeaf (Object node) {
		if (node instanceof XmlNode) {
			Vector<Element> elements = childElements (((XmlNode)node).getElement());
			return elements.size() == 0;
		}

		else return true;
	}

	@Override
	public void valueForPathChanged (TreePath path, Object newValue) {
		// Editing is not supported; XmlTreePanel makes its tree non-editable.
		throw new UnsupportedOperationException();
	}

	/**
	 * Depth-first: each child is checked, then its subtree, before the next sibling. A null start
	 * means the root, and the root itself is never matched. For <a><b><c>1</c></b><c>2</c></a> and
	 * "c" the result is "1". A match with empty text is still returned at once, but an empty
	 * result from a subtree is skipped. Returns null when nothing matches.
	 */
	public String findText (XmlNode start, String targetName) {
		XmlNode tempStart = start;
		if (tempStart == null) tempStart = (XmlNode)getRoot();
		for (int i = 0; i < getChildCount (tempStart); i++) {
			XmlNode child = (XmlNode)getChild (tempStart, i);
			if (child.getElement().getNodeName().equals (targetName)) {
				return child.getText();
			}
			else {
				String text = findText (child, targetName);
				if (StringUtils2.isNotEmpty (text)) {
					return text;
				}	
			}
		}
		return null;

	}

	public String findTrimmedText (XmlNode start, String targetName, boolean trim) {
		String text = findText (start, targetName);
		// Trimming applies only when requested and the text is non-empty, so null and "" come back
		// unchanged.
		if (StringUtils2.isNotEmpty (text) && trim) text = StringUtils2.trim (text);
		return text;
	}


	public void collectNodes (XmlNode start, String targetName, List<XmlNode> result) {
		XmlNode tempStart = start;
		if (tempStart == null) tempStart = (XmlNode)getRoot();
		for (int i = 0; i < getChildCount (tempStart); i++) {
			XmlNode child = (XmlNode)getChild (tempStart, i);
			if (child.getElement().getNodeName().equals (targetName)) {
				// A match is added to the caller's list without searching inside it, so same-named
				// elements nested in a match are not collected. Matches are appended in document
				// order.
				result.add (child);
			}
			else collectNodes (child, targetName, result);	
			
		}

	}


	/** Recursively finds the first node in the tree 
	    beneath this node that matches the given name.
	    Direct children are checked first, then each child's subtree in turn.
	*/
	public XmlNode findNode (XmlNode start, String targetName) {
		XmlNode tempStart = start;
		if (tempStart == null) tempStart = (XmlNode)getRoot();
		// First check the readily available children.
		for (int i = 0; i < getChildCount (tempStart); i++) {
			XmlNode child = (XmlNode)getChild (tempStart, i);
			if (child.getElement().getNodeName().equals (targetName)) {
				return child;
			}
		}

		// Now search recursively.
		for (int i = 0; i < getChildCount (tempStart); i++) {
			// For <a><b><c>1</c></b><c>2</c></a> and "c" this returns the c holding "2", because
			// direct children were checked first. findText returns "1" for the same input.
			XmlNode child = findNode ((XmlNode)getChild (tempStart, i), targetName);
			if (child != null) return child;
		}
		return null;

	}

	public void dump (XmlNode start, String indent) {
		XmlNode tempStart = start;
		if (tempStart == null) tempStart = (XmlNode)getRoot();
		AppEnvironment.printLine (indent + tempStart.describe());
		for (int i = 0; i < getChildCount (tempStart); i++) {
			// Pre-order output, with three more spaces of indent at each level.
			dump ((XmlNode)getChild (tempStart, i), indent + "   ");
		}
	}

	private Vector<Element> childElements (Node parent) {
		Vector<Element> eleList = new Vector<Element>();

		NodeList childNodes = parent.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			// Text, comment and whitespace nodes are dropped, so every child index in this model
			// refers to element children only.
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				Element ele = (Element)childNodes.item (i);
				eleList.add (ele);
			}
		}

		return eleList;

	}
}

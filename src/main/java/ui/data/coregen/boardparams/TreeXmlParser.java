/*
 * Loads a tree table definition from an XML file into a list of columns and a tree of TreeNode2
 * rows. Each constructor parses the file into a DOM, then loads either the whole document or one
 * named TreeGroup, so getRoot and getColumns are ready when construction ends. Columns come from
 * the first colname element in scope, and every Tree element in scope adds its rows under one
 * shared root. A file that fails to parse leaves the root null and the column list empty.
 */
package ui.data.coregen.boardparams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ui.utils.StringUtils2;

public class TreeXmlParser {

    private Document document;
    private TreeNode2 root;
    private List<TreeColumn> columns = new ArrayList<TreeColumn>();

    public TreeXmlParser(String filename) {
        parseDocument(filename);
        loadDefault();
    }

    public TreeXmlParser(String filename, String groupName) {
        parseDocument(filename);
        loadGroup(groupName);
    }

    public TreeNode2 getRoot() {
        return root;
    }

    public List<TreeColumn> getColumns() {
        return columns;
    }

    private void parseDocument(String filename) {
        //get the factory
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Parse failures are printed and swallowed, leaving document null, which loadGroup treats
        // as nothing to load.
        try {
            // external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            //Using factory get an instance of document builder
            DocumentBuilder db = dbf.newDocumentBuilder();
            //parse using builder to get DOM representation of the XML file
            document = db.parse(filename);
        } catch (ParserConfigurationException pce) {
            pce.printStackTrace();
        } catch (SAXException se) {
            se.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    private void loadDefault() {
        loadGroup("");
    }

    private void loadGroup(String groupName) {
        if (document == null)
            return;
        NodeList colNodes = null;
        NodeList rowNodes = null;

        // Group names match case-insensitively and the first matching TreeGroup wins; if none
        // matches, both lists stay null and nothing is loaded. Without a group,
        // getElementsByTagName searches the whole document at any depth, so colname and Tree
        // elements inside TreeGroup elements are included too.
        if (StringUtils2.isNotEmpty(groupName)) {

            NodeList list = document.getElementsByTagName("TreeGroup"); //get all the tree group elements

            for (int i = 0; i < list.getLength(); ++i) { // iterate through the tree groups

                Element group = (Element) list.item(i);

                if (group.getAttribute("name").equalsIgnoreCase(groupName)) {

                    colNodes = group.getElementsByTagName("colname");
                    rowNodes = group.getElementsByTagName("Tree");
                    break;
                }
            }

        } else {

            colNodes = document.getElementsByTagName("colname");
            rowNodes = document.getElementsByTagName("Tree");
        }

        processNodes(colNodes, rowNodes);
    }

    private void processNodes(NodeList colNodes, NodeList rowNodes) {
        // Only the first colname element is read; any later ones are ignored.
        if (colNodes != null && colNodes.getLength() > 0)
            parseColumns((Element) colNodes.item(0));

        if (rowNodes != null && rowNodes.getLength() > 0) {

            for (int i = 0; i < rowNodes.getLength(); i++) {

                if (rowNodes.item(i) instanceof Element) {

                    Element el = (Element) rowNodes.item(i);

                    // Created lazily, so getRoot stays null when there is no Tree element.
                    if (root == null)
                        root = new TreeNode2(null);

                    parseRows(el, root);
                }
            }
        }
    }

    private void parseColumns(Element el) {
        columns.clear(); // new column list will be parsed
        NodeList list = el.getChildNodes();

        if (list != null && list.getLength() > 0)
            for (int i = 0; i < list.getLength(); i++)
                if (list.item(i) instanceof Element) {
                    Element columnEl = (Element) list.item(i);
                    if (columnEl.getTagName().equals("column")) { // column element encountered

                        String name = columnEl.getAttribute("name"); // get the column name

                        TreeColumn column = null;

                        if (columnEl.hasAttribute("type")) {

                            String type = columnEl.getAttribute("type"); // get the col type
                            column = new TreeColumn(name, type);
                        } else
                            column = new TreeColumn(name);

                        if (columnEl.hasAttribute("size")) {
                            // A size attribute that is not an integer throws NumberFormatException
                            // out of the constructor, unlike a bad row id below.
                            column.setSize(Integer.parseInt(columnEl.getAttribute("size")));
                        }
                        columns.add(column);
                    }
                }
    }

    /**
     * Walks direct child elements in order and skips other tags. Column elements become values on
     * treeNode. Row elements become named child nodes that are parsed recursively, so nesting in
     * the XML becomes nesting in the tree.
     */
    private void parseRows(Element rowElement, TreeNode2 treeNode) {
        NodeList list = rowElement.getChildNodes();

        if (list != null && list.getLength() > 0)
            for (int i = 0; i < list.getLength(); i++)
                if (list.item(i) instanceof Element) {
                    Element node = (Element) list.item(i);
                    if (node.getTagName().equals("column")) {
                        Object value = null;

                        // A param attribute wins and is wrapped in a NamedItem. Otherwise the
                        // value attribute is stored as a string, which is empty when absent
                        // because DOM getAttribute returns an empty string for a missing
                        // attribute.
                        if (node.hasAttribute("param"))
                            value = new NamedItem(node.getAttribute("param"));
                        else
                            value = node.getAttribute("value");

                        // A missing or non-numeric id prints the error and falls back to 0, so
                        // that value replaces whatever column 0 held on this node.
                        int id = 0;
                        try {
                            id = (Integer.valueOf(node.getAttribute("id")));
                        } catch (NumberFormatException nfe) {
                            nfe.printStackTrace();
                        }
                        treeNode.putValue(id, value);

                    } else if (node.getTagName().equals("row")) {
                        TreeNode2 childNode = new TreeNode2(treeNode);
                        childNode.setName(node.getAttribute("name"));
                        if (node.hasAttribute("enable")) {

                            String enableCondition = node.getAttribute("enable");

                            // A comma-separated enable list gives one condition per item; for
                            // example, "A==1, B!=0" gives two. A single expression is added
                            // untrimmed, and Condition parsing trims its parts anyway.
                            if (enableCondition.contains(",")) {

                                String[] conditions = enableCondition.split(",");

                                for (String condition : conditions)
                                    childNode.addCondition(condition.trim());

                            } else
                                childNode.addCondition(enableCondition);
                        }

                        treeNode.addChild(childNode);
                        parseRows(node, childNode);
                    }
                }
    }

}

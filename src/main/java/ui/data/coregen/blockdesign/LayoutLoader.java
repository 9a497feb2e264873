/*
 * Reads a layout XML file in the constructor and turns it into a column table plus one LayoutNode
 * tree per Tree element. Parsing runs first and stores the DOM in document. loadLayout then reads
 * the first colname element into columns, and for each Tree element it builds a root LayoutNode
 * whose descendants loadRows fills recursively. Rows are also indexed by name in one map shared by
 * all trees, so getRow finds a row without knowing its tree. If parsing fails, the maps stay empty
 * and getTree and getRow return null.
 */
package ui.data.coregen.blockdesign;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class LayoutLoader 
{
    Document document;
    String path; //path to the layout file where the info is parsed from

    private HashMap<Integer, ColumnInfo> columns; //the columns by id

    HashMap<String, LayoutNode> rowsByName; // Rows by name

    HashMap<String, LayoutNode> treesByName; // Trees by name


    public LayoutLoader(String path) {
        this.path = path;
        columns = new HashMap<Integer, ColumnInfo>();
        rowsByName = new HashMap<String, LayoutNode>();
        treesByName = new HashMap<String, LayoutNode>();
        loadDocument();
        loadLayout();
    }
    
    public LayoutNode getTree(String tree) {
        return treesByName.get(tree);
    }
    
    public LayoutNode getRow(String name) {
        return rowsByName.get(name);
    }

    public HashMap<Integer, ColumnInfo> getColumns() {
        return columns;
    }

    /**
     * Parse errors are printed and swallowed, which leaves document null; loadLayout checks for
     * that and builds nothing.
     */
    private void loadDocument()
    {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder;
        try
        {
            // do not resolve external entities or DTDs
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            docBuilder = docBuilderFactory.newDocumentBuilder();
            document = docBuilder.parse(path);
        } catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        } catch (SAXException e)
        {
            e.printStackTrace();
        } catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    private void loadLayout()
    {
        if(document == null) return;
        Element root = document.getDocumentElement();
        // getElementsByTagName searches the whole document at any depth, so only the first colname
        // element in document order supplies the columns, and any others are ignored.
        NodeList columnList = document.getElementsByTagName("colname");
        if(columnList.getLength() > 0) {
            Element colNode = (Element) columnList.item(0);
            loadColumns(colNode);
        }
        // Each Tree element becomes a parentless, unnamed root node carrying its optional enable
        // and mode attributes; a later tree with the same name replaces an earlier one in
        // treesByName.
        NodeList treeNodes = document.getElementsByTagName("Tree");
        if (treeNodes != null && treeNodes.getLength() > 0)
        {
            for (int i = 0; i < treeNodes.getLength(); i++)
            {
                Node node = treeNodes.item(i);
                if(node instanceof Element)
                {
                    Element el = (Element) treeNodes.item(i);
                    LayoutNode treeNode = new LayoutNode(null);
                    String treeName = el.getAttribute("name");
                    if(el.hasAttribute("enable")) {
                        treeNode.enable = el.getAttribute("enable");
                    }
                    if(el.hasAttribute("mode")) {
                        treeNode.mode = el.getAttribute("mode");
                    }
                    loadRows(el, treeNode);
                    treesByName.put(treeName, treeNode);
                }
            }
        }
    }

    /**
     * Every element child builds a ColumnInfo, parsing size if present, but only children tagged
     * column are stored, keyed by their id. A non-numeric id throws NumberFormatException out of
     * the constructor, and a repeated id keeps the later column.
     */
    private void loadColumns(Element el) {
        columns.clear();
        NodeList colNodes = el.getChildNodes();
        if (colNodes != null && colNodes.getLength() > 0)
        {
            for (int i = 0; i < colNodes.getLength(); i++)
            {
                Node node = colNodes.item(i);
                if(node instanceof Element)
                {
                    Element cn = (Element) colNodes.item(i);
                    ColumnInfo info = new ColumnInfo(cn.getAttribute("name"), cn.getAttribute("visible"));
                    if(cn.hasAttribute("size")) {
                        info.setSize(cn.getAttribute("size"));
                    }
                    if(cn.getTagName().equals("column")) {
                        int id = Integer.valueOf(cn.getAttribute("id"));
                        columns.put(id, info);
                    }
                }
            }
        }
    }

    /**
     * Walks the children of el recursively. Column elements become ParamCell entries in
     * parent.colParams. Row elements become child LayoutNodes, are appended to parent.children in
     * document order and are then walked in turn. Other element tags and text nodes are skipped.
     */
    private void loadRows(Element el, LayoutNode parent)
    {
        NodeList rowNodes = el.getChildNodes();
        if (rowNodes != null && rowNodes.getLength() > 0)
        {
            for (int i = 0; i < rowNodes.getLength(); i++)
            {
                Node node = rowNodes.item(i);
                if(node instanceof Element)
                {
                    Element rowEl = (Element) rowNodes.item(i);
                    String name = rowEl.getAttribute("name");
                    if(rowEl.getTagName().equals("column")) {
                        // A missing or non-numeric id is reported and leaves colId at 0, so the
                        // cell is stored under column 0 and may replace another cell there.
                        int colId = 0;
                        try
                        {
                            colId = Integer.valueOf(rowEl.getAttribute("id"));
                        }
                        catch(NumberFormatException e) {
                            System.out.println("Error while parsing parameter " + name);
                            e.printStackTrace();
                        }
                        ParamCell cell;
                        // With a param attribute, the cell is bound to that parameter and has no
                        // fixed value; otherwise it holds the value attribute as fixed text, which
                        // DOM returns as an empty string when the attribute is absent.
                        if(rowEl.hasAttribute("param")) {
                            cell = new ParamCell(rowEl.getAttribute("param"), 
                                    null,
                                    rowEl.getAttribute("id"));
                        }
                        else  {
                            cell = new ParamCell(null,
                                    rowEl.getAttribute("value"),
                                    rowEl.getAttribute("id"));
                        }
                        if(rowEl.hasAttribute("editable")) {
                            cell.setEditable(rowEl.getAttribute("editable"));
                        }
                        if(rowEl.hasAttribute("type")) {
                            cell.setType(rowEl.getAttribute("type"));
                        }
                        parent.colParams.put(colId, cell);
                    } else if(rowEl.getTagName().equals("row")) {
                        LayoutNode rowNode = new LayoutNode(parent);
                        if(rowEl.hasAttribute("enable")) {
                            rowNode.enable = rowEl.getAttribute("enable");
                        }
                        // Only the exact string "1" turns showRowEnabled on; any other value turns
                        // it off, and without the attribute it stays at the constructor's false.
                        if(rowEl.hasAttribute("showRowEnabled")) {
                            if(rowEl.getAttribute("showRowEnabled").equals("1")) {
                                rowNode.showRowEnabled = true;
                            }
                            else {
                                rowNode.showRowEnabled = false;
                            }
                        }
                        if(rowEl.hasAttribute("mode")) {
                            rowNode.mode = rowEl.getAttribute("mode");
                        }
                        rowNode.m_name = name;
                        // The row is indexed before its children are read, and the map is shared
                        // by all trees, so any later row with the same name, nested or in another
                        // tree, replaces it.
                        rowsByName.put(name, rowNode);
                        parent.children.add(rowNode);
                        loadRows(rowEl, rowNode);
                    }
                }
            }
        }
    }

}

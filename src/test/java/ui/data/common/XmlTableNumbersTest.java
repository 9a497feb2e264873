package ui.data.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import enginestub.EngineStore;

/**
 * A statistics table of a report, as the property panel shows it: a whole-number cell larger than
 * a float holds exactly keeps its value.
 */
class XmlTableNumbersTest {

    @Test
    void largeCountKeepsItsValue() {
        long table = node("Table", null);
        long columns = child(table, 0, node("ColumnSize", "1"));
        long rows = child(table, columns, node("RowSize", "1"));
        long headers = child(table, rows, node("ColumnHeaders", "h"));
        EngineStore.set(headers, "FirstChild", node("Header", "Count"));
        long cell = child(table, headers, node("Cell", "16777217"));
        for (String attribute : new String[] { "Row", "Column" }) {
            EngineStore.set(cell, "AttributeValue/" + attribute, "0");
        }

        XmlNode.XmlTableModel model = (XmlNode.XmlTableModel) new XmlNode(table, null).createTableModel();
        model.formatNumericCells();

        assertEquals("16777217", model.getRowValues(0).get(0));
    }

    /** An element named name whose first child holds text. */
    private static long node(String name, String text) {
        long node = EngineStore.create("XMLNode");
        EngineStore.set(node, "HSTNodeName", name);
        if (text != null) {
            long value = EngineStore.create("XMLNode");
            EngineStore.set(value, "HSTNodeValue", text);
            EngineStore.set(node, "FirstChild", value);
        }
        return node;
    }

    /** Puts node after previous among the children of parent (first when previous is 0). */
    private static long child(long parent, long previous, long node) {
        EngineStore.set(previous == 0 ? parent : previous, previous == 0 ? "FirstChild" : "NextSibling", node);
        return node;
    }
}

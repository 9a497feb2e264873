/*
 * Mutable tree node for parsed XML rows. Each node links to its parent and its ordered children,
 * and holds cell values keyed by column index, an optional name and optional enable conditions
 * parsed from text expressions. Callers fill children, values and conditions while reading the
 * XML; nothing here removes them.
 */
package ui.data.coregen.boardparams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TreeNode2 {

    private TreeNode2 parent;
    private List<TreeNode2> children;
    /**
     * Keyed by column index; a second put for the same index replaces the earlier value.
     */
    private HashMap<Integer, Object> values;
    private String m_name;
    /**
     * Null until the first addCondition, so getConditions can return null; hasConditions allows
     * for that.
     */
    private ArrayList<Condition> conditions;

    public TreeNode2(TreeNode2 parent) {
        this.parent = parent;
        children = new ArrayList<TreeNode2>();
        values = new HashMap<Integer, Object>();
    }

    public TreeNode2 getParent() {
        return parent;
    }

    public void putValue(int columnIndex, Object value) {
        values.put(columnIndex, value);
    }

    public boolean hasValues() {
        return values.size() > 0;
    }

    public void addChild(TreeNode2 node) {
        children.add(node);
    }

    public List<TreeNode2> getChildren() {
        return children;
    }
    public HashMap<Integer, Object> getValues() {
        return values;
    }

    public void setName(String name) {
        m_name = name;
    }

    public String getName() {
        return m_name;
    }

    public ArrayList<Condition> getConditions() {
        return conditions;
    }

    public void addCondition(String condition) {
        if (conditions == null)
            conditions = new ArrayList<Condition>();

        conditions.add(new Condition(condition));
    }

    public boolean hasConditions() {
        if (conditions != null)
            return conditions.size() > 0;
        else
            return false;
    }

    /**
     * Inner rather than static, so each Condition is created through an enclosing node.
     */
    public class Condition {
        private String name;
        private String value;
        private String operator = "equals";

        public Condition(String expr) {
            parseCondition(expr);
        }

        /**
         * Splits on "==" first and only then on "!="; parts after the second are dropped. Example:
         * "A == 1" gives name A, value 1 and equals. "B!=0" gives B, 0 and notequals. A bare "C"
         * gives C with value "1" and equals.
         */
        private void parseCondition(String expr) {

            String[] name_value = expr.split("==");

            if (name_value.length > 1) {
                name = name_value[0].trim();
                value = name_value[1].trim();
            }
            else {
                name_value = expr.split("!=");
                name = name_value[0].trim();
                if (name_value.length > 1) {

                    value = name_value[1].trim(); // apply not(condition)
                    operator = "notequals";
                }
                else
                    value = "1";
            }
        }

        public String getName2() {
            return name;
        }
        public void setName2(String name) {
            this.name = name;
        }
        public String getValue() {
            return value;
        }
        public void setValue(String value) {
            this.value = value;
        }
        public String getOperator() {
            return operator;
        }
        public void setOperator(String operator) {
            this.operator = operator;
        }
    }
}

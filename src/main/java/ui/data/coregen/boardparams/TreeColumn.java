/*
 * Holds one column definition read from the tree XML: a name, an optional type and a size.
 */
package ui.data.coregen.boardparams;

import ui.utils.StringUtils2;

public class TreeColumn {

    /**
     * Stays -1 unless setSize is called; the parser calls it only for a column with a size
     * attribute.
     */
    private int size = -1;
    private String name;
    private String type;

    public TreeColumn(String name) {
        this.name = name;
    }

    public TreeColumn(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * True only for a type equal to "range" in any case, such as "Range"; a null or empty type
     * gives false.
     */
    public boolean isRange() {

        if (StringUtils2.isNotEmpty(type)) {

            return type.equalsIgnoreCase("range");

        } else
            return false;
    }
}

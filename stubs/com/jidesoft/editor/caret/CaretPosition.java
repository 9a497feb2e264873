// Stand-in for the vendor's editor caret position: a small working replacement on Swing.
package com.jidesoft.editor.caret;

/**
 * A place in a document as a line and a column, both counted from 0.
 */
public class CaretPosition implements Comparable<CaretPosition> {

    public int line;
    public int column;

    public CaretPosition(int line, int column) {
        this.line = line;
        this.column = column;
    }

    public int compareTo(CaretPosition o) {
        return line != o.line ? Integer.compare(line, o.line) : Integer.compare(column, o.column);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof CaretPosition && ((CaretPosition) obj).line == line && ((CaretPosition) obj).column == column;
    }

    @Override
    public int hashCode() {
        return line * 31 + column;
    }

    @Override
    public String toString() {
        return (line + 1) + ":" + (column + 1);
    }
}

/*
 * Stand-in for the vendor's expandable row interface: a small working replacement written from
 * the program's callers.
 */
package com.jidesoft.grid;

/**
 * A row of a tree table: a row that has child rows.
 */
public interface ExpandableRow extends Row, Expandable {
}

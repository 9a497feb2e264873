package ui.utils.swing.tree.ui;

import ui.utils.swing.tree.ExpandControlTreeUI;

/**
 * The tree UI installed while a tree filters its rows: the expand-control handling of the
 * program's trees, kept when the look and feel changes.
 */
public class FilterableTreeUI extends ExpandControlTreeUI {
}

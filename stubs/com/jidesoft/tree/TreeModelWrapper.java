/*
 * Stand-in for the vendor's tree model wrapper interface: a small working replacement written
 * from the program's callers.
 */
package com.jidesoft.tree;

import javax.swing.tree.TreeModel;

/**
 * A tree model that shows another tree model (sorted or filtered) with the same nodes.
 */
public interface TreeModelWrapper extends TreeModel {

    TreeModel getActualModel();
}

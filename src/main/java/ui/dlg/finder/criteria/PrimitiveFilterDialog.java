package ui.dlg.finder.criteria;

/**
 * Search criteria for primitives.
 */
public class PrimitiveFilterDialog {
}

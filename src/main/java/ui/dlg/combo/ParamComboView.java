package ui.dlg.combo;

/**
 * A parameter view that can place itself into a layout block.
 */
public interface ParamComboView extends Refreshable {
	/**
	 * Adds this view's components as cells of the given block.
	 */
	void layoutComponents(LayoutBlock panel, boolean expand, boolean fill, boolean displayLabel, String rightText, String bottomText, String tooltip);
	String getParamName();
}

/*
 * Contract for views that rebuild from their model and recompute tooltips.
 */
package ui.dlg.combo;

public interface Refreshable {
	public void update();

	public void refreshTooltip();
}

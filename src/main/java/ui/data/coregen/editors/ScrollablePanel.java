/*
 * Shows a parameter widget as a drawing area with a vertical and a horizontal scroll bar on a
 * grid. Both bars are registered with the drawing area. The panel listens to the model, and each
 * update shows or hides it from the widget's visibility flag. Only while it is visible is the
 * drawing area refreshed.
 */
package ui.data.coregen.editors;

import java.awt.Adjustable;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JScrollBar;

import ui.customizerjni.HACGCGuiGTWidget;
import ui.customizerjni.HACGCJModel;
import ui.utils.swing.components.TextPanel;

public class ScrollablePanel extends TextPanel implements ParamListener {
	HACGCJModel model;
	private CheckMenuItem canvas = null;
	private HACGCGuiGTWidget widget = null;

	public ScrollablePanel(final HACGCJModel model, final HACGCGuiGTWidget widget) {
		super();

		this.model = model;
		this.widget = widget;

		this.model.addListener(this);

		final GridBagLayout layout = new GridBagLayout();
		final GridBagConstraints c = new GridBagConstraints();
		this.setLayout(layout);

		int gridY = 0;
		int gridX = 0;

		canvas = new CheckMenuItem(this.model, widget);
		// The drawing area goes at cell (0,0) and fills both directions. gridY then moves to 1.
		addConstrained(canvas, layout, c, GridBagConstraints.BOTH, 1.0, 1.0, gridX, gridY++);

		// Each bar starts at 128 with extent 10 over 0 to 255, so its value can range from 0 to
		// 245.
		final JScrollBar vBar = new JScrollBar(Adjustable.VERTICAL, 128, 10, 0, 255) {

			@Override
			public String getName() {
				return "A_vscrollBar";
			}
		};
		final JScrollBar hBar = new JScrollBar(Adjustable.HORIZONTAL, 128, 10, 0, 255) {

			@Override
			public String getName() {
				return "A_hscrollBar";
			}
		};
		// gridY - 1 puts the vertical bar back on row 0, beside the drawing area in column 1.
		addConstrained(vBar, layout, c, GridBagConstraints.VERTICAL, 0.0, 1.0, gridX + 1, gridY - 1);
		canvas.addAdjustable(vBar);

		// The horizontal bar sits on row 1 under the drawing area and stretches only horizontally.
		addConstrained(hBar, layout, c, GridBagConstraints.HORIZONTAL, 1.0, 0.0, gridX, gridY++);
		canvas.addAdjustable(hBar);

		update(this.model);
	}

	/**
	 * One constraints object is reused for every component, so each field is set again before
	 * every call. GridBagLayout.setConstraints stores a copy, so later changes do not affect
	 * earlier components.
	 */
	private void addConstrained(final Component comp, final GridBagLayout gB, final GridBagConstraints c, final int fill, final double wx, final double wy, final int x, final int y) {
		c.fill = fill;
		c.weightx = wx;
		c.weighty = wy;
		c.gridx = x;
		c.gridy = y;
		gB.setConstraints(comp, c);
		add(comp);
	}

	public void apply(final Cell cell, final boolean includeTabSize, final boolean expandable, final boolean inlined, final String labelText, final String unit,
			final String sUID) {
		// The expandable or tab-size flag is passed straight to the single component.
		cell.addComponent(new ComponentConstraint(this, expandable || includeTabSize, false, inlined ? 1 : 0, 1));
	}

	public void updateToolTip(final HACGCJModel model2) {
	}

	/**
	 * This reads visibility from the widget and refreshes the drawing area with the stored model,
	 * not with the argument.
	 */
	public void update(final HACGCJModel model2) {
		if (widget.getVisible()) {
			this.setVisible(true);
			canvas.update(this.model);
		} else {
			this.setVisible(false);
		}
	}

	public String getValueText() {
		return widget != null ? widget.getName() : null;
	}
}

/*
 * Wraps a component so that a message or any other component can be shown over its area instead.
 * Showing the overlay hides the wrapped component, and hiding the overlay shows it again.
 * Components added as overlays get padding around their own border, and their preferred size is
 * recorded at that moment. getOverlayComponentBounds uses the recorded size to place them at their
 * overlay location, and removal strips the padding again. Static factories build the labels,
 * buttons and panels put into such overlays.
 */
package ui.utils.hints;

import com.jidesoft.swing.DefaultOverlayable;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.text.TextFormatter;
import ui.e.icon.Icons;

public class OverlayPanel extends DefaultOverlayable {

	/**
	 * Size of each overlay component, taken right after the padding border was added. Also marks
	 * which components carry that padding.
	 */
	private HashMap<Component, Dimension> preferredSizes = new HashMap<Component, Dimension>();

	public OverlayPanel(JComponent actualComponent) {
		this(actualComponent, true);
	}

	public OverlayPanel(JComponent actualComponent, boolean overlayVisble) {
		this(actualComponent, overlayVisble, null);
	}

	/**
	 * The initial message is added only when it has text, and shown only when overlayVisble is true.
	 */
	public OverlayPanel(JComponent actualComponent, boolean overlayVisble, String initialMessage) {
		super(actualComponent);
		this.setOpaque(true);
		this.setBackground(Color.white);
		// Without text, no overlay is added and overlayVisble is not applied.
		if (StringUtils2.hasText(initialMessage)) {
			this.showMessage(initialMessage);
			this.setOverlayVisible(overlayVisble);
		}
	}

	public void showMessage(String text) {
		// Earlier overlays are removed first, so only the new message remains.
		this.clearOverlays();
		HtmlTextPanel label = createTextLabel(text);
		this.addOverlayComponent(label);
	}

	public void showComponent(JComponent component) {
		this.clearOverlays();
		if (component != null)
			this.addOverlayComponent(component);
	}

	public static RecordableLabel createIconButton(Icons iconType) {
		RecordableLabel iconButton = new RecordableLabel("", iconType.getIcon());
		iconButton.setFocusable(false);
		return iconButton;
	}

	public static HtmlTextPanel createTextLabel(String text) {
		// The text is centered by TextFormatter and wrapped in html tags so the panel renders it
		// as HTML.
		HtmlTextPanel label = new HtmlTextPanel("<html><center>" + TextFormatter
				.formatCenteredText(text) + "</center></html>");
		label.setUseNaturalWidth(true);
		label.setForeground(Color.gray);
		label.setFocusable(false);
		return label;
	}

	public static HtmlTextPanel createHtmlLabel(String text, Resource2 resources, Color textColor) {
		HtmlTextPanel label = new HtmlTextPanel("<html>" + TextFormatter
				.formatText(text) + "</html>");
		label.setUseNaturalWidth(true);
		label.setForeground(textColor);
		label.setFocusable(false);
		return label;
	}

	public static ToolbarButton createActionButton(String text, Resource2 resources,
			ActionListener listener) {
		return createEnabledButton(text, resources, true, listener);
	}

	public static ToolbarButton createEnabledButton(String text, Resource2 resources,
			final boolean enabled, ActionListener listener) {
		ToolbarButton button = new ToolbarButton(StringUtils2.toDisplayText(text), resources) {
			@Override
			public boolean isRolloverActive() {
				// The enabled flag only suppresses rollover highlighting; the listener is attached
				// either way.
				return enabled && super.isRolloverActive();
			}
		};
		button.addActionListener(listener);
		return button;
	}

	public static JComponent createIconButtonPanel(Icons iconType, String key, Resource2 resources,
			ActionListener listener) {
		ResourceJideButton button = new ResourceJideButton(iconType.getIcon(), key, resources);
		button.addActionListener(listener);

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		// A right inset of 5 spaces the button from what follows; the panel is transparent so the
		// overlay background shows through.
		panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 5));
		panel.setOpaque(false);
		panel.add(button);
		return panel;
	}

	public static JPanel createEmptyPanel() {
		JPanel emptyPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 5));
		emptyPanel.setOpaque(false);
		return emptyPanel;
	}

	@Override
	public void addOverlayComponent(JComponent component, int horizontalDegree,
			int verticalDegree) {
		if (component == null)
			return;

		//Wrap the component's own border with the overlay padding
		component.setBorder(BorderFactory.createCompoundBorder(createOverlayBorder(),
				component.getBorder()));

		super.addOverlayComponent(component, horizontalDegree, verticalDegree);
		// Recorded after the padding border is set, so the stored size already includes the
		// padding.
		preferredSizes.put(component, component.getPreferredSize());

		//Toggle visibility twice to refresh the overlay layout
		boolean visible = isAnyOverlayVisible();
		// setOverlayVisible here also flips the wrapped component, so the two calls end in the
		// starting state with both sides consistent again.
		setOverlayVisible(!visible);
		setOverlayVisible(visible);
	}

	protected Border createOverlayBorder() {
		// Padding around each overlay component; a subclass can override it to change the spacing.
		return ComponentUtils.createEmptyInsetsBorder(7, 21, 7, 21);
	}

	public boolean isAnyOverlayVisible() {
		boolean anyVisible = false;
		// Stops at the first visible overlay component; with no overlay components the result is
		// false.
		for (JComponent overlayComponent : this.getOverlayComponents()) {
			anyVisible = overlayComponent.isVisible();
			if (anyVisible)
				break;
		}
		return anyVisible;
	}

	@Override
	public void removeOverlayComponent(JComponent component) {
		super.removeOverlayComponent(component);
		// Only components added through addOverlayComponent, and so listed in preferredSizes, have
		// the outer padding peeled off, which restores the border they had before.
		if (preferredSizes.remove(component) != null && component.getBorder() instanceof CompoundBorder)
			component.setBorder(((CompoundBorder) component.getBorder()).getInsideBorder());
	}

	public void clearOverlays() {
		for (JComponent comp : this.getOverlayComponents())
			this.removeOverlayComponent(comp);
		// Hiding the overlay also makes the wrapped component visible again, through the override
		// below.
		this.setOverlayVisible(false);
	}

	@Override
	public void setOverlayVisible(boolean visible) {
		super.setOverlayVisible(visible);
		// The wrapped component is shown exactly when the overlay is not, so the two never appear
		// together.
		this.getActualComponent().setVisible(!visible);
	}

	@Override
	protected Rectangle getOverlayComponentBounds(JComponent comp) {
		Rectangle actualBounds = this.getActualComponent().getBounds();

		// parent is the wrapped component's bounds grown by the overlay location insets; edge
		// locations align to it, while centered axes use the unexpanded bounds.
		Rectangle parent = new Rectangle(actualBounds);
		Insets loc = this.getOverlayLocationInsets();
		parent.x -= loc.left;
		parent.y -= loc.top;
		parent.width += loc.left + loc.right;
		parent.height += loc.top + loc.bottom;

		int x = 0;
		int y = 0;

		Dimension preferred = preferredSizes.get(comp);
		Dimension nobroke = comp.getPreferredSize();
		// The wider of the recorded and current preferred size wins, so a component that later
		// reports a narrower size keeps its original width.
		Dimension use = preferred != null ? (nobroke.width > preferred.width ? nobroke : preferred)
				: nobroke;
		// If it does not fit, the width falls back to the wrapped component's width. An
		// HtmlTextPanel is then asked for its height at that width, and other components take the
		// full height. Example: bounds at x=10 with width 200 and insets of 5 on each side give a
		// parent width of 210. A 250-wide label then gets w=200, and when centered
		// x=10+(200-200)/2=10.
		boolean fitsFully = use.width <= parent.width;
		int w = fitsFully ? use.width : actualBounds.width;
		int h = fitsFully ? use.height
				: (comp instanceof HtmlTextPanel ? ((HtmlTextPanel) comp)
						.getPreferredHeightForWidth(w) : actualBounds.height);

		switch (getOverlayLocation(comp)) {
		case CENTER:
			x = actualBounds.x + (actualBounds.width - w) / 2;
			y = actualBounds.y + (actualBounds.height - h) / 2;
			break;
		case NORTH:
			x = actualBounds.x + (actualBounds.width - w) / 2;
			y = parent.y;
			break;
		case NORTH_EAST:
			x = parent.x + parent.width - w;
			y = parent.y;
			break;
		case EAST:
			x = parent.x + parent.width - w;
			y = actualBounds.y + (actualBounds.height - h) / 2;
			break;
		case SOUTH_EAST:
			x = parent.x + parent.width - w;
			y = parent.y + parent.height - h;
			break;
		case SOUTH:
			x = actualBounds.x + (actualBounds.width - w) / 2;
			y = parent.y + parent.height - h;
			break;
		case SOUTH_WEST:
			x = parent.x;
			y = parent.y + parent.height - h;
			break;
		case WEST:
			x = parent.x;
			y = actualBounds.y + (actualBounds.height - h) / 2;
			break;
		case NORTH_WEST:
			x = parent.x;
			y = parent.y;
			break;
		}
		return new Rectangle(x, y, w, h);
	}
}

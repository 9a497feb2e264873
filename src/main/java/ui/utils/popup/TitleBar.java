/*
 * A popup header panel with a bold title, a left decoration and a right-aligned row of optional
 * controls. For the left side, a check box wins over an icon taken from resources, which wins over
 * a caller-supplied component. The right row holds the header component, then a pin toggle when
 * pinnable, then a close button when a close listener is given. The preferred width adds those
 * controls' widths to the base width. Pin clicks reach the overridable onPinToggled hook on a
 * later event-thread turn.
 */
package ui.utils.popup;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.e.icon.Icons;
import static ui.utils.lnf.Icons.CLOSE_ICON;

public class TitleBar extends LabeledPanel {

	private final Icons resources;
	private final JCheckBox checkBox;

	private ResourceJideButton2 closeButton;
	private ResourceToggleButton pinButton;
	private final JComponent leftDecoration;
	private final JComponent headerComponent;
	private final boolean pinnable;
	private final ActionListener closeListener;

	public TitleBar(Icons resources, String title, ActionListener closeListener) {
		this(null, resources, title, null, false, closeListener);
	}

	public TitleBar(String title, ActionListener closeListener) {
		this(title, null, closeListener);
	}

	public TitleBar(String title, JComponent headerComponent, ActionListener closeListener) {
		this(null, null, title, headerComponent, false, closeListener);
	}

	public TitleBar(String title, JComponent headerComponent, boolean pinnable, ActionListener closeListener) {
		this(null, null, title, headerComponent, pinnable, closeListener);
	}

	public TitleBar(JCheckBox checkBox, String title, JComponent headerComponent, ActionListener closeListener) {
		this(checkBox, null, title, headerComponent, false, closeListener);
	}

	public TitleBar(JCheckBox checkBox, Icons resources, String title, JComponent headerComponent, boolean pinnable, ActionListener closeListener) {
		this(checkBox, resources, title, null, headerComponent, pinnable, closeListener);
	}

	/**
	 * Every other constructor delegates here. The content container is an empty zero-size panel,
	 * so only the title bar takes up space.
	 */
	public TitleBar(JCheckBox checkBox, Icons resources, String title, JComponent leftDecoration, JComponent headerComponent, boolean pinnable, ActionListener closeListener) {
		super(title, false, true);

		setOpaque(false);

		this.checkBox = checkBox;
		this.resources = resources;
		titleHeight = 25;
		this.leftDecoration = leftDecoration;
		this.headerComponent = headerComponent;
		this.pinnable = pinnable;
		this.closeListener = closeListener;

		JPanel panel = new JPanel();
		panel.setPreferredSize(new Dimension(0, 0));
		setContentContainer(panel);

		init();
	}

	private void init() {

		setTitlePainter(ThemeColors.createTitlePainter());
		titleHeight = 25;

		setTitleBarVisible(true);
		setTitleFont(getTitleFont().deriveFont(Font.BOLD));

		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 1));
		panel.setOpaque(false);

		// Only one left decoration is applied, in the order check box, icon, component.
		if (checkBox != null) {
			checkBox.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 3, 2, 3));
			setLeftDecoration(checkBox);
		} else if (resources != null) {
			JLabel label = new JLabel(resources.createIcon(78, 16));
			label.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 3, 2, 3));
			setLeftDecoration(label);
		}
        else if (leftDecoration != null) {
			leftDecoration.setOpaque(false);
            setLeftDecoration(leftDecoration);
        }

		if (headerComponent != null) {
			panel.add(headerComponent);
		}

		if (pinnable) {
			pinButton = new ResourceToggleButton(Icons.PIN_BLUE.getIcon(), "Pin", Messages.HPopupTitle_PIN);
			pinButton.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
			// The button flips its own selection on click. The hook runs later on the event
			// thread, after the current mouse event has been processed.
			pinButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					super.mouseClicked(e);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							onPinToggled(e);
						}
					});
				}
			});
			panel.add(pinButton);
		}

		// Without a close listener no close button exists, and getCloseButton returns null.
		if (closeListener != null) {
			closeButton = new ResourceJideButton2(CLOSE_ICON, "Close", Messages.HPopupTitle_CLOSE);
			closeButton.setFocusable(false);
			closeButton.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 5, 5, 5));
			closeButton.addActionListener(closeListener);
			panel.add(closeButton);
		}

		setRightDecoration(panel);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension dim = super.getPreferredSize();
		int btnSize = 0;
		if (headerComponent != null) {
			btnSize += headerComponent.getPreferredSize().width;
		}
		if (pinButton != null) {
			btnSize += pinButton.getPreferredSize().width;
		}
		if (closeButton != null) {
			btnSize += closeButton.getPreferredSize().width;
		}
		return new Dimension(dim.width + btnSize, dim.height);
	}

	public ResourceToggleButton getPinButton() {
		return pinButton;
	}

	public ResourceJideButton2 getCloseButton() {
		return closeButton;
	}

	/**
	 * Empty by default; a subclass override runs after the click has been fully processed.
	 */
	protected void onPinToggled(MouseEvent event) {
	}

}

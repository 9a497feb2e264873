package ui.views.memory.calibration;

import java.awt.BorderLayout;
import java.awt.Component;

import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;

/**
 * Base of the panels of the memory calibration views. A subclass builds its content in
 * {@link #createContent()}, usually out of titled sections made with
 * {@link #createSection(String, Component)}; {@link #initContent()} puts it in place.
 */
@SuppressWarnings("serial")
public abstract class AbstractSectionPanel extends TextPanel {

	/**
	 * @param name the name of the panel
	 */
	protected AbstractSectionPanel(String name) {
		super(new BorderLayout());
		setName(name);
	}

	/**
	 * @return the content of the panel
	 */
	protected abstract Component createContent();

	/**
	 * Builds the content and shows it in place of any content built before.
	 */
	protected void initContent() {
		removeAll();
		add(createContent(), BorderLayout.CENTER);
		revalidate();
		repaint();
	}

	/**
	 * @return the content under a title bar
	 */
	protected Component createSection(String title, Component content) {
		return new LabeledPanel(title, content, true, true);
	}
}

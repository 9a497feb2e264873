/*
 * A titled panel that builds its content lazily, on the first call to setVisible(true), and
 * notifies registered SectionListener objects when a section is selected. Subclasses override
 * buildPage to create their components, and use initComponents and addCenter to place them in a
 * BorderLayout.
 */
package ui.data.coregen.blockdesign;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;

public class AddNetsDialog extends TextPanel {

	String m_title;

	protected Vector<SectionListener> listeners;

	/**
	 * Static: each constructor call replaces it, so getDefaultAction returns the action of the
	 * most recently created instance, and that action fires to that instance's listeners.
	 */
	protected static DesignAction defaultAction;

	protected boolean pageBuilt = false;

	public AddNetsDialog(String title) {
		super();
		m_title = title;
		pageBuilt = false;
		listeners = new Vector<SectionListener>();
		defaultAction = new DesignAction();

	}

	public void initComponents() {
		setLayout(new BorderLayout());
	}

	public String getTitle() {
		return m_title;
	}

	public void setContext(String definitionKey) {

	}

	protected void addCenter(JComponent c) {
		this.add(c, BorderLayout.CENTER);
	}

	public void addListener(SectionListener sl) {
		listeners.add(sl);
	}

	/**
	 * Listeners are notified in the order they were added.
	 */
	protected void fireEvent(String section, String description) {
		for (int i = 0; i < listeners.size(); i++)
			listeners.get(i).onSectionSelected(section, description);

	}

	public static DesignAction getDefaultAction() {
		return defaultAction;
	}

	protected class DesignAction extends AbstractAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			fireEvent("PS UltraScale+ Block Design", null);
		}
	}

	protected void buildPage() {

	}

	/**
	 * triggers for a page refresh
	 */
	public void onRefresh() {

	}

	/**
	 * Sets the page to visible or not, building it on the first show
	 * 
	 * @param b
	 *            flag for page visibility
	 */
	@Override
	public void setVisible(boolean b) {
		setCursor(ComponentUtils.WAIT_CURSOR);
		// pageBuilt makes buildPage run only once, on the first show; hiding the page and later
		// shows skip it.
		if (!pageBuilt && b) {
			buildPage();
			pageBuilt = true;
		}

		setCursor(ComponentUtils.DEFAULT_CURSOR);
		super.setVisible(b);
	}

}

package ui.utils.swing.filterbar;

import com.jidesoft.action.CommandBar;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

import ui.resources.Messages;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.views.PlanaheadTab;

/**
 * A toolbar that contains a list of checkboxes that can be used to hide/show various element
 * types.
 * @see FilterCheckBoxPanel 
 */
public abstract class FilterBar extends ToolBarPanel {

	private ArrayList<FilterCheckBoxPanel> filterItems = new ArrayList<FilterCheckBoxPanel>();
	//the button which functions to hide all buttons on the filter bar
	private ResourceJButton hideShowButton;
	//optional extra component shown or hidden by setAllVisible
	private Component extraComponent;

	public FilterBar(String name, PlanaheadTab parentComponent) {
		super(name, null, parentComponent);
		setOpaque(false);
		setPaintBackground(false);
		init();

	}

	/**
	 * initialize this toolbar
	 */
	private void init() {
		//create a hide all button
		hideShowButton = new ResourceJButton("Hide All", Messages.HFilterToolBar_HIDE_ALL);

		Dimension optimumSize = LookAndFeelFonts.getSearchFieldSize();
		hideShowButton.setPreferredSize(new Dimension(hideShowButton.getPreferredSize().width + 8, optimumSize.height));

		hideShowButton.addActionListener(new HideAllListener(this));
		JPanel hideShowButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		hideShowButtonPanel.setOpaque(false);
		hideShowButtonPanel.add(hideShowButton);

		//add the hideshow button to the toolbar
		getToolBar().add(hideShowButtonPanel);

	}

	public abstract void refresh();

	/**
	 * @return The <code>CommandBar</code> that contains all elements of the toolbar.
	 */
	private CommandBar getToolBar() {
		return getBar(0);
	}

	/**
	 * Add a <code>java.awt.Component</code> to the toolbar that is shown or hidden by
	 * {@link #setAllVisible(boolean)}.
	 * 
	 * @param component the extra component to be added
	 */
	public void addExtraComponent(Component component) {
		// Only the last extra component added is kept for setAllVisible.
		getToolBar().add(component, getIndex());
		extraComponent = component;
	}

	/**
	 * add a checkbox filter panel to the toolbar
	 * 
	 * @param panel the filter panel to add
	 */
	public void addToolTipListener(final FilterCheckBoxPanel panel) {
		//add panel to the toolbar
		getToolBar().add(panel, getIndex());
		// The listeners below keep the hide/show button text in step with checkbox and visibility
		// changes.
		filterItems.add(panel);

		//update the hide/show button text
		updateHideShowButton();

		panel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				//adapt the hide button text to the current checkbox state
				updateHideShowButton();
			}
		});

		//track the visibility of the filter panel
		panel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				updateHideShowButton();
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				updateHideShowButton();
			}
		});

	}

	/**
	 * Get the index where the next component needs to be inserted i.e fourth from last
	 * 
	 * @return the insertion index
	 */
	private int getIndex() {
		// With 6 components this gives 2 and with 5 it gives 1; with 4 or fewer it gives 0.
		int index = getToolBar().getComponentCount() - 3;
		return index > 0 ? index - 1 : 0;
	}

	/**
	 * Shows or hides the extra component (or this bar, if there is none) and the hide/show button
	 * 
	 * @param hideAll indicates the state for the "hide all" button
	 */
	public void setAllVisible(boolean hideAll) {
		// With an extra component, only it and the button change and the bar stays shown; without
		// one, the whole bar is hidden when hideAll is true.
		if (extraComponent != null)
			extraComponent.setVisible(hideAll);
		else
			this.setVisible(!hideAll);
		hideShowButton.setVisible(!hideAll);
		updateHideShowButton();

	}

	/**
	 * updates the hide all button display
	 */
	public void updateHideShowButton() {
		boolean allButtonsHidden = areAllHidden();
		String t;
		String toolTip;

		if (hideShowButton != null) {
			t = "Show All";
			toolTip = "Hide All";

			// When every visible item is hidden or unchecked, or there are none, the button reads
			// "Hide All"; otherwise it reads "Show All".
			hideShowButton.setText(allButtonsHidden ? toolTip : t, allButtonsHidden ? Messages.HFilterToolBar_HIDE_ALL
					: Messages.HFilterToolBar_SHOW_ALL);
		}
	}

	/**
	 * Check whether all displayed filter items are hidden/unchecked
	 * 
	 * @return true if all items are hidden otherwise false
	 */
	protected boolean areAllHidden() {
		boolean allHidden = true;

		if (filterItems != null) {
			for (FilterCheckBoxPanel item : filterItems) {
				// Invisible panels are ignored. A null list, as after cleanup, or an empty one
				// counts as all hidden.
				if (item.isVisible() && !item.isHiddenOrUnchecked()) {
					allHidden = false;
					break;
				}
			}
		}
		return allHidden;
	}

	@Override
	public void cleanup() {
		super.cleanup();
		if (filterItems != null)
			filterItems.clear();
		// After this, areAllHidden reports true.
		filterItems = null;
	}

	public ResourceJButton getHideShowButton() {
		return hideShowButton;
	}

}

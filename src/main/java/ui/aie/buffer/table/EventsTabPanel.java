/*
 * Stacks the core and memory event views as two cards of a CardLayout, and lets a combo box in
 * each view's toolbar switch between them. Each view asks createFilterBox for its box while it is
 * constructed, and all boxes share one list. A choice in any box shows that card and copies the
 * selection to the other boxes. Card names and combo items both come from the two title methods,
 * which embed the current error counts.
 */
package ui.aie.buffer.table;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;

import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.StallMap;
import ui.waveform.report.ReportBase;
import ui.utils.swing.combo.ResourceComboBox;

public class EventsTabPanel extends JPanel {
	
	private static final String AI_ENGINE_TITLE = "AI Engine";
	private static final String MEMORY_TITLE = "Memory";

	private AieGraphModel session;
	private StallMap stats;
	private String selectedTab;
	private ArrayList<ResourceComboBox> filterBoxes = new ArrayList<ResourceComboBox>();
	private ReportBase owner;
	private CoreEventsView aieView;
	private MemoryEventsView memoryView;
	private HashMap<String, JPanel> viewsByTitle = new HashMap<String, JPanel>(); 
	
	/**
	 * stats is assigned before buildTabs because both views read it through getStats while they
	 * are built; filterBoxes is already created by its field initializer, so the views can add
	 * their boxes to it.
	 */
	public EventsTabPanel(StallMap stats) {
		super(new CardLayout());
		this.stats = stats;
		buildTabs();
	}
	
	protected StallMap getStats() {
		return this.stats;
	}
	
	private void buildTabs() {
		JPanel aiePanel = new JPanel(new BorderLayout());
		aieView = new CoreEventsView(this, null);
		aiePanel.add(aieView.getTable6(), BorderLayout.NORTH);
		aiePanel.add(aieView, BorderLayout.CENTER);
		add(aiePanel, getAieTitle());
		viewsByTitle.put(getAieTitle(), aieView);
		JPanel memPanel = new JPanel(new BorderLayout());
		memoryView = new MemoryEventsView(this, null);
		memPanel.add(memoryView.getTable7(), BorderLayout.NORTH);
		memPanel.add(memoryView, BorderLayout.CENTER);
		add(memPanel, getMemoryTitle());
		viewsByTitle.put(getMemoryTitle(), memoryView);
		// Box 0 belongs to the core view, which is built first; with 0 core and, say, 4 memory
		// entries, the memory card is chosen at startup.
		if (stats.getStateSnapshot().countCoreEntries() == 0 && stats.getStateSnapshot().countMemEntries() > 0) {
			filterBoxes.get(0).selectItem(getMemoryTitle()); 
		}
	}
	
	public ResourceComboBox createFilterBox() {
		final ResourceComboBox filterBox = new ResourceComboBox(null);
        filterBox.addItem(getAieTitle());
        filterBox.addItem(getMemoryTitle());
        filterBox.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // selectedTab starts null, so the first selection always shows a card; choosing
                // the title already shown skips the show call.
                if (!filterBox.getSelectedText().equals(selectedTab))
                {
                    ((CardLayout)getLayout()).show(EventsTabPanel.this, filterBox.getSelectedText());
                    selectedTab = filterBox.getSelectedText();
                }

                // update all filter boxes
                for (ResourceComboBox box : filterBoxes)
                {
                    // The box that fired is skipped; every other box is set to the same title so
                    // each view's toolbar names the card in view.
                    if (box != filterBox)
                    {
                    	box.selectItem(selectedTab);
                    }
                }
            }
        });
        // Sets the box's preferred width from the upper-cased memory title.
        filterBox.setPrototypeDisplayValue(getMemoryTitle().toUpperCase());
        filterBoxes.add(filterBox);
        return filterBox;
	}
	
	/**
	 * The title doubles as the card name, so the combo text finds its card only while
	 * countCoreEntries returns the same value as when the card was added.
	 */
	private String getAieTitle() {
		return "AI Engine (" + stats.getStateSnapshot().countCoreEntries() + " errors)  ";
	}
	
	private String getMemoryTitle() {
		return  "Memory (" + stats.getStateSnapshot().countMemEntries() + " errors)  ";
	}
}

package ui.utils.swing.navigation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JPanel;

import ui.utils.collections.CollectionUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;

/**
 * Class that holds a collection of section panels in the report.
 *
 */
@SuppressWarnings("nls")
public class SectionContainer extends TextPanel {

    /** Section container's owner */
    protected NavigableReportTab owner;

    /** Tool bar panel */
     protected ToolBarPanel toolBar;

     // Card panel
     protected JPanel cardPanel;

    /** Currently selected section name */
    protected String selectedName;

    /** Maps the section names to panels */
    protected HashMap<String, SectionPanel> sections;

    /**
     * Creates a new section container.
     * 
     * @param  owner    a section view owner
     */
    public SectionContainer (NavigableReportTab owner) {
        // owner and the map are assigned before initLayout so that overrides of createToolBar can
        // use them.
        this.owner = owner;
        sections = new HashMap<String, SectionPanel>();
        initLayout();
    }

    /**
     * Initializes the layout.
     */
    protected void initLayout () {
        // Tool bar
        toolBar = createToolBar();

        // Create panel where contents will be stored
        cardPanel = new JPanel(new BorderLayout());

        setLayout(new BorderLayout());
        // The base createToolBar returns null, so only subclasses that override it get a toolbar
        // on the west side.
        if (toolBar != null) { add(toolBar, BorderLayout.WEST); }
        add(cardPanel, BorderLayout.CENTER);
    }

    /**
     * Creates the tool bar.
     * 
     * @return   toolBar panel
     */
    protected ToolBarPanel createToolBar () {
        return null;
    }

    /**
     * @return    sections value
     */
    public HashMap<String, SectionPanel> getSections () {
        return sections;
    }

    /**
     * Returns a specific section for the specified name.
     * 
     * @param  name    section name
     * @return         a section panel
     */
    public SectionPanel getSection (String name) {
        return sections.get(name);
    }

    /**
     * @return   current section from the selected name.
     */
    public SectionPanel getCurrentSection () {
        return getSection(getSelectedName());
    }

    /**
     * @return   the name of the selected section
     */
    public String getSelectedName () {
        return selectedName;
    }

    /**
     * Adds a section for the given name.
     * 
     * @param  name       section name
     * @param  panel      section panel
     */
    public void addSection (String name, SectionPanel panel) {
        // Add to map
        sections.put(name, panel);

        // Only the first section added is shown automatically, and selectedName stays null until
        // switchSection runs. Adding a second panel under an existing name replaces the entry
        // without changing the size.
        if (sections.size () == 1) {
            cardPanel.removeAll();
            cardPanel.add(panel, BorderLayout.CENTER);
            cardPanel.revalidate();
            cardPanel.repaint();
        }

        // The back link lets the panel reach this container through getContainer.
        panel.setContainer(this);
    }

    /**
     * Adds a section under its own section name.
     * 
     * @param  panel      section panel
     */
    public void addSection (SectionPanel panel) {
        addSection(panel.getSectionName(), panel);
    }

    /**
     * @return   section list
     */
    public List<SectionPanel> getSectionList () {
        // Always returns a new list. Its order follows HashMap iteration, not insertion order.
        return CollectionUtils.isNotEmpty(sections) ? new ArrayList<SectionPanel>(sections.values()) : new ArrayList<SectionPanel>();
    }

    /**
     * Shows section associated with the node.
     * 
     * @param    node   a report section node
     */
    public void showSectionFor (ReportSectionNode node) {
        showSection(node.getSectionName());
    }

    /**
     * Shows section for model.
     * 
     * @param  name    section name
     */
    public void showSection (String name) {
        switchSection(name);
    }

    /**
     * Shows the given section panel under its own section name.
     *
     * @param  panel   section panel
     */
    public void showSection (SectionPanel panel) {
        switchSection(panel.getSectionName());
    }

    /**
     * Switches sections.
     * 
     * @param  name    section name
     * @return         new section panel
     */
    public SectionPanel switchSection (String name) {
        // For an unknown name the current card stays on screen, but the name is still recorded, so
        // getCurrentSection then returns null.
        SectionPanel section = getSection(name);
        if (section != null) {
            cardPanel.removeAll();
            cardPanel.add(section, BorderLayout.CENTER);
            cardPanel.revalidate();
            cardPanel.repaint();
        }

        // Keep track of selected name
        selectedName = name;

        // Resolved again after selectedName is updated, so onSelected sees the new selection.
        SectionPanel curSection = getCurrentSection();
        if (curSection != null) {
            curSection.onSelected();
        }

        // Refresh
        refreshAll();
        // null when no section has this name.
        return section;
    }

    /**
     * @param  name   section name
     * @return        item count in section, or -1 if unknown
     */
    public int getSectionItemCount (String name) {
        SectionPanel panel = getSection(name);
        Integer count = (panel != null) ? panel.getItemCount() : null;
        // -1 both for an unknown name and for a panel whose count is null.
        return (count != null) ? count.intValue() : -1;
    }

    /**
     * @return    owner
     */
    public NavigableReportTab getOwner () {
        return owner;
    }

    /**
     * Refresh the navigation panel
     */
    protected void refresh () {}

     /**
      * Refresh all related panels
      */
     public void refreshAll () {
         refresh();
         SectionPanel curSection = getCurrentSection();
         if (curSection != null) {
           curSection.refresh();
         }
     }

    /**
     * Cleans up the shown sections and clears the container.
     */
    @Override
    public void cleanup () {
        // Only panels currently on the card panel get cleanup; panels held only in the map are
        // dropped without it. This loop must run before removeAll.
        int ncp = cardPanel.getComponentCount();
        for (int j = 0; j < ncp; j++) {
            Component comp = cardPanel.getComponent(j);
            if (comp instanceof SectionPanel) {
                ((SectionPanel) comp).cleanup();
            }
        }
        owner = null;
        cardPanel.removeAll();
        sections.clear();
        super.cleanup();
    }
}

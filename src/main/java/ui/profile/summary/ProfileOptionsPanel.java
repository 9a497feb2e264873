/*
 * Builds an options panel whose only content is a tabbed pane of check-box filters read from a
 * TableFilterSource. A "Charts" tab shows the flat filter list. An "Entries" tab shows the named
 * filter groups, sorted by name. Each tab is added only when its collection is non-empty, so the
 * pane can end up with one tab or none. The constructor must store the source before building the
 * tabs, because tab construction reads it.
 */
package ui.profile.summary;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.PlanaheadTab;

public class ProfileOptionsPanel extends ui.utils.swing.options.OptionsPanel {
  public ProfileOptionsPanel(OptionsSplitPane parent, PlanaheadTab model, TableFilterSource source) {
    super(parent, model, "Options");
    // Must come before initTabs, which calls source.getFilters(); in the other order that call
    // would throw a NullPointerException.
    this.source = source;

    initTabs();

    // The 300 by 150 preferred size is passed through ComponentUtils.scaledDimension rather than
    // used as raw pixels.
    setPreferredSize(ComponentUtils.scaledDimension(300, 150));

  }

  
  /**
   * Setup the tabs of the options panel
   */
  private void initTabs() {
    String tabsName = "Tabbed Pane";
    tabbedPane = new ResourceTabbedPane(JTabbedPane.TOP, (Resource2) null);
    // The panel's own header is hidden; the default header is instead set as the tab strip's
    // trailing component at the end of this method.
    setHeaderVisible(false);
    setContent(tabbedPane);

    List<CheckBox> filters = source.getFilters();
    // With an empty filter list the Charts tab is skipped entirely rather than shown empty.
    if (!filters.isEmpty()) {
      tabbedPane.addResourceTab("Charts", createChartsPanel(filters), (Resource2) null);
    }
    
    Map<String, List<CheckBox>> namedFilters = source.getNamedFilters();
    if (!namedFilters.isEmpty()) {
      tabbedPane.addResourceTab("Entries", createEntriesPanel(namedFilters), (Resource2) null);
    }

    tabbedPane.addChangeListener(new ChangeListener() {
  
    public void stateChanged(ChangeEvent event) {
    }});

    tabbedPane.setTabTrailingComponent(createDefaultHeader());
    
  }
  

  private ResourceTabbedPane tabbedPane;
  
  /**
   * Create the explorers panel
   * 
   * @param filters
   *          the chart filters
   * @return the charts panel
   */
  private Component createChartsPanel(List<CheckBox> filters) {

    // The flat filter list becomes a single check panel, wrapped in a scroll pane that shows a
    // vertical bar only when the panel is taller than the view.
    JComponent chartPane = ToolBarPanel.buildCheckPanel(filters, false);
    JScrollPane scrollPane = new ScrollPane(chartPane);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    return scrollPane;
  }


  /**
   * Create the entries panel
   * 
   * @param namedFilters
   *          the named filters
   * @return the entries panel
   */
  private Component createEntriesPanel(Map<String, List<CheckBox>> namedFilters) {

    TextPanel textPanel = new TextPanel(new VerticalFlowLayout());

    // The keys are copied and sorted so groups appear in natural String order whatever the map's
    // iteration order; keys "b" and "a" are shown as "a" then "b".
    List<String> listEntries = new ArrayList<>(namedFilters.keySet());
    Collections.sort(listEntries);

    // entry labels are only shown when there is more than one entry
    boolean expandToFit = (listEntries.size() > 1);
    for (String entry : listEntries) {

      if (expandToFit) {
        JLabel chartLabel = new JLabel(entry);
        textPanel.add(chartLabel);
      }

      // Each group's check boxes form their own panel, stacked below that group's label when
      // labels are shown.
      textPanel.add(ToolBarPanel.buildCheckPanel(namedFilters.get(entry), false));
    }

    JScrollPane scrollPane = new ScrollPane(textPanel);
    scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

    return scrollPane;
  }
  /**
   * Filter provider; set in the constructor and read only while the tabs are built.
   */
  private TableFilterSource source;
}

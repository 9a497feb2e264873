/*
 * Renders the entries of a BankEvent as a two-column HTML table of bold names and their values,
 * inside a white, scrollable panel. While building the table it records the value of the entry
 * whose name starts with "Command", and `getCommand` returns that value. A null or empty BankEvent
 * produces an empty panel in the scroll pane. `cleanup` drops the panel references before the
 * superclass cleanup.
 */
package ui.views.timing;

import com.jidesoft.swing.JideScrollPane;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;

import ui.data.timing.BankEvent;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

public class GeneralInformationSection extends SectionPanel {

  private ContentPanel textPanel;
  protected LabeledPanel summaryPanel;
  private BankEvent timingSummary;
  /**
   * Stays null when no entry name starts with "Command". If several do, the last one's value is
   * kept.
   */
  private String command;

  public GeneralInformationSection(FloorplanView inHost, String inSectionName, BankEvent timingSummary) {
    super(inHost, inSectionName, true);

    this.timingSummary = timingSummary;
    rebuildView();
  }

  @Override
  protected Component createContent() {
    textPanel = new ContentPanel();
    textPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));
    // The scroll pane's name is derived from the section name plus "_scrollPane", so each
    // section's pane gets its own name.
    JideScrollPane scrollPanel = new JideScrollPane(textPanel, JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED) {
      @Override
      public String getName() {
        return GeneralInformationSection.this.getSectionName() + "_scrollPane";
      }
    };
    textPanel.removeAll();

    // When there is no summary or no entry, the panel is left empty and only the scroll pane is
    // returned.
    if (timingSummary != null && timingSummary.getEntryCount() > 0) {
      textPanel.setBackground(Color.white);
      textPanel.setLayout(new GridBagLayout());
      GridBagConstraints gbc = new GridBagConstraints();
      int y = 0;
      int count = timingSummary.getEntryCount();
      StringBuilder strbld = new StringBuilder("<table>");
      for (int i = 0; i < count; i++) {
        // ": " is appended before the prefix check, so an entry named "Command" matches as
        // "Command: ".
        String entryName = timingSummary.getEntryName(i) + ": ";
        String entryValue = timingSummary.getEntryValue(i);
        if (entryName.startsWith("Command")) {
          command = entryValue;
        }
        strbld.append("<tr>");
        strbld.append("<td><b>" + entryName + "</b></td>");
        strbld.append("<td>" + entryValue + "</td>");
        strbld.append("</tr>");
      }
      strbld.append("</table>");
      String entriesString = count > 0 ? strbld.toString() : null;
      HtmlTextPanel entriesPanel = new HtmlTextPanel(entriesString);

      // Row 0 holds the table and stretches horizontally with all the extra width.
      ComponentUtils.setConstraintsFull(gbc, 0, y++, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      gbc.insets.set(0, 0, 0, 0);
      gbc.weightx = 1;
      textPanel.add(entriesPanel, gbc);

      ComponentUtils.setConstraintsFull(gbc, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.BOTH);
      gbc.insets.set(0, 6, 0, 0);
      // The glue in row 1 takes all the spare height, which keeps the table at the top of the
      // panel.
      gbc.weighty = 1;
      textPanel.add(Box.createVerticalGlue(), gbc);
    }
    return scrollPanel;
  }

  public String getCommand() {
    return this.command;
  }

  @Override
  public void cleanup() {
    summaryPanel = null;
    textPanel = null;
    super.cleanup();
  }
}

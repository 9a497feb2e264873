/*
 * Shows one section whose body is a block of HTML text, given once at construction and shown
 * inside a scrollable panel; when the text is empty the section has no content.
 */
package ui.views.timing.summary2;

import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

public class TextSectionPanel extends SectionPanel
{
  private String text;

  public TextSectionPanel(final FloorplanView parent, final String name, final String html)
  {
    super(parent, name, true);
    text = html;
    this.rebuildView();
  }

  @Override
  protected Component createContent()
  {
    final ContentPanel panel = new ContentPanel();
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(9, 9, 9, 9));

    final JideScrollPane scrollPane = new JideScrollPane(panel, JideScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JideScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED)
    {
      @Override
      public String getName()
      {
        // Names the scroll pane after the section, e.g. section "Notes" gives "Notes_scrollPane".
        return getSectionName() + "_scrollPane";
      }
    };

    panel.removeAll();

    // Empty text yields no content component at all, and the scroll pane built above is dropped.
    if (!StringUtils2.isNotEmpty(text))
    {
      return null;
    }

    panel.setBackground(Color.white);
    panel.setLayout(new BorderLayout());
    panel.add(new HtmlTextPanel(text), BorderLayout.CENTER);

    return scrollPane;
  }
}

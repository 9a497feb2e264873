/*
 * Builds a section showing the timer's setting name/value pairs and, when the shim tile defines
 * corners, a table of corner names with their max and min path analysis values. createContent
 * checks the tile, then places the settings panel in the first row of a statistics table and the
 * corner panel in the second. createSettingsPanel and createCornerPanel each read the tile by
 * index, from zero up to its reported count. The tile is kept in a field, so each rebuild of the
 * content reads it again.
 */
package ui.views.timing.summary2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.data.timing.ShimTile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResourceKey;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

/**
 * Shows the timer settings and the multi-corner configuration.
 */
public class TimerSettingsSectionPanel extends SectionPanel
{
  /** Shim tile containing the settings values */
  ShimTile timingData;
  
  public TimerSettingsSectionPanel(final FloorplanView parent, final String name, final ShimTile data)
  {
    super(parent, name, true);
    // Set before rebuildView below, since createContent depends on this field.
    timingData = data;

    this.rebuildView();
  }
  
  @Override
  protected Component createContent()
  {
    final StatisticsTablePanel panel = new StatisticsTablePanel();
    
    panel.getScrollPane().getViewport().setBackground(Color.white);
    ComponentUtils.clearBordersRecursive(panel.getScrollPane());
    
    final FormPanel formPanel = panel.getTable();
    formPanel.setOpaque(false);
    formPanel.setBackground(Color.WHITE);

    // No content when there is no tile, or when it has neither settings nor corners; a tile with
    // zero settings but some corners still gets an empty settings panel above the corner table.
    if (timingData == null || (timingData.getSettingCount() <= 0 && !timingData.hasCorners()))
    {
      return null;
    }

    formPanel.placeComponentX(0, 0, 1, 17, 3, 1.0, createSettingsPanel(timingData));
    if (timingData.hasCorners())
    {
      // The corner table goes one row below the settings panel, and only when corners exist.
      formPanel.placeComponentX(1, 0, 1, 18, 3, 1.0, createCornerPanel(timingData));
    }
    
    return panel;
  }

  /**
   * Formats the settings from Shim tile for display.
   */
  private JPanel createSettingsPanel(ShimTile tile)
  {
    FormPanel settingsPanel = new FormPanel(null, new Insets(3, 3, 3, 3));
    settingsPanel.setBorder(new TitledBorder2("Settings"));
    settingsPanel.setOpaque(false);

    int nEntries = tile.getSettingCount();

    // Each setting takes one form row, with caption "name: " in column 0 and its value in column
    // 1; e.g. three settings fill rows 0 to 2.
    int row = 0;
    for (int eList = 0; eList < nEntries; eList++)
    {
      final String cap = tile.getSettingName(eList) + ": ";
      final String val = tile.getSettingValue(eList);
      settingsPanel.addLabel(0, row, cap, false);
      settingsPanel.addLabel(1, row, val, true);
      row++;
    }

    return settingsPanel;
  }

  /**
   * Formats the corner definitions from Shim tile for display
   */
  private JPanel createCornerPanel(ShimTile tile)
  {
    TextPanel textPanel = new TextPanel();
    textPanel.setBorder(new TitledBorder2("Multi-Corner Configuration"));
    textPanel.setLayout(new GridBagLayout());
    textPanel.setOpaque(false);
    // One constraints object is reused for every cell, so insets and weightx are set again after
    // each setConstraintsFull call, before the component is added.
    GridBagConstraints c = new GridBagConstraints();
    ResourceTextField lbl = null;
    int row = 0;

    // Labels for columns
    lbl = new ResourceTextField("Corner Name", PaResourceKey.TimerSettingsSectionPanel_CORNER_NAME);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    lbl.setEditable(false);
    lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
    ComponentUtils.setConstraintsFull(c, 0, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 6, 0, 0);
    c.weightx = 1.0;
    textPanel.add(lbl, c);
    ComponentUtils.setConstraintsFull(c, 1, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 3, 0, 0);
    textPanel.add(Box.createHorizontalStrut(4), c);
    lbl = new ResourceTextField("Analyze Max Paths", PaResourceKey.TimerSettingsSectionPanel_ANALYZE_MAX_PATHS);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    lbl.setEditable(false);
    lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
    ComponentUtils.setConstraintsFull(c, 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 6, 0, 0);
    c.weightx = 1.0;
    textPanel.add(lbl, c);
    ComponentUtils.setConstraintsFull(c, 3, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 3, 0, 0);
    textPanel.add(Box.createHorizontalStrut(4), c);
    lbl = new ResourceTextField("Analyze Min Paths", PaResourceKey.TimerSettingsSectionPanel_ANALYZE_MIN_PATHS);
    lbl.setHorizontalAlignment(SwingConstants.CENTER);
    lbl.setEditable(false);
    lbl.setFont(lbl.getFont().deriveFont(Font.BOLD));
    ComponentUtils.setConstraintsFull(c, 4, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 6, 0, 0);
    c.weightx = 1.0;
    textPanel.add(lbl, c);
    row++;

    // - dividing line
    JPanel separatorPanel = new JPanel(new BorderLayout());
    separatorPanel.setBorder(ComponentUtils.createTopLineBorder());
    // The separator spans all remaining columns of row 1 and is inset 6 pixels on both sides.
    ComponentUtils.setConstraintsFull(c, 0, row, GridBagConstraints.REMAINDER, 1, GridBagConstraints.CENTER,
        GridBagConstraints.HORIZONTAL);
    c.insets.set(4, 6, 0, 6);
    c.weightx = 1.0;
    textPanel.add(separatorPanel, c);
    row++;

    // Rows for each corner.
    for (int i = 0; i < tile.getCornerCount(); i++)
    {
      lbl = new ResourceTextField(tile.getCornerName(i), (Resource2) null);
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      lbl.setEditable(false);
      ComponentUtils.setConstraintsFull(c, 0, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 6, 0, 0);
      c.weightx = 1.0;
      textPanel.add(lbl, c);

      lbl = new ResourceTextField(tile.getCornerMaxPaths(i), (Resource2) null);
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      lbl.setEditable(false);
      ComponentUtils.setConstraintsFull(c, 2, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 6, 0, 0);
      c.weightx = 1.0;
      textPanel.add(lbl, c);

      lbl = new ResourceTextField(tile.getCornerMinPaths(i), (Resource2) null);
      lbl.setHorizontalAlignment(SwingConstants.CENTER);
      lbl.setEditable(false);
      ComponentUtils.setConstraintsFull(c, 4, row, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL);
      c.insets.set(4, 6, 0, 0);
      c.weightx = 1.0;
      textPanel.add(lbl, c);

      row++;
    }

    return textPanel;
  }
}

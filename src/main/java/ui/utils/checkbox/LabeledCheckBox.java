/*
 * Pairs a CheckBox with a multi-line label in a BorderLayout, where clicking the label toggles the
 * box, or clears the whole group when the box is already checked and grouped. Background,
 * focusability, enabled state, margin and tooltip set on the panel are passed on to both parts,
 * and listeners attach to the check box. The enabled state is read from the check box. An optional
 * mnemonic is given to the check box for keyboard use and is drawn as an underline under its first
 * occurrence in the label.
 */
package ui.utils.checkbox;

import com.jidesoft.swing.MultilineLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filter.CheckBox;

/**
 * A class that provides a check box but whose mouse action listener has been attached to its
 * label instead of to the check box.
 * 
 */
@SuppressWarnings("serial")
public class LabeledCheckBox
    extends JPanel
{
  private CheckBox checkBox;
  private MnemonicLabel label;
  /**
   * Null until setMnemonic is called; while null the label draws no underline.
   */
  private Character mnemonic;
  /**
   * Null for an ungrouped option; the label click handler reads it.
   */
  private final ButtonGroup buttonGroup;
  /**
   * Stays false until the check box and label exist, so overridden setters that run earlier skip
   * the children instead of touching null fields.
   */
  private boolean initialized = false;

  public LabeledCheckBox(String text, Resource2 resource, boolean defaultChecked)
  {
    this(text, resource, defaultChecked, null);
  }

  public LabeledCheckBox(String text, Resource2 resource, boolean defaultChecked, ButtonGroup group)
  {
    super();

    checkBox = new CheckBox(resource);
    checkBox.setVerticalAlignment(SwingConstants.TOP);
    setSelected(defaultChecked);

    label = new MnemonicLabel(text);

    setLayout(new BorderLayout(5, 5));
    add(checkBox, BorderLayout.LINE_START);
    add(label, BorderLayout.CENTER);
    
    label.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e)
      {
        // This resolves to the outer isEnabled, which reads the check box's state rather than the
        // panel's.
        if (isEnabled())
        {
          // we have to check whether this is a group and the check box is
          // already checked. In such case we unselect the group.
          if (checkBox.isSelected() && buttonGroup != null)
          {
            buttonGroup.clearSelection();
          }
          else
          {
            checkBox.setSelected(!checkBox.isSelected());
          }
        }
      }
    });
    initialized = true;
    // The group is attached after initialized is set; a grouped option created checked joins the
    // group already selected.
    if (group != null)
    {
      buttonGroup = group;
      buttonGroup.add(checkBox);
    }
    else
    {
      buttonGroup = null;
    }
  }

  @Override
  public void setBackground(Color c)
  {
    super.setBackground(c);
    if (initialized)
    {
      checkBox.setBackground(c);
      label.setBackground(c);
    }
  }

  @Override
  public void setFocusable(boolean value)
  {
    super.setFocusable(value);
    if (initialized)
    {
      checkBox.setFocusable(value);
      label.setFocusable(value);
    }
  }

  public void setSelected(boolean newValue)
  {
    checkBox.setSelected(newValue);
  }

  public boolean isChecked()
  {
    return checkBox.isSelected();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    if (initialized)
    {
      checkBox.setEnabled(enabled);
      label.setEnabled(enabled);
    }
  }

  /**
   * Does nothing before construction finishes; the same insets go to both the box and the label.
   */
  public void applyMargin(Insets margin)
  {
    if (initialized)
    {
      checkBox.setMargin(margin);
      label.setMargin(margin);
    }
  }

  @Override
  public boolean isEnabled()
  {
    // The panel's own enabled flag is ignored here, so callers see the check box's state.
    return checkBox.isEnabled();
  }

  @Override
  public void setToolTipText(String text)
  {
    // Wrapped once and applied to the box, the label and the panel, so hovering any part shows the
    // same tip.
    final String s = ToolTipUtils.wrapHtml(text);
    checkBox.setToolTipText(s);
    label.setToolTipText(s);
    super.setToolTipText(s);
  }

  public void setMnemonic(char mnemonic)
  {
    checkBox.setMnemonic(mnemonic);
    this.mnemonic = mnemonic;
    // Repaint so the label's paintComponent draws or moves the underline for the new mnemonic.
    label.repaint();
  }

  public JCheckBox getCheckBox()
  {
    return checkBox;
  }

  public void addChangeListener(ChangeListener listener)
  {
    checkBox.addChangeListener(listener);
  }

  public void addItemListener(ItemListener listener)
  {
    checkBox.addItemListener(listener);
  }

  public void addActionListener(ActionListener listener)
  {
    checkBox.addActionListener(listener);
  }

  private class MnemonicLabel
      extends MultilineLabel
  {
    private Line2D.Double underline;

    public MnemonicLabel(String text)
    {
      super(text);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
      super.paintComponent(g);
      // Recomputed on every paint, so it follows later text, font or mnemonic changes.
      underline = computeUnderline((Graphics2D )g);
      if (underline != null)
      {
        ((Graphics2D )g).draw(underline);
      }
    }

    private java.awt.geom.Line2D.Double computeUnderline(Graphics2D g2)
    {
      // The match is case-sensitive and only the first occurrence counts; if the character is
      // absent, no line is drawn.
      if ((mnemonic == null) || (getText().indexOf(mnemonic) == -1))
      {
        return null;
      }
      else
      {
        final FontMetrics fm = getFontMetrics(getFont());
        final int index = getText().indexOf(mnemonic);
        // Measures the text from its start to the mnemonic as one line: for "Save" with mnemonic
        // 'a', if "S" is 7 px and "Sa" is 14 px, offset is 7.
        final Rectangle2D dim = fm.getStringBounds(getText(), 0, index + 1, g2);
        final double offset = dim.getWidth() - fm.getStringBounds(getText(), 0, index, g2).getWidth();
        int y = StringUtils2.getBaseline(fm);
        y++; // below font line
        final java.awt.geom.Line2D.Double l = new Line2D.Double();
        // With those numbers the line runs from 7.5 to 13.5, inset half a pixel at each end, one
        // pixel below the baseline.
        l.setLine(dim.getWidth() - offset + 0.5, y, dim.getWidth() - 0.5, y);
        return l;
      }
    }
  }
}

/*
 * Renders each StatusItem of the packager steps list as an HTML-styled label with the item's icon.
 * When the item's section has a step, the view's status text becomes the tooltip.
 * getListCellRendererComponent copies the list's colours, font and enabled state, then
 * customizeStyledLabel sets the text, icon and foreground. getPreferredSize widens cells so the
 * HTML text fits.
 */
package ui.views.packager;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;

import ui.utils.swing.filterlist.StyledListCellRenderer2;
import ui.utils.swing.label.RecordableLabel;
import ui.views.design.tree.StatusListModel.StatusItem;

/**
 * Renderer for the status items of the packager steps list.
 */
class ParameterCellRenderer extends StyledListCellRenderer2{
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    applyComponentOrientation(list.getComponentOrientation());

    // Selected cells keep their background and only unselected ones take the list background;
    // customizeStyledLabel later overrides the foreground chosen here.
    if(isSelected) {
      setForeground(list.getSelectionForeground());
    } else {
      setBackground(list.getBackground());
      setForeground(list.getForeground());
    }
    setFont(list.getFont());
    setEnabled(list.isEnabled());
    setVerticalAlignment(CENTER);
    setBorder(labelBorder);
    selected = isSelected;
    rollover = false;
    // Customize Styled text here

    customizeStyledLabel(list, value, index, isSelected, cellHasFocus);

    if(value instanceof StatusItem){
      this.setIcon(((StatusItem)value).getIcon());
    }

    return this;
  }

  @Override
  protected int getBorderInset() {
    return 13;
  }

  @Override public int getIconTextGap() { return 15; }

  @Override
  public Dimension getPreferredSize() {
    JLabel temp = new RecordableLabel(toHtml(getText()),getIcon(),LEADING);
    temp.setIconTextGap(getIconTextGap());
    // Width is the larger of the two measured widths plus 30, so widths of 120 and 140 give 170.
    // defaultIndex only grows, so once a wider cell has set it to 200, every later cell also
    // reports 200.
    int minlength = Math.max(super.getPreferredSize().width,temp.getPreferredSize().width) + 30;
    int height = super.getPreferredSize().height + 5;
    if(defaultIndex < minlength) defaultIndex = minlength;
    return new Dimension(defaultIndex,height);
  }
  @Override
  protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
    setEnabled(list.isEnabled());
    setForeground(isSelected ? rolloverForeground : normalForeground);

    if(value instanceof StatusItem){
      StatusItem item = (StatusItem)value;
      setText(toHtml(item.getName()));
      setIcon(item.getIcon());

      // The tooltip is assigned only for items whose section has a step.
      if(item.getSection().hasStep()) {
        setToolTipText(item.getView().getStatusText());
      }
    }
  }
}

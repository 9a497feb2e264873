/*
 * Renders each message tree row with one reused panel: an icon label, a fixed gap and an HTML text
 * pane laid out left to right. For each row it works out the width left after the tree's insets
 * and per-level indent, stores it in fixedSize, fills the pane with the node's HTML label and
 * picks its icon, then sizes the icon label to the text height. fixedSize is shared with the inner
 * pane, whose preferred size wraps the text to that width, and with getSize, which clips the panel
 * width.
 */
package ui.views.messages2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.text.View;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.frmwork.resource.Resource2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.CheckBox.ComponentDefinition;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.textfield.RichEditorPane;

class MessageTreeCellRenderer extends MessageRendererBase {
  private MessageTextPane textPane;
  /**
   * Width budget for the text of the row being rendered; null until the tree first has a positive
   * visible width, and only its width is ever read.
   */
  private Dimension fixedSize;

  
  public MessageTreeCellRenderer(HyperlinkListener hyperlinkListener) {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    
    iconLabel = createIconLabel();
    add(iconLabel);
    
    add(Box.createHorizontalStrut(iconGap));
    
    textPane = new MessageTextPane("", null);
    textPane.addHyperlinkListener(hyperlinkListener);
    add(textPane);
  }


  @Override
  public RichEditorPane getTextComponent() {
    return textPane;
  }
  
  
  private static int getRightIndent() {
    return UIManager.getInt("Tree.rightChildIndent")-1;
  }

  private static int getLeftIndent() {
    return UIManager.getInt("Tree.leftChildIndent");
  }

  private int getTotalIndent(JTree tree) {
    TreeUI treeUi = tree.getUI();
    // BasicTreeUI reports the indents it actually uses; any other UI falls back to the look and
    // feel defaults.
    if (treeUi instanceof BasicTreeUI) {
      BasicTreeUI ui = (BasicTreeUI)treeUi;
      return ui.getLeftChildIndent() + ui.getRightChildIndent();
    } else {
      return Integer.valueOf(getLeftIndent()) + Integer.valueOf(getRightIndent());
    }
  }

  private int getAvailableWidth(Object value, JTree tree) {
    // Every value must be a DefaultMutableTreeNode, or this cast throws ClassCastException.
    DefaultMutableTreeNode mt = (DefaultMutableTreeNode)value;
    int indent = tree.getInsets().left +tree.getInsets().right + (getTotalIndent(tree) * (mt.getLevel()));

    // Example: a 600-pixel visible width, no insets and an 18-pixel indent at level 3 leave 600 -
    // 54 - 2 = 544 pixels.
    return tree.getVisibleRect().width - indent - 2;
  }
  
  
  @Override
  public Component getTreeCellRendererComponent(JTree tree, 
                                                Object value,
                                                boolean isSelected, 
                                                boolean isExpanded, 
                                                boolean isLeaf,
                                                int row, 
                                                boolean hasFocus) {
    String text = tree.convertValueToText(value, isSelected, isExpanded, isLeaf, row, hasFocus);
    setEnabled(tree.isEnabled());
    // Uses the icon label's width from the last layout, which is 0 before any layout.
    int labelWidth = getLabelWidth();
    int availableWidth = getAvailableWidth(value, tree);
    if (availableWidth > 0) {
      // The text gets the row width less the icon, the gap and 2 pixels; for 544 pixels and a
      // 16-pixel icon that is 544 - 20 - 2 = 522. The height of 100 is not read.
      fixedSize = new Dimension(availableWidth - labelWidth - 2, 100);
      textPane.setSize(fixedSize);
    }    
    // The tree background is set first so that applySelection can replace it on selected rows
    // while unselected rows keep it.
    textPane.setBackground(tree.getBackground());
    textPane.applySelection(isSelected);
    textPane.applyBorder(hasFocus);
    if (value instanceof DisplayNode) {
      // Labels are always requested as HTML, not plain text; the text converted by the tree is
      // used only for other values.
      String html = ((DisplayNode) value).getHtmlLabel(isSelected, false);
      textPane.setText(html);
      
      ImageIcon icon = getIcon(value, isExpanded, ((DisplayNode)value).getIconSeverity());
      if (icon != null)
        iconLabel.setIcon(icon);
    } else {
      textPane.setText(text);
    }
    // Sizing runs after setText because the icon cap depends on the new text's height; the pane is
    // then given its wrapped size.
    adjustLabelSize(textPane.getPreferredSize().height);
    textPane.setSize(textPane.getPreferredSize());
    return this;
  }
  
  
  @Override
  public int getLabelWidth() {
    return iconLabel.getWidth() + iconGap;
  }
  

  @Override
  public Dimension getPreferredSize() {
      Dimension d = super.getPreferredSize();
      // Adds the look and feel's row padding below each row.
      return new Dimension(d.width, d.height + rowPadding);
  }
  
  
  @Override
  public Dimension getSize() {
    Dimension d = super.getSize();
    // never wider than the icon, the gap and the text pane together
    int width = fixedSize != null ? fixedSize.width : d.width;
    // Example: with a 16-pixel icon, a 4-pixel gap and a 522-pixel text width the target is 542,
    // while a panel only 500 wide stays at 500.
    int preferredWidth = iconLabel.getSize().width + iconGap + width;
    if ((d.width) < preferredWidth)
      preferredWidth = d.width;
    return new Dimension(preferredWidth, d.height);
  }
  
  
  @Override
  public void setBackground(Color color) {
    // Look and feel colors are turned into null, so the panel takes its background from its parent
    // rather than a UI default.
    if (color instanceof ColorUIResource)
      color = null;
    super.setBackground(color);
  }
  
  
  /**
   * A {@link RichEditorPane} whose preferred size is limited to the width
   * available in the tree, wrapping the text onto further lines if there's no room.
   */
  private class MessageTextPane extends RichEditorPane {

    MessageTextPane(String text, Resource2 res) {
      super(res);
      init();
      setText(text);
    }
    
    private void init() {
      // The document is cast to HTMLDocument below, so this editor kit has to produce one.
      setEditorKit(new ComponentDefinition());
      setEditable(false);
      setOpaque(true);
      setBorder(ComponentUtils.createEmptyBorder());

      HTMLDocument hDoc = (HTMLDocument)getDocument();
      TextFormatter.installStyles(hDoc);
      // Undo listeners are removed so that the text replaced on every render is not recorded by
      // them.
      for (UndoableEditListener listener : ((HTMLDocument)getDocument()).getListeners(UndoableEditListener.class))
        getDocument().removeUndoableEditListener(listener);
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
      return false;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
      return false;
    }

    @Override
    public void setText(String text) {
      super.setText(text);
    }
    
    
    @Override
    public Dimension getPreferredSize() {
      Dimension preferredSize = super.getPreferredSize();
      int proposedSize = fixedSize != null ? fixedSize.width : 0;
      // default to 250 if no width has been set yet
      int width = proposedSize > 0 ? proposedSize : 250;
      // When the width budget already exceeds the natural width no wrapping is needed, and the
      // natural size is returned.
      if (width > preferredSize.width) {
        adjustLabelSize(preferredSize.height);
        return preferredSize;
      } 
      
      // this will force the renderer to wrap the lines if there's not enough space
      View view = getUI().getRootView(this);
      // Giving the root view the budget width with unbounded height makes it lay out wrapped
      // lines, and its vertical span plus one pixel becomes the height. Example: text 800 pixels
      // wide under a 522-pixel budget comes back 522 wide and as tall as the wrapped lines.
      view.setSize(width, Integer.MAX_VALUE);
      int height = (int) view.getPreferredSpan(View.Y_AXIS) + 1;

      Dimension size = new Dimension(width, height);
      adjustLabelSize(height);
      return size;
    }
    
    
    /**
     * Apply the selection colors if the row is selected.
     */
    void applySelection(boolean isSelected) {
      Color foreground;
      if (isSelected) {
        Color target = ThemeColors.getSelectionBackground();
        foreground = ThemeColors.getSelectionForeground();
        setSelectedTextColor(foreground);
        setBackground(target);
      } else {
        // Unselected rows take the tree text color as a new opaque Color, so it is no longer a UI
        // resource color; the background stays as the renderer set it.
        foreground = new Color(UIManager.getColor("Tree.textForeground").getRGB());
      }
      setForeground(foreground);
    }

    
    /**
     * Apply the focus border if the row has focus.
     */
    void applyBorder(boolean hasFocus) {
      // The focused row gets the line border, the others the one-pixel empty inset.
      if (hasFocus)
        setBorder(selectedBorder);
      else
        setBorder(unselectedBorder);
    }
  }
}

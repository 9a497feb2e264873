package ui.utils.swing.textfield;

import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.list.FilterableListModel;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.hints.ListIntelliHints;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterlist.FilterableList;
import ui.e.icon.Icons;

/**
 * This class is a wrapper for an AutoCompleteField, which allows setting
 * text fields with matching suggestions for their content. Use it as a
 * replacement for JTextField.
 */
public class AutoCompleteField extends TextPanel
{

   /** The auto complete widget, built on JIDE Swing utilities */
   private ListIntelliHints suggestions;

   /** The list component used by the suggestion widget */
   private FilterableList list;

   /** The pop up used by the list component */
   private JidePopup popup;

   /** The actual search field */
   private FilterField filterField;
   
   /** Placeholder text shown while the field has no user input */
   private String hintText;

   /** Whether focus traversal keys are enabled on the text field */
   private boolean focusTraversalEnabled = false;;

   /** Maintain a copy of the original lists */
   private ArrayList<String> originalItems, originalValues;

   private Color textColor;

   /**
    * The last requested width of this component
    */
   private int m_preferredWidth = ComponentUtils.scaleFloat(150.0F);


   /**
    * Creates an auto completed search field with no hint text.
    */
   public AutoCompleteField(Resource2 er)
   {
      init(er);
   }


   /**
    * Creates an auto completed search field for the given {@code hintText}. The default layout will be applied.
    * 
    * @param hintText
    *           the default text prompt
    */
   public AutoCompleteField(String hintText, Resource2 er)
   {
      // The hint must be set before init, because initField writes it into the text field during
      // construction.
      setHintText(hintText);
      init(er);
   }


   /**
    * Creates an auto complete field for the given {@code hintText}.
    * 
    * @param hintText
    *           the default text prompt
    * @param whiteBackground
    *           whether to use white as the text color
    */
   public AutoCompleteField(String hintText, boolean whiteBackground, Resource2 er)
   {
      setHintText(hintText);
      init(er);
      if (whiteBackground)
      {
         // Set after init, so the color only takes effect at the next updateFontAndColor call,
         // after a focus change or a click.
         setTextColor(Color.WHITE);
      }
   }


   public JTextField getTextField2()
   {
      return filterField.getTextField();
   }


   private void init(Resource2 er)
   {
      setLayout(new BorderLayout());
      filterField = new FilterField(er);
      add(filterField);
   }


   /**
    * Gets the text of this AutoCompleteField.
    * 
    * @return the text of this AutoCompleteField. If the AutoCompleteField has no text or shows the hint text, an
    *         empty string is returned.
    */
   @Override
   public String getText()
   {
      String filterText = filterField.getText();
      // Text equal to the hint counts as empty, so callers never get the placeholder back as a
      // value.
      if (StringUtils2.isNotEmpty(filterText) && !(StringUtils2.isNotEmpty(hintText) && filterText.equals(hintText)))
      {
         return filterText;
      }
      return "";
   }


   /**
    * Gets whether or not the user has entered a value in this AutoCompleteField; that is, if the
    * {@code Field} has text that is not the prompt text, then this method returns <code>true</code>.
    * 
    * @return <code>true</code> if this <code>AutoCompleteField</code> has text
    */
   public boolean hasText()
   {
      return StringUtils2.isNotEmpty(getText());
   }


   /**
    * Hook for subclasses.
    */
   public void onTextCleared()
   {}


   /**
    * Notifies that the user has committed a new value.
    */
   public void onTextCommitted()
   { // Nothing to do here
   }


   /**
    * Notifies that the user has selected a value from the autocomplete list.
    * 
    * @param text
    *           the selected value
    */
   public void onSuggestionSelected(String text)
   { // Nothing to do here
   }


   /**
    * Notifies that the search field has gained focus.
    */
   public void onFocusGained()
   { // meant to be overridden
   }


   /**
    * Notifies that the user has clicked the search field.
    */
   public void onFieldClicked()
   { // meant to be overridden
   }


   /**
    * Notification that a key has been pressed during text entry.
    * 
    * @param e
    *           the KeyEvent object of this event
    */
   public void onKeyPressed(KeyEvent e)
   { // Nothing to do
   }
 
   public void onResetClicked(ActionEvent e)
   {
   }

   protected JidePopupMenu getCustomContextMenu()
   {
      return null;
   }


   /**
    * Sets placeholder text for the prompt.
    * 
    * @param hintText
    *           the placeholder text
    */
   public void setHintText(String hintText)
   {
      this.hintText = hintText;
   }

   
   public void setItems(List<String> items)
   {
      updateItems(items, null, null, null);
   }
   
   
   public void setItemsWithIcons(List<String> items, HashMap<Object, Icon> icons)
   {
      updateItems(items, null, icons, null);
   }

   
   public void setItemsWithStates(List<String> items, HashMap<Object, Icon> icons, HashMap<Object, Boolean> selectionMap)
   {
      updateItems(items, null, icons, selectionMap);
   }
   
 
   public void setItemsWithLabels(List<String> keys, List<String> values, HashMap<Object, Icon> icons)
   {
      updateItems(keys, values, icons, null);
   }
   
   
   public void updateItems(List<String> keys, List<String> values, HashMap<Object, Icon> icons, HashMap<Object, Boolean> selectionMap)
   {
      // Copies are taken before filtering, because filterItems removes entries from the passed
      // lists. The copies keep the full set for later refiltering.
      originalItems = new ArrayList<>(keys);
      originalValues = values == null ? null : new ArrayList<>(values);
      keys = new ArrayList<>(keys);
      values = values == null ? null : new ArrayList<>(values);
      // The first call builds the suggestion widget. Later calls refilter the new lists and
      // replace its data.
      if (suggestions == null)
      {
         initSuggestions(keys, values, icons, selectionMap);
      }
      else
      {
         filterItems(keys, values);
         suggestions.setHintData(keys, values, icons, selectionMap);
      }
   }

   
   public void setTextColor(Color textColor)
   {
      this.textColor = textColor;
   }


   public Color getTextColor()
   {
      return textColor;
   }

   
   /**
    * Return an empty insets.
    * <P>
    * {@inheritDoc}
    */
   @Override
   public Insets getInsets()
   {
      // taken care of in the FilterField
      return ComponentUtils.createZeroInsets();
   }

   
   @Override
   public void setPreferredWidth(int width)
   {
      m_preferredWidth = width;
   }
   
   
   @Override
   public void setText(String text)
   {
      filterField.setText(text);
   }

   
   /**
    * Initializes the autocomplete suggestions.
    */
   private void initSuggestions(List<String> keys, List<String> values, HashMap<Object, Icon> icons, HashMap<Object, Boolean> selectionMap)
   {
      // Filter construction
      filterItems(keys, values);
      
      suggestions = new ListIntelliHints<>(filterField.getTextField(), keys, values, icons, selectionMap);

      list = (FilterableList)suggestions.getDelegateComponent();
      list.setVisibleRowCount(40);

      // Can be null when the list has no JidePopup ancestor; every use checks for that.
      popup = (JidePopup)ComponentFinder.getAncestorOfClass((Component)list, JidePopup.class);

      list.addPropertyChangeListener(new PropertyChangeListener()
      {
         public void propertyChange(PropertyChangeEvent evt)
         {
            // Whenever the list changes and has rows but no selection, the first row is selected,
            // so Enter or Tab always has a suggestion to take.
            if (list.getModel().getSize() > 0 && list.getSelectedValue() == null)
            {
               list.setSelectedIndex(0);
            }
         }
      });

      list.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseClicked(MouseEvent e)
         {
            if (list.getSelectedValue() != null)
               SwingUtilities.invokeLater(() -> onTextCommitted());
         }
      });
      list.addListSelectionListener(new ListSelectionListener()
      {
         public void valueChanged(ListSelectionEvent evt)
         {
            if (list.getSelectedValue() != null)
            {
               onSuggestionSelected((String)list.getSelectedValue());
            }
         }
      });
   }


   private void filterItems(List<String> labels, List<String> values)
   {
      if (filterField.getFilter() == null)
         return;
      
      int len = labels.size();
      String filterText = getText();
      // Walks from the end so removing index i never shifts an entry not yet visited. Removing
      // from values at the same index keeps labels and values paired. The caller's lists are
      // changed in place.
      for (int i=len-1; i>=0; --i)
      {
         String label = labels.get(i);
         if (!filterField.matches(label, filterText))
         {
            labels.remove(i);
            if (values != null)
               values.remove(i);
         }
      }      
   }
   
   
   /**
    * Customized filter field for this autocomplete panel.
    *  
    */
   private class FilterField extends QuickFilterField implements STRComponent
   {

      private FilterableListModel listModel;

      private ImageIcon resetIcon = Icons.DUMMY.getIcon();

      private Font hintFont;

      private Font normalFont;

      private Icon clearIcon;

      public boolean pendingKeyAction;
      
      private KeyEvent lastKeyEvent;

      public Runnable m_strRunnable;

      
      private FilterField(Resource2 er)
      {
         initField(er);
      }


      @Override
      public void applyFilter(java.lang.String text)
      {
         // Does nothing until the suggestions exist and the original items are set.
         if (list == null || AutoCompleteField.this.originalItems == null)
            return;

         // Filters copies so originalItems and originalValues stay complete for the next
         // keystroke.
         ArrayList<String> keys = new ArrayList<>(AutoCompleteField.this.originalItems);
         ArrayList<String> values = AutoCompleteField.this.originalValues == null ? null : new ArrayList<>(AutoCompleteField.this.originalValues);
         filterItems(keys, values);

         suggestions.setHintData(keys, values, suggestions.getHintIcons(), suggestions.getSelectionMap());
      }

      
      /**
       * Returns the <code>JButton</code> viewed in the right bound of the filter field
       * 
       * @return The <code>JButton</code> viewed in the right bound of the filter field.
       */
      @Override
      protected AbstractButton createButton()
      {
         final AbstractButton button = super.createButton();
         button.addMouseMotionListener(new MouseMotionListener()
         {
            public void mouseDragged(MouseEvent e)
            {
            }


            public void mouseMoved(MouseEvent e)
            {
               if (!isShowingHint())
               {
                  button.setCursor(ComponentUtils.HAND_CURSOR);
                  button.setToolTipText(TextComponentUtils.CLEAR_LABEL);
               }
               else
               {
                  button.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
                  button.setToolTipText(null);
               }
            }
         });
         button.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               button.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
               button.setToolTipText(null);
               onResetClicked(e);
               SwingUtilities.invokeLater(() -> {
                  getTextField().requestFocus();
               });
            }
         });
         return button;
      }


      public Icon getResetIcon()
      {
         return resetIcon;
      }

 
      public Icon getResetRolloverIcon()
      {
         return resetIcon;
      }


      /**
       * Only the stored flag changes; the component's own focusability is left as is. Line 651
       * reads the flag once during construction, while the key and focus handlers read it each
       * time.
       */
      @Override
      public void setFocusable(boolean focusTraversalEnabled)
      {
         AutoCompleteField.this.focusTraversalEnabled = focusTraversalEnabled;
      }
      
      
      protected boolean matches(String item, String filterText)
      {
         // A null or blank filter matches nothing, so filterItems drops every entry while the
         // field has no user text.
         if (null == filterText || 0 == filterText.trim().length())
            return false;

         if (!isCaseSensitive())
         {
            filterText = filterText.toLowerCase();
            item = item.toLowerCase();
         }
         if (!isWildcardEnabled() && !isRegexEnabled())
         {
            if (isFromStart())
            {
               return isFromEnd() ? item.equals(filterText) : item.startsWith(filterText);
            }
            else
            {
               return item.contains(filterText);
            }
         }
         
         String regex;
         if (isWildcardEnabled())
         {
            regex = getWildcardSupport().convert(filterText);
            // An unchanged result means the text holds no wildcard characters, so the cheaper
            // plain string comparison is used.
            if (filterText.equals(regex))
            {
               if (isFromStart())
               {
                  return isFromEnd() ? item.equals(filterText) : item.startsWith(filterText);
               }
               else
               {
                  return item.contains(filterText);
               }
            }
         }
         else
         {
            regex = filterText;
         }
         if (isFromStart())
         {
            // A leading caret is stripped before one is prepended, so "^ab" and "ab" both become
            // "^ab" rather than "^^ab".
            if (regex.startsWith("^"))
            {
               regex = regex.substring(1);
            }
            regex = "^" + regex;
         }
         if (isFromEnd())
         {
            // A trailing dollar is likewise stripped first, so exactly one end anchor remains.
            if (regex.endsWith("$"))
            {
               regex = regex.substring(0, regex.length() - 1);
            }
            regex += "$";
         }
         try
         {
            // Case was already folded above, but the flag also covers classes and ranges in the
            // pattern. Text that is not a valid pattern matches nothing.
            Pattern pattern = Pattern.compile(regex, isCaseSensitive() ? 0 : Pattern.CASE_INSENSITIVE);
            return pattern.matcher(item).find();
         }
         catch (PatternSyntaxException e)
         { // swallow
         }
         return false;
      }


      @Override
      protected JidePopupMenu createContextMenu()
      {
         JidePopupMenu menu = getCustomContextMenu();
         if (menu != null)
            return menu;

         menu = super.createContextMenu();

         // remove the wildcard and regex options and every separator but the last one
         int count = menu.getComponentCount();
         boolean gotFirstSeparator = false;

         // Runs from the end so removals don't shift later indices. The first separator met is the
         // menu's last one, and only that one is kept.
         for (int i = count - 1; i >= 0; i--)
         {
            Component c = menu.getComponent(i);

            if (c instanceof JCheckBoxMenuItem)
            {
               JCheckBoxMenuItem menuItem = (JCheckBoxMenuItem)c;

               // Items are matched by their localized label, so a label that differs from these
               // resource strings is left in the menu.
               if (menuItem.getText().equals((Object)getResourceString("Filter.useWildcards.text"))
                     || menuItem.getText().equals((Object)getResourceString("Filter.useRegex.text")))
               {
                  menu.remove(i);
               }
            }
            else if (c instanceof JSeparator)
            {
               if (gotFirstSeparator)
               {
                  menu.remove(i);
               }

               gotFirstSeparator = true;
            }
         }

         return menu;
      }


      private void initField(Resource2 er)
      {
         final String name = er == null ? "TEMP_NAME" : er.getName();
         getTextField().setName(name);

         STRLog.attachListener(this);

         // show the hint text initially
         if (hintText != null)
            getTextField().setText(hintText);

         // initialize accordingly to the current environment colors / themes
         Border b1 = ComponentUtils.createEmptyInsetsBorder(5, 7, 5, 0);
         Border b2 = ComponentUtils.createColoredBorder(0, 0, 1, 0, new Color(163, 163, 163));

         setBorder(BorderFactory.createCompoundBorder(b1, b2));
         getTextField().setOpaque(false);
         setOpaque(false);
         AutoCompleteField.this.setOpaque(false);

         // Reads the flag at construction time, when it still holds its initial value of false.
         getTextField().setFocusTraversalKeysEnabled(focusTraversalEnabled);

         normalFont = getTextField().getFont();
         // On Linux the hint font is one point smaller than the normal field font.
         hintFont = AppEnvironment.isLinuxRun() ? normalFont.deriveFont(AppSettings.isBoldFontEnabled() ? Font.PLAIN : Font.PLAIN,
                  normalFont.getSize() - 1) : normalFont.deriveFont(AppSettings.isBoldFontEnabled() ? Font.PLAIN : Font.PLAIN);

         // apply the hint or normal font and color
         updateFontAndColor();

         // icon shown while the field has text
         Image resizedImage = Icons.getClearIcon().getImage().getScaledInstance(Icons.getIconSize(), Icons.getIconSize(), Image.SCALE_SMOOTH);
         clearIcon = new ImageIcon(resizedImage);

         getTextField().addFocusListener(new FocusListener()
         {
            public void focusGained(FocusEvent e)
            {
               repaint();
               AutoCompleteField.this.onFocusGained();
               // With traversal enabled the hint is cleared for typing. Without it, a field still
               // showing its hint passes focus back to the previous component.
               if (AutoCompleteField.this.focusTraversalEnabled)
               {
                  if (isHintText()) getTextField().setText("");
                  updateFontAndColor();
                  repaint();
               }
               else if (isHintText()) transferFocusBackward();
            }


            public void focusLost(FocusEvent e)
            {
               repaint();
               // An empty field gets its hint text back when focus leaves.
               if (getText().isEmpty())
                  getTextField().setText(hintText);
               updateFontAndColor();
            }
         });
         getTextField().addMouseListener(new MouseListener()
         {
            public void mouseReleased(MouseEvent e)
            {
            }


            public void mousePressed(MouseEvent e)
            {
               if (!getTextField().isEnabled()) return;
               
               repaint();
               AutoCompleteField.this.onFieldClicked();
               if (isHintText()) getTextField().setText("");

               updateFontAndColor();
               repaint();

               // show the previous suggestion list if text was selected
               if (suggestions != null && !getText().isEmpty() && !isHintText() &&
                     !suggestions.containsHint(getText(), true)) suggestions.showHints(true);
            }


            public void mouseExited(MouseEvent e)
            {
            }


            public void mouseEntered(MouseEvent e)
            {
            }


            public void mouseClicked(MouseEvent e)
            {
            }
         });
         getTextField().addKeyListener(new KeyListener()
         {
            public void keyTyped(KeyEvent e)
            {
            }


            public void keyReleased(KeyEvent e)
            {
            }


            public void keyPressed(KeyEvent e)
            {
               AutoCompleteField.this.onKeyPressed(e);
               // Tab is kept from moving focus while the popup is showing, so this listener gets
               // it and can accept the selected row.
               if (AutoCompleteField.this.focusTraversalEnabled)
               {
                  if (popup != null && popup.isPopupVisible())
                     getTextField().setFocusTraversalKeysEnabled(false);
                  else getTextField().setFocusTraversalKeysEnabled(true);
               }

               if (ComponentUtils.isEnterKeyCode(e))
               {
                  acceptSelection(e);
                  if (AutoCompleteField.this.focusTraversalEnabled)
                     getTextField().setFocusTraversalKeysEnabled(true);
                  return;
               }

               // the tab key is treated as pressing enter if the popup list is showing
               if (e.getKeyCode() == KeyEvent.VK_TAB)
               {
                  // Tab accepts a suggestion only when the popup is visible and a row is selected.
                  // Otherwise it moves focus forward by hand.
                  if (popup != null && popup.isPopupVisible() && list.getSelectedValue() != null)
                     acceptSelection(e);
                  else getTextField().transferFocus();

                  if (AutoCompleteField.this.focusTraversalEnabled)
                     getTextField().setFocusTraversalKeysEnabled(true);
                  return;
               }
               if (ComponentUtils.isEscapeKey(e))
               {
                  if (popup != null)
                  {
                     if (popup.isPopupVisible())
                     {
                        // The key is consumed only when it closes the popup, so Escape still
                        // reaches other handlers when no popup is open.
                        e.consume();
                        popup.hidePopup();
                     }
                  }
                  if (AutoCompleteField.this.focusTraversalEnabled)
                     getTextField().setFocusTraversalKeysEnabled(true);
               }
            }
         });
      }


      private boolean isShowingHint()
      {
         // True for an empty field too, which is what picks the reset icon in paintClearIcon.
         return super.getText().isEmpty() || isHintText();
      }


      private boolean isHintText()
      {
         return super.getText().equals(hintText);
      }


      private void acceptSelection(KeyEvent e)
      {
         // a suggestion is selected in the visible popup
         boolean valid = popup != null && popup.isPopupVisible() && list != null && list.getSelectedValue() != null;

         // take over the selected suggestion
         if (valid && list.getSelectedValue() != null)
         {
            // Consumed so the Enter key that accepts a suggestion isn't handled any further.
            e.consume();
            setText((String)list.getSelectedValue());
         }
         // Blank text is never committed, so onTextCommitted sees only non-empty input.
         if (!super.getText().trim().isEmpty())
            onTextCommitted();

         // Hiding is deferred until after the current key event is handled.
         SwingUtilities.invokeLater(() -> {
            if (popup != null)
               popup.hidePopup();
         });
      }


      private void setModel(ListModel model)
      {
         this.listModel = new FilterableListModel(model);
         this.listModel.setFiltersApplied(true);
      }


      @Override
      public Dimension getPreferredSize()
      {
         Dimension dim = super.getPreferredSize();
         // Only the width is fixed by setPreferredWidth. The height still comes from the field's
         // own layout.
         return new Dimension(m_preferredWidth, dim.height);
      }


      private void updateFontAndColor()
      {
         Font newFont;
         Color newColor;

         if (isHintText())
         {
            newFont = hintFont;
            newColor = ThemeColors.hintTextColor;
         }
         else
         {
            newFont = normalFont;
            newColor = getTextColor();
            if (newColor == null) newColor = ThemeColors.getTextColor();
         }
         getTextField().setFont(newFont);
         getTextField().setForeground(newColor);
      }


      /**
       * Overrides {@code paintComponent} to do additional painting: the clear icon is displayed in the right side
       * of the component while it has text, the reset icon otherwise.
       * 
       * @param g
       *           the graphics object used to paint with
       */
      @Override
      protected void paintComponent(Graphics g)
      {
         super.paintComponent(g);
         paintClearIcon(this, g);
      }


      /**
       * Paints the clear icon based on the current component's width and height. The icon is placed at the right
       * side of the component and centered vertically.
       * 
       * @param c
       *           the component that will be painted
       * @param g
       *           the graphics object with the color to paint.
       */
      public void paintClearIcon(JComponent c, Graphics g) 
      {
         int height = c.getHeight();
         int iconWidth = clearIcon.getIconWidth();
         int iconHeight = clearIcon.getIconHeight();
         // Keeps the icon 3 pixels from the right edge. For a width of 150 and a 16-pixel icon, x
         // is 131.
         int x = c.getWidth() - (iconWidth + 3);
         // Rounds up so odd leftover space puts the extra pixel above. For a height of 25 and a
         // 16-pixel icon, y = ceil(4.5) = 5.
         int y = (int)Math.ceil((height - iconHeight) / 2.0);
         // The reset icon is drawn while the field is empty or shows the hint, and the clear icon
         // otherwise.
         if (isShowingHint())
            resetIcon.paintIcon(c, g, x, y);
         else clearIcon.paintIcon(c, g, x, y);
      }


      /* STR */

      @Override
      public void initSTRComponentListener(Runnable strRunnable)
      {
         m_strRunnable = strRunnable;
         getTextField().addKeyListener(new KeyAdapter()
         {
            @Override
            public void keyPressed(KeyEvent e)
            {
               if (ComponentUtils.isEnterKeyCode(e))
               {
                  if (pendingKeyAction)
                  {
                     // Stored before the callback runs so getRobotCommand reports the Enter flag,
                     // then cleared right after.
                     lastKeyEvent = e;
                     runPendingCallback();
                  }
               }
               else
               {
                  // Any key other than Enter marks a pending action, so the callback runs once per
                  // stretch of typing.
                  pendingKeyAction = true;
               }
               lastKeyEvent = null;
            }
         });

         getTextField().addFocusListener(new FocusAdapter()
         {
            @Override
            public void focusLost(FocusEvent e)
            {
               // Cleared first so a callback triggered by focus loss is described without the
               // Enter flag.
               lastKeyEvent = null; 
               runPendingCallback();
            }
         });
      }


      @Override
      public String getRobotCommand()
      {
         if (ComponentUtils.isEnterKeyCode(lastKeyEvent))
         {
            return RobotScriptWriter.setText2(getTextField(), true);
         }

         return RobotScriptWriter.setText2(getTextField(), false);
      }


      public void runPendingCallback()
      {
         if (pendingKeyAction)
         {
            // The flag is reset before running, so each pending action is reported at most once.
            pendingKeyAction = false;
            m_strRunnable.run();
         }
      }

   }

}

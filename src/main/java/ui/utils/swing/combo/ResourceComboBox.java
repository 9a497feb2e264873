/*
 * A Swing combo box that takes its tooltip and name from a Resource2, lets single entries be
 * wrapped so they can be disabled or highlighted, and draws entries as styled labels. Each
 * constructor fills the model and then calls initialize, which installs a selection tracker, the
 * item renderer, a text-field editor, the resource and the recording listener. A disabled
 * ItemWrapper is refused in two places: setSelectedItem keeps the current selection, and
 * SelectionTracker restores the previous one after an action event. While the combo is editable,
 * the editor field copies its text into the selection as input events arrive. Recording support
 * adds mouse and Enter-key listeners that call overridable no-op hooks and a stored runnable.
 */
package ui.utils.swing.combo;

import com.jidesoft.combobox.ProcessKeyBinding;
import com.jidesoft.list.StyledListCellRenderer;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import javax.accessibility.Accessible;
import javax.swing.Action;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.filterlist.ListUtils2;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.e.icon.Icons;

public class ResourceComboBox extends JComboBox
  implements ResourceHolder, STRComponent
{
  /**
   * While this is false, requestFocus also opens the popup; the label built by createLabel clears
   * it only while it processes its own key event.
   */
  private boolean popupOnFocus = true;
  /**
   * When true, fireItemStateChanged drops item events; action events, and so SelectionTracker and
   * onAction, are not affected.
   */
  private boolean itemEventSuppressed = false;
  /**
   * Set by initSTRComponentListener and run later, after a press on a selected popup row;
   * addMousePressListener does nothing while it is null.
   */
  public Runnable m_strRunnable;
  public Resource2 m_resource;
  public Component label;
  private Integer cachedValue;

  public ResourceComboBox(String name, ItemWrapper[] items, Resource2 info)
  {
    super(items);
    initialize(name, info);
  }

  public ResourceComboBox(String name, Vector items, Resource2 info)
  {
    super(items);
    initialize(name, info);
  }

  public ResourceComboBox(String name, Object[] items, Resource2 info)
  {
    super(items);
    initialize(name, info);
  }

  public ResourceComboBox(Object[] items, Resource2 info)
  {
    super(items);
    initialize(null, info);
  }

  
  /**
   * The implicit super constructor supplies an empty default model, so each element passes through
   * the overridden addItem and is registered as a prototype candidate before initialize runs.
   */
  public ResourceComboBox(Iterator iterator, Resource2 info)
  {
    while (iterator.hasNext())
    {
      addItem(iterator.next());
    }
    initialize(null, info);
  }
  
  public ResourceComboBox(String name, Iterator iterator, Resource2 info)
  {
    while (iterator.hasNext())
    {
      Object item = iterator.next();
      addItem(item);
    }
    initialize(name, info);
  }
  
  public ResourceComboBox(String name, Resource2 info)
  {
    // Starts from an explicit empty model; the delegating constructors below add their items only
    // after initialize, so the renderer and editor already exist.
    super(new DefaultComboBoxModel());
    initialize(name, info);
  }

  public ResourceComboBox(Resource2 info)
  {
    this("", info);
  }

  public ResourceComboBox(String name, String[] textElements, Resource2 info)
  {
    this(name, info);
    for (String text : textElements)
    {
      addItem(text);
    }
  }

  public ResourceComboBox(Vector items, Resource2 info)
  {
    this("", info);
    for (Object item : items)
    {
      addItem(item);
    }
  }

  /**
   * Matches an item whose toString equals the text exactly, through indexOfText.
   */
  public boolean containsText(String text)
  {
    return (indexOfText(text) != -1);
  }

  /**
   * Reports the clear-button visibility of a ResourceTextField editor; false when there is no
   * editor or it is another kind of component.
   */
  public boolean isTextEditorActive()
  {
    ComboBoxEditor editor = getEditor();
    Component component = editor != null ? editor.getEditorComponent() : null;
    if (component instanceof ResourceTextField)
    {
      return ((ResourceTextField)component).isClearButtonVisible();
    }
    return false;
  }

  /**
   * Turns the editor's clear button on or off.
   */
  public void setEditorState(boolean showClearButton)
  {
    ComboBoxEditor editor = getEditor();
    Component component = editor != null ? editor.getEditorComponent() : null;
    // EditorField extends ResourceTextField, so this branch catches this combo's own editor first,
    // and the second branch serves any other ResourceTextField editor.
    if (component instanceof EditorField)
    {
      ((EditorField)component).setClearButtonEnabled(showClearButton);
    }
    else if (component instanceof ResourceTextField)
    {
      ((ResourceTextField)component).setClearButtonEnabled(showClearButton);
    }
  }

  /**
   * clear resets the prototype display value and empties the model first; an empty iterator
   * therefore leaves the combo empty.
   */
  public void replaceAll(Iterator replacements)
  {
    clear();
    while (replacements.hasNext())
    {
      addItem(replacements.next());
    }
  }

  /**
   * A String selection is returned as is, any other object through toString (a wrapper yields its
   * value's text), and null when nothing is selected.
   */
  public String getSelectedText()
  {
    return (getSelectedItem() instanceof String)
           ? (String)getSelectedItem()
           : getSelectedItem() != null
             ? getSelectedItem().toString()
             : null;
  }

  /**
   * Order matters: the name is set before setResource, so the resource's display name only fills
   * in when no name was given, and installListeners runs last on a fully set up component.
   */
  private void initialize(String name, Resource2 info)
  {
    setEditable(false);
    setMaximumRowCount(10);
    if (StringUtils2.hasText(name))
    {
      setName(name);
    }
    // The tracker records the selection present at this point as its starting value.
    addActionListener(new SelectionTracker(this));
    setRenderer(new ItemRenderer());
    setEditor(new EditorAdapter(info));
    setResource(info);
    installListeners();
  }

  public void updateUI()
  {
    super.updateUI();
  }

  /**
   * Subclasses may implement to get notified on the selected action.
   * Default implementation is a no-op.
   *
   * @param e original action event
   */
  protected void onAction(ActionEvent e)
  {
  }

  public void setBackgroundColor(Color background)
  {
    setBackground(background);
  }

  public void setForegroundColor(Color background)
  {
    setForeground(background);
  }

  /**
   * Every added item goes through registerItem before it reaches the model, so prototype handling
   * sees each item.
   */
  public void addItem(Object item)
  {
    registerItem(item);
    super.addItem(item);
  }

  public void registerItem(Object item)
  {
    ComboBoxUtils.setPrototypeItem(this, item);
  }

  /**
   * Value holder with enabled and highlighted flags; the renderer greys disabled wrappers and
   * paints highlighted ones red, and both selection paths refuse disabled ones.
   */
  public static class ItemWrapper<T> implements ItemState
  {
    T value;
    boolean enabled;
    boolean highlighted;
    
    public ItemWrapper(T value, boolean enabled, boolean highlighted)
    {
      this.value = value;
      this.enabled = enabled;
      this.highlighted = highlighted;
    }
    
    public ItemWrapper(T value, boolean enabled)
    {
      this(value, enabled, false);
    }
    
    public ItemWrapper(T value)
    {
      this(value, true);
    }
    
    
    public boolean isEnabled()
    {
      return enabled;
    }

    public boolean isHighlighted()
    {
      return highlighted;
    }
    
    public void setEnabled(boolean enabled)
    {
      this.enabled = enabled;
    }

    public void setHighlighted(boolean highlighted)
    {
      this.highlighted = highlighted;
    }

    public String toString()
    {
      // Delegates to the value, so text lookups such as indexOfText and getItemText see the
      // wrapped value's text.
      return value.toString();
    }
    
    public T getObject()
    {
      return value;
    }

    /**
     * Depends only on the value, as 31 * 17 + value.hashCode(), that is 527 plus the value's hash;
     * the flags are ignored so wrappers of one value with different flags hash alike.
     */
    @Override
    public int hashCode()
    {
      final int prime = 31;
      int result = 17;
      result = prime * result + value.hashCode();
      return result;
    }

    /**
     * Compares against the wrapped value: new ItemWrapper("a").equals("a") is true, and so is
     * equality with another wrapper of "a"; the reverse "a".equals(wrapper) is false because
     * String only matches strings.
     */
    @Override
    public boolean equals(Object obj)
    {
      if(obj == value) return true;
      if(obj == null || value == null) return false;
      if(obj instanceof ItemWrapper)
        return value.equals(((ItemWrapper)obj).getObject());
      else return value.equals(obj);
    }
  }

  /**
   * Returns whether the model contains the item.
   *
   * @param anItem The object to look for
   */
  protected boolean hasItem(Object anItem)
  {
    // Linear search calling anItem.equals on each element and stopping at the first match; anItem
    // must not be null.
    boolean result = false;

    if (dataModel.getSize() != -1)
    {
      for (int numItem = 0; numItem < dataModel.getSize(); numItem++)
      {
        if (anItem.equals(dataModel.getElementAt(numItem)))
        {
          result = true;

          break;
        }
      }
    }
    else {
      result = true;
    }

    return result;
  }

  /**
   * Keeps the current preferred height and fixes only the width.
   */
  public void setPreferredWidth(int width)
  {
    Dimension preferredSize = super.getPreferredSize();
    super.setPreferredSize(new Dimension(width, preferredSize.height));
  }

  /**
   * Routed through clearItems(true) so the prototype display value is reset on every clear.
   */
  public void removeAllItems()
  {
    clearItems(true);
  }

  public void clear()
  {
    removeAllItems();
  }

  public void clearItems(boolean addPrototype)
  {
    if (addPrototype)
    {
      // Gives the emptied combo a width taken from this four-character text rather than from an
      // empty model.
      setPrototypeDisplayValue("AAAA");
    }
    super.removeAllItems();
  }

  public int getItemCount()
  {
    return getModel().getSize();
  }

  public Object getItemAt(int index)
  {
    return getModel().getElementAt(index);
  }

  public void setSelectedItem(Object anObject)
  {
    // Without an editor, a null argument is ignored, so a non-editable combo cannot have its
    // selection cleared this way.
    if (anObject == null && !isEditable()) return;
    // a disabled wrapped item keeps the current selection
    if (anObject instanceof ItemWrapper)
    {
      ItemWrapper wrapper = (ItemWrapper)anObject;
      if (!wrapper.isEnabled())
      {
        anObject = getSelectedItem();
      }
    }
    super.setSelectedItem(anObject);
  }

  public void selectItem(String elementName)
  {
    setSelectedItem(elementName);
  }

  /**
   * Returns null, so the renderer shows no icon unless a subclass supplies a decoration.
   */
  public Icons getItemDecoration(Object item)
  {
    return null;
  }

  /**
   * Whether a value must be chosen in the combo; false unless overridden.
   */
  protected boolean isRequired()
  {
    return false;
  }

  /**
   * Whether the user may choose among the combo's items; true, as for every combo here, unless
   * overridden.
   */
  protected boolean isSelectable()
  {
    return true;
  }

  /**
   * Text for popup rows; null gives an empty string.
   */
  public String getItemText(Object item)
  {
    return (item == null ? "" : item.toString());
  }

  public String getDisplayText(Object item)
  {
    // Text for the closed combo's display area; the same as getItemText unless overridden.
    return getItemText(item);
  }

  public void setToolTipText(String text)
  {
    // An action with a long description wins over the given text; the resource description is used
    // only when the text is null; the result is wrapped as HTML.
    if (getAction() != null && getAction().getValue(Action.LONG_DESCRIPTION) != null)
    {
      text = ToolTipUtils.actionTip(getAction());
    }
    else if (text == null && m_resource != null)
    {
      text = m_resource.getDescription();
    }
    super.setToolTipText(ToolTipUtils.wrapHtml(text));
  }

  public void setResource(Resource2 info)
  {
    // A null resource is stored but leaves tooltip and name unchanged.
    m_resource = info;
    if (info != null)
    {
      setToolTipText(info.getDescription());
      // Check to see if 'name' is missing; if so, set it using the display name
      if (!StringUtils2.hasText(getName()))
      {
        setName(info.getDisplayName());
      }
    }
  }

  public Resource2 getResource()
  {
    return m_resource;
  }

  public void setName(String name)
  {
    super.setName(name);
  }

  public void setLabel(Component associatedLabel)
  {
    label = associatedLabel;
    // Only a JLabel's text is used to name the combo; other components are just stored.
    if (label != null && label instanceof JLabel)
    {
      LabelNameUtil.applyNameFromText(this, ((JLabel)label).getText());
    }
  }

  public Component getLabel()
  {
    return label;
  }

  public boolean hasName()
  {
    return StringUtils2.hasText(getName());
  }

  /**
   * Whether the prototype text needs room for more than the arrow: editable boxes also show an
   * editor border and, when enabled, a clear button.
   */
  public boolean needsExtraPadding()
  {
    return isEditable();
  }

  protected boolean isPopupBlocked()
  {
    // Hook for subclasses; false here.
    return false;
  }

  public boolean containsItemValue(Object value)
  {
    // Uses item.equals(value), so with ItemWrapper items a raw value matches its wrapper; null
    // entries are skipped.
    for (int numItem = 0; numItem < getItemCount(); numItem++)
    {
      Object item2 = getItemAt(numItem);
      if (item2 != null && item2.equals(value))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Indexes into getItemsSet, which drops equal duplicates, so the result counts distinct items:
   * for items "a", "a", "b", indexOfText("b") returns 1 while the model index is 2.
   */
  public int indexOfText(String text)
  {
    Collection items = getItemsSet();
    int index = 0;
    Iterator iterator = items.iterator();
    while (iterator.hasNext())
    {
      Object item = iterator.next();
      if (item.toString().equals(text))
      {
        return index;
      }
      index++;
    }
    return -1;
  }

  public Collection<Object> getItemsSet()
  {
    int max = getItemCount();
    // LinkedHashSet keeps model order and drops items equal to an earlier one, with wrappers
    // compared by value.
    Set<Object> items = new LinkedHashSet<Object>(max);

    for (int i = 0; i < max; i++)
    {
      items.add(getItemAt(i));
    }

    return items;
  }

  /**
   * @param itemType null not allowed
   */
  public <T> Collection<T> getItemsOfType(Class<T> itemType)
  {
    int max = getItemCount();
    Set<T> items = new LinkedHashSet<T>(max);

    for (int i = 0; i < max; i++)
    {
      Object object = getItemAt(i);
      // isInstance rejects null, so null entries never appear in the result.
      if (itemType.isInstance(object))
      {
        items.add(itemType.cast(object));
      }
    }

    return items;
  }

  /**
   * The popup opens only while popupOnFocus is false, which happens during key processing of the
   * label made by createLabel.
   */
  public void requestFocus()
  {
    super.requestFocus();
    if (!popupOnFocus)
    {
      showPopup();
    }
  }

  /**
   * The label is linked through setLabelFor, and any requestFocus on this combo made while that
   * label handles a key event also shows the popup.
   */
  public RecordableLabel createLabel(String text, int horizontalAlignment) {

    RecordableLabel label = new RecordableLabel( text, horizontalAlignment){

      protected void processKeyEvent(KeyEvent keyEvent){
        popupOnFocus = false;
        super.processKeyEvent( keyEvent);
        popupOnFocus = true;
      }
    };

    label.setLabelFor( this);
    return label;
  }

  protected boolean isItemEventSuppressed()
  {
    return itemEventSuppressed;
  }

  protected void setItemEventSuppressed(boolean itemEventSuppressed)
  {
    this.itemEventSuppressed = itemEventSuppressed;
  }

  /**
   * Drops item events while suppressed; setItemEventSuppressed toggles this around model changes
   * that should stay silent.
   */
  protected void fireItemStateChanged(ItemEvent e)
  {
    if (!isItemEventSuppressed())
    {
      super.fireItemStateChanged(e);
    }
  }

  /**
   * Works from the current focus owner, which need not be this combo; uses its focus cycle root's
   * policy, falls back to the default component, and returns null without a focus owner or root.
   */
  public java.awt.Component getNextFocusComponent() {
    Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    Container ancestor = component == null ? null : component.getFocusCycleRootAncestor();
    if( ancestor != null) {
      FocusTraversalPolicy policy = ancestor.getFocusTraversalPolicy();
      Component nextFocus = policy.getComponentAfter( ancestor, component);
      if( nextFocus == null) {
        nextFocus = policy.getDefaultComponent( ancestor);
      }
      return nextFocus;
    }
    return null;
  }

  /**
   * Same as getNextFocusComponent but asks the policy for the component before the focus owner.
   */
  public java.awt.Component getPreviousFocusComponent() {
    Component component = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
    Container ancestor = component == null ? null : component.getFocusCycleRootAncestor();
    if( ancestor != null) {
      FocusTraversalPolicy policy = ancestor.getFocusTraversalPolicy();
      Component nextFocus = policy.getComponentBefore( ancestor, component);
      if( nextFocus == null) {
        nextFocus = policy.getDefaultComponent( ancestor);
      }
      return nextFocus;
    }
    return null;
  }
  public JPopupMenu getPopupMenu()
  {
    // Accessible child 0 of the combo UI is the popup in the basic Swing combo UI; null for a UI
    // that exposes something else.
    Accessible accessibleChild = getUI().getAccessibleChild(this, 0);
    if (accessibleChild instanceof JPopupMenu)
    {
      return (JPopupMenu)accessibleChild;
    }

    return null;
  }

  public JScrollPane getPopupScrollPane()
  {
    JPopupMenu popupMenu = getPopupMenu();
    if (popupMenu == null) return null;

    // Casts the popup's first child to a JScrollPane, the layout used by the basic combo popup.
    return (JScrollPane)popupMenu.getComponent(0);
  }

  public JViewport getPopupViewport()
  {
    JScrollPane popupScrollPane = getPopupScrollPane();
    if (popupScrollPane == null) return null;

    return popupScrollPane.getViewport();
  }

  public JList getPopupList()
  {
    // Reaches the list through the ComboPopup interface; null when the UI's first accessible child
    // is not one.
    Accessible accessibleChild = getUI().getAccessibleChild(this, 0);
    if (accessibleChild instanceof ComboPopup)
    {
      ComboPopup comboPopup = (ComboPopup)accessibleChild;
      JList popupList = comboPopup.getList();
      return popupList;
    }

    return null;
  }

  public Rectangle getVisibleRect()
  {
    // The rectangle is the popup list's, not the combo's own.
    return getPopupList().getVisibleRect();
  }

  public int getFirstVisibleIndex()
  {
    JList popupList = getPopupList();
    // Maps the top-left point of the list's visible area to a row index.
    return popupList.locationToIndex(popupList.getVisibleRect().getLocation());
  }

  public int getLastVisibleIndex()
  {
    // Computed from the row count alone: a first index of 5 with 10 rows gives 14, whatever the
    // item count.
    return getFirstVisibleIndex() + getMaximumRowCount() - 1;
  }

  public int getCellHeight()
  {
    JList popupList = getPopupList();
    // Uses the height of row 0 as the cell height.
    return (int)popupList.getUI().getCellBounds(popupList, 0, 0).getHeight();
  }

  /**
   * Scrolls the popup list to the requested item index.
   */
  public void scrollToIndex(int itemIndex)
  {
    JList popupList = getPopupList();
    ListUtils2.scrollToIndex(popupList, itemIndex);
  }

  /**
   * Combo editor backed by an EditorField.
   */
  private class EditorAdapter
    implements ComboBoxEditor
  {
    /**
     * Created once per editor; getItem and setItem both work on its text.
     */
    ResourceTextField textField;

    private EditorAdapter(Resource2 info)
    {
      textField = new EditorField(info);
    }

    /**
     * Listeners are not registered, so the combo gets no action events from this editor.
     */
    public void addActionListener(ActionListener l)
    {
    }

    public Component getEditorComponent()
    {
      return textField;
    }

    public Object getItem()
    {
      // The editor's item is the plain text, so edited selections are Strings rather than
      // wrappers.
      return textField.getText();
    }

    public void removeActionListener(ActionListener l)
    {
    }

    public void selectAll()
    {
      textField.selectAll();
    }

    public void setItem(Object anObject)
    {
      // A null item leaves the field unchanged, and equal text is not reset so the caret stays;
      // otherwise the caret moves to the end of the new text.
      if (anObject != null && textField != null)
      {
        if (!anObject.toString().equals(textField.getText()))
        {
          textField.setText(anObject.toString());
          textField.setCaretPosition(textField.getText().length());
        }
      }
    }
  }

  /**
   * Text field used as the combo's editor; while editable, the edited text is
   * pushed to the combo as its selected item.
   */
  private class EditorField
    extends ResourceTextField
    implements ProcessKeyBinding
  {
    /**
     * True while syncModelSelection pushes text into the combo, so selectAll calls made during
     * that update are ignored and the user's caret and selection survive.
     */
    private boolean updatingFromModel = false;

    public EditorField(Resource2 info)
    {
      super(info);
      setOpaque(false);
      putClientProperty("Synthetica.opaque", false);

      // The original insets are captured before the border is replaced; the new border paints
      // nothing and subtracts the combo border's top and bottom, clamped at zero: top 4 against 3
      // gives 1, top 2 against 3 gives 0; the right inset adds the field margin's right.
      Insets originalInsets = getBorder().getBorderInsets(this);
      setBorder(new Border() {
            public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            }

            public Insets getBorderInsets(Component c) {
              Insets margin = ((ResourceTextField)c).getMargin();
              Insets comboBorder = ResourceComboBox.this.getBorder().getBorderInsets(ResourceComboBox.this);
              return new Insets(originalInsets.top < comboBorder.top? 0: originalInsets.top-comboBorder.top,
                                originalInsets.left,
                                originalInsets.bottom < comboBorder.bottom? 0: originalInsets.bottom-comboBorder.bottom,
                                originalInsets.right + margin.right);
            }

            public boolean isBorderOpaque() {
              return false;
            }
          });

    }

    // key bindings are only processed while the field is visible and has a width
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
      return isVisible() && getSize().width>0 && super.processKeyBinding(ks, e, condition, pressed);
    }

    protected void processEvent(AWTEvent e) {
      // Every event except a component move, resize, show or hide (so keys, mouse, focus) first
      // copies the editor text into the selection while editable. The copy runs before this event
      // is handled, so it sees the text from before a key press.
      if ((e.getID() < ComponentEvent.COMPONENT_FIRST || e.getID() > ComponentEvent.COMPONENT_LAST) && isEditable())
      {
        syncModelSelection();
      }
      super.processEvent(e);
    }

    public void selectAll()
    {
      if (!updatingFromModel)
      {
        super.selectAll();
      }
    }

    private void syncModelSelection() {
      // Reads the text through the combo's editor and selects it only when it differs from the
      // current selection.
      Object editorItem = ResourceComboBox.this.getEditor().getItem();
      Object selectedItem = ResourceComboBox.this.getSelectedItem();
      // update the selected item
      if (editorItem != null && !editorItem.equals(selectedItem)) {
        updatingFromModel = true;
        ResourceComboBox.this.setSelectedItem(editorItem);
        updatingFromModel = false;
      }
    }

    public String getText() {
      // While editable the text is read straight from the document, returning null if that read
      // fails; otherwise the superclass text is used.
      if (isEditable()) {
        String text;
        Document doc = this.getDocument();
        try {
          text = doc.getText(0, doc.getLength());
        } catch (BadLocationException badLocationException) {
          text = null;
        }
        return text;
      } else {
        return super.getText();
      }
    }
  } // private class EditorField

  /**
   * Keeps the last accepted selection: anything that is not a wrapper, the first selection, a
   * repeat, or an enabled wrapper is accepted; a disabled wrapper is replaced by reselecting the
   * previous item, which raises another event that is accepted as a repeat.
   */
  private static class SelectionTracker implements ActionListener
  {
    ResourceComboBox combo;
    Object lastSelected;

    SelectionTracker(ResourceComboBox combo)
    {
      this.combo = combo;
      this.lastSelected = combo.getSelectedItem();
    }

    public void actionPerformed(ActionEvent e)
    {
      Object currentSelected = combo.getSelectedItem();
      if (!(currentSelected instanceof ItemWrapper)
          || lastSelected == null
          || currentSelected.equals(lastSelected)
          || ((ItemState)currentSelected).isEnabled())
      {
        lastSelected = currentSelected;
      }
      else {
        // a disabled item was picked: restore the previous selection
        combo.setSelectedItem(lastSelected);
      }

      // Runs for every action event, including the rejected pick and the event from restoring the
      // previous item.
      combo.onAction(e);
    }
  }

  /**
   * Index -1 is the closed combo's display area in Swing renderers; non-negative indexes are popup
   * rows.
   */
  public class ItemRenderer extends StyledListCellRenderer
  {
    public ItemRenderer()
    {
      setLineWrap(false);
      setBorder(new PaddingBorder(3, 3, 3, 3)); 
      setIconTextGap(UIManager.getInt("HLabel.iconTextGap"));
    }

    private Color getCellBackground()
    {
      return ResourceComboBox.this.getBackground();
    }

    private Color getCellForeground()
    {
      return ResourceComboBox.this.getForeground();
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // Only selected popup rows are opaque; the display area stays transparent.
      if (index >= 0) setOpaque(isSelected);
      else setOpaque(false);

      Color background = getCellBackground();
      // Falls back to the list background when the combo has none.
      if (background == null) background = list.getBackground();

      if (isSelected)
      {
        setBackground(list.getSelectionBackground());
        setForeground(list.getSelectionForeground());
      }
      else if (ResourceComboBox.this.isEnabled())
      {
        setBackground(background);
        setForeground(list.getForeground());
        // The combo's own foreground is applied only to the display area.
        if (index < 0 && getCellForeground() != null)
        {
          setForeground(getCellForeground());
        }
      }
      else {
        setForeground(UIManager.getColor("Label.disabledForeground"));
        setBackground(UIManager.getColor("ComboBox.disabledBackground"));
      }

      // Item state overrides the colours chosen above: a disabled item gets disabled colours even
      // when selected, and an enabled, unhighlighted item gets the list foreground, also on a
      // selected row.
      if (value instanceof ItemState)
      {
        ItemState item = (ItemState)value;
        if (!item.isEnabled())
        {
          setBackground(UIManager.getColor("ComboBox.disabledBackground"));
          setForeground(UIManager.getColor("Label.disabledForeground"));
        }
        else if (item.isHighlighted())
        {
          setForeground(Color.red);
        }
        else
        {
          setForeground(list.getForeground());
        }
      }

      setIcon(Icons.ADD.getIcon());

      // an Action is rendered with its own icon and name
      if (value instanceof Action)
      {
        // Returns early, so actions skip the styled-text and decoration steps.
        Action action = (Action)value;
        setIcon((Icon)action.getValue(Action.SMALL_ICON));
        setFont(list.getFont());
        setText((String)action.getValue(Action.NAME));
        return this;
      }

      String string;
      if (index < 0)
        string = getDisplayText(value);  // the combo
      else
        string = getItemText(value);     // the popup list

      setFont(list.getFont());
      setText(string);

      // Runs after setText because customizeStyledLabel restyles the text already set.
      customizeStyledLabel(list, value, index, isSelected, cellHasFocus);

      Icons decoration = null;
      if (value != null)
      {
        // A decoration picks the enabled or disabled icon from the combo's state; no decoration
        // clears the icon.
        decoration = getItemDecoration(value);
      }

      if (decoration != null)
      {
        if (ResourceComboBox.this.isEnabled())
        {
          setIcon(decoration.getEnabledIcon());
        }
        else
        {
          setIcon(decoration.getDisabledIcon());
        }
      }
      else
      {
        setIcon(null);
      }

      return this;
    }

    protected void customizeStyledLabel(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
    {
      // The renderer is reused for every cell, so the style ranges of the previous cell are
      // cleared first; null text falls back to the superclass styling.
      clearStyleRanges();
      String text = getText();
      if (text != null)
      {
        setText(text);
        // gray out the parenthesized part unless the item is selected
        if ((text.contains("(")) && !isSelected)
          ComponentUtils.addGrayParenStyle(this);
      }
      else
      {
        super.customizeStyledLabel(list, value, index, isSelected, cellHasFocus);
      }
    }
  } // public class ItemRenderer



  @Override
  public void initSTRComponentListener(Runnable runnable) {

    // The runnable is stored before the list check, so it is kept even when no popup list exists;
    // in that case the Enter key listener is not added either.
    m_strRunnable = runnable;

    JList list = getPopupList();

    if( list == null)
      return;

    final JList popupList = list;
    popupList.addMouseListener( new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent mouseEvent)
      {
        // Presses that leave no selected value are ignored.
        if ( popupList.getSelectedValue() == null)
          return;

        processMousePressedEvent( mouseEvent);
        // Queued with invokeLater so it runs after the current press has been handled.
        SwingUtilities.invokeLater(() -> m_strRunnable.run());
      }

      @Override
      public void mouseReleased(MouseEvent mouseEvent)
      {
        if ( popupList.getSelectedValue() == null) return;

        processMouseReleasedEvent( mouseEvent );
      }
    });

    addKeyListener( new KeyAdapter()
    {
      @Override
      public void keyPressed(KeyEvent keyEvent)
      {
        // Only Enter reaches the onKeyPressed and onKeyReleased hooks.
        if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
          onKeyPressed( keyEvent);
      }

      @Override
      public void keyReleased(KeyEvent keyEvent)
      {
        if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
          onKeyReleased( keyEvent);
      }
    });
  }


  /**
   * Hook for Enter presses; empty here.
   */
  protected void onKeyPressed( KeyEvent keyEvent)
  {
  }


  protected void onKeyReleased( KeyEvent keyEvent){}


  /**
   * Mouse hooks called from the popup list listeners; empty here.
   */
  protected void processMousePressedEvent( MouseEvent mouseEvent) {}

  protected void processMouseReleasedEvent( MouseEvent mouseEvent) {}


  /**
   * Requires initSTRComponentListener to have stored a runnable; each call adds another press
   * listener, and each one runs the runnable once per press.
   */
  public void addMousePressListener()
  {
    if( m_strRunnable == null)
      return;

    JList list = getPopupList();

    if( list == null)
      return;

    final JList popupList = list;
    popupList.addMouseListener( new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent mouseEvent)
      {
        if ( popupList.getSelectedValue() == null)
          return;

        processMousePressedEvent( mouseEvent);
        SwingUtilities.invokeLater(() -> m_strRunnable.run());
      }
    });
  }


  @Override
  public String getRobotCommand()
  {
    // Recording output is built by RobotScriptWriter from this combo.
    return RobotScriptWriter.selectComboBox2( this);
  }


  /**
   * Once the component has a parent, a missing resource or name is looked up
   * from its context.
   */
  @Override
  public void addNotify()
  {
    super.addNotify();

    // Runs only when neither a resource nor a name is set; a Resource2 found in the context is
    // stored directly, without updating tooltip or name, and any other result is used as label
    // text for naming.
    if (m_resource == null && !StringUtils2.hasText(getName()))
    {
      Object source = ComponentFinder.findSource( this);
      if( source != null && source instanceof Resource2)
      {
        m_resource = (Resource2)source;
      }
      else {
        LabelNameUtil.applyNameFromText(this, (String)source);
      }
    }
  }


  /**
   * Installs listener for STR recording
   */
  protected void installListeners()
  {
    // Called last in initialize, after renderer, editor and resource are set.
    STRLog.attachListener( this);
  }

  /**
   * This is similar to ItemWrapper but does not require an inner object.
   */
  static public interface ItemState
  {
    /**
     * Read by the renderer for colours and by SelectionTracker to refuse disabled picks.
     */
    public void setEnabled(boolean isEnabled);

    public boolean isEnabled();

    public boolean isHighlighted();
  }
}

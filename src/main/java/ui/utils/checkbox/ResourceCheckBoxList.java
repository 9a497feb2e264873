package ui.utils.checkbox;

import com.jidesoft.swing.CheckBoxList;
import com.jidesoft.swing.CheckBoxListSelectionModel;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;

/**
 * A CheckBoxList that carries a Resource2 and acts as an STRComponent. Mouse presses on a cell and
 * Enter or Escape key presses are turned into robot script lines.
 */
@SuppressWarnings("serial")
public class ResourceCheckBoxList<E>
    extends CheckBoxList
    implements ResourceHolder, STRComponent
{
  //
  //attributes
  //
  private Resource2          m_resource;
  private MouseEvent          lastMouseEvent;

  public ResourceCheckBoxList(DefaultListModel<E> dlm, Resource2 resource)
  {
    super(dlm);
    
    initResource(resource);
  }
  
  public ResourceCheckBoxList(E[] elements, Resource2 resource)
  {
    super(elements);

    initResource(resource);
  }

  
  @Override
  public void setModel(ListModel dataModel)
  {
    super.setModel(dataModel);
    init();
  }

  @Override
  protected void init()
  {
    super.init();
  } 
  
  // -------------------------------------------------------------------
  // resouce stuff
  private void initResource(Resource2 resource)
  {
    m_resource = resource;
    _installListeners();
  }

  private void _installListeners()
  {
    STRLog pCAllLog = null;
    //Log as STRComponent
    pCAllLog.attachListener(this);
  }

  /**
   * A name already set on the component wins. The resource's component name is applied only while
   * the current name is empty, and a null resource leaves the name as it is.
   */
  @Override
  public void setResource(Resource2 newResource)
  {
    m_resource = newResource;
        
    if (m_resource != null)
    {
      //try setting name according to resource
      if (!StringUtils2.isNotEmpty(getName()))
      {
        setName(m_resource.getComponentName());
      }
    }
  }


  @Override
  public Resource2 getResource()
  {
    return m_resource;
  }

  
  // =================================================================================================================

  @Override
  public void initSTRComponentListener(final Runnable flComponentProcessor)
  {
    addMouseListener(new MouseAdapter() 
    { 
      @Override
      public void mousePressed(MouseEvent e) 
      {
        // locationToIndex maps a point to the nearest cell, so presses below the last row still
        // count. It returns -1 only when there is no cell at all.
        int pos = locationToIndex(e.getPoint());
        if (pos == -1)
        {
          return;
        }
        // Kept only while runAfterCommit runs, so getRobotCommand can describe the click. It is
        // cleared afterwards so later descriptions never reuse an old event.
        lastMouseEvent = e;
        STRLog pCAllLog = null;
        pCAllLog.runAfterCommit(flComponentProcessor, false);
        lastMouseEvent = null;
      }
    });

    addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(KeyEvent e)
      {
        // Only Enter and Escape are recorded; all other keys are ignored here.
        if (!(ComponentUtils.isEnterKeyCode(e) || ComponentUtils.isEscapeKey(e)))
        {
          return;
        }

        STRLog pCAllLog = null;
        // The focused field is committed before the key statement is built and logged.
        pCAllLog.commitFocusedField();

        String description = (ComponentUtils.isEnterKeyCode(e) ? RobotScriptWriter.applyEnterChecked(ResourceCheckBoxList.this, true) : RobotScriptWriter.applyEscapeChecked(ResourceCheckBoxList.this, true));

        // An empty description writes no script line.
        if (StringUtils2.isNotEmpty(description)) 
        {
          pCAllLog.logBuilder(RobotScriptWriter.buildStatementLine(description, null));
        }
      }
    });
  }

  /**
   * lastMouseEvent is non-null only during a mouse press, so at any other time the component is
   * described without a mouse event.
   */
  @Override
  public String getRobotCommand()
  {
    return RobotScriptWriter.describeComponent(this, lastMouseEvent);
  }
  
  // ===============================================================================
  // Scrolling to and/or selecting particular items
  
  /**
   * Returns the index for the given text if such item exists inside the
   * given list, -1 otherwise
   * 
   * @param list the list
   * @param text the text
   * @return the index for the given text if such item exists inside the
   * given list, -1 otherwise
   */
  public static int indexOfItem(CheckBoxList list, String text)
  {
    // Null or empty text returns -1 without scanning the model.
    if (!StringUtils2.isNotEmpty(text))
    {
      return -1;
    }
    
    ListModel model = list.getModel();
    
    for (int i = 0; i < model.getSize(); i++)
    {
      // Exact match on toString(), so elements must be non-null. With duplicate texts the first
      // index wins.
      if (model.getElementAt(i).toString().equals(text))
      {
        return i;
      }
    }
    
    return -1;
  }
  
  /**
   * Returns the index for the given text if such item exists inside the
   * given list, -1 otherwise
   * 
   * @param list the list
   * @param text the text
   * @param invokeOnEdt specifies whether the method must be invoked 
   * on EDT
   * @return the index for the given text if such item exists inside the
   * given list, -1 otherwise
   */
  public static int indexOfItemOnEdt(final CheckBoxList list, final String text, boolean invokeOnEdt)
  {
    // invokeAndWait throws when called on the EDT itself, so the work runs inline in that case or
    // when no EDT hop is asked for.
    if (!invokeOnEdt || SwingUtilities.isEventDispatchThread())
    {
      return indexOfItem(list, text);
    }
    
    // A lambda cannot assign a local, so the result comes back through this list.
    final ArrayList<Integer> temp = new ArrayList();
    
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        temp.add(indexOfItem(list, text));
      });
    }
    catch (Exception e)
    {
    }
    
    // If the EDT call failed or was interrupted, nothing was added and -1 is returned.
    return temp.isEmpty() ? -1 : temp.get(0);
  }
  
  /**
   * Scrolls the given list on the given index
   * 
   * @param list the list
   * @param index the index 
   * @param invokeOnEdt specifies whether this must be performed on EDT
   */
  public static void scrollToIndexOnEdt(final CheckBoxList list, final int index, boolean invokeOnEdt)
  {
    // Runs inline on the EDT, because invokeAndWait cannot be called from there.
    if (!invokeOnEdt || SwingUtilities.isEventDispatchThread())
    {
      scrollToIndex(list, index);
      return;
    }
    
    try 
    {
      SwingUtilities.invokeAndWait(() -> {
        scrollToIndex(list, index);
      });
    } 
    catch (Exception e) 
    {
    }
  }
  
  @Override
  public void selectAll()
  {
    super.selectAll();
  }
  
  /**
   * Unchecks every item through selectNone.
   */
  public void deselectAll()
  {
    super.selectNone();
  }
  
  /**
   * index is a model index; only that one row is checked.
   */
  public void selectItem(int index)
  {
    getCheckBoxListSelectionModel().addSelectionInterval(index, index);
  }
  
  public void deselectItem(int index)
  {
    getCheckBoxListSelectionModel().removeSelectionInterval(index, index);
  }
  
  private int checkedModelIndex(int position)
  {
    CheckBoxListSelectionModel sm = (CheckBoxListSelectionModel )getCheckBoxListSelectionModel();
    for (int i = 0; i < getModel().getSize(); i++)
    {
      if (!(sm.isAllEntryConsidered() && (i == sm.getAllEntryIndex())) && sm.isSelectedIndex(i) && (position-- == 0))
      {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Checks or unchecks the row whose text, as getSelectedTexts(true) gives it, is the given one
   * ("Pass" for the row "&lt;html&gt;Pass &lt;font color=gray&gt;(3)"); nothing when no row has it.
   */
  public void setItemSelected(String text, boolean selected)
  {
    int index = -1;
    for (int i = 0; i < getModel().getSize() && index < 0; i++)
    {
      if (StringUtils2.normalize(TextFormatter.add(String.valueOf(getModel().getElementAt(i)))).trim().equals(text))
      {
        index = i;
      }
    }
    if (index < 0)
    {
      return;
    }
    if (selected)
    {
      selectItem(index);
    }
    else
    {
      deselectItem(index);
    }
  }

  public void deselectValue(String value)
  {
    int index = 0;
    
    for (Object selectedValue : getCheckBoxListSelectedValues())
    {
      if (value.equals(selectedValue))
      {
        this.deselectItem(checkedModelIndex(index));
        break;
      }
      
      index++;
    }
  }
  
  public void deselectMatching(String value, boolean exact)
  {
    if (exact)
    {
      this.deselectValue(value);
    }
    
    int index = 0;
    
    for (Object selectedValue : getCheckBoxListSelectedValues())
    {
      if (value.contains(selectedValue.toString()) || selectedValue.toString().contains(value))
      {
        this.deselectItem(checkedModelIndex(index));
        break;
      }
      
      index++;
    }
  }
  
  /**
   * Scrolls the given list on the given index
   * 
   * @param list the list
   * @param index the index 
   */
  public static void scrollToIndex(final CheckBoxList list, final int index)
  {
    // getCellBounds returns null for an index outside the model, and then nothing scrolls.
    Rectangle bounds = list.getCellBounds(index, index);
    if (bounds != null)
    {
      list.scrollRectToVisible(bounds);
    }
  }
  
  /**
   * Returns the bounds of the cell for the given index
   * 
   * @param list the list
   * @param index1 the cell index
   * @param index2 the cell index
   * @param invokeOnEdt specifies whether this must be performed on EDT
   * @return the cell at the given index
   */
  public static Rectangle getCellBoundsOnEdt(final CheckBoxList list, final int index1, final int index2, boolean invokeOnEdt)
  {
    if (!invokeOnEdt || SwingUtilities.isEventDispatchThread())
    {
      return list.getCellBounds(index1, index2);
    }
    
    // Null bounds are not stored, so both an invalid index and a failed EDT call give null.
    final ArrayList<Rectangle> temp = new ArrayList();
    
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        Rectangle bounds = list.getCellBounds(index1, index2);
        if (bounds != null)
        {
          temp.add(bounds);
        }
      });
    }
    catch (Exception e)
    {
    }
    
    return temp.isEmpty() ? null : temp.get(0);
  }
  
  /**
   * Scrolls the given list to the given rectangle
   * 
   * @param list the list
   * @param rect the bounds of the cell 
   * @param invokeOnEdt specifies whether this must be performed on EDT
   */
  public static void scrollRectOnEdt(final CheckBoxList list, final Rectangle rect, boolean invokeOnEdt)
  {
    if (!invokeOnEdt || SwingUtilities.isEventDispatchThread())
    {
      list.scrollRectToVisible(rect);
      return;
    }
    
    try
    {
      SwingUtilities.invokeAndWait(() -> {
        list.scrollRectToVisible(rect);
      });
    } 
    catch (Exception e)
    {
    }
  }
  
  
  /**
   * Returns the items that have been checked
   * @return the items that have been checked
   */
  public List<E> getSelectedElements()
  {
    CheckBoxListSelectionModel sm = (CheckBoxListSelectionModel )getCheckBoxListSelectionModel();
    ListModel dm = getModel();

    // Both are -1 when nothing is checked.
    int iMin = sm.getMinSelectionIndex();
    int iMax = sm.getMaxSelectionIndex();

    if ((iMin < 0) || (iMax < 0))
    {
      return Collections.emptyList();
    }

    List<E> selectedElementList = new ArrayList(1+iMax-iMax);

    // Only the range from the first to the last checked row is scanned. Unchecked rows inside it
    // are skipped by isSelectedIndex.
    for(int i = iMin; i <= iMax; i++)
    {
      // When the list shows an "all" entry, that row is never returned as an element.
      if (sm.isAllEntryConsidered() && (i == sm.getAllEntryIndex()))
      {
        continue;
      }
      
      if (sm.isSelectedIndex(i))
      {
        E selectedElement = (E)dm.getElementAt(i);
        selectedElementList.add(selectedElement);
      }
    }
    
    return selectedElementList;
  }
  
  /**
   * Returns the texts corresponding to the items that have been checked
   * @param format specifies whether the elements should be formated accordingly
   * @return the items that have been checked
   */
  public ArrayList<String> getSelectedTexts(boolean format)
  {
    CheckBoxListSelectionModel sm = (CheckBoxListSelectionModel )getCheckBoxListSelectionModel();
    ListModel dm = getModel();

    int iMin = sm.getMinSelectionIndex();
    int iMax = sm.getMaxSelectionIndex();

    if ((iMin < 0) || (iMax < 0))
    {
      return new ArrayList();
    }

    ArrayList<String> selectedElementList = new ArrayList(1+iMax-iMax);

    for(int i = iMin; i <= iMax; i++)
    {
      if (sm.isAllEntryConsidered() && (i == sm.getAllEntryIndex()))
      {
        continue;
      }
      
      if (sm.isSelectedIndex(i))
      {
        // Model elements must be Strings here, or the cast throws.
        String selectedElement = (String)dm.getElementAt(i);
        
        if (format)
        {
          selectedElement = StringUtils2.normalize(TextFormatter.add(selectedElement)).trim();
        }
        
        selectedElementList.add(selectedElement);
      }
    }
    
    return selectedElementList;
  }
  
  /**
   * Returns true all items are checked
   * @return true if all items are checked, false otherwise
   */
  public boolean isAllSelected()
  {
    // An empty model with nothing checked counts as all selected (0 == 0).
    CheckBoxListSelectionModel sm = (CheckBoxListSelectionModel )getCheckBoxListSelectionModel();
    int allRows = (sm.isAllEntryConsidered() && (sm.getAllEntryIndex() >= 0)) ? 1 : 0;
    return (getSelectedElements().size() == getModel().getSize() - allRows);
  }
  
  /**
   * Returns true if no item is checked
   * @return true if no item is checked
   */
  public boolean isNoneSelected()
  {
    return (getSelectedElements().size() == 0);
  }
  
  /**
   * Returns true if at least an item is checked
   * @return true if at least an item is checked
   */
  public boolean isAnySelected()
  {
    return (getSelectedElements().size() > 0);
  }
}

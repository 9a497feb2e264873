package ui.views.systembuilder;

import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Predicate;

import javax.swing.table.AbstractTableModel;

import ui.TclCommandManager;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.addr.BifPort;
import ui.data.addr.BlockContainer;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.BusEndpoint;
import ui.data.addr.CellIterator;
import ui.data.addr.ConnType;
import ui.data.addr.DesignItem;
import ui.data.addr.Direction;
import ui.data.addr.Pin;
import ui.data.addr.PinIterator;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.timer.ActionTimer;
import ui.e.icon.Icons;

public class DisplayAttributeTableModel extends AbstractTableModel
{
  static final int COLUMN_NAME = 0;
  static final int COLUMN_SHOW = 1;
  static final int COLUMN_VALUE = 2;

  private static String KEY_TIE_OFF = "DisplayTieOff"; //$NON-NLS-1$
  private static String KEY_PIN_AUTOMATION_MISSING = "DisplayPinAutomationMissing"; //$NON-NLS-1$
  private static String KEY_MARK_DEBUG = "DisplayMarkDebug"; //$NON-NLS-1$
  private static String KEY_HIDDEN_PINS = "DisplayPinsOfHiddenNets"; //$NON-NLS-1$
  private static String KEY_SHOW_DEBUG_LOGIC = "ShowDebugLogic"; //$NON-NLS-1$
  private static String KEY_HARDENED_CONNECTIONS = "DisplayHardenedConnections";//$NON-NLS-1$

  /**
   * Image marker names per object, as returned by Tcl. It is emptied by clear(), so the next
   * selection queries again.
   */
  private HashMap<SelectableObject, ArrayList<String>> imageMarkersCache = new HashMap<SelectableObject, ArrayList<String>>();

  /**
   * Pin display strings, built on first use by applyPinValue, where null means stale. The two
   * flags record the settings used for the last build, so invalidateMarkersIfSettingsChanged can
   * detect a change.
   */
  private HashMap<Pin, String> pinTieOffValues = null;
  private boolean lastShowStringNames = false;
  private boolean lastShowSignalNames = false;

  /** 
   * Reference to content in which we are displayed 
   */
  private SystemBuilderView context;

  /**
   * Property data to store the nature of what we're displaying
   */
  private BlockDesign blockProperties;

  /**
   * Map that associates the attribute key to the enabled state and attribute value
   */
  private HashMap<String, Pair2<Boolean, String>> attributeStates = new HashMap<String, Pair2<Boolean, String>>();

  /**
   * List of key/name pairs. The key is the attribute key and name is the label that will be 
   * used in this model for the attribute name.
   */
  private ArrayList<Pair2<String, String>> attributeRows = new ArrayList<Pair2<String, String>>();

  /**
   * Map key is attribute key, value is runnable instance to run if user toggles corresponding checkbox.
   */
  private HashMap<String, Runnable> attributeActions = new HashMap<String, Runnable>();

  /** 
   * Timer instance for use when GUI is busy and we need to refresh the pin markers.
   */
  private ActionTimer pinMarkerTimer;

  /**
   * Predicate to use to control busy-ness due to the marker timer.
   */
  private Predicate timerFilter;

  /**
   * Cache of registered images for markers. Map key is image path on file system. 
   * Map value is the marker name. This can be used to search for common markers 
   * and reduce the number images registered with the canvas!
   */
  private HashMap<String, String> imageCache = new HashMap<String, String>();

  /**
   * @param parentWindow the parent, used to get the canvas.
   */
  public DisplayAttributeTableModel(SystemBuilderView parentWindow)
  {
    super();

    this.context = parentWindow;
    blockProperties = parentWindow.getBlockDesign();

    // Populate our attribute states map with the current attribute states
    attributeStates.put(KEY_TIE_OFF, new Pair2<Boolean, String>(false, loadAttributeValue(KEY_TIE_OFF)));
    attributeStates.put(KEY_PIN_AUTOMATION_MISSING, new Pair2<Boolean, String>(false, loadAttributeValue(KEY_PIN_AUTOMATION_MISSING)));
    attributeStates.put(KEY_MARK_DEBUG, new Pair2<Boolean, String>(true, loadAttributeValue(KEY_MARK_DEBUG)));
    attributeStates.put(KEY_HIDDEN_PINS, new Pair2<Boolean, String>(false, loadAttributeValue(KEY_HIDDEN_PINS)));
    attributeStates.put(KEY_HARDENED_CONNECTIONS, new Pair2<Boolean, String>(false, loadAttributeValue(KEY_HARDENED_CONNECTIONS)));
    attributeStates.put(KEY_SHOW_DEBUG_LOGIC, new Pair2<Boolean, String>(true, loadAttributeValue(KEY_SHOW_DEBUG_LOGIC)));

    // Populate our attribute rows list with our keys and desired display labels
    attributeRows.add(new Pair2<String, String>(KEY_TIE_OFF, "Pin tie offs")); //$NON-NLS-1$
    attributeRows.add(new Pair2<String, String>(KEY_PIN_AUTOMATION_MISSING, "Pins without parameter propagation")); //$NON-NLS-1$
    attributeRows.add(new Pair2<String, String>(KEY_MARK_DEBUG, "Mark debug")); //$NON-NLS-1$
    attributeRows.add(new Pair2<String, String>(KEY_SHOW_DEBUG_LOGIC, "System ILA IP and related connections")); //$NON-NLS-1$
    attributeRows.add(new Pair2<String, String>(KEY_HARDENED_CONNECTIONS, "Display hardened connections")); //$NON-NLS-1$
    attributeRows.add(new Pair2<String, String>(KEY_HIDDEN_PINS, "Display pins of hidden nets and interfaces")); //$NON-NLS-1$

    // Populate our attribute action map with runnable instances appropriate to corresponding attributes
    attributeActions.put(KEY_TIE_OFF, new Runnable()
    {
      @Override
      public void run()
      {
        applyTieOffMarkers();
      }
    });
    attributeActions.put(KEY_PIN_AUTOMATION_MISSING, new Runnable()
    {
      @Override
      public void run()
      {
        refreshAllMarkers();
      }
    });
    attributeActions.put(KEY_MARK_DEBUG, new Runnable()
    {
      @Override
      public void run()
      {
        refreshAllMarkers();
      }
    });
    attributeActions.put(KEY_HIDDEN_PINS, new Runnable()
    {
      @Override
      public void run()
      {
      }
    });

    attributeActions.put(KEY_SHOW_DEBUG_LOGIC, new Runnable()
    {
      @Override
      public void run()
      {
      }
    });

    // Timer that retries the marker refresh once the application is no longer busy.
    pinMarkerTimer = new ActionTimer(2000 /* 1000ms == 1sec */, "RSBAttributeDisplay Update Pin Markers Timer") //$NON-NLS-1$
    {
      @Override
      public void timerActionPerformed()
      {
        // Keep waiting while the application is busy
        if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning() || !TclCommandManager.getInstance().isTclEventLoopRunning())
        {
          return;
        }

        // Also keep waiting while a selection listener is active, the same rule refreshObject
        // applies.
        if (context.hasSelectionListener())
        {
          return;
        }

        // Stopped before the refresh so timerFilter stops reporting busy, and so refreshAllMarkers
        // can restart it if it finds the application busy again.
        pinMarkerTimer.stop();

        refreshAllMarkers();
      }
    };

    // Add this predicate to the list of objects which check to control the busy state of the application
    timerFilter = new Predicate()
    {
      @Override
      public boolean test(Object t)
      {
        return pinMarkerTimer.isRunning();
      }
    };

    AppEnvironment.addBusyPredicate(timerFilter);
  }

  /**
   * Cleanup for next selection. Keep attribute states as is!
   */
  public void clear()
  {
    imageMarkersCache.clear();
    // With this null, the next applyPinValue rebuilds the map, and applyContainerValues does
    // nothing until then.
    pinTieOffValues = null;
  }

  /**
   * Drops the cached display strings if the name display settings have changed.
   */
  public void invalidateMarkersIfSettingsChanged()
  {
    // Compares against the settings recorded by rebuildMarkerValues. Nulling the map forces a
    // rebuild on the next applyPinValue.
    if (context.isSettingEnabled("SHOW_DISPLAY_STRING_NAMES", false) != lastShowStringNames //$NON-NLS-1$
        || context.isSettingEnabled("DISPLAY_SIGNAL_NAMES", false) != lastShowSignalNames) //$NON-NLS-1$
    {
      pinTieOffValues = null;
    }
  }

  /**
   * Rebuilds the pin display string map from a fresh map, so strings from an earlier setting state
   * do not survive. When string names are off, the map stays empty and applyPinValue sets nothing.
   */
  private void rebuildMarkerValues()
  {
    pinTieOffValues = new HashMap<Pin, String>();

    lastShowStringNames = context.isSettingEnabled("SHOW_DISPLAY_STRING_NAMES", false); //$NON-NLS-1$
    lastShowSignalNames = context.isSettingEnabled("DISPLAY_SIGNAL_NAMES", false); //$NON-NLS-1$

    if (context.isSettingEnabled("SHOW_DISPLAY_STRING_NAMES", false)) //$NON-NLS-1$
    {
      ArrayList<BlockContainer> containers = new ArrayList<BlockContainer>();

      // Top design first, then sub blocks. putAll lets a later container overwrite an earlier
      // entry for the same pin.
      containers.add(context.getDesign());
      containers.addAll(context.collectSubBlocks());

      for (BlockContainer container : containers)
      {
        collectContainerValues(container);
      }
    }
  }

  /**
   * Merges into the current map, so pinTieOffValues must be non-null. rebuildMarkerValues and
   * applyContainerValues ensure that.
   */
  private void collectContainerValues(BlockContainer container)
  {
    if (context.isSettingEnabled("SHOW_DISPLAY_STRING_NAMES", false)) //$NON-NLS-1$
    {
      pinTieOffValues.putAll(container.getDisplayStrings(context.isSettingEnabled("DISPLAY_SIGNAL_NAMES", false))); //$NON-NLS-1$
    }
  }

  /**
   * Get the name of the attribute row corresponding to the given key
   *
   * @param key
   * @return
   */
  public String getAttributeLabel(String key)
  {
    // Linear search over the rows. An unknown key gives an empty label.
    for (Pair2<String, String> attributeRow : attributeRows)
    {
      if (attributeRow.getFirst().equals(key))
      {
        return attributeRow.getSecond();
      }
    }
    return ""; //$NON-NLS-1$
  }

  /**
   * Get the list of attribute keys to make visible in the model based on user preferences and current settings.
   *
   * @return list of attribute keys to make visible in table
   */
  public ArrayList<String> getVisibleAttributeKeys()
  {
    ArrayList<String> result = new ArrayList<String>();
    result.add(KEY_TIE_OFF);
    result.add(KEY_PIN_AUTOMATION_MISSING);
    result.add(KEY_MARK_DEBUG);
    result.add(KEY_HIDDEN_PINS);


    // The hardened connections key is offered only when the project supports it. The debug logic
    // key stays last either way.
    if (context.getProject().supportsHardenedConnections())
    {
      result.add(KEY_HARDENED_CONNECTIONS);
    }

    result.add(KEY_SHOW_DEBUG_LOGIC);

    return result;
  }

  /**
   * Apply the corresponding state of all attributes
   */
  public void applyAttributeStates()
  {
    // Rewrites every stored property. A key whose effective state equals its default has its
    // property removed.
    for (String attributeKey : attributeStates.keySet())
    {
      setAttributeEnabled(attributeKey, attributeStates.get(attributeKey).getFirst());
    }
  }

  /**
   * Get whether tie off values are to be displayed or not
   *
   * @return true if tie off values are to be displayed
   */
  public boolean isTieOffEnabled()
  {
    return isAttributeEnabled(KEY_TIE_OFF);
  }

  /**
   * Get the enabled state of the attribute corresponding to the given key
   * 
   * @param key  the attribute key
   * @return  the enabled state of the attribute
   */
  public boolean isAttributeEnabled(String key)
  {
    // The key must be one registered in the constructor, or this throws. A stored "1" means true
    // and any other non-empty value means false. Empty or null falls back to the default.
    String attributeValue = attributeStates.get(key).getSecond();
    if (attributeValue == null || attributeValue.length() == 0)
    {
      return attributeStates.get(key).getFirst();
    }
    else
    {
      return attributeValue.equals("1"); //$NON-NLS-1$
    }
  }

  /**
   * Load the corresponding enabled state of the given attribute
   *
   * @param key
   * @return string version of attribute value, or empty string if attribute does not exist
   */
  private String loadAttributeValue(String key)
  {
    // Properties live on the top design block, so they are shared by the whole design rather than
    // kept per selection.
    return blockProperties.getProperty(context.getDesign().getDesignBlock(), key);
  }

  /**
   * Set the state for the given attribute key
   *
   * @param key
   * @param isEnabled
   */
  public void setAttributeEnabled(String key, boolean isEnabled)
  {
    // if the requested value is the same at the default, clear the custom property
    if (attributeStates.get(key).getFirst().equals(isEnabled))
    {
      blockProperties.removeProperty(context.getDesign().getDesignBlock(), key);
    }
    else
    {
      blockProperties.setProperty(context.getDesign().getDesignBlock(), key, isEnabled ? "1" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    // update the in-memory copy of the attribute state
    attributeStates.get(key).setSecond(loadAttributeValue(key));
  }

  /**
   * Get whether pin parameter propagation issues are to be displayed or not
   *
   * @return true if pins lacking parameter propagation are to be marked
   */
  public boolean isPinAutomationMissingEnabled()
  {
    return isAttributeEnabled(KEY_PIN_AUTOMATION_MISSING);
  }

  /**
   * Are we showing mark debug indicator for pins?
   *
   * @return true if yes
   */
  public boolean isMarkDebugEnabled()
  {
    return this.isAttributeEnabled(KEY_MARK_DEBUG);
  }

  /**
   * Are we showing pins of hidden nets and interfaces
   *
   * @return true if showing
   */
  public boolean isHiddenPinsEnabled()
  {
    return this.isAttributeEnabled(KEY_HIDDEN_PINS);
  }

  /**
   * Inverted sense: true when the debug logic row is unchecked. Because that row defaults to on,
   * this is false by default.
   */
  public boolean isDebugLogicHidden()
  {
    return !this.isAttributeEnabled(KEY_SHOW_DEBUG_LOGIC);
  }

  /**
   * Are we showing hardened connections?
   *
   * @return true if yes
   */
  public boolean isHardenedConnectionsEnabled()
  {
    return this.isAttributeEnabled(KEY_HARDENED_CONNECTIONS);
  }

  /**
   * Get the number of rows in the model
   * @return the total number of rows in the model
   * @see javax.swing.table.TableModel#getRowCount()
   */
  @Override
  public int getRowCount()
  {
    return attributeRows.size();
  }

  /**
   * Get the number of columns in the model
   * @return the total number of columns in the model
   * @see javax.swing.table.TableModel#getColumnCount()
   */
  @Override
  public int getColumnCount()
  {
    return 2;
  }

  /**
   * Get the name of the column shown in the header
   *
   * @param columnIndex the column whose name you want to get
   */
  @Override
  public String getColumnName(int columnIndex)
  {
    // Every column other than Show is titled "Attribute".
    switch (columnIndex)
    {
      case COLUMN_SHOW:
        return "Show"; //$NON-NLS-1$
    }

    return "Attribute"; //$NON-NLS-1$
  }

  /**
   * Establish the class of element of the given column
   *
   * @param columnIndex the desired column
   * @return Class describing the element for the column
   */
  @Override
  public Class getColumnClass(int columnIndex)
  {
    switch (columnIndex)
    {
      case COLUMN_NAME :
        return String.class;

      case COLUMN_SHOW :
        return Boolean.class;

      default :
        return null;
    }
  }

  /**
   * @return Answers if the cell at row:col is editable.
   * 
   *         Only the Show column is editable.
   * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
   */
  @Override
  public boolean isCellEditable(int row, int col)
  {
    return col == COLUMN_SHOW;
  }

  @Override
  public Object getValueAt(int row, int col)
  {
    // Any column other than the name column returns the enabled state as a Boolean.
    if (col == COLUMN_NAME) return attributeRows.get(row).getSecond();

    return isAttributeEnabled(attributeRows.get(row).getFirst());
  }

  @Override
  public void setValueAt(Object value, int row, int col)
  {
    // Null or non-Boolean values and edits to other columns are ignored. The property is stored
    // before the action runs.
    if (col == COLUMN_SHOW && value != null && value instanceof Boolean)
    {
      String key = attributeRows.get(row).getFirst();
      setAttributeEnabled(key, (Boolean) value);
      Runnable action = attributeActions.get(key);
      if (action != null)
      {
        action.run();
      }
    }
  }

  /**
   * Apply tie off values if enabled.
   *
   * This method loops over all pins and sets or removes the '@attr' attribute
   *  on the NLView objects representing the pins
   */
  public void applyTieOffMarkers()
  {
    ArrayList<SelectableObject> pins = new ArrayList<SelectableObject>();
    // Passing true removes '@attr' from pins that have no value, so unchecking the row clears
    // values shown earlier.
    collectPins(pins);

    for (SelectableObject pin : pins)
    {
      applyTieOffValue(pin, true);
    }
  }

  /**
   * Determine the value to be shown based on whether tie offs are to be displayed and on whether
   *  the given pin is unconnected and not an output.
   *
   * A leading "0x" is stripped from hex values of integer typed pins.
   *
   * @param eType the pin to evaluate
   * @return a string representing the value to use
   */
  private String getTieOffValue(Pin eType)
  {
    // Only unconnected, non-output pins with a non-empty tie off get a value. On an integer pin
    // "0x1F" becomes "1F", and "0X1F" too, since the prefix match ignores case. Other pin types
    // keep the prefix.
    String result = ""; //$NON-NLS-1$

    if (isTieOffEnabled() && eType.getNet() == null && !eType.getDirection().equals(Direction.OUTPUT))
    {
      String value = eType.getTieOff();

      if (value.length() > 0)
      {
        if (eType.isIntegerType() && value.toLowerCase().startsWith("0x")) //$NON-NLS-1$
        {
          result = value.substring(2); // strip 0x from hex values to match template
        }
        else
        {
          result = value;
        }
      }
    }

    return result;
  }

  public void refreshObject(DesignItem p)
  {
    // The tie off is applied even while busy, and only the marker update is skipped. p must be a
    // SelectableObject, or this cast throws.
    applyTieOffValue((SelectableObject) p, false);

    // Skip the marker update while the application is busy or a selection listener is active
    if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning() || !TclCommandManager.getInstance().isTclEventLoopRunning()
        || context.hasSelectionListener())
    {
      return;
    }

    updateMarkers((SelectableObject) p, false);
  }

  public void applyTieOffValue(SelectableObject item, boolean removeIfNotSet)
  {
    if (item instanceof Pin)
    {
      Pin pin = (Pin) item;

      String newValue = getTieOffValue(pin);
      NlviewArgList cmd = new NlviewArgList();
      cmd.append("attribute"); //$NON-NLS-1$
      cmd.append(context.describeObject(pin).merge());
      cmd.append("-attr"); //$NON-NLS-1$
      cmd.append("@attr"); //$NON-NLS-1$

      if (newValue != null && newValue.length() > 0)
      {
        cmd.append(newValue);
        context.runCommandList(cmd, false);
      }
      else if (removeIfNotSet)
      {
        cmd.append("-remove"); //$NON-NLS-1$
        context.runCommandList(cmd, false);
      }
    }
  }

  // Sets the '@attr' attribute of the pin to its cached display string, if it has one.
  public void applyPinValue(SelectableObject item)
  {
    // Internal pins are skipped. A pin without a display string gets no command, so any earlier
    // '@attr' stays.
    if (item instanceof Pin && !((Pin) item).isInternal())
    {
      Pin pin = (Pin) item;

      if (pinTieOffValues == null)
      {
        rebuildMarkerValues();
      }

      String value = pinTieOffValues.get(pin);

      if (StringUtils2.isNotEmpty(value))
      {
        NlviewArgList cmd = new NlviewArgList();
        cmd.append("attribute"); //$NON-NLS-1$
        cmd.append(context.describeObject(pin).merge());
        cmd.append("-attr"); //$NON-NLS-1$
        cmd.append("@attr"); //$NON-NLS-1$

        if (context.isSettingEnabled("IPI_ELIDE_LONG_TEXT", false)) //$NON-NLS-1$
        {
          value = elideLongText(value);
        }

        cmd.append(value);

        context.runCommandList(cmd, false);
      }
    }
  }

  public void applyContainerValues(BlockContainer container)
  {
    // Does nothing until a full rebuild has happened, or while busy. Otherwise it merges this
    // container's strings and applies them to every pin of its cells.
    if (pinTieOffValues == null || AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning() || !TclCommandManager.getInstance().isTclEventLoopRunning())
    {
      return;
    }

    collectContainerValues(container);

    CellIterator cells = container.getCells();
    while (cells.hasNext())
    {
      PinIterator pins = cells.nextCell().getPins();
      while (pins.hasNext())
      {
        Pin pin = pins.nextPin();
        applyPinValue(pin);
      }
    }
  }

  // Wraps text longer than 40 characters at commas.
  private String elideLongText(String orgText)
  {
    StringBuilder result = new StringBuilder();

    String text = orgText;
    if (text.length() > 40)
    {
      while (text.length() > 40)
      {
        int pos = text.substring(0, 40).lastIndexOf(44);
        if (pos > 0)
        {
          result.append(text.substring(0, pos) + "\n"); //$NON-NLS-1$
          text = text.substring(pos + 1);
          if (text.length() <= 40)
          {
            result.append(text);
          }
        }
        else
        {
          result.append(text);
          break;
        }
      }
    }
    else
    {
      result.append(text);
    }

    return result.toString();
  }

  /**
   * This method loops through all of the known pins on a block
   * setting attributes on the canvas objects.
   * These attributes are used at display time to show markers and
   * display strings.
   */
  public void refreshAllMarkers()
  {
    // At most one retry timer runs at a time.
    if (AppEnvironment.isGuiBusy() || AppEnvironment.isTaskRunning() || !TclCommandManager.getInstance().isTclEventLoopRunning())
    {
      // Retry from the timer once the application is idle
      if (!pinMarkerTimer.isRunning())
      {
        pinMarkerTimer.start();
      }

      return;
    }

    ArrayList<SelectableObject> subPins = new ArrayList<SelectableObject>();
    collectPins(subPins);

    for (SelectableObject selectableObj : subPins)
    {
      // removeIfNotSet is true here, so '@marks' can be removed from pins that no longer qualify.
      updateMarkers(selectableObj, true);
      applyPinValue(selectableObj);
    }
  }

  // Sets or removes the '@marks' attribute of the given object.
  public void updateMarkers(SelectableObject obj, boolean removeIfNotSet)
  {
    // The not-connected condition implies the auto-colored one. "qm" is chosen over "xm" below, so
    // unconnected pins get "qm" and connected ones "xm".
    boolean isnotConnected_Icon = false;
    boolean isConnected_autoColored = false;
    boolean isDebugMarkedPlain = false;
    boolean isDebugMarkedTrue = false;

    ArrayList<String> imageMarkers = getImageMarkers(obj);

    SelectableObject innerObject = null;
    if (obj instanceof Pin)
    {
      Pin pin = (Pin) obj;
      if (isPinAutomationMissingEnabled())
      {
        isConnected_autoColored = !pin.isAutomated() && pin.requiresAutomation();
        isnotConnected_Icon = !pin.isAutomated() && !pin.isConnected() && pin.requiresAutomation();
      }

      // Debug marks apply only to non-input pins that have a net. Either query being true produces
      // the debug icon.
      if (isMarkDebugEnabled() && !pin.getDirection().equals(Direction.INPUT) && pin.getNet() != null)
      {
        isDebugMarkedPlain = pin.getNet().isMarkDebug(false);
      }
      if (isMarkDebugEnabled() && !pin.getDirection().equals(Direction.INPUT) && pin.getNet() != null)
      {
        isDebugMarkedTrue = pin.getNet().isMarkDebug(true);
      }

      // If parent block is unfolded then continue with innerObject to get the displayed attributes
      //
      if (pin.getParentItem() instanceof BlockContainerData)
      {
        BlockContainerData pb = (BlockContainerData) pin.getParentItem();

        // Also mark the inner object if the block is unfolded
        if (context.isUnfolded(pb))
        {
          innerObject = pin.getInnerObject();
        }
      }
    }
    else if (obj instanceof BifPort)
    {
      BifPort pin = (BifPort) obj;
      if (isPinAutomationMissingEnabled())
      {
        isnotConnected_Icon = !pin.isAutomated() && !pin.isConnected() && pin.requiresAutomation();
        isConnected_autoColored = !pin.isAutomated() && pin.requiresAutomation();
      }

      // Interface pins in MONITOR mode never get a debug mark.
      if (isMarkDebugEnabled() && pin.getConnection() != null && !pin.getMode().equals(ConnType.MONITOR))
      {
        isDebugMarkedPlain = pin.getConnection().isMarkDebug(false);
      }
      if (isMarkDebugEnabled() && pin.getConnection() != null && !pin.getMode().equals(ConnType.MONITOR))
      {
        isDebugMarkedTrue = pin.getConnection().isMarkDebug(true);
      }

      // If parent block is unfolded then continue with innerObject to get the displayed attributes
      //
      if (pin.getParentItem() instanceof BlockContainerData)
      {
        BlockContainerData pb = (BlockContainerData) pin.getParentItem();

        // Also mark the inner object if the block is unfolded
        if (context.isUnfolded(pb))
        {
          innerObject = pin.getInnerObject();
        }
      }
    }
    else if (obj instanceof BusEndpoint)
    {
      BusEndpoint pin = (BusEndpoint) obj;
      if (isMarkDebugEnabled() && pin.getConnection() != null)
      {
        isDebugMarkedPlain = pin.getConnection().isMarkDebug(false);
        isDebugMarkedTrue = pin.getConnection().isMarkDebug(true);
      }
    }
    else if (obj instanceof BlockPort)
    {
      BlockPort pin = (BlockPort) obj;
      if (isMarkDebugEnabled() && pin.getNet() != null)
      {
        isDebugMarkedPlain = pin.getNet().isMarkDebug(false);
        isDebugMarkedTrue = pin.getNet().isMarkDebug(true);
      }
    }

    // With no flag set and no image markers, a command is sent only when removeIfNotSet is true,
    // and it removes the marks.
    if (!(isnotConnected_Icon == false && isConnected_autoColored == false && isDebugMarkedPlain == false && isDebugMarkedTrue == false)
        || (imageMarkers.size() > 0) || removeIfNotSet)
    {
      String bcolor = SystemBuilderView.colorToHex(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.RSB_INSTANCE_BORDER));
      NlviewArgList cmd = new NlviewArgList();
      cmd.append("attribute"); //$NON-NLS-1$
      cmd.append(context.describeObject(obj).merge());
      cmd.append("-attr"); //$NON-NLS-1$
      cmd.append("@marks"); //$NON-NLS-1$

      String markers = ""; //$NON-NLS-1$

      if (isnotConnected_Icon != false)
      {
        // The result is a space-separated list, for example "qm,<border color> img:<debug icon>
        // img:get_img_marker_0".
        markers = "qm," + bcolor; //$NON-NLS-1$
      }
      else if (isConnected_autoColored)
      {
        markers = "xm," + bcolor; //$NON-NLS-1$
      }

      if (isDebugMarkedPlain != false || isDebugMarkedTrue != false)
      {
        if (markers.length() > 0) markers += " "; //$NON-NLS-1$
        markers += "img:" + Icons.DEBUG_GREEN.getName(); //$NON-NLS-1$
      }

      if (imageMarkers.size() > 0)
      {
        for (String imageMarker : imageMarkers)
        {
          if (markers.length() > 0) markers += " "; //$NON-NLS-1$
          markers += "img:" + imageMarker; //$NON-NLS-1$
        }
      }

      if (markers.length() > 0)
      {
        cmd.append(markers);
        context.runCommandList(cmd, false);
      }
      else if (removeIfNotSet)
      {
        cmd.append("-remove"); //$NON-NLS-1$
        context.runCommandList(cmd, false);
      }
    }

    // Repeats for the inner object of an unfolded block, so the outer and inner views both carry
    // the marks.
    if (innerObject != null)
    {
      updateMarkers(innerObject, removeIfNotSet);
    }
  }

  // Queries Tcl for the image markers of a pin; results are cached per object.
  private ArrayList<String> getImageMarkers(SelectableObject obj)
  {
    // Returns an uncached empty list when image markers are disabled. Otherwise results are cached
    // even when empty or failed, so a query is not retried until clear(). The cached list itself
    // is returned. Only Pin and BifPort issue queries.
    ArrayList<String> imageMarkers = new ArrayList<String>();

    if (!AppEnvironment.isImageMarkersEnabled()) return imageMarkers;

    ArrayList<String> cachedMarkers = imageMarkersCache.get(obj);
    if (cachedMarkers != null) return cachedMarkers;

    TclCommandManager tcl = TclCommandManager.getInstance();

    String cmd = ""; //$NON-NLS-1$
    if (obj instanceof Pin)
    {
      cmd = "get_image_attr_for_pin bd_pin " + BlockDesign.getObjectPath((Pin) obj); //$NON-NLS-1$
    }
    else if (obj instanceof BifPort)
    {
      cmd = "get_image_attr_for_pin bd_intf_pin " + BlockDesign.getObjectPath((BifPort) obj); //$NON-NLS-1$
    }

    if (cmd.length() > 0)
    {
      if (FeatureFlags.isDebugEnabled())
      {
        System.out.println("Executing Tcl:  " + cmd); //$NON-NLS-1$
        System.out.flush();
      }

      if (tcl.evalSilently(cmd) == 0)
      {
        String retVal = tcl.getLastResult();

        if (FeatureFlags.isDebugEnabled())
        {
          System.out.println("Tcl return value: " + retVal); //$NON-NLS-1$
          System.out.flush();
        }

        if (retVal != null && retVal.length() > 0)
        {
          // A result containing '{' is split as a list of paths, otherwise the whole result is one
          // path. A split error keeps only what was added before it.
          if (retVal.contains("{"))
          {
            NlviewArgList p = new NlviewArgList();
            try
            {
              p.split(retVal);

              for (int index = 0; index < p.length(); index++)
              {
                String markerName = registerImage2(p.item(index));
                if (markerName.length() > 0)
                {
                  imageMarkers.add(markerName);
                }
              }
            }
            catch (NlviewArgListException ex)
            {
            }
          }
          else
          {
            String m = registerImage2(retVal);
            if (m.length() > 0)
            {
              imageMarkers.add(m);
            }
          }
        }
      }
    }

    imageMarkersCache.put(obj, imageMarkers);

    return imageMarkers;
  }

  /**
   * Each distinct path is registered with the canvas once. Names are "get_img_marker_N", where N
   * is the cache size at registration: the first path gives _0, the second _1. It returns "" when
   * no image was registered, and such paths are not cached, so they are tried again.
   */
  private String registerImage2(String filePath)
  {
    String markerName = ""; //$NON-NLS-1$

    if (FeatureFlags.isDebugEnabled())
    {
      System.out.println("register image: " + filePath); //$NON-NLS-1$
      System.out.flush();
    }

    if (imageCache.containsKey(filePath))
    {
      markerName = imageCache.get(filePath);
    }
    else
    {
      try
      {
        Image image = Toolkit.getDefaultToolkit().getImage(filePath);
        if (image != null)
        {
          markerName = "get_img_marker_" + imageCache.size(); //$NON-NLS-1$
          imageCache.put(filePath, markerName);

          context.getCanvas().registerImage(markerName, image, true);
        }
      }
      catch (Exception ex)
      {
        System.out.println("image file : " + filePath + " not found."); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }

    return markerName;
  }

  /**
   * Searches the canvas for "pin", then "pinBus" objects, appending to the caller's list. An empty
   * or unparsable result adds nothing for that type.
   */
  private void collectPins(ArrayList<SelectableObject> pins)
  {
    for (String baseType : new String[] { "pin", "pinBus" }) //$NON-NLS-1$ //$NON-NLS-2$
    {
      String pinNames = context.runCommandWithThreeArgs("search", baseType, "*", "*"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

      NlviewArgList p = new NlviewArgList();
      if (pinNames != null && pinNames.length() != 0)
      {
        try
        {
          p.split(pinNames);

          int cnt = p.length();
          for (int i = 0; i < cnt; i++)
          {
            context.collectTargets(p.item(i), pins);
          }
        }
        catch (NlviewArgListException ex)
        {
        }
      }
    }
  }

  /**
   * Clean up state
   */
  public void cleanup()
  {
    // The model is unusable after this, because context and blockProperties are null.
    blockProperties = null;
    context = null;

    // Unregister the busy predicate so it no longer references this model.
    AppEnvironment.removeBusyPredicate(timerFilter);
    timerFilter = null;

    // Stop this timer if needed.
    pinMarkerTimer.stop();
  }
}

package ui.dlg.constraints;

import java.util.ArrayList;

import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.timing.TimingPath;

/** Wrapper class for all the information that is needed to create a clock */
public class ClockInfo
{
  private TimingPath clock = null;
    /**
     * Overwritten by the constructor argument, which may be null.
     */
    private Integer divideFactor = 0;
    private ArrayList<HierItem> sourcePins;
    
    /** Constructor */
    ClockInfo(TimingPath clock, Integer divide, ArrayList<HierItem> sourcePins)
    {
      this.clock = clock;
      divideFactor = divide;
      // Copied into a new list, so later changes to the caller's list are not seen. A null list
      // throws NullPointerException.
      this.sourcePins = new ArrayList<HierItem>();
      this.sourcePins.addAll(sourcePins);
    }
    
    /** The clock as a selectable object */
    public SelectableObject getClockItem() { return getClock(); }
    
    /** The clock */
    public TimingPath getClock() { return clock; }
    
    /** Get the name of the clock */
    public String getName() { return clock.getName(); }
    
    /** Get the name of the source */
    public String getSourceName() { return clock.getSourceObject().getName(); }
    
    /** Get the name of the target */
    public String getTargetName() { return clock.getTargetObject().getName(); }
    
    /** Get the divide factor of the clock */
    public Integer getDivideFactor() { return divideFactor; }
    
    /**
     * Returns the internal copy, so changes made through it are kept.
     */
    public ArrayList<HierItem> getSourcePins() { return sourcePins; }
}

package ui.utils.swing.navigation;

import ui.utils.AppEnvironment;

/**
 * This class is used to represent the information required for a panel
 * to be navigable in a report view.
 * 
 */
public class ReportSectionInfo
    {

    /** Report section name. */
    protected String sectionName;
    
    /** Report section display name. */
    protected String displayName;
    
    /** Item count. */
    protected Long itemCount;

    /**
     * Create a new instance.
     * @param sectionName The section name
     * @param displayName  A name to be used for display on the navigation tree
     * @param itemCount The number of items  in the detail view
     */
    public ReportSectionInfo(String sectionName,
                             String displayName, 
                             Integer itemCount)
	{
	// The setters are used so that a negative count is logged.
	setSectionName(sectionName);
	setDisplayName(displayName);
	setItemCount(itemCount);
	}
    
    /**
     * 
     * Create a new instance. Set the section name as the display name.
     */
    public ReportSectionInfo(String sectionName, Integer itemCount)
	{
	this(sectionName, sectionName, itemCount);
	}
   
    /**
     * Create a new instance. Set the section name as the display name, and set
     * the item count as not provided.
     * 
     * 
     */
    public ReportSectionInfo(String sectionName)
	{
	// A null count means not provided, so hasItemCount is false.
	this(sectionName, sectionName, null);
	}
      
    /**
     * 
     * Create a new instance. Set the item count as not provided.
     */
    public ReportSectionInfo(String sectionName, String displayName)
	{
	    this(sectionName, displayName, null);
	}
    

    /**
     * Is there an item count available?
     * 
     * @return True if there is an item count available
     */
    public boolean hasItemCount()
	{ return itemCount != null && itemCount >= 0; }

    /**
     * 
     * Get the number of items in this detail view.
     * 
     * @return Item count
     */
    public Long getItemCount()
	{ return itemCount; }
    
    /** 
    *  Set the number of items in the detail view
    * 
     * @param itemCount The number of items in the detail view.
     * 
     */
    public void setItemCount(Integer itemCount)
	{
	// A negative count is logged but still stored. hasItemCount then returns false, so the count
	// is neither shown nor summed.
	if (itemCount != null && itemCount < 0)
	    AppEnvironment.logSluggish("Negative itemCount for ReportSectionInfo");
	// Integer is widened to Long; null stays as not provided.
	this.itemCount =  itemCount != null ? Long.valueOf(itemCount) : null;
	}
    
    /** 
    *  Set the number of items in the detail view
    * 
     * @param itemCount The number of items in the detail view.
     * 
     */
    public void setItemCountValue(Long itemCount)
	{
	if (itemCount != null && itemCount < 0)
	    AppEnvironment.logSluggish("Negative itemCount for ReportSectionInfo");
	// This Long form, used by updateItemCounts, follows the same rule as setItemCount.
	this.itemCount =  itemCount;
	}
    
     /**
    * 
    * Get the name of this section in this detail view.
    * @return the name 
    */
    public String getSectionName()
        { return sectionName; }
    
    
    /** 
    *  Set the name of this section in the detail view
    * 
     * @param sectionName the section name
     */
    public void setSectionName(String sectionName )
         { this.sectionName = sectionName; }
        
   
    /**
     * 
     * Get the  display name in this detail view.
     * 
     * @return the display name associated with a section
     */
     public String getDisplayName()
      { return displayName; }
     
    /** 
     *  Set the display name associated with a section
     * 
     * 
     * @param displayName the displayName
     */
    public void setDisplayName(String displayName)
            { this.displayName = displayName; }
    }

package ui.utils.swing.navigation;

/**
 * Read access to one entry of a named report section.
 */
public interface ReportEntry 
{
	/** Name of the report section this entry belongs to */
	String getSectionName(); 
	
	/** Name of this report entry */
	String getDisplayName(); 
	String getFileName(); 
	
	/** Either null or a user defined data object */
	Object getUserObject();   
	boolean hasText(); 
	boolean hasTable();
	boolean hasChart();
}

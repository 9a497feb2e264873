/*
 * Defines the columns a report row must supply: an icon, an issue type, latency and pipeline
 * figures, resource counts with their utilization, negative slack and a source location. Each
 * figure is a string, so a subclass can return null for a column that does not apply to it.
 */
package ui.hls.view.node;

import javax.swing.Icon;

import ui.data.SelectableObject;

public abstract class InfoNode implements SelectableObject
{
    public abstract Icon getIcon();
    
    public abstract String getIssueType();
    
    public abstract String getWorstLatency();
    
    public abstract String getWorstAbsoluteLatency();
    
    public abstract String getIterationLatency();
    
    public abstract String getPipelineII();
    
    public abstract String getTripCount();
    
    public abstract String getPipelined();
    
    public abstract String getBram18k();
    
    public abstract String getUtilBram18k();
    
    public abstract String getDsp48e2();
    
    public abstract String getUtilDsp48e2();
    
    public abstract String getFf2();
    
    public abstract String getUtilFf2();
    
    public abstract String getLut2();
    
    public abstract String getUtilLut2();
    
    public abstract String getNegativeSlack();
    
    public abstract String getFilePath();
    
    /**
     * Only the line number is an int; together with the file path it points at the row's source.
     */
    public abstract int getLineNumber();
}

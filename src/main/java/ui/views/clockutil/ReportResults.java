/*
 * Wraps one RCU protobuf results object and exposes its sections as named tables for report views.
 * getSectionNames builds the display names and a name-to-table map, and the lookups for columns,
 * rows, footers and counts read that map. Row cells are found by column info or column name and
 * copied into ReportCell objects.
 */
package ui.views.clockutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ui.data.reports.protobuf.RCU.PB_RCUColumnInfo;
import ui.data.reports.protobuf.RCU.PB_RCUPropValData;
import ui.data.reports.protobuf.RCU.PB_RCUReportInfo;
import ui.data.reports.protobuf.RCU.PB_RCUResultsObj;
import ui.data.reports.protobuf.RCU.PB_RCURowInfo;
import ui.data.reports.protobuf.RCU.PB_RCUSectionInfo;
import ui.data.reports.protobuf.RCU.PB_RCUTableInfo;
import ui.views.FloorplanView;

public class ReportResults {

    private FloorplanView view;
    private PB_RCUResultsObj resultsObj;
    private String reportName;
    
    /**
     * Filled only by getSectionNames and keyed by the display section name.
     */
    private HashMap<String, PB_RCUTableInfo> tableInfos;
    
    public ReportResults(FloorplanView view, PB_RCUResultsObj resultsObj){
        tableInfos = new HashMap<String, PB_RCUTableInfo>();
        this.view = view;
        this.resultsObj = resultsObj;
        this.reportName = resultsObj.getReportName();
    }
    
    public String getCommand(){
        return resultsObj.getCmdStr();
    }
    
    public String getErrorString(){
        return resultsObj.getErrorString();
    }
    
    /**
     * Must be called before the section lookups below, because it rebuilds the map they read. A
     * section with parent "A" and name "B" becomes "A -> B". An empty or absent parent leaves just
     * "B".
     */
    public ArrayList<String> getSectionNames(){
        tableInfos.clear();
        ArrayList<String> sectionNames = new ArrayList<String>();
        List<PB_RCUReportInfo> reports = resultsObj.getReportsInfoList();
        for(PB_RCUReportInfo reportInfo : reports){
            PB_RCUSectionInfo sectionInfo = reportInfo.getSectionInfo();
            String name = "";
            if(sectionInfo.hasParentSection()){
                if(!sectionInfo.getParentSection().isEmpty()){
                    name += (sectionInfo.getParentSection() + " -> ");
                }
            }
            name += sectionInfo.getSectionName();
            
            sectionNames.add(name);
            
            // For duplicate display names the first table is kept, though the name still appears
            // in the list once per section.
            if(!tableInfos.containsKey(name)){
                tableInfos.put(name, reportInfo.getTableInfo());
            }
        }
        
        return sectionNames;
    }
    
    public PB_RCUTableInfo getTableInfo(String sectionName){
        return tableInfos.get(sectionName);
    }
    
    /**
     * This and the other lookups except getFooterNotes need a name returned by the latest
     * getSectionNames call.
     */
    public List<String> getColumnNames(String sectionName){
        PB_RCUTableInfo tableInfo = getTableInfo(sectionName);
        ArrayList<String> columnNames = new ArrayList<String>();
        
        for(PB_RCUColumnInfo columnInfo : tableInfo.getColumnsInfoList()){
            columnNames.add(columnInfo.getColumnName());
        }
        
        return columnNames;
    }
    
    public List<PB_RCUColumnInfo> getColumnInfos(String sectionName){
        PB_RCUTableInfo tableInfo = getTableInfo(sectionName);
        return tableInfo.getColumnsInfoList();
    }
    
    public List<PB_RCURowInfo> getRowInfos(String sectionName){
        PB_RCUTableInfo tableInfo = getTableInfo(sectionName);
        return tableInfo.getRowsInfoList();
    }

    /**
     * Uses protobuf value equality on the column info and takes the first matching entry. With no
     * match the returned cell keeps empty text, no pointers and null column info and type.
     */
    public ReportCell findCellByColumnInfo(PB_RCUColumnInfo columnInfo, List<PB_RCUPropValData> rowData){
        ReportCell cell = new ReportCell();
        for(int i = 0; i < rowData.size(); i++){
            if(rowData.get(i).getColumnInfo().equals(columnInfo)){
                cell.setValue(rowData.get(i).getColumnValue());
                cell.setColumnInfo(columnInfo);
                cell.setObjectType(rowData.get(i).getObjectType());
                cell.setObjectPtrs(rowData.get(i).getObjectPtrsList());
                break;
            }
        }
        return cell;
    }
        
    
    /**
     * Matches by column name alone, and the cell's column info is taken from the row entry rather
     * than passed in.
     */
    public ReportCell findCellByColumnName(String columnName, List<PB_RCUPropValData> rowData){
        ReportCell cell = new ReportCell();
        for(int j = 0; j < rowData.size(); j++){
            if(rowData.get(j).getColumnInfo().getColumnName().equals(columnName)){
                cell.setValue(rowData.get(j).getColumnValue());
                cell.setColumnInfo(rowData.get(j).getColumnInfo());
                cell.setObjectType(rowData.get(j).getObjectType());
                cell.setObjectPtrs(rowData.get(j).getObjectPtrsList());

                break;
            }
        }
        return cell;
    }
    
    public String getFooterNotes(String sectionName){
        PB_RCUTableInfo tableInfo = getTableInfo(sectionName);
        if(tableInfo != null){
            return tableInfo.getFooterNotes();
        }
        else{
            return "";
        }
    }
    
    public int getRowCount(String sectionName){
        PB_RCUTableInfo tableInfo = getTableInfo(sectionName);
        return tableInfo.getRowsInfoCount();
    }

    /**
     * The table map is not cleared here, so getSectionNames must be called again before lookups,
     * or they read tables from the previous results.
     */
    public void setResults(FloorplanView view, PB_RCUResultsObj resultsObj) {
        this.view = view;
        this.resultsObj = resultsObj;
        this.reportName = resultsObj.getReportName();
    }
    
    public String getReportName(){
        return reportName;
    }
}

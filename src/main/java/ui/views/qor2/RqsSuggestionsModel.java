/*
 * Wraps one RQS results protobuf object and answers the view's questions about it: section names,
 * which sections have tables, their columns and rows, and the command mode that produced it.
 * getSectionNames rebuilds the name-keyed table cache, so the per-section lookups only return data
 * after it has been called for the current results. The model also collects selected suggestion
 * coordinates, in one flat set and grouped by suggestion type. It forwards suggestion records to
 * the shared RqsReportWriter under the current report name.
 */
package ui.views.qor2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import ui.data.common.filter.StringList;
import ui.data.reports.RqsReportWriter;
import ui.data.reports.protobuf.RQS;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.views.FloorplanView;

public class RqsSuggestionsModel {
    private FloorplanView view;
    private RQS.PB_RQSResultsObj resultsObj;
    private String reportName;
    /**
     * Keyed by display name ("Parent -> Section" or just the section); each value pairs the table
     * with its isDetailsTable flag. Only sections whose table has at least one row are stored, and
     * it is cleared on each getSectionNames.
     */
    private HashMap<String,Pair2<RQS.PB_RQSTableInfo,Boolean>> tableInfos = new HashMap<>();
    /**
     * Not cleared by getSectionNames, so names seen under earlier results keep their last entry
     * until the same name is stored again.
     */
    private HashMap<String,RQS.PB_RQSReportInfo> reportInfos = new HashMap<>();
    /**
     * Name of the last section flagged as a summary table; null until getSectionNames finds one.
     */
    private String summarySection;
    private RqsReportWriter reportGenerator;
    private HashSet<String> selectedSuggs = new HashSet<>();
    private HashMap<RQS.RQSSuggType, HashSet<String>> suggsByType = new HashMap<>();
    /**
     * True when any report's table has at least one row; recomputed by updateHasRows in the
     * constructor and in setResults.
     */
    private boolean hasRows;
    
    public RqsSuggestionsModel(FloorplanView view, RQS.PB_RQSResultsObj resultsObj, RqsReportWriter reportGenerator)
    {
        this.hasRows = false; 
        this.view = view;
        this.resultsObj = resultsObj;
        this.reportName = resultsObj.getReportName();
        this.reportGenerator = reportGenerator;
        updateHasRows();
    }
    
    public String getCmdStr()
    {
        return this.resultsObj.getCmdStr();
    }
    
    private void updateHasRows()
    {
        hasRows = false;
        // Stops at the first report with rows.
        for(RQS.PB_RQSReportInfo rpti : resultsObj.getReportsInfoList())
        {
            if(rpti.getTableInfo().getRowsInfoList().size()> 0)
            {
                hasRows = true;
                break;
            }
        }
    }
    
    public boolean hasRows()
    {
        return this.hasRows;
    }
    
    public ArrayList<String> getSectionNames()
    {
        tableInfos.clear();
        ArrayList<String> sections = new ArrayList<>();
        for(RQS.PB_RQSReportInfo rpti : resultsObj.getReportsInfoList()) 
        {
            RQS.PB_RQSSectionInfo secti = rpti.getSectionInfo();
            String name = "";
            // With parent "Timing" and section "Setup" the name is "Timing -> Setup"; a missing or
            // empty parent gives just "Setup".
            if (secti.hasParentSection() && !secti.getParentSection().isEmpty())
            {
                name += secti.getParentSection() + " -> ";
            }
            name += secti.getSectionName();
            sections.add(name);
            // For duplicate names the returned list repeats the name. tableInfos keeps the first
            // section that has rows, while reportInfos ends up with the last one.
            if(!tableInfos.containsKey(name) && rpti.getTableInfo().getRowsInfoCount()>0)
                tableInfos.put(name, new Pair2<>(rpti.getTableInfo(), rpti.getIsDetailsTable()));
            reportInfos.put(name, rpti);
            if (rpti.getIsSummaryTable())
            {
                summarySection = name;
            }
        }
        return sections;
    }
    
    public boolean isSummaryVisible(String sectionName)
    {
        // Without suggestion objects, only the exact summary section is visible, and
        // summarySection must be non-null here. Otherwise, any section not flagged as details,
        // including one with no table, counts as summary-visible.
        if (!AppEnvironment.shouldUseSuggestionObjects())
        {
            return summarySection.equals(sectionName);
        }
        else
        {
            return !isDetailsTable(sectionName);
        }
    }
    
    public boolean hasSelectbox(String sectionName)
    {
        boolean selectboxColumn=false; 
        // An unknown section name gives false.
        RQS.PB_RQSReportInfo rpti = reportInfos.get(sectionName);
        if(rpti!=null)
        {
            selectboxColumn = rpti.getSelectboxColumn();
        }
        return selectboxColumn;
    }
    
    public RQS.PB_RQSTableInfo getTableInfo(String sectionName)
    {
        Pair2<RQS.PB_RQSTableInfo,Boolean> pr=null;
        // Null for names never cached, which covers sections without rows and any call made before
        // getSectionNames.
        if(tableInfos.containsKey(sectionName))
        {
            pr=tableInfos.get(sectionName);
            return pr.getFirst();
        } 
        else
            return null; 
    }
    
    public boolean isDetailsTable(String sectionName)
    {
        Pair2<RQS.PB_RQSTableInfo,Boolean> pr=null;
        if(tableInfos.containsKey(sectionName))
        {
            pr=tableInfos.get(sectionName);
            return pr.getSecond().booleanValue();
        } 
        else
            return false;        
    }
    
    public List<String> getColumnNames(String sectionName)
    {
        // getColumnNames, getRows and getRowCount require hasTable(sectionName) to be true,
        // because they dereference the looked-up table.
        RQS.PB_RQSTableInfo tblInfo = getTableInfo(sectionName);
        return tblInfo.getColumnNameList();
    }

    public List<RQS.PB_RQSRowInfo> getRows(String sectionName)
    {
        RQS.PB_RQSTableInfo tblInfo = getTableInfo(sectionName);
        return tblInfo.getRowsInfoList();
    }
            
    public boolean hasTable(String sectionName)
    {
        RQS.PB_RQSTableInfo tblInfo = getTableInfo(sectionName);
        
        return tblInfo != null;
    }
    
    public int getRowCount(String sectionName)
    {
        RQS.PB_RQSTableInfo tblInfo = getTableInfo(sectionName);
        return tblInfo.getRowsInfoCount();
    }

    /**
     * A linear scan returns the value of the first cell with that column name. A missing column
     * yields "", the same as an empty value.
     */
    public String getColumnValue2(String columnName, List<RQS.PB_RQSPropValData> row)
    {
        for(int i=0; i<row.size(); i++)
        {
            if(row.get(i).getColumnName().equals(columnName))
                return row.get(i).getColumnValue();
        }
        return "";
    }

    //Saving types we want; SYNTH_AND_IMPL is stored under both SYNTH_IMPL and IMPL
    public void addSuggestion(RQS.RQSSuggType suggType,String coord) {
        // A null or empty coord is ignored. SYNTH_AND_IMPL never becomes a key itself: it is
        // stored under SYNTH_IMPL and IMPL. Duplicates collapse in the sets.
        if(StringUtils2.isNotEmpty(coord)){
            if(suggType.equals(RQS.RQSSuggType.SYNTH_AND_IMPL))
            {
                HashSet<String> synthSet = suggsByType.get(RQS.RQSSuggType.SYNTH_IMPL);
                if( synthSet == null ) {
                    synthSet = new HashSet<>();
                    suggsByType.put(RQS.RQSSuggType.SYNTH_IMPL, synthSet);
                }
                synthSet.add(coord);
                HashSet<String> implSet = suggsByType.get(RQS.RQSSuggType.IMPL);
                if( implSet == null ) {
                    implSet = new HashSet<>();
                    suggsByType.put(RQS.RQSSuggType.IMPL, implSet);
                }
                implSet.add(coord);
                selectedSuggs.add(coord);
                return;        
            }
            HashSet<String> suggs = suggsByType.get(suggType);
            if( suggs == null ) {
                suggs = new HashSet<>();
                suggsByType.put(suggType, suggs);
            }
            selectedSuggs.add(coord);
            suggs.add(coord);
        } 
    }
    
    /**
     * Returns the model's own set, so a caller's changes alter the selection held here.
     */
    public HashSet getSelectedSuggestions()
    {
        return this.selectedSuggs;        
    }
    
    public HashSet getSuggestions(RQS.RQSSuggType suggType) 
    {
        // Null for a type that was never added.
        return suggsByType.get(suggType);
    }
    
    //Passes the suggestion record on to the report generator under this report's name.
    public void saveSuggestion(StringList record, String coordinates, String name, String descrip, String detail, RQS.RQSSuggType suggType) {      
        // Uses getReportName(), which follows the latest setResults.
        reportGenerator.addSuggestionRecord(record, coordinates, name, descrip, detail, getReportName(), suggType);
    }
    
    //Update the model from the given result object (pb object).
    public void setResults(FloorplanView view, RQS.PB_RQSResultsObj resultsObj) {
        // Keeps the selections, tableInfos, reportInfos and summarySection; the tables only
        // reflect the new results after the next getSectionNames call.
        this.view = view;
        this.resultsObj = resultsObj;
        this.reportName = resultsObj.getReportName();
        updateHasRows();
    }
    
    public String getReportName()
    {
        return this.reportName;
    }
    
    public String getCommandMode()
    {
        // Plain substring tests: a command string containing both "-setup" and "-hold" gives
        // "min_max", only "-hold" gives "min", only "-setup" gives "max", and neither gives null.
        String cmdStr = this.resultsObj.getCmdStr();
        if ((cmdStr.contains("-setup") && cmdStr.contains("-hold")))
            return "min_max";
        else if(cmdStr.contains("-hold"))
            return "min";
        else if(cmdStr.contains("-setup"))
            return "max";
        return null;
    }
}

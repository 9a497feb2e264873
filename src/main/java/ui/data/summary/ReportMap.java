/*
 * Per-project map from report key (experiment name followed by report name) to ReportEntry. put
 * replaces any entry with the same key, and getReports exposes the live internal map.
 */
package ui.data.summary;

import java.util.HashMap;

public class ReportMap
{
    private HashMap<String, ReportEntry> m_reports = new HashMap<>();

    public void put(String key, ReportEntry entry)
    {
        m_reports.put(key, entry);
    }

    public HashMap<String, ReportEntry> getReports()
    {
        return m_reports;
    }

    public ReportEntry get(String key)
    {
        return m_reports.get(key);
    }
}

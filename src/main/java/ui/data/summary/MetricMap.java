/*
 * Holds one report's metric values, keyed by statistics key. getValues returns the very map given
 * to the constructor, not a copy.
 */
package ui.data.summary;

import java.util.HashMap;

public class MetricMap
{
    private HashMap<String, Object> metrics;

    public MetricMap(HashMap<String, Object> metrics)
    {
        this.metrics = metrics;
    }

    public HashMap<String, Object> getValues()
    {
        return metrics;
    }
}

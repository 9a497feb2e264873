/*
 * Immutable triple of used count, available count and percent for one resource kind. The percent
 * is kept as given and is not derived from the other two values.
 */
package ui.data.summary;

public class ResourceUsage
{
    private float used;
    private float available;
    private float percent;

    public ResourceUsage(float used, float available, float percent)
    {
        this.used = used;
        this.available = available;
        this.percent = percent;
    }

    public float getUsed()
    {
        return used;
    }

    public float getAvailable()
    {
        return available;
    }

    public float getPercent()
    {
        return percent;
    }
}

/*
 * Receives a change of crossing category for an edge id; fromName needs the exact constant name,
 * or valueOf throws.
 */
package ui.dlg.constraints;

public interface CrossingListener
{

    public enum CrossingType
    {
        ENDPOINTS,
        SAFE,
        UNSAFE,
        NO_ASYNC_REG,
        MAX_DELAY;
        
        public static CrossingType fromName(String name) { return Enum.valueOf(CrossingType.class, name); }
    }
    
    void onCrossingChanged(long edgeId, CrossingType crossingType);
    
}

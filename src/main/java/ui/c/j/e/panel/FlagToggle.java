package ui.c.j.e.panel;

/**
 * Two independent boolean flags, on and locked, each with its own getter and setter. Neither
 * setter is documented to change the other flag.
 */
public interface FlagToggle {

    
    /**
     * Reports whether it is in the on state
     * 
     * @return {@code true} if it is on
     */
    public boolean isOn();

    /**
     * Associates it with the specified state.
     * @param state {@code true} if the state is set, {@code false} otherwise
     */
    public void setOn(boolean state);
    
    /**
     * Returns the locked flag.
     * 
     * @return the locked flag
     */
    public boolean isLockedFlag();
    
    /**
     * Sets the locked flag.
     * @param locked {@code true} if the flag is set, {@code false} otherwise
     */
    public void setLockedFlag(boolean locked);
}

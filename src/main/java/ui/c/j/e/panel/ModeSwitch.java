package ui.c.j.e.panel;

import ui.process.CommandRunner;

/**
 * Switches a panel between modes. isSwitchable reports whether there is more than one mode.
 */
public interface ModeSwitch {
    /**
     * Reports whether this panel supports multiple modes.
     */
    public boolean isSwitchable();
    /**
     * Returns whether this is currently in table mode.
     */
    public  boolean isTableMode();
    public abstract void toggle();
    public abstract CommandRunner getMode();
    /**
     * The parameter is a CommandRunner despite its name, the same type getMode returns.
     */
    public abstract void setMode(CommandRunner file);
}

// Stand-in for the graph library's input mode base: install into a context (a), uninstall, the context, priority (cn) and enabled state.
package com.yworks.yfiles.view.input;

public class a implements IInputMode {

    private cP context;
    private int priority;
    private boolean enabled = true;

    public a() {
    }

    @Override
    public void a(cP context, U controller) {
        this.context = context;
    }

    @Override
    public void uninstall(cP context) {
        this.context = null;
    }

    public cP getInputModeContext() {
        return context;
    }

    /** Sets the priority. */
    public void cn(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}

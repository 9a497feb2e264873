// Stand-in for the graph library's input mode: installed into a canvas with a context (a) and uninstalled.
package com.yworks.yfiles.view.input;

public interface IInputMode {

    /** Installs the mode into the context. */
    void a(cP context, U controller);

    /** Removes the mode from the context. */
    void uninstall(cP context);
}

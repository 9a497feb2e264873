/*
 * Abstract root of the isolation wrappers, passing the native handle on to NativeWrapper.
 */
package ui.data.isolation.model;

import ui.data.common.NativeWrapper;

public abstract class IsolationBase extends NativeWrapper {
    protected IsolationBase(long handle){
        super(handle);
    }
}

// Stand-in for the vendor's shortcut listener: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.util.EventListener;

/**
 * Told when shortcuts of a schema change.
 */
public interface ShortcutListener extends EventListener {

    void shortcutChanged(ShortcutEvent event);
}

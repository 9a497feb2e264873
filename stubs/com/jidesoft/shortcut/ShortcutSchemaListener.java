// Stand-in for the vendor's schema listener: a small working replacement on Swing.
package com.jidesoft.shortcut;

import java.util.EventListener;

/**
 * Told when schemas are added, removed or activated.
 */
public interface ShortcutSchemaListener extends EventListener {

    void shortcutSchemaChanged(ShortcutSchemaEvent event);
}

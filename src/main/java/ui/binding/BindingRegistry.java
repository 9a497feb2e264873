/*
 * Keeps one static map from binding key to HelpDialog so a dialog can be found by key; registering
 * a key that is already present replaces the earlier dialog.
 */
package ui.binding;

import java.util.HashMap;

import ui.help.dialog.HelpDialog;

public class BindingRegistry {

    private static HashMap<String, HelpDialog> registry = new HashMap<>();

    public static void register(String bindingKey, HelpDialog dialog) {
        registry.put(bindingKey, dialog);
    }

    public static void unregister(String bindingKey) {
        registry.remove(bindingKey);
    }

    public static HelpDialog lookup(String bindingKey) {
        // An unknown key yields null, and so does a key registered with a null dialog.
        if(!isRegistered(bindingKey))
            return null;

        return registry.get(bindingKey);
    }

    public static boolean isRegistered(String bindingKey) {
        return registry.containsKey(bindingKey);
    }
}

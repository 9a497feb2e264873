// Stand-in for the vendor's language registry: a small working replacement on Swing.
package com.jidesoft.editor.language;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The languages the editor knows, by name and by file extension.
 */
public final class LanguageSpecManager {

    private static final LanguageSpecManager INSTANCE = new LanguageSpecManager();

    private final Map<String, LanguageSpec> specs = new LinkedHashMap<>();

    private LanguageSpecManager() {
    }

    public static LanguageSpecManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerLanguageSpec(LanguageSpec spec) {
        specs.put(spec.getName(), spec);
    }

    /** The language of a name, or null. */
    public synchronized LanguageSpec getLanguageSpec(String name) {
        return name == null ? null : specs.get(name);
    }

    /** The language whose extensions include a file's, or null. */
    public synchronized LanguageSpec getLanguageSpec(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        for (LanguageSpec spec : specs.values()) {
            for (String e : spec.getExtensions()) {
                if (e.equalsIgnoreCase(ext)) {
                    return spec;
                }
            }
        }
        return null;
    }

    public synchronized List<LanguageSpec> getLanguageSpecs() {
        return new ArrayList<>(specs.values());
    }
}

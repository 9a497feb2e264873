// Stand-in for the vendor's base layout persistence: a small working replacement on Swing.
package com.jidesoft.swing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.prefs.Preferences;

/**
 * Implements the file, preference and raw-data parts of {@link LayoutPersistence} on top of the
 * stream methods that a subclass provides.
 */
public abstract class AbstractLayoutPersistence implements LayoutPersistence {

    /** Name used when no layout name is given. */
    public static final String DEFAULT_LAYOUT_NAME = "default";

    private boolean usePref = true;
    private String layoutDirectory;
    private final String profileKey = "layout";
    private int version;
    private boolean xmlFormat;
    private boolean loading;

    public void setUsePref(boolean usePref) {
        this.usePref = usePref;
    }

    public void setLayoutDirectory(String layoutDirectory) {
        this.layoutDirectory = layoutDirectory;
    }

    public String getLayoutDirectory() {
        return layoutDirectory;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    /**
     * setXmlFormat only stores a private flag that nothing in this class reads, so the layout data
     * written and read here is the same whichever value is set; the JIDE library, by contrast,
     * switches to an XML layout format when the flag is on.
     */
    public void setXmlFormat(boolean xmlFormat) {
        this.xmlFormat = xmlFormat;
    }

    public void beginLoadLayoutData() {
        loading = true;
    }

    public void loadLayoutData() {
        String layoutName = DEFAULT_LAYOUT_NAME;
        loading = false;
        if (usePref) {
            byte[] data = readPreference(layoutName);
            if (data == null || !loadLayoutFrom(new ByteArrayInputStream(data))) {
                resetToDefault();
            }
        }
        else {
            String path = layoutPathFor(layoutName);
            if (path == null || !new File(path).isFile()) {
                resetToDefault();
            }
            else {
                loadLayoutDataFromFile(path);
            }
        }
    }

    public void loadLayoutDataFromFile(String path) {
        loading = false;
        boolean ok = false;
        if (path != null) {
            try (InputStream in = new FileInputStream(path)) {
                ok = loadLayoutFrom(in);
            }
            catch (IOException e) {
                ok = false;
            }
        }
        if (!ok) {
            resetToDefault();
        }
    }

    public void saveLayoutData() {
        saveLayoutDataAs(DEFAULT_LAYOUT_NAME);
    }

    public void saveLayoutDataAs(String layoutName) {
        if (usePref) {
            writePreference(layoutName, getLayoutRawData());
        }
        else {
            String path = layoutPathFor(layoutName);
            if (path != null) {
                saveLayoutDataToFile(path);
            }
        }
    }

    private void saveLayoutDataToFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            saveLayoutTo(out);
        }
        catch (IOException e) {
            // the layout is simply not saved
        }
    }

    public byte[] getLayoutRawData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        saveLayoutTo(out);
        return out.toByteArray();
    }

    public void setLayoutRawData(byte[] data) {
        loading = false;
        if (data == null || !loadLayoutFrom(new ByteArrayInputStream(data))) {
            resetToDefault();
        }
    }

    /**
     * The file that a layout name maps to: the layout directory, the name and the layout
     * extension. Null without a layout directory.
     */
    public String layoutPathFor(String layoutName) {
        if (getLayoutDirectory() == null) {
            return null;
        }
        return getLayoutDirectory() + File.separator + layoutName + LAYOUT_EXTENSION;
    }

    private byte[] readPreference(String layoutName) {
        String value = Preferences.userNodeForPackage(getClass()).get(profileKey + "." + layoutName, null);
        return value == null ? null : Base64.getDecoder().decode(value);
    }

    private void writePreference(String layoutName, byte[] data) {
        Preferences.userNodeForPackage(getClass()).put(profileKey + "." + layoutName,
                Base64.getEncoder().encodeToString(data));
    }
}

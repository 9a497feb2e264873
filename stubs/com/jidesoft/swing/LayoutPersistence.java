// Stand-in for the vendor's layout persistence contract: a small working replacement on Swing.
package com.jidesoft.swing;

import java.io.InputStream;
import java.io.OutputStream;

import org.w3c.dom.Document;

/**
 * Something whose arrangement (docked frames, document tabs, tool bars) can be saved to and
 * restored from files, streams, preferences or raw bytes.
 */
public interface LayoutPersistence {

    /** Extension of layout files written by {@link #saveLayoutDataAs(String)}. */
    String LAYOUT_EXTENSION = ".layout";

    void setUsePref(boolean usePref);

    void setLayoutDirectory(String layoutDirectory);

    String getLayoutDirectory();

    void setVersion(int version);

    int getVersion();

    void setXmlFormat(boolean xmlFormat);

    /** Marks the start of a load; the layout is applied by the next load call. */
    void beginLoadLayoutData();

    /** Loads the layout saved under the default name, or the default layout when there is none. */
    void loadLayoutData();

    /** Loads the layout from a file path. */
    void loadLayoutDataFromFile(String path);

    /** Saves the layout under the default name. */
    void saveLayoutData();

    /** Saves the layout under the given name in the layout directory. */
    void saveLayoutDataAs(String layoutName);

    byte[] getLayoutRawData();

    void setLayoutRawData(byte[] data);

    boolean isLoadDataSuccessful();

    boolean loadLayoutFrom(InputStream in);

    boolean loadLayoutFrom(Document document);

    void saveLayoutTo(OutputStream out);

    void saveLayoutTo(Document document);

    void loadInitialLayout(Document document);

    /** Throws away whatever was loaded and lays everything out as initially configured. */
    void resetToDefault();
}

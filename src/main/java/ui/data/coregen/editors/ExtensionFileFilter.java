/*
 * Decides which files a chooser lists: a file passes if its lowercased name ends with a dot plus
 * the stored extension, and any directory passes, whatever its name.
 */
package ui.data.coregen.editors;

import java.io.File;

public class ExtensionFileFilter extends ui.utils.check.BaseFileFilter{

    private String extension;
    private String description2;

    public boolean accept(final File f) {
        // The file name is lowercased but the stored extension is not, so with extension "csv" the
        // name "Data.CSV" matches.
        if (f.getName().toLowerCase().endsWith("." + extension)) { //$NON-NLS-1$
            return true;
        }
        // Directories pass even without the extension.
        if (f.isDirectory()) {
        	return true;
        }
        return false;
    }

    /**
     * Method getDescription.
     * 
     * @return String
     */
    public String getDescription() {
        return description2;
    }

    public ExtensionFileFilter(final String extension, final String description) {
        super();
        this.extension = extension;
        this.description2 = description;
    }

}

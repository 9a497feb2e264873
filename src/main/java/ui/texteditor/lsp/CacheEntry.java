/*
 * Records one cache directory in the launcher's JSON index: the owning project path, the directory
 * name under the cache root, and the last-use time in milliseconds.
 */
package ui.texteditor.lsp;

public class CacheEntry {
    public String projectPath;
    public String cachePath;

    public long lastUsed;

    /**
     * Jackson needs this no-argument constructor to rebuild entries when the index file is read.
     */
    public CacheEntry() { }
    CacheEntry(String projectPath, String cachePath, long lastUsed) {
        this.projectPath = projectPath;
        this.cachePath = cachePath;
        this.lastUsed = lastUsed;
    }
}

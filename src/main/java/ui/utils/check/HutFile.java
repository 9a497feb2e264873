/*
 * Wraps a native file object created from a path and reached through the inherited handle,
 * forwarding each operation to one utils call. Instance methods act on the path held by that
 * native object. The static helpers take a path string directly. Each boolean result is whatever
 * the native call returns.
 */
package ui.utils.check;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Java wrapper around a native HUTFile object addressed by handle. It passes true to OwnedWrapper,
 * and releaseNative deletes the native object.
 */
public class HutFile extends OwnedWrapper {
	public HutFile(String pathName) {
		super(utils.new_HUTFile(pathName), true);
	}
	
	@Override
	public void releaseNative() {
		utils.delete_HUTFile(handle);
	}
	
	public boolean copyTo(String toPath) {
		// Copies recursively using the overwrite copy mode from the native side, so existing files
		// at toPath are replaced.
		return utils.HUTFile_copyToRecursive(handle, toPath, utils.get_HUTFile_CM_OVERWRITE());
	}
	
	public void setPath(String path) {
		// Points this native object at another path, and every later instance call acts on the new
		// path.
		utils.HUTFile_setPathname(handle, path);
	}

	/**
	 * The static helpers work on a path string and need no native object. The instance methods act
	 * on the path held by handle.
	 */
	public static boolean hutExists(String path) {
		return utils.HUTFile_exists(path);
	}	
	
	public int size() {
		return utils.HUTFile_size(handle);
	}
	
	public boolean isFile() {
		return utils.HUTFile_isFile(handle);
	}
	
	public static boolean isWriteable(String path) {
		return utils.HUTFile_isWriteable(path);
	}
	
	public boolean isExecutable() {
		return utils.HUTFile_isExecutable(handle);
	}
	
	public static boolean isDirectory(String path) {
		return utils.HUTFile_isDir(path);
	}
	
	public boolean isAbsolutePath() {
		return utils.HUTFile_isAbsolutePath(handle);
	}
	
	public boolean makeDir() {
		return utils.HUTFile_mkDir(handle);
	}
	
	public static boolean makeDirRecursive(String path) {
		return utils.HUTFile_mkDirRecursive(path);
	}
	
	public boolean removeFile() {
		return utils.HUTFile_rm(handle);
	}
	
	public boolean removeRecursive() {
		return utils.HUTFile_rmRecursive(handle);
	}
	
	public boolean makeReadOnly() {
		return utils.HUTFile_mkReadOnly(handle);
	}
	
	public boolean makeExecutable() {
		return utils.HUTFile_mkExecutable(handle);
	}
	
	public boolean moveTo(String path) {
		return utils.HUTFile_mv(handle, path);
	}
	
	public int fileCount() {
		return utils.HUTFile_fileCount(handle);
	}
	
	/**
	 * The three canonical-name methods differ only in the native call they use, and relToPath is
	 * passed through unchanged.
	 */
	public String getCanonicalName(String relToPath) {
		return utils.HUTFile_getCanonicalName(handle, relToPath);
	}
	
	public String getNonNativeCanonicalName(String relToPath) {
		return utils.HUTFile_getNonNativeCanonicalName(handle, relToPath);
	}
	
	public String getNativeCanonicalName(String relToPath) {
		return utils.HUTFile_getNativeCanonicalName(handle, relToPath);
	}
	
	/**
	 * The string arguments of these getters go straight to the native call, which defines how they
	 * are used.
	 */
	public String getFileName(String truncateSO) {
		return utils.HUTFile_getName(handle, truncateSO);
	}
	
	public String getFullPath(String truncateSO) {
		return utils.HUTFile_getFullPath(handle, truncateSO);
	}
	
	public String getParentPath(String truncateSO) {
		return utils.HUTFile_getParent(handle, truncateSO);
	}
	
	public String getBaseName(String sep) {
		return utils.HUTFile_getBaseName(handle, sep);
	}
	
	public String getExtension(String sep) {
		return utils.HUTFile_getExt(handle, sep);
	}
}

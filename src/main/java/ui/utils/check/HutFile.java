package ui.utils.check;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Java wrapper around a native HUTFile object addressed by objId. It passes true to OwnedWrapper,
 * and releaseNative deletes the native object.
 */
public class HutFile extends OwnedWrapper {
	public HutFile(String pathName) {
		super(utils.new_HUTFile(pathName), true);
	}
	
	@Override
	public void releaseNative() {
		utils.delete_HUTFile(objId);
	}
	
	public boolean copyTo(String toPath) {
		// Copies recursively using the native overwrite copy mode.
		return utils.HUTFile_copyToRecursive(objId, toPath, utils.get_HUTFile_CM_OVERWRITE());
	}
	
	/**
	 * Repoints the same native object at a new path instead of creating another one.
	 */
	public void setPath(String path) {
		utils.HUTFile_setPathname(objId, path);
	}

	/**
	 * The static helpers work on a path string and need no native object. The instance methods act
	 * on the path held by objId.
	 */
	public static boolean hutExists(String path) {
		return utils.HUTFile_exists(path);
	}	
	
	public int size() {
		return utils.HUTFile_size(objId);
	}
	
	public boolean isFile() {
		return utils.HUTFile_isFile(objId);
	}
	
	public static boolean isWriteable(String path) {
		return utils.HUTFile_isWriteable(path);
	}
	
	public boolean isExecutable() {
		return utils.HUTFile_isExecutable(objId);
	}
	
	public static boolean isDirectory(String path) {
		return utils.HUTFile_isDir(path);
	}
	
	public boolean isAbsolutePath() {
		return utils.HUTFile_isAbsolutePath(objId);
	}
	
	public boolean makeDir() {
		return utils.HUTFile_mkDir(objId);
	}
	
	public static boolean makeDirRecursive(String path) {
		return utils.HUTFile_mkDirRecursive(path);
	}
	
	public boolean removeFile() {
		return utils.HUTFile_rm(objId);
	}
	
	public boolean removeRecursive() {
		return utils.HUTFile_rmRecursive(objId);
	}
	
	public boolean makeReadOnly() {
		return utils.HUTFile_mkReadOnly(objId);
	}
	
	public boolean makeExecutable() {
		return utils.HUTFile_mkExecutable(objId);
	}
	
	public boolean moveTo(String path) {
		return utils.HUTFile_mv(objId, path);
	}
	
	public int fileCount() {
		return utils.HUTFile_fileCount(objId);
	}
	
	public String getCanonicalName(String relToPath) {
		return utils.HUTFile_getCanonicalName(objId, relToPath);
	}
	
	public String getNonNativeCanonicalName(String relToPath) {
		return utils.HUTFile_getNonNativeCanonicalName(objId, relToPath);
	}
	
	public String getNativeCanonicalName(String relToPath) {
		return utils.HUTFile_getNativeCanonicalName(objId, relToPath);
	}
	
	public String getFileName(String truncateSO) {
		return utils.HUTFile_getName(objId, truncateSO);
	}
	
	public String getFullPath(String truncateSO) {
		return utils.HUTFile_getFullPath(objId, truncateSO);
	}
	
	public String getParentPath(String truncateSO) {
		return utils.HUTFile_getParent(objId, truncateSO);
	}
	
	public String getBaseName(String sep) {
		return utils.HUTFile_getBaseName(objId, sep);
	}
	
	public String getExtension(String sep) {
		return utils.HUTFile_getExt(objId, sep);
	}
}

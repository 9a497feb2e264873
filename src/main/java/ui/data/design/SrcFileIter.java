package ui.data.design;

import ui.data.common.NativeCursor;
import ui.data.common.OwnedWrapper;

/**
 * Iterator over native source files.
 * 
 */

public class SrcFileIter extends NativeCursor<SrcFile> implements Iterable<SrcFile> {
	public SrcFileIter(long handle, OwnedWrapper owner) {
		super(handle, owner);
	}

	@Override
	public void releaseNative() {
		dai.delete_SrcFileIter(handle);
	}

	@Override
	public boolean hasNext() {
		return dai.SrcFileIter_hasNext(handle);
	}

	public SrcFile nextFile() {
		long ptr = dai.SrcFileIter_next(handle);
		// Call only after hasNext() is true, because each call advances the native cursor.
		return new SrcFile(ptr);
	}

	@Override
	public SrcFile next() {
		return nextFile();
	}

	/** The iterator itself, so that a for-each loop walks it once. */
	@Override
	public java.util.Iterator<SrcFile> iterator() {
		return this;
	}

	/** Whether no file is left to walk; true for an empty list before the walk starts. */
	public boolean isEmpty() {
		return !hasNext();
	}

	/** Same as nextFile. */
	public SrcFile nextSrcFile() {
		return nextFile();
	}
}

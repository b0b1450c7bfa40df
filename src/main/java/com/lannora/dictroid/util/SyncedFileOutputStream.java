package com.lannora.dictroid.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Similar to the {@link FileOutputStream} but ensures the parent directory
 * exists and optionally syncs the file when it is closed.
 */
public class SyncedFileOutputStream extends FileOutputStream {

	/**
	 * Whether the file is synced to disk before it is closed
	 */
	private final boolean syncOnClose;

	/**
	 * Private so callers go through openWithOptions, which creates the parent directory before the
	 * file is opened.
	 */
	private SyncedFileOutputStream(File file, boolean append, boolean syncOnClose)
			throws FileNotFoundException {
		super(file, append);
		this.syncOnClose = syncOnClose;
	}

	/**
	 * @return a new output stream that syncs itself to disk <i>before</i> it
	 *         is closed
	 */
	public static SyncedFileOutputStream open(File file) throws IOException {
		return openWithOptions(file, false, true);
	}

	/**
	 * @return a new output stream. If <code>syncToDisk</code> is
	 *         <code>true</code> it syncs itself to disk <i>before</i> it is
	 *         closed
	 */
	public static SyncedFileOutputStream openWithOptions(File file,
	                                                     boolean append, boolean syncToDisk) throws IOException {

    /*
     * Make sure the parent directory exists
     */

		File parentDir = file.getParentFile();
		// A bare file name has no parent, so there is no directory to create.
		if (parentDir != null) {
			FileUtils.ensureDirectory(parentDir);
		}

		return new SyncedFileOutputStream(file, append, syncToDisk);
	}

	@Override
	public void close() throws IOException {
		// The sync must come before super.close(), because the descriptor can no longer be used
		// once it is closed.
		if (syncOnClose) {
			FileUtils.sync(this);
		}
		super.close();
	}

}

package com.lannora.dictroid.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.hanpingchinese.common.analytics.Analytics;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibraryLoader {

	private static final String TAG = NativeLibraryLoader.class.getSimpleName();

	private NativeLibraryLoader() {
	}

	/**
	 * Tries the normal system lookup first. Only when that fails and a context is given does it
	 * extract the library from the app's own package into a private directory and load it by
	 * absolute path.
	 */
	public static void loadLibrary(Context context, String library) {
		if (StringUtils.isBlank(library))
			throw new IllegalArgumentException("blank library");
		try {
			System.loadLibrary(library);
			return;
		} catch (UnsatisfiedLinkError e) {
			// Without a context there is no package to extract from, so the original link error is
			// passed on.
			if (context == null) throw e;
			Analytics.logEvent(Analytics.EventCategory.SYSTEM,
					"loadLibraryErrorBeforeAtemptWorkaround", e, library);
			/*
			 * use workaround. Ensure that library is extracted and then load
			 * the extracted file
			 */
			File libraryFile = getLibraryFile(context, library);
			// Extracted anew each time, so that a file left by an earlier version or a broken one is
			// replaced.
			extractLibrary(context, library);
			// Where the package can't be read or has no entry, a file left there is loaded as is;
			// with none, or if every attempt failed, this load throws UnsatisfiedLinkError for the
			// missing file.
			System.load(libraryFile.getAbsolutePath());
			Analytics.logEvent(Analytics.EventCategory.SYSTEM,
					"loadLibrarySuccessAfterAtemptedWorkaround", library);
		}
	}

	private static File getLibraryDir(Context context) {
		return context.getDir("lib", Context.MODE_PRIVATE);
	}

	private static File getLibraryFile(Context context, String library) {
		String fileName = System.mapLibraryName(library);
		return new File(getLibraryDir(context), fileName);
	}

	private static void extractLibrary(Context context, String library) {
		ApplicationInfo appInfo = context.getApplicationInfo();
		ZipFile zipped = null;
		// Opening the package is tried up to five times. If every attempt fails, nothing is
		// extracted.
		for (int attempt = 0; attempt < 5 && zipped == null; attempt++) {
			try {
				zipped = new ZipFile(new File(appInfo.sourceDir),
						ZipFile.OPEN_READ);
			} catch (IOException e) {
				// try again
			}
		}

		try {
			if (zipped == null) return;
			for (int attempt = 0; attempt < 5; attempt++) {
				ZipEntry zipEntry = null;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// The device lists its ABIs in order of preference, so the first ABI with a
					// matching entry wins.
					for (String cpuAbi : Build.SUPPORTED_ABIS) {
						zipEntry = zipped.getEntry("lib/" + cpuAbi + "/"
								+ System.mapLibraryName(library));

						if (zipEntry != null) {
							break;
						}
					}
				} else {
					zipEntry = zipped.getEntry("lib/" + Build.CPU_ABI + "/"
							+ System.mapLibraryName(library));
				}
				if (zipEntry == null) return;
				File libraryFile = getLibraryFile(context, library);
				// Any leftover file is removed first so that createNewFile can succeed. A failed
				// create or copy, whose partly written file is removed, restarts the lookup, up to
				// five attempts in all.
				libraryFile.delete();
				try {
					if (!libraryFile.createNewFile())
						continue;
				} catch (IOException e) {
					continue;
				}
				InputStream in = null;
				FileOutputStream out = null;
				try {
					in = zipped.getInputStream(zipEntry);
					out = new FileOutputStream(libraryFile);
					copyStream(in, out);
				} catch (FileNotFoundException e) {
					libraryFile.delete();
					continue;
				} catch (IOException e) {
					libraryFile.delete();
					continue;
				} finally {
					closeQuietly(in);
					closeQuietly(out);
				}
				// Passing false for ownerOnly makes the file readable and executable by everyone,
				// not just the owner.
				libraryFile.setReadable(true, false);
				libraryFile.setExecutable(true, false);
				libraryFile.setWritable(true);
				break;
			}
		} finally {
			if (zipped != null) {
				try {
					zipped.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	private static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buf = new byte[4096];
		for (;;) {
			int count = in.read(buf);
			if (count == -1)
				break;
			out.write(buf, 0, count);
		}
	}

	private static void closeQuietly(Closeable closeMe) {
		if (closeMe != null) {
			try {
				closeMe.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}

}

/*
 * Tests that NativeLibraryLoader finds a native library inside the app package, extracts it to the
 * app's private lib directory and loads it. It also checks that a stale copy is replaced, that the
 * extracted file is reused once the package is gone, and that bad names are rejected. The probe
 * library is compiled with gcc during the test, so gcc must be on the path.
 */
package com.lannora.dictroid.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeLibraryLoaderTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void extractsTheLibraryFromThePackageAndLoadsIt() throws Exception {
        File dir = temp.getRoot();
        File marker = new File(dir, "loaded");
        File source = new File(dir, "probe.c");
        // the library marks that it was loaded as soon as it is
        Files.writeString(source.toPath(), "#include <fcntl.h>\n"
                + "__attribute__((constructor)) static void loaded(void) { creat(MARKER, 0600); }\n");
        File library = new File(dir, "probe.so");
        // MARKER becomes a C string literal holding the marker path; the constructor creates that
        // file when the library is loaded, so the marker's existence proves the load.
        Process gcc = new ProcessBuilder("gcc", "-shared", "-fPIC", "-DMARKER=\"" + marker + "\"",
                "-o", library.getPath(), source.getPath()).inheritIO().start();
        assertEquals(0, gcc.waitFor());
        File apk = new File(dir, "app.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // Stored under the package's lib folder for the first supported ABI, with the lib
            // prefix and .so suffix around the name passed to loadLibrary.
            zip.putNextEntry(new ZipEntry("lib/" + Build.SUPPORTED_ABIS[0] + "/libdictroidprobe.so"));
            Files.copy(library.toPath(), zip);
        }
        Context context = RuntimeEnvironment.getApplication();
        context.getApplicationInfo().sourceDir = apk.getPath();
        // a broken file left by an earlier run is extracted anew
        File extracted = new File(context.getDir("lib", Context.MODE_PRIVATE), "libdictroidprobe.so");
        Files.writeString(extracted.toPath(), "broken");

        NativeLibraryLoader.loadLibrary(context, "dictroidprobe");
        assertTrue(marker.exists());
        // Equal sizes show that the six-byte "broken" file was replaced by the compiled library.
        assertEquals(Files.size(library.toPath()), Files.size(extracted.toPath()));
        // the extracted file is reused without the package
        context.getApplicationInfo().sourceDir = new File(dir, "gone.apk").getPath();
        // Must succeed even though the package path now points to a missing file.
        NativeLibraryLoader.loadLibrary(context, "dictroidprobe");

        assertThrows(IllegalArgumentException.class, () -> NativeLibraryLoader.loadLibrary(context, " "));
        assertThrows(UnsatisfiedLinkError.class, () -> NativeLibraryLoader.loadLibrary(null, "dictroidnone"));
    }
}

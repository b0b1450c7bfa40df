/*
 * Opens a stream through SyncedFileOutputStream.open for a file whose parent folders a and b do
 * not yet exist in a fresh temporary folder, writes three bytes, and checks after closing that the
 * file holds exactly those bytes.
 */
package com.lannora.dictroid.util;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

public class SyncedFileOutputStreamTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void createsParentDirectoriesAndWritesTheFile() throws Exception {
        File file = new File(temp.getRoot(), "a/b/c.txt");
        try (OutputStream out = SyncedFileOutputStream.open(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(file.toPath()));
    }
}

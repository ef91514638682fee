/*
 * Checks UpdateChecker.compareVersions: parts compare as numbers, so "1.10" beats "1.9"; missing
 * parts count as zero; a "-beta" tail is ignored; and null sorts below any version.
 */
package com.symedor.appupdateuninstaller.update;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class UpdateCheckerTest {

    @Test
    public void versionsCompareByNumberPartByPart() {
        assertTrue(UpdateChecker.compareVersions("1.10", "1.9") > 0);
        assertTrue(UpdateChecker.compareVersions("1.2.0", "1.1.1") > 0);
        assertTrue(UpdateChecker.compareVersions("1.0", "1.0.1") < 0);
        assertEquals(0, UpdateChecker.compareVersions("2.0", "2.0.0"));
        assertEquals(0, UpdateChecker.compareVersions("3.1", "3.1-beta"));
        assertTrue(UpdateChecker.compareVersions("1.0", null) > 0);
    }
}

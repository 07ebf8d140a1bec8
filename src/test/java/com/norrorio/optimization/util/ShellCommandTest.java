/*
 * Checks that a non-root shell run printing 20,000 lines, more than a pipe holds, still returns 0
 * inside the 20-second timeout.
 */
package com.norrorio.optimization.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ShellCommandTest {
    @Test(timeout = 20000)
    public void commandsPrintingMoreThanAPipeHoldsStillEnd() {
        String[] commands = {"i=0; while [ $i -lt 20000 ]; do echo line $i; i=$((i+1)); done"};

        assertEquals(0, ShellCommand.runCommands(ShellCommand.UserTypeForRunCommandInShell.NONROOT, commands));
    }
}

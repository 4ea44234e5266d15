/*
 * Writes env text to a temporary file and reads it back through env to check how comments, keys
 * and continuation lines are parsed.
 */
package renverio.tcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;

public class envTest {

    private static env read(String text) throws IOException {
        File f = File.createTempFile("test", ".env");
        f.deleteOnExit();
        try (FileWriter w = new FileWriter(f)) {
            w.write(text);
        }
        return new env(f.getPath());
    }

    @Test
    public void listsCommentsAndKeysThatFollowThem() throws Exception {
        // The semicolon line is a comment, and the indented line after DCE_BROKER adds a second
        // broker entry with its inner blank kept. A lowercase key with spaces around "=" still
        // sets dedicated.
        env e = read("; broker list\nDCE_BROKER=brk1,5000\n  brk2, 5001\ndce_dedicated = 1\nDCE_SERVERPORT = 6000\n");
        assertArrayEquals(new String[] {"brk1,5000", "brk2, 5001"}, e.getBrokerList());
        assertTrue(e.isDedicated());
        assertEquals(Integer.valueOf(6000), e.getServerPort());
    }

    @Test
    public void emptyValueStartsAListAndLaterKeysStay() throws Exception {
        // An empty DCE_BROKER value takes the next line as its first entry, while
        // getBrokerCacheTimeout stays null after an empty DCE_CLTIMEOUT. The non-numeric port
        // reads as null and dedicated stays 0.
        env e = read("DCE_CLTIMEOUT=\nDCE_BROKER=\nbrk1,5000\nDCE_SERVERPORT=x\n");
        assertArrayEquals(new String[] {"brk1,5000"}, e.getBrokerList());
        assertNull(e.getBrokerCacheTimeout());
        assertNull(e.getServerPort());
        assertEquals(0, e.getDedicated());
    }
}

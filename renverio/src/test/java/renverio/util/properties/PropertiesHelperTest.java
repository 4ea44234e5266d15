/*
 * Checks the validate methods of PropertiesHelper: inclusive numeric ranges, membership in a list
 * of allowed values, and required text. Every refusal must be an IllegalArgumentException that
 * carries a message.
 */
package renverio.util.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class PropertiesHelperTest {

    /**
     * Passes only if the validation throws IllegalArgumentException with a non-null message. A
     * normal return fails the test, and any other exception propagates.
     */
    private static void assertRefused(Runnable aValidation) {
        try {
            aValidation.run();
            fail("value accepted");
        } catch (IllegalArgumentException e) {
            // The message is shown to the user.
            if (e.getMessage() == null) {fail("no message");}
        }
    }

    @Test
    public void rangesIncludeTheirBounds() {
        // 1 and 65535 are accepted while 0 and 65536 are refused, so both bounds are inclusive.
        assertEquals("1", PropertiesHelper.validateIntValue(1, 1, 65535));
        assertEquals("65535", PropertiesHelper.validateIntValue(65535, 1, 65535));
        assertRefused(() -> PropertiesHelper.validateIntValue(0, 1, 65535));
        assertRefused(() -> PropertiesHelper.validateIntValue(65536, 1, 65535));
    }

    @Test
    public void onlyListedValuesAreAllowed() {
        // 5 lies between listed values but is refused, since only exact members pass.
        int[] arrMechanisms = {3, 4, 8, 9};
        assertEquals("8", PropertiesHelper.validateIntValue(8, arrMechanisms));
        assertRefused(() -> PropertiesHelper.validateIntValue(5, arrMechanisms));
    }

    @Test
    public void requiredStringsMustHoldMoreThanBlanks() {
        assertEquals("Calc", PropertiesHelper.validateStringValue("Calc"));
        assertRefused(() -> PropertiesHelper.validateStringValue(null));
        assertRefused(() -> PropertiesHelper.validateStringValue(""));
        assertRefused(() -> PropertiesHelper.validateStringValue("  "));
    }

}

/*
 * Tests registration: an empty code and a wrongly checked code are both refused and nothing is
 * stored, so search stays locked from c on. The check from ActivationChecker must change with any
 * changed character.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class RegisterTest
{
    @Test
    public void emptyOrWrongCodeIsRefusedAndHelpAndBackReturn() throws Exception
    {
        Phone phone = new Phone();
        phone.press(null, "Next");
        phone.choose("Register");
        phone.press("Register Page", "Activated");
        assertEquals("Please enter correct code.", ((Alert) phone.waitFor("Error")).getString());

        phone.press("Error", "OK");
        Form register = (Form) phone.waitFor("Register Page");
        ((TextField) register.get(1)).setString("12FS34");
        phone.press("Register Page", "Activated");
        assertEquals("Please enter correct code.", ((Alert) phone.waitFor("Error")).getString());
        assertFalse(phone.midlet.registered);
        // Opening with create set to false needs the marker store to exist already; zero records
        // show the refused code was not kept.
        RecordStore marker = RecordStore.openRecordStore("gerxk3i398zkalijzxxx848s", false);
        assertEquals(0, marker.getNumRecords());
        marker.closeRecordStore();

        phone.press("Error", "OK");
        phone.press("Register Page", "Help");
        phone.press("How to register", "Back");
        phone.press("Register Page", "Back");
        phone.choose("Search");
        Form search = (Form) phone.waitFor("Search Engine");
        ((TextField) search.get(0)).setString("cat");
        assertEquals("Activation code:", phone.results(search));
    }

    @Test
    public void checkCodeDependsOnEveryCharacterOfSecretAndBase()
    {
        String code = new ActivationChecker("secret", "12").computeCode();
        // The sum stays between 0 and 1000000006, so valueOf yields digits only.
        assertTrue(code.matches("[0-9]+"));
        // Only the last character differs, by one, so the final sums differ by one modulo the
        // prime and cannot match.
        assertNotEquals(code, new ActivationChecker("secret", "13").computeCode());
        // t and T differ by 32, scaled by 31 squared over the two later characters, which is still
        // nonzero modulo 1000000007.
        assertNotEquals(code, new ActivationChecker("secreT", "12").computeCode());
    }
}

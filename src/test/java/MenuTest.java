/*
 * Checks the menu flow in the headless phone: the untitled splash leads to the menu titled Select
 * with its seven entries, and each About entry opens its form with Back returning. Pausing the
 * midlet brings the menu back, and Exit ends the midlet.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
    @Test
    public void splashNextOpensMenuAndPauseShowsItAgain()
    {
        Phone phone = new Phone();
        // The splash is the only screen without a title, so waitFor(null) finds it.
        assertEquals(HomeScreen.class, phone.waitFor(null).getClass());
        phone.press(null, "Next");
        List menu = (List) phone.waitFor("Select");
        String entries[] = new String[menu.size()];
        for(int i = 0; i < entries.length; i++)
            entries[i] = menu.getString(i);
        assertArrayEquals(new String[] {"Search", "Learn Words", "Change Book", "Diary", "About", "Register", "Exit"}, entries);

        phone.choose("Search");
        phone.waitFor("Search Engine");
        // Pausing from the search screen is expected to bring back the menu, so the next wait is
        // for Select.
        MIDletBridge.getMIDletAccess(phone.midlet).pauseApp();
        phone.waitFor("Select");
    }

    @Test
    public void aboutEntriesOpenTheirFormsAndBackReturns()
    {
        Phone phone = new Phone();
        phone.press(null, "Next");
        phone.choose("About");
        String entries[] = {"About Product", "About Developer", "About License", "Contact Info"};
        String titles[] = {"About Product:", "Developed By", "License and agreement", "Contact Us:"};
        for(int i = 0; i < titles.length; i++)
        {
            phone.choose(entries[i]);
            phone.press(titles[i], "Back");
        }
        // Back on the About list must lead back to the main menu, which Diary proves by opening
        // from it.
        phone.press("Select", "Back");
        phone.choose("Diary");
        phone.waitFor("Diary");
    }

    @Test
    public void exitEndsTheMidlet()
    {
        Phone phone = new Phone();
        phone.press(null, "Next");
        phone.choose("Exit");
        // Once Exit has run, the emulator's current midlet is no longer this one.
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof DictionaryMidlet);
    }
}

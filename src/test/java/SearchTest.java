/*
 * Exercises the search screen in the headless phone. Typing makes the polling search show seven
 * words plus the link entry, and picking a word opens its meaning. Next Page continues from the
 * last listed word, and Learn Words and Help return to the screen they came from. Unregistered
 * users get a list only for words from a and b, and a changed book is saved and read back at
 * start.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class SearchTest
{
    /**
     * Every result list ends with this entry after the words.
     */
    private static final String LINK = "www.vendor.example";

    private static Form openSearch(Phone phone)
    {
        phone.press(null, "Next");
        phone.choose("Search");
        return (Form) phone.waitFor("Search Engine");
    }

    private static void type(Form search, String text)
    {
        ((TextField) search.get(0)).setString(text);
    }

    @Test
    public void searchListsSevenWordsAndShowsMeaning()
    {
        Phone phone = new Phone();
        Form search = openSearch(phone);
        type(search, "b");
        // A page holds seven words from the first match on, then the link entry.
        assertEquals("baby,bad,bag,bake,ball,bank,bear," + LINK, phone.results(search));

        // Index 5 of the list above is bank, and picking it notifies the form's listener as a
        // keypress would.
        Phone.pick((ChoiceGroup) search.get(1), 5);
        StringItem meaning = (StringItem) ((Form) phone.waitFor("Word's Meaning")).get(0);
        assertEquals("bank: ", meaning.getLabel());
        assertEquals("bank\nelvebredd", meaning.getText());
        phone.press("Word's Meaning", "Back");
        // Back must show the very same form, not a new search screen.
        assertSame(search, phone.waitFor("Search Engine"));

        type(search, "");
        // results waits for a second item, which never comes here, so a fixed pause is used and
        // the form must still hold only the field.
        Phone.pause(500);
        assertEquals(1, search.size());
        // no word starts with "bz", so no list is shown
        type(search, "bz");
        Phone.pause(500);
        assertEquals(1, search.size());
    }

    @Test
    public void nextPageGoesOnFromTheLastListedWord()
    {
        Phone phone = new Phone();
        Form search = openSearch(phone);
        type(search, "ba");
        phone.results(search);
        phone.press("Search Engine", "Next Page");
        // bear was the seventh word of the ba page, so it becomes the new query.
        assertEquals("bear", ((TextField) search.get(0)).getString());
        // The page does not stop at the end of the b words but runs on into c and d.
        assertEquals("bear,bed,bird,blue,book,cat,dog," + LINK, phone.results(search));
    }

    @Test
    public void helpBackReturnsToTheSameSearch()
    {
        Phone phone = new Phone();
        Form search = openSearch(phone);
        phone.press("Search Engine", "Help");
        phone.press("Help Screen", "Back");
        assertSame(search, phone.waitFor("Search Engine"));
    }

    @Test
    public void unregisteredSearchFromCToZShowsActivationNotice()
    {
        Phone phone = new Phone();
        Form search = openSearch(phone);
        type(search, "cat");
        // Without registration a query from c on shows the activation notice instead of a list,
        // while a still lists.
        assertEquals("Activation code:", phone.results(search));
        type(search, "a");
        assertEquals("apple,arm,autumn,baby,bad,bag,bake," + LINK, phone.results(search));
    }

    @Test
    public void learnOpensSearchWithTheLetterAndBackReturns()
    {
        Phone phone = new Phone();
        phone.press(null, "Next");
        phone.choose("Learn Words");
        Form learn = (Form) phone.waitFor("Learn Words");
        ((ChoiceGroup) learn.get(0)).setSelectedIndex(1, true);
        phone.press("Learn Words", "Learn");
        Form search = (Form) phone.waitFor("Search Engine");
        assertEquals("b", ((TextField) search.get(0)).getString());
        assertEquals("baby,bad,bag,bake,ball,bank,bear," + LINK, phone.results(search));
        phone.press("Search Engine", "Back");
        // The learn screen passed itself to the search screen, so Back returns to this same form.
        assertSame(learn, phone.waitFor("Learn Words"));
        phone.press("Learn Words", "Back");
        phone.choose("Learn Words");
    }

    @Test
    public void changedBookIsSearchedAndReadBackAtStart() throws Exception
    {
        Phone phone = new Phone();
        phone.press(null, "Next");
        phone.choose("Change Book");
        Form books = (Form) phone.waitFor("Change Book:");
        Phone.pick((ChoiceGroup) books.get(0), 1);
        phone.waitFor("Book Changed");
        // Resetting the index and calling startApp again shows that the chosen book is read back
        // from its record store.
        phone.midlet.dictionaryIndex = 0;
        MIDletBridge.getMIDletAccess(phone.midlet).startApp();
        assertEquals(1, phone.midlet.dictionaryIndex);

        Form search = openSearch(phone);
        type(search, "b");
        assertEquals("barn,bil,blå,bok,by,dør,elv," + LINK, phone.results(search));
        // The book ends before a page is full.
        type(search, "å");
        assertEquals("år,øye," + LINK, phone.results(search));
        // Entry 0 is år, whose meaning is checked next.
        Phone.pick((ChoiceGroup) search.get(1), 0);
        assertEquals("year", ((StringItem) ((Form) phone.waitFor("Word's Meaning")).get(0)).getText());
    }
}

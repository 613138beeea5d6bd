/*
 * Drives the Diary screen through the Phone helper: a note is saved, the screen is left and
 * reopened, and the field must show the saved text. A second save must replace the note rather
 * than add a record.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class DiaryTest
{
    private static TextField openDiary(Phone phone)
    {
        phone.choose("Diary");
        // Item 0 of the Diary form is the note field, the same object the midlet keeps as
        // inputField.
        return (TextField) ((Form) phone.waitFor("Diary")).get(0);
    }

    @Test
    public void savedNoteIsShownAgainAndReplacedOnSave() throws Exception
    {
        Phone phone = new Phone();
        phone.press(null, "Next");
        TextField note = openDiary(phone);
        note.setString("Buy milk\nLearn ten words");
        phone.press("Diary", "Save");
        phone.press("Diary Saved", "OK");
        phone.press("Diary", "Back");
        assertEquals("Buy milk\nLearn ten words", openDiary(phone).getString());

        phone.midlet.inputField.setString("Lære ord");
        phone.press("Diary", "Save");
        phone.press("Diary Saved", "OK");
        phone.press("Diary", "Back");
        assertEquals("Lære ord", openDiary(phone).getString());
        RecordStore diary = RecordStore.openRecordStore("diary", false);
        // A single record shows that each save deletes the store and writes it afresh.
        assertEquals(1, diary.getNumRecords());
        diary.closeRecordStore();
    }
}

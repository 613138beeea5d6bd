import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * Diary: one note kept as the single record of the record store "diary". The note is edited in
 * midlet.inputField and its text is kept in midlet.storedText.
 */
public class DiaryScreen implements CommandListener
{
    private final DictionaryMidlet midlet;
    private final Command saveCommand;
    private final Command backCommand;

    public DiaryScreen(DictionaryMidlet midlet)
    {
        this.midlet = midlet;
        // Only the first record is read, as startApp reads its stores.
        try
        {
            RecordStore rs = RecordStore.openRecordStore("diary", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            if(re.hasNextElement())
            {
                byte data[] = rs.getRecord(re.nextRecordId());
                midlet.storedText = new String(data);
            }
            rs.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        Form diaryForm = new Form("Diary");
        midlet.inputField = new TextField("Note:", midlet.storedText, 1000, TextField.ANY);
        diaryForm.append(midlet.inputField);
        saveCommand = new Command("Save", Command.SCREEN, 2);
        backCommand = new Command("Back", Command.BACK, 4);
        diaryForm.addCommand(saveCommand);
        diaryForm.addCommand(backCommand);
        diaryForm.setCommandListener(this);
        midlet.display.setCurrent(diaryForm);
    }

    public final void commandAction(Command command, Displayable d)
    {
        if(command == saveCommand)
        {
            midlet.storedText = midlet.inputField.getString();
            try
            {
                // Delete and recreate the store so it holds a single record, as changeDictionary
                // does with "whichDict". The constructor has created the store.
                RecordStore.deleteRecordStore("diary");
                RecordStore rs = RecordStore.openRecordStore("diary", true);
                byte data[] = midlet.storedText.getBytes();
                rs.addRecord(data, 0, data.length);
                rs.closeRecordStore();
                Alert saved = new Alert("Diary Saved", "Diary Saved Successful.", null, AlertType.INFO);
                saved.setTimeout(Alert.FOREVER);
                midlet.display.setCurrent(saved);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        } else
        if(command == backCommand)
            midlet.menuScreen();
    }
}

import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts DictionaryMidlet in MicroEmulator's headless phone, with a new in-memory record store, and
 * uses it as a user does: pressing the soft-key commands of the shown screen.
 */
public class Phone
{
    final DictionaryMidlet midlet;
    final DisplayAccess display;

    Phone()
    {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DictionaryMidlet"});
        midlet = (DictionaryMidlet) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Waits until the phone shows a screen with this title (null for the splash) and returns it. */
    Displayable waitFor(String title)
    {
        for(int i = 0; i < 100; i++)
        {
            Displayable d = display.getCurrent();
            if(d != null && (title == null ? d.getTitle() == null : title.equals(d.getTitle())))
                return d;
            pause(50);
        }
        fail("screen never shown: " + title + ", showing: " + display.getCurrent().getTitle());
        return null;
    }

    /** Waits for the screen with this title, then presses its soft key with this label. */
    void press(String title, String label)
    {
        Displayable d = waitFor(title);
        Vector commands = display.getCurrentUI().getCommandsUI();
        for(int i = 0; i < commands.size(); i++)
            if(((CommandUI) commands.elementAt(i)).getCommand().getLabel().equals(label))
            {
                display.commandAction(((CommandUI) commands.elementAt(i)).getCommand(), d);
                return;
            }
        fail("no command " + label + " on " + d.getTitle());
    }

    /** Waits for a list that holds this entry and selects the entry with the select key. */
    void choose(String entry)
    {
        for(int t = 0; t < 100; t++)
        {
            if(display.getCurrent() instanceof List)
            {
                List list = (List) display.getCurrent();
                for(int i = 0; i < list.size(); i++)
                    if(list.getString(i).equals(entry))
                    {
                        list.setSelectedIndex(i, true);
                        display.commandAction(List.SELECT_COMMAND, list);
                        return;
                    }
            }
            pause(50);
        }
        fail("no list with " + entry);
    }

    /** Selects an entry of a choice group as the keypad does, which notifies the form's listener. */
    static void pick(ChoiceGroup group, int index)
    {
        group.setSelectedIndex(index, true);
        group.notifyStateChanged();
    }

    /**
     * Waits until the search poll has handled the field's text, then returns the entries of the
     * result list, or the label of the item shown instead.
     */
    String results(Form search)
    {
        String query = ((TextField) search.get(0)).getString().toLowerCase();
        for(int i = 0; i < 100 && !(query.equals(midlet.lastQuery) && search.size() > 1); i++)
            pause(50);
        if(search.get(1) instanceof StringItem)
            return ((StringItem) search.get(1)).getLabel();
        ChoiceGroup group = (ChoiceGroup) search.get(1);
        StringBuffer entries = new StringBuffer();
        for(int i = 0; i < group.size(); i++)
            entries.append(i == 0 ? "" : ",").append(group.getString(i));
        return entries.toString();
    }

    static void pause(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch(InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }
}

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Learn Words: a letter is chosen and the search screen opens in learn mode with that letter in its
 * field. The search screen's Back returns to learnForm.
 */
public class LearnScreen implements CommandListener
{
    public Form learnForm;
    private final DictionaryMidlet midlet;
    private final ChoiceGroup letterGroup;
    private final Command learnCommand;
    private final Command backCommand;

    public LearnScreen(DictionaryMidlet midlet)
    {
        this.midlet = midlet;
        String letters[] = new String[26];
        for(int i = 0; i < letters.length; i++)
            letters[i] = String.valueOf((char)('a' + i));
        learnForm = new Form("Learn Words");
        // Exactly one letter is selected at any time.
        letterGroup = new ChoiceGroup("Select Letter:", ChoiceGroup.EXCLUSIVE, letters, null);
        learnForm.append(letterGroup);
        learnCommand = new Command("Learn", Command.SCREEN, 0);
        backCommand = new Command("Back", Command.BACK, 4);
        learnForm.addCommand(learnCommand);
        learnForm.addCommand(backCommand);
        learnForm.setCommandListener(this);
        midlet.display.setCurrent(learnForm);
    }

    public final void commandAction(Command command, Displayable d)
    {
        if(command == learnCommand)
        {
            midlet.searchWord = letterGroup.getString(letterGroup.getSelectedIndex());
            midlet.showSearchScreen(true, true, this);
        } else
        if(command == backCommand)
            midlet.menuScreen();
    }
}

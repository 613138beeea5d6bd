/*
 * Runs a phone dictionary app. On start it reads the registration flag and the chosen book from
 * two record stores, shows a splash screen, and then shows a menu that leads to search, learning,
 * book choice, diary, about and registration screens. Search is driven by a timer that polls the
 * text field every 200 ms. When the text changes, listMatchingWords reopens the chosen book's
 * paired word and meaning resource streams, skips to the first word with the typed prefix and
 * lists up to seven words. The two streams are read in lockstep, one readUTF each, so the nth
 * meaning belongs to the nth word. Public fields such as searchWord, resultGroup, wordList,
 * meaningList and the streams are shared by the search form, the timer task and the meaning
 * screen.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class DictionaryMidlet extends MIDlet {
    /**
     * Only the splash screen carries this command, and any command there opens the menu.
     */
    private Command nextCommand;
    private Command backCommand;
    private Command activateCommand;
    private Command nextPageCommand;
    private Command helpCommand;
    /**
     * Holds the lowercased search text set by the timer task, and also the word picked in
     * showMeaning; checkAccess and lookupWord use it as the prefix, so it must be non-empty before
     * they run.
     */
    public String searchWord;
    /**
     * Paired with meaningStream: checkAccess opens both on matching resources, and every read
     * takes one UTF string from each so they stay aligned.
     */
    public DataInputStream wordStream;
    public DataInputStream meaningStream;
    /**
     * Shared by the book, help and register screens; the register listener reads it back, so it
     * must still hold the register form when Activate is pressed.
     */
    public Form     currentForm;
    /**
     * Item 0 is the search field and a result list, if any, is item 1, which is why the delete
     * loops start at index 1.
     */
    public Form     searchForm;
    public TextField inputField;
    public TextField searchField;
    public TextField activationField;
    public Display  display;
    private List    menuList;
    /**
     * The order matters: each index is mapped to a screen by the switch in handleMenuSelection.
     */
    public String[] menuItems = {
            "Search", "Learn Words", "Change Book", "Diary", "About", "Register", "Exit"
    };
    /**
     * Last word read from wordStream; lookupWord sets it to null when the file ends without a
     * match.
     */
    public String currentWord;
    public String currentMeaning;
    public String storedText;
    /**
     * Has eight slots, but listMatchingWords fills at most seven; slot i matches entry i of
     * resultGroup.
     */
    public String[] wordList;
    public String[] meaningList;
    public int  wordCount;
    /**
     * Stays null until a listing is shown. When set, its last entry is the extra link line rather
     * than a word.
     */
    public ChoiceGroup resultGroup;
    public Timer    searchTimer;
    /**
     * showSearchScreen sets this to a single space, so the first poll differs from it and runs
     * even when the field is empty.
     */
    public String   lastQuery;
    /**
     * Set in startApp from the stored marker, or by verifyActivationCode once a code checks out.
     */
    public boolean  registered;
    /**
     * 0, 1 or 2, in the same order as the book choices and the checkAccess switch; it is stored as
     * a digit string in the whichDict record store.
     */
    public int dictionaryIndex = 0;
    // placeholder XOR key for the meaning data files
    public final int[] keyBytes = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0
    };
    /**
     * Texts used to build the register screen in showRegisterScreen.
     */
    public String registerTitle = "Register Page";
    public String activatedLabel = "Activated";
    public String activationKeyLabel = "Activation Key:";
    public String activationPrompt = "Enter code to activate this application.";

    public void startApp() 
    {
        // Arrays are sized 8 so that the up to seven listed words fit.
        display = Display.getDisplay(this);
        wordList = new String[8];
        meaningList = new String[8];

        // create commands
        nextCommand = new Command("Next", Command.SCREEN, 0);
        nextPageCommand = new Command("Next Page", Command.SCREEN, 4);
        backCommand = new Command("Back", Command.BACK, 4);
        helpCommand = new Command("Help", Command.SCREEN, 5);
        
        // read registered status
        try
        {
            // Opens or creates the registration store and reads only its first record; the user
            // counts as registered only if that record's text equals the fixed marker string that
            // verifyActivationCode writes.
            RecordStore rs = RecordStore.openRecordStore("gerxk3i398zkalijzxxx848s", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            if(re.hasNextElement())
            {
                int recordId = re.nextRecordId();
                byte data[] = rs.getRecord(recordId);
                String pass = new String(data);

                if(pass.equals("sex3x9wsfuckcracker"))
                    registered = true;
                rs.closeRecordStore();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // changeDictionary writes the book index here as text. "1" and "2" pick those books,
            // any other text gives book 0, and an empty store leaves dictionaryIndex at 0.
            RecordStore rs = RecordStore.openRecordStore("whichDict", true);
            RecordEnumeration re = rs.enumerateRecords(null, null, false);
            if(re.hasNextElement())
            {
                int recordId = re.nextRecordId();
                byte data[] = rs.getRecord(recordId);
                String book = new String(data);

                if(book.equals("1"))
                    dictionaryIndex=1;
                else if(book.equals("2"))
                    dictionaryIndex=2;
                else
                    dictionaryIndex=0;
            }
            rs.closeRecordStore();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        HomeScreen splashWindow = new HomeScreen();
        // Any command on the splash screen, which has only Next, leads to the menu.
        splashWindow.addCommand(nextCommand);
        splashWindow.setCommandListener
        (
            new CommandListener()
            {
                // Each anonymous listener in this class keeps the enclosing midlet in a final
                // field and calls back through it.
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    midlet.menuScreen();
                }
            }
        );
        display.setCurrent(splashWindow);
    }

    /**
     * The selected index follows the menuItems order. Search opens with an empty field and Back
     * leads to the menu; Exit runs destroyApp and then notifyDestroyed to end the app.
     */
    private void handleMenuSelection()
    {
        int menuIdx = menuList.getSelectedIndex();
        switch(menuIdx)
        {
            case 0:
                showSearchScreen(false, false, null);
            break;

            case 1:
                new LearnScreen(this);
            break;

            case 2:
                changeDictionary();
            break;

            case 3:
                new DiaryScreen(this);
            break;

            case 4:
                aboutScreen();
             break;

            case 5:
                showRegisterScreen();
            break;

            case 6:
                destroyApp(true);
                notifyDestroyed();
            break;
        }
    }

    public void menuScreen()
    {
        // Selecting an item of an IMPLICIT list delivers the select command to the listener, and
        // every command routes to handleMenuSelection.
        menuList = new List("Select", List.IMPLICIT, menuItems, null);
        menuList.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    midlet.handleMenuSelection();
                }

            }
        );
        display.setCurrent(menuList);
    }

    public void changeDictionary()
    {
        // Builds a form with one exclusive choice whose order (0, 1, 2) matches dictionaryIndex. A
        // change takes effect and is stored at once, with no confirm step.
        currentForm = new Form("Change Book:");
        String book[] = {
            "English to Norwegian", "Norwegian to English", "Phrases(Eng to Nor)"
        };
        // Exactly one book is selected at any time.
        final ChoiceGroup group = new ChoiceGroup("Select Book:", ChoiceGroup.EXCLUSIVE, book, null);
        // Preselects the current book; any value other than 1 or 2 shows book 0.
        if(dictionaryIndex == 1)
            group.setSelectedIndex(1, true);
        else
        if(dictionaryIndex == 2)
            group.setSelectedIndex(2, true);
        else
            group.setSelectedIndex(0, true);
        currentForm.append(group);
        currentForm.setItemStateListener
        (
            new ItemStateListener()
            {
                private final DictionaryMidlet midlet;
                private final ChoiceGroup choiceGroup;

                {
                    midlet = DictionaryMidlet.this;
                    choiceGroup = group;
                }

                public final void itemStateChanged(Item item)
                {
                    // The selected index is the new dictionaryIndex, because the book array
                    // follows the same order.
                    int selIdx = choiceGroup.getSelectedIndex();
                    midlet.dictionaryIndex = selIdx;

                    try
                    {
                        // The store is deleted and recreated, so it holds just the new record,
                        // which is the first record that startApp reads.
                        RecordStore.deleteRecordStore("whichDict");
                        RecordStore rs = RecordStore.openRecordStore("whichDict", true);
                        String selIdxStr = "" + selIdx;
                        // Digit strings are one byte per char, so length() equals the byte count
                        // passed here.
                        rs.addRecord(selIdxStr.getBytes(), 0, selIdxStr.length());
                        rs.closeRecordStore();
                        Alert changed = new Alert("Book Changed", "Book Changed Successful.", null, AlertType.INFO);
                        // Display.setCurrent with an Alert returns to the current screen after the
                        // user dismisses it; FOREVER waits for that dismissal.
                        changed.setTimeout(Alert.FOREVER);
                        midlet.display.setCurrent(changed);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        );
        currentForm.addCommand(backCommand);
        currentForm.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(command == midlet.backCommand)
                        midlet.menuScreen();
                }
            }
        );
        display.setCurrent(currentForm);
    }

    /**
     * Back returns to the existing searchForm rather than building a new one, so the typed text,
     * the listing and the running timer are kept.
     */
    public final void showHelpScreen()
    {
        currentForm = new Form("Help Screen");
        currentForm.append(new StringItem("Search:", "Enter a word to search.\n"));
        currentForm.append(new StringItem("Next Page:", "Go to next page, where you will find a list of words.\n"));
        currentForm.addCommand(backCommand);
        currentForm.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(command == midlet.backCommand)
                        midlet.display.setCurrent(midlet.searchForm);
                }
            }
         );
         display.setCurrent(currentForm);
     }

    /**
     * Each call builds a new form, field, listeners and polling timer. getWordFromItem prefills
     * the field with searchWord, and learnScreen together with caller sends Back to
     * caller.learnForm instead of the menu.
     */
    public final void showSearchScreen(boolean getWordFromItem, final boolean learnScreen, final LearnScreen caller)
    {
        searchForm = new Form("Search Engine");
        searchField = new TextField("Search", "", 50, TextField.ANY);
        if(getWordFromItem)
            searchField.setString(searchWord);
        searchForm.setItemStateListener
        (
            new ItemStateListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void itemStateChanged(Item item)
                {
                    // resultGroup is null until a listing shows words. Edits in the text field are
                    // ignored here, and a change in the result list opens that word's meaning.
                    if(midlet.resultGroup == null)
                    {
                        return;
                    } else
                    {
                        // Edits in the text field are picked up by the polling timer, not by this
                        // listener.
                        if(item == midlet.searchField)
                            return;
                        try
                        {
                            // The only other item on the form is the result group, so the cast
                            // holds.
                            midlet.resultGroup = (ChoiceGroup)item;
                            try
                            {
                                int index = midlet.resultGroup.getSelectedIndex();
                                midlet.showMeaning(index);
                            }
                            catch(Exception e)
                            {
                                // A failure while showing the meaning is ignored, and the search
                                // form stays on screen.
                                return;
                            }
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        return;
                    }
                }
            }
        );
        searchForm.addCommand(backCommand);
        searchForm.addCommand(nextPageCommand);
        searchForm.addCommand(helpCommand);
        searchForm.setCommandListener
        (
            new CommandListener()
            {
                private final boolean learnMode;
                private final LearnScreen learnCaller;
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                    learnMode = learnScreen;
                    learnCaller = caller;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(command == midlet.backCommand)
                    {
                        // Stops the polling so no listing runs after the form is left.
                        if(midlet.searchTimer != null)
                            midlet.searchTimer.cancel();
                        if(learnMode)
                        {
                            midlet.display.setCurrent(learnCaller.learnForm);
                        } else
                        {
                            midlet.menuScreen();
                        }
                    } else
                    if(command == midlet.helpCommand)
                    {
                        midlet.showHelpScreen();
                    } else
                    if(command == midlet.nextPageCommand)
                    {
                       // The index size()-2 is the last word, because the final entry is the link.
                       // For example, seven words plus the link give size 8 and index 6. Setting
                       // the field text makes the next poll list again from the first word
                       // starting with that word.
                       if(midlet.resultGroup == null || midlet.resultGroup.size() == 0)
                       {
                            return;
                       } else
                       {
                            // continue the search from the last listed word
                            int index = midlet.resultGroup.size()-2;
                            midlet.searchWord=midlet.resultGroup.getString(index);
                            midlet.searchField.setString(midlet.searchWord);
                       }
                    }
                }
            }
        );
        lastQuery = " ";
        try
        {
            // poll the search field and refresh the word list when it changes
            TimerTask t = new TimerTask()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                // Runs on the timer thread every 200 ms. Only a changed query causes a new scan of
                // the files.
                public final void run()
                {
                    midlet.searchWord = midlet.searchField.getString().toLowerCase();

                    if(midlet.lastQuery.equals(midlet.searchWord))
                        return;
                    // A non-empty query triggers a new listing; an empty one removes the old
                    // listing while keeping the field.
                    if(midlet.searchWord.length() > 0)
                        midlet.listMatchingWords();
                    else
                        for(int i = 1; i < midlet.searchForm.size(); i++)
                            midlet.searchForm.delete(i);
                    // Stored after the work so the same text is not scanned again on the next
                    // tick.
                    midlet.lastQuery = midlet.searchWord;
                }
            };
            // Only one polling timer runs at a time: a timer from an earlier call is stopped
            // before the new one starts.
            if(searchTimer != null)
                searchTimer.cancel();
            searchTimer = new Timer();
            // The first poll comes 200 ms after scheduling, and the timer then repeats every 200
            // ms.
            searchTimer.schedule(t, 200L, 200L);
        }
        catch(Exception e)
        {
                e.printStackTrace();
        }
        // Appended here, so the field becomes item 0 of the new form.
        searchForm.append(searchField);
        display.setCurrent(searchForm);
    }

    /**
     * Synchronized on the midlet, as showMeaning is, so a listing and a meaning display never run
     * at the same time on wordList and meaningList. checkAccess reopens the streams, so every
     * listing scans from the start of the files.
     */
    public final synchronized void listMatchingWords()
    {
        if(!checkAccess(searchForm))
            return;
        lookupWord();
        // No word starts with searchWord: drop the previous list and show none.
        if(currentWord == null)
        {
            resultGroup = null;
            for(int i = 1; i < searchForm.size(); i++)
                searchForm.delete(i);
            return;
        }
        // Slot 0 holds the first match that lookupWord found, and its meaning is decoded here.
        wordList[0] = currentWord;
        meaningList[0] = decrypt(currentMeaning).trim();
        wordCount = 1;
        try
        {
            // Reads up to six more consecutive entries after the match, seven in all. For example,
            // a first match at entry 100 lists entries 100 to 106.
            while(wordCount < 7)
            {
                currentWord = wordStream.readUTF();
                currentMeaning = meaningStream.readUTF();
                wordList[wordCount] = currentWord;
                meaningList[wordCount] = decrypt(currentMeaning).trim();
                wordCount++;
            }
        }
        catch(EOFException e)
        {
            e.printStackTrace();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // The group always holds exactly one selected entry.
        resultGroup = new ChoiceGroup("List of words:", ChoiceGroup.EXCLUSIVE);
        for(int i = 0; i < wordCount; i++)
            resultGroup.append(wordList[i], null);

        // The extra last entry is selected by default, so picking any word is a change that the
        // form's item listener receives.
        resultGroup.append("www.vendor.example", null);
        resultGroup.setSelectedIndex(resultGroup.size() - 1, true);
        // Removes the previous result group before the new one is appended.
        if(searchForm.size() >= 2)
        {
            for(int i = 1; i < searchForm.size(); i++)
                searchForm.delete(i);
        }
        searchForm.append(resultGroup);
    }

    // advances both streams to the first word that starts with searchWord
    public final void lookupWord()
    {
        // The comparison is char by char and case-sensitive. Words shorter than the query are
        // skipped. For example, "ca" matches "cat" but skips "c".
        int queryLength = searchWord.length();
        try
        {
            while(true)
            {
                // Both streams advance together, so currentMeaning always belongs to currentWord.
                currentWord = wordStream.readUTF();
                currentMeaning = meaningStream.readUTF();
                int length = currentWord.length();
                if(length >= queryLength)
                {
                    boolean match = true;
                    for(int i = 0; i < queryLength; i++)
                    {
                        if(searchWord.charAt(i) == currentWord.charAt(i))
                            continue;
                        match = false;
                        break;
                    }

                    if(match)
                    {
                        StringBuffer strbMeaning = new StringBuffer(currentMeaning);
                        strbMeaning.deleteCharAt(0);
                        return;
                    }
                }
            }
        }
        catch(Exception e)
        {
            // the file ended before a match
            currentWord = null;
            // currentWord set to null is the signal listMatchingWords checks for no match.
            e.printStackTrace();
        }
     }

     /**
      * index comes from resultGroup and picks the matching parallel entries in wordList and
      * meaningList. Back reselects the final link entry, so choosing the same word again counts as
      * a change.
      */
     public final synchronized void showMeaning(int index)
     {
        Form meaningForm = new Form("Word's Meaning");
        searchWord = wordList[index];
        currentMeaning = meaningList[index];
        // Meanings mark line breaks as "<nl>", and convertNewlines turns them into real newlines
        // for display.
        StringBuffer strbMeaning = convertNewlines(currentMeaning);
        meaningForm.append(new StringItem(searchWord.toLowerCase() + ": ", strbMeaning.toString()));
        meaningForm.addCommand(backCommand);
        meaningForm.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(midlet.resultGroup != null)
                        midlet.resultGroup.setSelectedIndex(midlet.resultGroup.size() - 1, true);
                    midlet.display.setCurrent(midlet.searchForm);
                }
            }
         );
         display.setCurrent(meaningForm);
     }

     /**
      * Reuses the menuList field for the about options. Back is checked before the selection, so
      * it never opens an about page.
      */
     public void aboutScreen()
     {
        String options[] =
        {
            "About Product", "About Developer", "About License", "Contact Info"
        };
        menuList = new List("Select", List.IMPLICIT, options, null);
        menuList.addCommand(backCommand);
        menuList.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(command == midlet.backCommand)
                    {
                        midlet.menuScreen();
                        return;
                    }
                    // Index 3, and any other index, opens the contact page.
                    switch(midlet.menuList.getSelectedIndex())
                    {
                        case 0:
                                midlet.aboutScreenProduct();
                                break;
                        case 1:
                                midlet.aboutScreenDeveloper();
                                break;
                        case 2:
                                midlet.aboutScreenLicense();
                                break;
                        default:
                                midlet.aboutScreenContact();
                                break;
                    }
                }
            }
        );
        display.setCurrent(menuList);
     }

     /**
      * A static info page; its Back rebuilds the about list.
      */
     public void aboutScreenProduct()
     {
        Form form = new Form("About Product:");
        StringItem about1 = new StringItem("Sun English-Norwegian Dictionary", "A Complete Solution.");
        // LAYOUT_2 turns on the MIDP 2 layout rules, so the alignment and newline flags are
        // applied.
        about1.setLayout(Item.LAYOUT_2 | Item.LAYOUT_CENTER | Item.LAYOUT_NEWLINE_AFTER);
        form.append(about1);
        StringItem about2 = new StringItem("", "English to Norwegian 4807 definitions.");
        about2.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        form.append(about2);
        StringItem about3 = new StringItem("", "Norwegian to English 4764 definitions.");
        about3.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        form.append(about3);
        StringItem about4 = new StringItem("", "Phrases English to Norwegian 113 definitions.");
        about4.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        form.append(about4);
        StringItem about5 = new StringItem("", "6 popular word learning games.");
        about5.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        form.append(about5);
        StringItem about6 = new StringItem("", "The best user-interface is provided.");
        about6.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_AFTER);
        form.append(about6);
        StringItem about7 = new StringItem("", "A diary/noteBook is provided.");
        about7.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        form.append(about7);

        form.addCommand(backCommand);
        form.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(command == midlet.backCommand)
                        midlet.aboutScreen();
                }
            }
        );
        display.setCurrent(form);
    }

    /**
     * Static developer page; Back returns to the about list.
     */
    public void aboutScreenDeveloper()
    {
        Form form = new Form("Developed By");
        StringItem softwareName = new StringItem("Examplesoft", "");
        softwareName.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        form.append(softwareName);
        StringItem softwareDescription = new StringItem("", "A Legend of future mobile applications & games.");
        softwareDescription.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        form.append(softwareDescription);
        form.addCommand(backCommand);
        form.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(command == midlet.backCommand)
                        midlet.aboutScreen();
                }

            }
        );
        display.setCurrent(form);
    }

    /**
     * Static license text, one StringItem per clause; Back returns to the about list.
     */
    public void aboutScreenLicense()
    {
        Form license = new Form("License and agreement");
        StringItem licenseH = new StringItem("The Product is licensed to you on an As-Is basis, subject to the terms and conditions of this Agreement, for your personal use only.", "");

        licenseH.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_AFTER);
        license.append(licenseH);
        StringItem license1 = new StringItem("", "1. You may not modify or create any derivative works of the Product or documentation.");
        license1.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        license.append(license1);
        StringItem license2 = new StringItem("", "2. You may not decompile, disassemble, reverse engineer, or otherwise attempt to derive the source code for the Product.");
        license2.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        license.append(license2);
        StringItem license3 = new StringItem("", "3. You may not redistribute, encumber, sell, rent, lease, sublicense, or otherwise transfer rights to the Product without a prior written permission of Examplesoft");
        license3.setLayout(Item.LAYOUT_2 | Item.LAYOUT_LEFT | Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_NEWLINE_AFTER);
        license.append(license3);
        license.addCommand(backCommand);
        license.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(command == midlet.backCommand)
                        midlet.aboutScreen();
                }
            }
        );
        display.setCurrent(license);
    }

    /**
     * The URL and email are shown as hyperlink-style items; Back returns to the about list.
     */
    public void aboutScreenContact()
    {
        Form form = new Form("Contact Us:");
        form.append(new StringItem("Company: ", "Examplesoft\n"));
        form.append(new StringItem("URL: ", "www.vendor.example", Item.HYPERLINK));
        form.append(new StringItem("Email: ", "info@vendor.example", Item.HYPERLINK));
        form.append(new StringItem("\n", "Copyright \u00A9 2007 Examplesoft"));
        form.addCommand(backCommand);
        form.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    if(command == midlet.backCommand)
                        midlet.aboutScreen();
                }
            }
        );
        display.setCurrent(form);
    }

    // unregistered users may only search words starting below 'c'; opens the selected book's data files
    public final boolean checkAccess(Form form)
    {
        // searchWord must be non-empty here. Unregistered users are refused any word whose first
        // char lies from 'c' to 'z': "cat" is refused while "apple" passes.
        char ch = searchWord.charAt(0);
        if(!registered && ch >= 'c' && ch <= 'z')
        {
            // The refusal replaces any old listing with the purchase notice and opens no streams.
            for(int j = 1; j < form.size(); j++)
                form.delete(j);

            form.append(new StringItem("Activation code:", "Visit our web site to purchase activation code. URL: www.vendor.example"));
            return false;
        }
        try
        {
            searchWord.toUpperCase();
            // Closes any previous streams, so the new pair is read from the start of the files.
            if(wordStream != null)
            {
                closeStreams();
            }
            // Each book has its own word and meaning resource pair, chosen by dictionaryIndex;
            // unknown values fall back to book 0.
            switch(dictionaryIndex)
            {
            case 1:
                wordStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/inToe.dat"));
                meaningStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/vnToe.dat"));
                break;

            case 2:
                wordStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/iePhn.dat"));
                meaningStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/vePhn.dat"));
                break;

            case 0:
            default:
                wordStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/ieTon.dat"));
                meaningStream = new DataInputStream(getClass().getResourceAsStream("/res/yy/veTon.dat"));
                break;
            }
            return true;
        }
        catch(Exception e)
        {
            // Any failure while closing or opening the streams makes the caller skip the listing.
            return false;
        }
    }

    /**
     * Both fields are set to null only after both closes succeed; if a close throws, the fields
     * keep their old streams.
     */
    public final void closeStreams()
    {
        if(wordStream == null)
            return;
        try
        {
            wordStream.close();
            meaningStream.close();
            wordStream = null;
            meaningStream = null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Replaces each "<nl>" marker with a newline; "a<nl>b" becomes "a\nb". The bound is rechecked
     * on every pass because each replacement shortens the buffer by three chars.
     */
    public static StringBuffer convertNewlines(String text)
    {
        if(text.length() == 0)
            return new StringBuffer("");

        StringBuffer buffer = new StringBuffer(text);
        char ch;
        for(int i = 0; i <= buffer.length() - 4; i++)
        {
            ch = buffer.charAt(i);
            if(ch == '<' && buffer.charAt(i + 1) == 'n' && buffer.charAt(i + 2) == 'l' && buffer.charAt(i + 3) == '>')
            {
                buffer.delete(i, i + 4);
                // The loop then moves past the inserted newline, so a replaced marker is never
                // scanned again.
                buffer.insert(i, "\n");
            }
        }
        return buffer;
    }

    // XOR-decodes a meaning with the first 26 key bytes
    public final String decrypt(String strb)
    {
        // Works on the bytes of the platform's default encoding and builds the result from them
        // the same way. The key position advances with each byte and wraps modulo 26.
        byte bytes[] = strb.getBytes();
        int t = 0;
        for(int i = 0; i < bytes.length; i++)
        {
            bytes[i] ^= (byte)keyBytes[t % 26];
            t++;
        }
        return new String(bytes);
    }

    /**
     * On pause the menu is made the current screen, so the app shows the menu when it resumes.
     */
    public void pauseApp()
    {
        menuScreen();
    }

    /**
     * Releases nothing; on the Exit path it runs just before notifyDestroyed.
     */
    public void destroyApp(boolean unconditional)
    {
    }

    /**
     * Builds a new form and Activate command on each call. Type 1 is Command.SCREEN and constraint
     * 0 is TextField.ANY. A registered user sees only the thank-you message.
     */
    private void showRegisterScreen()
    {
        currentForm = new Form(registerTitle);
        activateCommand = new Command(activatedLabel, 1, 0);
        activationField = new TextField(activationKeyLabel, "", 30, 0);
        currentForm.append(new StringItem(activationPrompt, null));
        currentForm.append(activationField);
        currentForm.addCommand(activateCommand);
        currentForm.addCommand(backCommand);
        currentForm.addCommand(helpCommand);
        currentForm.setCommandListener
        (
            new CommandListener()
            {
                private final DictionaryMidlet midlet;

                {
                    midlet = DictionaryMidlet.this;
                }

                public final void commandAction(Command command, Displayable d)
                {
                    boolean status;
                    if(command == midlet.activateCommand)
                    {
                        String code = midlet.activationField.getString();
                        // verifyActivationCode shows its own error alert on failure, so this
                        // branch handles only success.
                        if(status = midlet.verifyActivationCode(code))
                        {
                            for(int j = 0; j < midlet.currentForm.size(); j++)
                                midlet.currentForm.delete(j);

                            // Once activation succeeds, the Activate command is removed so it
                            // can't be used again on this form.
                            midlet.currentForm.removeCommand(midlet.activateCommand);
                            for(int j = 0; j < midlet.currentForm.size(); j++)
                                midlet.currentForm.delete(j);

                            midlet.currentForm.append(new StringItem("Congratulation: ", "Enjoy Sun English-Norwegian Dictionary. Thank you for registering our product."));
                        }
                    } else
                    if(command == midlet.backCommand)
                        midlet.menuScreen();
                    else
                    if (command == midlet.helpCommand)
                        midlet.showRegisterHelp();
                }
            }
         );
         // The form was built with its listener either way; registered users get the message
         // instead of the input field.
         if(registered)
         {
            for(int j = 0; j < currentForm.size(); j++)
                currentForm.delete(j);

            currentForm.removeCommand(activateCommand);
            for(int j = 0; j < currentForm.size(); j++)
                currentForm.delete(j);

            currentForm.append(new StringItem("Congratulation: ", "Enjoy Sun English-Norwegian Dictionary. Thank you for registering our product."));
            display.setCurrent(currentForm);
         } else
            display.setCurrent(currentForm);
     }

     // code format: <base>FS<check>; check must match the code computed from base
     private boolean verifyActivationCode(String code)
     {
        // Timeout -2 is Alert.FOREVER, so the alert stays until the user dismisses it.
        if(code == null || code.equals(""))
        {
            Alert error = new Alert("Error", "Please enter correct code.", null, AlertType.INFO);
            error.setTimeout(-2);
            display.setCurrent(error);
            return false;
        }
        StringBuffer base = new StringBuffer();
        StringBuffer ext = new StringBuffer();
        int j = 0;
        // Stops at the first "F" directly followed by "S". On a match, j is left on the "S" so
        // that the next loop starts on the first check char.
        for(j = 0; j < code.length(); j++)
        {
            if(code.charAt(j) == 'F' && j + 1 < code.length() && code.charAt(j + 1) == 'S')
            {
                j++;
                break;
            }
            base.append(code.charAt(j));
        }

        // If there is no "FS", j equals the length and ext stays empty. For example, "1234FS5678"
        // gives base "1234" and ext "5678".
        for(int i = j + 1; i < code.length(); i++)
            ext.append(code.charAt(i));

        // The expected check code comes from ActivationChecker, built from the fixed string and
        // base, and is compared with the trimmed ext.
        ActivationChecker checker = new ActivationChecker("ACTIVATION_SECRET_PLACEHOLDER", base.toString());
        String stdActivationCode = checker.computeCode();
        if(stdActivationCode.equals(ext.toString().trim()))
        {
            try
            {
                // registered is set before the record is written, so a failed write still leaves
                // it true for this session, even though the method returns false.
                registered = true;
                RecordStore rs = RecordStore.openRecordStore("gerxk3i398zkalijzxxx848s", true);
                String pass = "sex3x9wsfuckcracker";
                // Adds the marker record that startApp looks for on later launches.
                rs.addRecord(pass.getBytes(), 0, pass.length());
                return true;
            }
            catch(Exception e)
            {
                Alert error = new Alert("Runtime Error", "Write Disk Error.", null, AlertType.INFO);
                error.setTimeout(-2);
                display.setCurrent(error);
                return false;
            }
        }
        else
        {
            Alert error = new Alert("Error", "Please enter correct code.", null, AlertType.INFO);
            error.setTimeout(-2);
            display.setCurrent(error);
            return false;
        }
    }

    /**
     * Back calls showRegisterScreen, which rebuilds the register form and its Activate command.
     */
    private void showRegisterHelp()
    {
        Form helpForm = new Form("How to register");
        helpForm.append(new StringItem("Visit our website to purchase activation code.", null));
        helpForm.append(new StringItem("Activation Code: ", "Enter activation code to this field.\n"));
        helpForm.append(new StringItem("URL", "http://www.vendor.example"));
        helpForm.append(new StringItem("Email", "info@vendor.example"));
        helpForm.addCommand(backCommand);
        helpForm.setCommandListener(new CommandListener() {

            private final DictionaryMidlet midlet;

            {
                midlet = DictionaryMidlet.this;
            }

            public final void commandAction(Command command, Displayable d)
            {
                if(command == midlet.backCommand)
                    midlet.showRegisterScreen();
            }
        });
        display.setCurrent(helpForm);
    }
}

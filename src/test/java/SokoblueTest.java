/*
 * JUnit tests that play the applet sokoblue as a user would, sending keys to keyDown and clicks to
 * mouseDown and mouseUp at pixel positions, then reading the model's fields and pixels of the
 * drawn image hauptbild. Each test gets a fresh applet in a frame that is never shown, whose host
 * records every requested page in seiten, plus a local HTTP server that answers high-score
 * requests. warte lets playback and high-score threads finish before checks are made.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test for each thing a player does: the applet as its host joins it, driven through its
 * own event handlers at the keys and pixels a user would use.
 */
public class SokoblueTest
{
    sokoblue applet;
    Frame frame;
    List<String> seiten = new ArrayList<String>();

    @Before
    public void starte() throws Exception
    {
        // The game's server is the stand-in, reached through the proxy setting.
        HighscoreServer server = new HighscoreServer(0);
        // Port 0 lets the server pick a free port; the proxy properties send the JDK's HTTP
        // connections through it, whatever host the applet names.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.server.getAddress().getPort());
        applet = new sokoblue();
        frame = new AppletHost() {
            public void showDocument(URL url) { seiten.add(url + " null"); }
            public void showDocument(URL url, String target) { seiten.add(url + " " + target); }
        }.einbetten(applet);
    }

    @After
    public void beende() throws Exception
    {
        warte();
        frame.dispose();
    }

    Event ereignis(int id, int x, int y, int key, int modifiers)
    {
        return new Event(applet, 0, id, x, y, key, modifiers);
    }

    void taste(int key)
    {
        applet.keyDown(ereignis(Event.KEY_PRESS, 0, 0, key, 0), key);
    }

    void klick(int x, int y, int modifiers) throws Exception
    {
        // Down and up go to the same point, as a click would; waiting afterwards lets any moves
        // the click starts finish.
        applet.mouseDown(ereignis(Event.MOUSE_DOWN, x, y, 0, modifiers), x, y);
        applet.mouseUp(ereignis(Event.MOUSE_UP, x, y, 0, modifiers), x, y);
        warte();
    }

    void klickAufZelle(int x, int y) throws Exception
    {
        // Cells are taken as 23 pixels square from startx,starty; adding 11 hits the middle of
        // cell x,y.
        klick(applet.startx + 23 * x + 11, applet.starty + 23 * y + 11, 0);
    }

    /** Waits, with a time limit, for the playback and high-score threads to finish. */
    void warte() throws Exception
    {
        // getAllStackTraces gives every live thread; only the game's playback and high-score
        // threads are joined, each for at most 10 seconds.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof ZuegeAbspielen || t instanceof PushZuegeAbspielen || t instanceof Highscore)
            {
                t.join(10000);
                assertFalse("thread still running", t.isAlive());
            }
    }

    void waehleLeicht() throws Exception
    {
        // 80,200 is the first choice on the start screen, which loads set 0.
        klick(80, 200, 0);
    }

    int pixel(int x, int y)
    {
        return ((BufferedImage) applet.hauptbild).getRGB(x, y) & 0xffffff;
    }

    int farbe(Image bild)
    {
        // Drawing the image into a 1 by 1 RGB image yields the colour of its top-left pixel.
        BufferedImage b = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        b.getGraphics().drawImage(bild, 0, 0, null);
        return b.getRGB(0, 0) & 0xffffff;
    }

    /** Mouse over x,y draws bilder[1], a press bilder[2], and moving away bilder[0] again. */
    void assertHervorhebung(int x, int y, Image[] bilder)
    {
        applet.mouseMove(ereignis(Event.MOUSE_MOVE, x, y, 0, 0), x, y);
        assertEquals(farbe(bilder[1]), pixel(x, y));
        applet.mouseDown(ereignis(Event.MOUSE_DOWN, x, y, 0, 0), x, y);
        assertEquals(farbe(bilder[2]), pixel(x, y));
        applet.mouseMove(ereignis(Event.MOUSE_MOVE, x, 420, 0, 0), x, 420);
        assertEquals(farbe(bilder[0]), pixel(x, y));
    }

    void assertSpieler(int x, int y)
    {
        assertEquals(x, applet.mySokoban.aktlevel.spielerx);
        assertEquals(y, applet.mySokoban.aktlevel.spielery);
    }

    void assertZaehler(int schritte, int pushes)
    {
        assertEquals(schritte, applet.mySokoban.anzahlderschritte);
        assertEquals(pushes, applet.mySokoban.anzahlderpushes);
    }

    @Test
    public void startScreenHighlightsTheChoices()
    {
        assertTrue(applet.start);
        assertEquals(farbe(sokoblue.startchoice[0]), pixel(80, 200));
        assertHervorhebung(80, 200, sokoblue.startchoice);
    }

    @Test
    public void choosingASetLoadsItsFirstLevel() throws Exception
    {
        waehleLeicht();
        assertFalse(applet.start);
        assertEquals(0, applet.mySokoban.levtyp);
        assertEquals(0, applet.mySokoban.aktuelleslevel);
        assertEquals("First Push", applet.mySokoban.aktlevel.titel);
        assertZaehler(0, 0);

        // A second start needs a fresh applet, so the fixture is run again; beende later disposes
        // the new frame.
        frame.dispose();
        starte();
        klick(250, 200, 0);
        assertEquals(1, applet.mySokoban.levtyp);
        assertEquals("Crossroads", applet.mySokoban.aktlevel.titel);
    }

    @Test
    public void arrowKeysMoveAndPush() throws Exception
    {
        waehleLeicht();
        // The player starts at 2,2 with a box at 3,2: right pushes it to 4,2 for one step and one
        // push, and down is a plain step.
        taste(Event.RIGHT);
        assertSpieler(3, 2);
        assertEquals('$', applet.mySokoban.aktlevel.struktur[4][2]);
        assertZaehler(1, 1);
        taste(Event.DOWN);
        assertSpieler(3, 3);
        assertZaehler(2, 1);
    }

    @Test
    public void backspaceButtonAndRightClickUndo() throws Exception
    {
        waehleLeicht();
        taste(Event.RIGHT);
        taste(Event.DOWN);
        taste(Event.UP);
        // Backspace undoes the up move, the button at 450,261 the down move, and the right click
        // the first push, bringing the box back to 3,2.
        taste('\b');
        assertSpieler(3, 3);
        klick(450, 261, 0);
        assertSpieler(3, 2);
        // The right click (META) undoes instead of walking there.
        klick(applet.startx + 23 * 5 + 11, applet.starty + 23 * 3 + 11, Event.META_MASK);
        assertSpieler(2, 2);
        assertEquals('$', applet.mySokoban.aktlevel.struktur[3][2]);
        assertEquals(' ', applet.mySokoban.aktlevel.struktur[4][2]);
        assertZaehler(0, 0);
    }

    @Test
    public void enterAndButtonRestart() throws Exception
    {
        waehleLeicht();
        taste(Event.RIGHT);
        // Enter and the button at 400,201 both return the level to its start and zero the
        // counters.
        taste('\n');
        assertSpieler(2, 2);
        assertEquals('$', applet.mySokoban.aktlevel.struktur[3][2]);
        assertZaehler(0, 0);
        taste(Event.RIGHT);
        klick(400, 201, 0);
        assertSpieler(2, 2);
        assertZaehler(0, 0);
    }

    @Test
    public void keysAndButtonsChangeLevelClamped() throws Exception
    {
        waehleLeicht();
        // '+' and '-' step one level, stopping at 0; the buttons at 466,77 and 431,77 step too,
        // META on the first goes from 0 to 2, and '+' then leaves 2 as it is.
        taste('+');
        assertEquals("Round the Post", applet.mySokoban.aktlevel.titel);
        taste('-');
        taste('-');
        assertEquals(0, applet.mySokoban.aktuelleslevel);
        klick(466, 77, 0);
        assertEquals(1, applet.mySokoban.aktuelleslevel);
        klick(431, 77, 0);
        assertEquals(0, applet.mySokoban.aktuelleslevel);
        klick(466, 77, Event.META_MASK);
        assertEquals(2, applet.mySokoban.aktuelleslevel);
        taste('+');
        assertEquals(2, applet.mySokoban.aktuelleslevel);
    }

    @Test
    public void clickOnFloorWalksAShortestPath() throws Exception
    {
        waehleLeicht();
        // From 2,2 to 5,3 with the box at 3,2 in the way, a shortest walk takes 4 steps and no
        // pushes.
        klickAufZelle(5, 3);
        assertSpieler(5, 3);
        assertZaehler(4, 0);
    }

    @Test
    public void clickOnBoxThenOnMarkedCellPushesItThere() throws Exception
    {
        waehleLeicht();
        taste('+');
        // A click on the box at 2,2 marks where it can go, drawing the cell beside it in the
        // colour elemente[verbindung].
        klickAufZelle(2, 2);
        assertTrue(applet.displaypushingoptions);
        assertEquals(farbe(sokoblue.elemente[applet.verbindung]), pixel(applet.startx + 23 * 3 + 11, applet.starty + 23 * 2 + 11));
        assertTrue(applet.boxpushingoptions.feldErreichbar(3, 3));
        assertFalse(applet.boxpushingoptions.feldErreichbar(1, 2));
        // Clicking a marked cell walks and pushes the whole route: 16 steps, 2 of them pushes,
        // then the marks go away.
        klickAufZelle(3, 3);
        assertEquals('$', applet.mySokoban.aktlevel.struktur[3][3]);
        assertEquals(' ', applet.mySokoban.aktlevel.struktur[2][2]);
        assertZaehler(16, 2);
        assertFalse(applet.displaypushingoptions);
    }

    @Test
    public void solvedLevelRefusesMovesAndClickStartsNext() throws Exception
    {
        waehleLeicht();
        taste(Event.RIGHT);
        taste(Event.RIGHT);
        assertTrue(applet.mySokoban.geschafft);
        // The solved image shows at 85,155, and the next key is refused, leaving both counters at
        // 2.
        assertEquals(farbe(sokoblue.geschafft), pixel(85, 155));
        taste(Event.DOWN);
        assertZaehler(2, 2);
        // Highscore reads the counters on its own thread: let it finish before the level changes.
        warte();
        // A click on the board after solving loads the next level.
        klickAufZelle(2, 3);
        assertEquals(1, applet.mySokoban.aktuelleslevel);
        assertFalse(applet.mySokoban.geschafft);
    }

    @Test
    public void onlyAHighScoreOpensTheSubmissionPage() throws Exception
    {
        waehleLeicht();
        taste(Event.RIGHT);
        taste(Event.RIGHT);
        warte();
        assertEquals(1, seiten.size());
        // The first solve of a level is a high score to the server, so the submission page opens
        // once, with level and counters in its query and target G4B.
        assertTrue(seiten.get(0), seiten.get(0).startsWith("http://highscore.example/test/submithighscore.php?levnu=0&levty=0&move=2&pushe=2&"));
        assertTrue(seiten.get(0).endsWith(" G4B"));

        // Restart and solve again in 4 steps: more than the 2 stored, so no second page opens.
        taste('\n');
        taste(Event.LEFT);
        taste(Event.RIGHT);
        taste(Event.RIGHT);
        taste(Event.RIGHT);
        warte();
        assertTrue(applet.mySokoban.geschafft);
        assertEquals(1, seiten.size());
    }

    @Test
    public void helpButtonShowsHelpAndClickReturns() throws Exception
    {
        waehleLeicht();
        // The button at 427,231 opens help, read here as 20 lines; a click on the board closes it
        // without moving the player.
        klick(427, 231, 0);
        assertTrue(applet.hilfemodus);
        assertEquals(20, applet.myHilfe.anzahlderzeilen);
        assertTrue(applet.myHilfe.zeilen[19].startsWith("Musterweg"));
        klickAufZelle(4, 3);
        assertFalse(applet.hilfemodus);
        assertSpieler(2, 2);
    }

    @Test
    public void buttonHighlightOnHoverAndPress() throws Exception
    {
        waehleLeicht();
        assertHervorhebung(400, 201, sokoblue.buttons);
    }

    @Test
    public void clicksAboveAndBelowTheBoardShowThePortal() throws Exception
    {
        waehleLeicht();
        // A click below the board opens the portal page with a named target, and one above it
        // opens the page without a target.
        klick(150, 400, 0);
        klick(150, 10, 0);
        assertEquals("[http://www.puzzleportal.example PUZZLE PORTAL, http://www.puzzleportal.example null]", seiten.toString());
    }
}

/*
 * JUnit tests that drive the game model sokoban, the path search Dijkstra, the push planners and
 * the help, high-score and level loaders directly, through their methods rather than through input
 * events. Most tests build a small board from text rows with lade, apply moves or searches, and
 * read back struktur, the player position and the step and push counters.
 */
import static org.junit.Assert.*;

import java.awt.Event;
import java.io.ByteArrayInputStream;
import java.net.URL;
import org.junit.Test;

/**
 * The rules, plans and loaders that the game rests on.
 */
public class RulesTest
{
    static ByteArrayInputStream text(String s)
    {
        return new ByteArrayInputStream(s.getBytes());
    }

    /** A level set of one level with the given rows, loaded by sokoban.LadeLevels. */
    static sokoban lade(String... zeilen)
    {
        sokoban s = new sokoban();
        assertTrue(s.LadeLevels(text("1\n; 1\n\n" + String.join("\n", zeilen) + "\n\nTitle: T\nAuthor: A\n")));
        return s;
    }

    static void assertZeile(sokoban s, int y, String erwartet)
    {
        String zeile = "";
        // struktur is indexed [x][y], so row y is read by walking along x, only as far as the
        // expected text is long.
        for (int x = 0; x < erwartet.length(); x++) zeile += s.aktlevel.struktur[x][y];
        assertEquals(erwartet, zeile);
    }

    @Test
    public void pushIntoBoxOrWallIsRefused()
    {
        // Right holds two boxes in a row and down a box against a wall, so both pushes are refused
        // and nothing moves.
        sokoban s = lade("#####", "#@$$#", "#$  #", "#####");
        s.makeMove(Event.RIGHT);
        s.makeMove(Event.DOWN);
        assertEquals(1, s.aktlevel.spielerx);
        assertEquals(1, s.aktlevel.spielery);
        assertEquals(0, s.anzahlderschritte);
        // The player's cell reads as floor: struktur keeps no player.
        assertZeile(s, 1, "# $$#");
        assertZeile(s, 2, "#$  #");
    }

    @Test
    public void pushesOntoAndOffGoalsAndUndoPutsThemBack()
    {
        sokoban s = lade("#######", "#@*.  #", "#######");
        // The first push moves the box from the goal at 2,1 onto the goal at 3,1, the second
        // pushes it off to 4,1.
        s.makeMove(Event.RIGHT);
        assertZeile(s, 1, "# .*  #");
        s.makeMove(Event.RIGHT);
        assertZeile(s, 1, "# ..$ #");
        s.Undo();
        assertZeile(s, 1, "# .*  #");
        s.Undo();
        assertZeile(s, 1, "# *.  #");
        assertEquals(1, s.aktlevel.spielerx);
        assertEquals(0, s.anzahlderpushes);
        assertEquals(0, s.anzahlderschritte);
    }

    @Test
    public void movesGoOnPast5000StepsAndUndoWorksUpToThem()
    {
        sokoban s = lade("####", "#@ #", "####");
        // 5000 steps end at x=1; one undo returns to x=2, and two more steps give 5000 - 1 + 2 =
        // 5001.
        for (int i = 0; i < 2500; i++)
        {
            s.makeMove(Event.RIGHT);
            s.makeMove(Event.LEFT);
        }
        s.Undo();
        assertEquals(2, s.aktlevel.spielerx);
        s.makeMove(Event.LEFT);
        s.makeMove(Event.RIGHT);
        assertEquals(5001, s.anzahlderschritte);
        assertEquals(2, s.aktlevel.spielerx);
    }

    @Test
    public void solvedOnlyWhenNoBoxIsLeftOffAGoal()
    {
        sokoban s = lade("######", "#@$. #", "# $. #", "######");
        // Only the upper box is on its goal, so the level is not solved until the walk left, down
        // and right pushes the lower box from 2,2 onto 3,2.
        s.makeMove(Event.RIGHT);
        assertFalse(s.geschafft);
        s.makeMove(Event.LEFT);
        s.makeMove(Event.DOWN);
        s.makeMove(Event.RIGHT);
        assertTrue(s.geschafft);
        // Once solved, moves and undo are refused.
        s.makeMove(Event.RIGHT);
        s.Undo();
        assertEquals(2, s.aktlevel.spielerx);
        assertZeile(s, 2, "#  * #");
        assertEquals(4, s.anzahlderschritte);
    }

    @Test
    public void loadingKeepsPlayerOnGoalAsGoalAndBoxOnGoal()
    {
        // '+' places the player at 1,1 and leaves a goal in its cell.
        sokoban s = lade("####", "#+*#", "####");
        assertEquals(1, s.aktlevel.spielerx);
        assertEquals(1, s.aktlevel.spielery);
        assertZeile(s, 1, "#.*#");
        assertEquals(4, s.aktlevel.breite);
        assertEquals(3, s.aktlevel.hoehe);
        assertEquals("T", s.aktlevel.titel);
        assertEquals("A", s.aktlevel.autor);
    }

    @Test
    public void dijkstraCountsStepsAndFirstDirectionAndMissesBlockedCells()
    {
        sokoban s = lade("########", "#    # #", "#### # #", "#    #$#", "########");
        // The way to 1,1 is three cells right, two up through the gap at x=4 and three left: 8
        // steps.
        Dijkstra d = new Dijkstra(s.aktlevel, 1, 3);
        assertEquals(8, d.erreichbarInSchritten(1, 1));
        assertEquals(Event.RIGHT, d.welcheRichtung(1, 1));
        assertEquals(Event.RIGHT, d.welcheRichtungzumStart(1, 1));
        // 6,1 is shut off by walls and by the box at 6,3, so it gets 10000 steps and direction 0.
        assertFalse(d.erreichbar(6, 1));
        assertEquals(10000, d.erreichbarInSchritten(6, 1));
        assertEquals(0, d.welcheRichtungzumStart(6, 1));
        // A start out of the grid reaches nothing.
        assertFalse(new Dijkstra(s.aktlevel, -1, 3, 1, 3).erreichbar(1, 3));
        // A click beside a small board: the wide waves around it cover the rest of the grid.
        assertEquals(14, new Dijkstra(lade("#####", "#@$.#", "#####").aktlevel, 7, 7).erreichbarInSchritten(14, 14));
    }

    /**
     * One goal at 1,1, one box at 3,2 and the player below it at 3,3.
     */
    static final String[] RAUM = { "#######", "#.    #", "#  $  #", "#  @  #", "#######" };

    @Test
    public void deadCellsAreLeftOutOfThePushOptions()
    {
        sokoban s = lade(RAUM);
        BoxPushingOptions alle = new BoxPushingOptions(s.aktlevel, 3, 2);
        BoxPushingOptionsBlue ohneTote = new BoxPushingOptionsBlue(s.aktlevel, 3, 2);
        // A corner that is no goal.
        assertTrue(alle.feldErreichbar(5, 1));
        assertFalse(ohneTote.feldErreichbar(5, 1));
        // A closed run along a wall with no spare goal.
        assertTrue(alle.feldErreichbar(3, 3));
        assertFalse(ohneTote.feldErreichbar(3, 3));
        // A goal corner stays, and so does the run that holds it.
        assertTrue(ohneTote.feldErreichbar(1, 1));
        assertTrue(ohneTote.feldErreichbar(4, 1));
        assertEquals('$', s.aktlevel.struktur[3][2]);
        // A cell without a box has no options.
        assertFalse(new BoxPushingOptionsBlue(s.aktlevel, 1, 1).feldErreichbar(1, 1));
    }

    @Test
    public void wegZuFeldGivesEachPushOfARouteWithATurn()
    {
        sokoban s = lade(RAUM);
        BoxPushingOptionsBlue b = new BoxPushingOptionsBlue(s.aktlevel, 3, 2);
        // Each row is x, y and richtung of one push: from 3,3 the box goes up to 3,1, then two
        // pushes from its right side take it left to 2,1 and 1,1.
        int[][] erwartet = { { 3, 3, 1 }, { 4, 1, 3 }, { 3, 1, 3 } };
        for (int i = 0; i < erwartet.length; i++)
        {
            Pfeil p = b.wegZuFeld(1, 1, i + 1);
            assertArrayEquals("push " + (i + 1), erwartet[i], new int[] { p.x, p.y, p.richtung });
        }
        // After the third push no step is left, and the dead corner 5,1 has no route; both give x
        // of -1.
        assertEquals(-1, b.wegZuFeld(1, 1, 4).x);
        assertEquals(-1, b.wegZuFeld(5, 1, 1).x);
    }

    @Test
    public void helpTextWhoseFirstLineIsNoNumberIsRefused()
    {
        assertFalse(new hilfe().LadeHilfeText(text("many\n\nline\n")));
    }

    @Test
    public void onlyAReplyStartingWithWIsAHighScore()
    {
        // Only the first line counts, so 'win' on the second line is no high score, and an empty
        // reply is none either.
        Highscore h = new Highscore(null, null);
        assertTrue(h.istEsEinHighscore(text("win\n")));
        assertFalse(h.istEsEinHighscore(text("no\nwin\n")));
        assertFalse(h.istEsEinHighscore(text("")));
    }

    @Test
    public void levelsLoadOnlyForAListedDocumentBase() throws Exception
    {
        sokoblue applet = new sokoblue();
        // The stub reports a document base on another host, which ladeLevels refuses, leaving both
        // level fields null.
        applet.setStub(new AppletHost() {
            public URL getDocumentBase() { try { return new URL("http://elsewhere.example/"); } catch (Exception e) { return null; } }
        });
        applet.initialisiereVariablen();
        applet.ladeLevels("easy.gif");
        assertNull(applet.mySokoban.levels);
        assertNull(applet.mySokoban.aktlevel);
    }
}

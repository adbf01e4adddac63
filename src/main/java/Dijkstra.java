/*
 * Floods the walkable cells of a 15 by 15 board from a start cell in waves, then answers
 * reachability, path length and direction queries from the marks left behind. Each constructor
 * runs the whole search itself. One floods until no new cell is found. The other stops once every
 * walkable 4-neighbour of a given centre cell is marked, so farther cells may stay unmarked. The
 * query methods follow marks back to the start by stepping opposite to each mark, and they use no
 * state besides struktur.
 */
import java.awt.Event;

/**
 * Breadth-first flood over walkable cells. The first mark on a cell lies on a shortest path. Marks
 * are 0 unreached, 1 start, Event.UP y-1, Event.DOWN y+1, Event.LEFT x-1 and Event.RIGHT x+1.
 */
public class Dijkstra
{
    static char cleerzeichen = ' ';
        
    UniversalLevel spielfeld;
    /**
     * java.awt.Event's arrow-key constants all differ from 1, so the start mark is never taken for
     * a direction.
     */
    private static int startPunkt = 1;
    private int[][] struktur;
    private int[][] änderungen;
    private int[][] alteänderungen;
    private int anzahländerungen;
    private int anzahlalteänderungen;
    private int centeredx;
    private int centeredy;
    private boolean centered = false;
    /**
     * Counts marked cells at Manhattan distance 1 from the centre; only the centered constructor's
     * loop condition reads it.
     */
    int anzahlNachbarnGefunden = 0;
    
    /**
     * False outside the grid or for unmarked cells; after a centered run, false can also mean the
     * flood stopped early.
     */
    public boolean erreichbar(int x, int y)
    {
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return false;
        if (struktur[x][y] == 0) return false;
        
        return true;
    }

    /**
     * Computes the paths from the start position x,y over all walkable fields.
     */ 
    Dijkstra(UniversalLevel spielfeld, int x, int y)
    {
        int i;
        int feldx;
        int feldy;
        
        centered = false;
        
        this.spielfeld = spielfeld;
        // A wave's frontier never holds more than the 225 cells of the grid. Two buffers serve all
        // waves.
        änderungen = new int[225][2];
        alteänderungen = new int[225][2];
        struktur = new int[15][15];
       
        // For an out-of-range start, struktur stays all zero and every query reports the cell
        // unreached.
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return;
        
        anzahländerungen = 1;
        änderungen[0][0] = x;
        änderungen[0][1] = y;
        struktur[x][y] = startPunkt;
        
        // Each pass expands the whole previous wave; the loop ends when a wave marks no new cell.
        do
        {
            // The two frontiers swap: only the first anzahländerungen rows of each are read.
            int[][] getauscht = alteänderungen;
            alteänderungen = änderungen;
            änderungen = getauscht;
            anzahlalteänderungen = anzahländerungen;
            anzahländerungen = 0;
            for(i = 0; i < anzahlalteänderungen; i++)
            {
                feldx = alteänderungen[i][0];
                feldy = alteänderungen[i][1];
                addÄnderung(feldx,feldy-1,Event.UP);
                addÄnderung(feldx,feldy+1,Event.DOWN);
                addÄnderung(feldx-1,feldy,Event.LEFT);
                addÄnderung(feldx+1,feldy,Event.RIGHT);
            }

        }
        while (anzahländerungen > 0);
    }
    
    /**
     * Stops as soon as all walkable neighbours of the centered field have been
     * reached.
     */ 
    Dijkstra(UniversalLevel spielfeld, int x, int y, int centeredx, int centeredy)
    {
        int i;
        int feldx;
        int feldy;
        
        this.spielfeld = spielfeld;
        änderungen = new int[225][2];
        alteänderungen = new int[225][2];
        struktur = new int[15][15];
        
        // Out of range: centered stays false and nothing is marked.
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return;
        
        this.centeredx = centeredx;
        this.centeredy = centeredy;
        this.centered = true;
        
        int nachbarn = -1; // Start point is not counted as a neighbour to find.
        // E.g. a centre with three walkable neighbours, one of them the start, gives nachbarn 2,
        // because the start is marked directly and never passes through addÄnderung.
        if (this.spielfeld.begehbar(centeredx, centeredy-1)) nachbarn++;
        if (this.spielfeld.begehbar(centeredx, centeredy+1)) nachbarn++;
        if (this.spielfeld.begehbar(centeredx-1, centeredy)) nachbarn++;
        if (this.spielfeld.begehbar(centeredx+1, centeredy)) nachbarn++;
        
        anzahlNachbarnGefunden = 0;
        
        anzahländerungen = 1;
        änderungen[0][0] = x;
        änderungen[0][1] = y;
        struktur[x][y] = startPunkt;
        
        // A whole wave is processed before the count is checked, so cells beyond the last
        // neighbour may be marked too.
        do
        {
            // The two frontiers swap: only the first anzahländerungen rows of each are read.
            int[][] getauscht = alteänderungen;
            alteänderungen = änderungen;
            änderungen = getauscht;
            anzahlalteänderungen = anzahländerungen;
            anzahländerungen = 0;
            for(i = 0; i < anzahlalteänderungen; i++)
            {
                feldx = alteänderungen[i][0];
                feldy = alteänderungen[i][1];
                addÄnderung(feldx,feldy-1,Event.UP);
                addÄnderung(feldx,feldy+1,Event.DOWN);
                addÄnderung(feldx-1,feldy,Event.LEFT);
                addÄnderung(feldx+1,feldy,Event.RIGHT);
            }

        }
        while ((anzahländerungen > 0) && (anzahlNachbarnGefunden < nachbarn));
    }
    
    
    /**
     * One step back toward the start, the reverse of the cell's own mark. Returns 0 for the start,
     * an unmarked cell or a cell outside the grid.
     */
    public int welcheRichtungzumStart(int x, int y)
    {
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return 0;
        if (struktur[x][y] == 0) return 0;
        switch(struktur[x][y])
        {
            case Event.UP: return Event.DOWN;
            case Event.DOWN: return Event.UP;
            case Event.LEFT: return Event.RIGHT;
            case Event.RIGHT: return Event.LEFT;
        }
        return 0;
    }
    
    /**
     * Counts steps back to the start by undoing each mark; an UP mark means the previous cell is
     * at y+1. E.g. start 5,5, with 5,4 and 5,3 both marked UP, gives 2 for 5,3. Unreached or
     * out-of-range cells give 10000.
     */
    public int erreichbarInSchritten(int x, int y)
    {
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return 10000;
        int schritte = 0;
        
        if (struktur[x][y] == 0) return 10000;
        while (struktur[x][y] != startPunkt)
        {
                schritte++;
                switch(struktur[x][y])
                {
                    case Event.UP: y++ ; break;
                    case Event.DOWN: y-- ; break;
                    case Event.LEFT: x++ ; break;
                    case Event.RIGHT: x-- ; break;
                }
        }
        
        return schritte;
    }

    /**
     * Follows the same chain back but keeps the last mark read, which is the first move from the
     * start toward x,y. Returns 0 for the start itself or for unreached cells.
     */
    public int welcheRichtung(int x, int y)
    {
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return 0;
        int richtung = 0;
        
        if (struktur[x][y] == 0) return 0;
        while (struktur[x][y] != startPunkt)
        {
                richtung=struktur[x][y];
                switch(richtung)
                {
                    case Event.UP: y++ ; break;
                    case Event.DOWN: y-- ; break;
                    case Event.LEFT: x++ ; break;
                    case Event.RIGHT: x-- ; break;
                }
        }
        
        return richtung;
    }
    
    /**
     * Marks a cell with the move that reached it and appends it to the new wave, if the cell is
     * inside the grid, walkable and unmarked. Each cell is marked at most once. Returns whether
     * the cell was marked.
     */
    private boolean addÄnderung(int x, int y, int wert)
    {
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return false;
        if (spielfeld.begehbar(x,y))
            if (struktur[x][y] == 0)
            {
                // The neighbour is counted just before it is marked, so it cannot be counted
                // twice.
                if ((Math.abs(x - centeredx) + Math.abs(y - centeredy)) == 1)
                    anzahlNachbarnGefunden++;
                    
                struktur[x][y] = wert;
                änderungen[anzahländerungen][0] = x;
                änderungen[anzahländerungen++][1] = y;
                return true;
            }
        return false;
    }    
}

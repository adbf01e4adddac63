/**
 * Computes, for one box on a fixed 15 by 15 board, the cells it can be pushed to and a step count
 * for each approach side, then rebuilds a push path from that table. The constructor seeds the
 * table from a flood of the player's reach, blanks the box's own cell, and repeats full-board
 * sweeps of erreichbarkeitEinfügen until a sweep changes nothing. feldErreichbar and wegZuFeld
 * only read the finished table. Direction indices 0 to 3 are the offsets (0,-1), (0,1), (-1,0) and
 * (1,0), and side r of a box cell is the neighbour at that offset, where the player stands to push
 * the box the opposite way. The board passed in is written to during construction and put back at
 * the end.
 */
public class BoxPushingOptions
{
    /**
     * Cell characters used to save, blank and restore board cells; cmauer is written into a cell
     * so that a flood cannot pass through it.
     */
    static char cschieber = '@';
    static char cmauer = '#';
    static char cstellplatz = '.';
    static char ckiste = '$';
    static char ckisteaufstellplatz = '*';
    static char cschieberaufstellplatz = '+';
    static char cleerzeichen = ' ';

    UniversalLevel spielfeld;
    Dijkstra myDijkstra;
    
    // erreichbarkeit[x][y][richtung][0] = Stufe, in der das Feld erreicht wurde (0 = nicht erreichbar)
    // erreichbarkeit[x][y][richtung][1] = Anzahl an Schritten
    int[][][][] erreichbarkeit;
    
    /**
     * Sweep number: only entries whose stage equals it are expanded, and new entries get stufe +
     * 1, so each entry is expanded in the sweep after it is written.
     */
    int stufe;
    char gesicherterSpielstein;
    char gesicherterSpielstein2;
    /**
     * Set whenever a sweep writes an entry; the constructor keeps sweeping while it is true.
     */
    boolean änderungen;
    /**
     * False when the constructor returned early; the queries then return their failure value
     * without reading the table.
     */
    boolean initialisiert;
    
    /**
     * x offset of a direction index; any index outside 0 to 3 yields 0.
     */
    private int umwandelnInX(int richtung)
    {
        switch(richtung)
        {
            case 0: return 0;
            case 1: return 0;
            case 2: return -1;
            case 3: return 1;
        }
        return 0;
    }

    private int umwandelnInY(int richtung)
    {
        switch(richtung)
        {
            case 0: return -1;
            case 1: return 1;
            case 2: return 0;
            case 3: return 0;
        }
        return 0;
    }
    
    /**
     * Pushes the box at x,y once from every side reachable at the current stage and records where
     * it lands. Each reachable side runs a centered Dijkstra around the walled-off cell to find
     * which other sides the player can walk to, and schritte keeps the cheapest cost of pushing
     * from each side. A push from side r moves the box to x - dx(r), y - dy(r) and leaves the
     * player on side r of that cell, so the entry written there keeps the same side index.
     */
    private void erreichbarkeitEinfügen(int x, int y)
    {
        boolean[] erreichbareRichtungen = new boolean[4];
        int[] schritte = new int[4];
        char gesichert;
        int richtung;
        int richtung2;
        
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return;
        if (! spielfeld.begehbar(x,y)) return;
        
        // Preparations -----------------------------------------------------------------------------
        gesichert = spielfeld.get(x,y);
        // Walled off so the walks around the box cannot cross the box's own cell.
        spielfeld.set(x,y,cmauer);
        for(richtung = 0; richtung < 4; richtung++)
        {
            // 10000 marks an unreachable side; for a reachable side the stored count plus one
            // counts the push itself, e.g. a stored 4 gives 5.
            schritte[richtung] = 10000;
            erreichbareRichtungen[richtung] = (erreichbarkeit[x][y][richtung][0] == stufe);
            if (erreichbareRichtungen[richtung])
                 schritte[richtung] = erreichbarkeit[x][y][richtung][1] + 1;
        }

        // Check how the cell is accessed. ----------------------------------------------------------
        for(richtung = 0; richtung < 4; richtung++)
            if (erreichbareRichtungen[richtung])
            {
                myDijkstra = new Dijkstra(spielfeld, x + umwandelnInX(richtung), y + umwandelnInY(richtung),x,y);
                for(richtung2 = 0; richtung2 < 4; richtung2++)
                    if ((richtung != richtung2) && (myDijkstra.erreichbar(x + umwandelnInX(richtung2), y + umwandelnInY(richtung2))))
                    {
                        erreichbareRichtungen[richtung2] = true;
                        // Cost via a walk is the first side's cost plus the walk, e.g. 5 plus a
                        // 4-step walk gives 9 for the other side unless it already had less.
                        if ((schritte[richtung] + myDijkstra.erreichbarInSchritten(x + umwandelnInX(richtung2), y + umwandelnInY(richtung2))) < schritte[richtung2])
                            schritte[richtung2] = schritte[richtung] + myDijkstra.erreichbarInSchritten(x + umwandelnInX(richtung2), y + umwandelnInY(richtung2));
                    }
            }
        spielfeld.set(x,y,gesichert);
        
        // Check if a new access costs less steps. --------------------------------------------------
        for(richtung = 0; richtung < 4; richtung++)
            if (erreichbareRichtungen[richtung])
            if (spielfeld.begehbar(x - umwandelnInX(richtung) , y - umwandelnInY(richtung)))
            if (
                (erreichbarkeit[x - umwandelnInX(richtung)][y - umwandelnInY(richtung)][richtung][0] == 0) ||
                ((erreichbarkeit[x - umwandelnInX(richtung)][y - umwandelnInY(richtung)][richtung][0] != 0) && 
                 (erreichbarkeit[x - umwandelnInX(richtung)][y - umwandelnInY(richtung)][richtung][1] > schritte[richtung]))
               )
            {
                // Writing stufe + 1 schedules the destination for the next sweep; an entry
                // overwritten with fewer steps is expanded again. Each write either fills an empty
                // entry or lowers a count, so the sweeps come to an end.
                erreichbarkeit[x - umwandelnInX(richtung)][y - umwandelnInY(richtung)][richtung][0] = stufe + 1;
                erreichbarkeit[x - umwandelnInX(richtung)][y - umwandelnInY(richtung)][richtung][1] = schritte[richtung];
                änderungen = true;
            }
    }
    
    /**
     * Leaves initialisiert false, so every query returns its failure value.
     */
    BoxPushingOptions()
    {
        initialisiert = false;
    }
    
    BoxPushingOptions(UniversalLevel level, int x, int y)
    {
        int i;
        int j;
        int richtung;
        
        if ((x < 0) || (x > 14) || (y < 0) || (y > 14)) return;
        initialisiert = false;
        spielfeld = level;
        gesicherterSpielstein = spielfeld.get(x,y);
        
        // Checked before allocation, so a failed check leaves erreichbarkeit null.
        if (! spielfeld.bewegbar(x,y)) return;
        
        initialisiert = true;
        erreichbarkeit = new int[15][15][4][2];
        
        stufe = 1;
        
        // Stage 1 is seeded with the box still on the board, so the player's paths go around it.
        // Each side's count is the walk plus one, e.g. a side cell 3 steps away stores 4.
        myDijkstra = new Dijkstra(spielfeld, spielfeld.getSpielerX(), spielfeld.getSpielerY());
        for(richtung = 0; richtung < 4; richtung++)
            if (myDijkstra.erreichbar(x + umwandelnInX(richtung), y + umwandelnInY(richtung)))
            {
                erreichbarkeit[x][y][richtung][0] = 1;
                erreichbarkeit[x][y][richtung][1] = myDijkstra.erreichbarInSchritten(x + umwandelnInX(richtung), y + umwandelnInY(richtung)) + 1;
            }
            
        // Blanked, keeping a goal as a goal, so the sweeps can push the box back across its start
        // cell.
        if (spielfeld.get(x,y) != ckisteaufstellplatz)
            spielfeld.set(x,y,cleerzeichen);
        else
            spielfeld.set(x,y,cstellplatz);
        
        do
        {
            änderungen = false;
            for(i = 0; i < 15; i++)
                for(j = 0; j < 15; j++)
                    erreichbarkeitEinfügen(i,j);
            stufe++;
        } while (änderungen);
        
        // Restores the box character saved before blanking.
        spielfeld.set(x,y,gesicherterSpielstein);
    }
    
    /**
     * True when any side has a stage above 1, that is, the box reaches x,y through at least one
     * push. The start cell holds only stage 1 unless a later push returns to it. Coordinates are
     * not range-checked.
     */
    public boolean feldErreichbar(int x, int y)
    {
        if (! initialisiert) return false;
            
        if ((erreichbarkeit[x][y][0][0] <= 1) &&
            (erreichbarkeit[x][y][1][0] <= 1) &&
            (erreichbarkeit[x][y][2][0] <= 1) &&
            (erreichbarkeit[x][y][3][0] <= 1)) return false;
        
        return true;
    }
    
 /**
  * Walks the table backwards from the target toward the start and returns the player cell and side
  * of one push on the way, or -1,-1,-1. Each step picks the cheapest side and moves to the box's
  * earlier cell at x + dx, y + dy. After the first step, a side must have exactly one stage less
  * than the entry just left. The walk stops once the stage just left is at most entfernung + 1.
  * E.g. with entfernung 1 it stops after leaving a stage 2 entry, standing on the start cell; the
  * final extra step then gives the cell the player pushed from.
  */
 public Pfeil wegZuFeld(int x, int y, int entfernung)
 {
        int i;
        int richtung;
        int restAbstand;
        int altRestAbstand;
        int bestSchritte;
        int letzteRichtung;
        boolean pruefung;
        boolean alternative;
        boolean alternative2;
        
        if (! initialisiert) return new Pfeil(-1,-1,-1);
        
        letzteRichtung = -1;
        richtung = 0;
        
        // 1000 lies above every stage reached here, and pruefung lets only the first pick ignore
        // the stage rule.
        restAbstand = 1000;
        pruefung = true;
        while (restAbstand > (entfernung + 1))
        {
            altRestAbstand = restAbstand;
            
            bestSchritte = 1000;
            alternative = false;
            richtung = -1;
            
            for(i = 0; i < 4; i++)
                if (erreichbarkeit[x][y][i][0] != 0)
                    if ((((erreichbarkeit[x][y][i][1] < bestSchritte) && pruefung) ||
                        ((erreichbarkeit[x][y][i][0] == (altRestAbstand - 1))))
                        && (erreichbarkeit[x][y][i][1] < bestSchritte))
                {
                    // Check if backward-walk is necessary.
                    alternative2 = false;
                    // A side opposite the previous move leads straight back, so it is only kept as
                    // a fallback.
                    switch(i)
                    {
                        case 0: if (letzteRichtung == 1) alternative2 = true; break;
                        case 1: if (letzteRichtung == 0) alternative2 = true; break;
                        case 2: if (letzteRichtung == 3) alternative2 = true; break;
                        case 3: if (letzteRichtung == 2) alternative2 = true; break;
                    }
                    
                    alternative = alternative || alternative2;

                    if (! alternative2)
                    {
                        richtung = i;
                        bestSchritte = erreichbarkeit[x][y][i][1];
                    }
                }
            
            // Only the way back is left: walk in the opposite direction.
            if ((richtung == -1) && alternative)
            {
                switch(letzteRichtung)
                {
                    case 0: richtung = 1; break;
                    case 1: richtung = 0; break;
                    case 2: richtung = 3; break;
                    case 3: richtung = 2; break;
                }
                bestSchritte = erreichbarkeit[x][y][richtung][1];
            }
            
            letzteRichtung = richtung;
            // No side qualified and there is no fallback, so the chain is broken.
            if (bestSchritte == 1000) return new Pfeil(-1,-1,-1);
            pruefung = false;
            // Stage of the chosen entry; the next cell must offer a side one stage lower.
            restAbstand = erreichbarkeit[x][y][richtung][0];
            switch(richtung)
            {
                case 0: y--; break;
                case 1: y++; break;
                case 2: x--; break;
                case 3: x++; break;
            }
        }
        
        
        
        // One more step along the last side gives the player's cell beside the box.
        switch(richtung)
        {
            case 0: y--; break;
            case 1: y++; break;
            case 2: x--; break;
            case 3: x++; break;
        }
        // A stage at or below entfernung means the chain ended below the requested push.
        if (restAbstand <= entfernung) return new Pfeil(-1,-1,-1);
        return new Pfeil(x,y,richtung);
        
    }
    
    /**
     * True for a cell the player can walk on or a movable box; the deadlock scans treat everything
     * else as wall.
     */
    protected boolean bewegoderbegehbar(int x, int y)
    {
        if (! spielfeld.begehbar(x,y))
        {
            if (! spielfeld.bewegbar(x,y)) return false;
        }
            
        return true;
    }
    
}

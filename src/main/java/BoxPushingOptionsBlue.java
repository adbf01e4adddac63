/**
 * Builds the same push table, then clears entries for cells where a box would be stuck, so
 * feldErreichbar and wegZuFeld never offer those cells. The constructor lets the base fill the
 * table, blanks the box's cell again, runs the corner pass and then the corridor pass, and
 * restores the cell. Both passes treat a cell as open when bewegoderbegehbar holds, so other boxes
 * count as open rather than as walls. They start only from cells 1 to 13, so every neighbour they
 * look at lies inside the grid.
 */
public class BoxPushingOptionsBlue extends BoxPushingOptions
{

    /**
     * Clears each cell from 1 to 13 that is not an empty goal and is blocked on at least one
     * vertical side and at least one horizontal side. E.g. with walls above and to the left both
     * tests hold, and all four sides of the cell lose their stage and step count. A box on a goal
     * elsewhere is not excluded by the goal test.
     */
    private void eliminateWorthlessOptions()
    {
        int x;
        int y;

        for(x = 1; x < 14; x++)
            for(y = 1; y < 14; y++)
                {
                    // Corner that is no goal: a box there can never be moved again.
                    if (!(spielfeld.get(x,y) == cstellplatz))
                    if (
                        ((!bewegoderbegehbar(x,y - 1)) || (!bewegoderbegehbar(x,y + 1)))
                                                  &&
                         ((!bewegoderbegehbar(x - 1,y)) || (!bewegoderbegehbar(x + 1,y)))
                       )
                    {
                        // Stage 0 makes feldErreichbar return false here and makes wegZuFeld skip
                        // these sides.
                        erreichbarkeit[x][y][0][0] = 0;
                        erreichbarkeit[x][y][1][0] = 0;
                        erreichbarkeit[x][y][2][0] = 0;
                        erreichbarkeit[x][y][3][0] = 0;
                        erreichbarkeit[x][y][0][1] = 0;
                        erreichbarkeit[x][y][1][1] = 0;
                        erreichbarkeit[x][y][2][1] = 0;
                        erreichbarkeit[x][y][3][1] = 0;
                    }
                }

    }

    /**
     * Finds runs that hug a wall. From a corner cell it follows a row or column for as long as the
     * wall on one side stays unbroken. It clears the whole run when the run ends at a blocked cell
     * and holds no more empty goals than boxes not on goals. Top-left corners scan right and down,
     * and bottom-right corners scan left and up, so runs along walls above, left, below and right
     * are each covered from one end.
     */
    private void eliminateWorthlessOptions2()
    {
        int x;
        int y;
        int i;
        
        int xEnde;
        int yEnde;
        int leerAnGang;
        int kistenImGang;
        boolean alleImGangBegehbar;
        
        for(x = 1; x < 14; x++)
            for(y = 1; y < 14; y++)
                {
                    if (bewegoderbegehbar(x,y)) // The field itself is walkable or movable.
                    {

                    // Blocked above and to the left, which makes this a top-left corner.
                    if ((! bewegoderbegehbar(x,y-1)) && (! bewegoderbegehbar(x-1,y)))
                    {
                        xEnde = x;
                        leerAnGang = 0;
                        kistenImGang = 0;
                        alleImGangBegehbar = true;
                        // Scan right. It stops at a blocked cell, at column 14, or just after a
                        // cell whose upper neighbour is open.
                        while ((xEnde < 14) && bewegoderbegehbar(xEnde,y) && (alleImGangBegehbar))
                        {
                            if (bewegoderbegehbar(xEnde,y-1)) alleImGangBegehbar = false;
                            // Empty goals and boxes not on goals are counted; a box on a goal
                            // counts as neither.
                            if (spielfeld.get(xEnde,y) == cstellplatz) leerAnGang ++;
                            else if (spielfeld.get(xEnde,y) == ckiste) kistenImGang++;
                                    
                            xEnde++;
                        }
                        // Cleared only if the run ends at a blocked cell with the upper wall
                        // whole. E.g. cells 2 to 5 between walls at 1 and 6, with wall above
                        // throughout, one box and one empty goal: 1 <= 1, so all four cells are
                        // cleared; with two empty goals and one box they stay.
                        if ((!bewegoderbegehbar(xEnde,y)) && (alleImGangBegehbar) && (leerAnGang <= kistenImGang))
                        {
                            for(i = x; i < xEnde; i++)
                            {
                                erreichbarkeit[i][y][0][0] = 0;
                                erreichbarkeit[i][y][1][0] = 0;
                                erreichbarkeit[i][y][2][0] = 0;
                                erreichbarkeit[i][y][3][0] = 0;
                                erreichbarkeit[i][y][0][1] = 0;
                                erreichbarkeit[i][y][1][1] = 0;
                                erreichbarkeit[i][y][2][1] = 0;
                                erreichbarkeit[i][y][3][1] = 0;
                            }
                        }

                        // Same scan going down column x, with the wall on the left.
                        yEnde = y;
                        leerAnGang = 0;
                        kistenImGang = 0;
                        alleImGangBegehbar = true;
                        while ((yEnde < 14) && bewegoderbegehbar(x,yEnde) && (alleImGangBegehbar))
                        {
                            if (bewegoderbegehbar(x-1,yEnde)) alleImGangBegehbar = false;
                            if (spielfeld.get(x,yEnde) == cstellplatz) leerAnGang ++;
                            else if (spielfeld.get(x,yEnde) == ckiste) kistenImGang++;
                            yEnde++;
                        }
                        if ((!bewegoderbegehbar(x,yEnde)) && (alleImGangBegehbar) && (leerAnGang <= kistenImGang))
                        {
                            for(i = y; i < yEnde; i++)
                            {
                                erreichbarkeit[x][i][0][0] = 0;
                                erreichbarkeit[x][i][1][0] = 0;
                                erreichbarkeit[x][i][2][0] = 0;
                                erreichbarkeit[x][i][3][0] = 0;
                                erreichbarkeit[x][i][0][1] = 0;
                                erreichbarkeit[x][i][1][1] = 0;
                                erreichbarkeit[x][i][2][1] = 0;
                                erreichbarkeit[x][i][3][1] = 0;
                            }
                        }

                    }
                    // Blocked below and to the right, which makes this a bottom-right corner; it
                    // is scanned left along the row and up along the column.
                    if ((! bewegoderbegehbar(x,y+1)) && (! bewegoderbegehbar(x+1,y)))
                    {
                        xEnde = x;
                        leerAnGang = 0;
                        kistenImGang = 0;
                        alleImGangBegehbar = true;
                        while ((xEnde > 0) && bewegoderbegehbar(xEnde,y) && (alleImGangBegehbar))
                        {
                            if (bewegoderbegehbar(xEnde,y+1)) alleImGangBegehbar = false; // corridor is open on this side
                            if (spielfeld.get(xEnde,y) == cstellplatz) leerAnGang ++; // empty goal
                            else if (spielfeld.get(xEnde,y) == ckiste) kistenImGang++; // box not on a goal
                            xEnde --;
                        }
                        if ((!bewegoderbegehbar(xEnde,y)) && (alleImGangBegehbar) && (leerAnGang <= kistenImGang))
                        {
                            // The run is x down to xEnde + 1; xEnde itself is the blocking cell.
                            for(i = x; i > xEnde; i--)
                            {
                                erreichbarkeit[i][y][0][0] = 0;
                                erreichbarkeit[i][y][1][0] = 0;
                                erreichbarkeit[i][y][2][0] = 0;
                                erreichbarkeit[i][y][3][0] = 0;
                                erreichbarkeit[i][y][0][1] = 0;
                                erreichbarkeit[i][y][1][1] = 0;
                                erreichbarkeit[i][y][2][1] = 0;
                                erreichbarkeit[i][y][3][1] = 0;
                            }
                        }

                        // Upward scan, with the wall on the right.
                        yEnde = y;
                        leerAnGang = 0;
                        kistenImGang = 0;
                        alleImGangBegehbar = true;
                        while ((yEnde > 0) && bewegoderbegehbar(x,yEnde) && (alleImGangBegehbar))
                        {
                            if (bewegoderbegehbar(x+1,yEnde)) alleImGangBegehbar = false;
                            if (spielfeld.get(x,yEnde) == cstellplatz) leerAnGang ++;
                            else if (spielfeld.get(x,yEnde) == ckiste) kistenImGang++;
                            yEnde--;
                        }
                        if ((!bewegoderbegehbar(x,yEnde)) && (alleImGangBegehbar) && (leerAnGang <= kistenImGang))
                        {
                            for(i = y; i > yEnde; i--)
                            {
                                erreichbarkeit[x][i][0][0] = 0;
                                erreichbarkeit[x][i][1][0] = 0;
                                erreichbarkeit[x][i][2][0] = 0;
                                erreichbarkeit[x][i][3][0] = 0;
                                erreichbarkeit[x][i][0][1] = 0;
                                erreichbarkeit[x][i][1][1] = 0;
                                erreichbarkeit[x][i][2][1] = 0;
                                erreichbarkeit[x][i][3][1] = 0;
                            }
                        }

                    }
                    }
                }

    }


    
    BoxPushingOptionsBlue(UniversalLevel level, int x, int y)
    {
        super(level,x,y);
        // Without a movable box at x,y, or out of range, the base built no table: nothing to clear.
        if (! initialisiert) return;
        
        // The base constructor restored the box cell. It is blanked again so the scans do not
        // count this box, and a start cell that is a goal counts as an empty goal.
        char gesichert = spielfeld.get(x,y);
       
        if (spielfeld.get(x,y) != BoxPushingOptions.ckisteaufstellplatz)
            spielfeld.set(x,y,BoxPushingOptions.cleerzeichen);
        else
            spielfeld.set(x,y,BoxPushingOptions.cstellplatz);

        // Both passes read only the board and only zero entries, so their order does not change
        // the result.
        eliminateWorthlessOptions();
        eliminateWorthlessOptions2();
        
        // Puts the box character back after both passes.
        spielfeld.set(x,y,gesichert);
    }
}

/**
 * One step of a box push from wegZuFeld: the cell x,y the player walks to and the side richtung
 * (0 to 3) it pushes from. x is -1 when no step is left.
 */
public class Pfeil
{
    int x;
    int y;
    int richtung;

    Pfeil(int x, int y, int richtung)
    {
        this.x = x;
        this.y = y;
        this.richtung = richtung;
    }
}

/**
 * Board access for the push and path code: reading and writing cell characters, size, player
 * position, walkability and movability tests.
 */
public interface UniversalLevel
{
    public void set(int x, int y, char art);
        
    public int getSpielerY();
    
    public char get(int x, int y);

    public int getDimY();

    public int getSpielerX();
    
    public int getDimX();
    
    public boolean begehbar(int x, int y);
    
    public boolean bewegbar(int x, int y);
}

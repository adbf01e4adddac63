/**
 * Holds one level as a 15x15 grid of cell characters together with the player position, the used
 * size, the title and the author. The constructor fills every cell with a space. bewegbar is true
 * for a box or box-on-goal; begehbar is true for empty, player, goal or player-on-goal cells. get
 * and set access cells directly, and getDimX and getDimY return 15 whatever breite and hoehe are.
 */
public class sokobluelevel implements UniversalLevel {

	public char[][] struktur = new char[15][15];
	public int spielerx;
	public int spielery;
	public int breite;
	public int hoehe;
	public String titel;
	public String autor;
	
	static char cschieber = '@';
	static char cmauer = '#';
	static char cstellplatz = '.';
	static char ckiste = '$';
	static char ckisteaufstellplatz = '*';	
	static char cschieberaufstellplatz = '+';	
	static char cleerzeichen = ' ';

	sokobluelevel() {
          for(int x=0;x<15;x++) for(int y=0;y<15;y++) struktur[x][y] = ' ';        
        }
        
	public boolean bewegbar(int x,int y) {
            if(struktur[x][y] == ckiste || struktur[x][y] == ckisteaufstellplatz) return true;
            return false;
        }
        
	public boolean begehbar(int x,int y) {
       
            if(struktur[x][y] == cleerzeichen || struktur[x][y] == cschieber || struktur[x][y] == cstellplatz || struktur[x][y] == cschieberaufstellplatz)             
                return true;
        return false;
        }
    
	public char get(int x,int y) { return struktur[x][y]; }
	
	public void set(int x,int y,char wert) { struktur[x][y] = wert;	}		
       
	public int getDimY() { return 15; }
	
	public int getDimX() { return 15;	}
	
	public int getSpielerX() { return spielerx; }
	
	public int getSpielerY() { return spielery; }
		
}

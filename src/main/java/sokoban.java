import java.awt.Event;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class sokoban
    {
    int aktuelleslevel,anzahlderlevels;  // ein paar ganz wichtige variablen
    sokobluelevel[] levels;              // die speicher der levels
    sokobluelevel aktlevel;              // das aktuelle level
    int[][] schritte;                    // hier werden die schritte gespeichert, die gemacht wurden. [x][0]: Event.UP=oben,Event.DOWN=unten,Event.LEFT=links,Event.RIGHT=rechts [x][1] 0=kein push 1=push
    int anzahlderschritte,anzahlderpushes; // counet die ganzen schritte und pushes mit.
    boolean[][] veraendert;              // bool-array wo alle felder drin markiert sind, die sich verändert haben.
    boolean allesveraendert;             // hier wird ln bool gespeichert, ob das ganze lvl neugezeichnet werden muss
    boolean geschafft=false;
    
    // Chars für die einzelnen Spielfelder
    char cschieber='@';
    char cmauer='#';
    char cstellplatz='.';
    char ckiste='$';
    char ckisteaufstellplatz='*';
    char cschieberaufstellplatz='+';
    char cleerzeichen=' ';
    private long startzeit;

    int time;
    int levtyp;

    // Lädt die Levels
    public boolean LadeLevels(InputStream stream)
        {
        try
            {

            // Testen ob File geöffen werden kann, wenn ja, dann einlesen
            DataInputStream eingabe = new DataInputStream(new BufferedInputStream(stream));
            if (eingabe == null)
                System.out.println("Level-Datei wurde nicht gefunden.");
            else                
                System.out.println("Level-Datei scheint zu klappen.");
            
            // Levels Initialisieren
            anzahlderlevels=Integer.parseInt(eingabe.readLine());
            this.levels=new sokobluelevel[anzahlderlevels];
            aktlevel=new sokobluelevel();
            // Every level is stored in a fixed 15 by 15 grid, so rows and columns of a level must
            // stay within 15.
            veraendert=new boolean[15][15];
            // Room for 5000 recorded steps in slots 1 to 5000. Undo only accepts a step count up to
            // 5000; steps past it are counted but not recorded.
            schritte=new int[5001][2];
            anzahlderschritte=0;
            allesveraendert=true;
            
            // Einzelnene Levels in Speicher schieben
            for(int x=0;x<anzahlderlevels;x++)
                {
                int breite=0;
                levels[x]=new sokobluelevel();
                // Each level block starts after its ";" comment line and one more line.
                while(!eingabe.readLine().startsWith(";")){} // Zeilen bis zum Level-Kommentar überspringen
                eingabe.readLine(); // erzeile überspringen           
                    
                // Hier wird das Level ausgelesen
                String zeile;       // Zeile, wird gleich benutzt
                int y=0;            // Counter für diue Zeile
                // Rows are read until the first empty line. That empty line is counted too, so 3
                // rows give y=4 and hoehe=3.
                do
                    { 
                    zeile=eingabe.readLine();   // Zeile einlesen
                    if(zeile.equals("")==false) // Zeile auswerten
                        {
                        int zeilenlaenge=zeile.length();
                        if(breite<zeilenlaenge)
                            breite=zeilenlaenge;
                        for(int z=0;z<zeilenlaenge;z++)
                            {
                            // Hier wird das ausgelesene Level in den Speicher geschrieben
                            levels[x].struktur[z][y]=zeile.charAt(z);        
                            // Test ob sich der spielerauf einem normalen oder Zielfeld befindet
                            if(levels[x].struktur[z][y]==cschieber) 
                                {
                                levels[x].spielerx=z;
                                levels[x].spielery=y;
                                // The player is kept only in spielerx/spielery. "@" becomes floor
                                // and "+" becomes a goal, so struktur never holds the player.
                                levels[x].struktur[z][y]=cleerzeichen; 
                                }
                            if(levels[x].struktur[z][y]==cschieberaufstellplatz) 
                                {
                                levels[x].spielerx=z;
                                levels[x].spielery=y;
                                levels[x].struktur[z][y]=cstellplatz; 
                                }
                            }                
                        }
                    y++;  
                    } while(!zeile.equals("")); 
                // Ende Auswertung Level

                levels[x].breite=breite;
                levels[x].hoehe=y-1;
                
                levels[x].titel="";
                // Level-TItel speichern
                do
                    {
                    zeile=eingabe.readLine();
                    } while(!zeile.startsWith("Title: "));
                // Cuts off the 7 characters of "Title: ".
                levels[x].titel=zeile.substring(7);
                
                levels[x].autor="";
                // Level-Autor speichern
                do
                    {
                    zeile=eingabe.readLine();
                    } while(!zeile.startsWith("Author: "));
                // Cuts off the 8 characters of "Author: ".
                levels[x].autor=zeile.substring(8);
                } // ende for schleife level auslesen
                eingabe.close();
            } catch(FileNotFoundException e)
                {
                System.out.println("Could not open file");
                return false;
                } catch(IOException e)
                    {
                    System.out.println("IOException occured! ("+e.getMessage()+")");
                    return false;
                    }
            // Starts level 0 after loading, so the file must hold at least one level.
            InitLevel(0);
            return true;
        }

    
    // Testet nach, ob noch Kisten außerhalb der Zielfelder stehen (wenn nicht, ist das Level geschafft)
    public boolean Geschafft()
        {
        // The level counts as solved when no "$" box off a goal is left anywhere in the grid.
        boolean alleAufZiel=true;
        for(int ix=0;ix<15;ix++)
            for(int iy=0;iy<15;iy++)
                if(aktlevel.struktur[ix][iy]==ckiste)
                    alleAufZiel=false;
        // Time is stored in hundredths of a second, so 12340 ms gives 1234.
        if(alleAufZiel==true)time=(int)((new Date().getTime()-startzeit)/10);
        return alleAufZiel;
        }

    // Wenn die Spielfigur einen Spielzug macht, wird das hier ausgeführt.
    public void makeMove(int richtung)
        {
        // richtung is an arrow key code from Event. Once solved, newx is forced to 0 so the
        // bounds test rejects every move. Targets are kept in 1..13, so the cell behind a pushed
        // box stays within 0..14.
        int newx=aktlevel.spielerx;
        int newy=aktlevel.spielery;
        if(richtung==Event.UP)newy--;
        if(richtung==Event.DOWN)newy++;
        if(richtung==Event.LEFT)newx--;
        if(richtung==Event.RIGHT)newx++;
        // The direction is written into the next slot before it is known whether the move happens.
        // The push flag is only set on a real move, and a refused move is overwritten later.
        if(anzahlderschritte<5000) schritte[anzahlderschritte+1][0]=richtung;

        // Wenn das Level geschafft ist, ist effektiv nichts mehr möglich.
        if(geschafft==true)newx=0;  // Mit "geschafft=false" kann man das wieder ausschalten
        
        // Testen ob man sich außerhalb der Arena bewegt
        if(newx<1 || newx>=14 || newy<1 || newy>=14) {}
           else
           //  Falls das Feld frei ist (Bodenfeld oder Zielfeld)
           if(aktlevel.struktur[newx][newy]==cleerzeichen || aktlevel.struktur[newx][newy]==cstellplatz)
                {
                // Richtige Felder auf verändert markieren, damit Canvas weiß, was nachgezeichnet werden muß
                veraendert[aktlevel.spielerx][aktlevel.spielery]=true;
                veraendert[newx][newy]=true;
                // Spielerpostion setzen
                aktlevel.spielerx=newx;
                aktlevel.spielery=newy;
                anzahlderschritte++;
                if(anzahlderschritte<=5000) schritte[anzahlderschritte][1]=0;
                // The timer is restarted on the first real step, so time spent before moving does
                // not count.
                if(anzahlderschritte==1) startzeit=new Date().getTime();
                }
            else
            // Bei Kisten (unfreie Felder)
            if(aktlevel.struktur[newx][newy]==ckiste || aktlevel.struktur[newx][newy]==ckisteaufstellplatz)
                { // definiton der Plätze hinter der Kiste
                // This is the cell behind the box in the same direction. With the player at x=3
                // and the box at x=4, it is x=5.
                int newnewx=newx+(newx-aktlevel.spielerx);
                int newnewy=newy+(newy-aktlevel.spielery);

                // Test ob die Kiste auf ein freies Feld geschoben werden kann
                if(aktlevel.struktur[newnewx][newnewy]==cleerzeichen)
                    {
                    // Spielfeld updaten
                    veraendert[aktlevel.spielerx][aktlevel.spielery]=true;
                    veraendert[newx][newy]=true;
                    veraendert[newnewx][newnewy]=true;
                    aktlevel.struktur[newnewx][newnewy]=ckiste;
                    // Kistenschiebender Spieler von kisten- oder Bodenfeld hochnehmen
                    if(aktlevel.struktur[newx][newy]==ckiste) aktlevel.struktur[newx][newy]=cleerzeichen;
                    else                                      aktlevel.struktur[newx][newy]=cstellplatz;
                    // Beim Spielschieber-Objekt auch die aktuelle Position updaten
                    aktlevel.spielerx=newx;
                    aktlevel.spielery=newy;
                    // PushCounter und SchrittCounter erhöhen
                    anzahlderpushes++;
                    anzahlderschritte++;
                    if(anzahlderschritte<=5000) schritte[anzahlderschritte][1]=1;
                    if(anzahlderschritte==1) startzeit=new Date().getTime();
                    }
                else

                // Test ob die Kiste auf ala Feld geschogen werden kann
                if(aktlevel.struktur[newnewx][newnewy]==cstellplatz)
                    {
                    // Spielfeld updaten
                    veraendert[aktlevel.spielerx][aktlevel.spielery]=true;
                    veraendert[newx][newy]=true;
                    veraendert[newnewx][newnewy]=true;
                    // Solving can only happen when a box leaves a plain "$" cell for a goal. A
                    // push from goal to goal leaves the number of "$" unchanged, so Geschafft is
                    // only checked in that case.
                    aktlevel.struktur[newnewx][newnewy]=ckisteaufstellplatz;
                    // Kistenschiebender Spieler von kisten- oder Bodenfeld hochnehmen
                    if(aktlevel.struktur[newx][newy]==ckiste) {aktlevel.struktur[newx][newy]=cleerzeichen;geschafft=Geschafft();}
                    else                                      aktlevel.struktur[newx][newy]=cstellplatz;
                    // Beim Spielschieber-Objekt auch die aktuelle Position updaten
                    aktlevel.spielerx=newx;
                    aktlevel.spielery=newy;
                    // PushCounter und SchrittCounter erhöhen
                    anzahlderpushes++;
                    anzahlderschritte++;
                    if(anzahlderschritte<=5000) schritte[anzahlderschritte][1]=1;
                    if(anzahlderschritte==1) startzeit=new Date().getTime();
                    }
                }
        }

    // Initing für das Level
    public boolean InitLevel(int level)
        {
        // level must lie in 0..anzahlderlevels-1. changeLevel clamps it before calling.
        aktuelleslevel=level;
        aktlevel.spielerx=levels[level].spielerx;
        aktlevel.spielery=levels[level].spielery;
        aktlevel.breite=levels[level].breite;
        aktlevel.hoehe=levels[level].hoehe;
        aktlevel.autor=levels[level].autor;
        aktlevel.titel=levels[level].titel;
        anzahlderschritte=0;
        anzahlderpushes=0;
        allesveraendert=true;
        geschafft=false;
        // Level in richtiges Level-Objekt kopieren
        for(int x=0;x<15;x++)
            for(int y=0;y<15;y++)
                aktlevel.struktur[x][y]=levels[level].struktur[x][y];
        startzeit=new Date().getTime();
        return true;
        }
    
    // Wird aufgerufen, wenn rückgängig-gemacht werden soll.
    public void Undo()
        {
        int ax,ay,bx,by,s;
        // Undo needs at least one recorded step and is blocked once the level is solved. Step
        // slots start at index 1.
        if(anzahlderschritte>0 && anzahlderschritte<=5000  && geschafft==false)
            {
            // ax/ay is the cell the player came from, opposite the recorded direction. bx/by is
            // the cell ahead, where a pushed box now stands. For example, step Event.UP from y=5 to
            // y=4 gives ay=5 and by=3.
            ax=bx=aktlevel.spielerx;
            ay=by=aktlevel.spielery;
            // The player's cell holds only "." or " " because the player is never stored in
            // struktur. A returned box therefore becomes "*" or "$".
            s=schritte[anzahlderschritte][0];
            // x und y des alten spielers details
            if(s==Event.DOWN)ay--;
            if(s==Event.UP)ay++;
            if(s==Event.RIGHT)ax--;
            if(s==Event.LEFT)ax++;
            // Kisten details
            if(s==Event.UP)by--;
            if(s==Event.DOWN)by++;
            if(s==Event.LEFT)bx--;
            if(s==Event.RIGHT)bx++;
            // Schauen ob es nen push war, dann wird auch die Kiste zurückgesetzt.
            if(schritte[anzahlderschritte][1]==1)
                {
                // Kiste auf die aktuelle Spielerposition zurücksetzen. Bei Zielfeldern die Kiste auf Zielfeld setzen
                if(aktlevel.struktur[aktlevel.spielerx][aktlevel.spielery]==cstellplatz) aktlevel.struktur[aktlevel.spielerx][aktlevel.spielery]=ckisteaufstellplatz;
                else                                                                    aktlevel.struktur[aktlevel.spielerx][aktlevel.spielery]=ckiste;
                // Jetzt das Feld, auf dem die Kiste stand, wieder freimachen und neu zeichnen
                if(aktlevel.struktur[bx][by]==ckisteaufstellplatz) aktlevel.struktur[bx][by]=cstellplatz;
                else                                               aktlevel.struktur[bx][by]=cleerzeichen;
                veraendert[bx][by]=true;
                anzahlderpushes--;
                }
            // Neue Spielerkoordinaten speichern und Feld neu zeichnen
            veraendert[aktlevel.spielerx][aktlevel.spielery]=true;
            veraendert[ax][ay]=true;
            aktlevel.spielerx=ax;
            aktlevel.spielery=ay;
            // The step slot is not cleared, and the next move overwrites it.
            anzahlderschritte--;                 
            }
        }

    // Level wird geändert,  0 für bestätigen
    public int changeLevel(int levelveraenderung)
        {
        // The new index is clamped to the loaded levels. With 3 levels at index 2, +1 stays at 2,
        // and 0 restarts the current level.
        aktuelleslevel+=levelveraenderung;
        if(aktuelleslevel>=anzahlderlevels) aktuelleslevel=anzahlderlevels-1;
        if(aktuelleslevel<0) aktuelleslevel=0;
        InitLevel(aktuelleslevel);
        return aktuelleslevel;
        }
    }

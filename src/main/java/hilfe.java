import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class hilfe
    {
    int anzahlderzeilen; // countet wieviel zeilen es sind
    String[] zeilen;     // Die Zeilen

    // Lädt die Hilfe
    public boolean LadeHilfeText(InputStream stream)
        {
        // The stream is closed on every way out, a failed read included.
        try(stream)
            {
            // Testen ob File geöffen werden kann, wenn ja, dann einlesen
            DataInputStream eingabe = new DataInputStream(new BufferedInputStream(stream));
            if (eingabe == null)
                System.out.println("Hilfe-Datei wurde nicht gefunden.");
            else                
                System.out.println("Hilfe-Datei scheint zu klappen.");
            
            
            // The first line holds the number of text lines. A value that is not a number ends in
            // the general catch and returns false.
            anzahlderzeilen=Integer.parseInt(eingabe.readLine());
            zeilen= new String[anzahlderzeilen+2];
            eingabe.readLine(); // erzeile überspringen
            // Einzelnene Zeilen einlesen
            for(int x=0;x<anzahlderzeilen;x++)
                zeilen[x]=eingabe.readLine();  

            // Noch Text anhängen
            zeilen[anzahlderzeilen]="Copyright \u00A9 2001 by Max Mustermann";
            zeilen[anzahlderzeilen+1]="Musterweg 1, D-12345 Musterstadt, GERMANY";
            anzahlderzeilen++;
            anzahlderzeilen++;
            eingabe.close();
            
            return true;	            
            } 
        catch(FileNotFoundException e)
            {
            System.out.println("Could not open file");
            return false;
            } 
        catch(Exception e)
            {
            System.out.println("Exception occured! ("+e.getMessage()+")");
            return false;           
            }
        }
    }

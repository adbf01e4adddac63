/*
 * Reports a finished level's result to a remote high-score script on its own thread and, if the
 * script answers that the result qualifies, opens a submission page in the browser. run copies the
 * level number, level type, steps, pushes and time from the sokoban object, adds a checksum and a
 * random id to a query URL, and hands the response to istEsEinHighscore. The same values go into
 * the page opened through the AppletContext.
 */
import java.applet.AppletContext;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

public class Highscore extends Thread
{
    sokoban mySokoban;
    AppletContext fenster;
    
    Highscore(sokoban mySokoban, AppletContext fenster)
    {
        this.mySokoban = mySokoban;
        this.fenster = fenster;
    }
    
    /**
     * Reads the first line of the response and treats a leading "w" as a qualifying score. The
     * stream is closed before the test. For an empty response readLine returns null, the exception
     * from startsWith lands in the generic catch, and the answer is false.
     */
    boolean istEsEinHighscore(InputStream stream) 
    { 
            try
            { 
               DataInputStream dataStream = new DataInputStream( new BufferedInputStream(stream));
                
               if (dataStream == null) {
                  System.out.println("Highscore-Datei wurde nicht gefunden.");
               }
               else {
                  System.out.println("Highscore-Datei scheint zu klappen.");
               }
               String s = dataStream.readLine();
               dataStream.close();
               return(s.startsWith("w"));
            } 
            catch (FileNotFoundException e) 
            { 
               System.out.println("Could not open file"); 
               return(false);
            }               
            catch (Exception e) 
            { 
               System.out.println("Exception occured! (" +e.getMessage()+")"); 
               return(false);
            }
    }
    
    public void run() 
    {
        try
        {
            // Values are copied once when the thread starts, so later changes in the game do not
            // alter the report.
            int aktuelleslevel = mySokoban.aktuelleslevel;
            int anzahlderschritte = mySokoban.anzahlderschritte;
            int anzahlderpushes = mySokoban.anzahlderpushes;
            int time = mySokoban.time;
            int levtyp = mySokoban.levtyp;
            Random rnd = new Random();
            // Integer division by 100 shrinks the random value, which can be negative.
            int id = rnd.nextInt()/100;
            // E.g. level 2, type 1, 3 steps, 1 push, time 10: 16 + 1 + 9 + 1 + 100 = 127, and 127
            // % 5573 + 1933 = 2060.
            int checksum = (
              aktuelleslevel*aktuelleslevel*aktuelleslevel*aktuelleslevel
            + levtyp*levtyp*levtyp
            + anzahlderschritte*anzahlderschritte
            + anzahlderpushes*anzahlderpushes
            + time*time) % 5573 + 1933;
            InputStream stream = (new URL("http://highscore.example/test/highscore.php?levnum=" + aktuelleslevel + "&levtyp=" + levtyp + "&moves=" + anzahlderschritte + "&pushes=" + anzahlderpushes + "&time=" + time + "&checksum=" + checksum + "&id=" + id)).openStream();
            if (istEsEinHighscore(stream))
            {
                // The page opens in the browser window or frame named G4B.
                fenster.showDocument(new URL("http://highscore.example/test/submithighscore.php?levnu=" + aktuelleslevel + "&levty=" + levtyp + "&move=" + anzahlderschritte + "&pushe=" + anzahlderpushes + "&tim=" + time + "&checksu=" + checksum + "&i=" + id), "G4B");
            }
        }
        catch (Exception e)
        {
            // Network and URL failures are only printed; the report is not retried.
            System.out.println(e.getMessage());
        }
    }
    
}

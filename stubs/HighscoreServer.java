/*
 * Stand-in for the game's high-score server, which can't be had here. It answers
 * /test/highscore.php on localhost and keeps, in memory, the fewest moves seen for each level
 * (levnum and levtyp). A score with fewer moves than that, or the first for its level, is a high
 * score: the reply's first line then starts with "w".
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class HighscoreServer
{
    Map<String, Integer> wenigsteZuege = new HashMap<String, Integer>();
    HttpServer server;

    HighscoreServer(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/test/highscore.php", this::beantworten);
        server.start();
    }

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        new HighscoreServer(port);
        System.out.println("HighscoreServer on localhost:" + port);
    }

    void beantworten(HttpExchange anfrage) throws IOException
    {
        Map<String, String> werte = new HashMap<String, String>();
        String query = anfrage.getRequestURI().getRawQuery();
        if (query != null)
            for (String paar : query.split("&"))
            {
                int gleich = paar.indexOf('=');
                if (gleich > 0) werte.put(paar.substring(0, gleich), paar.substring(gleich + 1));
            }
        System.out.println("highscore request " + anfrage.getRequestURI());

        String antwort;
        try
        {
            String level = werte.get("levnum") + "/" + werte.get("levtyp");
            int zuege = Integer.parseInt(werte.get("moves"));
            synchronized (wenigsteZuege)
            {
                Integer bisher = wenigsteZuege.get(level);
                if (bisher == null || zuege < bisher)
                {
                    wenigsteZuege.put(level, zuege);
                    antwort = "win: new high score\n";
                }
                else antwort = "no high score, best is " + bisher + " moves\n";
            }
        }
        catch (NumberFormatException e)
        {
            antwort = "error: no moves given\n";
        }

        byte[] bytes = antwort.getBytes("UTF-8");
        anfrage.sendResponseHeaders(200, bytes.length);
        OutputStream aus = anfrage.getResponseBody();
        aus.write(bytes);
        aus.close();
    }
}

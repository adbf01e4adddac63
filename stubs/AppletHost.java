/*
 * Stand-in for the browser or applet viewer that hosts the applet sokoblue: no host served here
 * runs applets on this JDK. It shows the applet in a window, hands it this stub and context, and
 * prints the pages the applet asks to show instead of opening them.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletHost implements AppletStub, AppletContext
{
    URL basis;

    AppletHost() throws MalformedURLException
    {
        // The working folder, the real place the program runs from.
        basis = new File("").getAbsoluteFile().toURI().toURL();
    }

    /**
     * Puts the applet into a frame, makes it displayable and calls init(). The frame is not shown.
     */
    Frame einbetten(final Applet applet)
    {
        final Frame frame = new Frame(applet.getAppletInfo());
        applet.setStub(this);
        applet.setPreferredSize(new Dimension(500, 450));
        frame.add(applet);
        frame.pack();
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e)
            {
                applet.stop();
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
        applet.init();
        return frame;
    }

    public static void main(String[] args) throws Exception
    {
        sokoblue applet = new sokoblue();
        Frame frame = new AppletHost().einbetten(applet);
        frame.setVisible(true);
        applet.start();
        applet.requestFocus();
    }

    public void showDocument(URL url)
    {
        System.out.println("showDocument " + url);
    }

    public void showDocument(URL url, String target)
    {
        System.out.println("showDocument " + url + " " + target);
    }

    public URL getDocumentBase() { return basis; }

    public URL getCodeBase() { return basis; }

    public AppletContext getAppletContext() { return this; }

    public boolean isActive() { return true; }

    public String getParameter(String name) { return null; }

    public void appletResize(int width, int height) { }

    public AudioClip getAudioClip(URL url) { return null; }

    public Image getImage(URL url) { return null; }

    public Applet getApplet(String name) { return null; }

    public Enumeration<Applet> getApplets() { return null; }

    public void showStatus(String status) { }

    public void setStream(String key, InputStream stream) { }

    public InputStream getStream(String key) { return null; }

    public Iterator<String> getStreamKeys() { return null; }
}

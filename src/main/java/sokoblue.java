/*
 * Runs a Sokoban game as an AWT applet. init loads the images and help text and shows a start
 * screen with two choices. A choice loads a level set, and the board is drawn into an offscreen
 * 500x450 image that paint copies to the screen. Mouse and key handlers make moves, change levels,
 * undo or show help through the sokoban object, then call ZeichneLevel, which redraws only the
 * changed cells. Clicking a free cell or a box starts a background thread that walks the player or
 * pushes a box. While threadrunning is set, every input handler returns false at once.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

public class sokoblue extends Applet {

  Image hauptbild;
  /**
   * Draws into hauptbild, the offscreen image. All drawing methods share it, and nothing appears
   * on screen until repaint leads to paint.
   */
  static Graphics screen;
  
  static Image hintergrund;
  static Image geschafft;
  static Image[] buttons;
  static Image[] startchoice;

  static Image[] elemente;
  static final long animspeed=30;
  static final boolean debugmode=false;

  /**
   * These are indexes into elemente. ZeichneLevel maps each level character to one of them.
   */
  int mauer=0, schieber=1, kiste=2, kisteaufstellplatz=3, stellplatz=4, verbindung=5, verbindungstellplatz=6;
  
  int startx, starty;
  
  /**
   * These characters match the cell encoding used by sokobluelevel.
   */
  char cschieber = '@';
  char cmauer = '#';
  char cstellplatz = '.';
  char cschieberaufstellplatz = '+';
  char ckiste = '$';
  char ckisteaufstellplatz = '*';
  char cleerzeichen = ' ';
  
  /**
   * True while a side-panel button is drawn highlighted. mausaufbuttonnr then holds its 1-based
   * number, and 0 means no button.
   */
  boolean mausaufbutton=false;
  int mausaufbuttonnr;

  int anzahlderbuttons=5;
  /**
   * buttonpositionen[i][0] is the top-left (x,y) of button i and [i][1] its bottom-right. x is
   * measured from the panel, which starts at screen x 352.
   */
  int[][][] buttonpositionen;
  
  Font standardschrift=new Font("Times",Font.PLAIN,12);
  
  int levelnummer=1;
  
  sokoban mySokoban;

  hilfe myHilfe;
  
  String dateiverzeichnis="files/";
  /**
   * displaypushingoptions means the reachable push targets are shown. lastdisplaypushingops makes
   * the next ZeichneLevel hide them and redraw the cells they covered.
   */
  boolean displaypushingoptions=false;
  boolean lastdisplaypushingops=false;

  boolean hilfemodus=false; 
  boolean start=true;

  // Held by the one playback thread that moves the player. Volatile, so that the waiting threads
  // and the event handlers see it change.
  volatile boolean threadrunning=false;

  BoxPushingOptionsBlue boxpushingoptions;
  Dijkstra kleinerDijkstra;

  /**
   * zielx and ziely are the cell the box is pushed to. schritt is the step index passed to
   * wegZuFeld, and nextMove increments it on each call.
   */
  int zielx,ziely,schritt;

  /**
   * Claims threadrunning for a playback thread if it is free. Check and set are one step under
   * the applet's lock, so two playbacks can't both claim it.
   */
  synchronized boolean threadBelegen() {
    if(threadrunning) return false;
    threadrunning=true;
    return true;
  }

  /**
   * Plays one step of a box push. It asks boxpushingoptions for the arrow at step schritt and
   * walks the player to the arrow's cell with geheZuXY. It then simulates the arrow direction as a
   * key, waits until animspeed ms have passed since the call began, and redraws. It returns false
   * when wegZuFeld reports x = -1, so a caller can loop until then.
   */
  public boolean nextMove() {

    // Startzeit merken
    long startTime=new Date().getTime();

    Pfeil pfeil=boxpushingoptions.wegZuFeld(zielx,ziely,schritt++);

    // Keinen Weg gefunden ?
    if(pfeil.x==-1) return false;
      
    geheZuXY(pfeil.x,pfeil.y);

        // Richtung zum Ziel, Taste Simulieren
        switch(pfeil.richtung) {

          // Direction codes 0 to 3 map to down, up, right and left.
          case 0: mySokoban.makeMove(Event.DOWN); break;
          case 1: mySokoban.makeMove(Event.UP); break;
          case 2: mySokoban.makeMove(Event.RIGHT); break;
          case 3: mySokoban.makeMove(Event.LEFT); break;

        }

        // Warten bis Zeit 
        while((new Date().getTime()-startTime)<animspeed);

        ZeichneLevel(false); 
        
        // Keinen Weg gefunden ?
        if(pfeil.x==-1) return false;
      
    return true;  
  }

  //===========Tasteninfos=================================================

  public boolean keyDown(Event e, int key) {   
    
    // Returning false leaves the key unhandled while a playback thread moves the player. On the
    // start screen keys are consumed without effect. Each action sets lastdisplaypushingops so
    // that shown push targets disappear.
    if(threadrunning) return false;
    
        // Im Startbildschirm keine Tasten auswerten
        if(start) return true;
    
      if((key==Event.UP || key==Event.DOWN || key==Event.RIGHT || key==Event.LEFT)) {
          mySokoban.makeMove(key);
          lastdisplaypushingops=true;
          ZeichneLevel(false);
      }
      else if(key=='+') {
          // Level changes call ZeichneLevel(true), so the panel's title and author are redrawn as
          // well.
          mySokoban.changeLevel( 1 );
          lastdisplaypushingops=true;
          ZeichneLevel(true);
      }                   
      else if(key=='-') {
          mySokoban.changeLevel( -1 );
          lastdisplaypushingops=true;
          ZeichneLevel(true);
      }
      else if(key=='\n') {
	       mySokoban.InitLevel(mySokoban.aktuelleslevel);
          lastdisplaypushingops=true;
          ZeichneLevel(false);
      }
      else if(key=='\b') {
         mySokoban.Undo();
         lastdisplaypushingops=true;
         ZeichneLevel(false);
      }     
      return true;
    }
  
  /**
   * Creates the game and help objects and fills the five button rectangles. For example, button 1
   * spans panel x 62..96 and y 60..95, which is screen x 414..448.
   */
  void initialisiereVariablen() {
    mySokoban = new sokoban();
    myHilfe = new hilfe();
    buttonpositionen=new int[anzahlderbuttons][2][2];
    
    buttonpositionen[0][0][0]=62;
    buttonpositionen[0][0][1]=60;
    buttonpositionen[0][1][0]=96;
    buttonpositionen[0][1][1]=95;
    buttonpositionen[1][0][0]=97;
    buttonpositionen[1][0][1]=60;
    buttonpositionen[1][1][0]=131;
    buttonpositionen[1][1][1]=95;
    buttonpositionen[2][0][0]=12;
    buttonpositionen[2][0][1]=192;
    buttonpositionen[2][1][0]=92;
    buttonpositionen[2][1][1]=211;
    buttonpositionen[3][0][0]=44;
    buttonpositionen[3][0][1]=222;
    buttonpositionen[3][1][0]=105;
    buttonpositionen[3][1][1]=241;
    buttonpositionen[4][0][0]=63;
    buttonpositionen[4][0][1]=252;
    buttonpositionen[4][1][0]=133;
    buttonpositionen[4][1][1]=271;
  }
  
  /**
   * First restores the previously highlighted button from buttons[0]. It then tests every
   * rectangle against the mouse, with x shifted into panel coordinates, and draws the matching
   * region from buttons[bildnr]: 1 for hover, 2 for pressed. It returns the 1-based number of the
   * hit button, or 0. Example: mouse (420,70) gives mausx2 68, inside button 1, so it returns 1.
   */
  public int mausoperationen(int mausx,int mausy,int bildnr) {   
    if(mausaufbutton) {
      // The -1 relies on mausaufbuttonnr being at least 1 whenever mausaufbutton is true, which
      // the loop below ensures.
      screen.drawImage(buttons[0],buttonpositionen[mausaufbuttonnr-1][0][0]+352,buttonpositionen[mausaufbuttonnr-1][0][1],buttonpositionen[mausaufbuttonnr-1][1][0]+352,buttonpositionen[mausaufbuttonnr-1][1][1],
      buttonpositionen[mausaufbuttonnr-1][0][0],buttonpositionen[mausaufbuttonnr-1][0][1],buttonpositionen[mausaufbuttonnr-1][1][0],buttonpositionen[mausaufbuttonnr-1][1][1],this);
      mausaufbutton=false;
    }
    int buttonnr=0;
    
    // Mausx bezogen auf Buttonbereich
    int mausx2=mausx-352;
    
    for(int i=0;i<anzahlderbuttons;i++) {
      if(buttonpositionen[i][0][0]<=mausx2 && buttonpositionen[i][1][0]>=mausx2 && buttonpositionen[i][0][1]<=mausy   && buttonpositionen[i][1][1]>=mausy ) {
        screen.drawImage(buttons[bildnr],buttonpositionen[i][0][0]+352,buttonpositionen[i][0][1],buttonpositionen[i][1][0]+352,buttonpositionen[i][1][1],
        buttonpositionen[i][0][0],buttonpositionen[i][0][1],buttonpositionen[i][1][0],buttonpositionen[i][1][1],this);
        mausaufbutton=true;
        buttonnr=i+1;
      }
    }
    return buttonnr;
  }
  
  /**
   * Copies the whole offscreen image. update calls this directly, so the background is not cleared
   * first and the screen does not flicker.
   */
  public void paint( Graphics g ) {
    g.drawImage(hauptbild,0,0,this);
  }

  public boolean mouseUp(Event e,int mausx,int mausy) {

    // A click is ignored while a playback thread runs, so user moves cannot interleave with the
    // animated ones.
    if(threadrunning) return false;

    // Klick unterhalb des Spielfeldes: Webseite oeffnen
    if(mausy > 383) {
      // A click below y 383 opens an external page in a named frame. Exceptions are ignored, and
      // handling of the click continues below.
      AppletContext ac=this.getAppletContext();
      try {
        ac.showDocument(new java.net.URL("http://www.puzzleportal.example"),"PUZZLE PORTAL");
      }
      catch (Exception ex) { }
    }

    // Startbildschirm drauf ?
    if(start) {
      // Mode 2 is a release: it selects a difficulty if the click lies on one of the two start
      // buttons.
      mausStartOperationen(mausx,mausy,2);
    }
    else if(mausx>351) {                             // Buttons angeklickt ?
  	 // Mode 1 puts the button back to its hover look after the release and returns which button
  	 // was hit.
  	 mausaufbuttonnr=mausoperationen(mausx,mausy,1);
  	 int sprung=1;
     // Only an exact META_MASK jumps ten levels; a modifier combined with others does not match.
     // The old AWT event model also sets META_MASK for the right mouse button.
     if(e.modifiers==Event.META_MASK) sprung=10;
  	 switch(mausaufbuttonnr) {
   		case 1: 
   		mySokoban.changeLevel( -sprung );
   		lastdisplaypushingops=true;
   		ZeichneLevel(true);
   		break;
   		case 2:
   		mySokoban.changeLevel( sprung );
         lastdisplaypushingops=true;
   		ZeichneLevel(true);
   		break;
   		case 3:
   		mySokoban.InitLevel(mySokoban.aktuelleslevel);
   		lastdisplaypushingops=true;
         ZeichneLevel(false);
   		break;
   		case 4:
   		// allesveraendert makes the next ZeichneLevel repaint the whole background, which wipes
   		// the help text when help mode ends.
   		mySokoban.allesveraendert=true;
   		hilfemodus=true;
       ZeigeHilfe();
   		break;
      case 5:
         mySokoban.Undo();
         lastdisplaypushingops=true;
         ZeichneLevel(false);
      break;
  	 }
    }
    else {
      // Clicks in the top 32 pixels of the board area open the external page.
      if(mausy<32) {
        URL url=null;
        try {
          url = new URL("http://www.puzzleportal.example");
        }
        catch(MalformedURLException me) { }
         getAppletContext().showDocument(url);
     }
     else if(hilfemodus) {
       // Any board click leaves help mode and forces a full redraw instead of acting on the board.
       hilfemodus=false;
	    mySokoban.allesveraendert=true;
       ZeichneLevel(false);
       return true;
     }
     else if(e.modifiers==Event.META_MASK) {
      // A meta-click or right click on the board undoes the last move.
      mySokoban.Undo();
      lastdisplaypushingops=true;
      ZeichneLevel(false);
     }     
     else
     if(!mySokoban.geschafft) {

     // Squares berechnen
     startx=6 + (345 - mySokoban.aktlevel.breite * 23) / 2;
     starty=32 + (345 - mySokoban.aktlevel.hoehe * 23) / 2;
     int x = Math.floorDiv(mausx - startx, 23);
     int y = Math.floorDiv(mausy - starty, 23);
  
     // Klick ausserhalb des Spielfeldes
     if(x<0 || y<0 || x>14 || y>14) {
       // Only the 15x15 grid bounds are checked here, not breite or hoehe.
       lastdisplaypushingops=true;
	    ZeichneLevel(false);
       return true;
     }
     
     // Kiste zum angeklickten erreichbaren Feld schieben
     if(displaypushingoptions) {          
      // With targets shown, clicking a reachable cell stores the target, resets the step counter
      // and starts the push playback thread.
      if(boxpushingoptions.feldErreichbar(x,y)) {

        zielx=x;
        ziely=y;
        schritt=1;
        lastdisplaypushingops=true;

        new PushZuegeAbspielen(this).start(); 
    
        return true;
      }
     }

     // Ist Feld eine Kiste (auch auf einem Stellplatz)
     if(mySokoban.aktlevel.struktur[x][y]==ckisteaufstellplatz || mySokoban.aktlevel.struktur[x][y]==ckiste) {
      // Clicking a box, also one on a goal, computes the cells that box can be pushed to and
      // forces a full redraw so they appear.
      boxpushingoptions=new BoxPushingOptionsBlue(mySokoban.aktlevel,x,y);
      displaypushingoptions=true;
      mySokoban.allesveraendert=true;
      ZeichneLevel(false);
     }      
     // Clicken auf leerzeichen oder Stellplatz
     else {
      lastdisplaypushingops=true;         
      // Only empty or goal cells start a walk. Walls and the player's own cell start nothing but
      // still redraw.
      if(mySokoban.aktlevel.struktur[x][y]==cleerzeichen || mySokoban.aktlevel.struktur[x][y]==cstellplatz)
       new ZuegeAbspielen(this,x,y).start(); 
      ZeichneLevel(false);            
     }
     } // Level geloest
     else {
       // Once the level is solved, any board click advances to the next level.
       mySokoban.changeLevel( 1 ) ;
       ZeichneLevel(true);
     }
   }
    repaint();
    return true;
  }
  
  /**
   * Draws the help lines over the background in white, 12 pixels apart starting at y 45.
   */
  public void ZeigeHilfe() {
    screen.setColor(Color.white);
    screen.drawImage(hintergrund,0,0,this);

    for(int i=0;i<myHilfe.anzahlderzeilen;i++)
      screen.drawString(myHilfe.zeilen[i],10,45+i*12);
    repaint();
  }
  
  public void destroy() { hauptbild.flush(); }
  
  public void zeigeStartSituation() {
    // Draws the panel, then the background, then the two start choices at y 145.
    screen.drawImage(buttons[0],352,0,this);
    screen.drawImage(hintergrund,0,0,this);
    screen.drawImage(startchoice[0],0,145,this);
  }
  
  // Loads an image from the class path and registers it with the tracker.
  Image loadImage(String location, MediaTracker tracker, int id) {
    // Reads the resource fully into memory in 512-byte chunks, then builds the image from the
    // bytes and registers it with the tracker under id. It returns null if the resource is missing
    // or reading fails before the image is created. try-with-resources closes the stream in every
    // case.
    Image image = null;
    
    try (InputStream in = this.getClass().getResourceAsStream(location)) {
      
      if (null == in) {
        System.err.println("Image " + location + " not found.");
        return null;
      }
      
      // Read the input stream
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buf = new byte[512];
      int n;
      while (-1 != (n = in.read(buf, 0, buf.length))) {
        bytes.write(buf, 0, n);
      }
      Toolkit toolkit = Toolkit.getDefaultToolkit();
	 image = toolkit.createImage(bytes.toByteArray());
      tracker.addImage(image, id);
    }
    
    catch (IOException e) {
      System.err.println("Unable to read image: " + location);
      e.printStackTrace();
    }

    return image;
   }

/**
 * zeichenmodus 0 is a hover, 1 a press and 2 a release, which selects a level set. Each button
 * region is copied from y 31..86 of a startchoice image to screen y 176..231, an offset of 145
 * that matches where zeigeStartSituation drew startchoice[0].
 */
public void mausStartOperationen(int mausx,int mausy,int zeichenmodus) {

   boolean grad1=false;
   boolean grad2=false;

   if(mausx>=18 && mausx<=150 && mausy>=176 && mausy<=231)
      grad1=true;
    else if(mausx>=189 && mausx<=327 && mausy>=176 && mausy<=231)
      grad2=true;

   // Zeichne beide Buttons
   if(zeichenmodus==0) {
      if(grad1)
         screen.drawImage(startchoice[1],18,176,150,231,18,31,150,86,this);
      else
         screen.drawImage(startchoice[0],18,176,150,231,18,31,150,86,this);

      if(grad2)
         screen.drawImage(startchoice[1],189,176,327,231,189,31,327,86,this);
      else
         screen.drawImage(startchoice[0],189,176,327,231,189,31,327,86,this);
   }
   else if(zeichenmodus==1) {
      // Loesche ersten Button
      if(grad1) {
         // The background is drawn over the button first so the pressed image is not blended with
         // the one beneath it.
         screen.drawImage(hintergrund,18,176,150,231,18,176,150,231,this);
         screen.drawImage(startchoice[2],18,176,150,231,18,31,150,86,this);
      }
      else screen.drawImage(startchoice[0],18,176,150,231,18,31,150,86,this);

      // Loesche zweiten Button
      if(grad2) {
         screen.drawImage(hintergrund,189,176,327,231,189,176,327,231,this);
         screen.drawImage(startchoice[2],189,176,327,231,189,31,327,86,this);
      }
      else screen.drawImage(startchoice[0],189,176,327,231,189,31,327,86,this);
   }

   else if(zeichenmodus==2 && (grad1 || grad2)) {

      // Clearing start makes the key and mouse handlers act on the board from now on.
      start=false;

      if(grad1) {
         ladeLevels("easy.gif");
         // levtyp records which level set was chosen: 0 for the left button, 1 for the right.
         mySokoban.levtyp=0;
      }
      else if(grad2) {
         ladeLevels("hard.gif");
         mySokoban.levtyp=1;
      }

      // Clears the start screen by redrawing the panel and background before the first level is
      // drawn.
      screen.drawImage(buttons[0],352,0,this);
      screen.drawImage(hintergrund,0,0,this);

      // Zeichne Level
      ZeichneLevel(true);
   }
}
  
  /**
   * Skips the default clear that update would do, because paint covers the whole area anyway.
   */
  public void update(Graphics g) {  paint(g); }
  
  public void ladeLevels(String levelname) {
    // Levels load only when the document base starts with one of the listed prefixes, such as a
    // local file. Otherwise nothing is loaded.
    if(getDocumentBase().toString().startsWith("http://www.puzzleportal.example/") || getDocumentBase().toString().startsWith("file:/") || getDocumentBase().toString().startsWith("http://www.boxgame.example/") || getDocumentBase().toString().startsWith("http://localhost/devtest"))
  		mySokoban.LadeLevels(this.getClass().getResourceAsStream(dateiverzeichnis+levelname));		
  }
  
  public String getAppletInfo() { return "SOKOBLUE java Copyright 2000 by Alex Sample"; }

  /**
   * Shows the pressed look on panel buttons or start buttons. The action itself happens in
   * mouseUp.
   */
  public boolean mouseDown(Event e,int mausx,int mausy) {

    if(threadrunning) return false; 

    if(mausx>351 && !start) {                             // Buttons angeklickt ?
     mausaufbuttonnr=mausoperationen(mausx,mausy,2);
    }
    else

      if(start) {
        mausStartOperationen(mausx,mausy,1);
      }

    repaint();
    return true;
  }
  
  /**
   * Builds a Dijkstra table from the target cell. At each step it asks for the direction from the
   * player's current cell toward the target, makes that move, waits out animspeed and redraws. It
   * stops when the player reaches the target or the direction is 0.
   */
  public void geheZuXY(int endx, int endy) {

    // Startzeit merken
    long startTime=new Date().getTime();

    // Wegen berechnen
    kleinerDijkstra=new Dijkstra(mySokoban.aktlevel,endx,endy);

    int richtung;

    // Solange Ziel noch nicht erreicht wurde
    do {
        richtung=kleinerDijkstra.welcheRichtungzumStart(mySokoban.aktlevel.spielerx,mySokoban.aktlevel.spielery);

        // A direction of 0 means no path exists or the player is already on the target.
        if(richtung==0) return;

        // Richtung zum Ziel, Taste Simulieren
        mySokoban.makeMove(richtung);

                        // Warten bis Zeit 
                        while((new Date().getTime()-startTime)<animspeed);
                        // Restarts the timer so that each step, not the whole walk, is paced to
                        // animspeed.
                        startTime=new Date().getTime();

                        // Neuzeichnen nach jedem Schritt
                        ZeichneLevel(false);

    }
    while( (mySokoban.aktlevel.spielerx!=endx || mySokoban.aktlevel.spielery!=endy) && richtung!=0); 
    // Weiter bis Ziel erreicht wurde oder Kein weg gefunden wurde
  }          

  /**
   * Registers all 15 images under tracker ids 0..14 and blocks in waitForAll until they are
   * loaded. Only then does it create the offscreen image and its Graphics. Every drawing method
   * needs screen, so this must run before any of them.
   */
  void ladeBilder() {
    MediaTracker tracker = new MediaTracker(this);
    hintergrund = loadImage(dateiverzeichnis+"hintergrund.gif", tracker, 0);
    geschafft = loadImage(dateiverzeichnis+"geschafft.gif", tracker, 1);
    buttons = new Image[3];
    buttons[0] = loadImage(dateiverzeichnis+"hintergrund1.gif", tracker, 2);
    buttons[1] = loadImage(dateiverzeichnis+"hintergrund2.gif", tracker, 3);
    buttons[2] = loadImage(dateiverzeichnis+"hintergrund3.gif", tracker, 4);     
    elemente = new Image[7];
    elemente[mauer] = loadImage(dateiverzeichnis+"mauer.gif", tracker, 5);
    elemente[schieber] = loadImage(dateiverzeichnis+"schieber.gif", tracker, 6);
    elemente[kiste] = loadImage(dateiverzeichnis+"kiste1.gif", tracker, 7);
    elemente[kisteaufstellplatz] = loadImage(dateiverzeichnis+"kiste2.gif", tracker, 8);
    elemente[stellplatz] = loadImage(dateiverzeichnis+"stellplatz.gif", tracker, 9);
    elemente[verbindung]= loadImage(dateiverzeichnis+"verbindung.gif", tracker, 10);
    elemente[verbindungstellplatz]= loadImage(dateiverzeichnis+"verbindungstellplatz.gif", tracker, 11);
    startchoice= new Image[3];
    startchoice[0]= loadImage(dateiverzeichnis+"startchoice.gif", tracker,12);
    startchoice[1]= loadImage(dateiverzeichnis+"startchoice2.gif", tracker,13);
    startchoice[2]= loadImage(dateiverzeichnis+"startchoice3.gif", tracker,14);

    try {
    tracker.waitForAll();
    }
    catch (InterruptedException e) { System.out.println(e); }
    
    // Jetzt wird Hauptbild angelegt
    hauptbild=createImage(500,450);
    screen=hauptbild.getGraphics();
  }
  
  public void init() {
    // The order matters: the help object must exist before its text loads, and screen must exist
    // before the start screen is drawn.
    initialisiereVariablen();
    ladeBilder();
    ladeHilfeText();
    zeigeStartSituation();
  }
  
  /**
   * Redraws the counters, and also the title and author if neuerankzeigen is set. It then draws
   * only the cells flagged in veraendert, or every cell when allesveraendert is set. Reachable
   * push targets are drawn as verbindung tiles, and the player is always drawn last.
   */
  public void ZeichneLevel(boolean neuerankzeigen) {

   // Hides the shown targets when a move or click has requested it.
   if(lastdisplaypushingops) displaypushingoptions=false;  
	startx=6 + (345 - mySokoban.aktlevel.breite * 23) / 2;
	starty=32 + (345 - mySokoban.aktlevel.hoehe * 23) / 2;    

   // Schriftfarbe fuer die Anzeigen
   screen.setColor(Color.white);

   // Levelnummer Anzeigen
   screen.drawImage(buttons[0],397,30,467,52,45,30,115,52,this);
   // Moves the text left by 3 pixels per digit to roughly center it. Level index 11 shows "12",
   // which is drawn at x 431-6 = 425. Each counter first gets its patch restored from buttons[0].
   screen.drawString(Integer.toString(mySokoban.aktuelleslevel+1),431-3*Integer.toString(mySokoban.aktuelleslevel+1).length(),46);
  
   // Pushes Anzeigen
   screen.drawImage(buttons[0],383,286,453,308,31,286,101,308,this);
   screen.drawString(Integer.toString(mySokoban.anzahlderpushes),417-3*Integer.toString(mySokoban.anzahlderpushes).length(),302);

   // Zuege Anzeigen
   screen.drawImage(buttons[0],413,336,483,358,61,336,131,358,this);
   screen.drawString(Integer.toString(mySokoban.anzahlderschritte),448-3*Integer.toString(mySokoban.anzahlderschritte).length(),352); 

   // Titel und Autor des Levels anzeigen
   if(neuerankzeigen) {
     screen.setColor(new Color(117,183,255));    
     screen.setFont(new Font("Times",Font.PLAIN,10));
     screen.drawImage(buttons[0],358,114,500,128,6,114,148,128,this);
     screen.drawString(mySokoban.aktlevel.titel,361,125);
     screen.drawImage(buttons[0],358,146,500,160,5,146,148,160,this);
     screen.drawString(mySokoban.aktlevel.autor,361,157);
     screen.setFont(standardschrift);
   }

   // neuer Hintergrund
   if(mySokoban.allesveraendert) screen.drawImage(hintergrund,0,0,this);
  
   // Level Anzeigen
   // nur Felder, die seit dem letzten Zeichnen veraendert wurden
   int element=-1;
   for(int x=0;x<mySokoban.aktlevel.breite;x++) {
    for(int y=0;y<mySokoban.aktlevel.hoehe;y++) {
     element=-1;
     // Empty and player-on-goal cells stay -1, so only the background is drawn for them. The
     // player is drawn separately at the end.
     if(mySokoban.aktlevel.struktur[x][y]==cschieber) element=schieber;
     else
      if(mySokoban.aktlevel.struktur[x][y]==cmauer) element=mauer;
      else
       if(mySokoban.aktlevel.struktur[x][y]==cstellplatz) element=stellplatz;
       else
        if(mySokoban.aktlevel.struktur[x][y]==ckiste) element=kiste;
        else
         if(mySokoban.aktlevel.struktur[x][y]==ckisteaufstellplatz) element=kisteaufstellplatz;


   // Anzeige korigieren bei Pushingoptions
    if(boxpushingoptions!=null && boxpushingoptions.feldErreichbar(x,y)) {

         // Erreichbares leeres Feld als Verbindung anzeigen
         if(displaypushingoptions && element==-1)
          element = verbindung;
         // Erreichbaren Stellplatz als Verbindungstellplatz anzeigen
         if(displaypushingoptions && element==stellplatz)
          element = verbindungstellplatz;

          // Feld zum Neuzeichnen markieren
          if(displaypushingoptions || lastdisplaypushingops)
            mySokoban.veraendert[x][y]=true;
          }

         // Drucke nur Feld neu, bei dem etwas veraendert wurde
         if(mySokoban.veraendert[x][y] || mySokoban.allesveraendert) {
          try {
           // Restores the cell's square from the background first, so a box that moved away leaves
           // no trace. Drawing exceptions are swallowed.
           screen.drawImage(hintergrund,startx + (x * 23),starty + (y * 23),startx + (x * 23) + 23,starty + (y * 23) + 23,startx + (x * 23),starty + (y * 23),startx + (x * 23) + 23,starty + (y * 23) + 23,this);
           if(element!=-1) screen.drawImage(elemente[element],startx + (x * 23),starty + (y * 23),this);
          }
          catch(Exception ex) { }
         // Clears the flag so the cell is not redrawn until it changes again.
         mySokoban.veraendert[x][y]=false;
         }
    }
   }

   // Resets both flags so the next call is incremental again.
   mySokoban.allesveraendert=false;
   lastdisplaypushingops=false;

   // Stelle spieler immer im Vordergrund dar !
   screen.drawImage(elemente[schieber],startx + (mySokoban.aktlevel.spielerx * 23),starty + (mySokoban.aktlevel.spielery * 23),this); // Zeichne Spieler

   // Level geschafft: Meldung anzeigen und Highscore starten
     if(mySokoban.geschafft) {
       screen.drawImage(geschafft,80,150,this);
       // When the level is solved, the message is shown and a Highscore thread is started with the
       // game state.
       new Highscore(mySokoban,getAppletContext()).start();
     }

      repaint();
  }
  
  /**
   * Passes the help resource stream to hilfe to be parsed.
   */
  public void ladeHilfeText() { myHilfe.LadeHilfeText(this.getClass().getResourceAsStream(dateiverzeichnis+"hilfe.txt")); }
  
  // MausBewegung Erkennen und entsprechende Buttons hervorheben
  public boolean mouseMove(Event e,int mausx,int mausy) {    
    // Hover highlighting is frozen while playback runs.
    if(threadrunning) return false;
    // On the board screen the hovered panel button is highlighted. On the start screen mode 0
    // highlights the hovered start choice.
    if(!start) mausaufbuttonnr=mausoperationen(mausx,mausy,1);
    else mausStartOperationen(mausx,mausy,0);
    repaint();
    return true;
  }
  
} // Applet Class ende

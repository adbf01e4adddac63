/**
 * Runs one geheZuXY(x,y) call on the caller in its own thread: it busy-waits until threadBelegen
 * returns true, then clears threadrunning afterwards.
 */
class ZuegeAbspielen extends Thread
    {
    sokoblue aufrufer;
    int x;
    int y;

    ZuegeAbspielen(sokoblue aufrufer,int x,int y)
        {
        this.aufrufer=aufrufer;
        this.x=x;
        this.y=y;
        }

    public void run()
        {
        while(!aufrufer.threadBelegen()){}
        aufrufer.geheZuXY(x,y);
        aufrufer.threadrunning=false;
        }
    }

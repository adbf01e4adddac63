/**
 * Plays moves until nextMove returns false, holding threadrunning until it is done.
 */
class PushZuegeAbspielen extends Thread
{
    sokoblue aufrufer;

    PushZuegeAbspielen(sokoblue aufrufer)
    {
        this.aufrufer = aufrufer;
    }

    public void run() 
    {
                // Wait until no other playback thread is running, then claim the flag.
                while (! aufrufer.threadBelegen());
                while (aufrufer.nextMove());
                aufrufer.threadrunning = false;                
    }
}

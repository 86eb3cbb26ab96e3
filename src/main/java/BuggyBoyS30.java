/*
 * Runs the game as a MIDlet that shows the game canvas and drives it from a timer task that fires
 * every millisecond. The canvas posts requests in shared fields: sound and music numbers,
 * vibration length, a pending alert, an exit key and a pause wish. Each tick reads these requests,
 * carries them out through the midlet's sound, vibration and display helpers, then resets each to
 * zero or null so it fires once. The tick also counts NumUpdates while the game is not paused and
 * asks for a repaint. Lifecycle callbacks write to the same state: pauseApp raises pause flags,
 * startApp shows the canvas and enables sound, and destroyApp stops the timer.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

//===================================================================================
//
// Description: Main Game Midlet Program
//
//===================================================================================

public class  BuggyBoyS30   extends MIDlet
{
	/**
	 * Stays 0 until startApp sets it to 1, so PlaySfx and PlayMusic stay silent until the app has
	 * started.
	 */
	public int SoundAvailable;												// Stuff related to Music & SFX == -------------------------
	/**
	 * Each Sound is built once from a tone-format byte table and replayed whenever the timer task
	 * picks it.
	 */
	Sound music1 = new Sound(BB1START_LEVEL_MUSIC_BYTES, Sound.FORMAT_TONE);
 	Sound music3 = new Sound(BB5FLAG_BONUS_MUSIC_BYTES, Sound.FORMAT_TONE);
	
	/**
	 * The soundwanted codes in the timer task select these: 1 and 6 play sfx1, and 2 to 5 play
	 * sfx2 to sfx5.
	 */
	Sound sfx1 = new Sound(JUMP_SOUND_BYTES, Sound.FORMAT_TONE);
	Sound sfx2 = new Sound(PICKUP_FLAG_SOUND_BYTES, Sound.FORMAT_TONE);
	Sound sfx3 = new Sound(BANNER_SOUND_BYTES, Sound.FORMAT_TONE);
	Sound sfx4 = new Sound(CRASH_SOUND_BYTES, Sound.FORMAT_TONE);
	Sound sfx5 = new Sound(MENU_SOUND_BYTES, Sound.FORMAT_TONE);
	
	private static final byte JUMP_SOUND_BYTES[] = new byte[]
	{
		(byte) 0x02, (byte) 0x4a, (byte) 0x3a, (byte) 0x80, 
		(byte) 0x40, (byte) 0x00, (byte) 0xf3, (byte) 0x48, 
		(byte) 0x22, (byte) 0xc3, (byte) 0x4c, (byte) 0x35, 
		(byte) 0x02, (byte) 0xac, (byte) 0x22, (byte) 0xc0, 
		(byte) 0x00, 
	};
	private static final byte PICKUP_FLAG_SOUND_BYTES[] = new byte[]
	{
		(byte) 0x02, (byte) 0x4a, (byte) 0x3a, (byte) 0x59, 
		(byte) 0xc1, (byte) 0xbd, (byte) 0xa5, (byte) 0xb9, 
		(byte) 0xd1, (byte) 0xcc, (byte) 0x04, (byte) 0x00, 
		(byte) 0x0f, (byte) 0x28, (byte) 0xca, (byte) 0xea, 
		(byte) 0x23, (byte) 0x42, (byte) 0x74, (byte) 0x2b, 
		(byte) 0x40, (byte) 0x00, 
	};
	private static final byte BANNER_SOUND_BYTES[] = new byte[]
	{
		(byte) 0x02, (byte) 0x4a, (byte) 0x3a, (byte) 0x80, 
		(byte) 0x40, (byte) 0x01, (byte) 0x52, (byte) 0x48, 
		(byte) 0x2d, (byte) 0x02, (byte) 0x71, (byte) 0x49, 
		(byte) 0x18, (byte) 0x20, (byte) 0xd4, (byte) 0x12, 
		(byte) 0x72, (byte) 0x00, (byte) 0x00, 
	};
	private static final byte CRASH_SOUND_BYTES[] = new byte[]
	{
		(byte) 0x02, (byte) 0x4a, (byte) 0x3a, (byte) 0x80, 
		(byte) 0x40, (byte) 0x00, (byte) 0xd2, (byte) 0xc8, 
		(byte) 0x31, (byte) 0x03, (byte) 0x90, (byte) 0x23, 
		(byte) 0x12, (byte) 0xb0, (byte) 0x00, 
	};
	private static final byte MENU_SOUND_BYTES[] = new byte[]
	{
		(byte) 0x02, (byte) 0x4a, (byte) 0x3a, (byte) 0x80, 
		(byte) 0x40, (byte) 0x01, (byte) 0x52, (byte) 0x48, 
		(byte) 0x2d, (byte) 0x02, (byte) 0x71, (byte) 0x49, 
		(byte) 0x18, (byte) 0x20, (byte) 0xd4, (byte) 0x12, 
		(byte) 0x72, (byte) 0x00, (byte) 0x00, 
	};
	private static final byte BB1START_LEVEL_MUSIC_BYTES[] = new byte[]
	{
		(byte) 0x02, (byte) 0x4a, (byte) 0x3a, (byte) 0x5d, 
		(byte) 0x89, (byte) 0x88, (byte) 0xc5, (byte) 0x7d, 
		(byte) 0xb1, (byte) 0x95, (byte) 0xd8, (byte) 0x04, 
		(byte) 0x00, (byte) 0x45, (byte) 0x1c, (byte) 0xca, 
		(byte) 0xe4, (byte) 0x22, (byte) 0x41, (byte) 0xa5, 
		(byte) 0xe8, (byte) 0x5e, (byte) 0x85, (byte) 0xea, 
		(byte) 0x5d, (byte) 0x86, (byte) 0x58, (byte) 0x6d, 
		(byte) 0x86, (byte) 0x58, (byte) 0x65, (byte) 0x86, 
		(byte) 0xd8, (byte) 0x72, (byte) 0x8a, (byte) 0x23, 
		(byte) 0x44, (byte) 0x9c, (byte) 0xa1, (byte) 0xb6, 
		(byte) 0x1b, (byte) 0x61, (byte) 0xca, (byte) 0x28, 
		(byte) 0x8d, (byte) 0x12, (byte) 0x72, (byte) 0x8a, 
		(byte) 0x23, (byte) 0x44, (byte) 0x9c, (byte) 0xa2, 
		(byte) 0x88, (byte) 0xd0, (byte) 0x8d, (byte) 0x08, 
		(byte) 0xd0, (byte) 0x00, 
	};
	private static final byte BB5FLAG_BONUS_MUSIC_BYTES[] = new byte[]
	{
		(byte) 0x02, (byte) 0x4a, (byte) 0x3a, (byte) 0x5d, 
		(byte) 0x89, (byte) 0x88, (byte) 0xd5, (byte) 0x99, 
		(byte) 0xb1, (byte) 0x85, (byte) 0x9c, (byte) 0x04, 
		(byte) 0x00, (byte) 0x73, (byte) 0x1c, (byte) 0xca, 
		(byte) 0xe4, (byte) 0x22, (byte) 0x41, (byte) 0xa5, 
		(byte) 0x68, (byte) 0x66, (byte) 0x86, (byte) 0xa8, 
		(byte) 0x66, (byte) 0x86, (byte) 0x68, (byte) 0x72, 
		(byte) 0x86, (byte) 0xa8, (byte) 0xa2, (byte) 0x54, 
		(byte) 0x49, (byte) 0x5a, (byte) 0x19, (byte) 0xa1, 
		(byte) 0x7a, (byte) 0x1a, (byte) 0xa1, (byte) 0x9a, 
		(byte) 0x1c, (byte) 0xa1, (byte) 0xaa, (byte) 0x28, 
		(byte) 0x95, (byte) 0x12, (byte) 0x56, (byte) 0x86, 
		(byte) 0x68, (byte) 0x5e, (byte) 0x86, (byte) 0xa8, 
		(byte) 0x66, (byte) 0x87, (byte) 0x28, (byte) 0x6a, 
		(byte) 0x8a, (byte) 0x25, (byte) 0x44, (byte) 0x95, 
		(byte) 0xa1, (byte) 0x9a, (byte) 0x17, (byte) 0xa1, 
		(byte) 0xaa, (byte) 0x19, (byte) 0xa1, (byte) 0xca, 
		(byte) 0x1a, (byte) 0xa2, (byte) 0x89, (byte) 0x50, 
		(byte) 0xa5, (byte) 0x12, (byte) 0x6a, (byte) 0x87, 
		(byte) 0x28, (byte) 0xa2, (byte) 0x54, (byte) 0x29, 
		(byte) 0x44, (byte) 0x9c, (byte) 0xa2, (byte) 0x8a, 
		(byte) 0x50, (byte) 0xa5, (byte) 0x0a, (byte) 0xa0, 
		(byte) 0x00, 
	};

	/**
	 * The timer thread uses this to show the canvas's alerts.
	 */
	private Display display;												// Stuff related to the game and canvas in the game
	/**
	 * Started in the constructor and cancelled in destroyApp, which ends the tick loop.
	 */
	private Timer timer = null;
    private Main_TimerTask task = null;
    /**
     * Final, and set before the task receives it through initit.
     */
    public final Game_Draw canvas;
	
	public Alert mainalert;
	private static Image img;
	
	/**
	 * The timer is started before the canvas exists, so early ticks find gcanvas null and return
	 * at once.
	 */
	public BuggyBoyS30()
  	{
		timer = new Timer();
        task = new Main_TimerTask(this);
        // Zero delay and a 1 ms period, so ticks begin at once and are limited only by how fast
        // run finishes.
        timer.schedule(task, 0, 1);
        display = Display.getDisplay(this);
        canvas = new Game_Draw();  
       	// Only after this call do ticks do any work.
       	task.initit(canvas);	
  	}
  	
	//---------------------------------------------------------------------------------------------------------------
	// Midlet Functions
	//---------------------------------------------------------------------------------------------------------------
    
    protected void startApp() throws MIDletStateChangeException 
	{
		// A nonzero GameInterrupted makes a resume after pauseApp return here, so setCurrent and
		// SoundAvailable are not touched again.
		if(canvas.GameInterrupted != 0)
		{
			return;
		}
		canvas.GameInterrupted = 0;
		display.setCurrent(canvas);
		SoundAvailable = 1;
    }//-----------------------------------------------------------------

	/**
	 * Only raises flags; the next tick copies pausedwanted into paused, which stops NumUpdates
	 * from advancing.
	 */
	protected void pauseApp()  
	{
    	canvas.pausedwanted = 1;
		canvas.GameInterrupted = 1;
	}//---------------------------------------------------------------------------------------------------------------
	   
	/**
	 * Cancelling the timer stops further ticks; it is also reached from the tick itself when the
	 * exit key is set.
	 */
	protected void destroyApp(boolean unconditional) 
	{
   		System.out.println("And relax...");  		
   		timer.cancel();
    }//-----------------------------------------------------------------

	//---------------------------------------------------------------------------------------------------------------
	// Sound Routines
	//---------------------------------------------------------------------------------------------------------------
	
	public void PlaySfx(Sound whichsound)
	{
		// Plays only when the midlet has started and the canvas's sound setting is nonzero; the
		// argument 1 plays the tone once.
		if (SoundAvailable != 0 && canvas.SoundOnOff != 0)
		{ 
			whichsound.play(1); 
		}
	}//-----------------------------------------------------------------
	
	/**
	 * Uses the same checks and single play as PlaySfx; only the Sound objects passed in differ.
	 */
	public void PlayMusic(Sound whichsound)
	{
		if (SoundAvailable != 0 && canvas.SoundOnOff != 0) 
		{ 
			whichsound.play(1);
		}
	}//-----------------------------------------------------------------

	/**
	 * A failing vibration call is caught and printed, so a phone without vibration does not stop
	 * the timer thread.
	 */
	public void Vibrate(int howlong)
	{
		try
		{
			// Full intensity 100, with howlong passed as the length.
			DeviceControl.startVibra(100, howlong);
		}
		catch(Exception e)
		{
			System.out.println("Error: No vibra "+e.toString());
		}
	}//---------------------------------------------------------------------------------------------------------------
	
	/**
	 * Unlike Vibrate, this call is not wrapped in a try, so any exception it throws reaches the
	 * caller.
	 */
	public void FlashLights(int howlong)
	{
		DeviceControl.flashLights(howlong);
	}//---------------------------------------------------------------------------------------------------------------


    //---------------------------------------------------------------------------------------------------------------
    
	static class Main_TimerTask extends TimerTask
    {
    	/**
    	 * Gives the tick access to the midlet's sounds, display and lifecycle methods.
    	 */
    	private final BuggyBoyS30 midlet; 
    	private Game_Draw gcanvas;
    	
    	public Main_TimerTask(BuggyBoyS30 gmidlet)
    	{
    		midlet = gmidlet;
    		gcanvas = null;
    	}//------------------------------------------------------------------------------------------------

		/**
		 * Must be called once the canvas exists, because until then run does nothing.
		 */
		public final void initit(Game_Draw whichcanvas)
		{
			gcanvas = whichcanvas;
		}//------------------------------------------------------------------------------------------------

		public final void run()
        {
			if(gcanvas == null)
			{
				return;
			}
			// The pause state changes only here on the timer thread, so a change made by pauseApp
			// takes effect on the next tick.
			if(midlet.canvas.paused != midlet.canvas.pausedwanted)
			{
				midlet.canvas.paused = midlet.canvas.pausedwanted;
			}
			// NumUpdates grows by one per unpaused tick, so its increase shows how many ticks have
			// passed.
			if(midlet.canvas.paused == 0)
			{
		        midlet.canvas.NumUpdates++;
		    }
			
			// Codes outside 1 to 6 match no branch but are still cleared, so they are dropped
			// without a sound.
			if(midlet.canvas.soundwanted != 0)
			{
				if(midlet.canvas.soundwanted == 1) midlet.PlaySfx(midlet.sfx1);
				if(midlet.canvas.soundwanted == 2) midlet.PlaySfx(midlet.sfx2);
				if(midlet.canvas.soundwanted == 3) midlet.PlaySfx(midlet.sfx3);
				if(midlet.canvas.soundwanted == 4) midlet.PlaySfx(midlet.sfx4);
				if(midlet.canvas.soundwanted == 5) midlet.PlaySfx(midlet.sfx5);
				if(midlet.canvas.soundwanted == 6) midlet.PlaySfx(midlet.sfx1);
				midlet.canvas.soundwanted = 0;
			}
			// Codes 2 and 3 both play music3, and 1 plays music1; each request is cleared after
			// one check.
			if(midlet.canvas.musicwanted != 0)
			{
				if(midlet.canvas.musicwanted == 1) midlet.PlayMusic(midlet.music1);
				if(midlet.canvas.musicwanted == 2) midlet.PlayMusic(midlet.music3);
				if(midlet.canvas.musicwanted == 3) midlet.PlayMusic(midlet.music3);
				midlet.canvas.musicwanted = 0;
			}
			// A request is cleared even when VibraOnOff is 0, so it never waits to play once the
			// setting is turned on.
			if(midlet.canvas.vibrawanted != 0)
			{
				if(midlet.canvas.VibraOnOff != 0)
				{
					// Shifting left by 4 multiplies by 16; for example vibrawanted 3 gives a
					// length of 48.
					midlet.Vibrate(midlet.canvas.vibrawanted << 4);
				}
				midlet.canvas.vibrawanted = 0;
			}
			// Moving the alert into mainalert and nulling the canvas field shows each alert once,
			// for 5000 ms.
			if(midlet.canvas.gamealert != null)
			{
				midlet.mainalert = midlet.canvas.gamealert;
				midlet.display.setCurrent(midlet.mainalert);
				midlet.mainalert.setTimeout(5000);
				midlet.canvas.gamealert = null;			
			}
			// key_exit is not reset here, but destroyApp cancels the timer so no later tick runs.
			if(midlet.canvas.key_exit != 0)
			{
            	midlet.destroyApp(false);
            	midlet.notifyDestroyed();
			}
			// Runs on every tick, paused or not, even on the tick that handles exit.
			gcanvas.repaint();
        }//------------------------------------------------------------------------------------------------
   }//---------------------------------------------------------------------------------------------------------------
}//===================================================================================================================

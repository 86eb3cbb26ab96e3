import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.*;

public class BuggyBoyS30Test
{
	BuggyBoyS30 midlet;
	Game_Draw canvas;

	@Before
	public void start() throws Exception
	{
		midlet = Host.start();
		canvas = midlet.canvas;
	}

	//---- Start shows the menu and the timer counts and repaints
	@Test
	public void startShowsMenuAndTicks() throws Exception
	{
		Host.waitFor(() -> Display.getDisplay(midlet).getCurrent() == canvas);
		assertEquals(0, canvas.GameState);
		int n = canvas.NumUpdates;
		Host.waitFor(() -> canvas.NumUpdates > n + 10);
	}

	//---- Pause stops the clock; a key resumes it
	@Test
	public void pauseAndResume() throws Exception
	{
		midlet.pauseApp();
		assertEquals(1, canvas.GameInterrupted);
		Host.waitFor(() -> canvas.paused == 1);
		int n = canvas.NumUpdates;
		Thread.sleep(50);
		assertEquals(n, canvas.NumUpdates);
		midlet.startApp();
		assertEquals(1, canvas.GameInterrupted);
		Host.press(canvas, Canvas.FIRE);
		assertEquals(0, canvas.pausedwanted + canvas.GameInterrupted);
		assertEquals(0, canvas.GameState);
		Host.waitFor(() -> canvas.paused == 0 && canvas.NumUpdates > n);
	}

	//---- UP/DOWN move with the menu sound, FIRE toggles; requests are cleared but not played when off
	@Test
	public void menuAndSettings() throws Exception
	{
		Host.press(canvas, Canvas.DOWN);
		assertEquals(1, canvas.MenuPos);
		Host.waitFor(() -> Host.printed().contains("Sound: tone of 19 bytes"));
		Host.press(canvas, Canvas.FIRE);
		assertEquals(0, canvas.SoundOnOff);
		Host.press(canvas, Canvas.DOWN);
		Host.press(canvas, Canvas.FIRE);
		assertEquals(0, canvas.VibraOnOff);
		Host.press(canvas, Canvas.UP);
		assertEquals(1, canvas.MenuPos);
		canvas.musicwanted = 1;
		canvas.vibrawanted = 5;
		Host.waitFor(() -> canvas.soundwanted + canvas.musicwanted + canvas.vibrawanted == 0);
		assertEquals(1, count("Sound:"));
		assertFalse(Host.printed().contains("Vibra:"));
	}

	//---- Exit ends the MIDlet
	@Test
	public void exitEndsMidlet() throws Exception
	{
		for(int i = 0; i < 3; i++) Host.press(canvas, Canvas.DOWN);
		Host.press(canvas, Canvas.FIRE);
		Host.waitFor(() -> Host.printed().contains("And relax...") && MIDletBridge.getCurrentMIDlet() != midlet);
	}

	//---- FlashLights reaches the phone's lights
	@Test
	public void flashLights()
	{
		midlet.FlashLights(200);
		assertTrue(Host.printed().contains("Lights: on for 200 ms"));
	}

	// Puts a thing in front of the buggy, moves the clock one tick and gives the time won or lost
	int hit(int type) throws Exception
	{
		Host.waitFor(() -> canvas.LastUpdates == canvas.NumUpdates);
		int time = canvas.TimeLeft;
		canvas.ThingLane[0] = canvas.BuggyLane;
		canvas.ThingY[0] = Game_Draw.BUGGY_Y - 1;
		canvas.ThingType[0] = type;
		canvas.NumUpdates++;
		Host.waitFor(() -> canvas.LastUpdates == canvas.NumUpdates && canvas.soundwanted + canvas.musicwanted + canvas.vibrawanted == 0);
		return canvas.TimeLeft - time + 1;
	}

	int count(String line)
	{
		return Host.printed().split(line, -1).length - 1;
	}

	//---- Steer, jump a rock, hit one, five flags and a banner
	@Test
	public void race() throws Exception
	{
		Host.press(canvas, Canvas.FIRE);
		Host.press(canvas, Canvas.RIGHT);
		Host.press(canvas, Canvas.FIRE);
		assertEquals(2, canvas.BuggyLane);
		midlet.pauseApp();
		Host.waitFor(() -> canvas.paused == 1);
		assertEquals(0, hit(3));
		canvas.NumUpdates += Game_Draw.JUMP_TICKS;
		assertEquals(-Game_Draw.CRASH_TIME, hit(3));
		for(int i = 0; i < 5; i++)
		{
			assertEquals(0, hit(1));
			assertEquals(i / 4, count("tone of 89 bytes"));
		}
		assertEquals(5, canvas.Flags);
		assertEquals(Game_Draw.BANNER_TIME, hit(2));
		assertEquals(1, count("tone of 58 bytes"));
		assertEquals(1, count("tone of 17 bytes"));
		assertEquals(1, count("tone of 15 bytes"));
		assertEquals(1, count("Vibra: strength 100 for 80 ms"));
		assertEquals(5, count("tone of 22 bytes"));
		assertEquals(1, count("tone of 19 bytes"));
	}

	//---- Time out shows the flags in an alert, then the menu
	@Test
	public void gameOver() throws Exception
	{
		Host.press(canvas, Canvas.FIRE);
		canvas.Flags = 3;
		canvas.TimeLeft = 1;
		Display display = Display.getDisplay(midlet);
		Host.waitFor(() -> display.getCurrent() instanceof Alert);
		assertEquals("Flags won: 3", ((Alert) display.getCurrent()).getString());
		assertEquals(0, canvas.GameState);
		Host.waitFor(() -> display.getCurrent() == canvas);
	}
}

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

	//---- Job 1: start shows the menu and the timer counts and repaints
	@Test
	public void startShowsMenuAndTicks() throws Exception
	{
		Host.waitFor(() -> Display.getDisplay(midlet).getCurrent() == canvas);
		assertEquals(0, canvas.GameState);
		int n = canvas.NumUpdates;
		Host.waitFor(() -> canvas.NumUpdates > n + 10);
	}

	//---- Job 2: pause stops the clock; a key resumes it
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

	//---- Job 3: UP/DOWN move with the menu sound, FIRE toggles; requests are cleared but not played when off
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
		assertEquals(1, Host.printed().split("Sound:").length - 1);
		assertFalse(Host.printed().contains("Vibra:"));
	}

	//---- Job 6: Exit ends the MIDlet
	@Test
	public void exitEndsMidlet() throws Exception
	{
		for(int i = 0; i < 3; i++) Host.press(canvas, Canvas.DOWN);
		Host.press(canvas, Canvas.FIRE);
		Host.waitFor(() -> Host.printed().contains("And relax...") && MIDletBridge.getCurrentMIDlet() != midlet);
	}

	//---- Job 7: FlashLights reaches the phone's lights
	@Test
	public void flashLights()
	{
		midlet.FlashLights(200);
		assertTrue(Host.printed().contains("Lights: on for 200 ms"));
	}
}

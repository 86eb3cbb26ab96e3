/*
 * Runs a three-lane race and a four-item menu on one canvas. keyPressed moves the menu cursor,
 * toggles settings, or steers and jumps, and posts sound, music and vibra requests as numbers in
 * public fields for the owner to act on. paint first calls Race_Update, which plays one race tick
 * for each NumUpdates step not yet handled, so the race moves only as fast as that counter and the
 * repaints go. Each tick may spawn a thing in a free slot, moves every thing down one unit, and
 * calls Race_Hit when one reaches the buggy's row in its lane.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

//===================================================================================
//
// Description: Game Canvas - menu, pause screen and race, drawn with plain shapes
//
//===================================================================================

public class Game_Draw extends Canvas
{
	public int GameInterrupted;												// Set and read by the midlet == -----------------------------
	/**
	 * paint shows the pause screen while either this or paused is nonzero, so a requested pause is
	 * drawn before it takes effect.
	 */
	public int pausedwanted;
	public int paused;
	/**
	 * Tick counter that Race_Update catches up with; the race never reads a clock of its own.
	 */
	public int NumUpdates;
	public int soundwanted;													// Requests: 1 jump, 2 flag, 3 banner, 4 crash, 5 menu
	public int musicwanted;													// 1 start level, 2 flag bonus
	public int vibrawanted;													// Units of 16 ms
	public int SoundOnOff = 1;
	public int VibraOnOff = 1;
	public int key_exit;
	public Alert gamealert;

	public int GameState;													// 0 menu, 1 race
	public int MenuPos;

	public static final int LANES = 3;										// Race == -----------------------------------------------
	public static final int ROAD_LEN = 2000;								// Things move one unit a tick
	public static final int BUGGY_Y = 1800;
	public static final int SPAWN_TICKS = 500;
	public static final int JUMP_TICKS = 600;
	public static final int RACE_TICKS = 60000;
	public static final int BANNER_TIME = 3000;
	public static final int CRASH_TIME = 3000;
	public int Flags;
	/**
	 * Race ticks remaining, starting at 60000; crashes can push it below zero.
	 */
	public int TimeLeft;
	public int BuggyLane;
	/**
	 * Counts down once per tick; a new jump is refused until it is back at 0.
	 */
	public int JumpLeft;
	public int LastUpdates;													// NumUpdates the race has caught up with
	/**
	 * Slot 0..7 of these three parallel arrays describe one thing; a slot is free while its type
	 * is 0.
	 */
	public int ThingType[] = new int[8];									// 0 none, 1 flag, 2 banner, 3 rock
	public int ThingLane[] = new int[8];
	public int ThingY[] = new int[8];
	private final Random rand = new Random();
	
	//---------------------------------------------------------------------------------------------------------------
	// Keys
	//---------------------------------------------------------------------------------------------------------------

	protected void keyPressed(int keyCode)
	{
		// Any key ends a pause; the midlet's timer unpauses on its next tick
		if(GameInterrupted != 0 || pausedwanted != 0)
		{
			pausedwanted = 0;
			GameInterrupted = 0;
			// The pause-ending key is used up here and does not also move the menu or the buggy.
			return;
		}
		int action = getGameAction(keyCode);
		if(GameState == 0)
		{
			if(action == UP || action == DOWN)
			{
				// Adding 3 modulo 4 steps back one: UP from 0 gives 3, and DOWN from 3 gives 0.
				MenuPos = (MenuPos + (action == UP ? 3 : 1)) % 4;
				soundwanted = 5;
			}
			if(action == FIRE)
			{
				if(MenuPos == 0) Race_Start();
				if(MenuPos == 1) SoundOnOff ^= 1;
				if(MenuPos == 2) VibraOnOff ^= 1;
				if(MenuPos == 3) key_exit = 1;
			}
		}
		else
		{
			if(action == LEFT && BuggyLane > 0) BuggyLane--;
			if(action == RIGHT && BuggyLane < LANES - 1) BuggyLane++;
			if(action == FIRE && JumpLeft == 0)
			{
				JumpLeft = JUMP_TICKS;
				soundwanted = 1;
			}
		}
	}//-----------------------------------------------------------------

	//---------------------------------------------------------------------------------------------------------------
	// Race
	//---------------------------------------------------------------------------------------------------------------

	void Race_Start()
	{
		GameState = 1;
		Flags = 0;
		TimeLeft = RACE_TICKS;
		BuggyLane = 1;
		JumpLeft = 0;
		for(int i = 0; i < ThingType.length; i++) ThingType[i] = 0;
		// Ticks counted before the race are skipped, so a new race does not replay them.
		LastUpdates = NumUpdates;
		musicwanted = 1;
	}//-----------------------------------------------------------------

	// Moves the race on one tick for each NumUpdates counted since the last call
	void Race_Update()
	{
		// Testing GameState on each pass stops the catch-up as soon as time runs out mid-loop.
		while(GameState == 1 && LastUpdates < NumUpdates)
		{
			if(JumpLeft > 0) JumpLeft--;
			// Every 500th tick the first free slot gets a thing of type 1 to 3 at the top of a
			// random lane; with all eight slots busy, nothing spawns.
			for(int i = 0; LastUpdates % SPAWN_TICKS == 0 && i < ThingType.length; i++)
			{
				if(ThingType[i] == 0)
				{
					ThingLane[i] = rand.nextInt(LANES);
					ThingY[i] = 0;
					ThingType[i] = 1 + rand.nextInt(3);
					break;
				}
			}
			for(int i = 0; i < ThingType.length; i++)
			{
				if(ThingType[i] == 0) continue;
				// The hit test needs exact equality at 1800, so a thing touches the buggy only on
				// the one tick it reaches that row, in the buggy's lane at that moment.
				if(++ThingY[i] == BUGGY_Y && ThingLane[i] == BuggyLane) Race_Hit(i);
				// A thing missed or jumped over leaves the road once its Y reaches 2001, 2001
				// ticks after it spawned.
				if(ThingY[i] > ROAD_LEN) ThingType[i] = 0;
			}
			// A crash can leave TimeLeft at zero or below; this decrement then ends the race on
			// the next tick.
			if(--TimeLeft <= 0)
			{
				GameState = 0;
				gamealert = new Alert("Game over", "Flags won: " + Flags, null, AlertType.INFO);
			}
			LastUpdates++;
		}
	}//-----------------------------------------------------------------

	void Race_Hit(int i)
	{
		// Flag: every fifth flag, for example the 5th and 10th, also asks for the bonus music.
		if(ThingType[i] == 1)
		{
			Flags++;
			soundwanted = 2;
			if(Flags % 5 == 0) musicwanted = 2;
		}
		if(ThingType[i] == 2)
		{
			TimeLeft += BANNER_TIME;
			soundwanted = 3;
		}
		if(ThingType[i] == 3)
		{
			// Returning before the slot is cleared leaves the jumped rock on the road to scroll
			// off.
			if(JumpLeft > 0) return;										// Jumped over
			TimeLeft -= CRASH_TIME;
			soundwanted = 4;
			// With 16 ms units this asks for 80 ms of vibration.
			vibrawanted = 5;
		}
		ThingType[i] = 0;
	}//-----------------------------------------------------------------

	//---------------------------------------------------------------------------------------------------------------
	// Drawing
	//---------------------------------------------------------------------------------------------------------------

	protected void paint(Graphics g)
	{
		// The race is brought up to date before the pause check, so the drawn positions match the
		// counter.
		if(GameState == 1) Race_Update();
		int w = getWidth();
		int h = getHeight();
		int fh = g.getFont().getHeight();
		g.setColor(0x000000);
		g.fillRect(0, 0, w, h);
		if(paused != 0 || pausedwanted != 0)
		{
			g.setColor(0xffffff);
			g.drawString("Paused", w / 2, h / 2 - fh, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Press a key", w / 2, h / 2, Graphics.TOP | Graphics.HCENTER);
			return;
		}
		if(GameState == 0)
		{
			String items[] = { "Play", "Sound " + (SoundOnOff != 0 ? "on" : "off"),
				"Vibra " + (VibraOnOff != 0 ? "on" : "off"), "Exit" };
			// Centers the four lines of height fh vertically.
			int y = (h - 4 * fh) / 2;
			for(int i = 0; i < 4; i++)
			{
				g.setColor(i == MenuPos ? 0xffff00 : 0xffffff);
				g.drawString(items[i], w / 2, y + i * fh, Graphics.TOP | Graphics.HCENTER);
			}
			return;
		}
		// Integer lane width; with w = 128 lanes are 42 px and 2 px remain at the right edge.
		int lw = w / LANES;
		g.setColor(0x606060);
		g.fillRect(0, 0, w, h);
		g.setColor(0xffffff);
		for(int l = 1; l < LANES; l++)
		{
			// Dashes of 10 px with 10 px gaps drift down 1 px every 4 ticks; starting 1 to 20 px
			// above the top keeps the top edge covered.
			for(int y = (LastUpdates / 4) % 20 - 20; y < h; y += 20) g.fillRect(l * lw, y, 1, 10);
		}
		for(int i = 0; i < ThingType.length; i++)
		{
			int x = ThingLane[i] * lw + lw / 2;
			// Scales road units to pixels: with h = 160, Y 1800 maps to 144.
			int y = ThingY[i] * h / ROAD_LEN;
			if(ThingType[i] == 1)
			{
				g.setColor(0xffffff);
				g.drawLine(x, y - 8, x, y + 4);
				g.setColor(0xff0000);
				g.fillTriangle(x, y - 8, x + 8, y - 5, x, y - 2);
			}
			if(ThingType[i] == 2)
			{
				g.setColor(0xffff00);
				g.fillRect(x - lw / 2 + 2, y - 3, lw - 4, 6);
			}
			if(ThingType[i] == 3)
			{
				g.setColor(0x8b5a2b);
				g.fillArc(x - 6, y - 4, 12, 8, 0, 360);
			}
		}
		int bx = BuggyLane * lw + lw / 2;
		// A jumping buggy is drawn 6 px higher at the row where hits are tested.
		int by = BUGGY_Y * h / ROAD_LEN - (JumpLeft > 0 ? 6 : 0);
		g.setColor(0x0000ff);
		g.fillRect(bx - 5, by - 8, 10, 12);
		g.setColor(0x000000);
		g.fillRect(bx - 7, by - 7, 3, 4);
		g.fillRect(bx + 4, by - 7, 3, 4);
		g.fillRect(bx - 7, by, 3, 4);
		g.fillRect(bx + 4, by, 3, 4);
		g.setColor(0xffffff);
		g.drawString("Flags " + Flags, 2, 0, Graphics.TOP | Graphics.LEFT);
		// Ticks shown per 1000, rounded up: 60000 shows 60, 1 shows 1, 0 shows 0.
		g.drawString("Time " + (TimeLeft + 999) / 1000, w - 2, 0, Graphics.TOP | Graphics.RIGHT);
	}//-----------------------------------------------------------------
}//===================================================================================================================

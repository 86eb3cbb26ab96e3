import javax.microedition.lcdui.Alert;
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
	public int pausedwanted;
	public int paused;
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
			return;
		}
		int action = getGameAction(keyCode);
		if(GameState == 0)
		{
			if(action == UP || action == DOWN)
			{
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
	}//-----------------------------------------------------------------

	//---------------------------------------------------------------------------------------------------------------
	// Race
	//---------------------------------------------------------------------------------------------------------------

	void Race_Start()
	{
		GameState = 1;
	}//-----------------------------------------------------------------

	//---------------------------------------------------------------------------------------------------------------
	// Drawing
	//---------------------------------------------------------------------------------------------------------------

	protected void paint(Graphics g)
	{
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
			int y = (h - 4 * fh) / 2;
			for(int i = 0; i < 4; i++)
			{
				g.setColor(i == MenuPos ? 0xffff00 : 0xffffff);
				g.drawString(items[i], w / 2, y + i * fh, Graphics.TOP | Graphics.HCENTER);
			}
		}
	}//-----------------------------------------------------------------
}//===================================================================================================================

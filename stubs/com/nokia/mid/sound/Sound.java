package com.nokia.mid.sound;

//===================================================================================
//
// Stand-in for the phone's tone player (Nokia UI API), which no registry serves.
// It plays nothing: each call prints one line that says what the phone would play.
//
//===================================================================================

public class Sound
{
	public static final int FORMAT_TONE = 1;

	private final byte[] data;

	public Sound(byte[] data, int type)
	{
		this.data = data;
	}//-----------------------------------------------------------------

	public void play(int loop)
	{
		System.out.println("Sound: tone of " + data.length + " bytes, " + loop + " time(s)");
	}//-----------------------------------------------------------------
}

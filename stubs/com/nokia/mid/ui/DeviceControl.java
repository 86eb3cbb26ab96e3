package com.nokia.mid.ui;

//===================================================================================
//
// Stand-in for the phone's vibra and lights (Nokia UI API), which no registry serves.
// Each call prints one line that says what the phone would do.
//
//===================================================================================

public class DeviceControl
{
	public static void startVibra(int freq, long duration)
	{
		System.out.println("Vibra: strength " + freq + " for " + duration + " ms");
	}//-----------------------------------------------------------------

	public static void flashLights(long duration)
	{
		System.out.println("Lights: on for " + duration + " ms");
	}//-----------------------------------------------------------------
}

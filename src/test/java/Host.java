/*
 * Starts the MIDlet on a daemon thread in MicroEmulator's headless host and lets tests wait on
 * conditions by polling. Everything written to System.out is also copied into a shared buffer that
 * tests read.
 */
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

// Runs BuggyBoyS30 in MicroEmulator's headless host inside the test JVM and records what it prints.
class Host
{
	static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	static
	{
		System.setProperty("java.awt.headless", "true");
		// Each write goes both to the buffer and on to the real output.
		System.setOut(new PrintStream(System.out)
		{
			public void write(byte[] b, int off, int len)
			{
				synchronized(printed) { printed.write(b, off, len); }
				super.write(b, off, len);
			}
		});
	}

	static BuggyBoyS30 start() throws Exception
	{
		// Remembering the previous MIDlet keeps a leftover one from satisfying the wait below.
		final Object old = MIDletBridge.getCurrentMIDlet();
		synchronized(printed) { printed.reset(); }
		Thread host = new Thread(() -> Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "BuggyBoyS30" }));
		host.setDaemon(true);
		host.start();
		waitFor(() -> MIDletBridge.getCurrentMIDlet() instanceof BuggyBoyS30 && MIDletBridge.getCurrentMIDlet() != old);
		BuggyBoyS30 midlet = (BuggyBoyS30) MIDletBridge.getCurrentMIDlet();
		// Returning only once SoundAvailable is 1 means the MIDlet has finished its setup before
		// tests press keys.
		waitFor(() -> midlet.SoundAvailable == 1);
		return midlet;
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException
	{
		// Polls every 10 ms for at most 2000 tries, about 20 s, then fails the test if the
		// condition still does not hold.
		for(int i = 0; i < 2000 && !done.getAsBoolean(); i++) Thread.sleep(10);
		assertTrue(done.getAsBoolean());
	}

	static String printed()
	{
		synchronized(printed) { return printed.toString(); }
	}

	static void press(Game_Draw canvas, int action)
	{
		canvas.keyPressed(canvas.getKeyCode(action));
	}
}

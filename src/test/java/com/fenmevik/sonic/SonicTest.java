package com.fenmevik.sonic;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SonicTest {

	/** Two seconds of a 220 Hz stereo tone at 44.1 kHz, fed in 20 ms chunks as AudioOutput does. */
	@Test
	public void doubleSpeedHalvesTheSamplesAndKeepsThePitch() {
		Sonic sonic = new Sonic(44100, 2);
		sonic.setSpeed(2.0f);
		byte[] chunk = new byte[882 * 4];
		byte[] out = new byte[1 << 16];
		int inFrames = 2 * 44100;
		long outFrames = 0;
		int crossings = 0;
		short last = 0;
		for (int frame = 0; frame < inFrames; ) {
			for (int i = 0; i < 882; i++, frame++) {
				short v = (short) (8000 * Math.sin(2 * Math.PI * 220 * frame / 44100.0));
				chunk[4 * i] = chunk[4 * i + 2] = (byte) v;
				chunk[4 * i + 1] = chunk[4 * i + 3] = (byte) (v >> 8);
			}
			sonic.putBytes(chunk, chunk.length);
			int n = sonic.receiveBytes(out, sonic.availableBytes());
			for (int i = 0; i < n; i += 4) {
				short v = (short) ((out[i] & 0xff) | (out[i + 1] << 8));
				if ((v < 0) != (last < 0)) {
					crossings++;
				}
				last = v;
			}
			outFrames += n / 4;
		}
		assertEquals(0.5, outFrames / (double) inFrames, 0.025);
		// A 220 Hz tone crosses zero 440 times a second: as often per output frame as per input frame.
		assertEquals(440.0 / 44100, crossings / (double) outFrames, 0.0005);
	}
}

package com.fenmevik.sonic;

/**
 * Changes the speed of interleaved 16-bit little-endian PCM without changing its pitch.
 * Pitch-synchronous overlap-add (PICOLA style): at each step the pitch period T is the lag with
 * the smallest average difference between two neighbouring T-frame blocks. Faster: the two blocks
 * are cross-faded into one, dropping a period. Slower: the first block is played, then cross-faded
 * back into itself, repeating a period. Between steps frames pass through unchanged, as many as
 * make the ratio of frames taken to frames given equal the speed.
 */
public class Sonic {
	private static final int MIN_PITCH_HZ = 65;
	private static final int MAX_PITCH_HZ = 400;

	private final int channels;
	private final int minPeriod;
	private final int maxPeriod;
	private final int searchStep;
	private float speed = 1.0f;

	/** Frames waiting, interleaved, from index inStart * channels; inFrames of them. */
	private short[] in;
	private int inStart;
	private int inFrames;
	/** Frames ready to receive, from index outStart * channels; outFrames of them. */
	private short[] out;
	private int outStart;
	private int outFrames;
	/** Bytes of a partial frame left over from the last putBytes. */
	private final byte[] carry;
	private int carryLength;
	/** Frames still to pass through unchanged before the next step, and the rounding left over. */
	private double passThrough;
	private double stepRemainder;
	private final int[] mono;

	public Sonic(int sampleRate, int channels) {
		this.channels = channels;
		this.minPeriod = Math.max(1, sampleRate / MAX_PITCH_HZ);
		this.maxPeriod = Math.max(minPeriod, sampleRate / MIN_PITCH_HZ);
		this.searchStep = Math.max(1, sampleRate / 11025);
		this.in = new short[4 * maxPeriod * channels];
		this.out = new short[4 * maxPeriod * channels];
		this.carry = new byte[2 * channels];
		this.mono = new int[2 * maxPeriod];
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void putBytes(byte[] buffer, int length) {
		int frameBytes = 2 * channels;
		int total = carryLength + length;
		int frames = total / frameBytes;
		if ((inStart + inFrames + frames) * channels > in.length) {
			in = moveToFront(in, inStart, inFrames, frames);
			inStart = 0;
		}
		int dst = (inStart + inFrames) * channels;
		for (int k = 0; k < frames * channels; k++) {
			in[dst + k] = (short) ((byteAt(buffer, 2 * k) & 0xff) | (byteAt(buffer, 2 * k + 1) << 8));
		}
		inFrames += frames;
		int used = frames * frameBytes;
		for (int j = 0; j < total - used; j++) {
			carry[j] = byteAt(buffer, used + j);
		}
		carryLength = total - used;
		process();
	}

	public int availableBytes() {
		return outFrames * channels * 2;
	}

	/** Copies up to maxBytes of output (whole frames) into buffer; returns the bytes copied. */
	public int receiveBytes(byte[] buffer, int maxBytes) {
		int frames = Math.min(outFrames, maxBytes / (2 * channels));
		int src = outStart * channels;
		for (int k = 0; k < frames * channels; k++) {
			short s = out[src + k];
			buffer[2 * k] = (byte) s;
			buffer[2 * k + 1] = (byte) (s >> 8);
		}
		outStart += frames;
		outFrames -= frames;
		if (outFrames == 0) {
			outStart = 0;
		}
		return frames * channels * 2;
	}

	private byte byteAt(byte[] buffer, int position) {
		return position < carryLength ? carry[position] : buffer[position - carryLength];
	}

	/** Moves frames from start to the front, into a larger array if more frames would not fit. */
	private short[] moveToFront(short[] array, int start, int frames, int more) {
		int needed = (frames + more) * channels;
		short[] target = needed <= array.length ? array : new short[Math.max(needed, 2 * array.length)];
		System.arraycopy(array, start * channels, target, 0, frames * channels);
		return target;
	}

	private void process() {
		double s = speed;
		while (s > 0) {
			if (s == 1.0 || passThrough >= 1) {
				int n = s == 1.0 ? inFrames : Math.min((int) passThrough, inFrames);
				if (n == 0) {
					return;
				}
				copy(inStart, n);
				consume(n);
				if (s != 1.0) {
					passThrough -= n;
				}
				continue;
			}
			if (inFrames < 2 * maxPeriod) {
				return;
			}
			int period = findPeriod();
			if (s > 1) {
				// Fade the first block out into the second: the output skips one period.
				int n = s >= 2 ? stepLength(period / (s - 1)) : period;
				crossFade(inStart, inStart + period, n);
				consume(period + n);
				if (s < 2) {
					passThrough += period * (2 - s) / (s - 1);
				}
			} else {
				// Play the first block, then fade the second out into the first again.
				int n = s <= 0.5 ? stepLength(period * s / (1 - s)) : period;
				copy(inStart, period);
				crossFade(inStart + period, inStart, n);
				consume(n);
				if (s > 0.5) {
					passThrough += period * (2 * s - 1) / (1 - s);
				}
			}
		}
	}

	/** Rounds an exact step length, carrying the rounding over to the next step. */
	private int stepLength(double exact) {
		double wanted = exact + stepRemainder;
		int n = Math.max(1, (int) Math.round(wanted));
		stepRemainder = wanted - n;
		return n;
	}

	/** The lag in [minPeriod, maxPeriod] with the smallest mean |x[i] - x[i + lag]|. */
	private int findPeriod() {
		for (int i = 0; i < 2 * maxPeriod; i++) {
			int sum = 0;
			for (int c = 0; c < channels; c++) {
				sum += in[(inStart + i) * channels + c];
			}
			mono[i] = sum / channels;
		}
		int best = minPeriod;
		long bestDiff = -1;
		long bestCount = 1;
		for (int lag = minPeriod; lag <= maxPeriod; lag++) {
			long diff = 0;
			long count = 0;
			for (int i = 0; i < lag; i += searchStep) {
				diff += Math.abs(mono[i] - mono[i + lag]);
				count++;
			}
			if (bestDiff < 0 || diff * bestCount < bestDiff * count) {
				best = lag;
				bestDiff = diff;
				bestCount = count;
			}
		}
		return best;
	}

	private void copy(int fromFrame, int frames) {
		int at = appendOut(frames);
		System.arraycopy(in, fromFrame * channels, out, at, frames * channels);
	}

	/** Appends frames of a fading out linearly while b fades in. */
	private void crossFade(int aFrame, int bFrame, int frames) {
		int at = appendOut(frames);
		for (int i = 0; i < frames; i++) {
			for (int c = 0; c < channels; c++) {
				int a = in[(aFrame + i) * channels + c];
				int b = in[(bFrame + i) * channels + c];
				out[at + i * channels + c] = (short) ((a * (frames - i) + b * i) / frames);
			}
		}
	}

	/** Makes room for frames more output frames and returns the index to write them at. */
	private int appendOut(int frames) {
		if ((outStart + outFrames + frames) * channels > out.length) {
			out = moveToFront(out, outStart, outFrames, frames);
			outStart = 0;
		}
		int at = (outStart + outFrames) * channels;
		outFrames += frames;
		return at;
	}

	private void consume(int frames) {
		inStart += frames;
		inFrames -= frames;
		if (inFrames == 0) {
			inStart = 0;
		}
	}
}

/*
 * Builds a 256-colour palette from packed three-byte RGB pixels using a self-organising network of
 * colour neurons, and maps a colour to its palette index. quantize runs the steps in their
 * required order. learn trains the neurons on sampled pixels at 16× scale, unbiasNetwork divides
 * them back down and tags each with its slot, buildNetIndex sorts them by green and fills
 * netIndex, and buildColorMap writes the palette in tag order. indexSearch reads netIndex and the
 * sorted network, so it needs buildNetIndex to have run first.
 */
package codec;

class NeuQuant {
	protected int alphaDecay;
	/**
	 * netIndex[g] is the position in the green-sorted network where a search for green value g
	 * starts.
	 */
	protected int[] netIndex = new int[256];
	/**
	 * Per-neuron bias and frequency used by contest; frequency starts at 256 for every neuron.
	 */
	protected int[] bias = new int[256];
	protected int[] freq = new int[256];
	/**
	 * Neighbour update weights indexed by distance from the winning neuron; a weight of 262144
	 * moves a neuron all the way to the target.
	 */
	protected int[] radPower = new int[32];
	protected byte[] pixels;
	protected int sampleLength;
	protected int samplingFactor;
	/**
	 * Each neuron is [r, g, b, tag], and the tag is filled in by unbiasNetwork.
	 */
	protected int[][] network;

	public NeuQuant(byte[] pixels, int sampleLength, int samplingFactor) {
		this.pixels = pixels;
		this.sampleLength = sampleLength;
		this.samplingFactor = samplingFactor;
		this.network = new int[256][];

		for (int i = 0; i < 256; i++) {
			this.network[i] = new int[4];
			// Starts the neurons on a grey ramp at 16× scale; for example, i = 255 gives 4080 for
			// all three channels.
			int i1 = (i << 12) / 256;
			(this.network[i])[1] = i1;
			(this.network[i])[0] = i1;
			(this.network[i])[2] = i1;
			this.freq[i] = 256;
			this.bias[i] = 0;
		}
	}

	protected void alterNeighbours(int i, int i1, int i2, int i3, int i4) {
		int j = i1 - i;
		if (j < -1) {
			j = -1;
		}

		int k = i1 + i;
		if (k > 256) {
			k = 256;
		}

		int l = i1 + 1;
		int i6 = i1 - 1;
		int j1 = 1;
		// Walks outward from the winner in both directions at once, giving neurons one step away
		// radPower[1], two steps away radPower[2], and so on.
		while (l < k || i6 > j) {
			int i5 = this.radPower[j1++];
			if (l < k) {
				int[] ai = this.network[l++];
				try {
					ai[0] -= i5 * (ai[0] - i2) / 262144;
					ai[1] -= i5 * (ai[1] - i3) / 262144;
					ai[2] -= i5 * (ai[2] - i4) / 262144;
				} catch (Exception exception) {
				}
			}
			if (i6 > j) {
				int[] ai1 = this.network[i6--];
				try {
					ai1[0] -= i5 * (ai1[0] - i2) / 262144;
					ai1[1] -= i5 * (ai1[1] - i3) / 262144;
					ai1[2] -= i5 * (ai1[2] - i4) / 262144;
				} catch (Exception exception1) {
				}
			}
		}
	}

	protected void alterSingle(int i, int i1, int i2, int i3, int i4) {
		int[] ai = this.network[i1];
		// Moves one neuron by alpha/1024 of the way to the sample. For example, with alpha 1024, a
		// channel at 1600 and a target of 2000 goes to 2000.
		ai[0] -= i * (ai[0] - i2) / 1024;
		ai[1] -= i * (ai[1] - i3) / 1024;
		ai[2] -= i * (ai[2] - i4) / 1024;
	}

	public byte[] buildColorMap() {
		byte[] colorMap = new byte[768];
		int[] ai = new int[256];

		for (int i = 0; i < 256; i++) {
			// Inverts the tags so ai[original slot] gives that neuron's position after sorting.
			ai[this.network[i][3]] = i;
		}
		int counter = 0;

		// Colours are written in tag order, so palette entry n matches the tag that indexSearch
		// returns.
		for (int i = 0; i < 256; i++) {
			int j = ai[i];
			int[] ai1 = this.network[j];
			colorMap[counter++] = (byte) ai1[0];
			colorMap[counter++] = (byte) ai1[1];
			colorMap[counter++] = (byte) ai1[2];
		}

		return colorMap;
	}

	protected int contest(int i, int j, int k) {
		int bestD = Integer.MAX_VALUE;
		int bestBiasD = bestD;
		int bestPosition = -1;
		int bestBiasPosition = bestPosition;

		for (int i1 = 0; i1 < 256; i1++) {
			int[] ai = this.network[i1];
			int distance = ai[0] - i;
			if (distance < 0) {
				distance = -distance;
			}
			int a = ai[1] - j;
			if (a < 0) {
				a = -a;
			}
			distance += a;
			a = ai[2] - k;
			if (a < 0) {
				a = -a;
			}
			distance += a;
			// The plain nearest neuron, by Manhattan distance, gets the frequency reward, while
			// the bias-adjusted nearest one is returned for updating.
			if (distance < bestD) {
				bestD = distance;
				bestPosition = i1;
			}
			distance -= this.bias[i1] >> 12;
			if (distance < bestBiasD) {
				bestBiasD = distance;
				bestBiasPosition = i1;
			}
			// Every neuron's frequency decays by 1/1024 and its bias grows by the same amount,
			// which favours neurons that rarely win.
			int freq = this.freq[i1];
			int betaFreq = freq >> 10;
			this.freq[i1] = freq - betaFreq;
			this.bias[i1] += betaFreq << 10;
		}
		this.freq[bestPosition] += 64;
		this.bias[bestPosition] -= 65536;
		return bestBiasPosition;
	}

	public void buildNetIndex() {
		int k = 0;
		int j1 = 0;

		for (int j = 0; j < 256; j++) {
			int l = j;
			int[] ai = this.network[j];
			int i1 = ai[1];

			for (int i = j + 1; i < 256; i++) {
				int[] ai1 = this.network[i];
				if (ai1[1] < i1) {
					l = i;
					i1 = ai1[1];
				}
			}
			int[] ai2 = this.network[l];
			// All four fields are swapped, so each tag travels with its colour.
			if (j != l) {
				int j2 = ai2[0];
				ai2[0] = ai[0];
				ai[0] = j2;
				j2 = ai2[1];
				ai2[1] = ai[1];
				ai[1] = j2;
				j2 = ai2[2];
				ai2[2] = ai[2];
				ai[2] = j2;
				j2 = ai2[3];
				ai2[3] = ai[3];
				ai[3] = j2;
			}
			if (i1 != k) {
				// The green value just finished starts its search midway between its first and
				// last positions; green values skipped in between start at the current position.
				this.netIndex[k] = j1 + j >> 1;
				for (int l1 = k + 1; l1 < i1; l1++) {
					this.netIndex[l1] = j;
				}

				k = i1;
				j1 = j;
			}
		}

		this.netIndex[k] = j1 + 255 >> 1;
		for (int i2 = k + 1; i2 < 256; i2++) {
			this.netIndex[i2] = 255;
		}
	}

	public void learn() {
		int samplingFactor = this.sampleLength;
		// Short inputs are sampled at every pixel.
		if (samplingFactor < 1509) {
			this.samplingFactor = 1;
		}
		samplingFactor = this.samplingFactor;
		this.alphaDecay = 30 + (samplingFactor - 1) / 3;
		byte[] pixels = this.pixels;
		// Number of training samples; for example, 30000 bytes at factor 10 gives 1000 samples,
		// and the rates decay every 10 samples.
		samplingFactor = this.sampleLength / (3 * samplingFactor);
		int i6 = samplingFactor / 100;
		for (int i = 0; i < 32; i++) {
			this.radPower[i] = 1024 * ((1024 - i * i) * 256 / 1024);
		}
		// The step is the first of 3×499, 3×491 or 3×487 whose prime factor does not divide
		// sampleLength. Wrapping by sampleLength then visits spread-out pixels.
		int pixelIndex = sampleLength < 1509 ? 3
				: sampleLength % 499 != 0 ? 1497
				: sampleLength % 491 != 0 ? 1473
				: sampleLength % 487 != 0 ? 1461
				: 1509;
		int j6 = 0;
		int temp = 2048;
		int radius = 32;
		int alpha = 1024;
		int offset = 0;

		while (j6 < samplingFactor) {
			// Channels are scaled by 16 to match the network's scale.
			int red = (pixels[offset + 0] & 255) << 4;
			int green = (pixels[offset + 1] & 255) << 4;
			int blue = (pixels[offset + 2] & 255) << 4;
			int i4 = contest(red, green, blue);
			alterSingle(alpha, i4, red, green, blue);
			if (radius != 0) {
				alterNeighbours(radius, i4, red, green, blue);
			}

			offset += pixelIndex;
			if (offset >= this.sampleLength) {
				offset -= this.sampleLength;
			}
			j6++;
			if (i6 == 0) {
				i6 = 1;
			}
			// Learning rate and radius shrink together; once temp/64 drops to 1 or less, only the
			// winner is updated.
			if (j6 % i6 == 0) {
				alpha -= alpha / this.alphaDecay;
				temp -= temp / 30;
				radius = temp >> 6;
				if (radius <= 1) {
					radius = 0;
				}
				for (int l = 0; l < radius; l++) {
					// Weights fall off with the square of the distance; distance 0 gets 256×alpha.
					this.radPower[l] = 256 * (radius * radius - l * l) / (radius * radius) * alpha;
				}
			}
		}
	}

	public int indexSearch(int i, int j, int k) {
		int j1 = this.netIndex[j];
		int k1 = j1 - 1;
		int l1 = 1000;
		int i1 = -1;

		while (j1 < 256 || k1 >= 0) {
			int ai;
			int ai1;
			int l2;
			if (j1 < 256) {
				int[] ai2 = this.network[j1];
				l2 = ai2[1] - j;
				// Once the green difference alone reaches the best distance found so far, no
				// neuron further out in this direction can win, so that side stops.
				if (l2 >= l1) {
					j1 = 256;
				} else {
					j1++;
					if (l2 < 0) {
						l2 = -l2;
					}
					ai = ai2[0] - i;
					if (ai < 0) {
						ai = -ai;
					}
					l2 += ai;
					if (l2 < l1) {
						ai1 = ai2[2] - k;
						if (ai1 < 0) {
							ai1 = -ai1;
						}
						if ((l2 += ai1) < l1) {
							l1 = l2;
							i1 = ai2[3];
						}
					}
				}
			}
			if (k1 >= 0) {
				int[] ai3 = this.network[k1];
				l2 = j - ai3[1];
				if (l2 >= l1) {
					k1 = -1;
				} else {
					k1--;
					if (l2 < 0) {
						l2 = -l2;
					}
					ai = ai3[0] - i;
					if (ai < 0) {
						ai = -ai;
					}
					l2 += ai;
					if (l2 < l1) {
						ai1 = ai3[2] - k;
						if (ai1 < 0) {
							ai1 = -ai1;
						}
						if ((l2 += ai1) < l1) {
							l1 = l2;
							i1 = ai3[3];
						}
					}
				}
			}
		}

		return i1;
	}

	public byte[] quantize() {
		learn();
		unbiasNetwork();
		buildNetIndex();
		return buildColorMap();
	}

	public void unbiasNetwork() {
		for (int i = 0; i < 256; i++) {
			// Removes the 16× training scale.
			this.network[i][0] >>= 4;
			this.network[i][1] >>= 4;
			this.network[i][2] >>= 4;
			this.network[i][3] = i;
		}
	}
}

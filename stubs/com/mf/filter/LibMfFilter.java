/*
 * Stand-in for the app's native filter library (com.mf.filter.LibMfFilter), which no registry
 * serves. It holds only the members that the screens call, each computing its effect in plain Java
 * over pixel arrays.
 */
package com.mf.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.function.IntUnaryOperator;

public class LibMfFilter {

	// ---- effects over pixel arrays: read pix, write out (w*h ARGB ints, row stride w) ----

	/** Auto levels: stretches each channel to the full range. */
	public static void Enhance(int[] pix, int w, int h, int[] out) {
		int[] min = {255, 255, 255};
		int[] max = {0, 0, 0};
		for (int p : pix) {
			for (int c = 0; c < 3; c++) {
				int v = channel(p, c);
				min[c] = Math.min(min[c], v);
				max[c] = Math.max(max[c], v);
			}
		}
		for (int i = 0; i < pix.length; i++) {
			int[] rgb = new int[3];
			for (int c = 0; c < 3; c++) {
				int range = Math.max(1, max[c] - min[c]);
				rgb[c] = (channel(pix[i], c) - min[c]) * 255 / range;
			}
			out[i] = argb(pix[i], rgb[0], rgb[1], rgb[2]);
		}
	}

	/** Softened by a 3x3 blur, with a fifth of each pixel's colour taken towards its grey. */
	public static void Elegant(int[] pix, int w, int h, int[] out) {
		blur(pix, w, h, 1, out);
		for (int i = 0; i < out.length; i++) {
			int g = grey(out[i]);
			int r = (channel(out[i], 0) * 4 + g) / 5;
			int gr = (channel(out[i], 1) * 4 + g) / 5;
			int b = (channel(out[i], 2) * 4 + g) / 5;
			out[i] = argb(out[i], r, gr, b);
		}
	}

	/** Towards blue. */
	public static void Cold(int[] pix, int w, int h, int[] out) {
		shift(pix, out, -20, 0, 40);
	}

	/** Towards red and yellow. */
	public static void Warm(int[] pix, int w, int h, int[] out) {
		shift(pix, out, 40, 20, -20);
	}

	/** White balance: scales the channels so that their means meet. */
	public static void GrayWorld(int[] pix, int w, int h, int[] out) {
		double[] mean = new double[3];
		for (int p : pix) {
			for (int c = 0; c < 3; c++) {
				mean[c] += channel(p, c);
			}
		}
		double grey = (mean[0] + mean[1] + mean[2]) / 3;
		for (int i = 0; i < pix.length; i++) {
			int[] rgb = new int[3];
			for (int c = 0; c < 3; c++) {
				rgb[c] = (int) (channel(pix[i], c) * grey / Math.max(1, mean[c]));
			}
			out[i] = argb(pix[i], rgb[0], rgb[1], rgb[2]);
		}
	}

	public static void Autumn(int[] pix, int w, int h, int[] out) {
		colorMap(pix, out, 0);
	}

	public static void Winter(int[] pix, int w, int h, int[] out) {
		colorMap(pix, out, 3);
	}

	public static void Summer(int[] pix, int w, int h, int[] out) {
		colorMap(pix, out, 6);
	}

	public static void Spring(int[] pix, int w, int h, int[] out) {
		colorMap(pix, out, 7);
	}

	// ---- effects over files: decode src, write the result to dst as a JPEG, return dst ----

	/** Pencil sketch: the grey picture colour-dodged with its blurred negative. */
	public static String Sumiao(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			int[] neg = new int[pix.length];
			for (int i = 0; i < pix.length; i++) {
				int g = 255 - grey(pix[i]);
				neg[i] = argb(pix[i], g, g, g);
			}
			blur(neg, w, h, 3, out);
			for (int i = 0; i < pix.length; i++) {
				int g = grey(pix[i]);
				int b = channel(out[i], 0);
				int v = b >= 255 ? 255 : g * 255 / (255 - b);
				out[i] = argb(pix[i], v, v, v);
			}
		});
	}

	/** Engraving: each pixel's grey less its upper-left neighbour's, around mid grey. */
	public static String DiaoKe(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int n = pix[Math.max(0, y - 1) * w + Math.max(0, x - 1)];
					int v = 128 + grey(pix[y * w + x]) - grey(n);
					out[y * w + x] = argb(pix[y * w + x], v, v, v);
				}
			}
		});
	}

	/** Wind: bright pixels trail off to the right in horizontal streaks. */
	public static String Wind(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			Random random = new Random(w * 31 + h);
			for (int y = 0; y < h; y++) {
				// Each row blows with its own strength, so that the streaks differ in length.
				double keep = 0.8 + 0.18 * random.nextDouble();
				double[] trail = new double[3];
				for (int x = 0; x < w; x++) {
					int i = y * w + x;
					int[] rgb = new int[3];
					for (int c = 0; c < 3; c++) {
						trail[c] = Math.max(channel(pix[i], c), trail[c] * keep);
						rgb[c] = (int) trail[c];
					}
					out[i] = argb(pix[i], rgb[0], rgb[1], rgb[2]);
				}
			}
		});
	}

	/** The picture blended with itself in hard light mode. */
	public static String HardLight(String src, String dst) {
		return perChannel(src, dst, a -> a < 128 ? 2 * a * a / 255 : 255 - 2 * (255 - a) * (255 - a) / 255);
	}

	/** The picture blended with itself in soft light mode: 3a^2 - 2a^3 over 0..1. */
	public static String SoftLight(String src, String dst) {
		return perChannel(src, dst, a -> {
			double v = a / 255.0;
			return (int) Math.round((3 * v * v - 2 * v * v * v) * 255);
		});
	}

	/** Frosted glass: each pixel taken from a random neighbour up to three pixels away. */
	public static String FrostedGlass(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			Random random = new Random(w * 31 + h);
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int nx = clamp(x + random.nextInt(7) - 3, w - 1);
					int ny = clamp(y + random.nextInt(7) - 3, h - 1);
					out[y * w + x] = pix[ny * w + nx];
				}
			}
		});
	}

	/** Feather: the picture fades out to white towards its edges, past an ellipse in its middle. */
	public static String Feather(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					double t = Math.min(1, Math.max(0, (ellipse(x, y, w, h) - 0.6) / 0.8));
					int i = y * w + x;
					int[] rgb = new int[3];
					for (int c = 0; c < 3; c++) {
						rgb[c] = (int) (channel(pix[i], c) * (1 - t) + 255 * t);
					}
					out[i] = argb(pix[i], rgb[0], rgb[1], rgb[2]);
				}
			}
		});
	}

	/** Nostalgic colour: sepia. */
	public static String NostalgicColor(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			for (int i = 0; i < pix.length; i++) {
				int r = channel(pix[i], 0), g = channel(pix[i], 1), b = channel(pix[i], 2);
				out[i] = argb(pix[i], (int) (0.393 * r + 0.769 * g + 0.189 * b),
						(int) (0.349 * r + 0.686 * g + 0.168 * b), (int) (0.272 * r + 0.534 * g + 0.131 * b));
			}
		});
	}

	/** Grey. */
	public static String BlackWhite(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			for (int i = 0; i < pix.length; i++) {
				int g = grey(pix[i]);
				out[i] = argb(pix[i], g, g, g);
			}
		});
	}

	/** Lomo: stronger contrast and saturation, with darkened corners. */
	public static String LomoWithoutEllipse(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					int i = y * w + x;
					int g = grey(pix[i]);
					double dark = 1 - 0.6 * Math.min(1, Math.max(0, ellipse(x, y, w, h) - 0.5));
					int[] rgb = new int[3];
					for (int c = 0; c < 3; c++) {
						double saturated = g + 1.4 * (channel(pix[i], c) - g);
						rgb[c] = (int) ((128 + 1.3 * (saturated - 128)) * dark);
					}
					out[i] = argb(pix[i], rgb[0], rgb[1], rgb[2]);
				}
			}
		});
	}

	/** Histogram equalisation of each channel. */
	public static String ColorfulEqualizeHist(String src, String dst) {
		return onFile(src, dst, (pix, w, h, out) -> {
			int[][] map = new int[3][256];
			for (int c = 0; c < 3; c++) {
				int[] hist = new int[256];
				for (int p : pix) {
					hist[channel(p, c)]++;
				}
				long sum = 0;
				for (int v = 0; v < 256; v++) {
					sum += hist[v];
					map[c][v] = (int) (sum * 255 / pix.length);
				}
			}
			for (int i = 0; i < pix.length; i++) {
				out[i] = argb(pix[i], map[0][channel(pix[i], 0)], map[1][channel(pix[i], 1)],
						map[2][channel(pix[i], 2)]);
			}
		});
	}

	/** Sharpening: adds amount percent of each pixel's difference from a blur of that radius. */
	public static String UnsharpMask(String src, String dst, int radius, float amount) {
		return onFile(src, dst, (pix, w, h, out) -> {
			blur(pix, w, h, radius, out);
			for (int i = 0; i < pix.length; i++) {
				int[] rgb = new int[3];
				for (int c = 0; c < 3; c++) {
					int v = channel(pix[i], c);
					rgb[c] = Math.round(v + amount / 100 * (v - channel(out[i], c)));
				}
				out[i] = argb(pix[i], rgb[0], rgb[1], rgb[2]);
			}
		});
	}

	/** A colour map over each pixel's grey level: 1 bone, 5 ocean, 10 pink, 11 hot. */
	public static String FilterColors(String src, String dst, int type) {
		return onFile(src, dst, (pix, w, h, out) -> colorMap(pix, out, type));
	}

	/**
	 * A new ARGB_8888 bitmap of src's size: src with the overlay, scaled to src's size and moved by
	 * x, y, laid over it by the overlay's alpha. Null when there is no src.
	 */
	public static Bitmap FrameBitmap(Bitmap overlay, Bitmap src, int x, int y) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth(), h = src.getHeight();
		int[] pix = pixels(src);
		int[] top = pixels(Bitmap.createScaledBitmap(overlay, w, h, true));
		for (int j = Math.max(0, y); j < Math.min(h, h + y); j++) {
			for (int i = Math.max(0, x); i < Math.min(w, w + x); i++) {
				int o = top[(j - y) * w + (i - x)];
				int a = o >>> 24;
				int[] rgb = new int[3];
				for (int c = 0; c < 3; c++) {
					rgb[c] = (channel(o, c) * a + channel(pix[j * w + i], c) * (255 - a)) / 255;
				}
				pix[j * w + i] = 0xFF000000 | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
			}
		}
		return bitmap(pix, w, h);
	}

	// ---- helpers ----

	/** An effect over pixel arrays: reads pix and writes out (w*h ARGB ints, row stride w). */
	private interface Effect {
		void apply(int[] pix, int w, int h, int[] out);
	}

	/**
	 * Decodes src, runs the effect on its pixels, writes the result to dst as a JPEG and returns dst;
	 * returns null when src holds no picture or dst can't be written.
	 */
	private static String onFile(String src, String dst, Effect effect) {
		Bitmap img = BitmapFactory.decodeFile(src);
		if (img == null) {
			return null;
		}
		int w = img.getWidth(), h = img.getHeight();
		int[] out = new int[w * h];
		effect.apply(pixels(img), w, h, out);
		try (FileOutputStream stream = new FileOutputStream(dst)) {
			bitmap(out, w, h).compress(Bitmap.CompressFormat.JPEG, 100, stream);
			return dst;
		} catch (IOException e) {
			return null;
		}
	}

	private static String perChannel(String src, String dst, IntUnaryOperator curve) {
		return onFile(src, dst, (pix, w, h, out) -> {
			for (int i = 0; i < pix.length; i++) {
				out[i] = argb(pix[i], curve.applyAsInt(channel(pix[i], 0)), curve.applyAsInt(channel(pix[i], 1)),
						curve.applyAsInt(channel(pix[i], 2)));
			}
		});
	}

	private static void shift(int[] pix, int[] out, int dr, int dg, int db) {
		for (int i = 0; i < pix.length; i++) {
			out[i] = argb(pix[i], channel(pix[i], 0) + dr, channel(pix[i], 1) + dg, channel(pix[i], 2) + db);
		}
	}

	/** The colour maps of those names over v, the grey level from 0 to 1. */
	private static void colorMap(int[] pix, int[] out, int type) {
		for (int i = 0; i < pix.length; i++) {
			double v = grey(pix[i]) / 255.0;
			double r, g, b;
			switch (type) {
			case 0: // autumn
				r = 1; g = v; b = 0;
				break;
			case 1: // bone
				r = (7 * v + unit(3 * v - 2)) / 8; g = (7 * v + unit(3 * v - 1)) / 8; b = (7 * v + unit(3 * v)) / 8;
				break;
			case 3: // winter
				r = 0; g = v; b = 1 - v / 2;
				break;
			case 5: // ocean
				r = unit(3 * v - 2); g = Math.abs((3 * v - 1) / 2); b = v;
				break;
			case 6: // summer
				r = v; g = 0.5 + v / 2; b = 0.4;
				break;
			case 7: // spring
				r = 1; g = v; b = 1 - v;
				break;
			case 10: // pink
				r = Math.sqrt((2 * v + unit(3 * v)) / 3); g = Math.sqrt((2 * v + unit(3 * v - 1)) / 3);
				b = Math.sqrt((2 * v + unit(3 * v - 2)) / 3);
				break;
			default: // 11, hot
				r = unit(3 * v); g = unit(3 * v - 1); b = unit(3 * v - 2);
				break;
			}
			out[i] = argb(pix[i], (int) (r * 255), (int) (g * 255), (int) (b * 255));
		}
	}

	/** Box blur of the given radius, edges clamped. */
	private static void blur(int[] pix, int w, int h, int radius, int[] out) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int[] sum = new int[3];
				int n = 0;
				for (int j = Math.max(0, y - radius); j <= Math.min(h - 1, y + radius); j++) {
					for (int i = Math.max(0, x - radius); i <= Math.min(w - 1, x + radius); i++) {
						for (int c = 0; c < 3; c++) {
							sum[c] += channel(pix[j * w + i], c);
						}
						n++;
					}
				}
				out[y * w + x] = argb(pix[y * w + x], sum[0] / n, sum[1] / n, sum[2] / n);
			}
		}
	}

	/** 0 in the middle of the picture, 1 on the ellipse through the middles of its edges. */
	private static double ellipse(int x, int y, int w, int h) {
		double dx = (x - (w - 1) / 2.0) / (w / 2.0), dy = (y - (h - 1) / 2.0) / (h / 2.0);
		return Math.sqrt(dx * dx + dy * dy);
	}

	private static int[] pixels(Bitmap img) {
		int w = img.getWidth(), h = img.getHeight();
		int[] pix = new int[w * h];
		img.getPixels(pix, 0, w, 0, 0, w, h);
		return pix;
	}

	private static Bitmap bitmap(int[] pix, int w, int h) {
		Bitmap img = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		img.setPixels(pix, 0, w, 0, 0, w, h);
		return img;
	}

	/** Channel c of p: 0 red, 1 green, 2 blue. */
	private static int channel(int p, int c) {
		return (p >> (16 - 8 * c)) & 0xFF;
	}

	private static int grey(int p) {
		return (channel(p, 0) * 299 + channel(p, 1) * 587 + channel(p, 2) * 114) / 1000;
	}

	/** p's alpha with the given channels, each clamped to 0..255. */
	private static int argb(int p, int r, int g, int b) {
		return (p & 0xFF000000) | (clamp(r, 255) << 16) | (clamp(g, 255) << 8) | clamp(b, 255);
	}

	private static int clamp(int v, int max) {
		return Math.max(0, Math.min(max, v));
	}

	private static double unit(double v) {
		return Math.max(0, Math.min(1, v));
	}
}

// Stand-in for the 3D scene framework (fr.pelnenia.v3d.util): a colour as hue, saturation, lightness (0 to 1).
package fr.pelnenia.v3d.util;

public class V3DColorHSL {
	private final double h;
	private final double s;
	private final double l;

	public V3DColorHSL(double h, double s, double l) {
		this.h = h;
		this.s = s;
		this.l = l;
	}

	public double getH() {
		return h;
	}

	public double getS() {
		return s;
	}

	public double getL() {
		return l;
	}

	public V3DColorRGB toRGB() {
		if (s == 0) {
			return new V3DColorRGB(l, l, l);
		}
		double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
		double p = 2 * l - q;
		return new V3DColorRGB(hue(p, q, h + 1.0 / 3), hue(p, q, h), hue(p, q, h - 1.0 / 3));
	}

	private static double hue(double p, double q, double t) {
		if (t < 0) {
			t += 1;
		}
		if (t > 1) {
			t -= 1;
		}
		if (t < 1.0 / 6) {
			return p + (q - p) * 6 * t;
		}
		if (t < 0.5) {
			return q;
		}
		if (t < 2.0 / 3) {
			return p + (q - p) * (2.0 / 3 - t) * 6;
		}
		return p;
	}
}

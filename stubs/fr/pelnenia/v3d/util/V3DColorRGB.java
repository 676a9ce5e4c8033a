// Stand-in for the 3D scene framework (fr.pelnenia.v3d.util): an RGB colour, components from 0 to 1.
package fr.pelnenia.v3d.util;

public class V3DColorRGB {
	public static final V3DColorRGB BLACK = new V3DColorRGB(0.0, 0.0, 0.0);
	public static final V3DColorRGB GREY = new V3DColorRGB(0.5, 0.5, 0.5);

	private final double r;
	private final double g;
	private final double b;

	public V3DColorRGB(double r, double g, double b) {
		this.r = r;
		this.g = g;
		this.b = b;
	}

	/** Components from 0 to 255. */
	public V3DColorRGB(int r, int g, int b) {
		this(r / 255.0, g / 255.0, b / 255.0);
	}

	public double getR() {
		return r;
	}

	public double getG() {
		return g;
	}

	public double getB() {
		return b;
	}

	public V3DColorHSL toHLS() {
		double max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		double l = (max + min) / 2, h = 0, s = 0, d = max - min;
		if (d > 0) {
			s = l > 0.5 ? d / (2 - max - min) : d / (max + min);
			if (max == r) {
				h = (g - b) / d + (g < b ? 6 : 0);
			} else if (max == g) {
				h = (b - r) / d + 2;
			} else {
				h = (r - g) / d + 4;
			}
			h /= 6;
		}
		return new V3DColorHSL(h, s, l);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof V3DColorRGB && ((V3DColorRGB) o).r == r && ((V3DColorRGB) o).g == g && ((V3DColorRGB) o).b == b;
	}

	@Override
	public int hashCode() {
		return (Double.hashCode(r) * 31 + Double.hashCode(g)) * 31 + Double.hashCode(b);
	}
}

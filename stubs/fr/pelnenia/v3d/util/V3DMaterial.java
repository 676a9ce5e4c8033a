// Stand-in for the 3D scene framework (fr.pelnenia.v3d.util): lighting coefficients of a surface.
package fr.pelnenia.v3d.util;

public class V3DMaterial {
	public static final V3DMaterial STEEL = new V3DMaterial(0.3, 0.4, 0.6, 30.0);

	private final double ambient;
	private final double diffuse;
	private final double specular;
	private final double specularPower;

	public V3DMaterial(double ambient, double diffuse, double specular, double specularPower) {
		this.ambient = ambient;
		this.diffuse = diffuse;
		this.specular = specular;
		this.specularPower = specularPower;
	}

	public double getAmbient() {
		return ambient;
	}

	public double getDiffuse() {
		return diffuse;
	}

	public double getSpecular() {
		return specular;
	}

	public double getSpecularPower() {
		return specularPower;
	}
}

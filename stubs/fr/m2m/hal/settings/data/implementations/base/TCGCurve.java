// Stand-in for the acquisition device library (fr.m2m.hal): time corrected gain curve (plain data).
package fr.m2m.hal.settings.data.implementations.base;

import java.util.ArrayList;
import java.util.List;

public class TCGCurve {

	public boolean isSynchronized;
	public double gainOffset;
	public final List<TCGPoint> points = new ArrayList<>();
}

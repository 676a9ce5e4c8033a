/*
 * Groups graphic objects into one, drawn through the parent container only while this object's
 * visible flag is set, which starts true. Sub objects are added through addSubGrObj so that
 * releaseResources can reach them.
 */
package fr.pelnenia.impact.presenter.tools.graphic.container;

import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.List;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;

/**
 * Graphic object made of sub objects, drawn in the order they were added, while it is visible.
 * Releasing it releases its sub objects.
 */
public class CaptureContainerGrObj extends GrObjContainer implements IGekkoGrObj {

	private final List<GrObj> subGrObjs = new ArrayList<>();
	private boolean visible = true;

	public CaptureContainerGrObj() {
		super();
	}

	/**
	 * Keeps the object both in the local list, which is what releaseResources walks, and in the
	 * parent container, which draws it.
	 */
	protected void addSubGrObj(GrObj grObj) {
		subGrObjs.add(grObj);
		addGraphic(grObj);
	}

	protected List<GrObj> getSubGrObjs() {
		// Callers get a copy, so changing it leaves the local list untouched.
		return new ArrayList<>(subGrObjs);
	}

	@Override
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public void draw(Graphics2D g, CoordContext ctx) {
		if (visible) {
			super.draw(g, ctx);
		}
	}

	@Override
	public void releaseResources() {
		// Only sub objects that implement IGekkoGrObj have resources to free; plain GrObj entries
		// are skipped.
		for (GrObj grObj : subGrObjs) {
			if (grObj instanceof IGekkoGrObj) {
				((IGekkoGrObj) grObj).releaseResources();
			}
		}
		subGrObjs.clear();
	}
}

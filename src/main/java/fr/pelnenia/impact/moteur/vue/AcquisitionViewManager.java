package fr.pelnenia.impact.moteur.vue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Views shown during an acquisition: each registered view updater is run when the sequence has
 * new frames (update) or when the views must be built again (rebuild).
 */
public class AcquisitionViewManager {

	/** A view followed by the acquisition. */
	public interface IAcquisitionView {
		void rebuild();

		void update();
	}

	private final List<IAcquisitionView> views = new CopyOnWriteArrayList<>();

	public void addView(IAcquisitionView view) {
		views.add(view);
	}

	public void removeView(IAcquisitionView view) {
		views.remove(view);
	}

	public void clear() {
		views.clear();
	}

	public int getViewCount() {
		return views.size();
	}

	public void rebuild() {
		for (IAcquisitionView view : views)
			view.rebuild();
	}

	public void update() {
		for (IAcquisitionView view : views)
			view.update();
	}
}

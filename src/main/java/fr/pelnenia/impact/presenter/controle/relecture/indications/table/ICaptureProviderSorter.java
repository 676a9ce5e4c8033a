package fr.pelnenia.impact.presenter.controle.relecture.indications.table;

/** Tri de la table des indications par colonne. */
public interface ICaptureProviderSorter {

	enum SortedType {
		None, UP, Down;

		/** Cycle du tri a chaque clic : aucun -> croissant -> decroissant -> croissant. */
		public static SortedType nextSortedType(SortedType type) {
			return type == UP ? Down : UP;
		}
	}

	boolean isSortable(Class<?> type);

	boolean isSorted();

	int getIdSorted();

	void setIdSorted(int column);

	SortedType getTypeSorted();

	void setTypeSorted(SortedType type);

	void notifyNewSorted();
}

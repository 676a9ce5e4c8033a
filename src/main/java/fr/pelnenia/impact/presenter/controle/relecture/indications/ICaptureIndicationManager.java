package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.indications.table.ICaptureIndicationModel;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

/**
 * Gestionnaire des indications de la relecture : liste, selection, groupes, modele de table,
 * persistance et services.
 */
public interface ICaptureIndicationManager {

	/** Services de creation / positionnement / calcul des indications. */
	interface IIndicationService {
		ICaptureIndicationCursorCreationService getCursorIndicationCreationService();

		IPositionningService getIndicationPositionningService();

		IComputingService getIndicationComputingService();

		void moveCursorToPeakSelection(ICaptureIndication indication);

		/** Renumerote les indications dans leur ordre. */
		void numberAllIndications();
	}

	interface IPositionningService {
		void initPositionningService();

		void forcePositionningIndications();
	}

	interface IComputingService {
		/** Calcule toutes les indications puis lance end (et failed en cas d'echec, si non null). */
		void computingAllIndications(Runnable end, Runnable failed);
	}

	/** Etat memorise des indications pour detecter les modifications. */
	interface ISnapshotService {
		void snapshotAll();

		boolean hasModification();
	}

	/** Sauvegarde / chargement des indications dans le dossier d'une analyse. */
	interface IPersistence {
		void load(Path folder) throws IOException;

		void save(Path folder) throws IOException;
	}

	interface IRoiService {
		void setRoiGrObj(IView view);
	}

	interface IIndicationsConverter {
		/** Conversion des indications d'un ancien format (fichier de controle). */
		void convert(Object dataFile);
	}

	/** Identifiant unique de source -> contexte de vue. */
	interface IViewContextToSourceUniqueIdAccessor {
		void put(String uniqueId, IIbstViewContext viewContext);

		void link(String uniqueId, String otherId);

		void remove(IIbstViewContext viewContext);

		Optional<IIbstViewContext> get(String uniqueId);
	}

	List<ICaptureIndication> getIndications();

	int getCountIndications();

	void addIndication(ICaptureIndication indication);

	void removeIndications(List<ICaptureIndication> indications);

	IRONode<ICaptureIndicationAccessor> getIndicationAccessorNode();

	ICaptureIndicationModel getIndicationModel();

	ICaptureIndicationSelection getIndicationSelection();

	ICaptureIndicationGroup getIndicationGroup();

	IIndicationService getIndicationService();

	ISnapshotService getIndicationSnapshotService();

	IPersistence getIndicationPersistence();

	IRoiService getIndicationRoiService();

	IIndicationsConverter getIndicationsConverter();

	IViewContextToSourceUniqueIdAccessor getViewContextToSourceUniqueIdAccessor();

	void closeManager();
}

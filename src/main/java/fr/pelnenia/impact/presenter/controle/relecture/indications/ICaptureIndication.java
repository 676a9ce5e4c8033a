package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.SizingType;
import fr.pelnenia.impact.presenter.controle.relecture.indications.CaptureIndicationTools.StateIndication;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

import java.util.List;

/**
 * Une indication de relecture : region d'interet d'une vue, avec ses notes, tag, acceptation et images.
 */
public interface ICaptureIndication {

	/** Objet graphique de l'indication : donne la region d'interet dessinee. */
	interface IIndicationCtrlGrObj {
		ICaptureRoiViewContext getRoiViewContext();
	}

	/** Operateurs attaches a l'indication (mesure de crete, segmentation). */
	interface IOperatorService {
		<T> T getOperator(Class<T> operatorClass);
	}

	int getId();

	String getIdentifiant();

	IIndicationCtrlGrObj getIndicationCtrlGrObj();

	IIbstViewContext getIbstViewContext();

	IOperatorService getOperatorService();

	/** Etat des calculs de l'indication. */
	IRONode<NodeStatus> getIndicationStatusNode();

	int getGateId();

	int getSalvoId();

	String getSourceNameId();

	String getNotes();

	void setNotes(String notes);

	String getTag();

	void setTag(String tag);

	List<String> getImages();

	void setImages(List<String> images);

	boolean isLocked();

	void setLocked(boolean locked);

	boolean isVisible();

	void setVisible(boolean visible);

	boolean isSelected();

	StateIndication getStateIndication();

	void setStateIndication(StateIndication state);

	SizingType getSizingType();

	void setSizingType(SizingType sizingType);

	void setSizingCriteria(String criteria);

	void setAutoSizingConsign(Object consign);

	void setSegmentationConsign(Object consign);
}

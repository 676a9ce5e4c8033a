package fr.pelnenia.impact.model.data.frame.grid.accessor;

import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.presenter.controle.relecture.ConvertedCursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;

/**
 * The shot a view shows is the index of the first shot cursor of a salvo and gate (skew 0); shot 0 while the
 * cursors are not installed (live frames read as the screen builds its views).
 */
public class ShotIndexCursorAccessor implements IShotIndexAccessor {

	private final CursorGrObjNodeManager cursorNodeManager;
	private final int salvoId;
	private final int gateId;

	public ShotIndexCursorAccessor(CursorGrObjNodeManager cursorNodeManager, int salvoId, int gateId) {
		this.cursorNodeManager = cursorNodeManager;
		this.salvoId = salvoId;
		this.gateId = gateId;
	}

	@Override
	public int getShotIndex() {
		ConvertedCursorNode<Double, Double> cursor = cursorNodeManager.getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot);
		Integer index = cursor == null ? null : cursor.getIndexNode().getValue();
		return index == null ? 0 : index;
	}
}

/*
 * Recomputes three gain values into the navigation context from the four cursor positions of the
 * view context picked by the salvo and gate nodes. A first trigger watches salvo and gate and,
 * once at construction and on each change, repoints four reference nodes at that view context's
 * cursors and moves the data listener to its source node. A second trigger watches the wrappers of
 * those references and calls compute, and the data listener also calls compute after each
 * transaction on the source node. uninstall detaches both triggers, closes the wrappers and stops
 * the data listener.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.WrapperIntegerNode;
import fr.pelnenia.impact.core.node.model.NavigationContext;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.RefROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;
import java.io.IOException;

public class RelectureNavigationService implements IRelectureService {

	private final RelectureViewUtilities relectureViewUtilities;
	private NavigationContext context;

	final IRONode<Integer> salvoNode;
	final IRONode<Integer> gateNode;
	private AMultiInvalidationTrigger navigationInvalidationTrigger;
	private AMultiInvalidationTrigger computeTrigger;

	private final IRONode<Integer> shootingCursorNode;
	private final IRONode<Integer> sequencingCursorNode;
	private final IRONode<Integer> scanningCursorNode;
	private final IRONode<Integer> incrementCursorNode;
	private ANodeListener dataListener;
	private UiRelecturePr relecturePr;

	public RelectureNavigationService(final NavigationContext context, UiRelecturePr relecturePr,final UiNavigationRelectureParametersPr presenter, RelectureViewUtilities relectureViewUtilities,
			final IRONode<Integer> salvoNode, final IRONode<Integer> gateNode) {
		this.context = context;
		this.relectureViewUtilities = relectureViewUtilities;
		this.salvoNode = salvoNode;
		this.gateNode = gateNode;

		// Reference nodes let the target cursor change while the wrappers, and the compute
		// trigger's dependencies on them, stay the same objects.
		final RefROValueNode<Integer> shootingCursorNode = new RefROValueNode<Integer>();
		final RefROValueNode<Integer> sequencingCursorNode = new RefROValueNode<Integer>();
		final RefROValueNode<Integer> scanningCursorNode = new RefROValueNode<Integer>();
		final RefROValueNode<Integer> incrementCursorNode = new RefROValueNode<Integer>();

		this.shootingCursorNode = new WrapperIntegerNode(shootingCursorNode);
		this.sequencingCursorNode = new WrapperIntegerNode(sequencingCursorNode);
		this.scanningCursorNode = new WrapperIntegerNode(scanningCursorNode);
		this.incrementCursorNode = new WrapperIntegerNode(incrementCursorNode);
		this.relecturePr = relecturePr;
		this.navigationInvalidationTrigger = new AMultiInvalidationTrigger(presenter) {
			{
				addDependencies(salvoNode);
				addDependencies(gateNode);
				// Runs once inside the initializer, so the references point at real cursors as
				// soon as a view context exists for the initial salvo and gate.
				update();
			}

			@Override
			protected void invalidated() {
				update();
			}

			private void update() {
				IIbstViewContext viewContext = relectureViewUtilities.getViewContext(salvoNode.getValue(), gateNode.getValue());
				// With no view context, the references keep their previous targets and the
				// listener keeps following the old source node.
				if (viewContext == null) {
					return;
				}
				// Listening stops before repointing so the data listener follows only the current
				// view context's source node.
				getDataListener().stopAllListening();
				// Cursor slots map in reverse: 3 is shooting, 2 sequencing, 1 scanning, 0
				// increment.
				shootingCursorNode.setReferenceNode((IROValueNode<Integer>) viewContext.getCurseurs()[3]);
				sequencingCursorNode.setReferenceNode((IROValueNode<Integer>) viewContext.getCurseurs()[2]);
				scanningCursorNode.setReferenceNode((IROValueNode<Integer>) viewContext.getCurseurs()[1]);
				incrementCursorNode.setReferenceNode((IROValueNode<Integer>) viewContext.getCurseurs()[0]);
				getDataListener().listenTo(viewContext.getSourceNode());
			}

		};

		this.computeTrigger = new AMultiInvalidationTrigger(presenter) {
			{
				addDependencies(RelectureNavigationService.this.shootingCursorNode);
				addDependencies(RelectureNavigationService.this.sequencingCursorNode);
				addDependencies(RelectureNavigationService.this.scanningCursorNode);
				addDependencies(RelectureNavigationService.this.incrementCursorNode);
			}

			@Override
			protected void invalidated() {
				RelectureNavigationService.this.compute();
			}

		};

	}

	/**
	 * Created lazily on first use, which can be the navigation trigger's initial update during
	 * construction; uninstall also creates one if none exists yet.
	 */
	private ANodeListener getDataListener() {
		if (dataListener == null) {
			dataListener = new ANodeListener() {
				@Override
				protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
					// Only this property name marks the listener as changing; other property
					// changes are ignored here.
					if ("SignalDataChange".equals(evt.getPropertyName())) {
						setChanging();
					}
				}

				@Override
				protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
					RelectureNavigationService.this.compute();
				}
			};
		}
		return dataListener;
	}

	@Override
	public void compute() {
		// Once analysis has ended, gains are no longer updated.
		if (relecturePr.isEndAnalysis())
			return;
		
		IIbstViewContext viewContext = relectureViewUtilities.getViewContext(salvoNode.getValue(), gateNode.getValue());
		
		// A missing view context or any unset cursor aborts, leaving the context's gain nodes at
		// their previous values.
		if (viewContext == null ||
				shootingCursorNode.getValue() == null ||
				sequencingCursorNode.getValue() == null ||
				scanningCursorNode.getValue() == null ||
				incrementCursorNode.getValue() == null)
			return;
		
		int shot = shootingCursorNode.getValue();
		int seq = sequencingCursorNode.getValue();
		int inc = incrementCursorNode.getValue();
		int scan = scanningCursorNode.getValue();
		
		double anaGain;
		double num1Gain;
		double num2Gain;
		try {
			// Arguments go in increment, scanning, sequencing, shooting order, the reverse of the
			// cursor slots above.
			anaGain = getApplication().getGainAna(inc, scan, seq, shot);
			num1Gain = getApplication().getGainNum1(inc, scan, seq, shot);
			num2Gain = getApplication().getGainNum2(inc, scan, seq, shot);
		} catch (IOException e) {
			// The IOException is rethrown unchecked; because the setters come after the try, a
			// failure on any of the three reads sets no gain at all.
			throw new RuntimeException(e);
		}
		// Analog gain goes to the analog node, num1 to the sum node and num2 to the adjustment
		// node.
		context.getGainAnaNode().setValue(anaGain);
		context.getGainNumSommeNode().setValue(num1Gain);
		context.getGainAjustementNode().setValue(num2Gain);
	}

	private CaptureIbstApplication getApplication() {
		// The application is looked up fresh from the current salvo and gate on each call, so it
		// tracks navigation.
		return relectureViewUtilities.getControl(salvoNode.getValue()).getApplication(gateNode.getValue());
	}

	@Override
	public void uninstall() {
		// Nulling each trigger makes a second uninstall skip removal and closing; only the data
		// listener stop runs again.
		if (navigationInvalidationTrigger != null) {
			navigationInvalidationTrigger.removeDependencies(salvoNode, gateNode);
			navigationInvalidationTrigger = null;
		}

		if (computeTrigger != null) {
			computeTrigger.removeDependencies(shootingCursorNode, sequencingCursorNode, scanningCursorNode, incrementCursorNode);
			computeTrigger = null;
			shootingCursorNode.close();
			sequencingCursorNode.close();
			scanningCursorNode.close();
			incrementCursorNode.close();

		}
		getDataListener().stopAllListening();
	}

}

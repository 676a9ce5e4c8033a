/*
 * Presenter for the nozzle-weld card of the modify-weld popup. It shows the card and translated
 * title that match the current weld's runtime class, plus a profile image and a label that appears
 * when the weld is invalid. The Previous and Next buttons publish topics; their handlers replace
 * the weld in the shared context node with a prototype of the neighbouring type, in the cycle
 * SetOnV → SetInV → SetInK → SetOnV. TempNozzleWeldManager keeps one weld per type, so values
 * typed for one type are still there after switching away and back. It is built lazily from the
 * current nozzle and dropped in leaveRoutine.
 */
package fr.pelnenia.impact.presenter.prepverif.piece.nozzle.weld;

import fr.pelnenia.impact.context.WeldContext;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.converter.ForwardConverter;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.gui.prepverif.piece.nozzle.weld.UiNozzleWeld;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.UiModifyWeldPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx.GuiConstraintType;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInK;
import fr.pelnenia.impact.uimodel.NozzleWeldSetInV;
import fr.pelnenia.impact.uimodel.NozzleWeldSetOnV;
import fr.pelnenia.impact.util.ObjectFactoryEx;

import java.awt.Image;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiNozzleWeldPr extends AContextPresenter<UiNozzleWeld, WeldContext> {
	private TempNozzleWeldManager tempNozzleWeldManager;
	private AComputeNode<Image> chamferImageNode;

	public UiNozzleWeldPr(UiNozzleWeld component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		// The topic strings given here match the topics of the @EventTopicSubscriber handlers
		// below, so both sides must change together.
		addAction("Equipment_WeldTab_ModifyWeldPopup_NozzleWeldTab_Previous", getComponent().getBtnPrevious());
		addAction("Equipment_WeldTab_ModifyWeldPopup_NozzleWeldTab_Next", getComponent().getBtnNext());
		
		// One-way sync: the card panel's selected item follows the weld, picked by looking up its
		// runtime class in the card enum.
		addSynchro(getContext().getNozzleWeldNode().createUniSynchro(getComponent().getCardPanel(), "selectedItem", new ForwardConverter<NozzleWeld, UiNozzleWeld.EnumCardNozzleWeld>() {
			@Override
			public UiNozzleWeld.EnumCardNozzleWeld convertForward(NozzleWeld nozzleWeld) {
				return UiNozzleWeld.EnumCardNozzleWeld.getValue(nozzleWeld.getClass());
			}
		}));
		
		// The title text is read from the resource bundle, under a key that LangUtils derives from
		// the weld.
		addSynchro(getContext().getNozzleWeldNode().createUniSynchro(getComponent().getLblProfileTitle(), "text", new AForwardConverter<NozzleWeld, String>() {
			@Override
			public String convertForward(NozzleWeld nozzleWeld) {
				return ResourceService.getDefault().getBundle().getString(LangUtils.getBundleKey(nozzleWeld));
			}
		}));
		
		addSynchro(getChamferImageNode().createUniSynchro(getComponent().getImgProfileImage(), "image"));
		// BooleanNotNode inverts the validity node, so the warning label is visible only while the
		// weld is invalid.
		addGuiConstraint(getComponent().getLblInvalidWeld(), GuiConstraintType.Visible, new BooleanNotNode(buildValidatorNode(getContext())));
	}

	/** Validity of the nozzle weld being edited, by the validators of its type (valid without weld). */
	public static IRONode<Boolean> buildValidatorNode(WeldContext context) {
		NozzleWeldNode<NozzleWeld> weldNode = context.getNozzleWeldNode();
		NozzleNode nozzleNode = context.getGeometrieNode().getNozzleNode();
		IRONode<Boolean> setInV = UiNozzleWeldSetInVPr.buildValidatorNode(weldNode, nozzleNode);
		IRONode<Boolean> setInK = UiNozzleWeldSetInKPr.buildValidatorNode(weldNode, nozzleNode);
		IRONode<Boolean> setOnV = UiNozzleWeldSetOnVPr.buildValidatorNode(weldNode, nozzleNode);
		// Listing weldNode and all three validators as sources makes the result recompute on a
		// type switch and on any field change. For example, a SetInK weld whose setInK validator
		// is false gives false. A null weld or an unlisted type leaves valid null and gives true.
		return new AComputeNode<Boolean>(Boolean.class, weldNode, setInV, setInK, setOnV) {
			@Override
			protected Boolean computePropertyValue() {
				NozzleWeld weld = weldNode.getValue();
				IRONode<Boolean> valid = weld instanceof NozzleWeldSetInV ? setInV : weld instanceof NozzleWeldSetInK ? setInK : weld instanceof NozzleWeldSetOnV ? setOnV : null;
				return valid == null || Boolean.TRUE.equals(valid.getValue());
			}
		};
	}

	@Override
	protected WeldContext createContext() {
		// Reusing the context of the modify-weld presenter means this card edits the same weld
		// nodes as the rest of the popup.
		return getPresenter(getFrameImpact().getUiPrepVerif().getUiPiece().getUiWeld().getUiModifyWeld(), UiModifyWeldPr.class).getContext();
	}

	@Override
	protected void preInitModel() {
		// Nothing to do
	}
	
	@EventTopicSubscriber(topic="Equipment_WeldTab_ModifyWeldPopup_NozzleWeldTab_Next")
	public void onNextNozzleWeldType(String topic, Object data) {
		NozzleWeld current = (NozzleWeld) getContext().getNozzleWeldNode().getValue();
		// The manager stores the current weld before returning the next type's prototype. For
		// example, a SetOnV weld becomes the stored SetInV one.
		getContext().getNozzleWeldNode().setValue(getTempNozzleWeldManager().getNextPrototype(current));
	}
	
	@EventTopicSubscriber(topic="Equipment_WeldTab_ModifyWeldPopup_NozzleWeldTab_Previous")
	public void onPreviousNozzleWeldType(String topic, Object data) {
		NozzleWeld current = (NozzleWeld) getContext().getNozzleWeldNode().getValue();
		// Mirror of the Next handler, walking the cycle backwards: a SetOnV weld becomes the
		// stored SetInK prototype.
		getContext().getNozzleWeldNode().setValue(getTempNozzleWeldManager().getPreviousPrototype(current));
	}
	
	@Override
	public void leaveRoutine() {
		super.leaveRoutine();
		// Clearing the manager makes the next session build fresh prototypes from the nozzle as it
		// is then, rather than keep this session's edits.
		tempNozzleWeldManager = null;
	}

	/**
	 * Lazily builds the image node. It depends on the presenter, the weld node and the
	 * variable-angle flag, so toggling the flag swaps the image.
	 */
	private IRONode<Image> getChamferImageNode() {
		if (chamferImageNode == null) {
			NozzleWeldNode<NozzleWeld> nozzleWeldNode = getContext().getNozzleWeldNode();
			IRONode<Boolean> variableAngleNode = nozzleWeldNode.getNozzleWeldVNode().getNozzleWeldSetOnVNode().getVariableAngleNode();
			chamferImageNode = new AComputeNode<Image>(Image.class, UiNozzleWeldPr.this, nozzleWeldNode, variableAngleNode) {
				{
					// Runs in the instance initializer, so the node registers itself with this
					// presenter as soon as it is created.
					UiNozzleWeldPr.this.addActivityUpdate(this);
				}
				@Override
				protected Image computePropertyValue() {
					Image image = null;
					NozzleWeld nozzleWeld = nozzleWeldNode.getValue();
					if (nozzleWeld != null) {
						// The image path comes from the weld's simple class name. For example, a
						// SetOnV weld with variable angle gives
						// "NozzleWeldProfile/NozzleWeldSetOnV_VariableAngle.png", and a SetInK
						// weld gives "NozzleWeldProfile/NozzleWeldSetInK.png". A null weld yields
						// a null image.
						StringBuilder fileNameBuilder = new StringBuilder(nozzleWeld.getClass().getSimpleName());
						if (nozzleWeld instanceof NozzleWeldSetOnV && ((NozzleWeldSetOnV) nozzleWeld).isVariableAngle())
							fileNameBuilder.append("_VariableAngle");
						image = ResourceService.getImageFor("NozzleWeldProfile/"+fileNameBuilder+".png");
					}
					return image;
				}
			};
		}
		return chamferImageNode;
	}

	private TempNozzleWeldManager getTempNozzleWeldManager() {
		if (tempNozzleWeldManager == null)
			tempNozzleWeldManager = new TempNozzleWeldManager(getContext().getGeometrieNode().getNozzleNode().getValue());
		return tempNozzleWeldManager;
	}

	
	private static class TempNozzleWeldManager {
		private static class ClassNode {
			public final Class<? extends NozzleWeld> previousClass;
			public final Class<? extends NozzleWeld> nextClass;
			
			public ClassNode(Class<? extends NozzleWeld> previousClass, Class<? extends NozzleWeld> nextClass) {
				this.previousClass = previousClass;
				this.nextClass = nextClass;
			}
		}
		
		/**
		 * A three-class ring: each type names its previous and next neighbour, so Next applied
		 * three times returns to the starting type.
		 */
		private static Map<Class<? extends NozzleWeld>, ClassNode> classNodesMap;
		static {
			classNodesMap = new LinkedHashMap<>();
			classNodesMap.put(NozzleWeldSetOnV.class, new ClassNode(NozzleWeldSetInK.class, NozzleWeldSetInV.class));
			classNodesMap.put(NozzleWeldSetInV.class, new ClassNode(NozzleWeldSetOnV.class, NozzleWeldSetInK.class));
			classNodesMap.put(NozzleWeldSetInK.class, new ClassNode(NozzleWeldSetInV.class, NozzleWeldSetOnV.class));
		}
		
		/**
		 * Holds one weld per exact runtime class. A lookup succeeds only under the classes used as
		 * keys in classNodesMap.
		 */
		private final Map<Class<? extends NozzleWeld>, NozzleWeld> prototypesMap = new HashMap<>();
		
		public TempNozzleWeldManager(Nozzle nozzle) {
			// Seeds one fresh weld of each type from the nozzle, keyed by getClass(), so every
			// type has a prototype before any navigation.
			Arrays.asList(ObjectFactoryEx.createNozzleWeldSetInV(nozzle), ObjectFactoryEx.createNozzleWeldSetInK(nozzle), ObjectFactoryEx.createNozzleWeldSetOnV(nozzle)).forEach(
				n -> {
					NozzleWeld prev = prototypesMap.put(n.getClass(), n);
				}
			);
		}
		
		public NozzleWeld getNextPrototype(NozzleWeld current) {
			// Putting current first keeps the user's edits for its type, so returning to that type
			// later gives back the same object.
			prototypesMap.put(current.getClass(), current);
			NozzleWeld next = prototypesMap.get(classNodesMap.get(current.getClass()).nextClass);
			return next;
		}

		public NozzleWeld getPreviousPrototype(NozzleWeld current) {
			// Same bookkeeping as getNextPrototype, but it reads the previousClass neighbour.
			prototypesMap.put(current.getClass(), current);
			NozzleWeld previous = prototypesMap.get(classNodesMap.get(current.getClass()).previousClass);
			return previous;
		}
	}
}

package fr.privenex.impact.analysisassist;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;

/**
 * Whether the assisted analysis can be offered for the inspection under review (false until the
 * review validates it).
 */
public final class CaptureAssistValidationPA {

    private static final CaptureAssistValidationPA INSTANCE = new CaptureAssistValidationPA();

    public static CaptureAssistValidationPA getInstance() {
        return INSTANCE;
    }

    private final INode<Boolean> validNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);

    private CaptureAssistValidationPA() {
    }

    public INode<Boolean> getValidNode() {
        return validNode;
    }
}

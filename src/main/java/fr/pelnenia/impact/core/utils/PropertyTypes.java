/*
 * Maps coder objects from the UI model onto the enum values used by the node model by testing each
 * coder's concrete subclass. getCoderType and getCoderMecaType throw UnsupportedOperationException
 * for any subclass they do not list, while getCoderMode falls back to a default.
 */
package fr.pelnenia.impact.core.utils;

import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.uimodel.OneAxisCoder;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

public class PropertyTypes {
    /**
     * Time coders map to Time and mechanical coders to Mechanic; a null argument fails every
     * instanceof test and so also throws.
     */
    public static CodeurNode.CoderType getCoderType(Codeur codeur) {
        if (codeur instanceof CodeurTemps) {
            return CodeurNode.CoderType.Time;
        }
        if (codeur instanceof CodeurMeca) {
            return CodeurNode.CoderType.Mechanic;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * The checks run in order and the first match wins, so if one listed type extends another, it
     * maps to whichever is tested first.
     */
    public static CodeurMecaNode.CoderMecaType getCoderMecaType(CodeurMeca codeurMeca) {
        if (codeurMeca instanceof OneAxisCoder) {
            return CodeurMecaNode.CoderMecaType.OneAxis;
        }
        if (codeurMeca instanceof TwoAxisCoder) {
            return CodeurMecaNode.CoderMecaType.TwoAxis;
        }
        if (codeurMeca instanceof NozzleCoder) {
            return CodeurMecaNode.CoderMecaType.Nozzle;
        }
        if (codeurMeca instanceof BrasSinus) {
            return CodeurMecaNode.CoderMecaType.BrasSinus;
        }
        if (codeurMeca instanceof RollScanCoder) {
            return CodeurMecaNode.CoderMecaType.RollScan;
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Only mechanical coders carry their own mode; every other coder, and null, keeps QUADRATURE.
     */
    public static EnumMode getCoderMode(Codeur codeur) {
        EnumMode mode = EnumMode.QUADRATURE; // Quadrature mode by default
        if (codeur instanceof CodeurMeca) {
            CodeurMeca codeurMeca = (CodeurMeca) codeur;
            mode = codeurMeca.getMode();
        }
        return mode;
    }
}

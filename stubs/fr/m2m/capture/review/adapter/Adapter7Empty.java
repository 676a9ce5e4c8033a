// Stand-in for the recorded acquisition reader (fr.m2m.capture.review): file adapter for the averaged parameters that stores nothing.
package fr.m2m.capture.review.adapter;

import fr.pelnenia.impact.uimodel.Adapter7;

public class Adapter7Empty extends Adapter7 {
}

// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.metamodel): data mediator of a model.
package fr.pelnenia.ceaaccess.metamodel;

public interface IMediatorModelData {
}

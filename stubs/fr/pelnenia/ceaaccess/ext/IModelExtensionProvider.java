// Stand-in for the CIVA UT model access (fr.pelnenia.ceaaccess.ext): gives the extensions attached to a model.
package fr.pelnenia.ceaaccess.ext;

public interface IModelExtensionProvider {
}

// Stand-in for the CIVA beam computation (fr.pelnenia.champsons): the model context of a beam computation.
package fr.pelnenia.champsons.modelsession;

public interface IChampSonsModelContext {
}

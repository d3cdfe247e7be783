package com.vivo.puresearch.client.search.model.associate;

/**
 * Gives the suggested words for what the user has typed.
 */
public interface AssociateSource {
    void requestWords(String query, AssociateModel.WordsCallback callback);

    void cancel();
}

/*
 * Wraps one suggested string with equality by value, so AssociateModel can drop repeated words
 * with List.contains. Two null words are equal, and toString returns the raw text, which can be
 * null.
 */
package com.vivo.puresearch.client.search.model.associate;

import androidx.annotation.Keep;

import java.util.Objects;

/**
 * One suggested word. Words with the same text are equal.
 */
@Keep
public class AssociateWord {
    private final String word;

    public AssociateWord(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AssociateWord && Objects.equals(word, ((AssociateWord) o).word);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(word);
    }

    @Override
    public String toString() {
        return word;
    }
}

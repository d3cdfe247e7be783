/*
 * Declares a single no-argument refresh() callback for implementing types.
 */
package search.card;

public interface Refreshable {
    void refresh();
}

package globalsearch;

import com.vivo.puresearch.client.search.model.contact.LocalContactItem;
import com.vivo.puresearch.client.search.model.file.LocalFileItem;
import com.vivo.puresearch.client.search.model.localapp.LocalAppItem;

import java.util.List;

/**
 * Called once per completed search. For an empty keyword, the lists are null and every flag is -1.
 */
public interface SearchCallback {
    /**
     * Param contactFlag / fileFlag / appFlag：
     * -1: no result
     *  2: only this kind has results, and at least two of them
     *  1: otherwise
     */
    void onSearchResults(String keyword, List<LocalAppItem> appResults, int appFlag, List<LocalContactItem> contactResults, int contactFlag, List<LocalFileItem> fileResults, int fileFlag, boolean allEmpty);
}

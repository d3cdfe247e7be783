/*
 * Contract that RealChain implements for walking an ordered list of filters, with parent and root
 * links for nested sub-chains and for cancelling timeout messages.
 */
package app.filter.base;

import android.os.Bundle;

public interface FilterChain<ChainCtx> {

    Bundle getExtras();

    String getPath();

    ChainCtx getContext();

    void proceed();

    FilterChain<ChainCtx> getRootChain();

    void appendPath(String path);

    void cancelMessage(int index);

    String getTag();

    void abort();

    String getIndexPath();

    void resetFilters();


    public static enum ExecutionMode {
        FOREGROUND, BACKGROUND, WHATEVER
    }

}

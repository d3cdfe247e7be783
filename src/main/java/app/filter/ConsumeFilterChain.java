/*
 * MutexFilter over two filter lists, whose preferPathA answer depends only on the filterConsume
 * flag in the extras.
 */
package app.filter;

import android.os.Bundle;

import app.filter.base.FilterChain;
import app.filter.base.Filter;
import app.filter.base.MutexFilter;
import com.vivo.puresearch.launcher.presenter.BasePureSearchPresenter;

import java.util.List;

public class ConsumeFilterChain extends MutexFilter<BasePureSearchPresenter> {

    public ConsumeFilterChain(List<Filter<BasePureSearchPresenter>> filtersA, List<Filter<BasePureSearchPresenter>> filtersB) {
        super(filtersA, filtersB);
    }

    @Override
    protected boolean preferPathA(FilterChain<BasePureSearchPresenter> chain, Bundle extras) {
        // A missing key reads as false, so preferPathA returns true unless filterConsume was
        // explicitly set to true.
        boolean filterConsume = extras.getBoolean("filterConsume", false);

        return !filterConsume;//走a分支
    }
}

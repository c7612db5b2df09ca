/*
 * View model that loads paged data from a Pager whose source factory receives this view model, and
 * caches the resulting PagingData flow in viewModelScope. Its state starts as a HistoryState over
 * an empty list, and handleIntent only returns Unit.
 */
package top.calmetra.cycapp.ui.history;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;
import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;

import common.AppDatabase;

import request.RequestConfig;

import data.DataRepository;

import history.HistoryPagingSourceFactory;
import history.HistorySideEffect;
import history.HistoryState;

import java.util.ArrayList;

import org.orbitmvi.orbit.syntax.Syntax;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class HistoryVM extends BaseVM<HistoryState, HistorySideEffect> {
    public final AppDatabase database;
    public final DataRepository dataRepository;
    public final RequestConfig requestConfig;
    public final Flow pagingData;
    public final ArrayList items;

    public HistoryVM(SavedStateHandle savedStateHandle, AppDatabase database, DataRepository dataRepository, RequestConfig requestConfig) {
        super(savedStateHandle);
        this.database = database;
        this.dataRepository = dataRepository;
        this.requestConfig = requestConfig;
        // The PagingConfig arguments are pageSize 1, prefetchDistance 20, placeholders off,
        // initialLoadSize 3, unbounded maxSize and no jump threshold. So the first load asks for 3
        // items, each later load asks for 1, and loads start once the view is within 20 items of
        // either edge. The initial key is null. cachedIn lets new collectors reuse already loaded
        // pages until viewModelScope ends.
        this.pagingData = CachedPagingDataKt.cachedIn(new Pager(new PagingConfig(1, 20, false, 3, PagingConfig.MAX_SIZE_UNBOUNDED, androidx.paging.PagingSource.LoadResult.Page.COUNT_UNDEFINED), null, new HistoryPagingSourceFactory(this)).getFlow(), ViewModelKt.getViewModelScope(this));
        this.items = new ArrayList();
    }

    @Override
    public final Object createInitialState() {
        return new HistoryState(EmptyList.INSTANCE);
    }

    @Override
    public final Object handleIntent(Syntax syntax, Continuation continuation) {
        return Unit.INSTANCE;
    }
}

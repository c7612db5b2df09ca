/*
 * Runs the search screen through BaseVM. It holds a network client, a session manager, the request
 * config, a sponsor repository and a search cache, plus a filter map and a search job that the
 * effects it launches can reach through this view model. handleIntent registers five effects,
 * named for query, history, results, filters and cache, and passes each of them this instance.
 */
package top.calmetra.cycapp.ui.search;

import request.RequestConfig;

import kotlin.Unit;

import kotlin.collections.MapsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;

import network.NetworkClient;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import kotlinx.coroutines.Job;

import f3.ObserveCacheEffect;
import f3.ObserveFiltersEffect;
import f3.ObserveHistoryEffect;
import f3.ObserveQueryEffect;
import f3.ObserveResultsEffect;
import f3.SearchIntent;
import f3.SearchState;
import f3.SearchStatus;

import java.util.LinkedHashMap;

import org.orbitmvi.orbit.syntax.Syntax;

import m3.Idle;

import r3.SessionManager;

import top.calmetra.cycapp.BaseVM;

import u2.SearchCache;
import repository.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class SearchVM extends BaseVM<SearchState, SearchIntent> {

    public final NetworkClient repository;

    public final SessionManager session;

    public final RequestConfig requestConfig;

    public final SponsorRepository sponsorRepository;

    public final SearchCache cache;

    /**
     * Insertion-ordered, so filters iterate in the order they were added. It starts empty and
     * belongs to this view model instance.
     */
    public final LinkedHashMap filters;

    /**
     * Not set by the constructor, so it stays null until an effect assigns it. Because it is
     * mutable, the current search job can be replaced.
     */
    public Job searchJob;

    public SearchVM(SavedStateHandle savedStateHandle, NetworkClient networkClient, SessionManager sessionManager, RequestConfig requestConfig, SponsorRepository sponsorRepository, SearchCache cache) {
        super(savedStateHandle);
        this.repository = networkClient;
        this.session = sessionManager;
        this.requestConfig = requestConfig;
        this.sponsorRepository = sponsorRepository;
        this.cache = cache;
        this.filters = new LinkedHashMap();
    }

    @Override
    public final Object createInitialState() {
        // Initial state: not searching, no results, nothing typed, and the status Idle.
        return new SearchState(false, null, EmptySet.INSTANCE, MapsKt.emptyMap(), MapsKt.emptyMap(), Idle.INSTANCE, SearchStatus.INSTANCE, EmptyList.INSTANCE);
    }

    @Override
    public final Object handleIntent(Syntax syntax, Continuation continuation) {
        // All five effects are registered before Unit is returned, and nothing here waits for
        // them.
        intent(true, new ObserveQueryEffect(this, null));
        intent(true, new ObserveHistoryEffect(this, null));
        intent(true, new ObserveResultsEffect(this, null));
        intent(true, new ObserveFiltersEffect(this, null));
        intent(true, new ObserveCacheEffect(this, null));
        return Unit.INSTANCE;
    }
}

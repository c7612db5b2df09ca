package top.calmetra.cycapp.ui.search;

import A.RequestConfig;

import C0.Unit;

import D0.D_2;
import D0.E_2;
import D0.F_2;

import F.NetworkClient;

import G0.Continuation;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import b1.L_2;

import f3.ObserveCacheEffect;
import f3.ObserveFiltersEffect;
import f3.ObserveHistoryEffect;
import f3.ObserveQueryEffect;
import f3.ObserveResultsEffect;
import f3.SearchIntent;
import f3.SearchState;
import f3.SearchStatus;

import java.util.LinkedHashMap;

import k2.b_2;

import m3.Idle;

import o2.e;

import r3.SessionManager;

import top.calmetra.cycapp.BaseVM;

import u2.SearchCache;
import u2.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class SearchVM extends BaseVM<SearchState, SearchIntent> {

    public final NetworkClient repository;

    public final SessionManager session;

    public final RequestConfig preferences;

    public final SponsorRepository history;

    public final SearchCache cache;

    /**
     * Kept in a LinkedHashMap so filters are read back in the order they were first added. It is
     * created empty for each view model and is not synchronized.
     */
    public final LinkedHashMap filters;

    /**
     * The only non-final field; it stays null until something assigns it.
     */
    public L_2 searchJob;

    public SearchVM(SavedStateHandle savedStateHandle, NetworkClient networkClient, SessionManager sessionManager, RequestConfig preference, SponsorRepository history, SearchCache cache) {
        super(savedStateHandle);
        this.repository = networkClient;
        this.session = sessionManager;
        this.preferences = preference;
        this.history = history;
        this.cache = cache;
        this.filters = new LinkedHashMap();
    }

    @Override
    public final Object createInitialState() {
        // Initial state: the flag false, null second field, and the status Idle.
        return new SearchState(false, null, F_2.n, D_2.n, D_2.n, Idle.INSTANCE, SearchStatus.INSTANCE, E_2.n);
    }

    @Override
    public final Object handleIntent(b_2 scope, Continuation continuation) {
        e.s(this, new ObserveQueryEffect(this, null));
        e.s(this, new ObserveHistoryEffect(this, null));
        e.s(this, new ObserveResultsEffect(this, null));
        e.s(this, new ObserveFiltersEffect(this, null));
        e.s(this, new ObserveCacheEffect(this, null));
        return Unit.INSTANCE;
    }
}

/*
 * Holds the home screen's state. createInitialState supplies an all-empty HomeState, and
 * handleIntent hands the real loading to a HomeLoadTask that receives this view model, so the task
 * can reach the injected clients, the config and the two page maps kept here.
 */
package top.calmetra.cycapp.ui.home;

import request.RequestConfig;

import kotlin.Unit;

import kotlin.collections.MapsKt;
import kotlin.collections.EmptyList;

import kotlin.coroutines.Continuation;

import feed.HomeEffect;
import feed.HomeLoadTask;
import feed.HomeState;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import java.util.LinkedHashMap;

import org.orbitmvi.orbit.syntax.Syntax;

import calendar.Weekday;

import section.HomeSection;

import top.calmetra.cycapp.BaseVM;

import repository.AppConfig;
import repository.SponsorRepository;

import network.NetworkClient;

@StabilityInferred(parameters = 0)
public final class HomeViewModel extends BaseVM<HomeState, HomeEffect> {
    public final NetworkClient favoriteRepository;
    public final NetworkClient historyRepository;
    public final LinkedHashMap loadedPages;
    public final LinkedHashMap pendingRequests;
    public final AppConfig appConfig;
    public final SponsorRepository session;
    public final RequestConfig requestConfig;
    public final NetworkClient userRepository;

    /**
     * The three NetworkClient arguments are matched by position: the first becomes
     * historyRepository, the second favoriteRepository and the third userRepository, so reordering
     * them at the call site swaps the clients without any error.
     */
    public HomeViewModel(SavedStateHandle savedStateHandle, RequestConfig requestConfig, NetworkClient networkClient, NetworkClient networkClient2, NetworkClient networkClient3, SponsorRepository sponsorRepository, AppConfig appConfig) {
        super(savedStateHandle);
        this.requestConfig = requestConfig;
        this.historyRepository = networkClient;
        this.favoriteRepository = networkClient2;
        this.userRepository = networkClient3;
        this.session = sponsorRepository;
        this.appConfig = appConfig;
        // Both maps are created empty for each instance, and LinkedHashMap keeps entries in
        // insertion order when they are iterated.
        this.loadedPages = new LinkedHashMap();
        this.pendingRequests = new LinkedHashMap();
    }

    @Override
    public final Object createInitialState() {
        // One immutable EmptyList fills every list slot. The arguments run four false flags, three
        // lists, two empty maps, the default section, an empty string, three nulls, Monday and a
        // last list.
        EmptyList list = EmptyList.INSTANCE;
        return new HomeState(false, false, false, false, list, list, list, MapsKt.emptyMap(), MapsKt.emptyMap(), HomeSection.DEFAULT, "", null, null, null, Weekday.Monday, list);
    }

    @Override
    public final Object handleIntent(Syntax syntax, Continuation continuation) {
        // The syntax and continuation arguments are unused; the load is queued as its own intent,
        // and this method never suspends and always returns Unit.
        intent(true, new HomeLoadTask(this, null));
        return Unit.INSTANCE;
    }
}

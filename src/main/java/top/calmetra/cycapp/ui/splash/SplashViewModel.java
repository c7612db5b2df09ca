/*
 * Exposes splash screen state as a read-only StateFlow over a mutable flow that starts at null. On
 * construction it launches InitSplashEffect on the IO dispatcher in the view model scope, so that
 * work is cancelled when the view model is cleared.
 */
package top.calmetra.cycapp.ui.splash;

import request.RequestConfig;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import h3.InitSplashEffect;

import repository.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class SplashViewModel extends ViewModel {

    public final RequestConfig requestConfig;

    public final SponsorRepository session;

    public final MutableStateFlow stateFlow;

    /**
     * A read-only view of stateFlow for observers; values change only through stateFlow.
     */
    public final StateFlow state;

    public SplashViewModel(RequestConfig requestConfig, SponsorRepository sponsorRepository) {
        this.requestConfig = requestConfig;
        this.session = sponsorRepository;
        MutableStateFlow flow = StateFlowKt.MutableStateFlow(null);
        this.stateFlow = flow;
        this.state = FlowKt.asStateFlow(flow);
        // Launched last in the constructor, so the effect sees both flows and dependencies already
        // set.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new InitSplashEffect(this, null));
    }
}

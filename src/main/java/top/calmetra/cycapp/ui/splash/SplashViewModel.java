package top.calmetra.cycapp.ui.splash;

import A.RequestConfig;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import b1.H_2;
import b1.Q_2;

import e1.K0_2;
import e1.L0_2;
import e1.q0;
import e1.w0_2;

import h3.InitSplashEffect;

import u2.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class SplashViewModel extends ViewModel {

    public final RequestConfig repository;

    public final SponsorRepository preferences;

    public final K0_2 stateFlow;

    public final q0 state;

    public SplashViewModel(RequestConfig repository, SponsorRepository sponsorRepository) {
        this.repository = repository;
        this.preferences = sponsorRepository;
        // The state flow starts at null, so collectors see null before the splash has set a value.
        K0_2 flow = L0_2.a(null);
        this.stateFlow = flow;
        this.state = w0_2.f(flow);
        // InitSplashEffect is handed to this view model's own scope from the constructor. It
        // starts with the view model and is tied to its lifetime.
        H_2.B(ViewModelKt.getViewModelScope(this), Q_2.c, null, new InitSplashEffect(this, null), 2);
    }
}

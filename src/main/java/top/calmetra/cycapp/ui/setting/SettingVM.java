package top.calmetra.cycapp.ui.setting;

import A.RequestConfig;

import C0.Unit;

import G0.Continuation;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import g3.ObserveRepositoryEffect;
import g3.ObserveSettingsEffect;
import g3.SettingIntent;
import g3.SettingState;

import k2.b_2;

import o2.e;

import r3.DataRepository;

import top.calmetra.cycapp.BaseVM;

import u2.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class SettingVM extends BaseVM<SettingState, SettingIntent> {

    public final DataRepository session;

    public final RequestConfig repository;

    public final SponsorRepository preferences;

    public SettingVM(RequestConfig repository, SavedStateHandle savedStateHandle, DataRepository dataRepository, SponsorRepository sponsorRepository) {
        super(savedStateHandle);
        this.session = dataRepository;
        this.repository = repository;
        this.preferences = sponsorRepository;
    }

    @Override
    public final Object createInitialState() {
        return new SettingState(null, "", null);
    }

    @Override
    public final Object handleIntent(b_2 coroutineScope, Continuation continuation) {
        e.s(this, new ObserveSettingsEffect(this, null));
        e.s(this, new ObserveRepositoryEffect(this, null));
        return Unit.INSTANCE;
    }
}

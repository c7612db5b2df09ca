/*
 * Feeds the settings screen through BaseVM, starting from a SettingState of null, an empty string
 * and null. On handleIntent it registers two effects and hands each one this view model. Through
 * it they reach the data repository, the request config and the sponsor repository.
 */
package top.calmetra.cycapp.ui.setting;

import request.RequestConfig;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import g3.ObserveRepositoryEffect;
import g3.ObserveSettingsEffect;
import g3.SettingIntent;
import g3.SettingState;

import org.orbitmvi.orbit.syntax.Syntax;

import data.DataRepository;

import top.calmetra.cycapp.BaseVM;

import repository.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class SettingVM extends BaseVM<SettingState, SettingIntent> {

    public final DataRepository dataRepository;

    public final RequestConfig requestConfig;

    public final SponsorRepository session;

    public SettingVM(RequestConfig requestConfig, SavedStateHandle savedStateHandle, DataRepository dataRepository, SponsorRepository sponsorRepository) {
        super(savedStateHandle);
        this.dataRepository = dataRepository;
        this.requestConfig = requestConfig;
        this.session = sponsorRepository;
    }

    @Override
    public final Object createInitialState() {
        return new SettingState(null, "", null);
    }

    @Override
    public final Object handleIntent(Syntax syntax, Continuation continuation) {
        // Both effects are registered in turn, and the method returns Unit at once without
        // suspending.
        intent(true, new ObserveSettingsEffect(this, null));
        intent(true, new ObserveRepositoryEffect(this, null));
        return Unit.INSTANCE;
    }
}

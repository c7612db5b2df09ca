package top.calmetra.cycapp.ui.reset_pass;

import request.RequestConfig;

import kotlin.Unit;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import d3.ResetPasswordIntent;

import data.DataRepository;

import top.calmetra.cycapp.BaseVM;

import repository.SponsorRepository;

/**
 * The state is always Unit. The session and preference repositories are held only for handling
 * ResetPasswordIntent.
 */
@StabilityInferred(parameters = 0)
public final class ResetPasswordVM extends BaseVM<Unit, ResetPasswordIntent> {

    public final RequestConfig repository;

    public final DataRepository session;

    public final SponsorRepository preferences;

    public ResetPasswordVM(RequestConfig repository, SavedStateHandle savedStateHandle, DataRepository dataRepository, SponsorRepository sponsorRepository) {
        super(savedStateHandle);
        this.repository = repository;
        this.session = dataRepository;
        this.preferences = sponsorRepository;
    }

    @Override
    public final Object createInitialState() {
        return Unit.INSTANCE;
    }
}

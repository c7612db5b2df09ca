/*
 * Holds the dependencies for password reset through BaseVM with Unit as its state. These are the
 * request config, the data repository and the sponsor repository, which is stored under the name
 * session. Because the state has no data, createInitialState returns Unit, and construction sets
 * up nothing else.
 */
package top.calmetra.cycapp.ui.reset_pass;

import request.RequestConfig;

import kotlin.Unit;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import d3.ResetPasswordIntent;

import data.DataRepository;

import top.calmetra.cycapp.BaseVM;

import repository.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class ResetPasswordVM extends BaseVM<Unit, ResetPasswordIntent> {

    public final RequestConfig requestConfig;

    public final DataRepository dataRepository;

    public final SponsorRepository session;

    public ResetPasswordVM(RequestConfig requestConfig, SavedStateHandle savedStateHandle, DataRepository dataRepository, SponsorRepository sponsorRepository) {
        super(savedStateHandle);
        this.requestConfig = requestConfig;
        this.dataRepository = dataRepository;
        this.session = sponsorRepository;
    }

    @Override
    public final Object createInitialState() {
        return Unit.INSTANCE;
    }
}

/*
 * Drives the login screen. Its state is only Unit, so results can travel only as LoginEffect
 * values or through the listener, and login starts a LoginTask intent carrying the credentials,
 * this view model, a handler and the listener.
 */
package top.calmetra.cycapp.ui.login;

import request.RequestConfig;

import kotlin.Unit;

import handler.LoginHandler;

import auth.LoginEffect;
import auth.LoginTask;

import callback.LoginListener;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import top.calmetra.cycapp.BaseVM;

import repository.SponsorRepository;

@StabilityInferred(parameters = 0)
public final class LoginVm extends BaseVM<Unit, LoginEffect> {
    public final SponsorRepository session;
    public final RequestConfig requestConfig;

    public LoginVm(SavedStateHandle savedStateHandle, RequestConfig requestConfig, SponsorRepository sponsorRepository) {
        super(savedStateHandle);
        this.requestConfig = requestConfig;
        this.session = sponsorRepository;
    }

    @Override
    public final Object createInitialState() {
        return Unit.INSTANCE;
    }

    /**
     * This static helper takes the view model as an argument. Each call builds a fresh
     * LoginHandler and a new task, so repeated calls start separate intents instead of reusing
     * one.
     */
    public static void login(LoginVm loginVm, final String username, final String password, final LoginListener listener) {
        final LoginHandler handler = new LoginHandler(2);
        loginVm.intent(true, new LoginTask(username, password, loginVm, handler, listener, null));
    }
}

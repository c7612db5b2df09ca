/*
 * View model that holds RequestConfig, DataRepository and SponsorRepository and starts from an
 * EmailState with EmailStatus.INITIAL and an empty string. It also offers a static helper that
 * emits an EmailSideEffect through an Orbit Syntax.
 */
package top.calmetra.cycapp.ui.email;

import kotlin.coroutines.Continuation;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import request.RequestConfig;

import data.DataRepository;

import email.EmailSideEffect;
import email.EmailState;

import org.orbitmvi.orbit.syntax.Syntax;

import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import repository.SponsorRepository;

import status.EmailStatus;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class EmailVM extends BaseVM<EmailState, EmailSideEffect> {
    public final RequestConfig requestConfig;
    public final DataRepository dataRepository;
    /**
     * Named session but holds the SponsorRepository passed to the constructor.
     */
    public final SponsorRepository session;

    public EmailVM(RequestConfig requestConfig, SavedStateHandle savedStateHandle, DataRepository dataRepository, SponsorRepository sponsorRepository) {
        super(savedStateHandle);
        this.requestConfig = requestConfig;
        this.dataRepository = dataRepository;
        this.session = sponsorRepository;
    }

    // Posts an EmailSideEffect carrying the given text.
    public static final Object postSideEffect(EmailVM emailVM, Syntax syntax, String text, Continuation continuation) {
        Object result = syntax.postSideEffect(new EmailSideEffect(text), continuation);
        // When sending suspends, the COROUTINE_SUSPENDED marker is handed back so the caller's
        // continuation resumes later; any other result means the send finished, and Unit is
        // returned.
        return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
    }

    @Override
    public final Object createInitialState() {
        return new EmailState(EmailStatus.INITIAL, "");
    }
}

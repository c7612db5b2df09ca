package top.calmetra.cycapp.ui.download;

import D0.E_2;

import android.content.Context;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModelKt;

import download.DownloadRunSideEffect;
import download.DownloadRunStartIntent;
import download.DownloadRunState;
import download.DownloadRunWatchIntent;
import download.TaskFlowTransform;
import download.TaskListFlow;
import download.TaskStatusFlow;

import downloader.DownloadStore;
import downloader.Downloader;

import e1.A0_2;
import e1.L0_2;
import e1.q0;
import e1.w0_2;

import java.util.LinkedHashMap;

import k2.b_2;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;

import network.NetworkClient;

import o2.e;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class DownloadRunVM extends BaseVM<DownloadRunState, DownloadRunSideEffect> {
    public final Context context;
    public final Downloader downloader;
    public final NetworkClient settings;
    public final q0 progressFlow;
    public final q0 statusFlow;
    public final LinkedHashMap tasks;

    public DownloadRunVM(SavedStateHandle savedStateHandle, Context context, Downloader downloader, NetworkClient networkClient) {
        super(savedStateHandle);
        this.context = context;
        this.downloader = downloader;
        // Must be assigned before the flows below, because they read this.settings. Its store must
        // be a DownloadStore or construction throws ClassCastException.
        this.settings = networkClient;
        // Both flows live in viewModelScope and end when this view model is cleared. EmptyList is
        // their value before the first emission.
        this.progressFlow = w0_2.w(new TaskListFlow(new TaskFlowTransform(((DownloadStore) this.settings.store).taskFlow, 2), 0), ViewModelKt.getViewModelScope(this), A0_2.b, EmptyList.INSTANCE);
        // Reads progressFlow, so it must stay after the previous line. Swapping the two lines
        // would pass null.
        this.statusFlow = w0_2.w(new TaskStatusFlow(this.progressFlow, this, 0), ViewModelKt.getViewModelScope(this), A0_2.b, EmptyList.INSTANCE);
        this.tasks = new LinkedHashMap();
    }

    @Override
    public final Object createInitialState() {
        return new DownloadRunState(L0_2.a(Boolean.FALSE), -1, false, E_2.n, null);
    }

    @Override
    public final Object handleIntent(b_2 syntax, Continuation<? super Unit> continuation) {
        // Start is launched before watch on every call, and the syntax argument is ignored.
        e.s(this, new DownloadRunStartIntent(this, null));
        e.s(this, new DownloadRunWatchIntent(this, null));
        return Unit.INSTANCE;
    }
}

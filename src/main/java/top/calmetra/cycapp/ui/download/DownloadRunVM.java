/*
 * View model that exposes download tasks as state flows and launches the run logic. The
 * constructor takes the network client's store taskFlow and passes it, with
 * DownloadEntity.COMPLETED, through TaskFlowTransform and then TaskListFlow to build
 * unfinishedTasks. It then builds statusFlow from unfinishedTasks and this view model. Both flows
 * live in viewModelScope and start as an empty list. handleIntent launches a start intent and then
 * a watch intent.
 */
package top.calmetra.cycapp.ui.download;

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

import entity.DownloadEntity;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import java.util.LinkedHashMap;

import org.orbitmvi.orbit.syntax.Syntax;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;

import network.NetworkClient;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class DownloadRunVM extends BaseVM<DownloadRunState, DownloadRunSideEffect> {
    public final Context context;
    public final Downloader downloader;
    public final NetworkClient networkClient;
    public final StateFlow unfinishedTasks;
    public final StateFlow statusFlow;
    public final LinkedHashMap tasks;

    public DownloadRunVM(SavedStateHandle savedStateHandle, Context context, Downloader downloader, NetworkClient networkClient) {
        super(savedStateHandle);
        this.context = context;
        this.downloader = downloader;
        // Must be assigned before the flows below, because they read this.networkClient. Its store must
        // be a DownloadStore or construction throws ClassCastException.
        this.networkClient = networkClient;
        // Lazily starts collecting upstream only when the first subscriber arrives and keeps
        // collecting until viewModelScope is cancelled; until then, reads of value return the
        // empty list.
        this.unfinishedTasks = FlowKt.stateIn(new TaskListFlow(new TaskFlowTransform(((DownloadStore) this.networkClient.store).taskFlow, DownloadEntity.COMPLETED)), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getLazily(), EmptyList.INSTANCE);
        // Reads unfinishedTasks, so it must stay after the previous line. Swapping the two lines
        // would pass null.
        this.statusFlow = FlowKt.stateIn(new TaskStatusFlow(this.unfinishedTasks, this), ViewModelKt.getViewModelScope(this), SharingStarted.Companion.getLazily(), EmptyList.INSTANCE);
        this.tasks = new LinkedHashMap();
    }

    @Override
    public final Object createInitialState() {
        return new DownloadRunState(StateFlowKt.MutableStateFlow(Boolean.FALSE), -1, false, EmptyList.INSTANCE, null);
    }

    @Override
    public final Object handleIntent(Syntax<DownloadRunState, DownloadRunSideEffect> syntax, Continuation<? super Object> continuation) {
        // The start intent is launched before the watch intent, and each one receives this view
        // model and null.
        intent(true, new DownloadRunStartIntent(this, null));
        intent(true, new DownloadRunWatchIntent(this, null));
        // Returns Unit straight away rather than COROUTINE_SUSPENDED, so the caller never suspends
        // here.
        return Unit.INSTANCE;
    }
}

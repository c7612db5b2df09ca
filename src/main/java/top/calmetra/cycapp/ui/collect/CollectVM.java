/*
 * View model whose state begins as a CollectState over an empty list; it holds the injected
 * CollectRepository and an insertion-ordered map that starts empty.
 */
package top.calmetra.cycapp.ui.collect;

import kotlin.collections.EmptyList;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import java.util.LinkedHashMap;

import kotlin.Unit;

import repository.CollectRepository;

import state.CollectState;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class CollectVM extends BaseVM<CollectState, Unit> {
    public final CollectRepository repository;
    public final LinkedHashMap items;

    public CollectVM(SavedStateHandle savedStateHandle, CollectRepository repository) {
        super(savedStateHandle);
        this.repository = repository;
        this.items = new LinkedHashMap();
    }

    @Override
    public final Object createInitialState() {
        return new CollectState(EmptyList.INSTANCE);
    }
}

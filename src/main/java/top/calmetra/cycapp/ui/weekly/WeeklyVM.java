/*
 * View model built on BaseVM, with WeeklyState as its state type and Unit as its second type
 * argument; it keeps the network client it is given and builds its starting state.
 */
package top.calmetra.cycapp.ui.weekly;

import kotlin.Unit;

import initial.InitialValues;

import network.NetworkClient;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.lifecycle.SavedStateHandle;

import state.WeeklyState;

import load.Defaults;

import top.calmetra.cycapp.BaseVM;

@StabilityInferred(parameters = 0)
public final class WeeklyVM extends BaseVM<WeeklyState, Unit> {

    public final NetworkClient repository;

    public WeeklyVM(SavedStateHandle savedStateHandle, NetworkClient repository) {
        super(savedStateHandle);
        this.repository = repository;
    }

    @Override
    public final WeeklyState createInitialState() {
        // The starting state comes only from fixed values, so no request goes through the
        // repository here.
        return new WeeklyState(InitialValues.EMPTY, Defaults.INSTANCE);
    }

}

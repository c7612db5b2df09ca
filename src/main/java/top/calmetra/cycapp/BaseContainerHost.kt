package top.calmetra.cycapp

import androidx.lifecycle.ViewModel
import org.orbitmvi.orbit.ContainerHost
import org.orbitmvi.orbit.syntax.Syntax

/** Orbit's ContainerHost for BaseVM, with the suspend hook that its view models override. */
abstract class BaseContainerHost<STATE : Any, SIDE_EFFECT : Any> : ViewModel(), ContainerHost<STATE, SIDE_EFFECT> {
    /** Default does nothing and returns Unit; subclasses override it to run their intent handling. */
    open suspend fun handleIntent(syntax: Syntax<STATE, SIDE_EFFECT>): Any? = Unit
}

/*
 * Holds a value and notifies listeners, each cast to Dispatcher, only when an assignment changes
 * it by equals.
 */
package com.ixtafen.notifier

internal class ObservableValue(value: Any?): Notifier() {
	var value: Any? = value
		set(value) {
			if (field != value) {
				field = value
				notifyListeners { (this as Dispatcher<Any?>).dispatch(value, this@ObservableValue) }
			}
		}
}

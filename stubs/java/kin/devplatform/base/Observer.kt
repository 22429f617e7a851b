// Stand-in for the Kin SDK (payment service, not served): a value observer.
package kin.devplatform.base

abstract class Observer<T> {
    abstract fun onChanged(value: T)
}

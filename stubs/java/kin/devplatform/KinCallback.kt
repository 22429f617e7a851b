// Stand-in for the Kin SDK (payment service, not served): result callback of its calls.
package kin.devplatform

import kin.devplatform.exception.KinEcosystemException

interface KinCallback<T> {
    fun onResponse(response: T?)
    fun onFailure(error: KinEcosystemException?)
}

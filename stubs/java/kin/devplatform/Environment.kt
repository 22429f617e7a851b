// Stand-in for the Kin SDK (payment service, not served): the environment Kin starts in.
package kin.devplatform

class Environment private constructor(val name: String) {
    companion object {
        @JvmStatic
        fun getProduction() = Environment("production")
    }
}

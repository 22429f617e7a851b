// Stand-in for the Kin SDK (payment service, not served): its errors, each with a code.
package kin.devplatform.exception

open class KinEcosystemException(val code: Int, message: String) : Exception(message)

class ClientException(code: Int, message: String) : KinEcosystemException(code, message)

class ServiceException(code: Int, message: String) : KinEcosystemException(code, message)

class BlockchainException(code: Int, message: String) : KinEcosystemException(code, message)

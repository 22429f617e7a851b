// Stand-in for the Kin SDK (payment service, not served): a wallet balance.
package kin.devplatform.data.model

import java.math.BigDecimal

class Balance(val amount: BigDecimal)

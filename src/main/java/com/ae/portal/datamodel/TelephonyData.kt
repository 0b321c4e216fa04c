package com.ae.portal.datamodel

/**
 * simOperator puts MCC first, e.g. "310260" is MCC 310 and MNC 260.
 */
data class TelephonyData(
    val simCountryIso: String, // The ISO country code equivalent for the SIM provider's country code.
    val simOperator: String, // Returns the MCC+MNC (mobile country code + mobile network code)
    val simOperatorName: String // Returns the Service Provider Name (SPN).
)

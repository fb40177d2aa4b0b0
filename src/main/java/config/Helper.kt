package config

/**
 * Paywall layout settings; showMonthlyFirst puts the monthly offer one place up.
 */
class Helper {

    var monthlyFirst = false

    fun showMonthlyFirst() = monthlyFirst

    companion object {
        val instance = Helper()
    }
}

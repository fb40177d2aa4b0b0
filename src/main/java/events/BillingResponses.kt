package events

/**
 * A billing answer handed to a screen; NOTIFICATION tells that the store's purchases changed.
 */
class BillingResponses {

    enum class Type { NOTIFICATION }

    class Response(val type: Type)
}

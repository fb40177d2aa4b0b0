package re

/**
 * A product whose details are not known yet; a button shows it empty.
 */
class ProductInfo

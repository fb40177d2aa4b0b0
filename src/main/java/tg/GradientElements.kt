package tg

/**
 * The colours of a product's gradient; a null text colour keeps the button's own.
 */
interface GradientElements {
    fun textColor(): Int?
}
